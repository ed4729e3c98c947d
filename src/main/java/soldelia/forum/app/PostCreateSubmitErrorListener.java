package soldelia.forum.app;

import android.content.Context;

import com.android.volley.VolleyError;

import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.VolleyErrorHelper;

/**
 * Failure listener. It always logs the failure, closes the wait dialog and re-enables submit
 * before any message is shown.
 */
class PostCreateSubmitErrorListener extends ToastErrorListener {

    final PostCreateSubmitTask task;

    public PostCreateSubmitErrorListener(PostCreateSubmitTask task, Context context) {
        super(context);
        this.task = task;
    }

    public boolean handleErrorResponse(VolleyError error) {
        String errMsg = VolleyErrorHelper.getMessage(error, this.task.fragment.getActivity());
        GAHelper.log_Unsuccessfully_Create_New_Thread_event(this.task.fragment.getActivity(), "create", this.task.ga_gid, this.task.ga_gidName, this.task.fragment.getFid(), this.task.ga_fidName, this.task.fragment.mPostDraft != null && this.task.fragment.mPostDraft.getLocalAttachments() != null ? String.valueOf(this.task.fragment.mPostDraft.getLocalAttachments().size()) : "0", errMsg);
        AppUtil.closeWaitDialog();
        PostCreateFragment.enableSubmitButton(this.task.fragment);
        // The fallback dialog appears only when neither the base toast handler nor
        // handlePostCreateError handled the error, and the fragment is still attached.
        if (!super.handleErrorResponse(error) && !PostCreateFragment.handleExceptionalErrorCase(this.task.fragment, error) && this.task.fragment.getActivity() != null) {
            AppUtil.showDlg(this.task.fragment.getActivity(), errMsg);
        }
        // Always reports the error as handled.
        return true;
    }
}
