package com.evlerio.imadsdk.engage.view;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlerio.imadsdk.engage.view.banner.AdReaction;
import com.evlerio.imadsdk.engage.view.handler.AdClickHandler;

import java.util.ArrayList;

/**
 * Web view client for the ad web view.
 */
public class AdWebViewClient extends WebViewClient {

    private ArrayList<UriHandler> destroyHandlers; // uri handlers to handle url clicks on the ad
    private AdReactionListener adReactionListener; // listener for urls handled by an ad click handler

    /**
     * handler for urls
     */
    public interface UriHandler {
        final static String NAMESPACE = "evlerio";

        boolean matches(Uri uri);

        boolean handleUrl(Uri uri, AdWebView2 adWebView);

        void destroy();
    }

    /**
     * event for ad's element reaction
     */
    public interface AdReactionListener {
        void onAdReaction(AdReaction adReaction);
    }

    /**
     * clear up resources
     */
    public void destroy() {
        this.adReactionListener = null;

        if (this.destroyHandlers != null) {
            for (int i = 0; i < this.destroyHandlers.size(); i++) {
                UriHandler uriHandler = this.destroyHandlers.get(i);
                uriHandler.destroy();
            }

            this.destroyHandlers.clear();
            this.destroyHandlers = null;
        }
    }

    /**
     * control the ad web view when it try to load new url
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        return this.dispatchUrl(uri, view);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return this.dispatchUrl(uri, view);
    }

    /**
     * set list for handler list for the ad
     * 
     * @param uriHandlers list for uri handlers
     */
    public void setUriHandlers(ArrayList<UriHandler> uriHandlers) {
        this.destroyHandlers = uriHandlers;
    }

    /**
     * set listener for elements of the ad
     * 
     * @param adReactionListener listener notified when an ad click handler matches a url
     */
    public void setAdReactionListener(AdReactionListener adReactionListener) {
        this.adReactionListener = adReactionListener;
    }

    // custom url handler
    private boolean dispatchUrl(Uri uri, WebView view) {
        if (this.destroyHandlers != null) {
            for (int i = 0; i < this.destroyHandlers.size(); i++) {
                UriHandler uriHandler = this.destroyHandlers.get(i);
                if (uriHandler.matches(uri)) {
                    if (uriHandler instanceof AdClickHandler) {
                        if (this.adReactionListener != null) {
                            this.adReactionListener.onAdReaction(((AdClickHandler) uriHandler).getReaction());
                        }
                    }
                    return uriHandler.handleUrl(uri, (AdWebView2) view);
                }
            }
        }

        return false;
    }
}
