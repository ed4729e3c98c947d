/*
 * Renders each purchasable candy pack as a selectable row and reports taps through
 * selectCandyPackCb. For each position, onBindViewHolder classifies the item using CandyUtil and
 * BillingUtilities, then passes the result to two helpers: updateCandyPackWrap handles the row's
 * frame, opacity and check mark, and updateCandyPackStr handles its name, price and count texts. A
 * row is dimmed only when the pack is empty and cannot be bought, meaning IAP is disabled or no
 * ProductDetails exist for its sku. The selected pack is fixed at construction, so a tap only
 * fires the callback and never moves the check mark here.
 */
package soldelia.forum.app.donate

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.ProductDetails

import soldelia.forum.app.IconView
import soldelia.forum.app.R
import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.databinding.CandyPackRowBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.AppUtil

/**
 * Selection is matched by sku, so a selectedCandyPack that is a different object with the same sku
 * still marks its row as selected.
 */
class CandyPacksRecyclerViewAdapter(
    private val activity: FragmentActivity,
    private val candyPacks: List<TMagicItem>,
    private val selectedCandyPack: TMagicItem?,
    private val selectCandyPackCb: (TMagicItem) -> Unit
) : RecyclerView.Adapter<CandyPacksRecyclerViewAdapter.ViewHolder>() {

    /**
     * Holds the row views from the binding so that each bind can restyle them without looking them
     * up again.
     */
    inner class ViewHolder(binding: CandyPackRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val candyPackWrap: LinearLayout = binding.candyPackWrap
        val candyPackName: TextView = binding.candyPackName
        val candyPackDesc: TextView = binding.candyPackDesc
        val candyPackCount: TextView = binding.candyPackCount
        val candyPackCheckedWrap: FrameLayout = binding.candyPackCheckedWrap
        val candyPackCheckedBorder: LinearLayout = binding.candyPackCheckedBorder
        val candyPackChecked: IconView = binding.candyPackChecked

        override fun toString(): String {
            return super.toString() + " '" + candyPackName.text + "' '" + candyPackDesc.text + "' '" + candyPackCount.text + "'"
        }
    }

    /**
     * In practice gpOrProductIdEmpty receives the caller's invalid flag, but it is read only when
     * isCandyPackEmpty is true, where it equals the raw "IAP disabled or no product" check.
     */
    private fun updateCandyPackStr(
        holder: ViewHolder, item: TMagicItem,
        isCandyPackEmpty: Boolean, productDetails: ProductDetails?, gpOrProductIdEmpty: Boolean
    ) {
        var descStr = ""
        var descVisibility = View.GONE
        var countVisibility = View.VISIBLE
        // This variable is reused twice, first for a color resource id and then for a string
        // resource id.
        var selectedValue: Int?
        if (isCandyPackEmpty) {
            if (gpOrProductIdEmpty) {
                countVisibility = View.GONE
            } else {
                descVisibility = View.VISIBLE
                // This branch runs only when productDetails is non-null, so the fallback price
                // appears only when the product has no one-time purchase offer.
                val priceStr = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: "HK\$8.00"
                descStr = "- " + BillingUtilities.getFormattedPrice(priceStr)
            }
            // Empty packs always hide the count, so they show either the price line or nothing
            // below the name; only non-empty packs show a count.
            countVisibility = View.GONE
        }
        selectedValue = CandyUtil.getCandyPacksDialogItemColor(holder.itemView.context)
        val selectedColor = ResourcesCompat.getColor(holder.itemView.resources, selectedValue, null)
        selectedValue = R.string.xd_donate_system_candy_dialog_count
        val postCountStr = holder.candyPackCount.resources.getString(selectedValue, item.num)
        holder.candyPackName.text = item.name
        holder.candyPackName.setTextColor(selectedColor)
        holder.candyPackDesc.text = descStr
        holder.candyPackDesc.visibility = descVisibility
        holder.candyPackCount.text = postCountStr
        holder.candyPackCount.setTextColor(selectedColor)
        holder.candyPackCount.visibility = countVisibility
    }

    /**
     * The click callback is attached in every state, including dimmed rows.
     */
    private fun updateCandyPackWrap(holder: ViewHolder, item: TMagicItem, wrapShouldDisabled: Boolean) {
        holder.candyPackWrap.setOnClickListener { selectCandyPackCb.invoke(item) }
        val isSelected = selectedCandyPack?.sku == item.sku
        var opacity = 1f
        var checkedWrapVisibility = View.GONE
        var checkedVisibility = View.GONE
        // Three outcomes apply: a disabled row gets 0.5 alpha and neither check element, a
        // selected row gets both the border and the icon, and any other row gets only the empty
        // border. Disabling takes priority, so a selected pack that is invalid shows no check
        // mark.
        if (wrapShouldDisabled) opacity = 0.5f else if (isSelected) {
            checkedWrapVisibility = View.VISIBLE
            checkedVisibility = View.VISIBLE
        } else checkedWrapVisibility = View.VISIBLE
        holder.candyPackWrap.alpha = opacity

        // Set color
        val colorResId = CandyUtil.getCandyPacksDialogItemColor(holder.candyPackWrap.context)
        val resId = CandyUtil.getCandyPacksDialogItemBgColor(holder.candyPackWrap.context, isSelected)
        val color = AppCompatResources.getColorStateList(holder.candyPackWrap.context, colorResId)

        // Adaptively change wrap background drawable
        val wrapShape = ResourcesCompat.getDrawable(holder.candyPackWrap.resources, R.drawable.candy_pack_wrap_inactive, null) as GradientDrawable
        // The drawable is mutated so that changing its stroke and fill does not alter the shared
        // drawable state used by other rows.
        wrapShape.mutate()
        wrapShape.setStroke(AppUtil.convertDpToPx(activity, 1.5f), color)
        // When CandyUtil returns no background color for this selection state, the drawable keeps
        // the fill defined in its resource.
        if (null != resId) {
            wrapShape.setColor(AppCompatResources.getColorStateList(holder.candyPackWrap.context, resId))
        }
        holder.candyPackWrap.background = wrapShape
        holder.candyPackCheckedWrap.visibility = checkedWrapVisibility

        // Adaptively change border color
        val candyPackCheckedShape = ResourcesCompat.getDrawable(holder.candyPackWrap.resources, R.drawable.candy_pack_checkbox, null) as GradientDrawable
        candyPackCheckedShape.mutate()
        candyPackCheckedShape.setStroke(AppUtil.convertDpToPx(activity, 1f), color)
        holder.candyPackCheckedBorder.background = candyPackCheckedShape
        holder.candyPackChecked.backgroundTintList = ResourcesCompat.getColorStateList(holder.candyPackChecked.resources, CandyUtil.getCandyPacksDialogItemIconColor(holder.candyPackChecked.context), null)
        holder.candyPackChecked.visibility = checkedVisibility
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CandyPackRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = candyPacks[position]
        val isCandyPackEmpty = CandyUtil.isCandyPackEmpty(item)
        val disableIap = BillingUtilities.isDisableIap(activity)
        val productDetails = BillingUtilities.getProductDetails(activity.application, item.sku)
        // Example: with IAP enabled and product details found, the flag is false, so even an empty
        // pack stays enabled and shows its price.
        val gpOrProductIdEmpty = (disableIap
                || productDetails == null)
        // Being empty alone does not disable a row; it is disabled only when the pack is also
        // unbuyable.
        val invalid = isCandyPackEmpty && gpOrProductIdEmpty
        updateCandyPackWrap(holder, item, invalid)
        updateCandyPackStr(holder, item, isCandyPackEmpty, productDetails, invalid)
    }

    override fun getItemCount(): Int {
        return candyPacks.size
    }
}
