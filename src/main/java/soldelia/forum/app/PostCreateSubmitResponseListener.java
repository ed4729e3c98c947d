package soldelia.forum.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.notification.Notification;
import soldelia.forum.dto.TCreatePostWrapper;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TStatus;
import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.ForumFilterManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

/**
 * Success listener for the create-post request. With a null response or a detached fragment, only
 * the wait dialog is closed.
 */
class PostCreateSubmitResponseListener implements Response.Listener<TCreatePostWrapper> {

    final PostCreateSubmitTask task;

    public PostCreateSubmitResponseListener(PostCreateSubmitTask task) {
        this.task = task;
    }

    /**
     * Sole button of the moderated-post dialog. It runs the alert check, clears the draft and
     * finishes without setting a result.
     */
    public static void onModeratedDialogClick(PostCreateSubmitResponseListener listener, DialogInterface dialogInterface, int i) {
        PostCreateFragment.checkNewsFidThreadModeChangedAlert(listener.task.fragment);
        if (listener.task.fragment.getActivity() != null) {
            listener.task.fragment.clearDraft();
            listener.task.fragment.getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Negative button of the normal dialog. It leaves the same way as the moderated dialog,
     * without returning the new tid.
     */
    public static void onBackClick(PostCreateSubmitResponseListener listener, DialogInterface dialogInterface, int i) {
        PostCreateFragment.checkNewsFidThreadModeChangedAlert(listener.task.fragment);
        if (listener.task.fragment.getActivity() != null) {
            listener.task.fragment.clearDraft();
            listener.task.fragment.getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Positive button. The runnable (PostCreateConfirmStatusRunnable) clears the draft and returns the
     * tid. A null runnable only triggers the alert check.
     */
    public static void onToNewPostClick(PostCreateSubmitResponseListener listener, Runnable runnable, DialogInterface dialogInterface, int i) {
        PostCreateFragment.checkNewsFidThreadModeChangedAlert(listener.task.fragment);
        if (runnable != null) {
            runnable.run();
        }
    }

    public void onResponse(TCreatePostWrapper response) {
        AppUtil.closeWaitDialog();
        if (this.task.fragment.getActivity() != null && response != null) {
            PostCreateFragment.enableSubmitButton(this.task.fragment);
            TStatus status = response.getStatus();
            // Default success text, replaced by the server's status message when one is present.
            String message = this.task.fragment.getString(R.string.xd_createPost_success);
            if (status != null && status.getMessage() != null) {
                message = status.getMessage();
            }
            PostCreateFragment.markSubmitSuccess(this.task.fragment);
            // Only for "url" template forums whose link is not white-listed. The current neutral
            // white-list state is saved in wasNewsFidWhiteListModeEnabled before being switched
            // off.
            if (this.task.fragment.getForumDetailsManager() != null && this.task.fragment.getForumDetailsManager().isTemplateTypeByName("url") && PostCreateFragment.getSeoMetaData(this.task.fragment) != null && !PostCreateFragment.getSeoMetaData(this.task.fragment).isUrlInWhiteList) {
                // value is 1 only when getUserDefaultThreadModeAll() returns "1", otherwise 0.
                int value = 0;
                if ("1".equals(this.task.fragment.getForumDetailsManager().getUserDefaultThreadModeAll())) {
                    value = 1;
                }
                this.task.fragment.wasNewsFidWhiteListModeEnabled = ForumFilterManager.isFilterNeutralWhiteListModeEnabled(this.task.fragment.getActivity(), this.task.fragment.getFid(), value);
                ForumFilterManager.setFilterNeutralWhiteListModeEnabled(this.task.fragment.getActivity(), this.task.fragment.getFid(), false);
                // Sticky, so a ThreadFragment subscriber registering later still receives the mode
                // switch.
                EventBus.getDefault().postSticky(new ThreadFragment.FilterSwitchThreadModeEvent("", PostCreateFragment.getLogTag()));
            }
            String newTid = response.getTid();
            PostCreateConfirmStatusRunnable confirmStatusRunnable = new PostCreateConfirmStatusRunnable(this, newTid);
            if (Feature.ENABLE_CREATE_POST_ENHANCEMENT) {
                // Forum lookup order: loaded details, then the cached raw forum, then a
                // placeholder named like "FID-123". Only its fid is used below.
                TForum thisForum = null;
                if (!(this.task.fragment.getForumDetailsManager() == null || this.task.fragment.getForumDetailsManager().getForumDetails() == null)) {
                    thisForum = this.task.fragment.getForumDetailsManager().getForumDetails();
                }
                if (thisForum == null) {
                    thisForum = ForumsManager.getRawForumFid(this.task.api_paramFid, false);
                    if (thisForum == null) {
                        thisForum = new TForum();
                        thisForum.setFid(this.task.api_paramFid);
                        thisForum.setName("FID-" + this.task.api_paramFid);
                    }
                }
                ForumsManager.getInstance().addThreadCreatedFids(thisForum.getFid());
            }
            boolean isBuySale = this.task.fragment.getForumDetailsManager() != null && this.task.fragment.getForumDetailsManager().isTemplateTypeByName("buy_sale");
            // The result dialogs appear only when this check returns true. The runnable is also
            // handed to the check.
            if (Notification.checkIfEnableNotificationSettingNeededForPostCreate(this.task.fragment.getContext(), "New Thread Form", isBuySale, confirmStatusRunnable)) {
                // A null status, or any code other than "post_newthread_mod_succeed"
                // (case-insensitive), gets the normal dialog. The moderated case gets a contact-us
                // link instead.
                if (status == null || !"post_newthread_mod_succeed".equalsIgnoreCase(status.getCode())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.task.fragment.getActivity());
                    // Not cancellable, so leaving always goes through a button and its draft
                    // clearing.
                    builder.setCancelable(false);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.xd_createPost_toNewPost, (dialog, which) -> onToNewPostClick(this, confirmStatusRunnable, dialog, which));
                    builder.setNegativeButton(R.string.xd_general_back, (dialog, which) -> onBackClick(this, dialog, which));
                    builder.show();
                } else {
                    AppUtil.showCustomLinkDialog(this.task.fragment.getActivity(), message, "聯絡我們", new PostCreateContactUsSpan(this), false, (dialog, which) -> onModeratedDialogClick(this, dialog, which));
                }
            }
            // Analytics flags are "y"/"n" strings. Despite its name, postType records whether a
            // remark was entered.
            String postType = "n";
            String priceDetailsStr = postType;
            String tradeTypeStr = postType;
            if (this.task.fragment.mEtPrice.getText().toString().trim().length() > 0) {
                priceDetailsStr = "y";
            }
            // Trade type counts as set only when the label differs from the default prompt text.
            if (this.task.fragment.mTvTradeType.getText().toString().equals(this.task.fragment.getString(R.string.xd_createPost_tradeType))) {
                tradeTypeStr = "n";
            } else {
                tradeTypeStr = "y";
            }
            if (this.task.fragment.mEtRemark.getText().toString().trim().length() > 0) {
                postType = "y";
            }
            int numOfImgFromCamera = 0;
            int numOfVideoTookFromCamera = 0;
            int numOfVideoSubmit = 0;
            int numOfUserTag = 0;
            // All four counts stay 0 when there is no draft.
            if (this.task.fragment.getPostDraft() != null) {
                if (this.task.fragment.getPostDraft().getLocalAttachments() != null) {
                    numOfImgFromCamera = PostCreateFragment.countImgFromCamera(this.task.fragment);
                }
                numOfVideoTookFromCamera = this.task.fragment.getNumOfVideoTookFromCamera();
                if (this.task.fragment.getPostDraft().getVideoAttachments() != null) {
                    numOfVideoSubmit = this.task.fragment.getPostDraft().getVideoAttachments().size();
                }
                numOfUserTag = PostReactBaseFragment.getNumOfUserTag(this.task.fragment.mEtContent.getEditableText().toString());
                TUtil.log(PostCreateFragment.getLogTag(), "log_Successfully_Create_New_Thread_event numOfImgFromCamera: " + numOfImgFromCamera + ", numOfVideoTookFromCamera: " + numOfVideoTookFromCamera + ", numOfVideoSubmit: " + numOfVideoSubmit + ", numOfUserTag " + numOfUserTag);
            }
            // The attachment count is "0" when there is no draft or no attachment list. The draft
            // flag is "y" only for a draft that is not new.
            GAHelper.log_Successfully_Create_New_Thread_event(this.task.fragment.getActivity(), "Submit Thread Success", "create", this.task.ga_gid, this.task.ga_gidName, this.task.fragment.getFid(), this.task.ga_fidName, this.task.fragment.mPostDraft != null && this.task.fragment.mPostDraft.getLocalAttachments() != null ? String.valueOf(this.task.fragment.mPostDraft.getLocalAttachments().size()) : "0", this.task.api_paramIsEmailNotify ? "y" : "n", PostCreateFragment.getFidFrom(this.task.fragment) == PostCreateFragment.getFidTo(this.task.fragment) ? "n" : "y", this.task.fragment.isPollingEnabled() ? "y" : "n", this.task.fragment.isNewDraft() ? "n" : "y", priceDetailsStr, tradeTypeStr, postType, this.task.fragment.getPostDraft() != null ? "" + this.task.fragment.getPostDraft().getImgFromCamera() : "0", numOfImgFromCamera + "", numOfVideoTookFromCamera + "", numOfVideoSubmit + "", numOfUserTag + "");
            // Ids and names are joined with no separator, e.g. gid "12" and name "News" give
            // "12News".
            FaLegacyHelper.logNewThread(this.task.fragment.getActivity(), new StringBuilder().append(this.task.ga_gid).append(this.task.ga_gidName).toString(), new StringBuilder().append(this.task.fragment.getFid()).append(this.task.ga_fidName).toString());
            // Notification permission is requested only when the user ticked the checkbox.
            if (this.task.fragment.mCbNotification.isChecked()) {
                GcmNotificationUtil.requestNotificationPermission();
            }
        }
    }
}
