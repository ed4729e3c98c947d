/*
 * Decides whether a gambling warning must be shown before a caller's action, and hosts that
 * warning. handleWarnGamblingModal resolves a gid or fid from the forum and thread and checks
 * three things: the app is the Discuss build, the id is the gambling group, and the cooldown has
 * passed. If all hold, it opens the modal through NaviManager with the action; otherwise it runs
 * the action at once. In the activity, confirming stores the current time and returns result 4051,
 * while back or toolbar navigation returns 4050 without touching the cooldown. The cooldown is an
 * epoch-seconds value held in DataStoreManager.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.LinearLayout
import java.util.concurrent.Callable
import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.dto.TForum
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.forum.ForumsManager

class WarnGamblingModalActivity: AppFragmentActivity() {
    private lateinit var appToolbar: AppToolbar
    private lateinit var warnBtnConfirm: LinearLayout
    private lateinit var warnBtnBack: LinearLayout

    companion object {

        const val GAMBLING_GID = "152"

        val TAG: String = WarnGamblingModalActivity::class.java.simpleName

        /**
         * Check if modal should be shown or not
         *
         * @param context
         * @param idString either gid or fid
         */
        private fun canShowModalView(context: Context, idString: String?): Boolean {
            // Is Discuss AND is related with gambling
            val isDiscussGambling = AppUtil.isDiscussApp() && isGamblingGidOrFid(context, idString)
            // AND the cooldown has passed
            val isCooldownPassed = getCurrentTimestamp() - getCooldown() > if (TUtil.isDebugging()) 60 else (60 * 60 * 24)
            return isDiscussGambling && isCooldownPassed
        }

        private fun getCooldown(): Long {
            return DataStoreManager.getFidGamblingWarnTimestamp()
        }

        private fun getCurrentTimestamp(): Long {
            // Uses seconds to match the stored cooldown value.
            return System.currentTimeMillis() / 1000
        }

        private fun updateCooldown() {
            DataStoreManager.setFidGamblingWarnTimestamp(getCurrentTimestamp())
        }

        fun resetCooldown() {
            DataStoreManager.setFidGamblingWarnTimestamp(0L)
        }

        fun getGidOrFid(forum: TForum? = null, thread: TThread? = null): String? {
            var gid: String? = null
            var fid: String? = null
            var threadGid: String? = null
            var threadFid: String? = null

            forum?.let {
                gid = it.fromMenuGid
                fid = it.fid
            }
            thread?.let {
                threadGid = it.forum?.fromMenuGid ?: it.gid
                threadFid = it.forum?.fid ?: it.fid
            }

            // Order of precedence is forum gid, then thread gid, then forum fid, then thread fid.
            // For a thread, its forum's value comes before the thread's own. With neither argument
            // given the result is null, so no modal is shown.
            return gid ?: threadGid ?: fid ?: threadFid
        }

        fun handleWarnGamblingModal(
                context: Context,
                callable: Callable<Void?>,
                forum: TForum? = null,
                thread: TThread? = null
        ) {
            val canBlock = canShowModalView(context, getGidOrFid(forum, thread))
            if (canBlock) {
                // The context must be an Activity, or this cast throws.
                NaviManager.viewWarnGamblingModal((context as Activity), Callable<Void?> {
                    callable.call()
                    null
                })
            }
            else {
                // When no modal is needed, the action runs synchronously here.
                callable.call()
            }
        }

        fun isGamblingGidOrFid(context: Context, idString: String?): Boolean {
            idString?: return false

            val isGamblingGid: Boolean = idString == GAMBLING_GID

            // Matches a gid directly, or maps a fid to its gid and compares that.
            return isGamblingGid || ForumsManager.getGidByFid(idString) == GAMBLING_GID
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_warn_gambling_modal)
        init()
    }
    
    private fun convertDpToPx(dp: Int): Int {
        val dpi: Float = resources.displayMetrics.density
        return (dp * dpi).toInt()
    }

    private fun init() {
        appToolbar = findViewById(R.id.app_toolbar)
        warnBtnConfirm = findViewById(R.id.warnBtnConfirm)
        warnBtnBack = findViewById(R.id.warnBtnBack)

        appToolbar.updateNavCb({ onNavBack() }, true)

        warnBtnConfirm.setOnClickListener { handleBtnClick() }
        (warnBtnBack.background as GradientDrawable).apply {
            // Mutates first so that changing the stroke does not alter other views sharing this
            // drawable's state. The background must be a GradientDrawable for the cast to succeed.
            mutate()
            setStroke(convertDpToPx(2), warnBtnBack.resources.getColor(R.color.text_grey))
        }
        warnBtnBack.setOnClickListener { handleBtnClick(false) }
    }

    private fun handleBtnClick(isUserConfirmed: Boolean = true) {
        if (isUserConfirmed) {
            // Only a confirm restarts the cooldown, so backing out shows the modal again next
            // time.
            updateCooldown()
        }
        // 4051 means confirmed and 4050 means declined or back.
        setResult(if (isUserConfirmed) 4051 else 4050)
        finish()
    }

    private fun onNavBack() {
        handleBtnClick(false)
    }
}
