/*
 * Serves as the shared base for the mediation adapters. It holds the context and the loaded
 * EngageAd that subclasses use, reports adapter and SDK versions, and supplies empty handlers for
 * the ad events the subclasses ignore. Both version methods parse the same literal version string
 * into major, minor and a combined third number.
 */
package com.evlerio.imadsdk.custom_event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.ad.EngageAd;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

public abstract class InnityCustomEventBase extends Adapter implements AdExecutor.AdLoadCallback, IMAdEngage.AdEventCallback {

    /**
     * Set by the subclasses when loading.
     */
    protected Context context;
    /**
     * Set when an ad becomes ready and cleared to null on destroy, and by the interstitial on
     * unload.
     */
    protected EngageAd adUnit;

    @NonNull
    public VersionInfo getVersionInfo() {
        String versionString = "1.9.0";
        String[] pieces = versionString.split("\\.");

        if (pieces.length >= 3) {
            int major = Integer.parseInt(pieces[0]);
            int minor = Integer.parseInt(pieces[1]);
            int micro = Integer.parseInt(pieces[2])*100;
            // the build part is optional
            int build = pieces.length > 3 ? Integer.parseInt(pieces[3]) : 0;
            int version = micro + build;

            return new VersionInfo(major, minor, version);
        } else {
            // A string with fewer than three dot-separated parts reports 0.0.0.
            return new VersionInfo(0, 0, 0);
        }
    }

    @NonNull
    public VersionInfo getSDKVersionInfo() {
        String versionString = "1.9.0";
        String[] pieces = versionString.split("\\.");

        if (pieces.length >= 3) {
            int major = Integer.parseInt(pieces[0]);
            int minor = Integer.parseInt(pieces[1]);
            int micro = Integer.parseInt(pieces[2])*100;
            // the build part is optional
            int build = pieces.length > 3 ? Integer.parseInt(pieces[3]) : 0;
            int version = micro + build;

            return new VersionInfo(major, minor, version);
        } else {
            return new VersionInfo(0, 0, 0);
        }
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> datas) {

    }

    /**
     * The event handlers from here down have empty bodies, so none of these events reaches the
     * mediation listener.
     */
    public void adDidEndPreview(EngageAd ad) {
        //Nothing
    }

    public void adDidCancelExpand(EngageAd ad) {
        //Nothing
    }


    public void adActionWillBegin(EngageAd ad)
    {
        //Nothing

    }

    public void adActionDidEnd(EngageAd ad){
        //Nothing
    }

    public void adDidExpand(EngageAd ad){
        //Nothing
    }

    public void adDidCloseExpanded(EngageAd ad){
        //Nothing
    }

    public void adDidBeginPreview(EngageAd ad){
        //Nothing
    }

}
