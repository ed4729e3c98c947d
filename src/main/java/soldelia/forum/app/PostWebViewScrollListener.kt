/*
 * Drives paged loading and the page indicator for the post list while the user scrolls. onScrolled
 * stores the visible position in fragment.lastVisibleItem and updates the indicator page and
 * floor. It also restarts a 3-second reading progress timer and requests the next page near the
 * end or the previous page near the top. onScrollStateChanged also fetches the previous page when
 * a drag starts at the very top. Both paths skip requests while fragment.apiCalling is set, once
 * the post count equals the thread total, and within fragment.postThrottleTime of the shared
 * fragment.throttleTimestamp.
 */
package soldelia.forum.app

import androidx.recyclerview.widget.RecyclerView
import soldelia.forum.app.post.PostWebViewLayoutManager
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.util.NumberUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.post.PostWebViewUtil
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

internal class PostWebViewScrollListener(
    private val listView: RecyclerView,
    private val fragment: PostWebViewListFragment
) : RecyclerView.OnScrollListener() {

    /**
     * These hold the direction of the latest onScrolled delta, and both are false when dy is 0.
     */
    private var scrollingUp = false
    private var scrollingDown = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Every scroll state change, including going idle, closes the keyboard.
        TUtil.closeKeyboard(listView.context, recyclerView)
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                fragment.binding.postWebViewPageIndicatorView.initHideTooltip()
                val posts = fragment.posts
                val totalPost = posts.size

                // A vertical scroll offset of zero or less means the list sits at its top.
                val isAtTop = recyclerView.computeVerticalScrollOffset() <= 0
                if (!fragment.apiCalling && posts.isNotEmpty()) {
                    val totalCount = NumberUtil.parseInt(fragment.viewModel.thread.value?.total)
                    // A backward fetch needs a partly loaded thread, a drag that starts at the
                    // top, and a stored position of 10 or less.
                    if (totalPost != totalCount && isAtTop && fragment.lastVisibleItem <= 10) {
                        val firstNumber = posts.first().number!!
                        val firstItem = firstNumber.toDouble()
                        // Take postsPerPage as 20: a first post number of 45 gives floor(2.25) =
                        // 2, and since 45 > 40, page 2 is requested. A first number of 40 also
                        // gives 2, but 40 > 40 fails, so nothing loads.
                        val newPage = floor(
                            (firstItem / PostWebViewManager.postsPerPage.toDouble())
                        ).toInt()
                        if (newPage > 0 && firstNumber.toInt() > newPage * PostWebViewManager.postsPerPage) {
                            if (System.currentTimeMillis() - fragment.throttleTimestamp >=
                                fragment.postThrottleTime
                            ) {
                                // The timestamp is updated only when a request is actually made
                                // here.
                                fragment.throttleTimestamp = System.currentTimeMillis()
                                fragment.getPostList(false, newPage)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        scrollingUp = dy < 0
        scrollingDown = dy > 0

        // With a nullable cast and no layout manager, the position falls back to 0.
        val layoutManager = listView.layoutManager as PostWebViewLayoutManager?
        val totalPost = fragment.posts.size

        // Scrolling down tracks the last visible position and any other scroll tracks the first,
        // so the stored position follows the edge in the direction of travel.
        var last =
            (
                if (scrollingDown) {
                    layoutManager?.findLastVisibleItemPosition()
                } else {
                    layoutManager?.findFirstVisibleItemPosition()
                }
                ) ?: 0

        // A negative position such as RecyclerView.NO_POSITION (-1) is replaced by the stored
        // position when that is larger.
        if(last < 0)
            last = max(last, fragment.lastVisibleItem)

        fragment.lastVisibleItem = last

        val currentPage = fragment.viewModel.page.value ?: 1

        // getPostIndex maps the stored position and the post count to an index into posts, and
        // that post's number is the floor the indicator shows.
        var item = fragment.posts[PostWebViewUtil.getPostIndex(
            fragment.lastVisibleItem,
            totalPost
        )].number.toDouble()

        // The indicator page is the ceiling: with postsPerPage 20, floor 45 gives ceil(2.25) = 3
        // and floor 40 gives 2. The shown floor is at least 1, and nothing updates when there is
        // at most one post.
        if (totalPost > 1) {
            fragment.viewModel.pageIndicatorCurrentPage.value =
                ceil(item / PostWebViewManager.postsPerPage.toDouble()).toInt()
            fragment.viewModel.pageIndicatorCurrentFloor.value = max(item.toInt(), 1)
        }

        // Removing before posting restarts the 3000 ms delay, so the reading progress runnable
        // runs only after scrolling pauses for 3 seconds.
        fragment.splashAdHandler.removeCallbacks(fragment.readingProgressRunnable)
        fragment.splashAdHandler.postDelayed(
            fragment.readingProgressRunnable,
            3000L,
        )

        if (!fragment.apiCalling) {
            val totalCount = NumberUtil.parseInt(fragment.viewModel.thread.value?.total)
            if (totalPost != totalCount) {
                if (System.currentTimeMillis() - fragment.throttleTimestamp >=
                    fragment.postThrottleTime
                ) {
                    // The timestamp is set before a direction is chosen, so a pass that requests
                    // nothing still starts a new throttle window.
                    fragment.throttleTimestamp = System.currentTimeMillis()
                    // Within 10 items of the end of the loaded posts, the next page is fetched
                    // unless the total page count is known and already reached. For example, with
                    // 30 posts and position 20, 30 <= 30 fetches.
                    if (totalPost <= fragment.lastVisibleItem + 10) {
                        val totalPage = fragment.viewModel.pageIndicatorTotalPage.value ?: 0
                        if (totalPage <= 0 || currentPage < totalPage) {
                            fragment.getPostList(
                                false,
                                currentPage + 1,
                                true,
                            )
                        }
                    } else if (scrollingUp && fragment.lastVisibleItem <= 10) {
                        // Scrolling up at position 10 or less requests the previous page using the
                        // same floor rule as the drag check.
                        val firstNumber = fragment.posts.first().number!!
                        item = firstNumber.toDouble()
                        val newPage = floor(
                            (item / PostWebViewManager.postsPerPage.toDouble()).toDouble()
                        ).toInt()
                        if (newPage > 0 && firstNumber.toInt() > newPage * PostWebViewManager.postsPerPage) {
                            fragment.getPostList(false, newPage)
                        }
                    }
                }
            }
        }
    }
}
