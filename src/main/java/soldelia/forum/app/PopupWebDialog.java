/*
 * Shows a URL in a full-screen transparent dialog holding a web view, closed by the close view,
 * back, or a touch outside. When the URL carries both w and h query parameters, the web container
 * is sized against a 360 by 640 reference frame and capped at the screen size. Before loading,
 * WebView cookies are cleared and replaced by the app's own cookie store entries, set for that
 * URL.
 */
package soldelia.forum.app;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import soldelia.forum.util.ThemeHelper;

public class PopupWebDialog extends Dialog {

    private String mUrl;

    public PopupWebDialog(@NonNull Context context, String url) {
        super(context, R.style.FullScreenTransparentDialog);
        mUrl = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty URL dismisses the dialog before any view is built.
        if (TextUtils.isEmpty(mUrl)) {
            dismiss();
            return;
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_web);

        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link loads inside this same view instead of leaving the dialog.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        };

        WebView webView = findViewById(R.id.webView);
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        View rlWebContainer = findViewById(R.id.rl_web_container);

        ThemeHelper.applyNightModeForWebview(getContext(), webView.getSettings());

        Uri uri = Uri.parse(mUrl);
        String width  = uri.getQueryParameter("w");
        String height = uri.getQueryParameter("h");

        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int displayWidth = metrics.widthPixels;
            int displayHeight = metrics.heightPixels;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlWebContainer.getLayoutParams();

            // Example: w=352 on a 1080 px wide screen gives (352+8)/360*1080 = 1080; h=632 on 1920
            // px gives 1920. Non-numeric values make parseFloat throw.
            int revisedWidth = (int) ((Float.parseFloat(width) + 8) / 360 * displayWidth);
            layoutParams.width = Math.min(revisedWidth, displayWidth);

            int revisedHeight = (int) ((Float.parseFloat(height) + 8) / 640 * displayHeight);
            layoutParams.height = Math.min(revisedHeight, displayHeight);

            rlWebContainer.setLayoutParams(layoutParams);
        }

        webView.setWebViewClient(webViewClient);
        // Clearing first leaves only the app's cookies for this page.
        CookieManager.getInstance().removeAllCookie();

        for (String cookie : soldelia.forum.comm.CookieManager.getInstance().getCookieStore()) {
            CookieManager.getInstance().setCookie(mUrl, cookie);
        }

        webView.loadUrl(mUrl);

        findViewById(R.id.v_close).setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View view) {
        dismiss();
    }
}
