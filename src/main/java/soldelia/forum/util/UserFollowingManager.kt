/*
 * Keeps an in-memory map of followed users, keyed by screen name with the uid as value, and
 * publishes its size through LiveData. A follow-button click enters toggleFollowUid, which drops
 * repeat clicks, checks the user may act, then calls followUid to send a follow request or
 * unfollowUid to confirm and send an unfollow request. Both success callbacks feed
 * updateFollowedUids in toggle mode, which flips the key's presence and posts the new count. The
 * same method also loads entries in the uid_y/uid_n form. One shared instance is reached through
 * the companion object.
 */
package soldelia.forum.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soldelia.forum.app.R
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.datastore.DataStoreUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

/**
 * Manager class for Follow feature
 */
class UserFollowingManager {
    /**
     * Time in milliseconds of the last click that passed the checks; starting at 0 lets the first
     * click through.
     */
    private var prevClickTime: Long = 0
    private val TAG = "UserFollowingManager"
    /**
     * Backing LiveData for the followed-user count; only updateFollowedUids writes it, so it holds
     * no value before the first update.
     */
    private val followedUidsSize: MutableLiveData<Int> by lazy {
        MutableLiveData()
    }

    val followedUidSize: MutableLiveData<Int>
        get() = followedUidsSize

    /**
     * Followed users as key-value pairs: <screenName, uid>
     */
    private val followedUids = LinkedHashMap<String, String>()

    /**
     * uids of the followed users, in the order they were added.
     */
    val followedUidList: List<String>
        get() = followedUids.values.toList()

    companion object {
        const val ACTION_FOLLOW_USER_POSTLIST = "follow_user_profile_postlist"
        const val ACTION_FOLLOW_USER_PROFILE = "follow_user_profile"
        const val ACTION_PESONALIZE_THREAD = "home_live_personalize_thread"

        const val SCREEN_NAME_FOLLOW_FOLLOWER = "Follower List"
        const val SCREEN_NAME_FOLLOW_FOLLOWING = "Following List"
        const val SCREEN_NAME_HOME = "Home"
        const val SCREEN_NAME_HOME_SUGGEST = "Top Ranking Follower"
        const val SCREEN_NAME_POST = "Post List"
        const val SCREEN_NAME_PROFILE = "Member Info"

        // Every follow action is gated on the "follow" feature flag.
        @JvmStatic
        fun isFollowEnable(context: Context?): Boolean {
            return FeatureManager.shouldFeatureOn(context, "follow")
        }

        @JvmStatic
        val instance: UserFollowingManager by lazy {
            UserFollowingManager()
        }

        // Renamed on the JVM so it does not clash with the getter generated for instance; both
        // return the same lazily built object.
        @JvmStatic
        @JvmName("getInstanceNow")
        fun getInstance(): UserFollowingManager = instance

        // Builds the uid_y/uid_n form read by updateFollowedUids, e.g. ("123", true) gives
        // "123_y"; a null uid renders as "null_y".
        @JvmStatic
        fun constructFollowedUidsValue(uid: String?, isFollow: Boolean): String {
            return "${uid}_${if (isFollow) "y" else "n"}"
        }
    }

    /**
     * This is the triggering action even by clicking follow button
     */
    fun toggleFollowUid(context: Context?, screenName: String?, uid: String? = null, curScreen: String? = null,
                        tid: String? = null, rid: String? = null) {
        val currentTime = System.currentTimeMillis()
        // ignore repeated clicks within 3 seconds
        if (context == null || screenName.isNullOrEmpty() || currentTime - prevClickTime <= 3000L) return
        // Updated only after the null and empty checks pass, so rejected calls do not restart the
        // 3-second window.
        prevClickTime = currentTime

        val intent = Intent()
        // Picks the action tag sent with the login message; other screens, such as the follower
        // lists, get an empty tag.
        val actionMsg: String = when (curScreen) {
            SCREEN_NAME_HOME -> {
                ACTION_PESONALIZE_THREAD
            }
            SCREEN_NAME_POST -> {
                ACTION_FOLLOW_USER_POSTLIST
            }
            SCREEN_NAME_HOME_SUGGEST, SCREEN_NAME_PROFILE -> {
                ACTION_FOLLOW_USER_PROFILE
            }
            else -> {
                ""
            }
        }
        // Packs screen name and uid as screenName_uid, e.g. "abc" and "9" give "abc_9".
        intent.putExtra("actionMsg",
                AuthenticationFun.LoginDoneMsg(actionMsg, "follow", "${screenName}_$uid"))
        // The context must be an Activity, or this cast throws ClassCastException.
        val activity = context as Activity
        if (!AuthenticationFun.isValidUserForAction(activity, "follow", intent)) {
            return
        }

        if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW && UserManager.updateUsername && !AuthenticationFun.isValidUserForAction(activity, "follow", intent)) {
            return
        }

        // An existing entry means unfollow; otherwise a follow is sent only when a uid is known,
        // so a missing uid does nothing.
        if (isUidFollowed(context, screenName)) {
            unfollowUid(context, screenName, curScreen)
        } else if (!uid.isNullOrEmpty()) {
            followUid(context, screenName, uid, curScreen, tid, rid)
        }
    }

    /**
     * Returns false whenever no user is logged in, whatever the map holds.
     */
    fun isUidFollowed(context: Context?, screenName: String?): Boolean {
        if (context == null || screenName.isNullOrEmpty() || !UserManager.isLoggedIn()) {
            return false
        }

        return followedUids.containsKey(screenName)
    }

    /**
     * On success, logs analytics only when curScreen is given, adds screenName→uid through the
     * toggle path, then may prompt about notification settings, which needs context to be an
     * Activity.
     */
    private fun followUid(context: Context, screenName: String, uid: String, curScreen: String?, tid: String?, rid: String?) {
        val phoneService = TPhoneService.newInstance(context)
        phoneService.followUser({
            if (!curScreen.isNullOrEmpty()) {
                GAHelper.log_follow_button_on_off(context, curScreen, "y")
                FaLegacyHelper.logUserFollow(context)
            }
            updateFollowedUids(mapOf(screenName to uid), true)
            Notification.checkIfEnableNotificationSettingNeeded(context as Activity, SettingsNotificationStatus.Follow, curScreen)
        },
                object : ToastErrorListener(context) {
                    // Network errors are shown in a simple error dialog, and that call's result is
                    // returned as the handled flag.
                    override fun handleErrorResponse(error: VolleyError): Boolean {
                        return AppUtil.showSimpleErrorDialog(context, error)
                    }
                }, screenName, tid, rid)
    }

    /**
     * Fills the confirmation text with the stored uid for screenName; the unfollow request is sent
     * only after OK is pressed.
     */
    private fun unfollowUid(context: Context, screenName: String, curScreen: String?) {
        val builder = AlertDialog.Builder(context)
        val confirmMsg = String.format(context.getString(R.string.xd_follow_unfollow_confirm), followedUids[screenName])

        builder.setMessage(confirmMsg)
                .setPositiveButton(context.getString(R.string.xd_general_ok)) { dialog, _ ->
                    TPhoneService.newInstance(context).unFollowuser({
                        if (!curScreen.isNullOrEmpty()) {
                            GAHelper.log_follow_button_on_off(context, curScreen, "n")
                            FaLegacyHelper.logUserUnfollow(context)
                        }
                        // The empty value is never stored: in toggle mode the key is already
                        // present, so it is removed.
                        updateFollowedUids(mapOf(screenName to ""), true)
                    }, ToastErrorListener(context), screenName)
                    dialog.dismiss()
                }
                .setNegativeButton(context.resources.getString(R.string.xd_general_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    /**
     * Updates the followed users and posts the new count.
     * When isApi is true, existing keys are removed and new keys are added;
     * otherwise values ending with "_n" are removed and values of the form <uid>_y are stored as <uid>.
     */
    fun updateFollowedUids(uids: Map<String, String>, isApi: Boolean = false) {
        // Toggle mode: with {"abc": "9"}, a present "abc" is removed, an absent one is added with
        // value "9".
        if (isApi) {
            // toggle each key: remove if already followed, otherwise add
            for (entry in uids.entries) {
                if (followedUids.containsKey(entry.key)) {
                    followedUids.remove(entry.key)
                } else {
                    followedUids[entry.key] = entry.value
                }
            }
        } else {
            // <uid>_n will be removed from followedUids
            for (entry in uids.entries) {
                // Values ending in "_n" drop the key, e.g. "9_n" removes it.
                if (entry.value.endsWith("_n")) {
                    followedUids.remove(entry.key)
                } else {
                    // Keeps the text before "_y", so "9_y" stores "9"; a value without the suffix
                    // is stored unchanged.
                    followedUids[entry.key] = entry.value.split("_y")[0]
                }
            }
        }
        // The count is posted after every update, including updates that change nothing.
        DataStoreUtil.runInCoroutine {
            withContext(Dispatchers.Main) {
                followedUidsSize.postValue(followedUids.size)
            }
        }
    }
}
