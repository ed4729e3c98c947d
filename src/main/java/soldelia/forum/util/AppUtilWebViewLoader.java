package soldelia.forum.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soldelia.forum.dto.TForum;
import soldelia.forum.navigation.NaviManager;

/**
 * WebViewClient that loads the forum rules HTML once and sends every clicked link to NaviManager.
 */
class AppUtilWebViewLoader extends WebViewClient {
    final TForum data;
    final Activity activity;

    public AppUtilWebViewLoader(final TForum data, Activity activity){
        this.data = data;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        // The flag is set before the delayed load, so the onPageFinished fired by loading the
        // rules returns here instead of reloading.
        if(AppUtil.isThreadRuleLoaded())
            return;

        AppUtil.markThreadRuleLoaded();

        // load the rules after a short delay
        view.postDelayed(() -> loadRulesHtml(view, data), 300L);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // do your handling codes here, which url is the requested url
        NaviManager.handleUrl(activity, url, null, false);
        // Returning true stops the WebView from loading the url itself.
        return true; // return false means passing the url to default loader; return true means overriding default loading method
    }

    static void loadRules(final WebView view, final TForum data) {
        loadRulesHtml(view, data);
    }

    private static void loadRulesHtml(final WebView view, final TForum data) {
        view.loadDataWithBaseURL(null, data.getRules(), "text/html", "utf-8", null);
    }

}
