// Stand-in for Google Mobile Ads' MobileAds entry point. Initialisation completes at once with no adapters;
// nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.NoFill;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private static boolean appMuted;
    private static float appVolume = 1f;

    private MobileAds() { }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return Collections.emptyMap();
                    }
                });
            }
        });
    }

    /** Would link the WebView to the ads SDK; there is no SDK here, so the WebView is left as is. */
    public static void registerWebView(WebView webView) { }

    public static void setAppMuted(boolean muted) { appMuted = muted; }

    public static void setAppVolume(float volume) { appVolume = volume; }
}
