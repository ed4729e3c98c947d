/*
 * Records each post author's follow state in a map keyed by uid, then passes the whole map to the
 * following manager in a single update call.
 */
package soldelia.forum.app

import androidx.collection.ArrayMap
import soldelia.forum.dto.TPost
import soldelia.forum.util.UserFollowingManager

fun updatePostFollowingStatus(resPosts: ArrayList<TPost>) {
    val followedUids = ArrayMap<String, String>()
    resPosts.forEach {
        val uid = it.author.uid
        val followedUid = UserFollowingManager.constructFollowedUidsValue(it.author.username,it.author.hasFollow == "1")
        // A uid that appears in several posts keeps the value from the last of them; any hasFollow
        // other than "1" counts as not followed.
        followedUids[uid] = followedUid
    }
    UserFollowingManager.instance.updateFollowedUids(followedUids,false)
}
