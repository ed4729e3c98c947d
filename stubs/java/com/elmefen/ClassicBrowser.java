// Stand-in for the elmefen ad SDK's com.elmefen.ClassicBrowser (outside code, not served):
// the dialog that shows an ad's web content. With no ad served it is never filled.
package com.elmefen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ClassicBrowser extends Dialog {
    public static AtomicBoolean isShown = new AtomicBoolean(false);

    public final AtomicBoolean requestShowAd = new AtomicBoolean(false);

    protected final Commons.Language language;
    protected final CommonXMLHandler.AdRoot adItem;
    protected final View.OnClickListener clickListener;
    protected final AdControl.OnDialogCreateListener onDialogCreateListener;
    protected AdControl.AdMobDFPClickListener adMobDFPClickListener;
    protected AdControl.OnPMAdListener onPMAdListener;
    protected WebView webView;

    public ClassicBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adItem,
                          AdControl.OnDialogCreateListener onDialogCreateListener) {
        this(context, language, adItem, null, onDialogCreateListener);
    }

    public ClassicBrowser(Context context, Commons.Language language, CommonXMLHandler.AdRoot adItem,
                          View.OnClickListener clickListener,
                          AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context);
        this.language = language;
        this.adItem = adItem;
        this.clickListener = clickListener;
        this.onDialogCreateListener = onDialogCreateListener;
        this.webView = new WebView(context);
        setContentView(webView);
        if (onDialogCreateListener != null) {
            onDialogCreateListener.onDialogCreate(this);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setCloseButtonVisibility(int visibility) {}

    public void setImageLogoVisibility(int visibility) {}

    public void setAdMobDFPClickListener(AdControl.AdMobDFPClickListener listener) {
        this.adMobDFPClickListener = listener;
    }

    public void setOnPMAdListener(AdControl.OnPMAdListener listener) {
        this.onPMAdListener = listener;
    }
}
