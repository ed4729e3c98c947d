// Stand-in for the elmefen ad SDK's com.elmefen.mraid.MRAIDInterstitial (outside code, not served).
// No MRAID interstitial is loaded: loadInterstitial reports a failure and showInterstitial does nothing.
package com.elmefen.mraid;

import android.content.Context;

import com.elmefen.CommonXMLHandler;

public class MRAIDInterstitial {
    public void loadInterstitial(Context context, MRAIDInterstitialListener.InterstitialListener listener,
                                 CommonXMLHandler.AdRoot adItem, String adRequestId) {
        if (listener != null) {
            listener.onInterstitialFailed("NO_FILL");
        }
    }

    public void showInterstitial() {}
}
