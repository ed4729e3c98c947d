package soldelia.forum.util.bookmark

import androidx.lifecycle.MutableLiveData

/**
 * Edit mode of the bookmark list: whether rows are being picked, and the ids picked for removal
 * (or for a notification change). removeIdsSize tells the footer how many are picked.
 */
class BookmarksViewModel {
    var editIds: Boolean = false
        set(value) {
            field = value
            if (!value) {
                _removeIds.clear()
                removeIdsSize.value = 0
            }
        }

    private val _removeIds = mutableListOf<String>()

    val removeIds: List<String>
        get() = _removeIds.toList()

    val removeIdsSize: MutableLiveData<Int> = MutableLiveData(0)

    fun toggleRemoveId(id: String?) {
        if (id.isNullOrEmpty()) return
        if (!_removeIds.remove(id)) _removeIds.add(id)
        removeIdsSize.value = _removeIds.size
    }

    /** Picks every id in ids, or none. */
    fun toggleRemoveIds(checked: Boolean, ids: Collection<String>) {
        _removeIds.clear()
        if (checked) _removeIds.addAll(ids)
        removeIdsSize.value = _removeIds.size
    }
}
