/*
 * Drives the three ways to change the avatar and ends each in one upload. gotoStartCamera and
 * gotoAlbum start an activity for result through the owning fragment, and onActivityResult turns
 * that result into a local file path: the camera's temp file after an orientation fix, or an album
 * picture copied into the cache. upload shows a wait dialog, calls updateAvatar, and on every
 * outcome closes the dialog and reports to the callback. mCameraFile is the state shared between
 * gotoStartCamera and onActivityResult, and destroy clears the fragment, callback and file so
 * later results and responses do nothing.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import soldelia.forum.app.UserAvatarPickerDialogFragment;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;

/**
 * Changes the member's avatar from the system avatars, a camera photo or an album picture. The
 * fragment that owns the manager forwards its activity results here; the picture is uploaded
 * with member/update_avatar and the callback told of the result.
 */
public class UserAvatarUploadManager {

    private static final String TAG = "UserAvatarUploadManager";

    /**
     * These let onActivityResult tell the camera result from the album result, so they must not
     * collide with other request codes the owning fragment uses.
     */
    public static final int REQUEST_CODE_CAMERA = 9101;
    public static final int REQUEST_CODE_ALBUM = 9102;

    private Fragment mFragment;
    private Callback mCallback;
    /**
     * Set by gotoStartCamera and read back in onActivityResult, because the camera writes into
     * this file and the result intent is not used for the path.
     */
    private File mCameraFile;

    public interface Callback {
        void onUpdateAvatarDone(boolean isSucceed, @Nullable VolleyError err);
    }

    private UserAvatarUploadManager(Fragment fragment, Callback callback) {
        this.mFragment = fragment;
        this.mCallback = callback;
    }

    public static UserAvatarUploadManager newInstance(Fragment fragment, Callback callback) {
        return new UserAvatarUploadManager(fragment, callback);
    }

    /**
     * The member still has the site's default picture (or none).
     */
    public static boolean checkIfUserHasNoAvatar(String avatarUrl) {
        // When AppUtil.isValidStr rejects the value it counts as no avatar; lower-casing with
        // Locale.ROOT makes ".../NoAvatar.png" match whatever the device language is.
        if (!AppUtil.isValidStr(avatarUrl)) return true;
        String lower = avatarUrl.toLowerCase(java.util.Locale.ROOT);
        return lower.contains("noavatar") || lower.contains("no_avatar");
    }

    /**
     * Opens the picker of the system avatars.
     */
    public static void showAvatarPicker(Activity activity) {
        // A FragmentActivity is needed for the support fragment manager, and a finishing activity
        // is skipped so no dialog is shown on a closing screen.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) return;
        UserAvatarPickerDialogFragment.newInstance()
                .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    public void gotoAvatarPicker() {
        // A detached fragment gives a null activity, which the instanceof check in
        // showAvatarPicker turns into a no-op.
        if (mFragment != null) showAvatarPicker(mFragment.getActivity());
    }

    public void gotoStartCamera() {
        if (mFragment == null || mFragment.getActivity() == null) return;
        // No temp file means no camera (startCameraIntent does nothing for a null file).
        mCameraFile = AppUtil.createTempImageFile();
        AppUtil.startCameraIntent(mFragment.getActivity(), mFragment, mCameraFile, REQUEST_CODE_CAMERA);
    }

    public void gotoAlbum() {
        if (mFragment == null) return;
        // ACTION_PICK on the external images collection, narrowed to image types, returns the
        // chosen picture's uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // Started from the fragment so the result reaches the fragment, which forwards it
            // here; if this throws, for example because no app handles the pick, it is only
            // logged.
            mFragment.startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (Exception e) {
            TUtil.log(TAG, "gotoAlbum() " + e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and a detached fragment stop here; any other request code leaves path
        // null below, so nothing is uploaded.
        if (resultCode != Activity.RESULT_OK || mFragment == null || mFragment.getActivity() == null) return;
        String path = null;
        if (requestCode == REQUEST_CODE_CAMERA && mCameraFile != null) {
            path = mCameraFile.getAbsolutePath();
            // The orientation fix runs on the same path before upload reads the file.
            ImageUtil.imageOrientationFix(mFragment.getActivity(), path);
        } else if (requestCode == REQUEST_CODE_ALBUM && data != null && data.getData() != null) {
            // An album pick can be a content uri with no usable file path, so its bytes are copied
            // to a cache file first; null means the copy failed.
            path = copyToCache(data.getData());
        }
        if (path != null) upload(path);
    }

    private String copyToCache(Uri uri) {
        Activity activity = mFragment.getActivity();
        if (activity == null) return null;
        // Named avatar_<millis>.jpg in the app cache directory; the extension is fixed whatever
        // the source format is.
        File out = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream may answer null; try-with-resources still closes the output stream
            // on this early return.
            if (in == null) return null;
            // The loop copies in 8 KB chunks and stops when read answers -1 at the end of the
            // stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            TUtil.log(TAG, "copyToCache() " + e);
            return null;
        }
    }

    private void upload(String path) {
        // Captured so the static handleUpdateAvatarResult receives this instance and reads its
        // callback only when the response arrives.
        final UserAvatarUploadManager manager = this;
        // The dialog is closed on each of the three outcomes below: response, Volley error, or
        // FileNotFoundException.
        AppUtil.showWaitDialog(mFragment.getActivity());
        try {
            TPhoneService.newInstance(TAG).updateAvatar(
                    (Response.Listener<TStatusWrapper>) response -> handleUpdateAvatarResult(manager, response),
                    error -> {
                        AppUtil.closeWaitDialog();
                        // mCallback is read when the error arrives, so after destroy the failure
                        // is not reported.
                        if (mCallback != null) mCallback.onUpdateAvatarDone(false, error);
                    },
                    path);
        } catch (FileNotFoundException e) {
            AppUtil.closeWaitDialog();
            if (mCallback != null) mCallback.onUpdateAvatarDone(false, new VolleyError(e));
        }
    }

    public static void handleUpdateAvatarResult(UserAvatarUploadManager manager, TStatusWrapper response) {
        AppUtil.closeWaitDialog();
        // The response body is not inspected, so any response that reaches the listener is
        // reported as success.
        if (manager == null || manager.mCallback == null) return;
        manager.mCallback.onUpdateAvatarDone(true, null);
    }

    /**
     * Call it from the owning fragment's teardown; after it, onActivityResult returns at once and
     * pending upload results reach no callback.
     */
    public void destroy() {
        mFragment = null;
        mCallback = null;
        mCameraFile = null;
    }
}
