/*
 * Runs a media picker: it opens on an album list fragment and replaces it with a photo grid or
 * photo viewer fragment when a ShowPhotoListMsg or ShowPhotoViewerMsg arrives on EventBus. The
 * picking limits read from the intent extras in onCreate are passed to each grid fragment it
 * creates, and some of them to each viewer. A PickPhotoCompleteMsg ends the picker and returns the
 * chosen items as the result. Video results are not returned as a result: they are posted to
 * PostReactBaseFragment as a sticky ActionAddAttachmentMsg, and a gallery video first has a cover
 * image saved. Events reach this activity only between onStart and onStop.
 */
package soldelia.forum.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NWAsyncTask;
import soldelia.forum.util.TUtil;

public class PickPhotoActivity extends AppFragmentActivity {
    /**
     * Result extra key; its value is an ArrayList of PickPhotoItem.
     */
    public static final String RESULT_PICKED_PHOTOS = "RESULT_PICKED_PHOTOS";

    public static final String BUNDLE_KEY_MULTI_SELECTION = "BUNDLE_KEY_MULTI_SELECTION";
    public static final String BUNDLE_KEY_MAX_IMAGE_WIDTH = "BUNDLE_KEY_MAX_IMAGE_WIDTH";
    public static final String BUNDLE_KEY_MAX_ATTACH_COUNT = "maxAttachCount";
    public static final String BUNDLE_KEY_MAX_FILE_LENGTH = "BUNDLE_KEY_MAX_FILE_LENGTH";
    public static final String BUNDLE_KEY_ATTACH_COUNT = "attachCount";
    public static final String BUNDLE_KEY_ENABLE_VIDEO_PICK_ENTRY = "BUNDLE_KEY_ENABLE_VIDEO_PICK_ENTRY";
    public static final String BUNDLE_KEY_ACTION_AFTER_FINISHED = "BUNDLE_KEY_ACTION_AFTER_FINISHED";

    /**
     * These values apply only when the activity starts without extras. With extras, a missing int
     * key reads as 0. On recreation the extras are read again from the intent.
     */
    private int maxAttachSize = 5;
    private int attachSize = 5;
    /**
     * Stays 0 unless the extra is given, and is passed unchanged to each PickPhotoFragment, as is
     * maxFileLength.
     */
    private int maxImageWidth;
    private int maxFileLength;
    /**
     * Also true when extras exist without this key, because onCreate reads it with a default of
     * true.
     */
    private boolean multiSelection = true;
    /**
     * Passed to the album list fragment when it is created.
     */
    private boolean isVideoPickEntryEnabled = false;
    /**
     * Passed to each PickPhotoFragment.
     */
    private String action = null;

    /**
     * photoItems must be non-null, since the handler copies it into a new ArrayList.
     */
    public static class PickPhotoCompleteMsg{
        public List<PickPhotoItem> photoItems;
        public PickPhotoCompleteMsg(List<PickPhotoItem> photoItems){
            this.photoItems = photoItems;
        }
    }

    /**
     * sharedElement must be non-null; its transition name links it to the grid fragment that is
     * opened.
     */
    public static class ShowPhotoListMsg{
        public List<PickPhotoItem> photoItems;
        public View sharedElement;
        public ShowPhotoListMsg(List<PickPhotoItem> photoItems, View sharedElement){
            this.photoItems = photoItems;
            this.sharedElement = sharedElement;
        }
    }

    /**
     * landingPos is passed to the viewer fragment together with both lists.
     */
    public static class ShowPhotoViewerMsg{
        public List<PickPhotoItem> photoItems;
        public List<PickPhotoItem> selectedItems;
        public int landingPos;
        public View sharedElement;

        public ShowPhotoViewerMsg(List<PickPhotoItem> photoItems, List<PickPhotoItem> selectedItems, int landingPos, View sharedElement){
            this.photoItems = photoItems;
            this.selectedItems = selectedItems;
            this.landingPos = landingPos;
            this.sharedElement = sharedElement;
        }
    }

    /**
     * Glide decodes the file at the uri's path into a Bitmap, a background task writes it as a
     * JPEG to a temp file, and onPostExecute posts a sticky video attachment message with the
     * video path, cover path and camera flag before running followUpAction. It returns at once
     * when the activity is null or finishing, or when the uri is null.
     */
    public static void processGenVideoCoverImageBeforeExit(final Activity activity, final Uri uri, final boolean isFromCamera, final Runnable followUpAction){
        if(activity == null || activity.getApplicationContext() == null || activity.isFinishing() || uri == null)
            return;

        // The request is tied to the application context rather than to the activity's lifecycle.
        Glide.with(activity.getApplicationContext())
                .asBitmap()
                .load(uri.getPath())
                .into(new CustomTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bmCoverImage, @Nullable Transition<? super Bitmap> transition) {
                        new NWAsyncTask<Void, Void, File>() {
                            @Override
                            public File doInBackground(Void... params) {
                                // The temp file is created before the checks and is returned on
                                // every path, including ones where no bitmap is written.
                                File file = AppUtil.createTempImageFile();

                                if(activity == null || bmCoverImage == null)
                                    return file;

                                final Bitmap coverImage = bmCoverImage;
                                if(coverImage != null){
                                    ImageUtil.saveBitmap2JPEGFile(coverImage, file.getAbsolutePath());
                                    TUtil.log("PickPhoto", "getResult saved a new video cover image"
                                            +", bitmap[w: " + coverImage.getWidth()
                                            +", h: " + coverImage.getHeight()
                                            +"][path: " + file.getAbsolutePath() +"]"
                                    );
                                }

                                return file;
                            }

                            @Override
                            public void onPostExecute(File coverFile) {
                                // Only a non-null file leads to the attachment message and the
                                // follow-up action.
                                if(coverFile != null) {
                                    TUtil.log("PickPhoto", String.format("processGenCoverImageBeforeExit video cover SUCCESS: %s", coverFile));

                                    TVideoFileInfo videoFileInfo = new TVideoFileInfo();
                                    videoFileInfo.setFilePath(uri.getPath());
                                    videoFileInfo.setThumbPath(coverFile.getAbsolutePath());
                                    videoFileInfo.setFromCamera(isFromCamera);
                                    // Sticky, so a subscriber that registers later, after this
                                    // activity has finished, still receives the attachment.
                                    EventBus.getDefault().postSticky(
                                            new PostReactBaseFragment.ActionAddAttachmentMsg(PostReactBaseFragment.ActionAddAttachmentMsg.Type.Video, null, videoFileInfo)
                                    );

                                    // Runs only after the message is posted, so a follow-up that
                                    // finishes the activity cannot drop the attachment.
                                    if(followUpAction != null)
                                        followUpAction.run();
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        TUtil.log("PickPhoto", "processGenCoverImageBeforeExit getResult onLoadFailed");
                        super.onLoadFailed(errorDrawable);
                        if(activity == null)
                            return;
                        // Reports the failure on the activity; no attachment is posted and
                        // followUpAction does not run.
                        AppUtil.showDlg(activity, "ERROR: Cannot load the video cover image");
                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TUtil.log("PickPhoto", "onActivityResult() requestCode: " + requestCode +", resultCode: " + resultCode);

        if(requestCode == IConstant.SELECT_VIDEO && resultCode == RESULT_OK){
            if(data != null) {
                TUtil.log("PickPhoto", "onActivityResult() SELECT_VIDEO");
                // The extra is dereferenced without a null check, so it must be present. Duration
                // is in ms and integer-divided: 30900 gives 30 and passes, while 31000 gives 31
                // and shows the size dialog.
                TVideoFileInfo videoFileInfo = (TVideoFileInfo) data.getSerializableExtra("INTENT_KEY_FILE_INFO");
                if(videoFileInfo.getDuration() / 1000L > 30) {
                    AppUtil.showDlg(this, String.format(getString(R.string.txt_smaller), "30"));
                    return;
                }

                // A gallery pick, so isFromCamera is false; the activity finishes only after the
                // cover has been saved and the attachment posted.
                if(videoFileInfo.getFilePath() != null)
                    processGenVideoCoverImageBeforeExit(this, Uri.parse(videoFileInfo.getFilePath()), false,
                            () -> supportFinishAfterTransition()
                    );
            }
        }else if(requestCode == 104){
            if(resultCode == RESULT_OK){
                if(data != null) {
                    TVideoFileInfo videoFileInfo = (TVideoFileInfo) data.getSerializableExtra("RESULT_VIDEO_FILE_INFO");
                    if(videoFileInfo != null)
                        EventBus.getDefault().postSticky(
                                new PostReactBaseFragment.ActionAddAttachmentMsg(PostReactBaseFragment.ActionAddAttachmentMsg.Type.Video, null, videoFileInfo)
                        );
                    // Finishes whenever data is present, even if it held no video info and nothing
                    // was posted.
                    finish();
                }
            }else if (resultCode == 10001) {
                NaviManager.viewPickVideoActivity(PickPhotoActivity.this);
            }
        }else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets keep free rotation and go through the density
        // adjustment.
        if (!DeviceUtil.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            DeviceUtil.fixScreenDensityIfPossible(this);

        setContentView(R.layout.activity_gallery_picker);
        // Extras are read again on every onCreate, so recreation restores the same limits from the
        // intent.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                maxAttachSize = extras.getInt(BUNDLE_KEY_MAX_ATTACH_COUNT);
                attachSize = extras.getInt(BUNDLE_KEY_ATTACH_COUNT);
                maxImageWidth = extras.getInt(BUNDLE_KEY_MAX_IMAGE_WIDTH);
                multiSelection = extras.getBoolean(BUNDLE_KEY_MULTI_SELECTION, true);
                maxFileLength = extras.getInt(BUNDLE_KEY_MAX_FILE_LENGTH);
                isVideoPickEntryEnabled = extras.getBoolean(BUNDLE_KEY_ENABLE_VIDEO_PICK_ENTRY);
                action = extras.getString(BUNDLE_KEY_ACTION_AFTER_FINISHED);
            }
        }
        // After recreation the fragment manager has already restored the top fragment in
        // R.id.content; the album list is added, tagged with its class name, only when that
        // container is empty.
        Fragment fragAlbumList = getSupportFragmentManager().findFragmentById(R.id.content);
        if(fragAlbumList == null)
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.content,
                    PickPhotoAlbumListFragment.newInstance(isVideoPickEntryEnabled),
                    PickPhotoAlbumListFragment.class.getName()
            ).commit();
        else if(fragAlbumList instanceof PickPhotoViewerFragment)
            getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, matching by
     * parameter type.
     */
    public void onEventMainThread(PickPhotoCompleteMsg msg){
        if(msg == null)
            return;
        // Copied into an ArrayList so the list can go into the intent as a Serializable extra.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PICKED_PHOTOS, new ArrayList<>(msg.photoItems)));
        // Plays any exit transition before finishing, so the caller receives the result set above.
        supportFinishAfterTransition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register and unregister are paired in onStart and onStop, so non-sticky messages posted
        // while stopped are never delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(ShowPhotoListMsg msg){
        if(msg == null)
            return;
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        Fragment fr = PickPhotoFragment.newInstance(msg.photoItems, null, multiSelection, attachSize, maxImageWidth, maxAttachSize, maxFileLength, action);
        // The grid fragment gets the shared element's transition name so its matching view can
        // take part in the enter transition.
        Fragment next = PickPhotoFragment.newInstance(msg.photoItems, msg.sharedElement.getTransitionName(), multiSelection, attachSize, maxImageWidth, maxAttachSize, maxFileLength, action);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeTransform());
        transitionSet.addTransition(new ChangeBounds());
        // The move and resize of the shared view take 150 ms, while the rest of the new fragment
        // fades in.
        transitionSet.setDuration(150); // ms
        next.setSharedElementEnterTransition(transitionSet);
        next.setEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.fade));
        // Maps the tapped view in the current fragment to the view with the same transition name
        // in the incoming one.
        t.addSharedElement(msg.sharedElement, msg.sharedElement.getTransitionName());
        // Added to the back stack, so Back returns to the previous fragment with the reverse
        // transition.
        t.replace(R.id.content, next, PickPhotoFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(ShowPhotoViewerMsg msg){
        if(msg == null)
            return;
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        Fragment fr = PickPhotoViewerFragment.newInstance(msg.photoItems, msg.selectedItems, msg.landingPos, multiSelection, attachSize, null, maxAttachSize);
        // The viewer receives the item lists, landing position, selection mode, attachSize and
        // maxAttachSize, but not the image width, file length or action limits.
        Fragment next = PickPhotoViewerFragment.newInstance(msg.photoItems, msg.selectedItems, msg.landingPos, multiSelection, attachSize, msg.sharedElement.getTransitionName(), maxAttachSize);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeTransform());
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.setDuration(150); // ms
        next.setSharedElementEnterTransition(transitionSet);
        next.setEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.fade));
        t.addSharedElement(msg.sharedElement, msg.sharedElement.getTransitionName());
        // Also added to the back stack; after recreation onCreate pops a restored viewer.
        t.replace(R.id.content, next, PickPhotoViewerFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }
}
