/*
 * Copies the visited-forum count into the manager's visitedFidsSize without posting any refresh
 * event.
 */
package soldelia.forum.util.forum

class VisitedFidsGidChangeUpdate(private val manager: ForumsManager) {
    fun run() {
        manager.visitedFidsSize.value = ForumsManager.visitedFids.size
    }
}
