/*
 * Runs one video interstitial load. It fetches the JSON payload for a zone, parses the first ad,
 * resolves a cached file for the first media rendition, and reports a VideoInterstitialAd or a
 * failure to the load callback. stop may be called from another thread; it sets the cancelled
 * flag, which run checks after fetching and again before notifying, so a cancelled load reports
 * nothing. Both run and stop release the cache, fetcher and tracker references, so one instance
 * serves a single load.
 */
package com.evlerio.imadsdk.video_interstitial.ad;

import com.evlerio.imadsdk.internal.asset.MediaLoader;
import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.internal.util.Logger2;
import com.evlerio.imadsdk.internal.util.ResultCallback;
import com.evlerio.imadsdk.core.ad.AdData2;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.SdkConfiguration;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.core.task.AdFetcher;

import java.util.ArrayList;

import org.json.JSONArray;

public class VideoInterstitialAdExecution extends AdExecutor.AdExecution {

  private MediaLoader videoCache;
  private AdFetcher fetcher;
  private AdTracker adTracking;
  private TargetProperties targetProperties;
  private ResultCallback<String> jsonCallback;
  private SdkConfiguration configuration;

  private String zoneId;
  /**
   * volatile so that a stop on another thread is seen by run without locking.
   */
  private volatile boolean cancelled = false;

  public VideoInterstitialAdExecution(String zoneId,
                                      TargetProperties targetProperties,
                                      MediaLoader videoCache,
                                      AdFetcher fetcher,
                                      AdTracker adTracking,
                                      SdkConfiguration configuration,
                                      ResultCallback<String> callback) {
    this.zoneId = zoneId;
    this.videoCache = videoCache;
    this.fetcher = fetcher;
    this.adTracking = adTracking;
    this.targetProperties = targetProperties;
    this.configuration = configuration;
    this.jsonCallback = callback;
  }

  @Override
  public void run() {
    try {
      // retrieve ad data from server
      String jsonPayload = fetcher.fetch(zoneId, targetProperties);

      // Returning here skips both the raw payload callback and parsing; the finally block still
      // releases resources.
      if (cancelled) {
        return;
      }

      // The raw payload is delivered before parsing, so the JSON callback fires even for ads that
      // later fail to parse.
      if (jsonCallback != null) {
        jsonCallback.onResult(jsonPayload);
      }

      // The payload must be a JSON array; an empty array or a non-array payload throws and ends in
      // adFailed.
      VideoAdResponse videoAd = new VideoAdResponse(new JSONArray(jsonPayload).getJSONObject(0));
      // Index 0 is the lowest quality rendition after the response's sort; an ad with no Video
      // entries throws there and is reported as a failure.
      ArrayList<AdData2.ImageAsset> videoFiles = videoAd.getMediaFiles();

      // only get the first video file
      String videoUrl = videoFiles.get(0).getUrl();

      // get the actual file absolute path
      String videoPath = videoCache.getCachedFile(videoUrl).getAbsolutePath();

      // check cancellation and notify
      if (!cancelled) {
        // Tracking arrays are passed in the constructor's positional order: impression, start, 25,
        // 50, 75, complete, replay, skip, click.
        if (callback != null) {
          VideoInterstitialAd.TrackingUrls trackingUrls = new VideoInterstitialAd.TrackingUrls(
              videoAd.getImpressionTracking().getUrls(),
                  videoAd.getPlayStartTracking().getUrls(),
                  videoAd.getProgress25Tracking().getUrls(),
                  videoAd.getProgress50Tracking().getUrls(),
                  videoAd.getProgress75Tracking().getUrls(),
                  videoAd.getPlayCompleteTracking().getUrls(),
                  videoAd.getReplayTracking().getUrls(),
                  videoAd.getSkipTracking().getUrls(),
                  videoAd.getClickTracking().getUrls());

          VideoInterstitialAd.VideoInfo videoInfo = new VideoInterstitialAd.VideoInfo(
              videoPath,
              videoAd.getEngageUrl(),
              videoAd.getSkippable(),
              videoAd.getSkipDuration()
          );

          // notify callback
          callback.adReady(
              new VideoInterstitialAd(zoneId, videoInfo, trackingUrls, adTracking,
                  configuration.getClickTagMode()));
        }
      }
    } catch (Exception e) {
      Logger2.error("NativeAd", "error", e);

      // notify failure
      if (callback != null && !cancelled) {
        // Any exception, including one caused by stop nulling the collaborators partway through
        // run, is suppressed once cancelled is true.
        callback.adFailed(zoneId, e);
      }
    } finally {
      releaseResources();
    }
  }

  @Override
  public void stop() {
    cancelled = true;
    releaseResources();
  }

  // release used resources
  private void releaseResources() {
    videoCache = null;
    fetcher = null;
    adTracking = null;
  }
}
