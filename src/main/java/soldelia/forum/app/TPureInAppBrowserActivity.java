/*
 * Hosts an in-app browser: a WebView opened on a URL passed in the intent extras, with optional
 * header and footer toolbars and an overlay ad. onCreate reads the URL and flags, picks a layout
 * and wires the views, then loadUrl optionally copies the app's cookies into the WebView store,
 * configures the WebView and installs the clients that route every link and refresh the title,
 * progress, redirect, share and back/forward controls. The loadingFinished and redirect fields are
 * shared by onPageStarted, shouldOverrideUrlLoading and onPageFinished so the progress bar hides
 * only once a redirect chain settles. A file-chooser request parks its callback in
 * mUploadMessageAboveL until onActivityResult hands back the picked URIs. Public static wrappers
 * give code outside the class access to private behaviour.
 */
package soldelia.forum.app;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.MobileAds;

import java.net.URLDecoder;
import java.util.Arrays;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.billing.BillingUtilities;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ClipboardUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.PermissionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;

import unnamed.BrowserToolbarClickListener;

public class TPureInAppBrowserActivity extends AppFragmentActivity {

    /**
     * Pending WebView file-chooser callback. It is set just before the image picker is launched
     * and cleared after onActivityResultAboveL passes the result to it. A new chooser request
     * first resets it to null, replacing any earlier pending callback.
     */
    ValueCallback<Uri[]> mUploadMessageAboveL;
    /**
     * Request code used for the image picker. onActivityResult routes results with this code to
     * the chooser callback and sends every other code to the Facebook callback manager.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 95270;
    public static final String BUNDLE_KEY_HEADERNAME = "BUNDLE_KEY_HEADERNAME";
    public static final String BUNDLE_KEY_USERAGENT = "BUNDLE_KEY_USERAGENT";
    public static final String BUNDLE_KEY_FROM = "BUNDLE_KEY_FROM";
    /**
     * Read in onCreate with IS_SYNC_APP_COOKIES (true) as the default, so cookies are synced
     * unless the caller explicitly passes false.
     */
    public static final String BUNDLE_KEY_IS_SYNC_APP_COOKIES = "isSyncAppCookies";

    private View headerMenu;
    private View footerMenu;
    private RelativeLayout browserWrap;

    private LinearLayout tbPageUrl;
    private ImageView imgSecure;
    private TextView tvDomain;

    /**
     * URL of the page now shown. onCreate seeds it and each onPageFinished updates it. Redirect,
     * share and the ad whitelist checks read it.
     */
    private String mCurrentViewedUrl;
    /**
     * Initial URL, kept unchanged; onCreate compares it with the configured special URLs to
     * compute enableActionsAndDomain.
     */
    private String mInitUrl;

    private TextView tvPageTitle;
    private String userAgentString;
    private String headerName;
    private IconView btnClose;
    /**
     * Flags parsed in onCreate from substrings of the initial URL; isNoAction is also forced on
     * when enableActionsAndDomain is false.
     */
    private boolean isWebCard;
    private boolean isNoAction;
    private boolean isWantsHide;
    private boolean isFullscreen;

    private final boolean IS_SYNC_APP_COOKIES = true;

    private boolean isSyncAppCookies;
    private WebView wv = null;
    /**
     * False when the initial URL starts with a configured promo, dashboard or help URL. That hides
     * the domain bar in updatePageTitle and forces isNoAction, which hides the redirect and share
     * buttons.
     */
    private boolean enableActionsAndDomain = false;

    /**
     * Optional content URL for ad targeting; when it is empty, loadAd uses mCurrentViewedUrl
     * instead.
     */
    private String adParam_ContentUrl;
    private boolean isGoogleAdExcluded = false;
    private boolean isAllAdExcluded = false;

    View layoutInAppBrowserAd;
    View btnContinue;

    RoundCornerProgressBar progressBar;
    /**
     * Redirect bookkeeping. Suppose page A starts and then navigates to B before finishing:
     * shouldOverrideUrlLoading sees loadingFinished false and sets redirect. onPageFinished for A
     * then only clears redirect and keeps the bar. onPageFinished for B sets loadingFinished and
     * hides the bar.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    /**
     * Set on the first loadAd call so that later calls return at once; the ad is requested at most
     * once per activity.
     */
    boolean isAdLoaded = false;

    /**
     * Hides the ad overlay; used when the ad fails and through closeBrowserAdFromActivity.
     */
    private void closeBrowserAd() {
        if (layoutInAppBrowserAd != null) {
            layoutInAppBrowserAd.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the ad views and hides the overlay; it stays hidden until loadAd reports success.
     */
    private void initViewsForAd() {
        layoutInAppBrowserAd = findViewById(R.id.layoutInAppBrowserAd);
        if (layoutInAppBrowserAd != null) {
            layoutInAppBrowserAd.setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.progressBar);
        btnContinue = findViewById(R.id.btnContinue);
    }

    private void initViewsForFooterMenu() {
        // Fullscreen and wantshide both hide the footer, but only fullscreen hides the header.
        if (isFullscreen || isWantsHide) {
            setHFooterView(false);
        }

        if (footerMenu != null) {
            // Needs wv to be assigned already. onCreate calls this before anything loads, so both
            // buttons start with no history to navigate.
            updateFooterBackAndForwardBtns();

            // The refresh button reloads the current WebView page; it is wired only when a footer
            // exists in the chosen layout.
            IconView btnRefresh = findViewById(R.id.refreshButton);
            if (btnRefresh != null) {
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wv.reload();
                    }
                });
            }
        }
    }

    private void initViewsForHeaderMenu() {
        if (isFullscreen) {
            setHeaderView(false);
        }

        if (headerMenu != null) {
            tvPageTitle = findViewById(R.id.tvPageTitle);
            if (tvPageTitle != null) {
                // A caller-supplied header name is fixed; updatePageTitle returns early whenever
                // headerName is set, so page titles never replace it.
                if (headerName != null)
                    tvPageTitle.setText(headerName);
            }
            tbPageUrl = findViewById(R.id.tbPageUrl);
            tvDomain = findViewById(R.id.tvDomain);
            imgSecure = findViewById(R.id.imgSecure);
        }
    }

    /**
     * Only the webcard layout is expected to have this cancel button. It behaves exactly like the
     * system back press.
     */
    private void initViewsForWebCard() {
        IconView btnCancel = findViewById(R.id.btnCancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Checks the live WebView URL, not mCurrentViewedUrl, for the link page path as a substring.
     * For example, "…/link.php?u=…" matches. A true result hides both the redirect and share
     * buttons.
     */
    private boolean isLinkUrl() {
        if (wv != null && wv.getUrl() != null) {
            String linkUrl = "forum.example/link.php";
            TUtil.log("InAppBrowser", "isLinkUrl link url " + linkUrl);
            TUtil.log("InAppBrowser", "isLinkUrl wv url " + wv.getUrl());

            return wv.getUrl().contains(linkUrl);
        } else {
            return false;
        }
    }

    /**
     * Static wrappers like this let code outside the class, such as the toolbar listeners, run
     * private actions on a given activity instance.
     */
    public static void handleRedirectClick(TPureInAppBrowserActivity self, View view) {
        self.openRedirectTarget(view);
    }

    public static void handleForwardClick(TPureInAppBrowserActivity self, View view) {
        self.goForwardInWebView(view);
    }

    private void closeFromCloseButton(View view) {
        // The keyboard is closed against the WebView before finishing, so it does not stay up
        // after the activity closes.
        TUtil.closeKeyboard(this, wv);
        finish();
    }

    private void goBackInWebView(View view) {
        wv.goBack();
    }

    private void goForwardInWebView(View view) {
        wv.goForward();
    }

    private void openRedirectTarget(View view) {
        TUtil.printMessage("Click to redirect: original url:>" + mCurrentViewedUrl);

        String url = mCurrentViewedUrl;
        try {
            String anchor = "intent://play.app.goo.gl/?link=";
            String prefix;
            if (url.startsWith(anchor)) {
                prefix = URLDecoder.decode(mCurrentViewedUrl.substring(anchor.length()));
                if (prefix.length() > 0) {
                    anchor = "#Intent;";
                    int idx = prefix.indexOf(anchor);
                    // Without "#Intent;" in the decoded text, url keeps its original value rather
                    // than the decoded one.
                    if (idx >= 0) {
                        url = prefix.substring(0, idx);
                    }
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

        if (TUtil.Null2Str(url).length() > 0) {
            // Text that ClipboardUtil does not accept as a URL is dropped silently and nothing
            // opens.
            if (ClipboardUtil.isUrl(url)) {
                TUtil.printMessage("Click to redirect: target url:>" + url);

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    private void shareCurrentPage(View view) {
        // Uses the WebView title when it is valid, otherwise an empty subject; the shared body
        // always carries mCurrentViewedUrl.
        String pageTitle = (wv != null && AppUtil.isValidStr(wv.getTitle())) ? wv.getTitle() : "";
        generalShare(pageTitle, mCurrentViewedUrl);
    }

    private synchronized void loadAd() {
        // The method is synchronized and the flag is set before the whitelist check. Even a
        // whitelisted URL therefore uses up the single attempt.
        if (isAdLoaded)
            return;

        isAdLoaded = true;

        if (NWAdManager.getInstance(this).isURLInAdWhiteList(mCurrentViewedUrl)) {
            TUtil.logError("InAppBrowser", "loadAd URL is in white list... ignore action");
            return;
        }

        if (layoutInAppBrowserAd != null) {
            // INVISIBLE rather than VISIBLE: the overlay takes its layout space while the ad loads
            // but shows nothing until onSuc fades it in.
            layoutInAppBrowserAd.setVisibility(View.INVISIBLE);
        }

        ViewGroup adContainer = findViewById(R.id.wrapperAdContainer);
        TAdParam tAdParam = new TAdParam();
        tAdParam.setAdContainer(adContainer);
        tAdParam.setPageClassName("BROWSER");
        // The caller-supplied ad content URL takes priority; the current page URL is the fallback.
        if (AppUtil.isValidStr(adParam_ContentUrl)) {
            tAdParam.setContentUrl(adParam_ContentUrl);
        } else {
            tAdParam.setContentUrl(mCurrentViewedUrl);
        }
        tAdParam.setGoogleAdsExcluded(isGoogleAdExcluded);
        tAdParam.setAllAdsDisabled(isAllAdExcluded);
        NWAdManager.getInstance(TPureInAppBrowserActivity.this).showBrowserAd(tAdParam, new NWAdManager.BrowserAdListener() {
            @Override
            public void onSuc() {
                // Re-checks the whitelist at callback time, because mCurrentViewedUrl may have
                // changed by navigation while the ad loaded.
                if (!NWAdManager.isURLInAdWhiteList(mCurrentViewedUrl)) {
                    showAdLayout();
                }
            }

            @Override
            public void onFail() {
                closeBrowserAd();
            }
        });
    }

    /**
     * When syncing, the WebView cookie store is cleared first and then the app-level
     * CookieManager's formatting step runs. The store is synced before the page loads, so the page
     * starts from that state and not from leftover WebView cookies.
     */
    private void loadUrl(String url) {
        if (isSyncAppCookies) {
            android.webkit.CookieManager.getInstance().setAcceptCookie(true);
            android.webkit.CookieManager.getInstance().removeAllCookie();
            soldelia.forum.comm.CookieManager.getInstance().formatAppCookiesAndSetInAndroidCookieManager();
            CookieSyncManager.createInstance(wv.getContext()).sync();
            loadUrlInWebView(url);
        } else {
            loadUrlInWebView(url);
        }
    }

    /**
     * Applies every WebView setting and installs both clients before calling wv.loadUrl, so even
     * the first request uses JavaScript, the user agent and the routing below. A null URL, or a
     * missing WebView or settings, skips everything.
     */
    private void loadUrlInWebView(String url) {
        if (url == null)
            return;

        if (wv != null && wv.getSettings() != null) {
            ThemeHelper.applyNightModeForWebview(TPureInAppBrowserActivity.this, wv.getSettings());

            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setPluginState(WebSettings.PluginState.OFF);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setDisplayZoomControls(false);
            wv.getSettings().setUseWideViewPort(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            // userAgentString comes from an optional extra. When it is null, the WebView falls
            // back to its default user agent.
            wv.getSettings().setUserAgentString(userAgentString);
            // Multiple-window support is what sends target=_blank links and window.open calls to
            // onCreateWindow below.
            wv.getSettings().setSupportMultipleWindows(true);

            MobileAds.registerWebView(wv);

            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The current URL is stored first, so the title, redirect and share refreshes
                    // below all see the page that just finished.
                    setCurrentViewedUrl(TPureInAppBrowserActivity.this, url);
                    refreshPageTitle(TPureInAppBrowserActivity.this, view, "onPageFinished");

                    if (!redirect) {
                        loadingFinished = true;
                    }

                    // A finish event that arrives while redirect is set belongs to a superseded
                    // page. It only clears the flag and leaves the progress bar up for the next
                    // page.
                    if (loadingFinished && !redirect) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    } else {
                        redirect = false;
                    }

                    // On the promo code page, two scripts each wait one second and then append a
                    // spinner element: one after the first placeholderText element and one inside
                    // the first redeemBtnText element.
                    if (isPromoCodeUrl()) {
                        view.loadUrl("javascript:(function(){setTimeout(function(){document.getElementsByClassName('placeholderText')[0].outerHTML += '<div class=\"spinner-border text-white\" style=\"position:absolute;top:0;z-index:-1;\"></div>';},1000);})()");
                        view.loadUrl("javascript:(function(){setTimeout(function(){document.getElementsByClassName('redeemBtnText')[0].innerHTML += '<div class=\"spinner-border text-white\" style=\"position:absolute;top:0;z-index:-1;\"></div>';},1000);})()");
                    }

                    // The toolbar is refreshed after every finished page, because the redirect and
                    // share visibility depend on the link-page check and back/forward depend on
                    // history.
                    refreshRedirectButton(TPureInAppBrowserActivity.this);
                    refreshShareButton(TPureInAppBrowserActivity.this);
                    refreshFooterButtons(TPureInAppBrowserActivity.this);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Marks a load in progress, so any override that happens before onPageFinished
                    // counts as a redirect.
                    loadingFinished = false;

                    refreshFooterButtons(TPureInAppBrowserActivity.this);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    TUtil.log("InAppBrowser", "shouldOverrideUrlLoading url:>" + url);

                    if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            // If no app handles the tel or mailto link, the exception is only
                            // logged and the page stays put.
                            startActivity(intent);
                        } catch (Exception e) {
                            TUtil.printException(e);
                        }
                        redirect = false;
                        loadingFinished = true;
                        return true;
                    }

                    if (NaviManager.handleInAppSharingByURL(TPureInAppBrowserActivity.this, url)) {
                        TUtil.log("InAppBrowser", "shouldOverrideUrlLoading handleInAppSharingByURL DONE, url:>" + url);
                        redirect = false;
                        loadingFinished = true;
                        return true;
                    } else {
                        if (NaviManager.handleInAppActionByURL(TPureInAppBrowserActivity.this, url)) {
                            TUtil.log("InAppBrowser", "shouldOverrideUrlLoading handleInAppActionByURL DONE, url:>" + url);
                            redirect = false;
                            loadingFinished = true;
                            return true;
                        }

                        if (TUtil.redirectUrlToGooglePlay(TPureInAppBrowserActivity.this, url)) {
                            redirect = false;
                            loadingFinished = true;
                            return true;
                        }
                    }

                    // http links that are PDFs fail this test and fall to the external branch, so
                    // PDFs open outside the WebView.
                    if ((url.startsWith("http") || url.startsWith("intent://play.app.goo.gl/?link=")) && !AppUtil.isPdfUrl(url)) {
                        try {
                            String anchor = "intent://play.app.goo.gl/?link=";
                            if (url.startsWith(anchor)) {
                                // The same unwrapping as in openRedirectTarget. Here a valid
                                // decoded target is launched externally and the intent URL itself
                                // is never loaded.
                                String prefix = URLDecoder.decode(url.substring(anchor.length()));
                                if (prefix.length() > 0) {
                                    anchor = "#Intent;";
                                    int idx = prefix.indexOf(anchor);
                                    if (idx >= 0) {
                                        prefix = prefix.substring(0, idx);
                                    }

                                    if (TUtil.Null2Str(prefix).length() > 0) {
                                        if (ClipboardUtil.isUrl(prefix)) {
                                            TUtil.printMessage("shouldOverrideUrlLoading: handle google play store intent url:>" + prefix);

                                            Uri uri = Uri.parse(prefix);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                            redirect = false;
                                            loadingFinished = true;
                                            return true;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            TUtil.printException(e);
                        }

                        // A navigation that arrives while the previous page is still loading is
                        // marked as a redirect for onPageFinished.
                        if (!loadingFinished) {
                            redirect = true;
                        }

                        loadingFinished = false;
                        // Loading through view.loadUrl and returning true keeps every http
                        // navigation on this path, so the redirect bookkeeping always runs.
                        view.loadUrl(url);
                        return true;
                    } else {
                        TUtil.log("InAppBrowser", "shouldOverrideUrlLoading forward external link url:>" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // First tries the specific browser package. If starting that fails, the
                        // catch clears the package and retries with any app that can view the URL,
                        // logging only if that also fails.
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                        } catch (Exception ex) {
                            intent.setPackage(null);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                TUtil.printException(e);
                            }
                            ex.printStackTrace();
                        }

                        redirect = false;
                        loadingFinished = true;
                        return true;
                    }
                }
            });

            wv.setWebChromeClient(new WebChromeClient() {
                           @Override
                           public void onPermissionRequest(PermissionRequest request) {
                               Uri origin = request.getOrigin();
                               String host = (origin == null) ? null : origin.getHost();
                               boolean isForumHost = host != null && (host.equals("forum.example") || host.endsWith(".forum.example"));
                               String[] resources = request.getResources();
                               if (!isForumHost || resources == null
                                       || !Arrays.asList(resources).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                                   request.deny();
                                   return;
                               }
                               // When PermissionManager returns false, the request is neither
                               // granted nor denied here. A later grant reported to
                               // onRequestPermissionsResult with code 4 reloads the page.
                               if (PermissionManager.requestPermissionCamera(TPureInAppBrowserActivity.this)) {
                                   request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                               }
                           }

                           @Override
                           public void onProgressChanged(WebView view, int progress) {
                               super.onProgressChanged(view, progress);
                               // Progress runs from 0 to 100. The title is also refreshed here
                               // because a title often arrives before onPageFinished.
                               refreshProgressViews(TPureInAppBrowserActivity.this, progress);
                               refreshPageTitle(TPureInAppBrowserActivity.this, view, "onProgressChanged");
                           }

                           @Override
                           public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                               WebView.HitTestResult result = view.getHitTestResult();
                               String data = result.getExtra();
                               Context ctx = view.getContext();
                               TUtil.log("InAppBrowser", "onCreateWindow data:>" + data);
                               if (ctx != null && data != null) {
                                   if (NaviManager.handleInAppActionByURL(TPureInAppBrowserActivity.this, data)) {
                                       TUtil.log("InAppBrowser", "onCreateWindow handleInAppActionByURL DONE, url:>" + data);
                                       redirect = false;
                                       loadingFinished = true;
                                       return true;
                                   } else {
                                       Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                                       ctx.startActivity(browser);
                                       return true;
                                   }
                               } else {
                                   return false;
                               }
                           }

                           @Override
                           public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                               // The return value tells the WebView whether a chooser was actually
                               // shown.
                               return openImageChooser(TPureInAppBrowserActivity.this, webView, filePathCallback, fileChooserParams);
                           }
        });

            wv.loadUrl(url);
        }
    }

    /**
     * Static accessors and wrappers used by the anonymous clients and by outside callers. Each one
     * forwards to the instance passed in.
     */
    public static String getCurrentViewedUrl(TPureInAppBrowserActivity self) {
        return self.mCurrentViewedUrl;
    }

    public static WebView getWebView(TPureInAppBrowserActivity self) {
        return self.wv;
    }

    public static void setCurrentViewedUrl(TPureInAppBrowserActivity self, String url) {
        self.mCurrentViewedUrl = url;
    }

    public static void handleCloseClick(TPureInAppBrowserActivity self, View view) {
        self.closeFromCloseButton(view);
    }

    public static void closeBrowserAdFromActivity(TPureInAppBrowserActivity self) {
        self.closeBrowserAd();
    }

    public static void handleShareClick(TPureInAppBrowserActivity self, View view) {
        self.shareCurrentPage(view);
    }

    public static void handleBackClick(TPureInAppBrowserActivity self, View view) {
        self.goBackInWebView(view);
    }

    /**
     * Sets the footer to VISIBLE or GONE, so a hidden footer gives its space to the WebView. It
     * does nothing in layouts without a footer.
     */
    private void setHFooterView(boolean show) {
        if (footerMenu != null)
            footerMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setHeaderView(boolean show) {
        if (headerMenu != null)
            headerMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fades the overlay in from transparent, then starts the delayed appearance of the continue
     * button.
     */
    private void showAdLayout() {
        if (layoutInAppBrowserAd != null) {
            layoutInAppBrowserAd.setAlpha(0f);
            layoutInAppBrowserAd.setVisibility(View.VISIBLE);
            layoutInAppBrowserAd.animate().alpha(1.0f).start();
        }

        showBtnContinue();
    }

    private void showBtnContinue() {
        if (btnContinue != null) {
            btnContinue.setVisibility(View.INVISIBLE);
            // The continue button stays invisible for SHOW_BUTTON_CONTINUE_DELAY (5000 ms). Then
            // it gets a listener that dismisses the overlay and fades in. A run after the activity
            // starts finishing does nothing.
            btnContinue.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;

                    if (btnContinue != null && layoutInAppBrowserAd != null) {
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (layoutInAppBrowserAd != null) {
                                    layoutInAppBrowserAd.setVisibility(View.GONE);
                                }
                            }
                        });

                        btnContinue.setAlpha(0f);
                        btnContinue.setVisibility(View.VISIBLE);
                        btnContinue.animate().alpha(1.0f).start();
                    }
                }
            }, SHOW_BUTTON_CONTINUE_DELAY);
        }
    }

    private void showImageChooserNotSupportedErrorMessage(String code) {
        // The toast shows a not-supported message with a code suffix. #1 means no page URL, #2
        // means a host outside forum.example, and #3 means the picker could not be launched.
        AppUtil.showToastStatusMsg(TPureInAppBrowserActivity.this, "不支援此功能 " + code, null);
    }

    /**
     * Returns true only when the picker activity was started. A false result, including when
     * fileChooserParams is null (which shows no toast), tells the WebView that no chooser is
     * showing.
     */
    private boolean openImageChooserActivityAboveL(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageAboveL = null;
        boolean startImageChooser = false;

        Uri uri = (webView == null) ? null : Uri.parse(webView.getUrl());
        if (uri == null)
        {
            TUtil.logError("InAppBrowser", "onShowFileChooser openImageChooserActivityAboveL No URL found! Ignore action!");
            showImageChooserNotSupportedErrorMessage("#1");
        }
        else {
            String host = uri.getHost();
            // The host test uses contains, so any host whose name includes "forum.example" passes.
            if (host != null && host.contains("forum.example")) {
                if (fileChooserParams != null) {
                    // The callback is stored before launching, so onActivityResult can deliver the
                    // result to it.
                    mUploadMessageAboveL = filePathCallback;

                    try {
                        int mode = fileChooserParams.getMode();
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();

                        String acceptTypesDesc = "";
                        if (acceptTypes != null) {
                            for (int i = 0; i < acceptTypes.length; i++) {
                                acceptTypesDesc += acceptTypes[i];
                                if (i + 1 < acceptTypes.length) {
                                    acceptTypesDesc += "; ";
                                }
                            }
                        }

                        TUtil.log("InAppBrowser", "onShowFileChooser openImageChooserActivityAboveL fileChooserParams:: " +
                                "getMode[" + mode + "] " +
                                "getAcceptTypes[" + acceptTypesDesc + "], " +
                                "url:>" + webView.getUrl());

                        Intent i = new Intent(Intent.ACTION_PICK);
                        // Picks from external images. The page's accept types are passed as
                        // EXTRA_MIME_TYPES, and multiple selection is requested only in
                        // MODE_OPEN_MULTIPLE.
                        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        i.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        }
                        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
                        startImageChooser = true;
                    } catch (Exception ex) {
                        TUtil.printException(ex);
                        showImageChooserNotSupportedErrorMessage("#3");
                    }
                }
            } else {
                TUtil.logError("InAppBrowser", "onShowFileChooser openImageChooserActivityAboveL This function is NOT supported for such domain [" + host + "]! Ignore action!");
                showImageChooserNotSupportedErrorMessage("#2");
            }
        }

        return startImageChooser;
    }

    public static boolean openImageChooser(TPureInAppBrowserActivity self, WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return self.openImageChooserActivityAboveL(webView, filePathCallback, fileChooserParams);
    }

    public static void showAdLayoutFromActivity(TPureInAppBrowserActivity self) {
        self.showAdLayout();
    }

    /**
     * Turns the picker result into a Uri array. ClipData is used first: three picked images give
     * an array of three. Otherwise the single data string becomes a one-element array. A cancel or
     * empty result delivers null. The callback is then invoked once and cleared.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadMessageAboveL != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (results == null && dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                if (resultCode == RESULT_CANCELED) {
                    TUtil.logError("InAppBrowser", "onActivityResultAboveL() FILE_CHOOSER_RESULT_CODE cancelled!");
                }
            }
            mUploadMessageAboveL.onReceiveValue(results);
            mUploadMessageAboveL = null;
        }
    }

    // Click listener actions: 0 close, 1 back, 2 forward, 3 redirect, 4 share
    private void updateFooterBackAndForwardBtns() {
        // Called at each page start and finish. Each button gets the enabled colour and its
        // listener (action 1 or 2) when history allows it, and the disabled colour otherwise.
        IconView btnBackButton = findViewById(R.id.backwardButton);
        IconView btnForwardButton = findViewById(R.id.forwardButton);
        if (btnBackButton != null) {
            if (wv.canGoBack()) {
                btnBackButton.updateIconColor(btnBackButton.getContext(), R.color.icon_inapp_browser_footer);
                btnBackButton.setOnClickListener(new BrowserToolbarClickListener(this, 1));
            } else {
                btnBackButton.updateIconColor(btnBackButton.getContext(), R.color.icon_disabled_inapp_browser_footer);
            }
        }
        if (btnForwardButton != null) {
            if (wv.canGoForward()) {
                btnForwardButton.updateIconColor(btnBackButton.getContext(), R.color.icon_inapp_browser_footer);
                btnForwardButton.setOnClickListener(new BrowserToolbarClickListener(this, 2));
            } else {
                btnForwardButton.updateIconColor(btnBackButton.getContext(), R.color.icon_disabled_inapp_browser_footer);
            }
        }
    }

    public static void refreshFooterButtons(TPureInAppBrowserActivity self) {
        self.updateFooterBackAndForwardBtns();
    }

    private void updatePageTitle(WebView view, String fromRef) {
        // Returns early when a fixed headerName is set, so the page title never overrides it.
        if (view == null || tvPageTitle == null || AppUtil.isValidStr(headerName))
            return;

        // Skips empty titles and titles already shown, so repeated onProgressChanged calls do not
        // redo the work below.
        if (!AppUtil.isValidStr(view.getTitle()) || view.getTitle().equals(tvPageTitle.getText().toString())) {
            return;
        }

        TUtil.log("InAppBrowser", "\tupdatePageTitle() from [" + fromRef + "], getTitle: " + view.getTitle());

        tvPageTitle.setText(view.getTitle());

        // A page counts as secure only when the WebView reports an SSL certificate, which a plain
        // http page does not have.
        boolean isSecureConnection = true;
        if (view.getCertificate() == null)
            isSecureConnection = false;

        String fmt = "  >> updatePageTitle() isSecureConnection: %s, Cert[%s], url:>%s";
        TUtil.log("InAppBrowser", String.format(fmt, isSecureConnection, view.getCertificate(), view.getUrl()), !isSecureConnection);
        // The domain bar appears only when enableActionsAndDomain is true. It shows the host with
        // a lock icon for secure pages and a warning icon otherwise.
        if (enableActionsAndDomain) {
            if (tvDomain != null) {
                Uri uri = Uri.parse(view.getUrl());
                if (uri != null) {
                    String strDomain = uri.getHost();
                    tvDomain.setText(TUtil.Null2Str(strDomain));
                    if (imgSecure != null && AppUtil.isValidStr(strDomain)) {
                        imgSecure.setImageResource(isSecureConnection ? R.drawable.ic_lock_24 : R.drawable.ic_warning_24);
                    }
                    tbPageUrl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void refreshPageTitle(TPureInAppBrowserActivity self, WebView webView, String logHeader) {
        self.updatePageTitle(webView, logHeader);
    }

    private void updateProgressViews(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public static void refreshProgressViews(TPureInAppBrowserActivity self, int progress) {
        self.updateProgressViews(progress);
    }

    private void updateRedirectBtn() {
        // The redirect button is hidden in noaction mode and on the link page. Otherwise it is
        // shown and wired with action 3.
        IconView btnRedirect = findViewById(R.id.redirectButton);
        if (btnRedirect != null) {
            boolean notNeedAction = (isNoAction || isLinkUrl());
            btnRedirect.setVisibility(notNeedAction ? View.GONE : View.VISIBLE);
            if (!notNeedAction) {
                btnRedirect.setOnClickListener(new BrowserToolbarClickListener(this, 3));
            }
        }
    }

    public static void refreshRedirectButton(TPureInAppBrowserActivity self) {
        self.updateRedirectBtn();
    }

    private void updateShareBtn() {
        // The share button follows the same visibility rule as the redirect button and uses action
        // 4.
        IconView btnShare = findViewById(R.id.share_touchLayer);

        TUtil.log("InAppBrowser", "alex >>> shareButton==null " + (btnShare == null));
        if (btnShare != null) {
            boolean notNeedAction = (isNoAction || isLinkUrl());
            btnShare.setVisibility(notNeedAction ? View.GONE : View.VISIBLE);
            if (!notNeedAction) {
                btnShare.setOnClickListener(new BrowserToolbarClickListener(this, 4));
            }
        }
    }

    public static void refreshShareButton(TPureInAppBrowserActivity self) {
        self.updateShareBtn();
    }

    /**
     * The order of steps matters. The URL flags are parsed before setContentView because isWebCard
     * picks the layout, the views are found before the init methods touch them, and the ad request
     * follows the page load.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26, where the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        String url = bundle.getString("url".toUpperCase());
        if (url != null && !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        mCurrentViewedUrl = url;
        mInitUrl = url;

        String promoCodeUrl = TUtil.Null2Str(ConfigCheckManager.getPromoCodeUrl());
        String petsLiveUrl = TUtil.Null2Str(ConfigCheckManager.getCandyDashboardUrl());
        String suicideHelpUrl = TUtil.Null2Str(ConfigCheckManager.getSuicideHelpUrl());
        // An empty config value never matches. For example, if the promo URL is configured and the
        // initial URL starts with it, this becomes false, and that forces isNoAction.
        enableActionsAndDomain = (promoCodeUrl.isEmpty() || !mInitUrl.startsWith(promoCodeUrl))
                && (petsLiveUrl.isEmpty() || !mInitUrl.startsWith(petsLiveUrl))
                && (suicideHelpUrl.isEmpty() || !mInitUrl.startsWith(suicideHelpUrl));

        // These are plain substring tests anywhere in the URL. For example, "fullscreen=1" also
        // matches "xfullscreen=10".
        if (url.contains("webcard=1")) {
            isWebCard = true;
        }

        if (url.contains("noaction=1") || !enableActionsAndDomain) {
            isNoAction = true;
        }

        if (url.contains("wantshide=1")) {
            isWantsHide = true;
        }

        if (url.contains("fullscreen=1")) {
            isFullscreen = true;
        }

        headerName = bundle.getString(BUNDLE_KEY_HEADERNAME);

        userAgentString = bundle.getString(BUNDLE_KEY_USERAGENT);

        // A missing key falls back to IS_SYNC_APP_COOKIES, which is true.
        isSyncAppCookies = bundle.getBoolean(BUNDLE_KEY_IS_SYNC_APP_COOKIES, IS_SYNC_APP_COOKIES);

        // Ad parameters come from intent extras. Both exclusion flags default to false when
        // absent.
        adParam_ContentUrl = intent.getStringExtra("KEY_ADPARAM_CONTENT_URL");
        isGoogleAdExcluded = intent.getBooleanExtra("KEY_ADPARAM_GOOGLE_AD_EXCLUDED", false);
        isAllAdExcluded = intent.getBooleanExtra("KEY_ADPARAM_ALL_AD_DISABLED", false);

        TUtil.log("InAppBrowser", "load URL:>" + mInitUrl + " (isSyncAppCookies: " + isSyncAppCookies + ", isWebCard: " + isWebCard + ", isNoAction: " + isNoAction + ", isWantsHide: " + isWantsHide +  ", isFullscreen: " + isFullscreen + ")");

        setContentView(isWebCard ? R.layout.pure_inapp_browser_webcard : R.layout.pure_inapp_browser);
        browserWrap = findViewById(R.id.browser_wrap);
        headerMenu = findViewById(R.id.headerMenu);
        footerMenu = findViewById(R.id.footerMenu);
        wv = findViewById(R.id.inAppwebView);
        btnClose = findViewById(R.id.btnClose);
        initViewsForHeaderMenu();
        initViewsForFooterMenu();
        initViewsForWebCard();
        initViewsForAd();

        if (btnClose != null) {
            btnClose.setOnClickListener(new BrowserToolbarClickListener(this, 0));
        }

        loadUrl(url);

        loadAd();

        // The header takes the top insets and the footer the bottom insets, and the browser
        // wrapper handles the keyboard.
        AppFragment.applyInsetsTop(headerMenu);
        AppFragment.applyInsetsBottom(footerMenu, false);
        AppFragment.applyInsetsIme(browserWrap);
    }

    public void attachBaseContext(Context context) {
        // The base context is wrapped with the locale reset from AppUtil before the activity uses
        // it.
        super.attachBaseContext(AppUtil.resetDefaultLocale(context));
    }

    /**
     * Delay in milliseconds before the ad's continue button appears.
     */
    protected static final int SHOW_BUTTON_CONTINUE_DELAY = 5 * 1000;

    public void generalShare(String shareTitle, String shareUrl) {
        TUtil.log("InAppBrowser", "generalShare shareTitle[" + shareTitle + "] shareUrl:>" + shareUrl);

        // Skipped while the activity is finishing or destroyed. The shared text is the URL, a
        // blank line, the footer string, a newline and the app URL.
        if (!isFinishing() && !isDestroyed()) {
            StringBuilder sb = new StringBuilder();
            sb.append(shareUrl);
            sb.append("\n\n");
            sb.append(getResources().getString(R.string.xd_share_contentFooter2));
            sb.append("\n");
            sb.append(getResources().getString(R.string.xd_share_discussapp_url));

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, TUtil.Null2Str(sb.toString()));
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, TUtil.Null2Str(shareTitle));
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.xd_share_shareTo)));
        }
    }

    /**
     * Compares the live WebView URL by prefix. It is false when no promo URL is configured or the
     * WebView has no URL.
     */
    public boolean isPromoCodeUrl() {
        String promoCodeUrl = TUtil.Null2Str(ConfigCheckManager.getPromoCodeUrl());
        return AppUtil.isValidStr(promoCodeUrl) &&
                wv.getUrl() != null &&
                wv.getUrl().startsWith(promoCodeUrl);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Chooser results are ignored when no callback is pending. For example, a result for an
        // earlier, replaced request is dropped.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mUploadMessageAboveL == null)
                return;
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    intent.getData();
                }
            }
            if (mUploadMessageAboveL != null)
                onActivityResultAboveL(requestCode, resultCode, intent);
        } else {
            FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant for request code 4, the page reloads, so it can repeat a request that went
        // unanswered earlier.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                wv.reload();
            }
        }
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (wv != null) {
            // Checked before wv.destroy, because isPromoCodeUrl reads the WebView URL. Leaving the
            // promo page triggers a subscription validation.
            if (isPromoCodeUrl()) {
                TUtil.log("InAppBrowser", "promote code destroy reload start");
                BillingUtilities.validateSubscribed(this, true);
            }

            wv.destroy();
        }
        super.onDestroy();
    }
}
