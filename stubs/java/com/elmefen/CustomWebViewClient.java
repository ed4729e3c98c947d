// Stand-in for the elmefen ad SDK's com.elmefen.CustomWebViewClient (outside code, not served):
// the WebViewClient of a banner. Links are not opened.
package com.elmefen;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    protected final Context context;
    protected final Commons.Language language;
    protected final CommonXMLHandler.AdRoot adItem;
    protected final AdControl.OnDialogCreateListener onDialogCreateListener;

    public CustomWebViewClient(Context context, Commons.Language language, CommonXMLHandler.AdRoot adItem,
                               AdControl.OnDialogCreateListener onDialogCreateListener) {
        this.context = context;
        this.language = language;
        this.adItem = adItem;
        this.onDialogCreateListener = onDialogCreateListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
