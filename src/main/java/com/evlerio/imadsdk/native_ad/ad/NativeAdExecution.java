/*
 * Runs one native image ad load on the SDK executor. It fetches the response, passes the raw text
 * to the optional JSON callback and parses the first array element. It then loads the smallest
 * thumbnail, portrait and landscape images in parallel and delivers a NativeAd. The image futures,
 * the stopped flag and the callback are shared with stop(), which can run on another thread, so
 * both sides touch them under the object's lock. Whichever way run ends, releaseResources clears
 * the references.
 */
package com.evlerio.imadsdk.native_ad.ad;

import android.graphics.Bitmap;

import com.evlerio.imadsdk.internal.asset.MediaLoader;
import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.internal.util.Logger2;
import com.evlerio.imadsdk.internal.util.ResultCallback;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.SdkConfiguration;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.core.task.AdFetcher;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class NativeAdExecution extends AdExecutor.AdExecution {
    private AdFetcher adRequester;
    private AdTracker adTracking;

    private MediaLoader imageLoader;

    private Future<Bitmap> thumbnailFuture;
    private Future<Bitmap> portraitFuture;
    private Future<Bitmap> landscapeFuture;

    private String zoneId;
    private TargetProperties targetProperties;
    private boolean stopped = false;
    private SdkConfiguration configuration;
    private ResultCallback<String> jsonCallback;

    public NativeAdExecution(String zoneId, TargetProperties targetProperties, MediaLoader loader, AdFetcher adRequester,
            AdTracker adTracking, SdkConfiguration configuration, ResultCallback<String> jsonCallback) {
        this.zoneId = zoneId;
        this.imageLoader = loader;
        this.adRequester = adRequester;
        this.adTracking = adTracking;
        this.targetProperties = targetProperties;
        this.configuration = configuration;
        this.jsonCallback = jsonCallback;
    }

    @Override
    public void run() {
    	try {
            String adResponse = adRequester.fetch(zoneId, targetProperties);
            if (jsonCallback != null) {
                jsonCallback.onResult(adResponse);
            }

            NativeAdData nativeAdData = new NativeAdData(new JSONArray(adResponse).getJSONObject(0));

            // Index 0 is the smallest asset after NativeAdData's sort. An empty list throws here
            // and ends in adFailed.
            Future<Bitmap> thumbnail = imageLoader.loadImage(nativeAdData.getThumbnailImages().get(0).getUrl());
            Future<Bitmap> portrait = imageLoader.loadImage(nativeAdData.getPortraitImages().get(0).getUrl());
            Future<Bitmap> landscape = imageLoader.loadImage(nativeAdData.getLandscapeImages().get(0).getUrl());
            // Publishing the futures under the lock lets a concurrent stop() cancel loads that are
            // already running.
            synchronized (this) {
                thumbnailFuture = thumbnail;
                portraitFuture = portrait;
                landscapeFuture = landscape;
            }

            // Each get() blocks this thread until its image arrives. A cancel from stop() makes it
            // throw CancellationException.
            Bitmap thumbnailImage = thumbnail.get();
            Bitmap portraitImage = portrait.get();
            Bitmap landscapeImage = landscape.get();
            // Holding the lock across the check and the adReady call means stop() cannot run
            // between them.
            synchronized (this) {
                if (!stopped && callback != null) {
                    callback.adReady(new NativeAd(zoneId,
                            nativeAdData.getTitle(),
                            nativeAdData.getDescription(),
                            nativeAdData.getAdvertiser(),
                            nativeAdData.getClickUrl(),
                            thumbnailImage,
                            portraitImage,
                            landscapeImage,
                            nativeAdData.getImpressionTracking(),
                            nativeAdData.getClickTracking(),
                            adTracking,
                            configuration.getClickTagMode()));
                }
            }
        } catch (InterruptedException e) {
            // Interrupted and cancelled loads are only logged. Unlike other errors, they do not
            // call adFailed.
            Logger2.log("NativeAd", "interrupted", e);
        } catch (CancellationException ce) {
            Logger2.log("NativeAd", "cancelled", ce);
        } catch (Exception e) {
            // Any other failure (fetch, parse, empty image list, image load) is reported to the
            // callback if one is still set.
            Logger2.log("NativeAd", "error", e);
            if (callback != null) {
                callback.adFailed(zoneId, e);
            }
        } finally {
            releaseResources();
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;

        if(thumbnailFuture != null) {
            thumbnailFuture.cancel(true);
        }

        if(portraitFuture != null) {
            portraitFuture.cancel(true);
        }

        if(landscapeFuture != null) {
            landscapeFuture.cancel(true);
        }

        releaseResources();
    }

    /**
     * Synchronized because run's finally block and stop() can both call it. Clearing callback
     * keeps later delivery from reaching the caller.
     */
    private synchronized void releaseResources() {
        thumbnailFuture = null;
        portraitFuture = null;
        landscapeFuture = null;
        callback = null;
        adTracking = null;
        imageLoader = null;
        adRequester = null;
    }
}
