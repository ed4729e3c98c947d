/*
 * Binds a list of magic items into store rows, each showing an image, name, description and a
 * price. The price comes either from the billing product details or from the item's coin price.
 * The user's coin balance is cached in onCreateViewHolder and compared with each item's price in
 * onBindViewHolder to colour coin prices. Tapping a row's button logs the event, then either opens
 * the item in BUY mode through NaviManager or shows a toast when in-app purchase is unavailable.
 * One click timestamp is shared by all rows, so taps anywhere in the list are throttled together.
 */
package soldelia.forum.app

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.databinding.FragmentMagicItemBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.MyInfoManager

/**
 * [RecyclerView.Adapter] that can display a [TMagicItem].
 *
 */
class MagicItemRecyclerViewAdapter(
    private val activity: FragmentActivity,
    private val magicItems: List<TMagicItem>
)
    : RecyclerView.Adapter<MagicItemRecyclerViewAdapter.ViewHolder>() {

    private val TAG = "MagicItemRecyclerViewAdapter"
    /**
     * Refreshed only when a new holder is created, so a balance change after the holders exist is
     * not reflected until more holders are inflated; it defaults to "0" when no member info is
     * available.
     */
    private var coins = "0"

    /**
     * Time in milliseconds of the last tap, whether it was accepted or dropped; -1 means no tap
     * yet, so the first tap always passes the throttle.
     */
    private var timestamp: Long = -1

    private fun viewMagicItem(magicItem: TMagicItem, mode: MagicItemActivityMode) {
        NaviManager.viewMagicItem(activity, magicItem, mode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        coins = MyInfoManager.getMemberInfo()?.extcredits2 ?: "0"
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(FragmentMagicItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val magicItem = magicItems[position]
        // Both strings must parse as whole numbers, since toInt throws otherwise; for example,
        // coins "30" and price "50" make this true, and the coin price is then drawn in the
        // expense colour.
        val isNotEnough = coins.toInt() < magicItem.price.toInt()

        val isSupportIapSku = BillingUtilities.isIapSkuSupported(magicItem.sku)
        val isDisableIap = BillingUtilities.isDisableIap(activity)
        val productDetails = if (isSupportIapSku) {
            BillingUtilities.getProductDetails(activity.application, magicItem.sku)
        } else {
            null
        }

        holder.apply {
            Glide.with(magicItemImg.context)
                .load(magicItem.pic)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(magicItemImg)
            magicItemTitle.text = magicItem.name
            magicItemDesc.text = magicItem.description
            // Every branch sets alpha, price visibility, typeface and colour, because a recycled
            // holder keeps whatever the previous item left on it.
            if (isSupportIapSku) {
                if (isDisableIap || (productDetails == null)) {
                    this.magicItem.alpha = 0.5f
                    magicItemPriceWrap.visibility = LinearLayout.GONE
                } else {
                    this.magicItem.alpha = 1.0f
                    // The offer's formatted price is used when present; a fixed fallback string is
                    // shown when the product has no one-time purchase offer.
                    magicItemPrice.text = BillingUtilities.getFormattedPrice(
                        productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: "HK$8.00"
                    )
                    magicItemPrice.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    magicItemPrice.setTextColor(ContextCompat.getColor(activity, R.color.tooltip_orange))
                    magicItemPriceWrap.visibility = LinearLayout.VISIBLE
                }
            } else {
                this.magicItem.alpha = 1.0f
                magicItemPrice.text = String.format(
                    magicItemPrice.resources.getString(R.string.xd_redeem_store_price),
                    magicItem.price
                )
                magicItemPrice.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                magicItemPrice.setTextColor(
                    AppCompatResources.getColorStateList(
                        activity, if (isNotEnough) {
                            R.color.textCoinExpense
                        } else {
                            R.color.store_price
                        }
                    )
                )
                magicItemPriceWrap.visibility = LinearLayout.VISIBLE
            }

            magicItemBtn.setOnClickListener {
                // Taps within 1000 ms of the previous tap are dropped and also move the timestamp
                // forward, so steady tapping keeps being ignored: after a tap accepted at 5000,
                // taps at 5600 and 6400 are both dropped, because each comes under 1000 ms after
                // the one before.
                if ((timestamp > 0) && ((System.currentTimeMillis() - timestamp) <= 1000)) {
                    timestamp = System.currentTimeMillis()
                    return@setOnClickListener
                }
                timestamp = System.currentTimeMillis()
                // The purchase tap is logged before any availability check, so it is recorded even
                // when a toast is shown instead of opening the item.
                ABTestManager.addGeneralLog_MagicItem(
                    activity,
                    "magic_card_buy",
                    null,
                    null,
                    null,
                    "store",
                    MagicUtil.getLogId(magicItem),
                    null,
                    null
                )
                if (isSupportIapSku) {
                    // Fetched again at tap time instead of reusing the bind-time value, so details
                    // that became available after binding are used.
                    val productDetails = BillingUtilities.getProductDetails(activity.application, magicItem.sku)
                    if (isDisableIap) {
                        Toast.makeText(
                            activity,
                            R.string.error_system_not_support,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (productDetails == null) {
                        Toast.makeText(
                            activity,
                            R.string.error_system_not_support_temp,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        viewMagicItem(magicItem, MagicItemActivityMode.BUY)
                    }
                } else {
                    viewMagicItem(magicItem, MagicItemActivityMode.BUY)
                }
            }
        }
    }

    override fun getItemCount(): Int = magicItems.size

    inner class ViewHolder(binding: FragmentMagicItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val magicItem: LinearLayout = binding.magicItem
        val magicItemImg: ImageView = binding.magicItemImg
        val magicItemPriceWrap: LinearLayout = binding.magicItemPriceWrap
        val magicItemPrice: TextView = binding.magicItemPrice
        val magicItemTitle: TextView = binding.magicItemTitle
        val magicItemDesc: TextView = binding.magicItemDesc
        val magicItemBtn: Button = binding.magicItemBtn

        override fun toString(): String {
            return super.toString() + " '" + magicItemPrice.text + "'"
        }
    }
}
