/*
 * Shows who gave candy to one forum post, as a ranked list under a pull-to-refresh layout. The
 * thread, post and position come from the fragment arguments. getCandyRewards fetches the list by
 * post.pid, and its success or error listener stores the result and calls updateUI, which picks a
 * ranked or an empty adapter and shows or hides the description header. A
 * RefreshCandyRewardsAction event, received only between onStart and onStop, adds to the post's
 * candy count and fetches again. On destroy the changed post is sent back as sticky events so the
 * post list can redraw it.
 */
package soldelia.forum.app.donate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.android.volley.Response
import com.android.volley.VolleyError

import de.greenrobot.event.EventBus

import soldelia.forum.app.App
import soldelia.forum.app.CustomDividerItemDecoration
import soldelia.forum.app.PostListAdapter
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.billing.BillingType
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.FragmentPostCandyRewardsBinding
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.dto.TCandyReward
import soldelia.forum.dto.TCandyRewardsWrapper
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.user.AuthenticationFun

class PostCandyRewardsFragment: AppFragment() {
    companion object {
        const val ARG_THREAD = "thread"
        const val ARG_POST = "post"
        const val ARG_POSITION = "position"

        /**
         * Event that asks the open fragment to add candy to the post and reload; candy defaults to
         * 0, so an event sent without a value only reloads.
         */
        class RefreshCandyRewardsAction(
            val candy: Int = 0
        )
    }

    private var _binding: FragmentPostCandyRewardsBinding? = null
    // Only valid after onCreateView.
    private val binding get() = _binding!!

    /**
     * thread and post are lateinit and are set only from the arguments in onCreate, so ARG_THREAD
     * and ARG_POST must be present before any fetch or adapter reads them.
     */
    private lateinit var thread: TThread
    private lateinit var post: TPost
    /**
     * Stays -1 when ARG_POSITION is absent; it is only forwarded in the events posted by
     * onDestroy.
     */
    private var position = -1

    /**
     * PostCandyRewardsRecyclerViewAdapter is built on this same list object, and the success
     * listener replaces its contents in place.
     */
    private val candyRewards = ArrayList<TCandyReward>()
    /**
     * Total shown in the description text; it is kept as the server's string and never parsed.
     */
    private var candyTotalCount = "0"

    /**
     * Starts the spinner and requests the rewards for post.pid, tagged with TAG; the result
     * reaches the UI only through the two listeners below.
     */
    private fun getCandyRewards() {
        binding.swipeRefreshLayout.isRefreshing = true

        TPhoneService.newInstance(TAG)
            .getPostCandyRewards(
                getSuccessListener(),
                getErrorListener(),
                post.pid
            )
    }

    private fun getErrorListener(): Response.ErrorListener {
        return object : ToastErrorListener(context) {
            /**
             * On failure the spinner stops and a non-cancelable dialog shows the message. The UI
             * is then forced to the empty state, even though candyRewards still holds the last
             * successful list.
             */
            override fun handleErrorResponse(error: VolleyError): Boolean {
                binding.swipeRefreshLayout.isRefreshing = false
                showAlertDialog(
                    VolleyErrorHelper.getMessage(error, context)
                )
                updateUI(triggerResetCandyRewards = true)
                return super.handleErrorResponse(error)
            }
        }
    }

    private fun getSuccessListener(): Response.Listener<TCandyRewardsWrapper> {
        return Response.Listener<TCandyRewardsWrapper> { data ->
            binding.swipeRefreshLayout.isRefreshing = false
            // A null body or a null list only stops the spinner; the old list and UI stay as they
            // were.
            data?.candyRewards?.let { rewards ->
                candyRewards.clear()
                candyRewards.addAll(rewards)
                candyTotalCount = data.candyTotalCount
                updateUI()
            }
        }
    }

    private fun isEmptyList(): Boolean {
        return candyRewards.size <= 0
    }

    /**
     * A null or empty message shows nothing; otherwise the dialog opens with cancelable set to
     * false in its arguments.
     */
    private fun showAlertDialog(error: String?) {
        error?.let { err ->
            if (err.isNotEmpty()) {
                val args = Bundle()
                args.putBoolean("cancelable", false)
                AuthenticationFun.showAuthAlertDialog(activity, err, true, args)
            }
        }
    }

    private fun updatePostCandyList(triggerResetCandyRewards: Boolean) {
        // Set again on every update; each call replaces the previous listener, so one pull runs
        // getCandyRewards once.
        binding.swipeRefreshLayout.setOnRefreshListener {
            getCandyRewards()
        }

        // List Content.
        binding.postCandyList.apply  {
            // A new adapter is built on each update; the empty adapter is used when there are no
            // rewards or after an error reset.
            adapter = if (!isEmptyList() && !triggerResetCandyRewards) {
                PostCandyRewardsRecyclerViewAdapter(candyRewards)
            } else {
                PostCandyRewardsRecyclerViewEmptyAdapter(thread, post)
            }

            // Add divider.
            if (itemDecorationCount == 0) {
                // Guarded by itemDecorationCount so that repeated updates add the divider once
                // instead of one per call; a missing drawable adds none.
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.drawable_indicator_thin,
                    null
                )?.also { drawable ->
                    addItemDecoration(
                        CustomDividerItemDecoration(drawable)
                    )
                }
            }
        }
    }

    private fun updatePostCandyListDesc(triggerResetCandyRewards: Boolean) {
        // The header appears under the same condition that selects the ranked adapter, so header
        // and list always agree.
        if (!isEmptyList() && !triggerResetCandyRewards) {
            // Set description top content.
            binding.postCandyListDescText.apply {
                text = this.resources.getString(
                    R.string.xd_donate_system_candy_post_candy_list_desc,
                    candyTotalCount
                )
            }
            // Refresh desc content (Add one more candy btn).
            binding.postCandyBtnView.apply {
                setThreadAndPost(thread, post)
            }
            // Tint and show desc view.
            binding.postCandyListDescWrap.apply {
                backgroundTintList =
                    ResourcesCompat.getColorStateList(
                        resources,
                        CandyUtil.getPostHeaderCandyBgColor(context),
                        null
                    )
                visibility = View.VISIBLE
            }
        } else {
            binding.postCandyListDescWrap.visibility = View.GONE
        }
    }

    private fun updateUI(triggerResetCandyRewards: Boolean = false) {
        // A response can arrive after the fragment has left its activity, and then nothing is
        // updated. The description is updated before the list, and both get the same reset flag.
        if (isAdded && !isDetached && !isRemoving) {
            updatePostCandyListDesc(triggerResetCandyRewards)
            updatePostCandyList(triggerResetCandyRewards)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            thread = it.getSerializable(ARG_THREAD) as TThread
            post = it.getSerializable(ARG_POST) as TPost
            position = it.getInt(ARG_POSITION, -1)
        }

        // Query in-app product details.
        (requireActivity().application as App).billingClientLifecycle.querySkuDetails(BillingType.Iap)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostCandyRewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Update UI, and refresh post header/footer.
        if (PostWebViewManager.getAllowPostWebView(context)) {
            EventBus.getDefault().postSticky(PostWebViewListFragment.Companion.RefreshPostHeaderMsg(position, post))
            EventBus.getDefault().postSticky(PostWebViewListFragment.Companion.RefreshPostFooterMsg(position, post))
        } else {
            EventBus.getDefault().postSticky(PostListAdapter.UpdatePostUIMsg(post, position))
        }

        super.onDestroy()
    }

    /**
     * greenrobot EventBus calls this by name on the main thread for each posted
     * RefreshCandyRewardsAction, which is why it is marked unused. The count is parsed, summed and
     * stored back as a string: post.candy "12" with msg.candy 3 becomes "15". This is the same
     * post object that onDestroy sends.
     */
    @Suppress("unused")
    fun onEventMainThread(msg: RefreshCandyRewardsAction) {
        post.candy = (
                msg.candy +
                NumberUtil.parseInt(post.candy)
        ).toString()

        // Refresh post candy reward UI.
        getCandyRewards()
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts only once the view, and so the binding, exists.
        getCandyRewards()
    }
}
