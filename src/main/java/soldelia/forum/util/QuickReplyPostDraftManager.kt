/*
 * Keeps quick-reply drafts for the signed-in user, one per thread, in the list from
 * DataStoreManager.getDraftQuickReply, matched by tid. A null or empty tid makes load return null
 * and remove do nothing. After save or remove, this thread's entry is also filtered out of the
 * older wrapper in the preference store "quick-reply-post-draft". That wrapper holds all of a
 * user's quick-reply drafts under a single key.
 */
package soldelia.forum.util

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.dto.QuickReplyPostDraft
import soldelia.forum.dto.TQuickReplyPostDraftWrapper
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.datastore.DataStoreUtil
import soldelia.forum.util.user.UserManager

import unnamed.appendTwoStrings

class QuickReplyPostDraftManager
constructor(private val context: Context, private val tid: String?) {

    companion object {

        @JvmStatic
        val draftPreferenceName: String = "quick-reply-post-draft"

        @JvmStatic
        val draftPreferenceKey: String
            get() = appendTwoStrings("quick_reply_post_draft_", UserManager.uid)

        @JvmStatic
        fun newInstance(context: Context, tid: String?): QuickReplyPostDraftManager {
            return QuickReplyPostDraftManager(context, tid)
        }
    }

    private val TAG = "QuickReplyPostDraftManager"

    /**
     * Remove legacy draft.
     */
    private fun removeLegacyDraft() {
        // Without a thread id there is no legacy entry to filter, so no coroutine is started.
        if (!tid.isNullOrEmpty()) {
            DataStoreUtil.runInCoroutine {
                withContext(Dispatchers.IO) {
                    val dw = PrefUtil.getClass(context, draftPreferenceName, draftPreferenceKey, TQuickReplyPostDraftWrapper::class.java) as TQuickReplyPostDraftWrapper?
                        ?: TQuickReplyPostDraftWrapper()

                    dw.apply {
                        // Every other thread's legacy draft is kept; only this thread's entry is
                        // dropped before the wrapper is saved again.
                        draftList = draftList.filter {
                            it.tid != tid
                        }
                    }.also {
                        PrefUtil.setClass(context, draftPreferenceName, draftPreferenceKey, it)
                    }
                }
            }
        }
    }

    fun load(): QuickReplyPostDraft? {
        return if (tid.isNullOrEmpty()) {
            null
        } else {
            // First entry with the same tid; a null holder or list yields null.
            DataStoreManager.getDraftQuickReply()?.draftList?.firstOrNull { it.tid == tid }
        }
    }

    fun remove() {
        if (!tid.isNullOrEmpty()) {
            DataStoreManager.getDraftQuickReply()
                ?.apply {
                    draftList = draftList.filter {
                        it.tid != tid
                    }
                }
                .also {
                    DataStoreManager.setDraftQuickReply(draftFullReply = it)
                }

            removeLegacyDraft()
        }
    }

    fun save(quickReplyPostDraft: QuickReplyPostDraft) {
        // Unlike load and remove, save does not check tid, so the list is updated even without
        // one; only the legacy cleanup depends on it.
        DataStoreManager.getDraftQuickReply()
            ?.apply { addDraft(postDraft = quickReplyPostDraft) }
            .also {
                DataStoreManager.setDraftQuickReply(draftFullReply = it)
            }

        removeLegacyDraft()
    }
}
