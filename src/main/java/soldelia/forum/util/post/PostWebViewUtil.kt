/*
 * Holds helpers for a post WebView screen: text and image sizing that depends on the Android
 * version, the mapping between post indices and adapter positions when ads are mixed in, and a
 * saved last-read post for each thread. The position helpers all read NWAdManager's ad flag and
 * interval, so getPostPos, getPostIndex, getLastPos and isAdPos must agree on one layout: an ad at
 * position 0, one after every adPos posts, and one at the last position. Last-read entries are
 * kept in DataStoreManager as one comma-separated string.
 */
package soldelia.forum.util.post

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import soldelia.forum.ads.NWAdManager
import soldelia.forum.dto.TMultipleReadingProgress
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.ThreadReadingProgressHelper
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.UserManager

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

object PostWebViewUtil {
    val TAG: String = PostWebViewUtil::class.java.simpleName

    const val FetchPostsThreshold = 10
    const val TextScale = 0.5f

    @JvmStatic
    fun destroyWebView(webView: WebView?) {
        // A context that is not an Activity is passed on as null to the validity check.
        if (webView == null ||
                AuthenticationFun.isActivityInvalid(webView.context as? Activity)) {
            return
        }

        // Loading is stopped and child views are removed before destroy(); clearCache(true) also
        // clears the disk cache.
        webView.stopLoading()
        webView.clearCache(true)
        webView.removeAllViews()
        webView.destroy()
    }

    @JvmStatic
    fun getTextSize(): Float {
        var res = SettingManager.textSizePostContent.toFloat()
        // On older versions the setting is halved, so a setting of 16 gives 8.
        if (requireContentScaling()) {
            res *= TextScale
        }
        return res
    }

    @JvmStatic
    fun getImgMaxWidth(): String {
        return if (requireContentScaling()) {
            "30%"
        } else {
            "100%"
        }
    }

    @JvmStatic
    fun getDefaultTextSizeIndex(): Int {
        return if (requireContentScaling()) {
            6
        } else {
            1
        }
    }

    @JvmStatic
    fun requireContentScaling(): Boolean {
        // True below API 28, the same check that picks the 30% image width and text-size index 6.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
    }

    fun enableHardwareAcceleration(): Boolean {
        // True from API 27 upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O
    }

    private val adPos: Int
        get() = NWAdManager.getAdPos()

    fun getAdCountBetweenPosts(postsCount: Int, requireStrictlyAfterFirstPost: Boolean = false): Int {
        if (!NWAdManager.IS_AD_ENABLED) return 0

        // Integer division already floors the result. With adPos 5, 10 posts give 2.
        val count = floor((postsCount / adPos).toDouble()).toInt()

        // In strict mode, an ad that would follow the final post is not counted, because it would
        // fall on the trailing ad slot. With adPos 5, 10 posts give 1.
        return if (requireStrictlyAfterFirstPost && postsCount % adPos == 0) {
            (count - 1).coerceAtLeast(0)
        } else {
            count
        }
    }

    /**
     * Last index from Adapter will always start from 0
     */
    fun getLastPos(postsCount: Int): Int {
        // With adPos 5 and 10 posts, the thread has 1 + 2 = 3 ads, so the last position is 12.
        return postsCount + getAdCountForThread(postsCount) - 1
    }

    fun getAdCountForThread(postsCount: Int): Int {
        if (!NWAdManager.IS_AD_ENABLED) return 0
        // The + 2 counts the leading ad at position 0 and the trailing ad at the last position.
        return getAdCountBetweenPosts(postsCount, requireStrictlyAfterFirstPost = true) + 2
    }

    fun getMinPos(): Int {
        return if (NWAdManager.IS_AD_ENABLED) {
            // Position 0 holds an ad when ads are on, so the first post is at 1.
            1
        } else {
            0
        }
    }

    /**
     * Index = 0 will be Ad for PostWebView
     * Index from Adapter for Posts on Screen
     */
    fun getPostPos(lastReadPid: String?, posts: ArrayList<TPost>): Int {
        // A null or empty pid, or a pid that is not in the list, falls back to position 0.
        if (lastReadPid?.isNotEmpty() != true) {
            return 0
        }

        val postIndex = posts.indexOfFirst {
            it.pid == lastReadPid
        }
        if (postIndex == -1) {
            return 0
        }

        return if (!NWAdManager.IS_AD_ENABLED) {
            postIndex
        } else {
            // Adds one for the leading ad and one for each full group of adPos posts before it.
            // With adPos 5, post index 5 maps to 5/5 + 5 + 1 = 7.
            postIndex/adPos + postIndex + 1
        }
    }

    /**
     * @param postViewIndex Index from PostAdapter
     */
    fun getPostIndex(postViewIndex: Int, lastIndex: Int? = null): Int {
        if (!NWAdManager.IS_AD_ENABLED) {
            if (lastIndex == null) {
                return postViewIndex
            }
            // lastIndex acts as a post count here, so the result is clamped to the final post
            // index.
            return min(postViewIndex, lastIndex - 1)
        }

        var newIndex = postViewIndex

        if (lastIndex != null) {
            // lastIndex is passed on as a post count to isLastPos. An ad slot is moved to the next
            // position, or to the previous one near the end, so that it maps to a real post.
            val shouldBeAd = isAdPos(newIndex, lastIndex, isLastIndex = false)
            if (shouldBeAd) {
                if (newIndex + 1 >= lastIndex) {
                    newIndex--
                } else {
                    newIndex++
                }
            }
        }

        // Removes the ads at or before this position. With adPos 5, position 7 gives 7 - ceil(7/6)
        // = 5, and ad position 6 is first moved to 7.
        newIndex -= ceil((newIndex/(adPos + 1.0)).toDouble()).toInt()
        if (newIndex < 0) {
            newIndex = 0
        }

        if (lastIndex != null) {
            newIndex = min(newIndex, lastIndex - 1)
        }
        return newIndex
    }

    private fun removeLastReadPid(tid: String): String {
        var lastReadPids = DataStoreManager.getPostWebviewLastReadPid()
        // The lookbehind matches an entry only at the start of the string or after a comma, so tid
        // 12 does not match inside 112. It also removes the entry's trailing comma.
        val patternRegex = "(?<![^,])$tid:\\d*:\\d*,?"
        val resultString = lastReadPids.replace(Regex(patternRegex), "")
        lastReadPids = resultString
        DataStoreManager.setPostWebviewLastReadPid(lastReadPids)

        return resultString
    }

    /**
     * Global location last read pos remove after 1 week
     */
    fun getLastReadPid(tid: String): String? {
        val lastReadPos = DataStoreManager.getPostWebviewLastReadPid()

        // Each non-empty entry must be tid:pid:millis with a numeric third part. Empty segments
        // left behind by removals are skipped.
        val splitTIDs = lastReadPos.split(",")
        var result = lastReadPos

        var returnPid: String? = null
        splitTIDs.forEach { postPid ->
            if (postPid.isEmpty()) return@forEach

            val subsplitPid = postPid.split(":")
            val currentTime = System.currentTimeMillis()
            val lastUpdateTime = (subsplitPid[2]).toLong()
            // 1 week interval
            if (currentTime - lastUpdateTime > 7 * (24 * 60 * 60 * 1000)) {
                val patternRegex = "$postPid,?"
                val resultString = result.replace(Regex(patternRegex), "")
                result = resultString
                return@forEach
            }

            if (subsplitPid[0] == tid) {
                returnPid = subsplitPid[1]
                DataStoreManager.setPostWebviewLastReadPid(result)
                // This returns from getLastReadPid itself, not only from the lambda. It saves only
                // the entries pruned so far.
                return returnPid
            }
        }

        DataStoreManager.setPostWebviewLastReadPid(result)
        return returnPid
    }

    /**
     * Check current view index is ad
     */
    fun isAdPos(postViewIndex: Int, lastIndex: Int, isLastIndex: Boolean = false): Boolean {
        if (!NWAdManager.IS_AD_ENABLED) {
            return false
        }
        // With adPos 5, positions 0, 6 and 12 are ads. The last position counts too unless
        // isLastIndex is set.
        return (postViewIndex % (adPos + 1) == 0) || (!isLastIndex && isLastPos(postViewIndex, lastIndex))
    }

    fun isLastPos(postViewIndex: Int, postsCount: Int): Boolean {
        val isLastPos = getLastPos(postsCount) == postViewIndex
        return isLastPos
    }

    @JvmStatic
    fun resetLastReadPos() {
        DataStoreManager.setPostWebviewLastReadPid("")
    }

    fun storeLastReadPid(tid: String, pid: String, lastReadPos: Int) {
        // Remove from String first to prevent duplicates.
        removeLastReadPid(tid)
                .let { previousString ->
                    val newString = if (previousString.isEmpty()) {
                        // Each store gets a fresh timestamp, which restarts the 7-day expiry for
                        // that thread.
                        constructLastReadPid(tid, pid)
                    } else {
                        "$previousString,${constructLastReadPid(tid, pid)}"
                    }

                    DataStoreManager.setPostWebviewLastReadPid(newString)
                }

        // sync LastReadPid to cloud
        if (!UserManager.isLoggedIn()) {
            return
        }
        if (FeatureManager.shouldFeatureOn(UserManager.getInstance()?.currentActivity , "usesetmultiprogress")) {
            val cacheHelper = ThreadReadingProgressHelper.newInstance(UserManager.getInstance()?.currentActivity)
            val threadReadingProgress = TMultipleReadingProgress(
                    tid,
                    pid
            )
            cacheHelper.addProgress(threadReadingProgress)
        } else {
            val listener = ToastErrorListener(UserManager.getInstance()?.context)
            TPhoneService
                    .newInstance(TAG)
                    .viewthread_store_progress(
                            { },
                            listener,
                            tid,
                            pid,
                            (lastReadPos + 1).toString()
                    )
        }
    }

    private fun constructLastReadPid(tid: String, lastReadPid: String): String {
        return "$tid:$lastReadPid:${System.currentTimeMillis()}"
    }

    fun getThreadIds(thread: TThread?): Bundle? {
        thread ?: return null
        val bundle = Bundle()

        // Missing navigation levels are stored as empty strings, not left out of the bundle.
        val gid = thread.navigation?.group?.gid ?: ""
        bundle.putString("gid", gid)

        val fupid = thread.navigation?.fup?.fid ?: ""
        bundle.putString("fupid", fupid)

        val fid = thread.navigation?.forum?.fid ?: ""
        bundle.putString("fid", fid)

        bundle.putString("tid", thread.tid)

        return bundle
    }

    fun getPostIndexByPid(postPid: String?, postList: ArrayList<TPost>?): Int {
        if (postList.isNullOrEmpty() || postPid.isNullOrEmpty()) {
            return -1
        }

        return postList.indexOfFirst { it.pid == postPid }
    }

    fun getPostByPid(postPid: String?, postList: ArrayList<TPost>?): TPost? {
        if (postList.isNullOrEmpty() || postPid.isNullOrEmpty()) {
            return null
        }

        return postList.firstOrNull { it.pid == postPid }
    }

    fun getPidByFloor(floor: Int?, postList: ArrayList<TPost>?): String? {
        if (postList.isNullOrEmpty() || floor == null) {
            return null
        }

        // Matches by string, so floor 3 matches number "3" but not "03".
        return postList.firstOrNull { it.number == floor.toString() }?.pid
    }

    fun constructTitlePrefix(currentTime: Long?, tid: String?): String? {
        if (currentTime == null && tid.isNullOrEmpty()) {
            return null
        }

        // For example, (100, "5") gives "currentTime:100, tid:5", and (null, "5") gives "tid:5".
        return when {
            currentTime == null -> "tid:$tid"
            tid.isNullOrEmpty() -> "currentTime:$currentTime"
            else -> "currentTime:$currentTime, tid:$tid"
        }
    }
}
