/*
 * Rewrites forum post HTML before a WebView shows it, and serves as the JavaScript bridge that the
 * rewritten markup calls back into. In light mode processPostContent only strips image links,
 * quotes, iframes and scripts. Otherwise it swaps link hrefs for onclick calls to handleQuote or
 * handleUrl, can hide linked images behind a show-images link wired to displayImg, and sizes
 * content to the screen. The markup calls the bridge as PostWebViewJsInterface, so the instance
 * must be registered under that name. The thread and post given to each instance supply ids and
 * link-reminder settings for navigation.
 */
package soldelia.forum.app.post

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast

import com.litesuits.common.utils.HandlerUtil

import kotlin.jvm.JvmStatic

import soldelia.forum.app.ImageViewerActivity
import soldelia.forum.app.R
import soldelia.forum.dto.TPost
import soldelia.forum.dto.TThread
import soldelia.forum.navigation.NaviManager
import soldelia.forum.util.AppUtil
import soldelia.forum.util.DeviceUtil
import soldelia.forum.util.TUtil
import soldelia.forum.util.post.PostActionUtil
import soldelia.forum.util.post.PostWebViewJsAction
import soldelia.forum.util.setting.SettingManager
import soldelia.forum.util.user.AuthenticationFun

/**
 * thread and post may be null: quote links then do nothing, and image and link navigation leave
 * out their ids.
 */
class PostWebViewJsInterface(
    private val postWebView: WebView,
    private val thread: TThread?,
    private val post: TPost?
) {

    companion object {
        val TAG: String = "PostWebViewJsInterface"
        /**
         * Paired class names such as a-3 and img-3 let displayImg find the link and the image made
         * from the same match.
         */
        private val imgClassPrefix = "img-"
        private val aClassPrefix = "a-"

        private fun escapeJs(value: String): String {
            val sb = StringBuilder()
            for (c in value) {
                if (c.isLetterOrDigit() || c in "-_.~:/?#[]@!$*+,;=%()") sb.append(c)
                else sb.append(String.format("\\u%04x", c.code))
            }
            return sb.toString()
        }

        @Suppress("DEPRECATION")
        private fun attrJsString(value: String): String {
            return escapeJs(Html.fromHtml(value).toString())
        }

        /**
         * list is a match's groupValues: [0] the matched text, [1] the href attribute, and [2] its
         * URL, which the onclick passes to the bridge.
         */
        private fun getATagReplaceVal(list: List<String>, action: PostWebViewJsAction): String {
            return list[0].replace(
                list[1],
                "onclick=\"${when (action) {
                    PostWebViewJsAction.Quote -> "PostWebViewJsInterface.handleQuote('${attrJsString(list[2])}')"
                    PostWebViewJsAction.Url -> "PostWebViewJsInterface.handleUrl('${attrJsString(list[2])}')"
                }}\""
            )
        }

        @JvmStatic
        fun processPostContent(context: Context, content: String, hkgPostLight: Boolean? = false): String {
            var result = content
            if (hkgPostLight == true) {
                // Light mode: strip image links, quotes, iframes and scripts entirely
                Regex(
                    "<a .*?<img .*?style=\".*?max-width:.*;max-height:.*;.*?\".*?</a>" +
                            "|<blockquote.*?</blockquote>" +
                            "|<div.*?<iframe.*?</iframe></div>" +
                            "|<script.*?</script>"
                ).findAll(content).forEach {
                    result = result.replace(it.groupValues[0], "")
                }
            } else {
                // Route quote links and ordinary links through the JS interface
                Regex("<div class=\"quote\".* <a (href=\"(.*?)\")").findAll(result).forEach {
                    // The greedy .* reaches the last link on the quote div's line; once its href
                    // is gone, the general link pass below no longer matches it.
                    result = result.replace(it.groupValues[0], getATagReplaceVal(it.groupValues, PostWebViewJsAction.Quote))
                }

                Regex("<a (href=\"(.*?)\")[^>]*>").findAll(result).forEach {
                    val url = it.groupValues[2]
                    if (url.startsWith("https://facebook.com") || url.startsWith("https://www.facebook.com")) {
                        result = result.replace(
                            it.groupValues[0],
                            "<a onclick=\"PostWebViewJsInterface.handleUrl('${attrJsString(url)}')\">"
                        )
                    } else {
                        // Other links get position:relative, either prepended to an existing style
                        // or added at the closing >, which is the tag's only > because escapeJs
                        // encodes any other.
                        result = result.replace(
                            it.groupValues[0],
                            getATagReplaceVal(
                                it.groupValues,
                                PostWebViewJsAction.Url
                            ).replace(
                                if (it.groupValues[0].contains("style=")) "style=\"" else ">",
                                when (it.groupValues[0].contains("style=")) {
                                    true -> "style=\"position:relative !important;"
                                    false -> " style=\"position:relative;\">"
                                }
                            )
                        )
                    }
                }

                // With auto-load off, only links already rewritten to handleUrl that wrap a styled
                // img match. The call's parenthesised argument is reused as displayImg('url',
                // idx), and the img gets class img-idx and display:none after the show-images
                // text. Its 1600px height cap becomes half the screen height, e.g. 400px on an
                // 800dp screen.
                if (!SettingManager.isImgAutoLoad(context)) {
                    // Hide linked images behind a "show image" link until tapped
                    Regex("<a (onclick=\"PostWebViewJsInterface.handleUrl(.*?)\").*?(<img src=\"(.*?)\".*?(style=\"(.*?)\").*?/>)").findAll(result)
                        .forEachIndexed { idx, match ->
                            result = result.replace(
                                match.groupValues[0],
                                match.groupValues[0].replace(
                                    match.groupValues[1],
                                    "class=\"${aClassPrefix}${idx}\" " +
                                            "onClick=\"PostWebViewJsInterface.displayImg(${match.groupValues[2].replace("(", "").replace(")", "")},${idx})\""
                                ).replace(
                                    match.groupValues[3],
                                    context.getString(R.string.xd_setting_show_images_link) +
                                            match.groupValues[3].replace(
                                                match.groupValues[5],
                                                "class=\"${imgClassPrefix}${idx}\" " +
                                                        "loading=\"lazy\" " +
                                                        "style=\"display:none;${match.groupValues[6]}\""
                                            ).replace(
                                                "max-height:1600px;",
                                                "max-height:${DeviceUtil.getScreenHeightDp(context)/2}px !important;"
                                            )
                                )
                            )
                        }
                } else {
                    // With auto-load on, a tag is rewritten only when the optional style group
                    // captured text, and only its 1600px cap changes.
                    Regex("<img src=\"(.*?)\".*? (style=\"(.*?)\")?.*?/>").findAll(result).forEach { match ->
                        match.groupValues[2].takeIf { it.isNotEmpty() }?.let {
                            result = result.replace(
                                match.groupValues[0],
                                match.groupValues[0].replace(
                                    match.groupValues[2],
                                    "style=\"${match.groupValues[3]}\""
                                ).replace(
                                    "max-height:1600px;",
                                    "max-height:${DeviceUtil.getScreenHeightDp(context)/2}px !important;"
                                )
                            )
                        }
                    }
                }
                // The copycode argument is kept as an element id expression, so the bridge
                // receives that element's innerHTML.
                Regex("onclick=\"(copycode)\\((.*?)\\);\"").findAll(result).forEach {
                    result = result.replace(
                        it.groupValues[0],
                        "onclick=\"PostWebViewJsInterface.copycode(document.getElementById(${it.groupValues[2]}).innerHTML)\""
                    )
                }
                Regex("data-width=\"(.*?)\"").findAll(result).forEach {
                    result = result.replace(
                        it.groupValues[0],
                        "data-width=\"${DeviceUtil.getScreenWidthDp(context)}px\""
                    )
                }
                result = result.replace("=\"//", "=\"https://")
            }

            return result
        }
    }

    @JavascriptInterface
    fun copycode(code: String) {
        val context = postWebView.context
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(TAG, code)
        if (clipData != null) {
            cm.setPrimaryClip(clipData)
            Toast.makeText(
                context,
                context.getString(R.string.xd_share_clipboardDone),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @JavascriptInterface
    fun displayImg(imgUrl: String, idx: Int) {
        HandlerUtil.runOnUiThread {
            postWebView.apply {
                if (AuthenticationFun.isActivityInvalid(context as Activity)) return@runOnUiThread
                // Restore the link target, drop the "show image" text and reveal the image
                evaluateJavascript(
                    "(function(){" +
                            "document.getElementsByClassName('${aClassPrefix}${idx}')[0].setAttribute('onclick',\"PostWebViewJsInterface.handleUrl('${escapeJs(escapeJs(imgUrl))}')\");" +
                            "document.getElementsByClassName('${aClassPrefix}${idx}')[0].innerHTML = document.getElementsByClassName('${aClassPrefix}${idx}')[0].innerHTML.replace('${context.getString(R.string.xd_setting_show_images_link)}', '');" +
                            "document.getElementsByClassName('${imgClassPrefix}${idx}')[0].style.display='block';" +
                            "})()"
                ) { clearCache(false) }
            }
        }
    }

    @JavascriptInterface
    fun handleQuote(url: String) {
        thread?.let {
            val uri = Uri.parse(url)
            PostActionUtil.openSinglePostDialog(postWebView.context as Activity, it, uri.getQueryParameter("pid"))
        }
    }

    @JavascriptInterface
    fun handleUrl(url: String) {
        val context = postWebView.context as Activity
        if (AppUtil.isImageUrl(url)) {
            val showImgIntent = Intent(context, ImageViewerActivity::class.java)
            val extras: Bundle = Bundle().apply {
                putString("ARGS_SELECTED_IMG", url)
                post?.let { p -> putString("ARGS_SELECTED_IMG_PID", p.pid) }
                thread?.let { t -> putSerializable("ARGS_THREAD", t) }
            }
            showImgIntent.putExtras(extras)
            showImgIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            NaviManager.startActivity(context, showImgIntent)
        } else {
            val extras = Bundle().apply {
                putBoolean("KEY_FROM_POSTLIST", true)
                // The flag starts at "1" and the thread's value replaces it. Only while it is "1"
                // can the post's skipLinkReminder turn it off: thread "1" with skip "1" gives "0",
                // and thread "0" stays "0".
                var lrEnable = "1"
                thread?.let { t -> lrEnable = t.linkReminderEnabled }
                if ("1" == lrEnable) {
                    post?.let { p -> lrEnable = if ("1" == p.skipLinkReminder) "0" else "1" }
                }
                putString("link_reminder_enabled", TUtil.Null2Str(lrEnable))
                thread?.let { t -> putString("link_reminder_extra_url_params", "&fid=%s".format(t.navigation.forum.fid)) }
            }
            NaviManager.handleUrl(context, url, extras, false)
        }
    }

    @JavascriptInterface
    fun onTableScroll(scrollX: Int, scrollRange: Int, scrollExtent: Int) {
        postWebView.parent.requestDisallowInterceptTouchEvent(true)
        if (scrollX == 0 || scrollX + scrollExtent >= scrollRange) {
            postWebView.parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    @JavascriptInterface
    fun onTableScrollEnd() {
        postWebView.parent.requestDisallowInterceptTouchEvent(false)
    }
}
