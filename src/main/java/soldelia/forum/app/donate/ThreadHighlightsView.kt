/*
 * Fetches a thread's candy highlights and shows them, together with the pinned post, in a vertical
 * list that auto-scrolls. setThread and onFinishInflate call getThreadCandyHighlights, which
 * either requests data or goes straight to updateUI. updateUI hides the block when there is
 * nothing to show or no thread; otherwise it builds a new adapter and starts a chain of delayed
 * callbacks. Each callback scrolls one 64dp step and posts the next. A scroll listener sums dy,
 * and when the list comes to rest at or past the last row it jumps back to position 0.
 */
package soldelia.forum.app.donate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError

import soldelia.forum.app.R
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.dto.TThreadCandyHighlight
import soldelia.forum.dto.TThreadCandyHighlightsWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.FeatureManager

class ThreadHighlightsView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    private val TAG = "ThreadHighlightsView"
    private var threadHighlightsWrap: LinearLayout
    private var threadHighlightsList: RecyclerView
    /**
     * Sum of dy since the last jump to the top or adapter swap, in pixels.
     */
    private var threadHighlightsListScrollY = 0
    private val threadCandyHighlights = mutableListOf<TThreadCandyHighlight>()
    private var pinPost: TPost? = null
    private var changePageCb: Runnable? = null
    private var thread: TThread? = null

    fun setThread(thread: TThread?) {
        this.thread = thread
        pinPost = thread ?.pinPost
        // Fetches data again for the new thread; a null thread goes straight to updateUI and hides
        // the block.
        getThreadCandyHighlights()
    }
    private val scrollDp = 64f

    init {
        inflate(context, R.layout.view_thread_highlights, this)
        threadHighlightsWrap = findViewById(R.id.threadHighlightsWrap)
        threadHighlightsList = findViewById(R.id.threadHighlightsList)

        threadHighlightsList.let {
            it.layoutManager = ThreadHighlightsLayoutManager(context)
        }

        LinearSnapHelper().attachToRecyclerView(threadHighlightsList)
        threadHighlightsList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: 4 items give a limit of 3 × 64dp; reaching it means the duplicate
                    // last row is showing, so jumping to 0 shows the same content.
                    val offset = (threadHighlightsList.adapter ?.itemCount ?.minus(1) ?: 0).coerceAtLeast(0) * AppUtil.convertDpToPx(context as Activity, scrollDp)
                    if (threadHighlightsListScrollY >= offset) {
                        recyclerView.scrollToPosition(0)
                        threadHighlightsListScrollY = 0
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                threadHighlightsListScrollY += dy
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs before setThread, when thread is still null, so the block starts hidden.
        getThreadCandyHighlights()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true while the list moves sends touches to this view instead of the rows, so
        // taps during a scroll open nothing.
        return threadHighlightsList.scrollState != RecyclerView.SCROLL_STATE_IDLE // disable the touch events while it is scrolling
    }

    private val successListener: Response.Listener<TThreadCandyHighlightsWrapper>
        get() {
            // The list is cleared first, so a null or empty result also removes highlights left
            // from an earlier fetch.
            return Response.Listener { threadHighlightsWrapper ->
                threadCandyHighlights.clear()
                val result = threadHighlightsWrapper ?.threadCandyHighlights
                if (result != null && result.isNotEmpty()) {
                    threadCandyHighlights.addAll(result)
                }
                updateUI()
            }
        }
    private val errorListener: Response.ErrorListener
        get() {
            return object: ToastErrorListener(context) {
                override fun handleErrorResponse(error: VolleyError): Boolean {
                    return super.handleErrorResponse(error)
                }
            }
        }

    private fun resetChangePageCb() {
        if (changePageCb == null) return

        // handler is null while the view is detached; then nothing is pending to remove.
        handler ?.removeCallbacks(changePageCb!!)
        changePageCb = null
    }

    private fun scrollToThreadHighlight() {
        // A list with only a pinned post never auto-scrolls.
        if (threadCandyHighlights.isEmpty()) return

        changePageCb = Runnable {
            threadHighlightsList.smoothScrollBy(0, AppUtil.convertDpToPx(context as Activity, scrollDp), null, 1000)
            // Each run schedules the next and replaces changePageCb, so only the latest pending
            // callback is tracked and can be cancelled.
            scrollToThreadHighlight()
        }
        // The step waits 3.5s and animates over 1000ms; when detached, handler is null and the
        // chain stops.
        handler ?.postDelayed(changePageCb!!, 3500)
    }

    private fun updateUI() {
        // Cancels any running auto-scroll chain before a new one may start, so two chains never
        // run at once.
        resetChangePageCb()

        if ((pinPost == null && threadCandyHighlights.isEmpty()) || thread == null) {
            threadHighlightsWrap.visibility = GONE
            return
        }

        threadHighlightsList.adapter = context.let {
            // The context must be an Activity, as the adapter and the dp conversions cast it to
            // one.
            ThreadHighlightsRecyclerViewAdapter(pinPost, threadCandyHighlights, it as Activity, thread!!)
        }
        threadHighlightsListScrollY = 0
        threadHighlightsWrap.visibility = VISIBLE
        scrollToThreadHighlight()
    }

    override fun onDetachedFromWindow() {
        // Stops the pending step so no callback fires on a detached view.
        resetChangePageCb()
        super.onDetachedFromWindow()
    }

    fun getThreadCandyHighlights() {
        // When the feature is off the request is skipped; updateUI then shows only the pinned
        // post, if any.
        if (thread != null && FeatureManager.shouldFeatureOn(context, "candy")) {
            val service = TPhoneService.newInstance(TAG)
            service.getThreadCandyHighlights(successListener, errorListener, thread!!.tid)
        } else {
            updateUI()
        }
    }
}
