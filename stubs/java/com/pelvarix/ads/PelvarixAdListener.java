// Stand-in for the Pelvarix ad SDK's listener (com.pelvarix.ads), which is not served. Its calls
// only ever report that no ad was received.
package com.pelvarix.ads;

public interface PelvarixAdListener {
    default void onPelvarixReceiveAd(PelvarixAd ad) {}

    default void onPelvarixFailedToReceiveAd(PelvarixAd ad, String errorCode) {}

    default void onPelvarixPresentScreen(PelvarixAd ad) {}

    default void onPelvarixDismissScreen(PelvarixAd ad) {}

    default void onPelvarixLeaveApplication(PelvarixAd ad) {}
}
