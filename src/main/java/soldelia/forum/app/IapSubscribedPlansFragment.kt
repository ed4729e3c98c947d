/*
 * Shows the user's subscribed plans in a pull-to-refresh list. Each load asks TPhoneService for
 * the plans; a load can come from view creation, resume, a swipe or the row adapter's callback. On
 * success the listener stores the plans and logs resubscriptions for plans that were not
 * auto-renewing on the previous load. It then rebuilds the list from a header adapter joined to a
 * row adapter. On failure the spinner stops and a non-cancelable alert is shown.
 */
package soldelia.forum.app

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.Response
import com.android.volley.VolleyError

import kotlin.jvm.JvmStatic

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.common.AppFragment
import soldelia.forum.dto.TMySubscribedPlansWrapper
import soldelia.forum.dto.TSubscribedPlan
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun

class IapSubscribedPlansFragment: AppFragment() {

    /**
     * This is set only by the success listener, so updateAdapter must not run before the first
     * successful response.
     */
    private lateinit var subscribedPlans: ArrayList<TSubscribedPlan>
    /**
     * Holds the transactionIds of non-"discuss" plans that were not auto-renewing at the last
     * successful load. It starts empty, so the first load can never log a resubscription.
     */
    private var unsubscribedPlanIds = ArrayList<String>()

    // View.
    private lateinit var subscribedPlansList: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    companion object {
        val TAG: String = IapSubscribedPlansFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() =
            IapSubscribedPlansFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }

        // Lock to portrait, except on Android O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_iap_subscription_plans, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        subscribedPlansList = view.findViewById(R.id.subscribedPlansList)

        // Layout.
        updateSwipeRefreshLayout()

        return view
    }

    override fun onResume() {
        super.onResume()

        getSubscribedPlans()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getSubscribedPlans()
    }

    //-------------------------------------------------------------------------------------------
    // Network.
    //-------------------------------------------------------------------------------------------
    private fun getSubscribedPlans() {
        TPhoneService.newInstance(TAG).getMySubscribedPlans(successListener, errorListener)
    }

    /**
     * The getter builds a new listener on each request. It always stops the spinner first. If the
     * response or its plan list is null, it returns early and the stored data and the list stay as
     * they were.
     */
    private val successListener: Response.Listener<TMySubscribedPlansWrapper>
        get() = Response.Listener { response ->
            swipeRefreshLayout.isRefreshing = false

            val subscribedPlans = response?.subscribedPlans ?: return@Listener
            // The old set is copied before clearing because the loop rebuilds the set in place
            // while still comparing against the previous one.
            val oldUnsubscribedPlanIds: ArrayList<String> = unsubscribedPlanIds.clone() as ArrayList<String>
            unsubscribedPlanIds.clear()

            // 1. Update data.
            this@IapSubscribedPlansFragment.subscribedPlans = subscribedPlans

            // 2. Check status, e.g record plan resubscription in A/B test logs.
            for (plan in subscribedPlans) {
                // Check A/B test record.
                for (planId in oldUnsubscribedPlanIds) {
                    // When resubscription.
                    if (plan.transactionId == planId && "0" != plan.autoRenewStatus) {
                        // For example, say plan "A" was not renewing last time and now has status
                        // "1". That match logs "resubscribe_success", and A is not added to the
                        // new set. Each matching id logs once.
                        ABTestManager.addGeneralLog_SubscriptionDetails(context, "resubscribe_success")
                    }
                }

                // Update unsubscribedPlanIds.
                if (plan.platform != "discuss" && "1" != plan.autoRenewStatus) {
                    // The check also tracks a plan whose status is "0" or null. The !! throws if
                    // such a plan has a null transactionId.
                    unsubscribedPlanIds.add(plan.transactionId!!)
                }
            } // End for.

            TUtil.log(TAG, "unsubscribedPlanIds $unsubscribedPlanIds")

            // 3. Layout.
            updateAdapter()
        }

    /**
     * Each access creates a new listener. It stops the spinner, shows the error message and closes
     * the wait dialog. The return value comes from ToastErrorListener.
     */
    private val errorListener: Response.ErrorListener
        get() = object : ToastErrorListener(context) {
            override fun handleErrorResponse(error: VolleyError): Boolean {
                swipeRefreshLayout.isRefreshing = false
                showAlertDialog(VolleyErrorHelper.getMessage(error, context))
                AppUtil.closeWaitDialog()
                return super.handleErrorResponse(error)
            }
        }

    //-------------------------------------------------------------------------------------------
    // Layout.
    //-------------------------------------------------------------------------------------------
    private fun showAlertDialog(message: String?) {
        if (AuthenticationFun.isActivityInvalid(activity))
            return

        // No dialog is shown if the child fragment manager is destroyed or the message is null or
        // empty. The bundle makes the dialog non-cancelable.
        if (!childFragmentManager.isDestroyed && !message.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putBoolean("cancelable", false)

            AuthenticationFun.showAuthAlertDialog(activity, message, true, bundle)
        }
    }

    private fun updateAdapter() {
        // Prepare list.
        subscribedPlansList.layoutManager = LinearLayoutManager(subscribedPlansList.context)
        // This is true only for two or more plans; for example, one plan gives false to the header
        // adapter.
        val hasPlatform = subscribedPlans.size > 1

        val hasPlatformAdapter = IapSubscribedPlansRecyclerViewHeaderAdapter(hasPlatform)
        // The billing client is null if the activity is gone or its application is not App. The
        // row callback reloads the plans.
        val hasNoPlatformAdapter = IapSubscribedPlansRecyclerViewAdapter((activity?.application as App?)?.billingClientLifecycle, subscribedPlans) {
            getSubscribedPlans()
        }
        val adapter = ConcatAdapter(hasPlatformAdapter, hasNoPlatformAdapter)
        subscribedPlansList.adapter = adapter
    }

    private fun updateSwipeRefreshLayout() {
        swipeRefreshLayout.apply {
            setOnRefreshListener {
                // The spinner is set explicitly here, and both listeners clear it when the request
                // ends.
                swipeRefreshLayout.isRefreshing = true
                getSubscribedPlans()
            }
        }
    }
}
