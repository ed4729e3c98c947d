/*
 * Bridges Google Mobile Ads custom-event banner requests to the Engage ad loader. requestBannerAd
 * reads publisher_id and zone_id from the server parameter JSON, using test values in test mode.
 * It stores the mediation listener and starts a load through a newly built SDK, registering this
 * object as both the load callback and the event callback. adReady keeps the loaded EngageAd,
 * passes its view to the listener and shows it. Failures, clicks, leaving the app and unloads are
 * forwarded to the matching listener methods.
 */
package com.evlerio.imadsdk.custom_event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.core.sdk.IMAdSdkBuilder;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class InnityCustomEventBanner extends InnityCustomEventBase implements CustomEventBanner, AdExecutor.AdLoadCallback, IMAdEngage.AdEventCallback {
    /**
     * Set only after the parameters parse; until then the callbacks that check it do nothing.
     */
    private CustomEventBannerListener listener;

    public InnityCustomEventBanner() { }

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
        // Stored even when no listener is set, so onDestroy can still destroy it.
        adUnit = (EngageAd) unit;
        if( listener != null ) {
            CustomEventBannerListener tmp = listener;
            // The view is handed to the listener before show() is called on the ad.
            tmp.onAdLoaded(((EngageAd) adUnit).getView());
            ((EngageAd) adUnit).show();
        }

    }

    public void adFailed(String type, Exception ex) {
        CustomEventBannerListener tmp = listener;
        if (tmp != null) {
            tmp.onAdFailedToLoad(new LoadAdError(-1, ex.getMessage(), "com.evlerio.imadsdk.CustomEventBanner", null , null));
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
        if( listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * The context is cast to Activity for the load, so a non-Activity context throws
     * ClassCastException, which requestBannerAd catches and reports as a load failure.
     */
    private void loadAd(Context context, String publisherId, String zoneId) {
        this.context = context;

        IMAdSdkBuilder builder = new IMAdSdkBuilder(context);
        IMAdEngage.with(builder.build(), publisherId).load((Activity)context, zoneId, null, this, this, null);

    }

    @Override
    public void requestBannerAd(@NonNull Context context, @NonNull CustomEventBannerListener listener, @Nullable String s, @NonNull AdSize adSize, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        try {
            JSONObject json = new JSONObject(s);
            String publisherId = json.getString("publisher_id");
            String zoneId = json.getString("zone_id");

            if (mediationAdRequest.isTesting()) {
                publisherId = "test-publisher";
                // Test requests pick the zone from the requested height: a 320x50 banner (height
                // 50, not above 50) gets mobile_leaderboard, and a 300x250 one gets
                // medium_rectangle.
                zoneId = adSize.getHeight()>50?"medium_rectangle":"mobile_leaderboard";
            }

            // Stored before loading so callbacks made by the load can reach the listener.
            this.listener = listener;
            loadAd(context, publisherId, zoneId);

        } catch(JSONException jsonException) {
            Log.e("InnityCustomEventBanner", "JSON parsing exception", jsonException);
            listener.onAdFailedToLoad(new LoadAdError(-1, "Unable to retrieve parameter for Ad Unit", "com.evlerio.imadsdk.CustomEventBanner", null , null));
        } catch(Exception e) {
            Log.e("InnityCustomEventBanner", "General Exception", e);
            listener.onAdFailedToLoad(new LoadAdError(-1, "Unable to retrieve parameter for Ad Unit", "com.evlerio.imadsdk.CustomEventBanner", null , null));
        }
    }
}
