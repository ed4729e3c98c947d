/*
 * Tracks post web views through weak references in one lazily built shared manager, so they can be
 * destroyed all at once or by title and restyled when the font size changes. The companion reads
 * the page size from settings in init, and the cache sizes are derived from it. A flag keeps
 * clearWebViewsWeakRef from running twice at once: titles requested during a clear are queued and
 * handled afterwards.
 */
package soldelia.forum.app.post

import soldelia.forum.util.TUtil
import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

import com.soldelia.pns.utils.CoroutinesFun

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import soldelia.forum.util.ConfigSettingManager
import soldelia.forum.util.Feature
import soldelia.forum.util.FeatureManager
import soldelia.forum.util.post.PostWebViewUtil
import soldelia.forum.util.user.AuthenticationFun

class PostWebViewManager {

    /**
     * Entries leave this list only through clearWebViewWeakRef, so references to collected views
     * stay until a clear.
     */
    private val webViewsWeakRef = arrayListOf<WeakReference<PostWebView>>()
    private var clearingWebViews = false
    private val pendingClearTitlePrefixes = arrayListOf<String>()
    /**
     * Stays 15 unless init finds "posts_perpage"; with 15, postCacheSize is 30 and adCacheSize 15.
     */
    private var postPerPage = 15

    companion object {

        private val TAG = "PostWebViewManager"

        @JvmStatic
        val instance: PostWebViewManager by lazy { createInstance() }

        /** Builds the single manager the lazy instance holds. */
        @JvmStatic
        fun createInstance(): PostWebViewManager = PostWebViewManager()

        /** The result of a script run in a post web view, logged under the step that ran it. */
        @JvmStatic
        fun onScriptResult(step: String, result: String?): Unit {
            TUtil.log(TAG, "$step: $result")
        }

        // Computed on each read from the current page size
        @JvmStatic
        val postCacheSize: Int
            get() = postsPerPage * 2

        /**
         * Read from the current page size on each access, so a value read from settings in init
         * reaches it; the same holds for postCacheSize.
         */
        @JvmStatic
        val adCacheSize: Int
            get() = postsPerPage

        @JvmStatic
        val postsPerPage: Int
            get() = instance.postPerPage

        @JvmStatic
        fun init(context: Context) {
            ConfigSettingManager.getSettingList(context).forEach {
                when (it.name) {
                    "posts_perpage" -> {
                        instance.postPerPage = it.value.toInt()
                        // This return leaves init itself, so the first matching setting wins; a
                        // value that is not an integer throws NumberFormatException out of init.
                        return
                    }
                }
            }
        }

        @JvmStatic
        fun getAllowPostWebView(context: Context?): Boolean {
            // A null context returns false before the feature lookup runs.
            return context != null &&
                    FeatureManager.shouldFeatureOn(context, "post_webview") &&
                    Feature.ENABLE_POST_WEB_VIEW
        }
    }

    fun addWebViewWeakRef(webView: PostWebView) {
        this.webViewsWeakRef.add(WeakReference(webView))
    }

    /**
     * Removes from webViewsWeakRef, so callers must not iterate that list directly while calling
     * this.
     */
    private fun clearWebViewWeakRef(it: WeakReference<PostWebView>) {
        PostWebViewUtil.destroyWebView(it.get())
        it.clear()
        webViewsWeakRef.remove(it)
    }

    fun clearWebViewsWeakRef(targetTitle: String? = null) {
        // A call made during a clear queues a non-empty title; a null or empty title is dropped
        // here.
        if (clearingWebViews) {
            if (!targetTitle.isNullOrEmpty()) {
                pendingClearTitlePrefixes.add(targetTitle)
            }
            return
        }
        clearingWebViews = true
        if (!targetTitle.isNullOrEmpty()) {
            // Matches are collected first and cleared afterwards, because clearing removes entries
            // from the list being iterated.
            val willClearPostWebViewsRef = arrayListOf<WeakReference<PostWebView>>()
            webViewsWeakRef.forEach {
                // The context passes as null when it is not an Activity.
                if (!AuthenticationFun.isActivityInvalid(
                        it.get()?.context.let { context -> (if (context is Activity) context else null) })) {
                    val compareTitle = it.get()?.title ?: ""
                    // This is a substring match, so target "Post 1" also clears "Post 12". A view
                    // with an empty or missing title matches any target.
                    if (compareTitle.contains(targetTitle) || compareTitle.isEmpty()) {
                        willClearPostWebViewsRef.add(it)
                    }
                }
            }
            willClearPostWebViewsRef.forEach {
                clearWebViewWeakRef(it)
            }
        } else {
            // Iterate over a copy, since clearWebViewWeakRef removes from the list
            webViewsWeakRef.toList().forEach {
                clearWebViewWeakRef(it)
            }
        }
        // Takes the oldest queued title and drops all duplicates of it. The flag is reset before
        // recursing, and the recursion handles the remaining titles.
        if (pendingClearTitlePrefixes.isNotEmpty()) {
            val nextTitle = pendingClearTitlePrefixes[0]
            pendingClearTitlePrefixes.removeAll { it == nextTitle }
            clearingWebViews = false
            clearWebViewsWeakRef(nextTitle)
        } else {
            clearingWebViews = false
        }
    }

    fun updatePostWebViewFontSize() {
        CoroutinesFun.launchSuspendFun(
            CoroutinesFun.createCoroutineScope(SupervisorJob(), Dispatchers.Main)
        ) {
            // Read only when the first live view is found, then reused for every other view.
            var fontSize: Float? = null
            webViewsWeakRef.forEach {
                if (!AuthenticationFun.isActivityInvalid(
                        it.get()?.context.let { context -> (if (context is Activity) context else null) })) {
                    it.get()?.run {
                        fontSize =
                            if (fontSize == null) PostWebViewUtil.getTextSize() else fontSize
                        this.evaluateJavascript(
                                "(function(){document.getElementsByTagName('body')[0].style.fontSize='${fontSize}px';})()", null)
                    }
                }
            }
        }
    }
}
