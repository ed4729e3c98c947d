/*
 * Shows a full-screen prompt to set a profile avatar, with three sample avatars drawn as circles
 * and buttons to close, open the avatar picker, or upload a photo. The upload path creates an
 * UserAvatarUploadManager bound to this fragment, offers album or camera in a list dialog, and
 * forwards activity results to that manager. On success it posts a MenuFragment.MenuUpdateMsg and
 * dismisses; on failure it shows an error dialog. While started, the fragment is registered with
 * EventBus as sticky, so a DismissDialogAction closes it, even one posted while it was stopped.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import soldelia.forum.dto.TImage;
import soldelia.forum.ui.OutlineImageView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.common.AnimUtil;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public class UserAvatarReminderDialogFragment extends FullScreenDialogFragment {

    private static final String TAG = "UserAvatarReminderDialogFragment";

    /**
     * Stays null until the first upload click creates it, which is why onActivityResult and
     * onDestroyView check it for null.
     */
    private UserAvatarUploadManager mUserAvatarUploadManager;

    private View btnUploadAvatar, btnMore, btnClose;
    private OutlineImageView imgAvatarLeft, imgAvatarMiddle, imgAvatarRight;


    public static UserAvatarReminderDialogFragment newInstance() {

        UserAvatarReminderDialogFragment f = new UserAvatarReminderDialogFragment();
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Logs both codes under TAG before the result is passed to the upload manager.
        TextHelpers.logConcatInts("\t>> onActivityResult() requestCode: ", requestCode, ", resultCode: ", resultCode, TAG);

        // A result that arrives before any upload click has no manager to receive it and is
        // dropped.
        if (mUserAvatarUploadManager != null) {
            mUserAvatarUploadManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_user_avatar_reminder_dialog, container, false);
    }

    @Override
    public void onDestroyView() {

        if (mUserAvatarUploadManager != null) {
            // Releases the manager before the view is torn down, since its callback dismisses this
            // fragment and shows dialogs on its activity.
            mUserAvatarUploadManager.destroy();
        }
        // Registration happens in both onStart and onResume; it is undone in onStop and here, when
        // the view goes away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread; because registration is sticky, an action posted
     * earlier is delivered as soon as the fragment registers.
     */
    public void onEventMainThread(DismissDialogAction action) {

        TUtil.log(TAG, "onEventMainThread(DismissDialogAction)");
        // Removing the sticky action keeps it from also dismissing the next fragment that
        // registers.
        EventBus.getDefault().removeStickyEvent(action);

        UserAvatarReminderDialogFragment.this.dismiss();
    }

    @Override
    public void onResume() {

        super.onResume();
        // onStart has usually registered already; the isRegistered guard avoids registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        saveBundleViewModel(bundle);
    }

    @Override
    public void onStart() {

        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {

        // A DismissDialogAction posted while stopped stays sticky and is delivered on the next onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // initBundleViewModel must run before getSavedBundleFromViewModel can read a saved bundle
        // back.
        initBundleViewModel(this);
        bundle = getSavedBundleFromViewModel();
        restoreSavedInstance(bundle);

        imgAvatarLeft = (OutlineImageView) getView().findViewById(R.id.imgAvatarLeft);
        imgAvatarMiddle = (OutlineImageView) getView().findViewById(R.id.imgAvatarMiddle);
        imgAvatarRight = (OutlineImageView) getView().findViewById(R.id.imgAvatarRight);
        // Indices 3, 4 and 5 pick the fourth to sixth entries of the 12-entry sample list; any
        // index above 11 would throw IndexOutOfBoundsException.
        decoAvatar(imgAvatarLeft, getSampleAvatarList().get(3).getFullpath());
        decoAvatar(imgAvatarMiddle, getSampleAvatarList().get(4).getFullpath());
        decoAvatar(imgAvatarRight, getSampleAvatarList().get(5).getFullpath());

        btnClose = getView().findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this::onCloseClick);

        btnMore = getView().findViewById(R.id.btnMore);
        // This button opens the picker and then always dismisses the dialog, whether or not an
        // activity was attached.
        AnimUtil.makeViewScalableAndClickable(btnMore, this::onPickAvatarClick);

        btnUploadAvatar = getView().findViewById(R.id.btnUploadAvatar);
        // Runs handleClickOnChangeAvatar, which does nothing unless the avatar UX feature flag is
        // on.
        AnimUtil.makeViewScalableAndClickable(btnUploadAvatar, this::handleClickOnChangeAvatar);
    }

    private void restoreSavedInstance(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Builds a new list on each call, holding one TImage per array entry in array order, with only
     * the full path set.
     */
    private ArrayList<TImage> getSampleAvatarList() {

        String[] arr = {
                "https://cdn.forum.example/images/avatars/noavatar2.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_07.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_08.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_09.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_10.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_11.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_12.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_13.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_14.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_15.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_16.png",
                "https://cdn.forum.example/images/avatars/Sample_Avatar_17.png"
        };

        ArrayList<TImage> entries = new ArrayList<>();
        // The inclusive bound of 11 matches the 12 array entries; a removed entry would cause
        // ArrayIndexOutOfBoundsException, and an added one would be skipped.
        for (int i=0; i<=11; i++) {
            TImage avatar = new TImage();
            avatar.setFullpath(arr[i]);
            entries.add(avatar);
        }
        return entries;
    }

    private void onCloseClick(View v) {

        UserAvatarReminderDialogFragment.this.dismiss();
    }

    private Unit onPickAvatarClick() {

        // The picker needs an activity, so without one the click only dismisses; null is returned
        // in place of a Unit value.
        if (getActivity() != null) {

            UserAvatarUploadManager.showAvatarPicker(getActivity());
        }
        UserAvatarReminderDialogFragment.this.dismiss();
        return null;
    }

    private Unit handleClickOnChangeAvatar() {

        // Without an activity or with the feature flag off, the click is ignored and the dialog
        // stays open.
        if (getActivity() == null || !Feature.ENABLE_AVATAR_UX_ENHANCEMENT) return null;
        // The manager and its callback are created once and reused on later clicks.
        if (mUserAvatarUploadManager == null) {
            mUserAvatarUploadManager = UserAvatarUploadManager.newInstance(
                    UserAvatarReminderDialogFragment.this,
                    new UserAvatarUploadManager.Callback() {
                        @Override
                        public void onUpdateAvatarDone(boolean isSuccess, @Nullable VolleyError error) {
                            CommonHelpers.logConcatBoolean("UserAvatarUploadManager::onUpdateAvatarDone success: ", isSuccess, TAG);
                            // On success the menu is told to refresh through MenuUpdateMsg before
                            // the dialog closes; on failure the dialog stays open for another try.
                            if (isSuccess) {
                                MenuFragment.MenuUpdateMsg msg = new MenuFragment.MenuUpdateMsg();
                                EventBus.getDefault().post(msg);

                                UserAvatarReminderDialogFragment.this.dismiss();

                            } else {
                                // The VolleyError may be null here, as the callback parameter is
                                // nullable.
                                AppUtil.showSimpleErrorDialog(UserAvatarReminderDialogFragment.this.getActivity(), error);
                            }
                        }
                    });
        }

        ArrayList<String> photoSourceList = new ArrayList<>();
        // Rows come from R.array.photoSource, and their positions must match the cases in
        // onPhotoSourceSelected: 0 for album, 1 for camera.
        photoSourceList.addAll(Arrays.asList(getResources().getStringArray(R.array.photoSource)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, photoSourceList),
                this::onPhotoSourceSelected
        ).show();

        return null;
    }

    private void decoAvatar(ImageView iv, String url) {

        // A missing view is skipped, so absent layout ids leave that slot empty.
        if (iv == null) return;
        Context context = iv.getContext();

        // The view is made visible before loading, so either the bitmap or the error drawable
        // shows in it.
        iv.setVisibility(View.VISIBLE);

        // Uses the application context, so the load follows the application lifecycle rather than
        // this fragment's; RESOURCE caches the decoded bitmap on disk.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.noavatar_circle)
                .dontAnimate()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Overriding setResource replaces the plain bitmap with a circular
                        // drawable; a null bitmap leaves the current image unchanged.
                        if (resource != null && context != null && context.getResources() != null) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            // Make the image to be round
                            circularBitmapDrawable.setCircular(true);
                            iv.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                });
    }

    /* Click event */
    private void onPhotoSourceSelected(DialogInterface dialog, int which) {

        // which is the tapped row's position; a position other than 0 or 1 does nothing.
        switch(which) {
            case 0: {
                // The manager is not null here because handleClickOnChangeAvatar creates it before
                // showing this list.
                mUserAvatarUploadManager.gotoAlbum();

                break;
            }
            case 1: {
                mUserAvatarUploadManager.gotoStartCamera();

                break;
            }
        }
    }

    /**
     * Events
     */
    public static class DismissDialogAction {

    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onPhotoSourceSelected(UserAvatarReminderDialogFragment self, DialogInterface dialog, int which) {
        // Lets the listener and runnable classes named in the section comment reach this private
        // handler.
        self.onPhotoSourceSelected(dialog, which);
    }

    public static Unit onPickAvatarClick(UserAvatarReminderDialogFragment self) {
        // Returns the same null Unit result as the private handler.
        return self.onPickAvatarClick();
    }
}
