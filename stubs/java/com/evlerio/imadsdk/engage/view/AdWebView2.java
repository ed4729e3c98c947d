// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.AdWebView2 (outside code, not served):
// the WebView an engage ad is shown in; it runs the SDK's scripts and can ignore touches.
package com.evlerio.imadsdk.engage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.evlerio.imadsdk.engage.view.script.LogConfig;

public class AdWebView2 extends WebView {
    private boolean touchable = true;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView2(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void runScript(LogConfig script) {
        if (script != null) {
            loadUrl(script.getScript());
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchable && super.onTouchEvent(event);
    }
}
