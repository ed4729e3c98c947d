// Stand-in for the IAB Open Measurement SDK's InteractionType, in the package the Vpon ad SDK renames it to
// (com.iab.omid.library.vpon; not served). A user interaction with a video ad; the app only reports clicks.
package com.iab.omid.library.vpon.adsession.media;

public enum InteractionType {
    CLICK
}
