/*
 * Shows a compact current/total page indicator; tapping it swaps in a page control that jumps by
 * page or by floor, and a one-time reminder tooltip fades in beside it. The host calls
 * setViewModal to pass in the view model and a floor-to-post lookup. After that, each change to
 * the view model's current floor reaches onPageSelected, which redraws whichever panel is visible.
 * A page jump writes the view model's page values, while a floor jump posts a ScrollToPostMsg on
 * the EventBus and then stores the new floor. Both jump kinds share one throttle timestamp.
 */
package soldelia.forum.app.post

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.lifecycle.LifecycleOwner
import de.greenrobot.event.EventBus
import soldelia.forum.app.IconView
import soldelia.forum.app.PostWebViewListFragment
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewPostWebViewPageIndicatorBinding
import soldelia.forum.dto.PostWebViewActivityViewModel
import soldelia.forum.util.TUtil
import soldelia.forum.util.datastore.DataStoreManager
import kotlin.math.ceil

class PostWebViewPageIndicatorView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {

    /**
     * Minimum gap in milliseconds between page jumps; floor jumps use the shorter gap below, and
     * both check the same throttleTimestamp, so a floor jump also delays a following page jump.
     */
    private val pageThrottleTime = 1000L
    private val floorThrottleTime = 500L
    /**
     * Updated by each accepted jump of either kind; because it starts at 0, the first jump always
     * passes.
     */
    private var throttleTimestamp = 0L // in milliseconds
    /**
     * Pending delayed tasks posted to the view's handler, kept so onDetachedFromWindow can remove
     * them.
     */
    private var showTooltipRunnable: Runnable? = null
    private var hideTooltipRunnable: Runnable? = null

    private var _binding: ViewPostWebViewPageIndicatorBinding? = null
    /**
     * Inflated with no parent and added to pageIndicatorWrap only by showTooltip; null before
     * attach and after removeTooltip, and the tooltip methods return early or do nothing while it
     * is null.
     */
    internal var tooltipView: RelativeLayout? = null
    /**
     * Makes updatePageIndicator schedule the delayed show task at most once per view instance.
     */
    private var tooltipShowed = false
    /**
     * Makes initHideTooltip schedule its hide task at most once.
     */
    private var tooltipHiding = false
    private var viewModel: PostWebViewActivityViewModel? = null
    /**
     * Maps a floor to a post id for ScrollToPostMsg; the result may be null.
     */
    private var getPidByFloor: ((itemFloor: Int) -> String?)? = null // For page control scroll to post

    init {
        // Inflated with attachToParent true, so binding is usable from here on.
        _binding = ViewPostWebViewPageIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

        // The tooltip and click listeners need the view to be attached; if it is not attached yet,
        // a listener does the same work later and unregisters itself first, so the work runs only
        // once.
        if (isAttachedToWindow) {
            tooltipView = LayoutInflater.from(context).inflate(R.layout.view_tooltip_right, null) as RelativeLayout
            tooltipView?.let { tooltipView ->
                tooltipView.alpha = 0f

                tooltipView.findViewById<IconView>(R.id.tooltipArrowLeft).visibility = VISIBLE
                tooltipView.findViewById<TextView>(R.id.tvTooltip).text = tooltipView.resources.getString(R.string.xd_post_webview_page_control_reminder)
                tooltipView.findViewById<IconView>(R.id.tooltipArrowRight).visibility = GONE
            }

            // A long-press on the indicator shows the same reminder text as the tooltip.
            TooltipCompat.setTooltipText(binding.pageIndicator, resources.getString(R.string.xd_post_webview_page_control_reminder))

            initClickListeners()
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                override fun onViewAttachedToWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    tooltipView = LayoutInflater.from(context).inflate(R.layout.view_tooltip_right, null) as RelativeLayout
                    tooltipView?.let { tooltipView ->
                        tooltipView.alpha = 0f

                        tooltipView.findViewById<IconView>(R.id.tooltipArrowLeft).visibility = VISIBLE
                        tooltipView.findViewById<TextView>(R.id.tvTooltip).text = tooltipView.resources.getString(R.string.xd_post_webview_page_control_reminder)
                        tooltipView.findViewById<IconView>(R.id.tooltipArrowRight).visibility = GONE
                    }

                    TooltipCompat.setTooltipText(binding.pageIndicator, resources.getString(R.string.xd_post_webview_page_control_reminder))

                    initClickListeners()
                }

                override fun onViewDetachedFromWindow(view: View) {
                    // Do nothing
                }
            })
        }
    }

    private fun clearFocusAndDismissKeyboard() {
        binding.pageControlEditPage.clearFocus()
        TUtil.closeKeyboard(binding.pageControlEditPage.context, binding.pageControlEditPage)
    }

    /**
     * Runs only while a tooltip exists. It stores the value that makes the check in
     * updatePageIndicator fail on later visits, then detaches the tooltip.
     */
    private fun confirmTooltipRead() {
        if (tooltipView == null) return
        // Mark the page control reminder as seen
        DataStoreManager.postWebviewPageControlReminder = 12920
        removeTooltip()
    }

    /**
     * _binding is set in init and never cleared in this class, so the !! holds after construction.
     */
    internal val binding: ViewPostWebViewPageIndicatorBinding
        get() = _binding!!

    /**
     * Decides which panel onPageSelected and the two update methods draw.
     */
    private val showPageControl get() = binding.pageControl.visibility == VISIBLE

    /**
     * Fades the tooltip out over 500 ms and records it as read only when the fade ends; with no
     * tooltip, confirmTooltipRead returns at once.
     */
    private fun hideTooltip() {
        if (tooltipView == null) {
            confirmTooltipRead()
            return
        }
        tooltipView?.let { tooltipView ->
            val animation = tooltipView.animate().apply {
                alpha(0f)
                duration = 500
            }
            animation.withEndAction { confirmTooltipRead() }
            animation.start()
        }
    }

    internal fun initClickListeners() {
        binding.apply {

            // The control is made visible before updatePageControl runs, because its
            // showPageControl check would otherwise hide it again.
            pageIndicator.setOnClickListener {
                hideTooltip()
                pageIndicatorWrap.visibility = GONE
                pageControl.visibility = VISIBLE
                updatePageControl()
            }

            pageControlFirstPage.setOnClickListener {
                clearFocusAndDismissKeyboard()
                if (isPageControlMode())
                    jumpToPage(1)
                else
                    jumpToFloor(1)
            }

            pageControlPrevPage.setOnClickListener {
                clearFocusAndDismissKeyboard()
                if (isPageControlMode())
                    // Previous and next pass the current value minus or plus 1 without bounds; the
                    // jump methods clamp it. For example, Prev on page 1 asks for 0, which clamps
                    // to 1, equals the current page and changes nothing.
                    jumpToPage((viewModel?.pageIndicatorCurrentPage?.value ?: 1) - 1)
                else
                    jumpToFloor((viewModel?.pageIndicatorCurrentFloor?.value ?: 1) - 1)
            }

            pageControlEditPage.setOnEditorActionListener{ textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    clearFocusAndDismissKeyboard()
                    // Empty input means 1, and non-numeric text consumes the action without
                    // jumping; the number counts as a page or a floor depending on the mode label.
                    val page: Int = if (textView.text.isNullOrEmpty()) 1 else textView.text.toString().toIntOrNull() ?: return@setOnEditorActionListener true
                    if (isPageControlMode())
                        jumpToPage(page)
                    else
                        jumpToFloor(page)
                }
                // Every action is reported as handled, including actions other than GO.
                true
            }

            pageControlNextPage.setOnClickListener {
                clearFocusAndDismissKeyboard()
                if (isPageControlMode())
                    jumpToPage((viewModel?.pageIndicatorCurrentPage?.value ?: 1) + 1)
                else
                    jumpToFloor((viewModel?.pageIndicatorCurrentFloor?.value ?: 1) + 1)
            }

            pageControlLastPage.setOnClickListener {
                clearFocusAndDismissKeyboard()
                if (isPageControlMode())
                    // Last jumps to the total, which falls back to 1 when the view model or its
                    // value is missing.
                    jumpToPage(viewModel?.pageIndicatorTotalPage?.value ?: 1)
                else
                    jumpToFloor(viewModel?.pageIndicatorTotalFloor?.value ?: 1)
            }

            // The control is hidden first so that updatePageIndicator, which hides the indicator
            // while the control shows, draws the indicator.
            pageControlClose.setOnClickListener {
                pageControl.visibility = GONE
                pageIndicatorWrap.visibility = VISIBLE
                updatePageIndicator()
                if (pageControlEditPage.hasFocus())
                    clearFocusAndDismissKeyboard()
            }

            val modeLabelView = pageControlMode
            // The label text holds the mode: tapping swaps it between the page and floor strings,
            // and isPageControlMode reads it back.
            modeLabelView.setOnClickListener {
                modeLabelView.text =
                    if (isPageControlMode()) modeLabelView.resources.getString(R.string.xd_post_webview_page_control_mode_floor)
                    else modeLabelView.resources.getString(R.string.xd_post_webview_page_control_mode_page)

                updatePageControl()
            }
        }
    }

    /**
     * Any label text other than the page string counts as floor mode.
     */
    private fun isPageControlMode() = binding.pageControlMode.text == resources.getString(R.string.xd_post_webview_page_control_mode_page)

    private fun jumpToFloor(itemFloor: Int) {
        // Ignores calls made within 500 ms of the last accepted jump of either kind.
        if (System.currentTimeMillis() - throttleTimestamp < floorThrottleTime) return
        throttleTimestamp = System.currentTimeMillis()
        binding.pageControlEditPage.setText(itemFloor.toString())
        viewModel?.apply {
            // Clamped to 1..total floors: 0 becomes 1, and 250 with 200 floors becomes 200. A
            // target equal to the current floor posts nothing.
            val targetScrollFloor = itemFloor
                .coerceAtLeast(1)
                .coerceAtMost(pageIndicatorTotalFloor.value ?: 1)

            if (targetScrollFloor == (pageIndicatorCurrentFloor.value ?: 1)) return
            // The page is the floor divided by postsPerPage, rounded up; if postsPerPage were 20,
            // floor 41 would give ceil(2.05) = 3.
            EventBus.getDefault().post(
                PostWebViewListFragment.Companion.ScrollToPostMsg(
                    getPidByFloor?.invoke(targetScrollFloor),
                    ceil(targetScrollFloor / PostWebViewManager.postsPerPage.toDouble()).toInt(),
                    targetScrollFloor
                )
            )
            // Set after posting, so the floor observer then refreshes the visible panel through
            // onPageSelected.
            pageIndicatorCurrentFloor.setValue(targetScrollFloor)
        }
    }

    private fun jumpToPage(pageNum: Int) {
        if (System.currentTimeMillis() - throttleTimestamp < pageThrottleTime) return
        throttleTimestamp = System.currentTimeMillis()
        binding.pageControlEditPage.setText(pageNum.toString())
        viewModel?.apply {
            val pageNumber = pageNum
                .coerceAtLeast(1)
                .coerceAtMost(pageIndicatorTotalPage.value ?: 1)

            if (pageNumber == (pageIndicatorCurrentPage.value ?: 1)) return
            // Writes both the view model's page and the indicator's page value; unlike
            // jumpToFloor, it posts no event.
            page.setValue(pageNumber)
            pageIndicatorCurrentPage.setValue(pageNumber)
        }
    }

    private fun showTooltip() {
        if (tooltipView == null) {
            confirmTooltipRead()
            return
        }
        // Adds the tooltip to the indicator wrap and fades it in from the alpha 0 set when it was
        // inflated.
        binding.pageIndicatorWrap.addView(tooltipView)
        tooltipView!!.animate().apply {
            alpha(1f)
            duration = 500
        }.start()
    }

    private fun updatePageControl() {
        val currPage = viewModel?.pageIndicatorCurrentPage?.value ?: 1
        val totalPage = viewModel?.pageIndicatorTotalPage?.value ?: 1
        val currFloor = viewModel?.pageIndicatorCurrentFloor?.value ?: 1
        val totalFloor = viewModel?.pageIndicatorTotalFloor?.value ?: 1

        // A non-positive count, or a hidden control, hides the control and stops. Missing view
        // model values count as 1, so with no view model the control reads 1 of 1.
        if (currPage <= 0 || totalPage <= 0 || currFloor <= 0 || totalFloor <= 0 || !showPageControl) {
            binding.pageControl.visibility = GONE
            return
        }

        binding.apply {
            pageControlFirstPage.text = "1"
            if (isPageControlMode()) {
                // The text is reset only when it differs, which leaves matching input untouched.
                if (pageControlEditPage.text.toString() != currPage.toString())
                    pageControlEditPage.setText(currPage.toString())
                pageControlLastPage.text = totalPage.toString()
            } else {
                if (pageControlEditPage.text.toString() != currFloor.toString())
                    pageControlEditPage.setText(currFloor.toString())
                pageControlLastPage.text = totalFloor.toString()
            }
            pageControl.visibility = VISIBLE
        }
    }

    private fun updatePageIndicator() {
        val currPage = viewModel?.pageIndicatorCurrentPage?.value ?: 1
        val totalPage = viewModel?.pageIndicatorTotalPage?.value ?: 1

        // The indicator stays hidden while the control is visible, so only one panel shows at a
        // time.
        if (currPage <= 0 || totalPage <= 0 || showPageControl) {
            binding.pageIndicatorWrap.visibility = GONE
            return
        }

        binding.apply {
            pageIndicatorCurrentPage.text = currPage.toString()
            pageIndicatorTotalPage.text = totalPage.toString()
            pageIndicatorWrap.visibility = VISIBLE
            if (!tooltipShowed) {
                tooltipShowed = true
                // After 1 s, the tooltip shows only if the wrap is still visible and the stored
                // reminder value is below the constant; if the wrap is hidden, the tooltip is
                // hidden instead.
                showTooltipRunnable = Runnable {
                    if (pageIndicatorWrap.visibility == VISIBLE) {
                        // Show the reminder only while it has not been confirmed yet
                        if (DataStoreManager.postWebviewPageControlReminder < 12920)
                            showTooltip()
                    } else {
                        hideTooltip()
                    }
                }
                // handler is null while the view is detached, and then nothing is posted;
                // tooltipShowed is already set either way.
                handler?.postDelayed(showTooltipRunnable!!, 1000)
            }
        }
    }

    private fun updatePageObserver(owner: LifecycleOwner) {
        if (viewModel == null) return
        // If the floor LiveData already has any observer, no new one is added, so a later owner
        // passed to setViewModal is not registered.
        if (!viewModel!!.pageIndicatorCurrentFloor.hasObservers()) {
            viewModel!!.pageIndicatorCurrentFloor.observe(owner) { floor ->
                onPageSelected(this, floor)
            }
        }
    }

    /**
     * Drops references only; tasks already posted stay queued unless onDetachedFromWindow removes
     * them first, as it does before calling this.
     */
    fun clearData() {
        showTooltipRunnable = null
        hideTooltipRunnable = null
        viewModel = null
        getPidByFloor = null
    }

    /**
     * Schedules one fade-out 5 s later; tooltipHiding makes repeat calls do nothing.
     */
    fun initHideTooltip() {
        if (tooltipView == null) return
        if (tooltipHiding) return
        tooltipHiding = true
        hideTooltipRunnable = Runnable { hideTooltip() }
        handler?.postDelayed(hideTooltipRunnable!!, 5000)
    }

    override fun onDetachedFromWindow() {
        // Pending tasks are removed before clearData nulls the references, since afterwards they
        // could no longer be cancelled.
        showTooltipRunnable?.let { handler.removeCallbacks(it) }
        hideTooltipRunnable?.let { handler.removeCallbacks(it) }
        clearData()
        removeTooltip()
        super.onDetachedFromWindow()
    }

    /**
     * Once the tooltip is detached and dropped, later tooltip calls do nothing.
     */
    fun removeTooltip() {
        if (tooltipView == null) return
        binding.pageIndicatorWrap.removeView(tooltipView)
        tooltipView = null
    }

    /**
     * Until this is called, every value reads as the fallback 1 and no floor observer exists.
     */
    fun setViewModal(
        lifecycleOwner: LifecycleOwner,
        viewModel: PostWebViewActivityViewModel?,
        getPidByFloor: ((index: Int) -> String?)
    ) {
        this.viewModel = viewModel
        this.getPidByFloor = getPidByFloor

        updatePageObserver(lifecycleOwner)
    }

    companion object {
        /** The current floor changed: the page control or the indicator follows it. */
        @JvmStatic
        fun onPageSelected(view: PostWebViewPageIndicatorView, floor: Int?): Unit {
            // Called by the floor observer; the first updatePageIndicator call may also schedule
            // the delayed tooltip.
            if (view.showPageControl)
                view.updatePageControl()
            else
                view.updatePageIndicator()
        }
    }
}
