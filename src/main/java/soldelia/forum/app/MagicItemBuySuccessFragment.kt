/*
 * Shows the confirmation screen after a magic item purchase, for the item passed in through the
 * fragment's arguments. The item is read in onCreate, and the views are filled in onViewCreated
 * once the layout exists. The purchased count comes from a view model shared with the host
 * activity. Discuss-plus gift cards get the message in the title view and a 120dp image loaded
 * from the item's picture. Every other item gets the message in the description view and a default
 * drawable at its natural size.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.MagicItemActivityViewModel
import soldelia.forum.dto.TMagicItem
import soldelia.forum.util.AppUtil
import soldelia.forum.util.MagicUtil

class MagicItemBuySuccessFragment : AppFragment() {

  private lateinit var magicItem: TMagicItem
  private lateinit var magicItemActivityViewModel: MagicItemActivityViewModel
  private lateinit var purchaseSuccessImg: ImageView
  private lateinit var purchaseSuccessTitle: TextView
  private lateinit var purchaseSuccessDesc: TextView

  /**
   * Read from the view model on each access, so it is valid only after initData has assigned
   * magicItemActivityViewModel.
   */
  private val magicItemCount: Int
    get() = magicItemActivityViewModel.magicItemCount

  private fun initData(rootView: View) {
    // Resolving the lazy delegate at once gives the instance scoped to the host activity, so the
    // count is whatever the activity recorded for this purchase.
    magicItemActivityViewModel = activityViewModels<MagicItemActivityViewModel>().value
    purchaseSuccessTitle = rootView.findViewById(R.id.purchaseSuccessTitle)
    purchaseSuccessImg = rootView.findViewById(R.id.purchaseSuccessImg)
    purchaseSuccessDesc = rootView.findViewById(R.id.purchaseSuccessDesc)

    updatePurchaseText()
    updatePurchaseImg()
  }

  private fun updatePurchaseImg() {
    // Set first so non-gift items keep this drawable, and a gift card shows it until Glide
    // replaces it with the loaded picture.
    purchaseSuccessImg.setImageResource(R.drawable.magic_items_purchase_success)
    var imgSize = ViewGroup.LayoutParams.WRAP_CONTENT
    if (MagicUtil.isDiscussPlusGiftCard(magicItem)) {
      // A gift card's picture is forced to a fixed 120dp square instead of the drawable's own
      // size.
      imgSize = AppUtil.convertDpToPx(activity, 120f)
      Glide.with(purchaseSuccessImg.context)
          .load(magicItem.pic)
          .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
          .into(purchaseSuccessImg)
    }
    // The existing params object is changed in place, and both sides get the same value, so the
    // image is always square or wrap-content.
    val params = purchaseSuccessImg.layoutParams
    params.width = imgSize
    params.height = imgSize
  }

  private fun updatePurchaseText() {
    // isCandy is compared as the string "1", so any other value, including null, selects the
    // regular title.
    val resId =
        if (magicItem.isCandy == "1") R.string.xd_redeem_store_purchase_alert_title_purchase_success_candy
        else R.string.xd_redeem_store_purchase_alert_title_purchase_success
    // The chosen string is formatted with the count as its first argument and the item name as its
    // second.
    val purchaseSuccessText1 =
        String.format(
            getString(resId),
            magicItemCount,
            magicItem.name
        )

    if (MagicUtil.isDiscussPlusGiftCard(magicItem)) {
      purchaseSuccessDesc.visibility = View.GONE
      purchaseSuccessTitle.text = purchaseSuccessText1
      purchaseSuccessTitle.visibility = View.VISIBLE
    } else {
      purchaseSuccessTitle.visibility = View.GONE
      purchaseSuccessDesc.text = purchaseSuccessText1
      purchaseSuccessDesc.visibility = View.VISIBLE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // A missing magicItem argument throws here, and without arguments magicItem is never set, so
      // the fragment must be built with newInstance.
      magicItem = it.getParcelable<TMagicItem>("magicItem")!!
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_magic_item_buy_success, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initData(view)
  }

  companion object {
    @JvmStatic
    fun newInstance(magicItem: TMagicItem): MagicItemBuySuccessFragment {
      val fragment = MagicItemBuySuccessFragment()
      val args = Bundle()
      args.putParcelable("magicItem", magicItem)
      fragment.arguments = args
      return fragment
    }
  }
}
