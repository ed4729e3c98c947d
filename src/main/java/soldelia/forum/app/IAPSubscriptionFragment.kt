/*
 * Shows subscription plans or the current subscription status, and starts purchases and restores
 * through a shared BillingClientLifecycle. onViewCreated subscribes to product, purchase and
 * restore events. A product update schedules showSkusView, which merges store ProductDetails with
 * API plan entries into rows for SkusListAdapter. An active or pending purchase switches the page
 * to showStatusView. After each view change, updateActionButton rebuilds the action button and the
 * toolbar menu. Purchase and restore first run a login check that carries an action tag, and the
 * resulting sticky LoginDoneMsg is matched by that tag in onEventMainThread to resume the flow.
 */
package soldelia.forum.app

import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.bumptech.glide.Glide
import com.google.common.collect.ImmutableList
import de.greenrobot.event.EventBus
import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.ab_test.ABTest_Discuss
import soldelia.forum.app.billing.BillingClientLifecycle
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.billing.BillingViewModel
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.app.databinding.FragmentIapSubscriptionBinding
import soldelia.forum.app.databinding.ViewIabShowSkusBinding
import soldelia.forum.app.databinding.ViewIabShowStatusBinding
import soldelia.forum.dto.BillingPageContent
import soldelia.forum.dto.BillingProductDetails
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.ConfigCheckManager
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.MyInfoManager
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.common.AnimUtil
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager
import java.util.ArrayList
import java.util.HashMap

// Use the [IAPSubscriptionFragment.newInstance] factory method to
// create an instance of this fragment.
class IAPSubscriptionFragment : BaseFragment() {
    /**
     * These bindings exist only between onCreateView and onDestroyView, and the non-null getters
     * below throw outside that window. That is why every UI method first checks isAdded and
     * _binding.
     */
    private var _binding: FragmentIapSubscriptionBinding? = null
    private var _bindingShowSkus: ViewIabShowSkusBinding? = null
    private var _bindingShowStatus: ViewIabShowStatusBinding? = null
    private val binding get() = _binding!!
    private val bindingShowSkus get() = _bindingShowSkus!!
    private val bindingShowStatus get() = _bindingShowStatus!!

    /**
     * Lists plan cards and holds the single selected plan. Each bind compares its item with
     * selectedItem using ==, so moving the selection needs the full rebind that setSelected
     * performs.
     */
    class SkusListAdapter(
        context: Context?,
        mItems: List<BillingProductDetails>?,
        fromDesign: String,
        onItemClickListener: OnItemClickListener
    ) : RecyclerView.Adapter<SkusListAdapter.ItemViewHolder>() {

        /**
         * Holds one card's views and the item last bound to it. The holder is its own click
         * listener, so a tap always reports the plan the card shows at that moment.
         */
        inner class ItemViewHolder(itemView: View, listener: OnItemClickListener) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
            val cardView: CardView = itemView.findViewById(R.id.cardView)
            val tvSkuSubject: TextView = itemView.findViewById(R.id.tvSkuSubject)
            val tvSkuDesc: TextView = itemView.findViewById(R.id.tvSkuDesc)
            val tvPriceLabel: TextView = itemView.findViewById(R.id.tvPriceLabel)
            val imgSelected: View = itemView.findViewById(R.id.imgSelected)
            val listener: OnItemClickListener? = listener
            /**
             * Assigned on every bind. onClick reads it, so it relies on bind having run for this
             * holder.
             */
            lateinit var dataItem: BillingProductDetails

            fun bind(item: BillingProductDetails) {
                dataItem = item

                // Passing the whole name as the tag makes indexOf return 0, so the entire name is
                // bold.
                decoTextViewWithTypefaceStyle(tvSkuSubject, dataItem.basePlanName, dataItem.basePlanName, Typeface.BOLD)
                // Longer names get a smaller size in sp. An 18-character name uses 16, a
                // 15-character name uses 18, and a 13-character name uses 20.
                tvSkuSubject.textSize = if (dataItem.basePlanName.length >= 18)
                    16f
                else if (dataItem.basePlanName.length >= 14)
                    18f
                else
                    20f

                // When there is no description the row is removed with GONE rather than left as
                // empty space.
                if (AppUtil.isValidStr(dataItem.basePlanDesc)) {
                    tvSkuDesc.text = dataItem.basePlanDesc
                    tvSkuDesc.visibility = View.VISIBLE
                }
                else {
                    tvSkuDesc.visibility = View.GONE
                }

                val ctl = tvPriceLabel
                if (AppUtil.isValidStr(dataItem.priceLabel)) {
                    // The first two characters get a fixed 12dp size, converted to pixels because
                    // the int AbsoluteSizeSpan constructor takes pixels. The rest of the label
                    // keeps the view's own size.
                    val contentSp = SpannableString(dataItem.priceLabel)
                    contentSp.setSpan(
                        AbsoluteSizeSpan(TUtil.convertDipToPx(ctl.context, 12f)),
                        0, 2,
                        0)
                    ctl.text = contentSp

                    // Only "orange" and "green" map to a badge background. Any other value passes
                    // 0, and setBackgroundResource(0) removes the background.
                    val resLabelBg = if (dataItem.phLabelColor == "orange")
                        R.drawable.bg_iap_round_orange_big
                    else if (dataItem.phLabelColor == "green")
                        R.drawable.bg_iap_round_green_big
                    else
                        0
                    ctl.setBackgroundResource(resLabelBg)
                    ctl.visibility = View.VISIBLE
                }
                else {
                    ctl.visibility = View.GONE
                }

                // Both branches set the tick and the card background, because a recycled view
                // still shows the state of the item it held before.
                if (selectedItem == dataItem) {
                    imgSelected.visibility = View.VISIBLE
                    cardView.setBackgroundResource(R.drawable.bg_iap_card_view_selected)
                }
                else {
                    imgSelected.visibility = View.GONE
                    cardView.setBackgroundResource(R.drawable.bg_iap_card_view_normal)
                }
            }

            /**
             * Updates selectedItem only when a listener exists. The fragment's listener then calls
             * setSelected, which redraws every row.
             */
            override fun onClick(v: View) {
                if (listener != null) {
                    selectedItem = dataItem
                    listener.OnProductDetailsItemClick(dataItem)
                }
            }

            /**
             * Returning false leaves the long press unconsumed.
             */
            override fun onLongClick(v: View): Boolean {
                return false
            }

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }
        }

        /**
         * Ids returned by getItemViewType and read by onCreateViewHolder to pick the cell layout.
         */
        var CELL_SIMPLE = 0
            private set
        val CELL_NORMAL = 1
        /**
         * A null list becomes an empty one, so getItemCount and getItem never see null.
         */
        var mItems: List<BillingProductDetails> = mItems ?: ArrayList(0)
        val mOnItemClickListener: OnItemClickListener = onItemClickListener

        // Pre-select the last plan for designs that purchase immediately, otherwise the first one
        var selectedItem: BillingProductDetails? = if (this.mItems.size > 0) {
            // For example, with three plans and a design that purchases immediately, index 2
            // starts selected. Otherwise index 0 is selected, and with no plans nothing is. A null
            // context skips the design check, so the first plan is chosen.
            if (context != null
                && isValidDesignForPurchaseImmediately(context, fromDesign)
            ) {
                this.mItems[this.mItems.size - 1]
            }
            else {
                this.mItems[0]
            }
        }
        else {
            null
        }

        /**
         * Empties the list but leaves selectedItem unchanged.
         */
        fun clear() {
            mItems = ArrayList(0)
            notifyDataSetChanged()
        }

        /**
         * Throws for a position outside mItems, like any List index.
         */
        fun getItem(position: Int): BillingProductDetails {
            return mItems[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // Follows getItemViewType, so only the "one-month" plan uses the simple cell.
            val layoutRes = if (viewType == CELL_SIMPLE)
                R.layout.cell_iap_sku_simple
            else
                R.layout.cell_iap_sku_normal
            val itemView = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return ItemViewHolder(itemView, mOnItemClickListener)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        /**
         * The cell type depends on the base plan id alone: "one-month" gives CELL_SIMPLE (0), and
         * any other id gives CELL_NORMAL (1).
         */
        override fun getItemViewType(position: Int): Int {
            return if (getItem(position).basePlanId == "one-month") {
                CELL_SIMPLE
            }
            else {
                CELL_NORMAL
            }
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        /**
         * Redraws every row, because both the previously selected row and the new one must change
         * their look.
         */
        fun setSelected(product: BillingProductDetails?) {
            selectedItem = product
            notifyDataSetChanged()
        }
    }

    /**
     * Created anew by each showSkusView call. generalLogEvent checks isInitialized before reading
     * it.
     */
    lateinit var skusListAdapter: SkusListAdapter
    /**
     * The pending delayed showSkusView, kept so that a newer product update can cancel it before
     * it runs.
     */
    var showSkusViewAction: Runnable? = null
    /**
     * Read from arguments in onCreate. It switches the toolbar icon and the tracking ref, decides
     * whether intro is logged in showSkusView, and blocks the resume of a saved selection there.
     */
    var isModal = false
    /**
     * Recomputed for each product in populateCombinedSkuDetailsList, so the last product processed
     * decides the titles, button text, price phase and log suffix.
     */
    private var shouldShowAsFreeTrial = false
    /**
     * Design name from arguments. An empty value makes getTrRef fall back to "modal_view" or "my",
     * and turns off the immediate purchase.
     */
    var fromDesign: String = ""
    /**
     * Lets the automatic purchase in showSkusView fire at most once per fragment instance, however
     * often the list is redrawn.
     */
    var triggeredPurchaseImmediately = false
    /**
     * Tracks the visible argument of the last showLoadingView call that found a view.
     */
    var isInitLoading = true

    /**
     * EXPT58 variant, set only in the discuss app. Variant B swaps which price goes into the plan
     * title and which into the description.
     */
    var discussExpt58Variant: String? = null

    /**
     * Current page state used in tracking. updateTrState sets it to "intro", "subscribed" or
     * "pending".
     */
    lateinit var trState: String

    /**
     * Builds the tracking ref. The register design gives "modal_view_register_" plus the
     * lowercased EXPT59 variant, and any other design d gives "promo_popup_d", so "abc" gives
     * "promo_popup_abc". With no design the result is "modal_view" when modal and "my" otherwise.
     * It uses requireContext, so the fragment must be attached.
     */
    private fun getTrRef(): String {
        return if (AppUtil.isValidStr(fromDesign)) {
            if (fromDesign == SubscriptionPromoteDesign.REGISTER.design)
                String.format(
                    "modal_view_register_%s",
                    ABTestManager.getVariant(ABTestManager.getInstance(requireContext()).getShowPattern(ABTest_Discuss.EXPT59)).lowercase()
                )
            else
                String.format("promo_popup_%s", fromDesign)
        }
        else if (isModal)
            "modal_view"
        else
            "my"
    }

    private fun updateTrState(state: String) {
        trState = state
    }

    /**
     * Sends an event through billingClientLifecycle.trackEvent. A null trState falls back to the
     * current page state. Only in the intro state with no trDetail are "back" and "faq" events
     * given a plan detail: duration "6" gives "plan_6", or "plan_6|free_trial" in free trial mode.
     * Any intro event without trDetail is dropped entirely while the adapter does not exist yet.
     */
    fun generalLogEvent(trState: String? = null, tr_detail: String, trDetail: String? = null) {
        var trStateVar = trState
        var trDetailVar = trDetail
        if (trStateVar == null) {
            trStateVar = this.trState
        }
        if (trDetailVar == null && "intro" == trStateVar) {
            if (!::skusListAdapter.isInitialized) {
                return
            }
            if ("back" == tr_detail || "faq" == tr_detail) {
                // Side effect: this fills the fragment's selectedProduct from the adapter, and
                // startBillingFlow and the resume check in showSkusView read that same field
                // later.
                if (this.selectedProduct == null) {
                    selectedProduct = skusListAdapter.selectedItem
                }
                if (selectedProduct != null) {
                    trDetailVar = String.format(
                        "plan_%s",
                        selectedProduct?.duration
                    )
                    if (shouldShowAsFreeTrial) {
                        trDetailVar += "|free_trial"
                    }
                }
            }
        }
        billingClientLifecycle.trackEvent(getTrRef(), trStateVar, tr_detail, trDetailVar)
    }

    /**
     * Outside the discuss app the variant stays null, so the non-B layout of title and description
     * is used.
     */
    private fun initABTest() {
        if (AppUtil.isDiscussApp()) {
            discussExpt58Variant = ABTestManager.getInstance(requireContext()).getShowPattern(ABTest_Discuss.EXPT58)
            TUtil.log(
                "FA",
                "  >> initABTest() discussExpt58Variant [" + discussExpt58Variant + "]"
            )
        }
    }

    //-----------------------------------------------Billing----------------------------------------//
    interface OnItemClickListener {
        /**
         * The fragment's implementation stores the plan as selectedProduct and pushes it back into
         * the adapter.
         */
        fun OnProductDetailsItemClick(product: BillingProductDetails?)
    }

    /**
     * Assigned twice: from BillingClientLifecycle.getInstance in onCreate, then from the App
     * instance in onViewCreated. The second value is the one all view code uses.
     */
    lateinit var billingClientLifecycle: BillingClientLifecycle

    lateinit var billingViewModel: BillingViewModel
    /**
     * Latest store product list taken from skusUpdateEvent. When it is null or empty, showSkusView
     * stops early and updateActionButton disables the subscribe button.
     */
    var storeProductDetailsList: List<ProductDetails>? = ArrayList()
    /**
     * Plan picked by a tap, taken from the adapter's default, or kept from an earlier flow. It is
     * cleared when a purchase becomes active or pending, and after a resumed purchase is clicked
     * in showSkusView.
     */
    var selectedProduct: BillingProductDetails? = null

    /**
     * Opens the subscription details page.
     */
    private fun startActionForDetails() {
        // Logs the "entry" event for subscription details, then opens the details page with the
        // host activity.
        if (isAdded && _binding != null) {
            TUtil.log(TAG, "startActionForDetails()")

            ABTestManager.addGeneralLog_SubscriptionDetails(context, "entry")
            NaviManager.viewIapSubscriptionDetails(activity)
        }
    }

    /**
     * Builds three fixed plans of 12, 6 and 1 months. Reading it also writes them into
     * apiSubscriptionSkuDetails, which changes shared billing state and means the final filter in
     * populateCombinedSkuDetailsList accepts these ids.
     */
    @Deprecated("For debug use ONLY")
    private val dummySkuDetailsMap: HashMap<String, BillingProductDetails>
        get() {
            val map = HashMap<String, BillingProductDetails>()

            // Dummy display
            val planItems1 = BillingProductDetails()
            planItems1.productId = "discuss.plus.android"
            planItems1.basePlanId = "one-month"
            planItems1.fullSkuId = BillingUtilities.getFullSkuId(
                planItems1.productId,
                planItems1.basePlanId
            )
            // phTitle, phMessage and phLabel are templates whose {PH} is replaced with store
            // prices. For every plan matched in the store list, the merge overwrites basePlanName,
            // basePlanDesc and, when a savings text exists, priceLabel.
            planItems1.phTitle = "{PH}/月[T]"
            planItems1.phMessage = "每月自動續期"
            planItems1.phLabel = ""
            planItems1.phLabelColor = ""
            planItems1.duration = "1"
            planItems1.basePlanName = "HK$30/月"
            planItems1.basePlanDesc = "每月自動續期"
            planItems1.priceLabel = ""

            val planItems2 = BillingProductDetails()
            planItems2.productId = "discuss.plus.android"
            planItems2.basePlanId = "six-months"
            planItems2.fullSkuId = BillingUtilities.getFullSkuId(
                planItems2.productId,
                planItems2.basePlanId
            )
            planItems2.phTitle = "{PH}/月[T]"
            planItems2.phMessage = "6個月{PH} | 自動續期"
            planItems2.phLabel = "節省{PH}"
            planItems2.phLabelColor = "orange"
            planItems2.duration = "6"
            planItems2.basePlanName = "HK$28/月"
            planItems2.basePlanDesc = "6個月HK$170 | 自動續期"
            planItems2.priceLabel = ""

            val planItems3 = BillingProductDetails()
            planItems3.productId = "discuss.plus.android"
            planItems3.basePlanId = "twelve-months"
            planItems3.fullSkuId = BillingUtilities.getFullSkuId(
                planItems3.productId,
                planItems3.basePlanId
            )
            planItems3.phTitle = "{PH}/月[T]"
            planItems3.phMessage = "一年{PH} | 自動續期"
            planItems3.phLabel = "節省{PH}"
            planItems3.duration = "12"
            planItems3.phLabelColor = "green"
            planItems3.basePlanName = "HK$25/月"
            planItems3.basePlanDesc = "一年HK$303 | 自動續期"
            planItems3.priceLabel = ""

            // The order 12, 6, 1 becomes the order of the rows, because the merge's final filter
            // walks this list.
            val skusListMu = mutableListOf(planItems3, planItems2, planItems1)
            billingClientLifecycle.apiSubscriptionSkuDetails.value = skusListMu
            map[BillingUtilities.getFullSkuId(
                "discuss.plus.android",
                "twelve-months"
            )] = planItems3
            map[BillingUtilities.getFullSkuId(
                "discuss.plus.android",
                "six-months"
            )] = planItems2
            map[BillingUtilities.getFullSkuId(
                "discuss.plus.android",
                "one-month"
            )] = planItems1

            return map
        }

    /**
     * Indexes API plan entries by fullSkuId. Entries with an empty id are skipped, and a repeated
     * id keeps the last entry. With no API entries it falls back to the dummy plans and logs an
     * error.
     */
    private fun popluateSkuDetailsMap(): Map<String, BillingProductDetails> {
        var data: HashMap<String, BillingProductDetails> =
            HashMap<String, BillingProductDetails>()
        if (AppUtil.isValidList(billingClientLifecycle.apiSubscriptionSkuDetails.value)) {
            for (item in billingClientLifecycle.apiSubscriptionSkuDetails.value.orEmpty()) {
                if (AppUtil.isValidStr(item.fullSkuId)) {
                    data[item.fullSkuId] = item
                }
            }
            TUtil.log(
                TAG,
                "    >> popluateSkuDetailsMap() use API data for UI SKU details [total items: " + data.size + "]"
            )
        }
        else {
            // Dummy display
            data = dummySkuDetailsMap
            TUtil.logError(
                TAG,
                "    >> popluateSkuDetailsMap() use DUMMY data for UI SKU details [Map items: " + data.size + "]"
            )
        }
        return data
    }

    /**
     * Joins store products with API plan entries. For each supported product that has offers,
     * every supported offer is looked up by productId plus basePlanId. A match receives the store
     * objects, the formatted price, the average price and the savings text, and unmatched offers
     * are dropped. The map values are the API list's own objects, so those entries are changed in
     * place. The result is finally ordered by apiSubscriptionSkuDetails.
     */
    private fun populateCombinedSkuDetailsList(
        skusDetailsList: List<ProductDetails>,
        skusDetailsMap: Map<String, BillingProductDetails>
    ): List<BillingProductDetails> {
        val data: MutableList<BillingProductDetails> = ArrayList()

        // An empty store list yields no plans, before any free trial recomputation.
        if (!AppUtil.isValidList(skusDetailsList)) {
            return ArrayList()
        }

        // Price of the one-month plan. It is the reference for every plan's savings text.
        val onemonthPrice = BillingUtilities.getBasePriceFloat(
            "one-month",
            skusDetailsList
        )

        val allowFreeTrial = BillingUtilities.isFeatureAllowFreeTrial(context)

        // Skips products that are not supported or have no subscription offers.
        for (skuDetails in skusDetailsList) {
            if (!BillingUtilities.isSkuSupported(skuDetails.productId) ||
                !AppUtil.isValidList(skuDetails.subscriptionOfferDetails)
            ) {
                continue
            }

            val skuOfferList: List<ProductDetails.SubscriptionOfferDetails> =
                BillingUtilities.getSupportedSubscriptionOfferDetailsList(
                    context,
                    skuDetails.productId,
                    skuDetails,
                    allowFreeTrial
                )
            // recalculate free trial mode since offer list is updated
            shouldShowAsFreeTrial =
                BillingUtilities.shouldShowAsFreeTrialMode(context, skuOfferList)
            for (offerItem in skuOfferList) {
                val fullSkuId = BillingUtilities.getFullSkuId(
                    skuDetails.productId,
                    offerItem.basePlanId
                )
                // No entry means the store has a plan the API did not describe, and that plan is
                // left out of the result.
                var planItems = skusDetailsMap[fullSkuId]
                if (planItems != null) {
                    planItems.storeProductDetails = skuDetails
                    planItems.storeSubscriptionOfferDetails = offerItem
                    planItems.isFreeTrial = BillingUtilities.isFreeTrialOffer(offerItem)
                    // In free trial mode the displayed price comes from the second pricing phase
                    // (index 1) instead of the first.
                    val pricingPhase = if (shouldShowAsFreeTrial) {
                        offerItem.pricingPhases.pricingPhaseList[1]
                    }
                    else {
                        offerItem.pricingPhases.pricingPhaseList[0]
                    }
                    val formattedPrice = BillingUtilities.getFormattedPriceStr(pricingPhase)
                    planItems.formattedPrice = formattedPrice
                    planItems.currencyPrice =
                        BillingUtilities.getPriceFloat(formattedPrice)
                    planItems.currencyPattern =
                        BillingUtilities.getCurrencyPattern(formattedPrice)

                    // A duration text such as "6" becomes 6f, and text that does not parse gives
                    // 0f.
                    val planDuration =
                        NumberUtil.parseFloat(planItems.duration, 0f)
                    val avgPrice = BillingUtilities.getFormattedAvgPriceStr(
                        planItems.currencyPattern,
                        planItems.currencyPrice,
                        planDuration
                    )
                    val priceDiff = BillingUtilities.getFormattedPriceOffsetStr(
                        onemonthPrice,
                        planItems.currencyPrice,
                        planDuration
                    )

                    planItems.fullSkuId = fullSkuId
                    planItems.productId = skuDetails.productId
                    planItems.basePlanId = offerItem.basePlanId

                    // Variant B puts the average price in the title and the full price in the
                    // description. Any other variant, including null, does the reverse. For
                    // example, phTitle "{PH}/月[T]" with price text P becomes "P/月[T]".
                    if (ABTest_Discuss.AB_58_B == discussExpt58Variant) {
                        planItems.basePlanName =
                            planItems.phTitle.replace("{PH}", avgPrice)
                        planItems.basePlanDesc =
                            planItems.phMessage.replace("{PH}", formattedPrice)
                    }
                    else {
                        planItems.basePlanName =
                            planItems.phTitle.replace("{PH}", formattedPrice)
                        planItems.basePlanDesc =
                            planItems.phMessage.replace("{PH}", avgPrice)
                    }

                    // The badge is filled only when the plan has a label template and the savings
                    // text is non-empty. Otherwise priceLabel keeps its earlier value.
                    if (planItems.phLabel.isNotEmpty() && AppUtil.isValidStr(priceDiff)) {
                        planItems.priceLabel =
                            planItems.phLabel.replace("{PH}", priceDiff)
                    }
                }
                if (planItems != null) {
                    data.add(planItems)
                }
            }
        }

        // filter by dummysku list: must include in API data
        val filterSkusDetailsList = ArrayList<BillingProductDetails>()
        // For each API entry in order, every merged plan with the same fullSkuId is appended. The
        // output therefore follows the API order, and a plan missing from the API list is dropped.
        for (item in billingClientLifecycle.apiSubscriptionSkuDetails.value ?: ArrayList()) {
            data.map { iter ->
                run {
                    if (iter.fullSkuId == item.fullSkuId) {
                        filterSkusDetailsList.add(iter)
                    }
                    return@run
                }
            }
        }

        TUtil.log(
            TAG,
            "    >> populateCombinedSkuDetailsList() total: " + filterSkusDetailsList.size
        )
        return filterSkusDetailsList
    }

    /**
     * Debounces product updates. Any pending redraw is removed and a new one is posted 1000 ms
     * later, so several updates within a second draw the list once.
     */
    private fun updateSkusViews() {
        if (isAdded && _binding != null) {
            if (showSkusViewAction != null) {
                view?.removeCallbacks(showSkusViewAction)
            }
            showSkusViewAction = Runnable {
                showSkusView()
                TUtil.log(TAG, "updateSkusViews()")
            }
            view?.postDelayed(showSkusViewAction, 1000)
        }
    }

    /**
     * Shows the plan list unless a subscription is active or pending. It needs a non-empty store
     * list and API page content. It rebuilds the adapter each time, then may click the action
     * button, either to resume a kept selection (non-modal only) or for designs that purchase
     * immediately.
     */
    private fun showSkusView() {
        if (isAdded && _binding != null) {
            if (billingClientLifecycle.isSkuDiscussPlusActive() ||
                billingClientLifecycle.isSkuDiscussPlusPending()
            ) {
                return
            }

            // Cached SKUs detail data
            updateTrState("intro")
            // The section switch and loading stop happen before the data checks. An early return
            // below therefore still leaves the list section visible and the loader cleared.
            binding.wrapperShowSkus.visibility = View.VISIBLE
            binding.wrapperShowStatus.visibility = View.GONE
            showLoadingView(false)

            // Guava's copyOf takes a fixed snapshot, so the merge works on the list as it was at
            // this moment.
            val skuList: ImmutableList<ProductDetails> = ImmutableList.copyOf(
                storeProductDetailsList ?: ArrayList()
            )
            if (!AppUtil.isValidList(skuList)) {
                TUtil.logError(TAG, "showSkusView EMPTY SKUs.... ignore action!")
                return
            }

            // Show response data
            val contentData: BillingPageContent =
                billingClientLifecycle.apiSubscriptionSkusPageContent.value
                    ?: return TUtil.logError(
                        TAG,
                        "showSkusView EMPTY SKUs page content.... ignore action!"
                    )

            // Show response SKU menu plan items
            val skusDetailsMap = popluateSkuDetailsMap()
            // The merge also sets shouldShowAsFreeTrial, so it must run before the title,
            // description and terms text below are chosen.
            val filterSkusDetailsList =
                populateCombinedSkuDetailsList(skuList, skusDetailsMap)
            bindingShowSkus.subscriptionBenefits.root.visibility =
                View.VISIBLE
            bindingShowSkus.tvShowSkusSubject.text =
                TUtil.Null2Str(
                    if (shouldShowAsFreeTrial) contentData.titleFreeTrial else contentData.titleNormal
                )
            // Bolds the first occurrence of the ad-free string inside the description, if it is
            // present.
            decoTextViewWithTypefaceStyle(
                bindingShowSkus.tvShowSkusDesc,
                TUtil.Null2Str(
                    if (shouldShowAsFreeTrial) contentData.descFreeTrial else contentData.descNormal
                ),
                resources.getString(R.string.xd_iap_ad_free),
                Typeface.BOLD
            )
            decoTextViewForTagLinks(
                bindingShowSkus.tvShowSkusRemark,
                TUtil.Null2Str(
                    if (shouldShowAsFreeTrial) contentData.tncFreeTrial else contentData.tncNormal
                )
            )

            // A fresh adapter also recomputes the default selection from fromDesign.
            skusListAdapter = SkusListAdapter(
                context,
                filterSkusDetailsList,
                fromDesign,
                object : OnItemClickListener {
                    override fun OnProductDetailsItemClick(product: BillingProductDetails?) {
                        TUtil.log(
                            TAG,
                            "    >> OnProductDetailsItemClick selected sku[" + product?.fullSkuId + "]"
                        )
                        selectedProduct = product
                        skusListAdapter.setSelected(product)
                    }
                })
            bindingShowSkus.rvList.adapter = skusListAdapter
            bindingShowSkus.rvList.layoutManager = LinearLayoutManager(context)
            // Runs after the merge so the button sees the updated free trial flag and product
            // list.
            updateActionButton()
            if (!isModal) {
                // A selectedProduct still set at this point, for example after the login detour
                // from startBillingFlow, is matched by fullSkuId against the new map. On a match
                // the adapter selects the map's entry and the action button is clicked to continue
                // the purchase.
                if (skusDetailsMap.containsKey(selectedProduct?.fullSkuId)) {
                    val product = skusDetailsMap[selectedProduct?.fullSkuId]
                    skusListAdapter.setSelected(product)
                    TUtil.log(
                        TAG, "showSkusView selectedProduct found! Resume purchase flow now... " +
                                "oldSku[" + selectedProduct?.fullSkuId + "][" + selectedProduct?.storeSubscriptionOfferDetails?.offerToken + "] -> " +
                                "newSku[" + product?.fullSkuId + "][" + product?.storeSubscriptionOfferDetails?.offerToken + "] "
                    )
                    binding.btnAction.performClick()
                    // clear SKU to prevent re-purchase forever...
                    selectedProduct = null
                }
            }

            // Event logging
            if (isModal) {
                // In this method, intro is logged only for the modal page.
                generalLogEvent("intro", "intro")
            }

            // Trigger the purchase immediately for supported designs
            if (!triggeredPurchaseImmediately && context != null &&
                isValidDesignForPurchaseImmediately(context as Context, fromDesign)) {
                // The flag is set before the click, so if the click leads back here the automatic
                // purchase cannot fire a second time.
                triggeredPurchaseImmediately = true
                binding.btnAction.performClick()
            }
        }
    }

    /**
     * Shows the result section. When active and not pending, it shows the subscribed content with
     * a tick. Otherwise it shows pending content: the locally stored content with a warning icon
     * when isIapPendingNow is true, and the API pending content with a loading animation when it
     * is not. It also sets trState for later logs.
     */
    private fun showStatusView() {
        if (isAdded && _binding != null) {
            binding.wrapperShowSkus.visibility = View.GONE
            binding.wrapperShowStatus.visibility = View.VISIBLE
            showLoadingView(false)

            // Clears any earlier Glide load on the icon so that an unfinished load cannot
            // overwrite the image set below.
            Glide.with(requireActivity().applicationContext)
                .clear(bindingShowStatus.ivStatus)
            if (billingClientLifecycle.isSkuDiscussPlusActive() &&
                !billingClientLifecycle.isSkuDiscussPlusPending()
            ) {
                // Display result when purchase done
                updateTrState("subscribed")

                val contentData = billingClientLifecycle
                    .apiSubscriptionSubscribedPageContent
                    .value

                bindingShowStatus.ivStatus.setImageResource(R.drawable.icon_tick)

                bindingShowStatus.tvShowStatusSubject.text = contentData?.title
                decoTextViewForTagLinks(
                    bindingShowStatus.tvShowStatusDesc,
                    TUtil.Null2Str(contentData?.desc)
                )
                // The remark is written only when terms text exists. Otherwise the view keeps
                // whatever text it had.
                if (AppUtil.isValidStr(contentData?.tncNormal)) {
                    decoTextViewForTagLinks(
                        bindingShowStatus.tvShowStatusRemark,
                        TUtil.Null2Str(contentData?.tncNormal)
                    )
                }
            } else {
                // Display result when it's pending
                updateTrState("pending")

                // The local pending state takes priority over the API content, and the icon
                // follows the same choice.
                val contentData = if (MyInfoManager.getInstance(requireContext()).isIapPendingNow()) {
                    Glide.with(requireContext().applicationContext)
                        .load(R.drawable.icon_popup_warning_2)
                        .into(bindingShowStatus.ivStatus)
                    MyInfoManager.getInstance(requireContext()).getIapPendingPageContent()
                }
                else {
                    Glide.with(requireContext().applicationContext)
                        .load(R.raw.icon_loading)
                        .into(bindingShowStatus.ivStatus)
                    billingClientLifecycle
                        .apiSubscriptionPendingPageContent
                        .value
                }

                bindingShowStatus.tvShowStatusSubject.text = TUtil.Null2Str(contentData?.title)
                decoTextViewForTagLinks(
                    bindingShowStatus.tvShowStatusDesc,
                    TUtil.Null2Str(contentData?.desc)
                )
                if (AppUtil.isValidStr(contentData?.tncNormal)) {
                    decoTextViewForTagLinks(
                        bindingShowStatus.tvShowStatusRemark,
                        TUtil.Null2Str(contentData?.tncNormal)
                    )
                }
            }
            updateActionButton()
        }
    }

    /**
     * Falls back to the adapter's default plan, shows a toast if there is still none, and logs a
     * "sub" event. It then runs the login check with an intent carrying the purchase tag. If the
     * check returns false, nothing more happens here, and the tagged LoginDoneMsg handled in
     * onEventMainThread continues the flow.
     */
    private fun startBillingFlow() {
        if (isAdded && _binding != null) {
            if (selectedProduct == null) {
                selectedProduct = skusListAdapter.selectedItem
                TUtil.logError(
                    TAG,
                    String.format(
                        "startBillingFlow() default selectedProduct: [fullSkuId: %s]",
                        selectedProduct?.fullSkuId
                    )
                )
            }
            if (selectedProduct == null) {
                AppUtil.showToastStatusMsg(
                    requireActivity(),
                    getString(R.string.xd_iap_alert_select_plan),
                    null
                )
                return // still NULL, just return
            }

            // A duration of "12" gives "plan_12", or "plan_12|free_trial" in free trial mode.
            var trDetailActual = String.format(
                "plan_%s",
                selectedProduct?.duration
            )
            if (shouldShowAsFreeTrial) {
                trDetailActual += "|free_trial"
            }
            generalLogEvent(
                null,
                "sub",
                trDetailActual
            )

            //
            // Launch BillingFlow to show purchases in the BillingClient.
            //
            val trRef = getScreenName()
            // The tag lets onEventMainThread tell a purchase login apart from a restore login.
            val actionData = AuthenticationFun.LoginDoneMsg(
                ACTION_TAG_IAP_PURCHASE_FLOW,
                trRef
            )
            val intent = Intent()
            intent.putExtra("actionMsg", actionData)
            if (AuthenticationFun.isLoggedInUser(activity, trRef, intent)) {
                if (selectedProduct != null) {
                    TUtil.log(TAG, "startBillingFlow() START")
                    billingClientLifecycle.startSubscriptionBillingFlow(selectedProduct)
                }
            }
        }
    }

    /**
     * Runs only when the billing client is ready. A logged-in user restores at once. Others get a
     * prompt whose confirm button runs the login check with the restore tag, and the restore
     * resumes in onEventMainThread.
     */
    private fun restorePurchases() {
        if (isAdded && _binding != null) {
            if (billingClientLifecycle.isReady()) {
                TUtil.log(TAG, "restorePurchases()")

                generalLogEvent(null, "resume")

                val trRef = getScreenName()
                val actionData = AuthenticationFun.LoginDoneMsg(
                    ACTION_TAG_IAP_RESTORE_PURCHASE_FLOW,
                    trRef
                )
                val intent = Intent()
                intent.putExtra("actionMsg", actionData)
                if (!UserManager.isLoggedIn()) {
                    //
                    // Launch Prompt for login message to show msg in local UI.
                    //
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.xd_iap_prompt_for_login)
                    builder.setPositiveButton(R.string.xd_general_confirm) { dialog, which ->
                        onDialogClick(builder, this, trRef, intent, dialog, which)
                    }
                    builder.show()
                }
                else {
                    //
                    // Execute purchase restore action immediately!
                    //
                    billingClientLifecycle.queryToRestorePurchases()
                }
            }
        }
    }

    /**
     * Adds the menu only while it has no visible items, so repeated calls from updateActionButton
     * do not stack items. Item visibility is then refreshed on every call.
     */
    private fun setupToolbar() {
        val toolbar: AppToolbar = binding.appToolbar
        // On a modal page the navigation icon becomes a close icon.
        if (isModal) {
            toolbar.updateNavIcon(R.drawable.icon_close)
        }

        //
        // 1) Prepare menu item
        //
        val menu = toolbar.toolbarMenu
        if (!menu.hasVisibleItems()) {
            toolbar.addMenu(R.menu.menu_iap_subscription) { itemId ->
                if (itemId == R.id.faq) {
                    val faqUrl = ConfigCheckManager.getTutorialPageUrl()
                    if (AppUtil.isValidStr(faqUrl)) {
                        NaviManager.handleUrl(activity, faqUrl, null, false)
                    }

                    // Event logging
                    generalLogEvent(null, "faq")
                } else if (itemId == R.id.subscription_details) {
                    startActionForDetails()
                } else if (itemId == R.id.restore_purchase) {
                    restorePurchases()
                }
            }
        }

        //
        // 2) Update menu state
        //
        val isHuaweiVersion = NWUuidManager.isInstallFromHuaweiAppGallery(toolbar.context)
        // Details are offered only to logged-in users with an active or pending subscription.
        // Restore is hidden whenever NWUuidManager reports that install source.
        val canViewDetails =
            (UserManager.isLoggedIn()
                    && (billingClientLifecycle.isSkuDiscussPlusActive() ||
                    billingClientLifecycle.isSkuDiscussPlusPending()))
        menu.findItem(R.id.subscription_details).isVisible = canViewDetails
        menu.findItem(R.id.restore_purchase).isVisible = !isHuaweiVersion
    }

    /**
     * Sets the button's enabled state, label and action, then refreshes the menu. It starts
     * enabled when billing is ready and nothing is pending. A pending purchase re-enables it when
     * the feature is on and isIapPendingNow is true. A logged-in user with an active or pending
     * subscription always gets an enabled Back button. Otherwise a disabled feature or an empty
     * product list disables the subscribe button.
     */
    private fun updateActionButton() {
        if (isAdded && _binding != null) {
            binding.btnAction.isEnabled = billingClientLifecycle.isReady() &&
                    !billingClientLifecycle.isSkuDiscussPlusPending()
            if (!binding.btnAction.isEnabled && billingClientLifecycle.isSkuDiscussPlusPending()) {
                if (billingClientLifecycle.isFeatureEnabled() &&
                    MyInfoManager.getInstance(requireContext()).isIapPendingNow())
                {
                    binding.btnAction.isEnabled = true
                }
            }

            if (UserManager.isLoggedIn() &&
                (billingClientLifecycle.isSkuDiscussPlusActive() ||
                        billingClientLifecycle.isSkuDiscussPlusPending())
            ) {
                // Overrides both earlier checks, so Back is always usable in this state.
                binding.btnAction.isEnabled = true // force to enabled this
                binding.btnAction.text = getString(R.string.xd_general_back)

                // Animation
                AnimUtil.makeViewScalableAndClickable(binding.btnAction) {
                    activity?.onBackPressed()
                }
            }
            else {
                // Example: billing ready, not pending, feature on, products loaded, logged out
                // gives an enabled subscribe button.
                if (!billingClientLifecycle.isFeatureEnabled() ||
                    !AppUtil.isValidList(storeProductDetailsList)
                ) {
                    binding.btnAction.isEnabled = false
                }

                binding.btnAction.text =
                    getString(
                        if (shouldShowAsFreeTrial) R.string.xd_iap_action_sub_free_trial else R.string.xd_iap_action_sub
                    )

                // Animation
                AnimUtil.makeViewScalableAndClickable(binding.btnAction) {
                    startBillingFlow()
                }
            }

            // Update menu item
            setupToolbar()
        }
    }

    /**
     * Starts the loading animation in ivLoading or clears it. Without a view nothing happens, and
     * isInitLoading is left unchanged.
     */
    private fun showLoadingView(visible: Boolean) {
        if (isAdded && _binding != null) {
            isInitLoading = visible
            if (visible) {
                Glide.with(requireContext().applicationContext)
                    .load(R.raw.icon_loading)
                    .into(binding.ivLoading)
            }
            else {
                Glide.with(requireActivity().applicationContext)
                    .clear(binding.ivLoading)
            }
        }
    }

    /**
     * Called on view creation and after a purchase login. When neither the subscription list nor
     * the in-app sku list from the API is loaded, billing is initialized again. Otherwise only
     * purchases on the device are queried.
     */
    private fun syncMyPurchaseStatus() {
        TUtil.log(TAG, "syncMyPurchaseStatus()")

        //
        // Cached SKUs detail data
        //
        if (!AppUtil.isValidList(billingClientLifecycle.apiSubscriptionSkus.value) &&
            !AppUtil.isValidList(billingClientLifecycle.apiIapSkus.value)
        ) {
            TUtil.logError(
                TAG,
                "  >> syncMyPurchaseStatus() Init data is not ready, refresh again..."
            )
            billingClientLifecycle.initBilling()
        }
        else {
            //
            // Load local purchased items on device.
            //
            billingClientLifecycle.queryPurchases()
        }
    }

    /**
     * Called after every purchase update, so the plan list is refreshed from the store even while
     * a subscription exists.
     */
    private fun syncToShowSkus() {
        TUtil.log(TAG, "syncToShowSkus()")
        billingClientLifecycle.querySkuDetails(BillingType.Sub)
    }

    //-----------------------------------------end Billing----------------------------------------//

    override fun getScreenName(): String {
        // Also used as the tracking ref carried in the login messages.
        return "iap_subscription"
    }

    /**
     * Inflates the main layout and binds the plan and status sub-views onto the same root, so all
     * three bindings share one view tree.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIapSubscriptionBinding.inflate(inflater, container, false)
        val root: LinearLayout = binding.root
        _bindingShowSkus = ViewIabShowSkusBinding.bind(root)
        _bindingShowStatus = ViewIabShowStatusBinding.bind(root)

        return root
    }

    /**
     * Sets up billing references and observers first, then trState and an initial button state,
     * then starts the loader and the purchase sync.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBundleViewModel(this)

        // COMMENT THIS TO DISABLE AB TEST !!!
        initABTest()

        //-------------------- Purchase resources--------------//
        billingClientLifecycle =
            (requireActivity().application as App).billingClientLifecycle

        // Create or retrieve the BillingViewModel for the provided activity.
        billingViewModel = ViewModelProvider(requireActivity()).get(
            BillingViewModel::class.java
        )
        // Each product update replaces the stored list and schedules a debounced redraw. The
        // observers are tied to viewLifecycleOwner, so they stop with the view.
        billingClientLifecycle.skusUpdateEvent.observe(viewLifecycleOwner) { productDetailsList ->
            TUtil.log(
                TAG,
                "billingViewModel.skusUpdateEvent.observe --> ProductDetails size: " + productDetailsList?.size
            )
            storeProductDetailsList = productDetailsList ?: ArrayList()
            updateSkusViews()
        }
        // An active or pending purchase clears the selected plan and shows the status view. Sku
        // details are requested in every case, and showSkusView returns early while active or
        // pending.
        billingClientLifecycle.purchaseUpdateEvent.observe(viewLifecycleOwner) { myPurchasesList ->
            TUtil.log(TAG,
                      "billingViewModel.purchaseUpdateEvent.observe --> myPurchasesList size: " + myPurchasesList?.size + ", " +
                              "selectedProduct: [fullSkuId: " + selectedProduct?.fullSkuId + "]"
            )
            if (billingClientLifecycle.isSkuDiscussPlusActive() ||
                billingClientLifecycle.isSkuDiscussPlusPending()
            ) {
                selectedProduct = null
                showStatusView()
            }
            syncToShowSkus()
        }
        // Codes 0, 1 and 2 each show their own dialog, and any other code is only logged.
        billingClientLifecycle.restoredPurchaseEvent.observe(viewLifecycleOwner) { responseCode ->
            TUtil.log(TAG,
                      "billingViewModel.restoredPurchaseEvent.observe --> responseCode: $responseCode")

            if (responseCode == 0) {
                val itemsData = billingClientLifecycle
                    .restoredPurchases
                var items = ""
                // Each restoredPurchases entry adds a line with the sku and its count formatted
                // through xd_magic_items_num, so two entries add two lines.
                for ((sku, value) in itemsData) {
                    val count = getString(R.string.xd_magic_items_num, value.toString())
                    items += "\n$sku $count"
                }
                val builder =
                    AlertDialog.Builder(requireActivity())
                builder.setMessage(String.format("成功恢復購買！%s", items))
                builder.setPositiveButton(R.string.xd_general_confirm) { _, _ -> }
                builder.show()
            }
            else if (responseCode == 1) {
                val builder =
                    AlertDialog.Builder(requireActivity())
                builder.setMessage("沒有可恢復的購買。")
                builder.setPositiveButton(R.string.xd_general_confirm) { _, _ -> }
                builder.show()
            }
            else if (responseCode == 2) {
                val builder =
                    AlertDialog.Builder(requireActivity())
                builder.setMessage("恢復購買未能成功，請確定你登入的 Google帳戶 與購買時所使用的 Google帳戶相同。\n如需協助，請聯絡我們。")
                builder.setPositiveButton(R.string.xd_general_confirm) { _, _ -> }
                builder.show()
            }
            else {
                TUtil.logError(
                    TAG,
                    "  >> billingViewModel.restoredPurchaseEvent.observe --> undefined action! responseCode: $responseCode"
                )
            }
        }

        //------------------------------------------------------//

        updateTrState("intro")
        // Gives the button a state before data arrives. showSkusView and showStatusView update it
        // again later.
        updateActionButton()

        // Setup views
        showLoadingView(true)

        // Sync billing status
        syncMyPurchaseStatus()

        // Apply bottom insets to the footer
        AppFragment.applyInsetsBottom(binding.footerActionWrap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing design becomes an empty string, and a missing modal flag reads as false.
        arguments?.let {
            isModal = it.getBoolean(ARG_IS_MODAL)
            fromDesign = it.getString(ARG_FROM_DESIGN).orEmpty()
        }

        billingClientLifecycle = BillingClientLifecycle.getInstance(activity?.application)
    }

    override fun onStart() {
        super.onStart()
        // Sticky registration also delivers a LoginDoneMsg that was posted while the fragment was
        // stopped.
        EventBus.getDefault().registerSticky(this)
    }

    /**
     * The Glide clear must run while bindingShowStatus is still set, because the getter throws
     * once it is nulled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clear Glide before set binding null
        Glide.with(requireActivity().applicationContext)
            .clear(bindingShowStatus.ivStatus)
        _binding = null
        _bindingShowSkus = null
        _bindingShowStatus = null
        BillingUtilities.validateSubscribed(context, true)
    }

    /**
     * Main-thread handler for login results, and only the two IAP tags are acted on. Each one
     * removes its sticky event first so it is not delivered again on the next registerSticky. A
     * purchase resumes by syncing purchase status, and a restore by calling restorePurchases
     * again.
     */
    fun onEventMainThread(actionMsg: AuthenticationFun.LoginDoneMsg?) {
        TUtil.log(
            TAG,
            "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(actionMsg)
        )
        if (actionMsg != null) {
            if (actionMsg.action == ACTION_TAG_IAP_PURCHASE_FLOW) {
                EventBus.getDefault().removeStickyEvent(actionMsg)
                syncMyPurchaseStatus()
            }
            else if (actionMsg.action == ACTION_TAG_IAP_RESTORE_PURCHASE_FLOW) {
                EventBus.getDefault().removeStickyEvent(actionMsg)
                restorePurchases()
            }
        }
    }

    /**
     * Makes the first occurrence of each of three phrases a white clickable span. The terms phrase
     * opens the legal url, the policy phrase opens the privacy url, and the contact string opens
     * the IAP contact form; the first two are also bolded. Empty text or a null view leaves the
     * target unchanged.
     */
    private fun decoTextViewForTagLinks(target: TextView?, rawMsg: String) {
        if (isAdded && _binding != null && target != null && AppUtil.isValidStr(rawMsg)) {
            val fgColor = resources.getColor(R.color.white)
            val contentSp = SpannableString(TUtil.Null2Str(rawMsg))

            // [條款] => Terms & Conditions
            val linkTexTerms = "條款及細則"
            // The offsets come from rawMsg, which has the same text as the spannable built from
            // it.
            val linkIndexTerms = rawMsg.indexOf(linkTexTerms)
            if (linkIndexTerms != -1) {
                val term: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        NaviManager.handleUrl(
                            activity,
                            IForumConstant.getLegalUrl(),
                            null,
                            false
                        )
                    }
                }

                // Make the text clickable and add it to TextView
                contentSp.setSpan(
                    term, linkIndexTerms, linkIndexTerms + linkTexTerms.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                contentSp.setSpan(
                    ForegroundColorSpan(fgColor),
                    linkIndexTerms,
                    linkIndexTerms + linkTexTerms.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                contentSp.setSpan(
                    StyleSpan(Typeface.BOLD),
                    linkIndexTerms,
                    linkIndexTerms + linkTexTerms.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // [私隱政策] => Privacy Policy
            val linkTextPolicy = "私隱政策"
            val linkIndexPolicy = rawMsg.indexOf(linkTextPolicy)
            if (linkIndexPolicy != -1) {
                val policy: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        NaviManager.handleUrl(
                            activity,
                            IForumConstant.getPrivacyUrl(),
                            null,
                            false
                        )
                    }
                }

                // Make the text clickable and add it to TextView
                contentSp.setSpan(
                    policy, linkIndexPolicy, linkIndexPolicy + linkTextPolicy.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                contentSp.setSpan(
                    ForegroundColorSpan(fgColor),
                    linkIndexPolicy,
                    linkIndexPolicy + linkTextPolicy.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                contentSp.setSpan(
                    StyleSpan(Typeface.BOLD),
                    linkIndexPolicy,
                    linkIndexPolicy + linkTextPolicy.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // [聯絡我們] => Contact Us
            val linkTextContact = resources.getString(R.string.xd_setting_contactus)
            val linkIndexContact = rawMsg.indexOf(linkTextContact)
            if (linkIndexContact != -1) {
                val contact: ClickableSpan =
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppUtil.gotoContactUsFormForIAP(activity, null)
                        }
                    }

                // Make the text clickable and add it to TextView
                contentSp.setSpan(
                    contact, linkIndexContact, linkIndexContact + linkTextContact.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                contentSp.setSpan(
                    ForegroundColorSpan(fgColor),
                    linkIndexContact,
                    linkIndexContact + linkTextContact.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            target.text = contentSp
            // LinkMovementMethod is what routes taps on the ClickableSpans to their onClick.
            target.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        /**
         * The login prompt before a purchase restore: confirming opens the login, and the restore
         * tag in the intent brings the flow back here afterwards.
         */
        @JvmStatic
        fun onDialogClick(builder: AlertDialog.Builder, fragment: IAPSubscriptionFragment, trRef: String?, intent: Intent,
                          dialog: DialogInterface?, which: Int) {
            AuthenticationFun.isLoggedInUser(fragment.activity, trRef, intent)
        }

        val TAG: String = IAPSubscriptionFragment::class.java.
        getSimpleName()

        // Note: Add action tag (longtime & unique) for each of purchase action
        const val ACTION_TAG_IAP_PURCHASE_FLOW = "iap_purchase_flow"
        const val ACTION_TAG_IAP_RESTORE_PURCHASE_FLOW = "iap_restore_purchase_flow"

        const val ARG_IS_MODAL = "isModal"
        const val ARG_FROM_DESIGN = "fromDesign"

        /**
         * True for any non-empty design other than the register design. The register design
         * qualifies only when EXPT59 is variant B. An empty design gives false.
         */
        fun isValidDesignForPurchaseImmediately(context: Context, fromDesign: String): Boolean {
            return AppUtil.isValidStr(fromDesign)
                    && ((fromDesign != SubscriptionPromoteDesign.REGISTER.design) || (ABTest_Discuss.AB_59_B == ABTestManager.getInstance(
                    context).getShowPattern(ABTest_Discuss.EXPT59)))
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment IAPSubscriptionFragment.
         */
        @JvmStatic
        fun newInstance(isModal: Boolean = false, fromDesign: String = ""): IAPSubscriptionFragment {
            val fragment = IAPSubscriptionFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_MODAL, isModal)
            args.putString(ARG_FROM_DESIGN, fromDesign)
            // The arguments are read back in onCreate.
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Applies the style to the first occurrence of spanTag only. When the tag is absent, plain
         * text is set. An empty tag is found at 0 and gives a zero-length span.
         */
        fun decoTextViewWithTypefaceStyle(
            tv: TextView, fullMessage: String,
            spanTag: String, styleId: Int
        ) {
            val ss: Spannable = SpannableStringBuilder(fullMessage)
            val start = fullMessage.indexOf(spanTag)
            if (start >= 0) {
                ss.setSpan(
                    StyleSpan(styleId), start, start + spanTag.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tv.text = ss
        }
    }
}
