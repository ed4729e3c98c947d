/*
 * Displays each subscribed plan as a card in a RecyclerView, with rows for name, platform, expiry
 * date and status, plus one action row. onBindViewHolder first stores per-row state on the
 * ViewHolder: the 1-based position, whether to number rows, whether the plan is a promotional one,
 * and whether a device purchase matches the plan's transaction. The update helpers then read that
 * state. The action row runs one of three flows: a "later" alert for promotional plans,
 * resubscribe for plans whose auto-renew status is "0", or manage, which reloads member info
 * first. Resubscribe and manage both end in openPlayStoreSubscriptions when the purchase matches,
 * and in an error alert otherwise.
 */
package soldelia.forum.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.billing.BillingClientLifecycle
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.databinding.FragmentIapSubscribedPlanBinding
import soldelia.forum.app.databinding.FragmentIndicatorBinding
import soldelia.forum.app.databinding.FragmentRowItemBinding
import soldelia.forum.dto.BillingProductDetails
import soldelia.forum.dto.TMemberWrapper
import soldelia.forum.dto.TSubscribedPlan
import soldelia.forum.util.AppUtil
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.user.AuthenticationFun

/**
 * subscribedPlans is only read by index, never changed. getSubscribedPlans is called when a reload
 * finds the subscription no longer active, so the owner can supply a fresh list. When
 * billingClientLifecycle is null, the safe calls skip the purchase match during binding and every
 * error alert.
 */
class IapSubscribedPlansRecyclerViewAdapter(
    private val billingClientLifecycle: BillingClientLifecycle?,
    private val subscribedPlans: List<TSubscribedPlan>,
    val getSubscribedPlans: () -> Unit
) : RecyclerView.Adapter<IapSubscribedPlansRecyclerViewAdapter.ViewHolder>() {
    private val TAG = "IapSubscribedPlansRecyclerViewAdapter"

    /**
     * The var fields are rewritten by onBindViewHolder before the update helpers run. Click
     * listeners capture the holder, so they read the values from its latest bind.
     */
    inner class ViewHolder(binding: FragmentIapSubscribedPlanBinding) : RecyclerView.ViewHolder(binding.root) {
        val planName: FragmentRowItemBinding = binding.planName
        val planPlatform: FragmentRowItemBinding = binding.planPlatform
        val planDate: FragmentRowItemBinding = binding.planDate
        val planActionWrap: LinearLayout = binding.planActionWrap
        val planActionIndicator: FragmentIndicatorBinding = binding.planActionIndicator
        val planAction: FragmentRowItemBinding = binding.planAction
        val planIndicator: FragmentIndicatorBinding = binding.planIndicator
        var showPos: Boolean = false
        var pos: Int = 0
        var isPromoteCode = false
        var allowManage = false
    }

    /**
     * Reloads member info before acting, so the decision rests on a fresh subscription status. A
     * failed reload shows an alert and stops. If the reload shows no active subscription, the list
     * is refreshed. Otherwise the store page opens only when allowManage is true.
     */
    private fun managePlan(holder: ViewHolder) {
        val context = holder.planAction.rowItemWrap.context
        MyInfoManager.getInstance(context).reload(object :
            MyInfoManager.Callbacks {
            override fun onSyncDone(success: Boolean, response: TMemberWrapper?, error: VolleyError?) {
                if(context == null) {
                    return
                }
                if (!success) {
                    TUtil.logError(
                        IAPSubscriptionFragment.TAG,
                        "startSubscribedPlatformCheck() ERROR"
                    )
                    // MyInfoManager.reload(...) error.
                    billingClientLifecycle?.showErrorAlertMsg(
                        "\u672a\u80fd\u9032\u884c\u6216\u7ba1\u7406\u8a02\u95b1\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(UN03)",
                        "startSubscribedPlatformCheck()", false, null, null
                    )
                    return
                }
                TUtil.log(
                    IAPSubscriptionFragment.TAG,
                    "startSubscribedPlatformCheck() API IAP subscription status sync DONE"
                )
                // An inactive subscription after a successful sync means the card is stale, so the
                // list is refetched instead of opening the store.
                if (!MyInfoManager.getInstance(context).isIapSubscribed) {
                    TUtil.logError(
                        IAPSubscriptionFragment.TAG,
                        "  >> startSubscribedPlatformCheck() the IAP subscription is expired, refresh to update UI now..."
                    )
                    getSubscribedPlans.invoke()
                } else {
                    if(holder.allowManage) {
                        openPlayStoreSubscriptions(context)
                    } else {
                        billingClientLifecycle?.showErrorAlertMsg(
                            "\u5982\u8981\u7ba1\u7406\u8a02\u95b1\uff0c\u8acb\u524d\u5f80\u9078\u7528\u7684\u652f\u4ed8\u5e73\u53f0\u8a2d\u5b9a\u9801\u9762\u3002\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(DS02)",
                            "startSubscribedPlatformCheck()", false, null, null
                        )
                    }
                }
            }
        }, "%s::startSubscribedPlatformCheck".format(IAPSubscriptionFragment.TAG))
    }

    /**
     * Opens the store's subscription page only if the current purchases include a Google Play
     * subscription for the fixed product id. Otherwise it shows an account-mismatch alert.
     */
    internal fun openPlayStoreSubscriptions(context: Context) {
        val purchases = billingClientLifecycle?.purchases?.value
        if(BillingUtilities.deviceHasGooglePlaySubscription(purchases, "discuss.plus.android")) {
            // The fixed product id fills the sku parameter and this app's package name fills the
            // package parameter.
            val URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s".format(
                "discuss.plus.android",
                context.packageName
            )
            TUtil.log(
                IAPSubscriptionFragment.TAG,
                "billingViewModel.openPlayStoreSubscriptionsEvent.observe --> Viewing subscriptions on the Google Play Store, url:>$URL"
            )
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(URL))

            // Targets the package com.android.chrome first. If startActivity throws, for example
            // because no such app can handle the intent, the package is cleared and the system
            // picks any handler.
            try {
                intent.setPackage("com.android.chrome")
                context.startActivity(intent) // With Chrome
            } catch (e: Exception) {
                intent.setPackage(null)
                context.startActivity(intent) // With any web browser
                e.printStackTrace()
            }
        } else {
            billingClientLifecycle?.showErrorAlertMsg(
                "\u8acb\u78ba\u5b9a\u4f60\u767b\u5165\u7684 Google \u5e33\u6236\u8207\u8cfc\u8cb7\u6642\u6240\u4f7f\u7528\u7684 Google \u5e33\u6236\u76f8\u540c\u3002\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(DS03)",
                "openPlayStoreSubscriptions()", false, null, null
            )
        }
    }

    /**
     * Unlike managePlan, this goes straight to allowManage with no reload first.
     */
    private fun resubscribePlan(holder: ViewHolder) {
        if(holder.allowManage) {
            openPlayStoreSubscriptions(holder.planAction.rowItemWrap.context)
        } else {
            billingClientLifecycle?.showErrorAlertMsg(
                "\u5982\u8981\u7ba1\u7406\u8a02\u95b1\uff0c\u8acb\u524d\u5f80\u9078\u7528\u7684\u652f\u4ed8\u5e73\u53f0\u8a2d\u5b9a\u9801\u9762\u3002\u5982\u9700\u5354\u52a9\uff0c\u8acb\u806f\u7d61\u6211\u5011\u3002(DS02)",
                "startSubscribedPlatformCheck()", false, null, null
            )
        }
    }

    /**
     * The Bundle sets "cancelable" to false, so the dialog is built with that option before it is
     * shown.
     */
    private fun subscribePlanLater(activity: FragmentActivity) {
        val message = activity.resources.getString(R.string.xd_iap_subdetails_action_later_alert)
        val setupBundle = Bundle().also {
            it.putBoolean("cancelable", false)
        }
        AuthenticationFun.showAuthAlertDialog( activity, message, true, setupBundle )
    }

    /**
     * Picks the action text and click handler in a fixed order. isPromoteCode wins first, then an
     * autoRenewStatus of exactly "0", and anything else falls through to manage.
     */
    private fun updatePlanAction(holder: ViewHolder, plan: TSubscribedPlan) {
        // Visibility is set on every bind because holders are reused across rows.
        holder.planActionWrap.visibility = View.VISIBLE
        holder.planAction.rowItemDescWrap.visibility = View.GONE
        holder.planAction.rowItemIcon.visibility = View.VISIBLE
        if (holder.isPromoteCode) {
            holder.planAction.rowItemTitle.text =
                holder.planAction.rowItemTitle.resources.getString(R.string.xd_iap_subdetails_action_later)
            holder.planAction.rowItemWrap.setOnClickListener {
                ABTestManager.addGeneralLog_SubscriptionDetails(it.context, "subscribe_later")
                subscribePlanLater(it.context as FragmentActivity)
            }
        } else if ("0" == plan.autoRenewStatus) {
            val sku = plan.sku
            // Uses the application-wide instance instead of the constructor field. The local name
            // shadows the field, so this branch works even when the adapter was given null.
            val billingClientLifecycle = BillingClientLifecycle.getInstance((holder.planAction.rowItemTitle.context as Activity).application)
            val apiSubscriptionSkuDetailsList = billingClientLifecycle.apiSubscriptionSkuDetails.value
            var subInfoTitle = ""
            var subDurationInMonth = ""
            var targetApiSub: BillingProductDetails? = null
            // Takes the first API entry whose fullSkuId equals the plan's sku. Its title and
            // duration stay empty when nothing matches or the list isn't loaded.
            if (apiSubscriptionSkuDetailsList != null) {
                for (apiSubscriptionSkuDetails in apiSubscriptionSkuDetailsList) {
                    if (sku == apiSubscriptionSkuDetails.fullSkuId) {
                        subInfoTitle = apiSubscriptionSkuDetails.phTitle
                        subDurationInMonth = apiSubscriptionSkuDetails.duration
                        targetApiSub = apiSubscriptionSkuDetails
                        break
                    }
                }
            }
            val playStoreSubSkuDetailsList = billingClientLifecycle.skusWithProductDetails.value
            if (playStoreSubSkuDetailsList != null) {

                for (playStoreSubSkuDetails in playStoreSubSkuDetailsList) {
                    // skuId is reset for each product, so the outer break fires only once this
                    // product yields a match.
                    var skuId = ""

                    for (subscriptionOfferDetails in playStoreSubSkuDetails.subscriptionOfferDetails.orEmpty()) {
                        // Store offers are keyed as "productId:basePlanId". For example, product
                        // "plus" with base plan "yearly" matches the sku "plus:yearly".
                        if( sku == "${playStoreSubSkuDetails.productId}:${subscriptionOfferDetails.basePlanId}") {
                            // Reads only the first pricing phase, so an empty phase list throws
                            // here.
                            val formattedPriceStr = BillingUtilities.getFormattedPriceStr(subscriptionOfferDetails.pricingPhases.pricingPhaseList.get(0))
                            // The duration in months comes from the matched API entry and falls
                            // back to 0.0f when it is empty or can't be parsed.
                            val formattedAvgPriceStr = BillingUtilities.getFormattedAvgPriceStr(
                                BillingUtilities.getCurrencyPattern(formattedPriceStr),
                                BillingUtilities.getPriceFloat(formattedPriceStr),
                                NumberUtil.parseFloat(subDurationInMonth, 0.0f)
                            )
                            // Fill the average price into the title's {PH} placeholder
                            subInfoTitle = subInfoTitle.replace("{PH}", formattedAvgPriceStr!!)
                            skuId = "${playStoreSubSkuDetails.productId}:${subscriptionOfferDetails.basePlanId}"
                            // Writes the matched store product and offer onto the API entry object
                            // held in the LiveData. Later readers of that list see these fields
                            // filled.
                            targetApiSub?.storeProductDetails = playStoreSubSkuDetails
                            targetApiSub?.storeSubscriptionOfferDetails = subscriptionOfferDetails
                            break
                        }
                    }

                    // Stops scanning products after the first match.
                    if( sku == skuId ) {
                        break;
                    }
                }
            }
            // The title is appended only when it is a valid string, prefixed by a full-width
            // colon. An empty title leaves just the resource text.
            holder.planAction.rowItemTitle.text = holder.planAction.rowItemTitle.resources.getString(
                R.string.xd_iap_subdetails_action_resubscribe, if(AppUtil.isValidStr(subInfoTitle)) "：$subInfoTitle" else ""
            )
            holder.planAction.rowItemWrap.setOnClickListener {
                ABTestManager.addGeneralLog_SubscriptionDetails(it.context, "resubscribe")
                resubscribePlan(holder)
            }
        } else {
            holder.planAction.rowItemTitle.text =
                holder.planAction.rowItemTitle.resources.getString(R.string.xd_iap_action_mgmt)
            holder.planAction.rowItemWrap.setOnClickListener {
                ABTestManager.addGeneralLog_SubscriptionDetails(it.context, "manage")
                managePlan(holder)
            }
        }
    }

    /**
     * The plan's status text is placed beside the expiry date and hidden when it isn't a valid
     * string.
     */
    private fun updatePlanDate(holder: ViewHolder, plan: TSubscribedPlan) {
        holder.planDate.rowItemTitle.text =
            holder.planDate.rowItemTitle.resources.getString(R.string.xd_iap_subdetails_date)
        var planStatus = plan.planStatus
        holder.planDate.rowItemDescExtra.text = planStatus
        holder.planDate.rowItemDescExtra.visibility = if(AppUtil.isValidStr(planStatus)) View.VISIBLE else View.GONE
        holder.planDate.rowItemDesc.text = plan.expiryDateStr
    }

    /**
     * Both indicators get the same tint on every bind.
     */
    private fun updatePlanIndicators(holder: ViewHolder) {
        holder.planActionIndicator.indicator.backgroundTintList = AppCompatResources.getColorStateList(
            holder.planActionIndicator.indicator.context,
            R.color.subscribed_plans_background
        )
        holder.planIndicator.indicator.backgroundTintList = AppCompatResources.getColorStateList(
            holder.planIndicator.indicator.context,
            R.color.subscribed_plans_background
        )
    }

    private fun updatePlanName(holder: ViewHolder, plan: TSubscribedPlan) {
        // The position is built into the format string itself. With three plans, the second row
        // reads as the plan label followed by "(2)", and a single plan shows the label alone.
        holder.planName.rowItemTitle.text =
            "%s${ if(holder.showPos) "(${holder.pos})" else ""}".format(
                holder.planName.rowItemTitle.resources.getString(R.string.xd_iap_subdetails_plan)
            )
        holder.planName.rowItemDesc.text = plan.planName
    }

    private fun updatePlanPlatform(holder: ViewHolder, plan: TSubscribedPlan) {
        holder.planPlatform.rowItemTitle.text =
            holder.planPlatform.rowItemTitle.resources.getString(R.string.xd_iap_subdetails_platform)
        holder.planPlatform.rowItemDesc.text = plan.platform
    }

    override fun getItemCount() = subscribedPlans.size

    /**
     * The holder state must be set before the update helpers run, because updatePlanName reads pos
     * and showPos and updatePlanAction reads isPromoteCode and allowManage.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = subscribedPlans[position]
        holder.pos = position + 1
        holder.showPos = (subscribedPlans.size > 1)
        // A platformType of exactly "discuss" marks the plan as promotional and selects the
        // "later" action.
        holder.isPromoteCode = "discuss" == item.platformType
        val purchases = billingClientLifecycle?.purchases?.value
        if (purchases != null) {
            // allowManage is overwritten on each purchase and the loop breaks on the first orderId
            // equal to the plan's transactionId. So with a non-null list, it ends true only when
            // some purchase matches.
            for (purchase in purchases) {
                holder.allowManage = purchase.orderId == item.transactionId
                if(holder.allowManage) {
                    break
                }
            }
        }
        updatePlanName(holder, item)
        updatePlanPlatform(holder, item)
        updatePlanDate(holder, item)
        updatePlanAction(holder, item)
        updatePlanIndicators(holder)
    }

    /**
     * attachToParent is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            FragmentIapSubscribedPlanBinding.inflate(inflater, parent, false)
        )
    }
}
