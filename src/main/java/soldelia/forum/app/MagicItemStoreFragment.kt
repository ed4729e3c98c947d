/*
 * Shows a store screen that loads a list of items from the server, displays the member's coin
 * balance and lets the user restore earlier in-app purchases. onCreate starts the item request.
 * Its success listener refills magicItems and then builds the adapter at once or first queries
 * billing product details, depending on install source. onCreateView binds the views and wires
 * pull-to-refresh to reload both balance and items. onViewCreated obtains the billing client,
 * queries purchases and observes restoredPurchaseEvent, whose response code picks a dialog; the
 * toolbar's restore entry starts that flow after a login check.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Response
import com.android.volley.VolleyError
import soldelia.forum.app.billing.BillingClientLifecycle
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemsWrapper
import soldelia.forum.dto.TMemberWrapper
import soldelia.forum.dto.TRewardedVideoConfigWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.Feature
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager
import java.util.Locale

class MagicItemStoreFragment : AppFragment() {

  private lateinit var appToolbar: AppToolbar

  private lateinit var coinTitle: TextView
  private lateinit var coinWrap: LinearLayout
  private lateinit var coinText: TextView
  private lateinit var coinEarnBtn: LinearLayout
  private lateinit var coinTransaction: TextView

  private lateinit var refreshView: SwipeRefreshLayout
  private lateinit var listView: RecyclerView

  private var uid: String? = null
  private var username: String? = null
  /**
   * Cleared and refilled on each successful load rather than replaced, and passed to every adapter
   * that updateAdapter builds.
   */
  private var magicItems: ArrayList<TMagicItem> = ArrayList()

  /**
   * Guard so overlapping refreshCoin calls, from onResume and pull-to-refresh, start only one
   * reload; it is reset inside the sync callback.
   */
  private var refreshingCoin = false

  /**
   * When the activity is no longer valid this skips all view work and only falls through to the
   * default toast handling; otherwise it stops the spinner and shows the API error alert first.
   */
  private fun getErrorListener(): Response.ErrorListener {
    return object : ToastErrorListener(context) {
      override fun handleErrorResponse(error: VolleyError): Boolean {
        if (AuthenticationFun.isActivityInvalid(activity)) {
          return super.handleErrorResponse(error)
        }
        refreshView.isRefreshing = false

        TPhoneServiceBase.apiErrAlert(childFragmentManager, activity, error, false, null, null, null)
        return super.handleErrorResponse(error)
      }
    }
  }

  /**
   * No request is made when the store feature flag is off, so the list then stays empty.
   */
  private fun getMagicItems() {
    if (Feature.ENABLE_STORE_MAGIC_ITEMS) {
      TPhoneService
        .newInstance(TAG)
        .getMagicItems(getSuccessListener(), getErrorListener())
    }
  }

  /**
   * For the install source checked here the adapter is rebuilt immediately. Otherwise in-app
   * product details are queried and the adapter is rebuilt each time skusUpdateEvent emits, with
   * the observer bound to the view lifecycle.
   */
  private fun getProductDetailsList() {
    when {
      NWUuidManager.isInstallFromHuaweiAppGallery(context) -> {
        updateAdapter()
      }
      else -> {
        val billingClientLifecycle: BillingClientLifecycle =
          (activity?.application as App).billingClientLifecycle
        billingClientLifecycle.querySkuDetails(BillingType.Iap)
        billingClientLifecycle.skusUpdateEvent.observe(
          viewLifecycleOwner,
          {
            updateAdapter()
          }
        )
      }
    }
  }

  /**
   * The activity check comes before anything else, so an invalid activity leaves the spinner
   * running; a null wrapper or null item list stops the spinner but keeps the current items and
   * adapter.
   */
  private fun getSuccessListener(): Response.Listener<TMagicItemsWrapper> {
    return Response.Listener { response: TMagicItemsWrapper? ->
      if (AuthenticationFun.isActivityInvalid(activity)) {
        return@Listener
      }
      refreshView.isRefreshing = false
      if (null != response && null != response.magicItems) {
        magicItems.clear()
        magicItems.addAll(response.magicItems!!)
        getProductDetailsList()
      }
    }
  }

  /**
   * Assigned in onViewCreated; restorePurchases reads isReady from it, so it depends on
   * onViewCreated having run.
   */
  private lateinit var billingClientLifecycle: BillingClientLifecycle

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Arguments are optional; without them uid and username stay null.
    if (null != arguments) {
      uid = requireArguments().getString(ARG_UID)
      username = requireArguments().getString(ARG_USERNAME)
    }

    // Items are requested once per fragment creation; later reloads come only from
    // pull-to-refresh.
    getMagicItems()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_magic_item_store, container, false)
    appToolbar = view.findViewById(R.id.app_toolbar)

    coinTitle = view.findViewById(R.id.coinTitle)
    coinWrap = view.findViewById(R.id.coinWrap)
    coinText = view.findViewById(R.id.coinText)
    coinEarnBtn = view.findViewById(R.id.coinEarnBtn)
    coinTransaction = view.findViewById(R.id.coinTransaction)

    refreshView = view.findViewById(R.id.refreshView)
    listView = view.findViewById(R.id.listView)
    // Without the feature flag, pull-to-refresh gets no listener and the list gets no divider.
    if (Feature.ENABLE_STORE_MAGIC_ITEMS) {
      refreshView.setOnRefreshListener {
        refreshCoin()
        getMagicItems()
      }

      listView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }
    updateHeader()
    updateCoinBanner()
    return view
  }

  /**
   * Reloads member info through MyInfoManager; the callback ignores isCache, response and error
   * and simply rereads the stored member info before clearing the guard.
   */
  private fun refreshCoin() {
    if (refreshingCoin) {
      return
    }
    refreshingCoin = true
    MyInfoManager.getInstance(requireActivity().applicationContext).reload(
      object : MyInfoManager.Callbacks {
        override fun onSyncDone(isCache: Boolean, response: TMemberWrapper?, error: VolleyError?) {
          updateCoinText()
          refreshingCoin = false
        }
      },
      TAG
    )
  }

  override fun onResume() {
    super.onResume()
    // Refreshing on every resume lets a balance changed on another screen show up when the user
    // comes back.
    refreshCoin()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Set up the BillingClient instance
    billingClientLifecycle = BillingClientLifecycle.getInstance(
      activity?.application
    )
    // The purchase query starts as soon as the billing client is obtained, before any restore
    // request.
    billingClientLifecycle.queryPurchases()

    billingClientLifecycle.restoredPurchaseEvent.observe(
      viewLifecycleOwner,
      { responseCode ->
        TUtil.log(
          IAPSubscriptionFragment.TAG,
          "billingViewModel.restoredPurchaseEvent.observe --> responseCode: $responseCode"
        )
        // Codes 0, 1 and 2 each show a one-button dialog that only dismisses; any other code is
        // just logged.
        when (responseCode) {
          // Purchases restored
          0 -> {
            var purchaseResultText = ""
            // Each restored entry appends a new line with its sku and formatted count, so two
            // entries add two lines and none adds nothing.
            for ((sku, magicItemsNum) in billingClientLifecycle.restoredPurchases) {
              purchaseResultText += "\n$sku ${getString(R.string.xd_magic_items_num, magicItemsNum.toString())}"
            }
            AlertDialog.Builder(requireActivity()).apply {
              setMessage(String.format("\u6210\u529f\u6062\u5fa9\u8cfc\u8cb7\uff01%s", purchaseResultText))
              setPositiveButton(R.string.xd_general_confirm) { _, _ -> }
            }.show()
          }
          // No purchase to restore
          1 -> {
            AlertDialog.Builder(requireActivity()).apply {
              setMessage("\u6c92\u6709\u53ef\u6062\u5fa9\u7684\u8cfc\u8cb7\u3002")
              setPositiveButton(R.string.xd_general_confirm) { _, _ -> }
            }.show()
          }
          // Restore failed, e.g. a different Google account
          2 -> {
            AlertDialog.Builder(requireActivity()).apply {
              setMessage("\u6062\u5fa9\u8cfc\u8cb7\u672a\u80fd\u6210\u529f\uff0c\u8acb\u78ba\u5b9a\u4f60\u767b\u5165\u7684 Google\u5e33\u6236 \u8207\u8cfc\u8cb7\u6642\u6240\u4f7f\u7528\u7684 Google\u5e33\u6236\u76f8\u540c\u3002\n\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002")
              setPositiveButton(R.string.xd_general_confirm) { _, _ -> }
            }.show()
          }
          else -> {
            TUtil.logError(
              IAPSubscriptionFragment.TAG,
              "  >> billingViewModel.restoredPurchaseEvent.observe --> undefined action! responseCode: $responseCode"
            )
          }
        }
      }
    )
  }

  /**
   * Does nothing, without feedback, when the fragment is detached or the billing client is not
   * ready.
   */
  private fun restorePurchases() {
    if (!this.isAdded || !billingClientLifecycle.isReady) {
      return
    }
    TUtil.log(IAPSubscriptionFragment.TAG, "restorePurchases()")
    if (!UserManager.isLoggedIn()) {
      AlertDialog.Builder(requireActivity()).apply {
        setMessage(R.string.xd_iap_prompt_for_login)
        setPositiveButton(R.string.xd_general_confirm) { _, _ ->
          val tag = TAG
          // The login-done message carries this fragment's TAG and a restore-flow action name so
          // the login flow can report back after signing in.
          val loginDoneIntent = Intent().apply {
            putExtra(
              "actionMsg",
              AuthenticationFun.LoginDoneMsg("iap_restore_purchase_flow", tag)
            )
          }
          AuthenticationFun.isLoggedInUser(activity, tag, loginDoneIntent)
        }
      }.show()
    } else {
      // The result is delivered through restoredPurchaseEvent.
      billingClientLifecycle.queryToRestorePurchases()
    }
  }

  /**
   * A new adapter is built on each call; when the fragment has no activity the list's adapter is
   * set to null.
   */
  private fun updateAdapter() {
    listView.adapter = activity?.let { MagicItemRecyclerViewAdapter(it, magicItems) }
  }

  private fun updateHeader() {
    // Navigation callback clears the app badge.
    appToolbar.updateNavCb({
      MyInfoManager.getInstance(appToolbar.context).clearAppBadge()
    })

    appToolbar.addMenu(R.menu.menu_magic_store) { menuId: Int ->
      when (menuId) {
        R.id.tnc -> {
          NaviManager.handleUrl(activity, IForumConstant.getLegalUrl(), null, false)
        }
        R.id.restore_purchase -> {
          restorePurchases()
        }
      }
    }

    // The restore entry is removed for the install source that also skips the billing product
    // query.
    if (NWUuidManager.isInstallFromHuaweiAppGallery(appToolbar.context)) {
      appToolbar.toolbarMenu.removeItem(R.id.restore_purchase)
    }
  }

  private fun updateCoinBanner() {
    updateCoinText()

    coinEarnBtn.setOnClickListener {
      // Go back if it is originally from DailyMissionActivity
      val list = requireActivity().callingActivity!!.className.split(".").dropLastWhile { it.isEmpty() }
      val callActivity = list[list.size - 1]
      if (callActivity == "DailyMissionActivity") {
        requireActivity().finish()
      } else {
        NaviManager.viewDailyMission(activity, "magic_shop")
      }
    }

    coinTransaction.setOnClickListener {
      NaviManager.viewCoinsHistory(it.context as Activity)
    }
  }

  private fun updateCoinText() {
    val memberInfo = MyInfoManager.getMemberInfo()
    // Missing member info falls back to "0"; the value is parsed as a Long and grouped by the
    // default locale, so 1234567 shows as 1,234,567 in an English locale.
    val coin = memberInfo?.extcredits2 ?: "0"
    coinText.text = String.format(Locale.getDefault(), "%,d", coin.toLong())
  }

  companion object {
    /**
     * Argument keys read in onCreate.
     */
    const val ARG_UID = "uid"
    const val ARG_USERNAME = "username"

    /**
     * Plain holder pairing a hash string with a rewarded-video config wrapper.
     */
    class RewardedVideoCompleted(
      val hash: String,
      val adConfig: TRewardedVideoConfigWrapper
    )

    class RewardedVideoCompletedErr
  }
}
