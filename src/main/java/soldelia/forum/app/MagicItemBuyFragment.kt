/*
 * Shows one magic item for purchase and keeps the buy choices in the activity-scoped
 * MagicItemActivityViewModel. The item comes in through the arguments that newInstance writes and
 * onCreate reads. Once the view exists, initData binds the title and picture, the count field and
 * its buttons, and the gift switch. Every count edit, whether typed or made with the plus and
 * minus buttons through setCount, ends as a count clamped to 1..99 in the view model, after which
 * updatePurchasePrice redraws the total. The static click handlers in the companion object return
 * early once the view is destroyed and _binding is null.
 */
package soldelia.forum.app

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import soldelia.forum.app.billing.BillingUtilities
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentMagicItemBuyBinding
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.MagicUtil

import unnamed.MagicItemBuyClickListener

/**
 * Buy step of MagicItemActivity: the item, its price, the number to buy and, for giftable
 * items, whether the purchase is a gift. The chosen count and gift flag go into the view model
 * the activity shares, where the activity's buy button reads them.
 */
class MagicItemBuyFragment : AppFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. binding may only be read in between, since
     * its !! throws otherwise.
     */
    private var _binding: FragmentMagicItemBuyBinding? = null
    private val binding: FragmentMagicItemBuyBinding get() = _binding!!

    private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel
    private lateinit var magicItem: TMagicItem

    private fun initData() {
        // The view model is scoped to the host activity, so the activity sees the count set here.
        val viewModel: MagicItemActivityViewModel by activityViewModels()
        magicItemActivityViewModel = viewModel
        // Raises a count below MIN_COUNT, such as an unset 0, to 1 before the field shows it. A
        // count already in the view model, for example 5, is kept.
        if (magicItemActivityViewModel.magicItemCount < MIN_COUNT) {
            magicItemActivityViewModel.magicItemCount = MIN_COUNT
        }

        binding.purchaseTitle.text = magicItem.name
        Glide.with(binding.purchaseImg.context)
            .load(magicItem.pic)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.purchaseImg)

        // IAP items are bought one at a time through billing; coin items take a count.
        binding.purchaseCountWrap.visibility = if (isIapMagicItem()) View.GONE else View.VISIBLE
        binding.purchaseCount.setText(magicItemActivityViewModel.magicItemCount.toString())
        binding.purchaseCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text counts as 1, and the stored count is clamped, so
                // typing 150 stores 99. The field's own text is not rewritten here.
                val count = s?.toString()?.toIntOrNull() ?: MIN_COUNT
                magicItemActivityViewModel.magicItemCount = count.coerceIn(MIN_COUNT, MAX_COUNT)
                updatePurchasePrice()
            }
        })

        // Each control gets its own MagicItemBuyClickListener bound to this fragment, told apart
        // by the number passed.
        binding.purchaseWrap.setOnClickListener(MagicItemBuyClickListener(this, 0))
        binding.purchaseCountIncrease.setOnClickListener(MagicItemBuyClickListener(this, 1))
        binding.purchaseCountDecrease.setOnClickListener(MagicItemBuyClickListener(this, 2))

        // Only giftable items offer the gift switch; "1" in buyAsGift means buy as a gift.
        if (MagicUtil.isGiftable(magicItem)) {
            binding.purchaseGiftWrap.visibility = View.VISIBLE
            // Restores the switch from the view model before the listener is attached, so this
            // first setting writes nothing back.
            binding.purchaseGiftSwitch.isChecked = magicItemActivityViewModel.buyAsGift == "1"
            binding.purchaseGiftSwitch.setOnCheckedChangeListener { _, isChecked ->
                magicItemActivityViewModel.buyAsGift = if (isChecked) "1" else "0"
            }
        } else {
            binding.purchaseGiftWrap.visibility = View.GONE
            // Resets the shared flag so that a gift choice left in the view model does not carry
            // over to an item that cannot be a gift.
            magicItemActivityViewModel.buyAsGift = "0"
        }

        // Draws the price once for the first count. Later counts redraw it through the text
        // watcher.
        updatePurchasePrice()
    }

    private fun isIapMagicItem(): Boolean {
        return BillingUtilities.isIapSkuSupported(magicItem.sku)
    }

    private fun setCount(count: Int) {
        // Clamps before storing, so the plus button at 99 stays at 99 and the minus button at 1
        // stays at 1.
        val newCount = count.coerceIn(MIN_COUNT, MAX_COUNT)
        magicItemActivityViewModel.magicItemCount = newCount
        // Setting the text also fires the text watcher, which stores the same count again and
        // redraws the price.
        binding.purchaseCount.setText(newCount.toString())
        // Puts the cursor after the last digit of the new text.
        binding.purchaseCount.setSelection(binding.purchaseCount.text.length)
    }

    private fun updatePurchasePrice() {
        // Can be reached after onDestroyView, when _binding is null, and then draws nothing.
        if (_binding == null) return
        binding.purchasePriceTitle.visibility = View.VISIBLE

        if (isIapMagicItem()) {
            val productDetails = activity?.let {
                BillingUtilities.getProductDetails(it.application, magicItem.sku)
            }
            // Takes the formatted price from the Play Billing product details. When the activity
            // is gone or the details are not loaded, a fixed price string is shown instead.
            val formattedPrice = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice ?: "HK$8.00"
            binding.purchasePrice.text = BillingUtilities.getFormattedPrice(formattedPrice)
            binding.purchasePrice.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.purchasePrice.setTextColor(ContextCompat.getColor(requireContext(), R.color.tooltip_orange))
        } else {
            // The total for the chosen count, in the expense colour when the coins fall short.
            val count = magicItemActivityViewModel.magicItemCount
            // A missing or non-numeric price counts as 0. With a unit price of 30 and a count of
            // 3, the string shows 90.
            val unitPrice = magicItem.price?.toIntOrNull() ?: 0
            binding.purchasePrice.text = String.format(getString(R.string.xd_redeem_store_price), (unitPrice * count).toString())
            binding.purchasePrice.setTextColor(
                resources.getColor(
                    if (MagicUtil.hasEnoughCoins(context, magicItem, count)) R.color.store_price else R.color.textCoinExpense))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item must be in the arguments, where newInstance puts it; without it the !! throws.
        arguments?.let {
            magicItem = it.getParcelable(MAGIC_ITEM)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMagicItemBuyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        val TAG: String = MagicItemBuyFragment::class.java.simpleName
        private const val MAGIC_ITEM = "magicItem"
        /**
         * Bounds for every stored count, kept by both the text watcher and setCount.
         */
        private const val MIN_COUNT = 1
        private const val MAX_COUNT = 99

        @JvmStatic
        fun newInstance(magicItem: TMagicItem) =
            MagicItemBuyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(MAGIC_ITEM, magicItem)
                }
            }

        /**
         * A tap on the item area toggles the gift switch when it is offered.
         */
        @JvmStatic
        fun onPurchaseWrapClick(fragment: MagicItemBuyFragment, view: View?) {
            // Toggling the switch runs its checked listener, which writes buyAsGift. While the
            // switch is hidden, a tap does nothing.
            val binding = fragment._binding ?: return
            if (binding.purchaseGiftWrap.visibility == View.VISIBLE) {
                binding.purchaseGiftSwitch.toggle()
            }
        }

        @JvmStatic
        fun onPurchaseCountIncreaseClick(fragment: MagicItemBuyFragment, view: View?) {
            if (fragment._binding == null) return
            // Counts from the view model's value, not from the field's text.
            fragment.setCount(fragment.magicItemActivityViewModel.magicItemCount + 1)
        }

        @JvmStatic
        fun onPurchaseCountDecreaseClick(fragment: MagicItemBuyFragment, view: View?) {
            if (fragment._binding == null) return
            fragment.setCount(fragment.magicItemActivityViewModel.magicItemCount - 1)
        }
    }
}
