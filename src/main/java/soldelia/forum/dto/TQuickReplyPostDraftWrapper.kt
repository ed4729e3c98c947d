/*
 * Holds the quick-reply post drafts that Gson reads and writes under the draftList key, and
 * appends new drafts to that list.
 */
package soldelia.forum.dto

import com.google.gson.annotations.SerializedName

class TQuickReplyPostDraftWrapper {
    @SerializedName("draftList")
    private var _draftList: MutableList<QuickReplyPostDraft> = ArrayList()

    /**
     * The getter returns a copy and the setter copies its input, so outside code never shares the
     * backing list.
     */
    var draftList: List<QuickReplyPostDraft>
        get() = _draftList.toList()
        set(draftList) { _draftList = draftList.toMutableList() }

    fun addDraft(postDraft: QuickReplyPostDraft, isRemoveDuplicate: Boolean = false) {
        if (isRemoveDuplicate) {
            // Removes earlier drafts with the same tid, which leaves the appended draft as the
            // only one for that tid.
            _draftList = _draftList.filter { it.tid != postDraft.tid }.toMutableList()
        }
        _draftList.add(postDraft)
    }
}
