/*
 * Saves, loads and clears a post draft for the signed-in user. With a non-empty tid it works on
 * the matching entry in the full-reply draft list from DataStoreManager. Without one it works on
 * the single create-thread draft. When no list entry matches, load falls back to the older
 * preference store "postdraft-v2". Both save and remove finish by deleting the matching entry from
 * that preference store.
 */
package soldelia.forum.util

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.dto.PostDraft
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.datastore.DataStoreUtil
import soldelia.forum.util.user.UserManager

import unnamed.CommonHelpers
import unnamed.appendTwoStrings

class PostDraftManager
constructor(private val context: Context, private val tid: String? = null) {

    companion object {

        @JvmStatic
        val draftPreferenceName: String = "postdraft-v2"

        @JvmStatic
        val draftPreferenceKey: String
            get() = appendTwoStrings("post_draft_", UserManager.uid)

        @JvmStatic
        fun draftPreferenceTidKey(tid: String): String {
            // Thread drafts in the preference store add "_tid_" and the thread id to the per-user
            // key, so each user and thread pair has its own entry.
            return CommonHelpers.concat3(draftPreferenceKey, "_tid_", tid)
        }

        @JvmStatic
        fun newInstance(context: Context, tid: String): PostDraftManager {
            return PostDraftManager(context, tid)
        }

        @JvmStatic
        fun newInstance(context: Context): PostDraftManager {
            return PostDraftManager(context)
        }
    }

    private val TAG = "PostDraftManager"
    // Fixed at construction: a null or empty tid selects the create-thread path, so the tid!! uses
    // below run only when this is true.
    private val isValidTid: Boolean = !(tid.isNullOrEmpty())

    /**
     * Remove legacy draft.
     */
    private fun removeLegacyDraft() {
        DataStoreUtil.runInCoroutine {
            // The preference removal runs on Dispatchers.IO inside the coroutine that
            // DataStoreUtil.runInCoroutine starts.
            withContext(Dispatchers.IO) {
                if (isValidTid) {
                    PrefUtil.remove(context, draftPreferenceName, draftPreferenceTidKey(tid!!))
                } else {
                    PrefUtil.remove(context, draftPreferenceName, draftPreferenceKey)
                }
            }
        }
    }

    fun load(): PostDraft? {
        return if (isValidTid) {
            // Takes the first entry with the same tid; a null holder or list gives null, which
            // sends the lookup to the preference fallback.
            val draft = DataStoreManager.getDraftFullReply()?.draftList?.firstOrNull { it.tid == tid }

            draft ?: PrefUtil.getClass(context, draftPreferenceName, draftPreferenceTidKey(tid!!), PostDraft::class.java) as PostDraft?
        } else {
            DataStoreManager.getDraftCreateThread()
        }
    }

    fun remove() {
        if (isValidTid) {
            DataStoreManager.getDraftFullReply()
                ?.apply {
                    // Keeps every other thread's draft; a null list becomes an empty list before
                    // the holder is written back.
                    draftList = DataStoreManager.getDraftFullReply()?.draftList?.filter {
                        it.tid != tid
                    } ?: emptyList()
                }
                .also {
                    DataStoreManager.setDraftFullReply(draftFullReply = it)
                }
        } else {
            // The create-thread draft is cleared by storing null.
            DataStoreManager.setDraftCreateThread(postDraft = null)
        }

        removeLegacyDraft()
    }

    fun save(postDraft: PostDraft) {
        if (isValidTid) {
            DataStoreManager.getDraftFullReply()
                ?.apply { addDraft(postDraft = postDraft) }
                .also {
                    DataStoreManager.setDraftFullReply(draftFullReply = it)
                }
        } else {
            DataStoreManager.setDraftCreateThread(postDraft = postDraft)
        }

        removeLegacyDraft()
    }
}
