/*
 * Lists the magic items that can be sent as gifts, fetched from the server when the fragment is
 * created. A wait dialog covers the request, and the success callback closes it on an empty result
 * or when the list is built. The error callback closes it after showing an API error alert.
 * Installs from Huawei AppGallery build the list as soon as the items arrive. Other installs first
 * request in-app product details from the shared billing client and build the list when
 * skusUpdateEvent emits. onCreateView also builds the list if the items were already loaded before
 * the view was created.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.android.volley.VolleyError

import soldelia.forum.app.billing.BillingClientLifecycle
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentMagicItemGiftBinding
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemsWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.NWUuidManager

class MagicItemGiftFragment : AppFragment() {

  private var uid: String? = null
  private var username: String? = null
  private lateinit var magicItems: ArrayList<TMagicItem>
  private var _binding: FragmentMagicItemGiftBinding? = null
  private lateinit var billingClientLifecycle: BillingClientLifecycle

  /**
   * Throws if it is used before onCreateView has set _binding.
   */
  private val binding get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      uid = it.getString(ARG_UID)
      username = it.getString(ARG_USERNAME)
    }
    initData()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {

    _binding = FragmentMagicItemGiftBinding.inflate(inflater, container, false)
    // The items exist only after the request succeeds, so on a first creation the list is usually
    // built later by the success path.
    if (::magicItems.isInitialized) {
      initAdapter()
    }
    return binding.root
  }

  private fun getErrorListener(): Response.ErrorListener? {
    return object : ToastErrorListener(activity) {
      override fun handleErrorResponse(error: VolleyError): Boolean {
        TPhoneServiceBase.apiErrAlert(childFragmentManager,
            activity, error, false, null, null, null)

        AppUtil.closeWaitDialog()
        return super.handleErrorResponse(error)
      }
    }
  }

  private fun getSuccessListener(): Response.Listener<TMagicItemsWrapper?>? {
    // Routes to the companion function with an explicit reference to this fragment.
    return Response.Listener { result: TMagicItemsWrapper? -> onMagicItemsLoaded(this@MagicItemGiftFragment, result) }
  }

  private fun initAdapter() {
    AppUtil.closeWaitDialog()
    val magicItemsList = binding.magicItemList
    val context = magicItemsList.context
    magicItemsList.layoutManager = LinearLayoutManager(context)
    // When the fragment has no activity, the adapter is null and the list stays empty.
    val adapter = activity?.let {
      ThreadMagicItemsRecyclerViewAdapter(it, magicItems, null, null, uid, username)
    }
    magicItemsList.adapter = adapter
    // initAdapter can run more than once, through view recreation or repeated SKU updates, so the
    // divider is added only when none is present to keep dividers from stacking.
    if (magicItemsList.itemDecorationCount == 0) {
      val divider = DividerItemDecoration(magicItemsList.context, DividerItemDecoration.VERTICAL)
      val dividerDrawable = ContextCompat.getDrawable(magicItemsList.context, R.drawable.thread_magic_item_divider)
      divider.setDrawable(dividerDrawable!!)
      magicItemsList.addItemDecoration(divider)
    }
  }

  private fun initData() {
    AppUtil.showWaitDialog(context)
    // The billing client belongs to the App application object rather than the fragment, so the
    // SKU observer below watches shared state.
    billingClientLifecycle = (requireActivity().application as App).billingClientLifecycle
    val tPhoneService = TPhoneService.newInstance(TAG)
    tPhoneService.getGiftMagicItems(getSuccessListener(), getErrorListener())
  }

  companion object {

    const val ARG_UID = "uid"
    const val ARG_USERNAME = "username"

    private fun onMagicItemsLoaded(fragment: MagicItemGiftFragment,
                                   result: TMagicItemsWrapper?) {
      // Null, missing or empty item lists leave the list unbuilt and only dismiss the dialog.
      if (result == null || result.magicItems == null ||
        result.magicItems!!.isEmpty()) {
        AppUtil.closeWaitDialog()
        return
      }
      fragment.magicItems = result.magicItems!!
      if (NWUuidManager.isInstallFromHuaweiAppGallery(fragment.context)) {
        fragment.initAdapter()
      } else {
        // Build the list only once the store product details have arrived
        fragment.billingClientLifecycle.querySkuDetails(BillingType.Iap)
        // Using the fragment as the lifecycle owner means updates arrive only while the fragment
        // is active, and the observer is dropped when it is destroyed. Each emission rebuilds the
        // adapter.
        fragment.billingClientLifecycle.skusUpdateEvent.observe(fragment) { skuDetailsList: List<*>? ->
          onSkusUpdated(fragment,
              skuDetailsList)
        }
      }
    }

    private fun onSkusUpdated(fragment: MagicItemGiftFragment,
                              skuDetailsList: List<*>?) {
      // The emitted list is not read here, because its arrival is the only signal needed to build
      // the list.
      fragment.initAdapter()
    }
  }
}
