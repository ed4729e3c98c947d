/*
 * Adapts Google Mobile Ads custom-event interstitial requests to the Engage loader and shows the
 * ad in a separate full-screen activity. requestInterstitialAd parses publisher_id and zone_id,
 * stores the listener and loads with an available area the size of the screen; adReady keeps the
 * ad and signals that it loaded. showInterstitial publishes the ad through the static
 * interstitialAd field and starts InnityInterstitialActivity. That activity puts itself in
 * interstitialCallback so adDidUnload can finish it. The two static fields are the only link
 * between adapter and activity, so each showInterstitial overwrites what an earlier one set.
 */
package com.evlerio.imadsdk.custom_event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.util.DeviceMetrics;
import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.core.sdk.IMAdSdkBuilder;
import com.evlerio.imadsdk.engage.EngageAdConfiguration;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class InnityCustomEventInterstitial extends InnityCustomEventBase implements CustomEventInterstitial {

    /**
     * Written by showInterstitial just before the activity starts, read in the activity's
     * onCreate, and cleared in adDidUnload.
     */
    public static EngageAd interstitialAd;
    /**
     * Set by the activity in onCreate; adDidUnload calls it once and clears it.
     */
    public static InterstitialCloseCallback interstitialCallback;

    private CustomEventInterstitialListener listener;

    public interface InterstitialCloseCallback {
        void onInterstitialAdClose();
    }

    public InnityCustomEventInterstitial() {}

    public void onDestroy(){
        if(adUnit != null) {
            adUnit.destroy();
        }
        adUnit = null;
    }

    public void onPause(){
        //nothing
    }

    public void onResume(){
        //nothing
    }

    public void adReady(AdUnit unit){
        // The ad is only kept here; unlike the banner it is shown later by the display activity.
        adUnit = (EngageAd) unit;
        if( listener != null ) {
            CustomEventInterstitialListener tmp = listener;
            tmp.onAdLoaded();
        }

    }

    public void adFailed(String type, Exception ex) {
        CustomEventInterstitialListener tmp = listener;
        if (tmp != null) {
            tmp.onAdFailedToLoad(new LoadAdError(-1, ex.getMessage(), "com.evlerio.imadsdk.CustomEventInterstitial", null , null));
        }
    }

    public void adWasClicked(EngageAd ad) {
        if( listener != null) {
            listener.onAdClicked();
        }
    }

    public void adActionWillLeaveApplication(EngageAd ad) {
        if( listener != null) {
            listener.onAdLeftApplication();
        }
    }

    public void adDidUnload(EngageAd ad) {
        // The unload steps run in order: destroy the ad, finish the activity through the callback,
        // report the close, then clear the shared ad.
        if (adUnit != null) {
            adUnit.destroy();
        }
        adUnit = null;

        if( interstitialCallback != null ) {
            interstitialCallback.onInterstitialAdClose();
            interstitialCallback = null;
        }

        if( listener != null) {
            listener.onAdClosed();
        }
        interstitialAd = null;
    }

    private void loadAd(Context context, String publisherId, String zoneId) {
        this.context = context;

        IMAdSdkBuilder builder = new IMAdSdkBuilder(context);
        IMAdEngage engage = IMAdEngage.with(builder.build(), publisherId);

        RectF availableArea = new RectF();
        availableArea.top = 0;
        availableArea.left = 0;
        // The area spans the whole screen from the origin, so a 1080x1920 screen gives the rect
        // (0,0)-(1080,1920) in the units DeviceMetrics returns.
        availableArea.bottom = DeviceMetrics.getScreenHeight(context);
        availableArea.right = DeviceMetrics.getScreenWidth(context);

        EngageAdConfiguration configuration = new EngageAdConfiguration.Builder()
                .setAvailableAre(availableArea)
                .build();

        // The context is cast to Activity, so a non-Activity context throws, and
        // requestInterstitialAd's catch reports it as a load failure.
        engage.load((Activity)context, zoneId, null, this, this, configuration);

    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String s, MediationAdRequest mediationAdRequest, Bundle bundle) {

        try {
            JSONObject json = new JSONObject(s);
            String publisherId = json.getString("publisher_id");
            String zoneId = json.getString("zone_id");

            if (mediationAdRequest.isTesting()) {
                publisherId = "test-publisher";
                // Test requests always use the interstitial zone with the test publisher.
                zoneId = "interstitial";
            }

            this.listener = customEventInterstitialListener;
            loadAd(context, publisherId, zoneId);

        } catch(JSONException jsonException) {
            // Unlike the banner, both catch paths report the failure without logging it.
            customEventInterstitialListener.onAdFailedToLoad(new LoadAdError(-1, "Unable to retrieve parameter for Ad Unit", "com.evlerio.imadsdk.CustomEventInterstitial", null , null));
        } catch(Exception e) {
            customEventInterstitialListener.onAdFailedToLoad(new LoadAdError(-1, "Unable to retrieve parameter for Ad Unit", "com.evlerio.imadsdk.CustomEventInterstitial", null , null));
        }

    }

    @Override
    public void showInterstitial() {
        // Does nothing unless the listener was set by a request whose parameters parsed and an ad
        // has loaded; the context must be an Activity to start the display activity.
        if (listener !=null && adUnit!=null) {
            interstitialAd = adUnit;

            Intent call = new Intent(context, InnityInterstitialActivity.class);
            ((Activity)context).startActivity(call);

            // onAdOpened is reported as soon as startActivity returns, not after the activity has
            // drawn the ad.
            listener.onAdOpened();
        }
    }

}
