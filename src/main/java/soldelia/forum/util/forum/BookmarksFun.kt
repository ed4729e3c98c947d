/*
 * Requests one page of the user's bookmarks through TPhoneService and converts between list
 * positions and post indexes when ads are mixed into a post list. Each ad helper reads
 * NWAdManager's enabled flag and ad interval (adPos) on every call, and with ads off returns 0,
 * false or the position unchanged. getLastPos and isLastPos build on getAdCountForThread, and
 * isAdPos uses isLastPos so the final slot also counts as an ad.
 */
package soldelia.forum.util.forum

import com.android.volley.VolleyError
import soldelia.forum.ads.NWAdManager
import soldelia.forum.dto.TMyBookmark
import soldelia.forum.dto.TMyBookmarkWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.util.post.PostWebViewUtil
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

object BookmarksFun {
  private val TAG = BookmarksFun::class.java.simpleName

  /**
   * Page size is fixed at 10, and any request error reaches cb as null.
   */
  fun getBookmarksData(type: String,
                       page: Int,
                       cb: (TMyBookmark?) -> Unit,
                       typ: BookmarkedThreadFilter? = null) {
    TPhoneService.newInstance(this).getMyBookmarkList(
      { response: TMyBookmarkWrapper -> cb(response.myBookmark) },
      { _: VolleyError -> cb(null) },
      type,
      "$page",
      "",
      "10",
      typ?.value,
    )
  }

  private val isAdEnabled get() = NWAdManager.IS_AD_ENABLED
  private val adPos get() = NWAdManager.getAdPosMy()

  fun getAdCountBetweenPosts(post: Int, includeLastPostNumber: Boolean = false): Int {
    if (!isAdEnabled) return 0
    // post / adPos is already integer division. With adPos 5, 10 posts give 2, and with
    // includeLastPostNumber on an exact multiple one is dropped, giving 1.
    var adCountBetweenPosts = floor((post / adPos).toDouble()).toInt()
    if (includeLastPostNumber && (post % adPos == 0)) {
      adCountBetweenPosts = (adCountBetweenPosts - 1).coerceAtLeast(0)
    }
    return adCountBetweenPosts
  }

  fun getAdCountForThread(post: Int): Int {
    if (!isAdEnabled) return 0
    // Adds two fixed slots to the between-count, so 10 posts with adPos 5 give 3.
    return 2 + getAdCountBetweenPosts(post, true)
  }

  fun isAdPos(postIndex: Int, post: Int, skipLastPost: Boolean = false): Boolean {
    if (!isAdEnabled) return false
    return (postIndex % (adPos + 1) == 0) || (!skipLastPost && isLastPos(postIndex, post))
  }

  fun getPostIndex(viewPos: Int, count: Int? = null): Int {
    if (!isAdEnabled) return count?.let { min(viewPos, it - 1) } ?: viewPos
    var fixViewPos = viewPos
    if (count != null && PostWebViewUtil.isAdPos(fixViewPos, count)) {
      fixViewPos = if (fixViewPos + 1 >= count) --fixViewPos else ++fixViewPos
    }
    // Removes the ads before this position: with adPos 5, view 8 gives ceil(8/6)=2 and post index
    // 6.
    val mostPostWithAd = ceil(fixViewPos / (adPos + 1).toDouble()).toInt()
    val realPos = (fixViewPos - mostPostWithAd).coerceAtLeast(0)
    return count?.let { realPos.coerceAtMost(count - 1) }
      ?: realPos
  }

  fun getLastPos(post: Int): Int {
    return post - 1 + getAdCountForThread(post)
  }

  fun isLastPos(viewPos: Int, post: Int): Boolean {
    return getLastPos(post) == viewPos
  }
}
