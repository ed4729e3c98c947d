/*
 * Shows a full-screen splash ad for the ad network's interstitial custom event by loading a web
 * page into a WebView inside a dialog. For the web-ad label, requestInterstitialAd builds the URL,
 * inflates the splash layout, wires the WebViewClient and close button, and shows the dialog at
 * once, so showInterstitial only logs. The client sends the listener one load result, and a link
 * tapped in the page opens in the Play Store app or an in-app browser before the dialog is
 * dismissed. The stored activity, listener and dialog are shared by these callbacks and by
 * destroy, which closes the dialog and releases the WebView.
 */
package soldelia.dfp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.HashMap;

import soldelia.forum.app.R;
import soldelia.forum.app.TPureInAppBrowserActivity;
import soldelia.forum.util.TUtil;

/**
 * Implement the abstract method for Splash Ad
 */
public class DFPCustomAdSplash implements CustomEventInterstitial {
    /**
     * Stored together with the listener only after the extras check; the click handlers test it
     * for null.
     */
    Activity activity;
    String logTag = "DFP";
    CustomEventInterstitialListener listener;
    private WebView webView;
    private View splashView;
    /**
     * Created only for the web-ad label; destroy checks it for null.
     */
    Dialog dialog;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener interstitialListener, Activity hostActivity,
                                      String label, String serverParameter, MediationAdRequest gAdRequest,
                                      Object customParam) {
        TUtil.log(logTag, "DFP custom event -- Splash Ad");
        TUtil.log(logTag, "label -> " + label);

        // Without extras nothing is set up, so the request is reported as failed.
        if ( customParam == null ) {
            TUtil.log(logTag, "Null extra -> exit DFP custom event");
            interstitialListener.onFailedToReceiveAd();
            return;
        }

        this.listener = interstitialListener;
        this.activity = hostActivity;

        HashMap hashExtra = (HashMap) customParam;
        String gid = (String) hashExtra.get(DFPConstants.KEY_GID);
        TUtil.log(logTag, "gid -> " + gid);

        // For the pixel label the trimmed id is only logged: no dialog is built and the listener
        // gets no callback.
        if ( label.equals(DFPConstants.PIXEL_AD) ) {
            String sid = (String) hashExtra.get(DFPConstants.KEY_PIXEL_SID);
            sid = sid.trim();
            TUtil.log(logTag, "pixelId (splash ad) -> " + sid);
        }
        else if ( label.equals(DFPConstants.WEB_AD) ) {
            // Unlike the banner, only gid is appended. Example: webAdUrl base?x=1 with gid 7 gives
            // base?x=1&gid=7; a missing key becomes the text null.
            String splashAdUrl = (String) hashExtra.get(DFPConstants.KEY_WEBAD_URL) + "&gid=" + gid;
            TUtil.log(logTag, "SPLASH - webAdUrl -> " + splashAdUrl);

            // The full-screen theme without a title bar lets the dialog cover the host activity.
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            splashView = LayoutInflater.from(activity).inflate(R.layout.dfp_web_ad_splash, null);
            this.webView = (WebView) splashView.findViewById(R.id.wvSplashAd);
            webView.setFocusable(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
            webView.getSettings().setSupportZoom(false);
            webView.setScrollContainer(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            TUtil.disableWebViewHwAcc(webView);
            webView.loadUrl(splashAdUrl);
            webView.setWebViewClient(new WebViewClient() {
                // Lets only the first of onPageFinished or onReceivedError report to the listener,
                // so a later finish or error does not send a second result.
                private boolean reported;

                public void onPageFinished(WebView view, String url) {
                    TUtil.log(logTag, "WebAd - onPageFinished !!!");
                    super.onPageFinished(view, url);
                    TUtil.disableWebViewHwAcc(view);
                    if ( reported ) return;
                    reported = true;
                    listener.onReceivedAd();
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    TUtil.log(logTag, "WebAd - onReceivedError !!!");
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if ( reported ) return;
                    reported = true;
                    listener.onFailedToReceiveAd();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    TUtil.log(logTag, "WebAd Click !!!");
                    listener.onPresentScreen();
                    listener.onLeaveApplication();

                    if ( TUtil.Null2Str(url).startsWith(DFPConstants.MARKETPREFIX) && activity != null ) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    else if ( redirectUrlToGooglePlay(url) ) {
                        // Google Play link already opened in the market app
                    }
                    else {
                        if ( activity != null ) {
                            Intent i = new Intent(activity, TPureInAppBrowserActivity.class);
                            Bundle argument = new Bundle();
                            argument.putString("url".toUpperCase(), url);
                            i.putExtras(argument);
                            activity.startActivity(i);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else if ( view != null ) {
                            view.loadUrl(url);
                        }
                    }
                    // Reached after each branch above, so any tap on a link closes the splash and
                    // tells the listener the screen was dismissed.
                    dialog.dismiss();
                    listener.onDismissScreen();
                    return true;
                }
            });

            // Closing dismisses the dialog and tells the listener. The WebView is destroyed later, in destroy().
            splashView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onDismissScreen();
                }
            }) ;

            // The dialog is shown here, during the request, not in showInterstitial.
            dialog.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();
        }
    }

    @Override
    public void showInterstitial() {
        TUtil.log(logTag, "showInterstitial()");
    }
    @Override
    public void destroy() {
        // Clean up resources.
        TUtil.log(logTag, "destroy()");
        // Dismissing only while showing skips the case where a click or the close button has
        // already closed it.
        if ( this.dialog != null && this.dialog.isShowing() ) this.dialog.dismiss();
        if ( this.webView != null ) this.webView.destroy();
    }

    private boolean redirectUrlToGooglePlay(String url) {
        url = TUtil.Null2Str(url);

        // Rewrite a Google Play web link into a market:// link
        if ( activity != null && url.toLowerCase().contains(DFPConstants.GOOGLEPLAYPREFIX) ) {
            url = DFPConstants.MARKETPREFIX + url.substring(url.toLowerCase().indexOf(DFPConstants.GOOGLEPLAYPREFIX) + DFPConstants.GOOGLEPLAYPREFIX.length());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return false;
    }
}
