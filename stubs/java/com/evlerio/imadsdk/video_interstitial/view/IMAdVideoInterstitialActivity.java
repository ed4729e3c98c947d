// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.video_interstitial.view.IMAdVideoInterstitialActivity (outside code, not served):
// the video interstitial screen. With no ad served it closes at once.
package com.evlerio.imadsdk.video_interstitial.view;

import android.app.Activity;
import android.os.Bundle;

import com.evlerio.imadsdk.internal.tracking.AdTracker;

public class IMAdVideoInterstitialActivity extends Activity {
    public static AdTracker adTracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
