// Stand-in for the elmefen ad SDK's com.elmefen.mraid.MRAIDBanner (outside code, not served).
// No MRAID banner is loaded: loadBanner reports a failure.
package com.elmefen.mraid;

import android.content.Context;

import com.elmefen.CommonXMLHandler;

public class MRAIDBanner {
    public void loadBanner(Context context, MRAIDBannerListener.CustomEventBannerListener listener,
                           CommonXMLHandler.AdRoot adItem, String adRequestId) {
        if (listener != null) {
            listener.onBannerFailed("NO_FILL");
        }
    }
}
