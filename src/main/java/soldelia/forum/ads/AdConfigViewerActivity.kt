/*
 * Shows the stored ad configuration as indented JSON inside a WebView and lets the user search it.
 * onCreate reads the config and HTML-escapes its two template fields. It then serializes the
 * config with Gson and re-indents it through JSONObject, and wraps it in HTML_TEMPLATE before
 * loading it. The search view and the WebView's find listener share mLastQuery: a new query starts
 * a fresh search, and resubmitting the same query steps to the next match.
 */
package soldelia.forum.ads

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings

import androidx.appcompat.widget.SearchView

import soldelia.forum.app.common.AppFragmentActivity
import soldelia.forum.app.databinding.ActivityAdConfigViewerBinding
import soldelia.forum.util.GsonHelper
import soldelia.forum.util.TUtil
import soldelia.forum.util.datastore.DataStoreManager

import org.json.JSONObject

class AdConfigViewerActivity : AppFragmentActivity() {
    /**
     * The styles make long JSON lines wrap instead of scrolling sideways, which matches the
     * horizontal scrollbar being turned off on the WebView below.
     */
    internal val HTML_TEMPLATE =
        """<html>
<head>
<style> a, pre {word-wrap: break-word; white-space: pre-wrap;} pre {font-size: .8rem; margin: 0;} body {word-wrap: break-word;} </style>
</head>
<body>
%s
</body>
</html>"""

    lateinit var mAdConfigJson: String
    var mLastQuery: String? = null
    private lateinit var binding: ActivityAdConfigViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdConfigViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no stored config the activity stays blank, and neither the search view nor the
        // WebView gets configured.
        val adConfigWrapper = DataStoreManager.getAdConfig() ?: return

        // Escape the templates.
        adConfigWrapper.adConfig.setting.adbroker_template_prefix =
            TextUtils.htmlEncode(adConfigWrapper.adConfig.setting.adbroker_template_prefix)
        // The template fields hold markup, so encoding them makes that markup appear as text
        // inside the pre block instead of being parsed as HTML.
        adConfigWrapper.adConfig.setting.adbroker_template_suffix =
            TextUtils.htmlEncode(adConfigWrapper.adConfig.setting.adbroker_template_suffix)

        val gson = GsonHelper.getGson()

        // print as an indented json string
        mAdConfigJson = JSONObject(gson.toJson(adConfigWrapper)).toString(2)

        // An empty result shows a red heading and leaves search unset.
        if (mAdConfigJson.isEmpty()) {
            binding.wvContent.loadData(
                "<font color='red'><h1>No ad config found!</h1></font>",
                "text/html",
                "utf-8",
            )
            return
        }

        // Search view
        val searchView = binding.searchview
        searchView.isIconified = false
        searchView.isSubmitButtonEnabled = true
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query.isNullOrEmpty() || mAdConfigJson.isEmpty()) {
                    return false
                }

                // mLastQuery is compared before it is overwritten, so submitting the same text
                // twice counts as a repeat.
                val newQuery = query != mLastQuery
                if (newQuery) {
                    binding.wvContent.findAllAsync(query)
                }
                mLastQuery = query

                // findAllAsync highlights every match and starts at the first one, and
                // findNext(true) moves forward from the current match.
                if (!newQuery) {
                    binding.wvContent.findNext(true)
                }

                // Hide keyboard
                TUtil.closeKeyboard(this@AdConfigViewerActivity, binding.wvContent)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })

        val prettyText = "<pre>\n$mAdConfigJson\n</pre>"
        // The JSON goes in as a format argument, so any '%' inside it is not read as a format
        // specifier.
        val unencodedHtml = String.format(HTML_TEMPLATE, prettyText)

        val wvContent = binding.wvContent
        wvContent.isHorizontalScrollBarEnabled = false
        wvContent.settings.useWideViewPort = true
        wvContent.settings.loadWithOverviewMode = true
        wvContent.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        wvContent.settings.setSupportZoom(true)
        wvContent.settings.builtInZoomControls = true
        wvContent.settings.displayZoomControls = false
        // activeMatchOrdinal is zero-based, so the first of five matches shows as "1/5".
        wvContent.setFindListener { activeMatchOrdinal, numberOfMatches, isDoneCounting ->
            if (numberOfMatches > 0) {
                binding.tvFindMatches.text = String.format("%d/%d", activeMatchOrdinal + 1, numberOfMatches)
            } else {
                binding.tvFindMatches.text = "No matches"
            }
        }
        // The asset base URL lets any relative reference in the page resolve against the app's
        // bundled assets.
        wvContent.loadDataWithBaseURL(
            "file:///android_asset/",
            unencodedHtml,
            "text/html",
            "utf-8",
            null,
        )
    }

    /**
     * Clears the focus that the expanded (non-iconified) search view can hold once creation
     * finishes.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.searchview.clearFocus()
    }
}
