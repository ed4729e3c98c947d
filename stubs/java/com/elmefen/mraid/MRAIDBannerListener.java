// Stand-in for the elmefen ad SDK's com.elmefen.mraid.MRAIDBannerListener (outside code, not served).
package com.elmefen.mraid;

import android.view.View;

public interface MRAIDBannerListener {
    interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(String errorCode);

        void onBannerExpanded();

        void onBannerCollapsed();

        void onBannerClicked();

        void onLeaveApplication();
    }
}
