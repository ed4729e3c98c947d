/*
 * Hosts the interstitial published by the adapter full screen. onCreate registers this activity as
 * the close callback, shows the shared ad and moves its view into a match-parent frame. Closing
 * goes through the ad's unload, which makes the adapter call onInterstitialAdClose to finish.
 */
package com.evlerio.imadsdk.custom_event;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.internal.annotation.Keep;

@Keep
public class InnityInterstitialActivity extends Activity implements InnityCustomEventInterstitial.InterstitialCloseCallback {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InnityCustomEventInterstitial.interstitialCallback = this;
        // Needs showInterstitial to have set interstitialAd first; the activity reads no intent
        // data of its own.
        InnityCustomEventInterstitial.interstitialAd.show();

        FrameLayout frame = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        frame.setLayoutParams(params);

        View adView = InnityCustomEventInterstitial.interstitialAd.getView();
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ad view may still be attached elsewhere; it is detached first because addView throws
        // for a view that already has a parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        frame.addView(adView);

        setContentView(frame);
    }

    @Override
    public void onBackPressed() {
        // Back unloads the ad as its own close control does, so adDidUnload destroys it, finishes
        // this activity and reports the close.
        InnityCustomEventInterstitial.interstitialAd.getView().adUnloaded();
    }

    @Override
    public void onInterstitialAdClose() {
        finish();
    }
}
