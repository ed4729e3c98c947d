package soldelia.forum.dto

class TFullReplyPostDraftWrapper {
    private var _draftList: MutableList<PostDraft> = mutableListOf()

    // Callers get a snapshot copy, not the backing list
    var draftList: List<PostDraft>
        get() = _draftList.toList()
        set(draftList) { _draftList = draftList.toMutableList() }

    /**
     * Appends to the backing list; draftList copies taken earlier do not change.
     */
    fun addDraft(postDraft: PostDraft) {
        _draftList.add(postDraft)
    }
}
