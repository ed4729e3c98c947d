/*
 * Base activity for the post and reply screens. It sets the shared layout and turns results from
 * the gallery picker, camera, video recorder, video editor and registration/username screens into
 * EventBus messages. Picker, camera and editor results are posted sticky, so a fragment that
 * registers later still receives them. Registration results trigger a menu refresh after 500ms and
 * replay a stored action message after 1500ms. Any result that matches no branch goes to super.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import soldelia.forum.dto.PickPhotoItem;
import soldelia.forum.dto.TVideoFileInfo;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.ui.video.PickGalleryVideoManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.TUtil;

import unnamed.TextHelpers;

abstract public class PostReactBaseActivity extends BaseFragmentActivity {
    /**
     * Extra keys that subclasses read from their launching intent; the fid, pid and tid keys are
     * plain lowercase names.
     */
    public static final String BUNDLE_KEY_GA_FROM = "BUNDLE_KEY_GA_FROM";
    public static final String BUNDLE_KEY_FID = "fid";
    public static final String BUNDLE_KEY_PID = "pid";
    public static final String BUNDLE_KEY_REPLY_USER_TAGS = "BUNDLE_KEY_REPLY_USER_TAGS";
    public static final String BUNDLE_KEY_REPLY_MSG = "BUNDLE_KEY_REPLY_MSG";
    public static final String BUNDLE_KEY_POST_ACTION = "BUNDLE_KEY_POST_ACTION";
    public static final String BUNDLE_KEY_TID = "tid";
    private static final String TAG = PostReactBaseActivity.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        TextHelpers.logConcatInts("onActivityResult() requestCode: ", requestCode, ", resultCode: ", resultCode, TAG);
        // SELECT_PICTURE
        if (requestCode == 100 && resultCode == RESULT_OK) {
            TUtil.log(TAG, "onActivityResult(): requestCode: SELECT_PICTURE");

            // Photos picked from the gallery
            final List<PickPhotoItem> stringArrayListExtra = (List<PickPhotoItem>) data.getSerializableExtra("RESULT_PICKED_PHOTOS");

            EventBus.getDefault().postSticky(new PostReactBaseFragment.ActionAddAttachmentMsg(PostReactBaseFragment.ActionAddAttachmentMsg.Type.Gallery, stringArrayListExtra));
        }
        // CAMERA_PICTURE
        else if (requestCode == 101 && resultCode == RESULT_OK) {
            TUtil.log(TAG, "onActivityResult(): requestCode: CAMERA_PICTURE");
            // A camera photo carries no list, only the preview marker string, so the receiving
            // side works from its own capture state.
            EventBus.getDefault().postSticky(new PostReactBaseFragment.ActionAddAttachmentMsg(PostReactBaseFragment.ActionAddAttachmentMsg.Type.Camera, null, "TYPE_OPEN_PREVIEW"));
        }
        // CAMERA_VIDEO
        else if (requestCode == 103 && resultCode == RESULT_OK) {
            // The edit message is posted only when the URI resolves to a file path. The log line
            // below still runs with a null path whenever the URI was present.
            final Uri videoUri = data.getData();
            if (videoUri != null) {
                final String videoPath = PickGalleryVideoManager.getPath(this, videoUri);
                if (videoPath != null) {
                    final TVideoFileInfo videoInfo = new TVideoFileInfo();
                    videoInfo.setFilePath(videoPath);
                    EventBus.getDefault().postSticky(new EventBusMsg.ActionStartVideoEditMsg(EventBusMsg.ActionStartVideoEditMsg.Type.Camera, videoInfo));
                }
                TUtil.log(TAG, String.format("onActivityResult(): requestCode: CAMERA_VIDEO, URI:[%s], videoPath:[%s]", videoUri, videoPath));
            }
        }
        // VIDEO_EDIT
        else if (requestCode == 104 && resultCode == RESULT_OK) {
            // The editor's result is used only when both the intent and its video info extra are
            // present.
            if (data != null) {
                TUtil.log(TAG, "onActivityResult(): requestCode: VIDEO_EDIT");
                final TVideoFileInfo videoInfo = (TVideoFileInfo) data.getSerializableExtra("RESULT_VIDEO_FILE_INFO");
                if (videoInfo != null) {
                    EventBus.getDefault().postSticky(new PostReactBaseFragment.ActionAddAttachmentMsg(PostReactBaseFragment.ActionAddAttachmentMsg.Type.Video, null, videoInfo));
                }
            }
        } else if ((requestCode == IConstant.REQUEST_REG || requestCode == IConstant.REQUEST_USERNAME_UPDATE) && resultCode == RESULT_OK) {
            TUtil.log(TAG, "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE");
            // Two delayed posts in sequence: the menu refresh at 500ms, then the stored action at
            // 1500ms. Both are non-sticky, so they reach only the subscribers registered at that
            // moment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                }
            }, 500);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        // The action message is whatever Serializable the caller stored under
                        // "actionMsg". It is posted as it is, so EventBus picks subscribers by its
                        // runtime class.
                        final Serializable actionMsg = data.getSerializableExtra("actionMsg");
                        if (actionMsg != null) {
                            TUtil.log(getLogTag(), "onActivityResult(): requestCode: REQUEST_REG | REQUEST_USERNAME_UPDATE, INTENT_KEY_ACTION_MSG found: " + GsonHelper.getGson().toJson(actionMsg));
                            EventBus.getDefault().post(actionMsg);
                        }
                    }
                }
            }, 1500);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so this layout and its R.id.content container
        // exist before they add fragments.
        setContentView(R.layout.activity_new_post);
    }
}
