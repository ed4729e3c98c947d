// Part of the Vpon ad SDK stand-in (com.evrerio.ads, outside code, not served): every load ends with NO_FILL.
package com.evrerio.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {}

    /** Tells the listener (if any), later on the main thread as a real load answers, that no ad was found. */
    static void report(final VponAdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onAdFailedToLoad(VponAdRequest.VponErrorCode.NO_FILL.getErrorCode()));
        }
    }
}
