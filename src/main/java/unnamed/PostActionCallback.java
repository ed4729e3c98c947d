/*
 * Holds one activity, thread and post and serves two callbacks for them. The hide-post callback
 * forwards the result to PostActionUtil.onHidePostResult, and the Volley listener passes the
 * received rate list to PostAdminActionUtil.openRatePostReason.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import soldelia.forum.dto.TModRateListWrapper;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.post.PostAdminActionUtil;

public final class PostActionCallback implements PostListUtil.HiddenPostCallbacks, Response.Listener {
    public final Activity activity;
    public final TThread thread;
    public final TPost post;

    public PostActionCallback(Activity activity, TThread tThread, TPost tPost) {
        this.activity = activity;
        this.thread = tThread;
        this.post = tPost;
    }

    @Override
    public final void onFinished(boolean result, int index, boolean flag, String message) {
        // All four callback values are passed through unchanged, along with the captured activity,
        // thread and post.
        PostActionUtil.onHidePostResult(activity, thread, post, result, index, flag, message);
    }

    @Override
    public final void onResponse(Object obj) {
        // The response must be a TModRateListWrapper, and any other type throws
        // ClassCastException.
        PostAdminActionUtil.openRatePostReason(this.activity, this.thread, this.post, (TModRateListWrapper) obj);
    }
}
