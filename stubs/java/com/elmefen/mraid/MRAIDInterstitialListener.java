// Stand-in for the elmefen ad SDK's com.elmefen.mraid.MRAIDInterstitialListener (outside code, not served).
package com.elmefen.mraid;

public interface MRAIDInterstitialListener {
    interface InterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(String errorCode);

        void onInterstitialShown();

        void onInterstitialDismissed();

        void onInterstitialClicked();

        void onLeaveApplication();
    }
}
