/*
 * Snapshots the submit form into final fields and starts the create-post request off the main
 * thread. doInBackground only issues the call through TPhoneService; the success and error
 * listeners it builds hold this task and read its fields, and its fragment, after the response
 * arrives. Only the FileNotFoundException path does UI cleanup here, posted back to the main
 * thread.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.TPoll;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

/**
 * Sends the create-post request using values captured at submit time. The ga_ fields feed only the
 * analytics calls in the two listeners.
 */
class PostCreateSubmitTask extends AsyncTask<Void, Void, Void> {

    final String api_paramContent;
    /**
     * Besides the request, the success listener uses this fid to look up a cached forum, or build
     * a placeholder one, when forum details are not loaded.
     */
    final String api_paramFid;
    /**
     * Reported to analytics as "y" or "n" by the success listener.
     */
    final boolean api_paramIsEmailNotify;
    final ArrayList api_paramAttachments;
    final TPoll api_paramPoll;
    final String api_paramPrice;
    final String api_paramNewsSourceURL;
    final String api_paramSubject;
    final String api_paramTradeType;
    final String api_paramTradeDetail;
    final String api_paramTypeId;
    final List api_paramTypeIds;
    /**
     * Shared with both listeners, which reach its views, draft and fid through this task.
     */
    final PostCreateFragment fragment;
    final String ga_gid;
    final String ga_gidName;
    final String ga_fidName;

    /**
     * The argument order differs from the createPost call. The lists are kept as the same
     * references the caller passed, so later changes by the caller show up here.
     */
    public PostCreateSubmitTask(PostCreateFragment fragment, String api_paramFid, String ga_gid, String ga_gidName, String ga_fidName, boolean api_paramIsEmailNotify, ArrayList api_paramAttachments, String api_paramTypeId, List api_paramTypeIds, String api_paramSubject, String api_paramContent, TPoll api_paramPoll, String api_paramPrice, String api_paramTradeType, String api_paramTradeDetail, String api_paramNewsSourceURL) {
        this.fragment = fragment;
        this.api_paramFid = api_paramFid;
        this.ga_gid = ga_gid;
        this.ga_gidName = ga_gidName;
        this.ga_fidName = ga_fidName;
        this.api_paramIsEmailNotify = api_paramIsEmailNotify;
        this.api_paramAttachments = api_paramAttachments;
        this.api_paramTypeId = api_paramTypeId;
        this.api_paramTypeIds = api_paramTypeIds;
        this.api_paramSubject = api_paramSubject;
        this.api_paramContent = api_paramContent;
        this.api_paramPoll = api_paramPoll;
        this.api_paramPrice = api_paramPrice;
        this.api_paramTradeType = api_paramTradeType;
        this.api_paramTradeDetail = api_paramTradeDetail;
        this.api_paramNewsSourceURL = api_paramNewsSourceURL;
    }

    /**
     * Success and failure arrive through PostCreateSubmitResponseListener and PostCreateSubmitErrorListener. On a
     * FileNotFoundException the wait dialog is closed, submit is re-enabled and the user is told.
     */
    public Void doInBackground(Void... params) {
        try {
            // Each listener gets this task, which is how they reach the fragment and the ga_
            // values once a reply arrives.
            TPhoneService.newInstance(this).createPost(new PostCreateSubmitResponseListener(this), new PostCreateSubmitErrorListener(this, fragment.getActivity()), this.api_paramAttachments, this.api_paramFid, this.api_paramTypeId, this.api_paramTypeIds, this.api_paramSubject, this.api_paramContent, this.api_paramIsEmailNotify, this.api_paramPoll, this.api_paramPrice, this.api_paramTradeType, this.api_paramTradeDetail, this.api_paramNewsSourceURL);
        } catch (FileNotFoundException e) {
            TUtil.printException(e);
            // Read once and captured, so the lambda works on the same activity. A null activity
            // means the fragment is detached, and nothing is shown.
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // doInBackground runs on a worker thread, so dialog and button changes must be
                // posted to the main thread.
                activity.runOnUiThread(() -> {
                    AppUtil.closeWaitDialog();
                    PostCreateFragment.enableSubmitButton(fragment);
                    AppUtil.showDlg(activity, activity.getString(R.string.xd_general_dataLoadingFail));
                });
            }
        }
        return null;
    }
}
