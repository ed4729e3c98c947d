/*
 * Copies the visited-forum count into visitedFidsSize, then posts a sticky event so the left forum
 * tree's recent list refreshes, even for later subscribers.
 */
package soldelia.forum.util.forum

import de.greenrobot.event.EventBus
import soldelia.forum.app.LeftForumTreeFragment

class HandleGidsChangeUpdate(private val manager: ForumsManager) {
    fun run() {
        manager.visitedFidsSize.value = ForumsManager.visitedFids.size
        EventBus.getDefault().postSticky(LeftForumTreeFragment.RefreshRecentlyVisitedFidsViewActionMsg(""))
    }
}
