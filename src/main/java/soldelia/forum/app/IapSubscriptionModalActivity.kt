/*
 * Decides when the subscription prompt may open and hosts it. The companion keeps its gate in two
 * stored values: a timestamp, where only zero allows display, and a variation counter. Opening the
 * activity stamps the current time, which blocks canShowModalView until resetCooldown or
 * updateResetCount clears it. showAfterRegister takes a separate path that fetches member info and
 * never reads the timestamp.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.android.volley.VolleyError

import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.dto.TMemberWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.user.UserManager

class IapSubscriptionModalActivity : AppFragmentActivity() {
  companion object {
    val TAG: String = IapSubscriptionModalActivity::class.java.simpleName
    const val ARG_FROM_DESIGN = "ARG_FROM_DESIGN"

    /**
     * Despite the name, this is the stored display time in seconds, where 0 means it was never
     * shown or has been cleared.
     */
    private fun getCooldown(): Long {
      return DataStoreManager.iapSubscriptionModalTimestamp
    }

    private fun getCurrentTimestamp(): Long {
      return System.currentTimeMillis() / 1000
    }

    private fun getResetCount(): Int {
      return DataStoreManager.iapSubscriptionModalVariation
    }

    /**
     * forced skips only the startup feature flag; the install-source check still applies.
     */
    private fun isAppReady(context: Context, forced: Boolean = false): Boolean {
      return !NWUuidManager.isInstallFromHuaweiAppGallery(context) && (forced || FeatureManager.shouldFeatureOn(context, "startup_subscription_popup"))
    }

    private fun isResettable(): Boolean {
      // For example, stored 1 and config 2 gives true, and once updateResetCount stores 2 this
      // stays false until the config value rises.
      return getResetCount() < ConfigSettingManager.SUBSCRIPTION_MODAL_VIEW_VARIATION
    }

    private fun isUserReady(context: Context): Boolean {
      // Users who subscribed at any time before are excluded as well as current subscribers.
      return UserManager.isLoggedIn() &&
          (!MyInfoManager.getInstance(context).isIapSubscribed && !MyInfoManager.getInstance(context).isIapSubscribedBefore)
    }

    private fun onMemberInfoReceived(activity: Activity, tMemberWrapper: TMemberWrapper?) {
      // Proceeds only when the response has a member or passes TPhoneService's validity check;
      // otherwise nothing is stored or shown.
      if (tMemberWrapper != null && (tMemberWrapper.member != null || TPhoneService.isDataValid(tMemberWrapper))) {
        tMemberWrapper.member?.let { MyInfoManager.setMemberInfo(it) }

        if (FeatureManager.shouldFeatureOn(activity, "register_subscription_popup")) {
          // With forced = true the startup flag is not needed here, and the stored timestamp is
          // not consulted.
          if (isAppReady(activity, true) && isUserReady(activity)) {
            NaviManager.viewIapSubscriptionModal(activity, SubscriptionPromoteDesign.REGISTER.design)
          }
        }
      }
    }

    fun resetCooldown() {
      DataStoreManager.iapSubscriptionModalTimestamp = 0L
    }

    fun canShowModalView(context: Context): Boolean {
      // Any positive stored timestamp blocks display until it is reset to 0; no elapsed time is
      // compared.
      val canShow = getCooldown() <= 0
      return isAppReady(context) && isUserReady(context) && canShow
    }

    @JvmStatic
    fun showAfterRegister(activity: Activity) {
      TPhoneService.newInstance(TAG).apply {
        getMemberInfo(
          { onMemberInfoReceived(activity, it) },
          object : ToastErrorListener(activity) {
            // Lets the parent show its error toast, then returns true whatever the parent
            // returned.
            override fun handleErrorResponse(error: VolleyError): Boolean {
              super.handleErrorResponse(error)
              return true
            }
          },
          true,
          null
        )
      }
    }

    fun updateCooldown() {
      DataStoreManager.iapSubscriptionModalTimestamp = getCurrentTimestamp()
    }

    fun updateResetCount() {
      // This runs at most once per config value: clearing the timestamp reopens the prompt for one
      // more showing, and after that the counter matches, so later calls return early.
      if (!isResettable()) {
        return
      }

      DataStoreManager.iapSubscriptionModalVariation = ConfigSettingManager.SUBSCRIPTION_MODAL_VIEW_VARIATION
      resetCooldown()
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    super.onBackPressed()

    // The tag lookup may find nothing, but the is-check also rejects null, so "back" is logged
    // only when the subscription fragment is present.
    supportFragmentManager.findFragmentByTag(TAG).let { fragment ->
      if (fragment is IAPSubscriptionFragment) {
        fragment.generalLogEvent(null, "back")
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_lore_main)

    // The guard means recreation neither adds a second fragment nor re-stamps the timestamp; the
    // fragment manager restores the existing fragment.
    if (savedInstanceState == null) {
      val from = intent.getStringExtra(ARG_FROM_DESIGN)

      // A missing extra becomes an empty design string.
      supportFragmentManager
        .beginTransaction()
        .replace(R.id.container, IAPSubscriptionFragment.newInstance(
          isModal = true,
          fromDesign = from ?: ""
        ), TAG)
        .commit()

      updateCooldown()
    }
  }
}
