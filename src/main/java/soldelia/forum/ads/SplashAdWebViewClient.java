package soldelia.forum.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soldelia.forum.app.TPureInAppBrowserActivity;
import soldelia.forum.util.TUtil;

/**
 * WebViewClient for the splash WebView. It turns page finish and errors into listener callbacks
 * and sends every link click out of the WebView.
 */
class SplashAdWebViewClient extends WebViewClient {
    final SplashAd_WebAd owner;

    SplashAdWebViewClient(SplashAd_WebAd splashWebAd) {
        this.owner = splashWebAd;
    }

    private void notifyAdLoaded() {
        if (this.owner.nwAdListener != null) {
            this.owner.nwAdListener.onNWAdLoaded(this.owner);
            this.owner.nwAdListener.onNWAdOpened(this.owner);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        TUtil.log(NWAdManager.TAG, String.format("Splash webad WebViewClient::onPageFinished [Patterns.WEB_URL match? %s][rootWebAd.isShowing(): %s] url:>%s", new Object[]{Boolean.valueOf(Patterns.WEB_URL.matcher(url).matches()), this.owner.rootWebAd != null ? Boolean.valueOf(this.owner.rootWebAd.isShowing()) : "NULL", url}));
        TUtil.disableWebViewHwAcc(view);
        // A finished URL that is not a web URL counts as a load error.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            onReceivedError(view, -999, "Invalid URL format", url);
        } else if (!this.owner.isOnAdError) {
            if (this.owner.isShowAdAfterLoaded && this.owner.rootWebAd != null && !this.owner.rootWebAd.isShowing()) {
                this.owner.showAd();
            }
            if (view != null) {
                // Loaded and opened are reported 1 second after the page finishes. If destroy()
                // has run by then, nwAdListener is null and nothing is reported.
                view.postDelayed(this::notifyAdLoaded, 1000);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Relies on owner.wv still being set, that is, on destroy() not having run yet.
        this.owner.handleOnAdError(this.owner.wv.getContext(), errorCode, description, this.owner);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (!(view == null || request == null || errorResponse == null)) {
            TUtil.logError(NWAdManager.TAG, String.format("SplashAd webad onReceivedHttpError [isOnAdError: %s][WebView url:>%s][WebResourceRequest url:>%s (path: %s)][WebResourceResponse getStatusCode: %s | getReasonPhrase: %s | getMimeType: %s]", new Object[]{Boolean.valueOf(this.owner.isOnAdError), view.getUrl(), request.getUrl(), request.getUrl().getPath(), Integer.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase(), errorResponse.getMimeType()}));
        }
        // Only the first error is handled. Later HTTP errors are only logged.
        if (!this.owner.isOnAdError) {
            // Errors of sub-resources (not the page itself) are ignored
            if (request != null && request.getUrl() != null && view != null && !request.getUrl().toString().equals(view.getUrl())) {
                TUtil.log(NWAdManager.TAG, String.format(">> SplashAd webad onReceivedHttpError IGNORED! [WebResourceRequest: %s][WebResourceResponse getStatusCode: %s | getMimeType: %s]", new Object[]{request.getUrl(), Integer.valueOf(errorResponse.getStatusCode()), errorResponse.getMimeType()}));
                return;
            }
            this.owner.handleOnAdError(this.owner.wv.getContext(), 9526, "HTTP ERROR: " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase(), this.owner);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        TUtil.log(NWAdManager.TAG, "NWAdManager WebAd Splash Click !!! (redirect URL) >>> " + url);
        // Store links open in the external app. Other URLs go first to redirectUrlToGooglePlay,
        // then to the in-app browser, and back into this WebView only when there is no context.
        if (TUtil.Null2Str(url).startsWith("market://details?id") && this.owner.context != null) {
            // Clicks are not reported after an error.
            if (!(this.owner.isOnAdError || this.owner.nwAdListener == null)) {
                this.owner.nwAdListener.onNWAdClicked();
            }
            this.owner.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            ((Activity) this.owner.context).overridePendingTransition(17432576, 17432577);
        } else if (NWAdManager.redirectUrlToGooglePlay(this.owner.context, url)) {
        } else {
            if (this.owner.context != null) {
                if (!(this.owner.isOnAdError || this.owner.nwAdListener == null)) {
                    this.owner.nwAdListener.onNWAdClicked();
                }
                Intent inappWebViewIntent = new Intent(this.owner.context, TPureInAppBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url".toUpperCase(), url);
                inappWebViewIntent.putExtras(bundle);
                this.owner.context.startActivity(inappWebViewIntent);
                ((Activity) this.owner.context).overridePendingTransition(17432576, 17432577);
            } else if (view != null) {
                view.loadUrl(url);
            }
        }
        // Every intercepted navigation closes the splash. Returning true stops the WebView from
        // loading the URL itself.
        this.owner.dismissDialog();
        return true;
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void callLambdaOnPageFinished(SplashAdWebViewClient self) {
        self.notifyAdLoaded();
    }
}
