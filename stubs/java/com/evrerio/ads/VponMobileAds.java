// Stand-in for the Vpon ad SDK's com.evrerio.ads.VponMobileAds (outside code, not served).
// Initialisation does nothing: no identity is read and nothing is sent.
package com.evrerio.ads;

import android.content.Context;

public final class VponMobileAds {
    private VponMobileAds() {}

    public static void initialize(Context context) {}
}
