/*
 * Runs one native video ad load on the SDK executor. It fetches the response, hands the raw text
 * to the optional JSON callback and parses the first array element. It then loads the smallest
 * video variant as a file and delivers a NativeVideoAd that points at that file. stop() can run on
 * another thread; it only sets a volatile flag and clears the loader and tracker fields, and run
 * checks the flag between its steps.
 */
package com.evlerio.imadsdk.native_video.ad;

import com.evlerio.imadsdk.internal.asset.MediaLoader;
import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.internal.util.Logger2;
import com.evlerio.imadsdk.internal.util.ResultCallback;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.SdkConfiguration;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.core.task.AdFetcher;

import java.io.File;

import org.json.JSONArray;

public class NativeVideoAdExecution extends AdExecutor.AdExecution {
    private AdFetcher adRequester;
    private volatile AdTracker adTracking;

    private volatile MediaLoader videoLoader;

    private String zoneId;
    private TargetProperties targetProperties;
    private volatile boolean stopped = false;
    private SdkConfiguration configuration;
    private ResultCallback<String> jsonCallback;

    public NativeVideoAdExecution(String zoneId, TargetProperties targetProperties, MediaLoader loader, AdFetcher adRequester,
                                  AdTracker adTracking, SdkConfiguration configuration, ResultCallback<String> jsonCallback) {
        this.zoneId = zoneId;
        this.videoLoader = loader;
        this.adRequester = adRequester;
        this.adTracking = adTracking;
        this.targetProperties = targetProperties;
        this.configuration = configuration;
        this.jsonCallback = jsonCallback;
    }

    @Override
    public void run() {
        // These local copies keep this run working after stop() nulls the volatile fields
        // mid-load.
        MediaLoader loader = videoLoader;
        AdTracker tracking = adTracking;
        try {
            String adResponse = adRequester.fetch(zoneId, targetProperties);
            if (jsonCallback != null) {
                jsonCallback.onResult(adResponse);
            }

            // The flag is checked after the fetch and again after the file load. Returning here
            // still runs the finally block and sends no callback.
            if (stopped) {
                return;
            }

            NativeVideoAdData nativeAdData = new NativeVideoAdData(new JSONArray(adResponse).getJSONObject(0));

            // Index 0 is the smallest variant after NativeVideoAdData's sort. An empty list throws
            // here and ends in adFailed.
            File videoFile = loader.loadFile(nativeAdData.getVideoImages().get(0).getUrl());

            if (stopped) {
                return;
            }

            if (callback != null) {
                callback.adReady(new NativeVideoAd(zoneId,
                        nativeAdData.getTitle(),
                        nativeAdData.getDescription(),
                        nativeAdData.getAdvertiser(),
                        videoFile.getAbsolutePath(),
                        nativeAdData.getClickUrl(),
                        nativeAdData.getImpressionTracking(),
                        nativeAdData.getClickTracking(),
                        nativeAdData.getProgress25Tracking(),
                        nativeAdData.getProgress50Tracking(),
                        nativeAdData.getProgress75Tracking(),
                        nativeAdData.getPlaybackStartTracking(),
                        nativeAdData.getPlaybackCompleteTracking(),
                        tracking,
                        configuration.getClickTagMode()));
            }
        } catch (Exception e) {
            // Every exception, including parse and file load failures, is logged and reported
            // through adFailed when a callback is set.
            Logger2.log("NativeAd", "error", e);
            if (callback != null) {
                callback.adFailed(zoneId, e);
            }
        } finally {
            releaseResources();
        }
    }

    @Override
    public void stop() {
        stopped = true;
        releaseResources();
    }

    /**
     * Unlike the image execution, this keeps the callback and requester and drops only the loader
     * and tracker references.
     */
    private void releaseResources() {
        videoLoader = null;
        adTracking = null;
    }
}
