// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.native_ad.ad.NativeAd (outside code, not served):
// a loaded native ad with its images and tracking.
package com.evlerio.imadsdk.native_ad.ad;

import android.graphics.Bitmap;

import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.internal.tracking.TrackingUrl;

public class NativeAd implements AdUnit {
    private String zoneId;
    private final String title;
    private final String description;
    private final String advertiser;
    private final String clickUrl;
    private Bitmap thumbnail;
    private Bitmap portrait;
    private Bitmap landscape;
    private final int clickTagMode;

    public NativeAd(String zoneId, String title, String description, String advertiser, String clickUrl,
                    Bitmap thumbnail, Bitmap portrait, Bitmap landscape,
                    TrackingUrl impressionTracking, TrackingUrl clickTracking, AdTracker adTracker, int clickTagMode) {
        this.zoneId = zoneId;
        this.title = title;
        this.description = description;
        this.advertiser = advertiser;
        this.clickUrl = clickUrl;
        this.thumbnail = thumbnail;
        this.portrait = portrait;
        this.landscape = landscape;
        this.clickTagMode = clickTagMode;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Bitmap getPortrait() {
        return portrait;
    }

    public Bitmap getLandscape() {
        return landscape;
    }

    @Override
    public void destroy() {
        zoneId = null;
        thumbnail = null;
        portrait = null;
        landscape = null;
    }
}
