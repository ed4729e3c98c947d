/*
 * Drives a swipe-between-threads gesture over the post view: once setData supplies an overlay
 * panel, the current ThreadSelection and a ThreadsBankViewModel, each horizontal drag seen in
 * onInterceptTouchEvent is measured from an anchor x and tagged LTR (previous thread) or RTL (next
 * thread). While dragging, updateSwipeOverlay slides the overlay with the finger and shows the
 * neighbour's subject, and updateViewsScrollStatus blocks pull-to-refresh and list scrolling. On
 * release, a long enough drag animates the overlay into place and swipeToThread logs the switch
 * and posts a ThreadSelection event. A short drag, a direction reversal or the end of the
 * animation calls reset, which restores the idle state.
 */
package soldelia.forum.app.post

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.greenrobot.event.EventBus

import soldelia.forum.ab_test.ABTestManager
import soldelia.forum.app.ContentActivity
import soldelia.forum.app.R
import soldelia.forum.dto.TThread
import soldelia.forum.dto.ThreadsBankViewModel
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.GAHelper
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.post.PostWebVewSwipeThreadStatus

/**
 * Views for swipe-thread feature on the post webview
 */
class PostWebViewSwipeThreadView : LinearLayout {

    private val TAG = PostWebViewSwipeThreadView::class.simpleName

    /**
     * Overlay panel from setData. While it, threadSelection or threadsBankViewModel is null, or
     * disabled is true, every touch goes straight to super.
     */
    private var swipeLayout: LinearLayout? = null
    private var threadSelection: ContentActivity.ThreadSelection? = null
    private var threadsBankViewModel: ThreadsBankViewModel? = null
    private var disabled: Boolean = false

    /**
     * Anchor x of the gesture. It is set on the first ACTION_MOVE and cleared by reset, so every
     * distance is measured from it and not from the previous event.
     */
    private var prevX: Float? = null
    private var swipeStatus = PostWebVewSwipeThreadStatus.UNKNOWN
    /**
     * Keeps the no-neighbour toast to once per gesture, until reset clears it.
     */
    private var showedToast: Boolean = false

    /**
     * Looked up lazily among the descendants on first use, so these ids must exist in the children
     * before any swipe begins.
     */
    private val postWebViewRefresh: SwipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.postWebViewRefresh) }
    private val postWebViewList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.postWebViewList) }

    private val SHOW_OVERLAY_RATIO       = 0.2
    /**
     * Both thresholds are fixed at construction from the screen width. For 1080 px the overlay
     * appears beyond 216 px of drag, and a switch needs more than 486 px (0.45 of the width).
     */
    private val SHOW_OVERLAY_DISTANCE    = DeviceUtil.getScreenWidthPx(context) * SHOW_OVERLAY_RATIO
    private val TRIGGER_DISTANCE         = DeviceUtil.getScreenWidthPx(context) * (SHOW_OVERLAY_RATIO + 0.25)

    private fun getPostWebViewRefreshIsEnabled() = postWebViewRefresh.isEnabled

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun getSwipeToThread(toPrevThread: Boolean): TThread? {
        val tid = threadSelection?.thread?.tid
        // A null bankIndex becomes -1, so a blank tid or an unplaced thread both yield null, which
        // callers treat as having no neighbour.
        val bankIndex = threadSelection?.thread?.bankIndex ?: -1

        if (tid.isNullOrEmpty() || bankIndex == -1) return null

        return if (toPrevThread) {
            threadsBankViewModel?.getPreviousThread(tid, bankIndex)
        } else {
            threadsBankViewModel?.getNextThread(tid, bankIndex)
        }
    }

    /**
     * Ends a gesture whether it was abandoned, reversed or completed, and leaves the view ready
     * for the next anchor.
     */
    private fun reset() {
        prevX = null
        swipeStatus  = PostWebVewSwipeThreadStatus.UNKNOWN
        showedToast = false

        swipeLayout?.let {
            // Setting x to its own width parks the overlay just past the right edge, where the RTL
            // slide starts.
            it.x = it.width.toFloat()
            it.visibility = View.GONE
        }

        // Re-enables refresh. The touch blocker stays attached but intercepts nothing while
        // refresh is enabled.
        updateViewsScrollStatus(true)
    }

    /**
     * Trigger real action to switch thread.
     */
    private fun swipeToThread(thread: TThread?, toPrevThread: Boolean) {
        if (thread == null) return
        val currThread = threadSelection?.thread

        // rebuild AB session code
        if (!thread.aB_sessionCode.isNullOrEmpty()) {
            thread.aB_sessionCode = currThread?.aB_sessionCode // pass the session code to nxt thread too
        }

        if (!thread.aB_tr_ref.isNullOrEmpty()) {
            thread.aB_tr_ref = currThread?.aB_tr_ref // pass the tr_ref to nxt thread too
        }

        var gid: String? = null
        var fid: String? = null
        var gidLongName: String? = null
        var fidName: String? = null

        // Without navigation on the current thread, all four logging values stay null.
        currThread?.navigation?.let {
            gid = it.group.gid
            fid = it.forum.fid
            gidLongName = ForumsManager.getGidLongName(gid)
            fidName = ForumsManager.getFidName(fid)
        }

        GAHelper.log_swipe_tids_on_post_list_event(
                context,
                gid, gidLongName, fid, fidName,
                thread.tid,
                if (toPrevThread) "swipe_prev" else "swipe_next",
                GAHelper.getGa_from())

        ABTestManager.generalLog_ViewThread_by_swiping(context, thread, threadsBankViewModel)

        // This view performs no switch itself; it only posts the event, with -1 as the first
        // argument, for its subscriber to act on.
        EventBus.getDefault().post(ContentActivity.ThreadSelection(-1, thread))
    }

    override fun onDetachedFromWindow() {
        // Dropping the references makes onInterceptTouchEvent fall through to super until setData
        // is called again.
        swipeLayout     = null
        threadSelection = null
        threadsBankViewModel = null
        super.onDetachedFromWindow()
    }

    /**
     * This returns only false or super's result, so touches keep flowing to the children and the
     * overlay is driven as a side effect of watching them.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (swipeLayout == null || threadSelection == null || threadsBankViewModel == null || disabled) return super.onInterceptTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // The first move only records the anchor, so nothing is measured until the second
                // move arrives.
                if (prevX != null) {
                    val distance = event.x - prevX!!
                    if (Math.abs(distance) > SHOW_OVERLAY_DISTANCE) {
                        if (distance > 0) {
                            // Reversing direction once a status is set abandons the gesture:
                            // dragging past 216 px to the right and then past the anchor to the
                            // left resets it.
                            if (swipeStatus == PostWebVewSwipeThreadStatus.RTL) {
                                reset()
                                return false
                            }
                            swipeStatus = PostWebVewSwipeThreadStatus.LTR
                        } else if (distance < 0) {
                            if (swipeStatus == PostWebVewSwipeThreadStatus.LTR) {
                                reset()
                                return false
                            }
                            swipeStatus = PostWebVewSwipeThreadStatus.RTL
                        }

                        val toPrevThread = swipeStatus == PostWebVewSwipeThreadStatus.LTR

                        // With no neighbour, the overlay is not moved, and the toast shows only
                        // once for the whole drag.
                        if (getSwipeToThread(toPrevThread) == null) {
                            if (!showedToast) {
                                showedToast = true
                                Toast.makeText(
                                        context,
                                    context.getString(if(toPrevThread) R.string.xd_postList_swipe_no_prev_thread else R.string.xd_postList_swipe_no_next_thread),
                                        Toast.LENGTH_SHORT).show()
                            }
                            return false
                        }

                        updateSwipeOverlay(event.x)
                    }
                } else {
                    prevX = event.x
                }
            }

            else -> {
                // ACTION_DOWN, ACTION_UP, ACTION_CANCEL and any other non-move action all finish
                // the gesture here. A down with no anchor simply resets.
                updateSwipeOverlay(event.x, true)
                return super.onInterceptTouchEvent(event)
            }
        }
        return false
    }

    /**
     * Move the swipe overlay while swiping, or finish the swipe
     *
     * @param currX current x position of the touch
     * @param complete true if the user has finished swiping
     */
    private fun updateSwipeOverlay(currX: Float, complete: Boolean = false) {
        val toPrevThread    = swipeStatus == PostWebVewSwipeThreadStatus.LTR
        val swipeToThread   = getSwipeToThread(toPrevThread)

        // handle when user finishes swiping on webView
        if (complete) {
            val lastX = prevX
            // A switch needs an anchor, a known direction and a drag past TRIGGER_DISTANCE. At
            // 1080 px, releasing 500 px from the anchor switches, while releasing at 300 px
            // resets.
            if (lastX != null && Math.abs(currX - lastX) > TRIGGER_DISTANCE && swipeStatus != PostWebVewSwipeThreadStatus.UNKNOWN) {
                swipeLayout!!.let {
                    // The target thread and direction are captured before the 300 ms slide to x=0,
                    // and they are acted on only when it ends.
                    it.animate().x(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            swipeToThread(swipeToThread, toPrevThread)
                            reset()
                        }
                    }).start()
                }
                return
            }
            reset()
            return
        }

        // display the target thread while swiping on the post webview
        updateViewsScrollStatus()

        swipeLayout!!.let {
            // For LTR the overlay's right edge follows the finger in from the left; for RTL its
            // left edge follows the finger in from the right.
            it.x = if (swipeStatus == PostWebVewSwipeThreadStatus.LTR) {
                currX - it.width.toFloat()
            } else {
                currX
            }
            it.findViewById<TextView>(R.id.tvSubject).text = swipeToThread?.subject
            it.visibility = View.VISIBLE
        }
    }

    private val listTouchBlocker = object : RecyclerView.OnItemTouchListener {
            // While refresh is disabled during a swipe, the list claims its own touches and hands
            // them to the empty onTouchEvent, so it does not scroll.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = !getPostWebViewRefreshIsEnabled()
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }

    private fun updateViewsScrollStatus(enable: Boolean = false) {
        postWebViewRefresh.isEnabled = enable
        // Removing before adding keeps exactly one blocker registered, however many move events
        // call this.
        postWebViewList.removeOnItemTouchListener(listTouchBlocker)
        postWebViewList.addOnItemTouchListener(listTouchBlocker)
    }

    fun setData(swipeLayout: LinearLayout, threadSelection: ContentActivity.ThreadSelection, threadsBankViewModel: ThreadsBankViewModel) {
        this.swipeLayout = swipeLayout
        this.threadSelection = threadSelection
        this.threadsBankViewModel = threadsBankViewModel
    }

    fun updateDisabled(disabled: Boolean) {
        this.disabled = disabled
    }
}
