package soldelia.forum.dto

class TQuickReplyPostDraftWrapper {
    private var draftList: MutableList<QuickReplyPostDraft>

    init {
        draftList = ArrayList()
    }

    fun addDraft(draft: QuickReplyPostDraft, isRemoveDuplicate: Boolean = false) {
        if (isRemoveDuplicate) {
            // Replaces any drafts sharing this tid; the new draft goes last.
            draftList = draftList.filter { it.tid != draft.tid }.toMutableList()
        }
        draftList.add(draft)
    }

    fun getDraftList(): List<QuickReplyPostDraft> {
        // A copy; callers can't change the stored list.
        return draftList.toList()
    }

    fun setDraftList(draftList: List<QuickReplyPostDraft>) {
        this.draftList = draftList.toMutableList()
    }
}
