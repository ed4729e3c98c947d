/*
 * Shows a confirmation panel for buying and using one magic item, with its title, picture and
 * price. The item arrives as a parcelable argument built by newInstance and is read back in
 * onCreate. onViewCreated then calls initData, which finds the views and fills them in. The price
 * is shown one of two ways: items whose sku BillingUtilities supports for in-app purchase get a
 * store-formatted price in bold orange, and other items get a coin price coloured by whether
 * MagicUtil reports enough coins.
 */
package soldelia.forum.app

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.MagicUtil

class MagicItemBuyAndUseFragment : AppFragment() {

    private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel

    private lateinit var purchaseTitle: TextView
    private lateinit var purchasePriceTitle: TextView
    private lateinit var purchaseImg: ImageView
    private lateinit var purchasePrice: TextView

    /**
     * Set only from the arguments in onCreate; if the fragment has no arguments this stays
     * uninitialised and the first access in initData throws.
     */
    private lateinit var magicItem: TMagicItem

    /**
     * The view lookups must come before the three update calls, because each update writes to
     * these lateinit views.
     */
    private fun initData(view: View) {
        val viewModel: MagicItemActivityViewModel by activityViewModels()
        magicItemActivityViewModel = viewModel

        purchaseTitle = view.findViewById(R.id.purchaseTitle)
        purchaseImg = view.findViewById(R.id.purchaseImg)
        purchasePriceTitle = view.findViewById(R.id.purchasePriceTitle)
        purchasePrice = view.findViewById(R.id.purchasePrice)

        updatePurchaseTitle()
        updatePurchaseImg()
        updatePurchasePrice()
    }

    /**
     * Items sold through in-app billing skip the coin check and always count as affordable.
     */
    private fun isEnoughCoins(): Boolean {
        return if (isIapMagicItem()) {
            true
        } else {
            MagicUtil.hasEnoughCoins(context, magicItem)
        }
    }

    private fun isIapMagicItem(): Boolean {
        return BillingUtilities.isIapSkuSupported(magicItem.sku)
    }

    private fun updatePurchaseImg() {
        Glide.with(purchaseImg.context)
            .load(magicItem.pic)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(purchaseImg)
    }

    private fun updatePurchasePrice() {
        purchasePriceTitle.visibility = View.VISIBLE

        if (isIapMagicItem()) {
            val productDetails = activity?.let {
                BillingUtilities.getProductDetails(it.application, magicItem.sku)
            }

            // When the activity is gone or no product details are found for the sku, a fixed price
            // string is shown instead.
            val formattedPrice = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: "HK$8.00"

            purchasePrice.text = BillingUtilities.getFormattedPrice(formattedPrice)
            purchasePrice.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            purchasePrice.setTextColor(ContextCompat.getColor(requireContext(), R.color.tooltip_orange))
        } else {
            // The item's coin price is placed into the store price format string from resources.
            val formattedPrice = String.format(getString(R.string.xd_redeem_store_price), magicItem.price)

            purchasePrice.text = formattedPrice
            // Coin items are coloured by affordability: store_price when the balance is enough,
            // textCoinExpense when it is not.
            purchasePrice.setTextColor(
                resources.getColor(
                    if (isEnoughCoins()) R.color.store_price else R.color.textCoinExpense))
        }
    }

    private fun updatePurchaseTitle() {
        purchaseTitle.text = getString(R.string.xd_redeem_store_purchase_alert_title_buy_and_use, magicItem.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The non-null assertion throws if the bundle holds no item under MAGIC_ITEM.
            magicItem = it.getParcelable(MAGIC_ITEM)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_magic_item_buy_and_use, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(view)
    }

    companion object {
        private const val MAGIC_ITEM = "magicItem"

        @JvmStatic
        fun newInstance(magicItem: TMagicItem) =
            MagicItemBuyAndUseFragment().apply {
                // Keeping the item in the arguments lets it be read again in onCreate when the
                // system recreates the fragment.
                arguments = Bundle().apply {
                    putParcelable(MAGIC_ITEM, magicItem)
                }
            }
    }
}
