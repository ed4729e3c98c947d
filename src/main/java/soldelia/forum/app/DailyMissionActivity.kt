/*
 * Hosts DailyMissionFragment and turns a completed rewarded video into a server-side reward claim.
 * While the activity is started, it is registered for sticky EventBus events. A
 * RewardedVideoCompleted event is removed from the bus and sent to TPhoneService.rewardAdd with
 * its hash. The companion callbacks then handle the reply: on success they save the event's ad
 * config, reload MyInfo and show a dialog, and on failure they show an error message. Separately,
 * a successful post-creation result opens the newly created thread.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError

import de.greenrobot.event.EventBus

import soldelia.forum.app.MagicItemStoreFragment.Companion.RewardedVideoCompleted
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.dto.TThread
import soldelia.forum.exception.NWServiceStatusError
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.util.AppUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.IConstant
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.TUtil

class DailyMissionActivity : BaseFragmentActivity() {
    companion object {
        val TAG = DailyMissionActivity::class.java.simpleName
        const val ARGS_FROM = "ARGS_FROM"

        /**
         * The reply arrives asynchronously, so the activity may already be closing. A missing
         * response or status is ignored without any dialog, and a non-success status only shows
         * its message.
         */
        private fun onRewardedVideoCompleted(
            activity: DailyMissionActivity,
            completed: RewardedVideoCompleted,
            response: TStatusWrapper?,
        ) {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            if (response == null) {
                return
            }
            if (response.status == null) {
                return
            }
            if (!response.status.isSuccess) {
                AppUtil.showDlg(activity, TUtil.Null2Str(response.status.message))
                return
            }

            // Update MyInfo
            completed.adConfig.save()
            MyInfoManager.getInstance(activity.applicationContext).reload(null, TAG)

            // Show dialog
            AppUtil.showDlg(activity, TUtil.Null2Str(response.status.message))
        }

        /**
         * The generic failure text is replaced only when the error is an NWServiceStatusError that
         * carries a non-null status message.
         */
        private fun onRewardAddFailed(
            activity: DailyMissionActivity,
            error: VolleyError?,
        ) {
            var message = activity.getString(R.string.xd_redeem_store_coin_add_failure)
            if (error is NWServiceStatusError) {
                val status = error.getTstatus()
                if (status != null && status.message != null) {
                    message = status.message
                }
            }
            AppUtil.showDlg(activity, message)
        }
    }

    private val FRAGMENT_TAG = "daily_mission"

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        TUtil.log(TAG, "onActivityResult(): requestCode: $requestCode, resultCode: $resultCode")
        // Only a successful REQUEST_POST_CREATE result is handled. For example, tid 123 opens the
        // API base URL followed by "viewthread.php?tid=123". Every result, handled or not, is
        // still passed to super afterwards.
        if (requestCode == IConstant.REQUEST_POST_CREATE && resultCode == Activity.RESULT_OK) {
            TUtil.log(TAG, "  >> onActivityResult(): requestCode: REQUEST_POST_CREATE")
            if (intent != null) {
                val thread = intent.getSerializableExtra("BUNDLE_KEY_THREAD_CREATED") as TThread?
                if (thread != null && thread.tid != null) {
                    val threadUrl = AppUtil.getApiBaseUrl() + "viewthread.php" + "?tid=" + thread.tid
                    NaviManager.handleUrl(this, threadUrl, null, false)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lore_main)

        // On recreation, the fragment manager restores the fragment tagged FRAGMENT_TAG, so it is
        // added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment = DailyMissionFragment.newInstance()
            fragment.arguments = bundleOf(
                DailyMissionFragment.KEY_FROM to intent.getStringExtra(ARGS_FROM),
            )

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * EventBus calls this on the main thread for each RewardedVideoCompleted event, including a
     * sticky one still pending when registration happens.
     */
    fun onEventMainThread(msg: RewardedVideoCompleted) {
        TUtil.log(TAG, "onEventMainThread(RewardedVideoCompleted) msg.hash: " + msg.hash)

        // Removing the sticky event keeps the next registerSticky in onStart from delivering it
        // again and claiming the same reward twice.
        EventBus.getDefault().removeStickyEvent(msg)

        GAHelper.log_rewarded_video_reward_item(this)
        TPhoneService.newInstance(applicationContext).rewardAdd(
            { response -> onRewardedVideoCompleted(this, msg, response) },
            { error -> onRewardAddFailed(this, error) },
            "videoad",
            msg.hash,
        )
    }

    /**
     * Registering as sticky in onStart means an event posted while the activity was stopped is
     * delivered when it becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().registerSticky(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering in onStop pairs with the onStart registration, so events are only handled
        // while the activity is started.
        EventBus.getDefault().unregister(this)
    }
}
