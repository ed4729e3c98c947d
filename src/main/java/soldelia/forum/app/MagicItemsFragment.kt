/*
 * Lists the store's magic items in a RecyclerView, starting from the list passed in the arguments.
 * That list is replaced when a pull-to-refresh request returns a non-empty one. Loading and
 * refreshing are set up only when the store feature flag is on and a user is logged in; otherwise
 * no adapter is attached. Before the list is shown, billing SKU details are queried and the
 * adapter is built once they update, except on Huawei AppGallery installs, where it is built at
 * once. Every rebuild creates a new adapter from the current magicItems.
 */
package soldelia.forum.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.Response
import com.android.volley.VolleyError

import kotlin.jvm.JvmStatic

import soldelia.forum.app.billing.BillingType
import soldelia.forum.dto.TMagicItem
import soldelia.forum.dto.TMagicItemsWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.Feature
import soldelia.forum.util.NWUuidManager
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

class MagicItemsFragment : BaseFragment() {
    /**
     * No code here changes it, so updateAdapter always takes the linear-layout-with-divider
     * branch.
     */
    private var columnCount = 1
    private var magicItems: ArrayList<TMagicItem> = ArrayList()
    private lateinit var listView: RecyclerView
    private lateinit var refreshView: SwipeRefreshLayout
    override fun getScreenName(): String = "magic_items"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            magicItems = it.getParcelableArrayList(ARG_MAGIC_ITEMS)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_magic_item_store, container, false)
        refreshView = rootView.findViewById(R.id.refreshView)
        listView = rootView.findViewById(R.id.listView)
        if (Feature.ENABLE_STORE_MAGIC_ITEMS && UserManager.isLoggedIn()) {
            refreshView.setOnRefreshListener {
                // Each pull sends a fresh request, and both listeners below clear the spinner
                // whether it succeeds or fails.
                TPhoneService.newInstance(screenName).getMagicItems(getMagicSuccessListener(), getErrorListener())
            }
            // Shows the argument items right away instead of waiting for a refresh.
            getProductDetailsList()
        }

        return rootView
    }

    private fun getMagicSuccessListener(): Response.Listener<TMagicItemsWrapper> {
        return Response.Listener { response ->
            refreshView.isRefreshing = false
            // Stops when the response arrives after the view is gone, since getProductDetailsList
            // observes through viewLifecycleOwner.
            if (view == null) return@Listener
            // A null or empty response keeps the items already shown.
            if (response?.magicItems?.isNotEmpty() == true) {
                magicItems = response.magicItems
                getProductDetailsList()
            }
        }
    }

    private fun getErrorListener(): Response.ErrorListener {
        return object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                // Shows the error text in a non-cancelable dialog, then lets the base listener
                // handle the error and returns its result.
                showAlertDialog(VolleyErrorHelper.getMessage(error, context))
                refreshView.isRefreshing = false
                return super.handleErrorResponse(error)
            }
        }
    }

    private fun getProductDetailsList() {
        // AppGallery installs skip the billing query and build the adapter directly.
        if (NWUuidManager.isInstallFromHuaweiAppGallery(context)) {
            updateAdapter()
        } else {
            val billingClientLifecycle = (activity?.application as App).billingClientLifecycle
            billingClientLifecycle.querySkuDetails(BillingType.Iap)
            // Observation is bound to viewLifecycleOwner, so updates stop reaching updateAdapter
            // once the view is destroyed.
            billingClientLifecycle.skusUpdateEvent.observe(viewLifecycleOwner) {
                updateAdapter()
            }
        }
    }

    private fun updateAdapter() {
        listView.run {
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            // Null when the fragment is no longer attached to an activity.
            adapter = activity?.let { MagicItemRecyclerViewAdapter(it, magicItems) }
            // Checking the count keeps repeated rebuilds from stacking more dividers on the same
            // list.
            if (columnCount <= 1 && itemDecorationCount == 0) {
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
        }
    }

    private fun showAlertDialog(alertStr: String?) {
        // Null or empty messages show no dialog; the extra bundle marks the dialog as
        // non-cancelable.
        if (!alertStr.isNullOrEmpty()) AuthenticationFun.showAuthAlertDialog(activity, alertStr, true, Bundle().apply {
            putBoolean("cancelable", false)
        })
    }

    companion object {
        const val ARG_MAGIC_ITEMS = "magicItems"

        @JvmStatic
        fun newInstance(magicItems: TMagicItemsWrapper) =
            MagicItemsFragment().apply {
                arguments = Bundle().apply {
                    // Only the wrapper's list is stored, under the key onCreate reads.
                    putParcelableArrayList(ARG_MAGIC_ITEMS, magicItems.magicItems)
                }
            }
    }
}
