/*
 * Serves a banner for the ad network's custom event by loading a web page into a WebView and
 * handing that view to the banner listener once it loads. requestBannerAd reads ids from the
 * extras map and, for the web-ad label, builds the page URL and calls showWebAd. The WebViewClient
 * then reports a single load result and turns each navigation inside the ad into a click that
 * opens the Play Store app or an in-app browser. The stored listener and activity are read by
 * those callbacks, and destroy releases the WebView.
 */
package soldelia.dfp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.HashMap;

import soldelia.forum.app.TPureInAppBrowserActivity;
import soldelia.forum.util.TUtil;

public class DFPCustomAdBanner implements CustomEventBanner {
    /**
     * Set only after the extras check passes; the click handlers test it for null before starting
     * activities.
     */
    private Activity mActivity;
    private CustomEventBannerListener mBannerListener;
    private ViewGroup wrapperElmeFen;
    /**
     * Created only for the web-ad label, so destroy finds it null in every other case.
     */
    private WebView wv;

    private String TAG = "DFP";

    @Override
    public void requestBannerAd(CustomEventBannerListener bannerListener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        TUtil.log(TAG, "DFP custom event");
        TUtil.log(TAG, "label -> " + label);

        // Without extras there is no URL or ids, so the request is reported as failed.
        if ( customEventExtra == null ) {
            TUtil.log(TAG, "Null extra -> exit DFP custom event");
            bannerListener.onFailedToReceiveAd();
            return;
        }

        this.mBannerListener = bannerListener;
        this.mActivity = activity;

        // Retrieve extras from DFP Control Panel
        HashMap hashExtra = (HashMap) customEventExtra;
        String gid = (String) hashExtra.get(DFPConstants.KEY_GID);
        String fid = (String) hashExtra.get(DFPConstants.KEY_FID);
        String floor = (String) hashExtra.get(DFPConstants.KEY_FLOOR);
        TUtil.log(TAG, "gid -> " + gid);
        TUtil.log(TAG, "fid -> " + fid);
        TUtil.log(TAG, "floor -> " + floor);

        // A label other than these two falls through both branches, so the listener gets no
        // callback at all.
        if ( label.equals(DFPConstants.PIXEL_AD) ) {
            // Pixel ads are not shown
        }
        else if ( label.equals(DFPConstants.WEB_AD) ) {
            // A missing key is concatenated as the text null. Example: webAdUrl base?x=1, gid 7,
            // fid 3, floor 2 gives base?x=1&gid=7&fid=3&floor=2.
            String url = (String) hashExtra.get(DFPConstants.KEY_WEBAD_URL) +"&gid="+gid+ "&fid="+fid +"&floor="+floor;
            TUtil.log(TAG, "webAdUrl -> " + url);
            showWebAd(url);
        }
    }

    private void showWebAd(String url) {
        wv = new WebView(mActivity);
        wv.setFocusable(false);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setPluginState(WebSettings.PluginState.OFF);
        wv.getSettings().setSupportZoom(false);
        wv.setScrollContainer(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wv.setLayoutParams(params);
        TUtil.disableWebViewHwAcc(wv);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            // Lets only the first of onPageFinished or onReceivedError reach the listener, so a
            // page that finishes again or errors later does not send a second result.
            private boolean reported;

            public void onPageFinished(WebView view, String url) {
                TUtil.log(TAG, "WebAd - onPageFinished !!!");
                super.onPageFinished(view, url);
                TUtil.disableWebViewHwAcc(view);
                if ( reported ) return;
                reported = true;
                mBannerListener.onReceivedAd(view);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                TUtil.log(TAG, "WebAd - onReceivedError !!!");
                super.onReceivedError(view, errorCode, description, failingUrl);
                if ( reported ) return;
                reported = true;
                mBannerListener.onFailedToReceiveAd();
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                TUtil.log(TAG, "WebAd Click !!!");
                mBannerListener.onClick();
                mBannerListener.onPresentScreen();
                mBannerListener.onLeaveApplication();

                // Links already in market form go straight to a view intent, web Play Store links
                // are rewritten by redirectUrlToGooglePlay, and anything else opens the in-app
                // browser, or loads in the ad view when no activity is stored.
                if ( TUtil.Null2Str(url).startsWith(DFPConstants.MARKETPREFIX) && mActivity != null ) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else if ( redirectUrlToGooglePlay(url) ) {
                    // Google Play link already opened in the market app
                }
                else {
                    if ( mActivity != null ) {
                        Intent i = new Intent(mActivity, TPureInAppBrowserActivity.class);
                        Bundle argument = new Bundle();
                        argument.putString("url".toUpperCase(), url);
                        i.putExtras(argument);
                        mActivity.startActivity(i);
                        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if ( view != null ) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });
    }

    private boolean redirectUrlToGooglePlay(String url) {
        url = TUtil.Null2Str(url);

        // Rewrite a Google Play web link into a market:// link
        if ( mActivity != null && url.toLowerCase().contains(DFPConstants.GOOGLEPLAYPREFIX) ) {
            url = DFPConstants.MARKETPREFIX + url.substring(url.toLowerCase().indexOf(DFPConstants.GOOGLEPLAYPREFIX) + DFPConstants.GOOGLEPLAYPREFIX.length());
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        if ( wv != null ) wv.destroy();
    }

    private void showElmeFen(String pixelUrl) {}
}
