package soldelia.forum.util.post

import android.app.Activity
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread

/**
 * Holds the activity, thread and post that admin actions work on.
 */
interface PostAdminActionInterface {
    var activity: Activity
    var thread: TThread
    var post: TPost

    /**
     * Default bodies for the four actions. Each reads the activity, thread and post at the moment
     * of the call and passes them to PostAdminActionUtil. An action therefore acts on whatever was
     * last stored.
     */
    fun banPostAuthor() {
        PostAdminActionUtil.banPostAuthor(activity, thread, post)
    }

    fun hideReply() {
        PostAdminActionUtil.hideReply(activity, thread, post)
    }

    fun ratePost() {
        PostAdminActionUtil.ratePost(activity, thread, post)
    }

    fun selectPosts() {
        PostAdminActionUtil.selectPosts(activity, thread, post)
    }
}
