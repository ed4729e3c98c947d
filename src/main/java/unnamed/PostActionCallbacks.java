/*
 * Handles the end of a post action in two flows. The collection helper and the admin hidden-reply
 * call both report through the same onFinished signature, so one class implements both, and the
 * variant picks the handler: 0 for collection and any other value for hidden replies. The post and
 * activity given at construction are forwarded together with the four result values, unchanged.
 */
package unnamed;

import android.app.Activity;

import soldelia.forum.dto.TPost;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.post.PostAdminActionUtil;

public final class PostActionCallbacks implements MyCollectionHelper.Callbacks, ForumAdminUtil.HiddenReplyCallbacks {
    public final int variant;
    public final TPost post;
    public final Activity activity;

    public PostActionCallbacks(TPost post, Activity activity, int variant) {
        this.variant = variant;
        this.post = post;
        this.activity = activity;
    }

    @Override
    public final void onFinished(boolean success, int code, boolean flag, String message) {
        switch (this.variant) {
            case 0:
                PostActionUtil.onCollectionFinished(this.post, this.activity, success, code, flag, message);
                return;
            default:
                PostAdminActionUtil.onHiddenReplyFinished(this.post, this.activity, success, code, flag, message);
                return;
        }
    }
}
