/*
 * Supports magic items: checks coin balance against price, classifies items by flag strings and
 * SKU prefix, shows NWDialog alerts, and runs the gift-sending flow. The gift flow starts in
 * showGiftConfirmAlertDialog. On confirm, a model whose purchase is "1" goes through an in-app
 * billing flow first and sends the gift only after that purchase completes; any other model sends
 * at once. sendGift shows a wait dialog and calls the service, and both the success and the error
 * listener close that dialog. Each gift step writes an analytics entry through triggerSendGiftLog,
 * whose id comes from getLogId.
 */
package soldelia.forum.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.ProductDetails
import com.android.volley.Response
import com.android.volley.VolleyError
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.App
import soldelia.forum.app.MagicItemGiftActivity
import soldelia.forum.app.MagicItemStoreActivity
import soldelia.forum.app.MagicMyItemsActivity
import soldelia.forum.app.NWDialog
import soldelia.forum.app.NotificationCenterActivity
import soldelia.forum.app.R
import soldelia.forum.app.ThreadMagicItemsActivity
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.user.AuthenticationFun

/**
 * A utility/helper that contains functions related to Magic Item
 */
class MagicUtil {
    /**
     * Every function lives in the companion and is called statically; the class holds no instance
     * state.
     */
    companion object {
        /**
         * Passed to TPhoneService.newInstance when a gift request is sent.
         */
        private val TAG = "MagicUtil"

        /**
         * Returns whether the user has enough coins to buy [numToBuy] of the [magicItem].
         */
        fun hasEnoughCoins(context: Context?, magicItem: TMagicItem?, numToBuy: Int = 1): Boolean {
            // Stays false when context or item is null, so a missing context counts as not enough
            // coins.
            var hasEnough = false
            if (context != null && magicItem != null) {
                // Missing member info counts as 0 coins, and a missing price counts as 0, so an
                // unpriced item is always affordable. For example, 50 coins, price 20 and numToBuy
                // 3 need 60, so the result is false.
                val numCoins = MyInfoManager.memberInfo?.extcredits2?.toInt() ?: 0
                val price = magicItem.price?.toInt() ?: 0
                hasEnough = numCoins >= (price * numToBuy)
            }
            return hasEnough
        }

        /**
         * Flags are compared with the string "1"; any other value, including a null item or field,
         * gives false.
         */
        fun isCandyPack(magicItem: TMagicItem?) = magicItem?.isCandy == "1"

        fun isDiscussPlusGiftCard(magicItem: TMagicItem?): Boolean {
            // A null item or null sku gives false rather than null.
            return magicItem?.sku?.startsWith("discuss.iap.magic.discuss.plus.") ?: false
        }

        fun isGiftable(magicItem: TMagicItem?) = magicItem?.giftable == "1"

        fun showAlertDialog(
                activity: FragmentActivity?,
                message: String?,
                confirmButtonText: String? = null,
                confirmCallback: NWDialog.OnButtonClicked? = null,
                cancelButtonText: String? = null,
                cancelCallback: NWDialog.OnButtonClicked? = null,
                iconResId: Int? = null,
                dismissTriggerCancelCb: Boolean? = null,
        ) {
            // Returns without showing anything if the activity is unusable or its fragment manager
            // is already destroyed.
            if (AuthenticationFun.isActivityInvalid(activity) || activity!!.supportFragmentManager.isDestroyed) return

            // Without an icon id, the tick drawable is used.
            NWDialog.newInstance(message, iconResId ?: R.drawable.icon_tick).also { alertDialog ->
                alertDialog.setCancelable(true)
                // The confirm text is set even when null, while the cancel text and callbacks are
                // set only when given.
                alertDialog.setConfirmText(confirmButtonText)
                confirmCallback?.run { alertDialog.setCallback(this) }
                cancelButtonText?.let { alertDialog.setCancelText(it) }
                cancelCallback?.run { alertDialog.setCancelCallback(this) }
                // Forwarded only when non-null, so otherwise the dialog keeps its own default.
                dismissTriggerCancelCb?.let { alertDialog.setDismissTriggerCancelCb(it) }
            }.show(activity.supportFragmentManager, "showAlertDialog")
        }

        fun showGiftConfirmAlertDialog(
                activity: FragmentActivity?,
                model: GiftViewModel?,
                sendGiftSuccessCb: (() -> Unit)? = null
        ) {
            val magicItem = model?.magicItem

            // Nothing is shown when the model or its item is missing.
            if (AuthenticationFun.isActivityInvalid(activity) || model == null || magicItem == null) {
                return
            }

            showAlertDialog(
                    activity!!,
                    activity.resources.getString(
                            R.string.xd_redeem_store_purchase_alert_title_confirm_gift,
                            magicItem.name ?: "",
                            model.username
                    ),
                    activity.resources.getString(R.string.xd_general_ok),
                    NWDialog.OnButtonClicked {
                        // Compared through toString, so the value must render exactly as "1" to
                        // take the billing path.
                        if (model.purchase.toString() == "1") {
                            val application = activity.application
                            // If no product details are found, the confirm click does nothing
                            // further: no purchase, no gift and no log.
                            val productDetails: ProductDetails =
                                    BillingUtilities.getProductDetails(application, magicItem.sku)
                                            ?: return@OnButtonClicked
                            (application as App).billingClientLifecycle.launchIapBillingFlow(
                                    productDetails,
                                    { _ ->
                                        sendGift(activity, model, sendGiftSuccessCb)
                                        // The gift is sent only from the billing success callback.
                                        // sendGift just starts the request, so this log is written
                                        // before the server answers.
                                        triggerSendGiftLog(activity, model, "complete_system_buy")
                                    },
                                    { _ ->
                                        triggerSendGiftLog(activity, model, "cancel_system_buy")
                                    }
                            )
                        } else {
                            // Non-purchase gifts skip billing and send right away.
                            sendGift(activity, model, sendGiftSuccessCb)
                        }
                    },
                    activity.resources.getString(R.string.xd_redeem_store_purchase_alert_btn_later),
                    NWDialog.OnButtonClicked {
                        // The "later" button only logs; it does not close the activity.
                        triggerSendGiftLog(activity, model, "cancel_send_gift")
                    },
                    R.drawable.icon_gift
            )
        }

        fun getLogFrom(componentName: ComponentName?, isFromNotiCenter: Boolean = false): String {
            // The notification-center flag overrides the component name entirely.
            val activityName: String? = if (isFromNotiCenter) {
                NotificationCenterActivity.TAG
            } else {
                // This keeps the text after the last dot, e.g.
                // "soldelia.forum.app.MagicItemStoreActivity" becomes "MagicItemStoreActivity".
                // The when below matches it only if the activity's TAG equals that simple name.
                componentName?.className?.split('.')?.last()
            }
            // A null component, or an activity not listed here, maps to an empty string.
            return when (activityName) {
                MagicItemStoreActivity.TAG -> "store"
                MagicMyItemsActivity.TAG -> "backpack"
                ThreadMagicItemsActivity.TAG -> "viewthread"
                NotificationCenterActivity.TAG -> "notification_center"
                MagicItemGiftActivity.TAG -> "profile"
                else -> ""
            }
        }

        /**
         * Builds the error handler for the gift request. It closes the wait dialog, shows the API
         * error alert, logs the failure, and then returns whatever ToastErrorListener's own
         * handling returns.
         */
        private fun getErrorListener(
            activity: FragmentActivity,
            model: GiftViewModel
        ): Response.ErrorListener {
            return object : ToastErrorListener(activity) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    AppUtil.closeWaitDialog()
                    TPhoneServiceBase.apiErrAlert(
                        activity.supportFragmentManager,
                        activity,
                        error,
                        false,
                        null,
                        null,
                        null
                    )
                    // The log id here comes from the one-argument getLogId, so it has no
                    // gift-purchase suffix.
                    ABTestManager.addGeneralLog_MagicItemErr(
                        activity,
                        "magic_card_use_error",
                        null,
                        null,
                        model.uid,
                        "send_gift",
                        getLogId(model.magicItem!!),
                        VolleyErrorHelper.getMessage(error, activity)
                    )
                    return super.handleErrorResponse(error)
                }
            }
        }

        /**
         * For example, id "12" and name "Cake" give "12_Cake"; a null field is formatted as
         * "null".
         */
        fun getLogId(magicItem: TMagicItem): String {
            return "%s_%s".format(magicItem.id, magicItem.name)
        }

        fun getLogId(
            desc: String,
            magicItem: TMagicItem,
            magicItemActivityViewModel: MagicItemActivityViewModel
        ): String {
            var logId = "%s_%s".format(magicItem.id, magicItem.name)
            // The suffix is added only for "magic_card_buy" on giftable items. For example,
            // buyAsGift "1" turns "12_Cake" into "12_Cake_1".
            if ("magic_card_buy" == desc && "1" == magicItem.giftable) {
                logId += "_%s".format(magicItemActivityViewModel.buyAsGift)
            }
            return logId
        }

        private fun sendGift(
                activity: FragmentActivity,
                model: GiftViewModel?,
                sendGiftSuccessCb: (() -> Unit)?
        ) {
            val magicItem = model?.magicItem
            // The guard is repeated because this can run later from the billing callback, when the
            // activity may no longer be valid.
            if (AuthenticationFun.isActivityInvalid(activity) || model == null || magicItem == null) return

            // Either listener closes this wait dialog.
            AppUtil.showWaitDialog(activity)
            TPhoneService.newInstance(TAG).sendGift(
                    getSendGiftSuccessListener(activity, model, sendGiftSuccessCb),
                    getErrorListener(activity, model),
                    magicItem.id,
                    model.uid
            )
        }

        private fun getSendGiftSuccessListener(
                activity: FragmentActivity,
                model: GiftViewModel,
                sendGiftSuccessCb: (() -> Unit)?
        ): Response.Listener<TStatusWrapper> {
            return Response.Listener { response: TStatusWrapper? ->
                AppUtil.closeWaitDialog()
                // Only a status with isSuccess true does anything more. Any other response just
                // closes the wait dialog, with no message and no log.
                if (response != null &&
                        response.status != null &&
                        response.status?.isSuccess == true
                ) {
                    // The caller's callback runs before the log and the success dialog.
                    sendGiftSuccessCb?.invoke()
                    triggerSendGiftLog(activity, model, "complete_send_gift")
                    // Both buttons set RESULT_OK and finish the activity. The final true is passed
                    // as dismissTriggerCancelCb together with the cancel callback.
                    showAlertDialog(
                            activity,
                            activity.resources?.getString(R.string.xd_redeem_store_purchase_alert_title_gift_success),
                            activity.resources?.getString(R.string.xd_general_ok),
                            NWDialog.OnButtonClicked {
                                activity.setResult(Activity.RESULT_OK)
                                activity.finish()
                            },
                            null,
                            NWDialog.OnButtonClicked {
                                activity.setResult(Activity.RESULT_OK)
                                activity.finish()
                            },
                            null,
                            true
                    )
                }
            }
        }

        private fun triggerSendGiftLog(
            activity: FragmentActivity,
            model: GiftViewModel?,
            actionId: String
        ) {
            val magicItem = model?.magicItem
            if (AuthenticationFun.isActivityInvalid(activity) || model == null || magicItem == null) return
            // A fresh view model is used only to carry buyAsGift into getLogId.
            val magicItemActivityViewModel = MagicItemActivityViewModel()
            // A purchased gift sets buyAsGift to "1" and passes "1" as the last log argument;
            // otherwise that argument is null.
            val purchase = "1" == model.purchase.toString()
            if (purchase) {
                magicItemActivityViewModel.buyAsGift = "1"
            }
            // logDes is both the log description and the desc that getLogId checks, so the
            // buyAsGift suffix appears only when logDes is "magic_card_buy".
            val logDes = model.logDes
            ABTestManager.addGeneralLog_MagicItem(
                activity,
                logDes,
                null,
                null,
                model.uid,
                model.logFromPage,
                getLogId(logDes, magicItem, magicItemActivityViewModel),
                actionId,
                if (purchase) "1" else null
            )
        }
    }

}
