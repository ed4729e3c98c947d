/*
 * Shows a list of magic items as cards and decides what a tap on each card does. onBindViewHolder
 * works out per-row flags from the item count and the billing state, then hands them to
 * onMagicItemClicked. A tap either uses the item, opens a gift confirmation, shows a not-supported
 * toast, or opens a purchase screen. Using an item shows a wait dialog and sends a request through
 * TPhoneService; the success and error listeners close that dialog and log the outcome. One click
 * timestamp is shared by all rows, so a tap on one card also throttles taps on the others.
 */
package soldelia.forum.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import de.greenrobot.event.EventBus

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.databinding.FragmentThreadMagicItemBinding
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemAction
import soldelia.forum.dto.TMagicItemUseWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper

/**
 * fid and tid go into the use request, the buy navigation and the logs; uid and username go only
 * to the gift paths; each may be null.
 */
class ThreadMagicItemsRecyclerViewAdapter(private val activity: FragmentActivity,
                                          private val magicItems: List<TMagicItem>,
                                          private val fid: String? = null,
                                          private val tid: String? = null,
                                          private val uid: String? = null,
                                          private val username: String? = null)
    : RecyclerView.Adapter<ThreadMagicItemsRecyclerViewAdapter.ViewHolder>() {

    private val TAG = ThreadMagicItemsRecyclerViewAdapter::class.java.simpleName
    /**
     * Fixed at construction: when true, a tap on an item in stock opens a gift confirmation
     * instead of using it, and a tap on an item out of stock opens the gift purchase screen.
     */
    private val isGiftActivity = (activity is MagicItemGiftActivity)
    private val throttleTime = 1000L
    /**
     * Zero means no click has been accepted yet, so the first click always passes the throttle
     * check.
     */
    private var throttleTimestamp = 0L

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val binding = FragmentThreadMagicItemBinding.inflate(layoutInflater, viewGroup, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return magicItems.size
    }

    /**
     * Holds the views from the inflated binding so that each bind reuses them instead of looking
     * them up again.
     */
    inner class ViewHolder(binding: FragmentThreadMagicItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val magicItem       : LinearLayout      = binding.magicItem
        val magicItemImg    : ImageView         = binding.magicItemImg
        val magicItemTitle  : TextView          = binding.magicItemTitle
        val magicItemDesc   : TextView          = binding.magicItemDesc
        val magicItemCount  : TextView          = binding.magicItemCount

        override fun toString(): String {
            return super.toString() + " '" + magicItemTitle.text + "' '" + magicItemDesc.text + "' '" + magicItemCount.text + "'"
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val magicItem = magicItems[position]
        val magicItemNum = magicItem.num.toInt()
        // A null result is treated below as a billing processing error for this row.
        val productDetails = BillingUtilities.getProductDetails(activity.application, magicItem.sku)
        val isIapSupported = BillingUtilities.isIapSkuSupported(magicItem.sku)
        val hasItemStock = magicItemNum > 0
        val isDisableIap = BillingUtilities
            .isDisableIap(activity)
        val isProcessIapError = (productDetails == null)

        // The flags are captured at bind time, so a tap acts on the billing state from the last
        // bind, not the state at the moment of the tap.
        holder.magicItem.setOnClickListener { v ->
            onMagicItemClicked(isIapSupported, hasItemStock, magicItem, isDisableIap, isProcessIapError, v)
        }

        // Dim the item when it has no stock and cannot be bought through in-app purchase
        holder.magicItem.alpha = if (isIapSupported && !hasItemStock && (isDisableIap || isProcessIapError)) {
            // For example, an IAP-supported item with num 0 while IAP is disabled is drawn at half
            // opacity, but the same item with num 1 stays opaque because it can still be used.
            0.5f
        } else {
            1f
        }

        // RESOURCE stores only the decoded image on disk, not the original download.
        Glide.with(holder.magicItemImg.context)
                .load(magicItem.pic)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.magicItemImg)

        holder.magicItemTitle.text = magicItem.name
        holder.magicItemDesc.text = magicItem.description
        holder.magicItemCount.text = String.format(holder.magicItemCount.resources.getString(R.string.xd_magic_items_num), magicItemNum)
    }

    /**
     * Branches are tested in order, so having stock outranks billing state: an item in stock is
     * used or gifted even when IAP is disabled, and any remaining case, including a sku without
     * IAP support, opens a purchase screen.
     */
    private fun onMagicItemClicked(isIapSupported: Boolean, hasItemStock: Boolean, magicItem : TMagicItem, isDisableIap: Boolean, isProcessIapError: Boolean, v : View){
        // Ignore repeated clicks within throttleTime
        if (throttleTimestamp > 0 && System.currentTimeMillis() - throttleTimestamp < throttleTime) {
            // Timestamp exist, throttle clickable in set time
            return
        } else {
            // The timestamp is set before any branch runs, so even a tap that only shows a toast
            // blocks the next second; taps at 5000 and 5600 ms keep only the first, while a tap at
            // 6100 ms passes.
            throttleTimestamp = System.currentTimeMillis()
        }

        if (hasItemStock) {
            // Use current magic item
            if (isGiftActivity) {
                // The confirmation receives the item, the recipient uid and username (empty
                // strings when null), and the log source and description.
                MagicUtil.showGiftConfirmAlertDialog(activity, GiftViewModel().apply {
                    this@apply.magicItem = magicItem
                    this@apply.setUid(this@ThreadMagicItemsRecyclerViewAdapter.uid ?: "")
                    this@apply.setUsername(this@ThreadMagicItemsRecyclerViewAdapter.username ?: "")
                    this@apply.setLogFromPage(MagicUtil.getLogFrom(activity.componentName))
                    this@apply.setLogDes("magic_card_use")
                })
            } else {
                useMagicItem(magicItem)
            }
        } else if (isIapSupported && isDisableIap) {
            Toast.makeText(activity, R.string.error_system_not_support, Toast.LENGTH_SHORT).show()
        } else if (isIapSupported && isProcessIapError) {
            Toast.makeText(activity, R.string.error_system_not_support_temp, Toast.LENGTH_SHORT).show()
        } else {
            // Buy current magic item
            if (isGiftActivity) {
                // Gift purchases carry the recipient uid and username, while ordinary purchases
                // carry fid and tid.
                NaviManager.viewMagicItemGift(activity, magicItem, MagicItemActivityMode.BUY_FOR_USER, uid, username)
            } else {
                NaviManager.viewMagicItem(activity, magicItem, MagicItemActivityMode.BUY_AND_USE, fid, tid)
            }
        }
    }

    private fun useMagicItem(magicItem: TMagicItem) {
        // The wait dialog is closed in both the success and the error listener.
        AppUtil.showWaitDialog(activity)
        val magicItemAction = TMagicItemAction()
        magicItemAction.setMagicItemId(magicItem.id)
        magicItemAction.tid = tid
        magicItemAction.magicItemCount
        TPhoneService.newInstance(this)
                .useMagicItem(getSuccessListener(magicItem), getErrorListener(magicItem), magicItemAction)
    }

    /**
     * Closes the wait dialog, shows the API error alert, logs the failure with the readable error
     * message, then returns ToastErrorListener's default handling.
     */
    private fun getErrorListener(magicItem: TMagicItem): Response.ErrorListener {
        return object : ToastErrorListener(activity) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                AppUtil.closeWaitDialog()
                val message = VolleyErrorHelper.getMessage(error, activity)
                TPhoneServiceBase.apiErrAlert(activity.supportFragmentManager, activity, error, false, null, null, null)
                ABTestManager.addGeneralLog_MagicItemErr(activity, "magic_card_use_error", fid, tid, null, "viewthread", MagicUtil.getLogId(magicItem), message)
                return super.handleErrorResponse(error)
            }
        }
    }

    private fun getSuccessListener(magicItem: TMagicItem): Response.Listener<TMagicItemUseWrapper> {
        return object: Response.Listener<TMagicItemUseWrapper> {
            override fun onResponse(response: TMagicItemUseWrapper?) {
                // The use is logged as successful before the result alert is shown.
                AppUtil.closeWaitDialog()
                ABTestManager.addGeneralLog_MagicItem(activity,
                    "magic_card_use",
                    fid,
                    tid,
                    null,
                    "viewthread",
                    MagicUtil.getLogId(magicItem),
                    "use_success",
                    null)
                // The message comes from the response status and passes through TUtil.Null2Str,
                // because the response or its status may be null.
                val msg = TUtil.Null2Str(response?.status?.message)
                // Finishing happens in the alert's callback, not right after the alert appears;
                // the sticky UsedMagicItemMsg posted first still reaches a list fragment that
                // registers later.
                MagicUtil.showAlertDialog(activity, msg, null, {
                    if (PostWebViewManager.getAllowPostWebView(activity)) {
                        EventBus.getDefault().postSticky(PostWebViewListFragment.Companion.UsedMagicItemMsg())
                    }
                    activity.finish()
                })
            }
        }
    }
}
