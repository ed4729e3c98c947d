// Stand-in for the IAB Open Measurement SDK's PlayerState, in the Vpon-renamed package (not served). The size
// state of a video ad player, as the ad's page reports it ("normal" or "fullscreen").
package com.iab.omid.library.vpon.adsession.media;

public enum PlayerState {
    NORMAL,
    FULLSCREEN
}
