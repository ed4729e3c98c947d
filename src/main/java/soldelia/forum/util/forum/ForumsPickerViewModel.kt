/*
 * Keeps forum picker state in a ViewModel: the entry point, filter text, selected group, and
 * select and dismiss callbacks. Thread creation and admin moves both count as create-thread.
 */
package soldelia.forum.util.forum

import androidx.lifecycle.ViewModel

class ForumsPickerViewModel: ViewModel() {
    var from: ForumsPickerFrom = ForumsPickerFrom.MENU
    var changedFid: Boolean = false
    var filteringText: String? = null
    var selectedGid: String? = null
    var selectFid: ((fid: String) -> Unit)? = null
    var dismiss: (() -> Unit)? = null

    fun isCreateThread(): Boolean {
        return listOf(ForumsPickerFrom.CREATE_THREAD, ForumsPickerFrom.ADMIN_MOVE_THREAD).contains(from)
    }
}
