// Stand-in for Meta Audience Network's Ad (audience-network-sdk 5.x is served only on the old support library;
// 6.x is not served). The stand-in never has an ad to show.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    boolean isAdInvalidated();

    void destroy();
}
