/*
 * Shows a web page inside the app, titled in an app toolbar. newInstance packs the URL, an
 * optional title and a cookie-sync flag into the arguments; onActivityCreated reads them, sets up
 * the toolbar with the custom title and starts loading. With cookie sync on, the WebView's cookies
 * are cleared and refilled from the app's own cookie store before the page loads. Each finished
 * page replaces the toolbar title with the page's title, and a progress bar stays visible until
 * loading passes 70 percent.
 */
package soldelia.forum.app;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.comm.UserAgentManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;

import unnamed.MixedValueHelpers;

/**
 * <p>
 *     In-app Explorer Fragment.
 * </p>
 */

public class InAppBrowerFragment extends AppFragment {

    private final String TAG = InAppBrowerFragment.class.getSimpleName();

    // UI Components
    AppToolbar mToolbar;
    WebView wvContent;
    ProgressBar pbLoading;

    private String mUrl;
    private String mCustomTitle;
    private String mCurrentViewedUrl;
    /**
     * Stays true only when there are no arguments; a bundle without the key makes getBoolean
     * return false.
     */
    private boolean isSyncAppCookies = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inapp_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pbLoading = view.findViewById(R.id.pbLoading);
        // Tints the indeterminate spinner opaque white.
        pbLoading.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        wvContent = view.findViewById(R.id.wvContent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments mUrl stays null: cookies are still synced, but loadUrlInWebView
        // returns without loading.
        Bundle data = getArguments();
        if(data != null){
            mUrl = data.getString("BUNDLE_KEY_URL");
            // A bundle that lacks the URL key fails immediately instead of loading nothing.
            if(mUrl == null)
                throw new IllegalStateException("Invalid data init.");

            mCustomTitle = data.getString("BUNDLE_KEY_CUSTOM_TITLE");
            isSyncAppCookies = data.getBoolean("isSyncAppCookies");
        }

        // The toolbar is set up before loading so the custom title shows first and onPageFinished
        // has a toolbar to update.
        setupToolbar();
        loadUrl(mUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
        TUtil.hideKeyboard(getActivity());
    }

    private void loadUrl(@NonNull String url){
        // Set cookies into WebView...
        if(isSyncAppCookies) {
            CookieManager.getInstance().setAcceptCookie(true);
            // All WebView cookies are removed so only the app's cookies, copied in on the next
            // line, remain; the sync call then pushes them to the WebView cookie store.
            CookieManager.getInstance().removeAllCookie();
            soldelia.forum.comm.CookieManager.getInstance().formatAppCookiesAndSetInAndroidCookieManager();
            CookieSyncManager.createInstance(wvContent.getContext()).sync();
        }
        loadUrlInWebView(url);
    }

    private void loadUrlInWebView(@NonNull String url) {
        // The @NonNull annotation is not enforced at runtime, so a null URL is checked explicitly.
        if(url == null)return;

        if (wvContent != null && wvContent.getSettings() != null) {
            ThemeHelper.applyNightModeForWebview(getContext(), wvContent.getSettings());
            wvContent.getSettings().setJavaScriptEnabled(true);
            wvContent.getSettings().setDomStorageEnabled(true);
            wvContent.getSettings().setDefaultTextEncodingName("utf-8");
            wvContent.getSettings().setBuiltInZoomControls(true);
            wvContent.getSettings().setPluginState(WebSettings.PluginState.OFF);
            wvContent.getSettings().setSupportZoom(true);
            wvContent.getSettings().setUseWideViewPort(true);
            wvContent.getSettings().setLoadWithOverviewMode(true);
            wvContent.getSettings().setUserAgentString(UserAgentManager.getUserAgent());

            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Remembers the URL of the most recently finished page, redirects included.
                    mCurrentViewedUrl = url;
                    if (view != null) {
                        setToolbarTitle(TUtil.Null2Str(view.getTitle()));
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link is loaded in this same WebView rather than handed to another app.
                    view.loadUrl(url);
                    return false;
                }
            });

            wvContent.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);

                    // The bar hides once progress reaches 70 of 100 and reappears for any lower
                    // value, such as at the start of the next navigation.
                    if (progress >= 70) {
                        pbLoading.setVisibility(View.GONE);
                    }else {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            });

            wvContent.loadUrl(url);
        }
    }

    private void setupToolbar(){
        // getView() is non-null here because onActivityCreated runs after onViewCreated.
        mToolbar = getView().findViewById(R.id.app_toolbar);
        setToolbarTitle(mCustomTitle);
    }

    private void setToolbarTitle(String title) {
        if(mToolbar != null){
            mToolbar.updateTitle(TUtil.Null2Str(title));
        }
    }

    public static InAppBrowerFragment newInstance(String url, String pageTitle, boolean isSyncAppCookies) {
        InAppBrowerFragment fragment = new InAppBrowerFragment();
        // These keys must match those read in onActivityCreated; the boolean is added separately
        // with putBoolean.
        Bundle data = MixedValueHelpers.newBundleWithPairs(
                "BUNDLE_KEY_URL", url,
                "BUNDLE_KEY_CUSTOM_TITLE", pageTitle);
        data.putBoolean("isSyncAppCookies", isSyncAppCookies);
        fragment.setArguments(data);
        return fragment;
    }
}
