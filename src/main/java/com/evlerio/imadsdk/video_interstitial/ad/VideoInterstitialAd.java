/*
 * Holds a loaded video interstitial: its zone, playback settings, tracking URL arrays, ad tracker
 * and click tag mode. It presents the ad by launching IMAdVideoInterstitialActivity. show copies
 * every value into Intent extras, hands the tracker over through a static field of the activity,
 * and starts the activity for a result under REQUEST_VIDEO_INTERSTITIAL_PLAYBACK. destroy drops
 * the video info, tracking URLs and tracker that show reads, so show must be called before
 * destroy.
 */
package com.evlerio.imadsdk.video_interstitial.ad;

import android.app.Activity;
import android.content.Intent;

import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.video_interstitial.IMAdVideoInterstitial;
import com.evlerio.imadsdk.video_interstitial.view.IMAdVideoInterstitialActivity;

public class VideoInterstitialAd implements AdUnit {

  /**
   * Video tracking URLs
   */
  public static class TrackingUrls {

    private String[] clickUrls;
    private String[] replayUrls;
    private String[] skipUrls;
    private String[] impressionUrls;
    private String[] playStartUrls;
    private String[] progress25Urls;
    private String[] progress50Urls;
    private String[] progress75Urls;
    private String[] playCompleteUrls;

    public TrackingUrls(String[] impressionUrls,
                        String[] playStartUrls,
                        String[] progress25Urls,
                        String[] progress50Urls,
                        String[] progress75Urls,
                        String[] playCompleteUrls,
                        String[] replayUrls,
                        String[] skipUrls,
                        String[] clickUrls) {

      this.impressionUrls = impressionUrls;
      this.playStartUrls = playStartUrls;
      this.progress25Urls = progress25Urls;
      this.progress50Urls = progress50Urls;
      this.progress75Urls = progress75Urls;
      this.playCompleteUrls = playCompleteUrls;
      this.replayUrls = replayUrls;
      this.skipUrls = skipUrls;
      this.clickUrls = clickUrls;
    }
  }

  /**
   * Video information
   */
  public static class VideoInfo {

    private boolean skippable;
    private int skipTime;
    private String videoPath;
    private String engageUrl;

    public VideoInfo(String videoPath, String engageUrl, boolean skippable, int skipTime) {
      this.videoPath = videoPath;
      this.engageUrl = engageUrl;
      this.skippable = skippable;
      this.skipTime = skipTime;
    }
  }

  private String zoneId;
  private VideoInfo videoInfo;
  private TrackingUrls trackingUrls;
  private AdTracker adTracking;
  private int clickTagMode;

  public VideoInterstitialAd(String zoneId,
                             VideoInfo videoInfo,
                             TrackingUrls trackingUrls,
                             AdTracker adTracking,
                             int clickTagMode) {

    this.zoneId = zoneId;
    this.videoInfo = videoInfo;
    this.trackingUrls = trackingUrls;
    this.adTracking = adTracking;
    this.clickTagMode = clickTagMode;
  }

  /**
   * Clears only the references that show reads, so getZoneId still returns the zone afterwards.
   */
  @Override
  public void destroy() {
    videoInfo = null;
    adTracking = null;
    trackingUrls = null;
  }

  @Override
  public String getZoneId() {
    return zoneId;
  }

  /**
   * Each value is put in under a fixed string key, and the activity can read it back only under
   * that same key.
   */
  public void show(Activity activity) {
    // create intent
    Intent intent = new Intent(activity, IMAdVideoInterstitialActivity.class);

    // bind data
    intent.putExtra("kVideoPath", videoInfo.videoPath);
    intent.putExtra("kVideoEngageUrl", videoInfo.engageUrl);
    intent.putExtra("kVideoSkippable", videoInfo.skippable);
    intent.putExtra("kVideoSkipTime", videoInfo.skipTime);
    intent.putExtra("kClickTagMode", clickTagMode);

    // bind tracking
    intent.putExtra("kTracking_Impression",
        trackingUrls.impressionUrls);
    intent.putExtra("kTracking_play25", trackingUrls.progress25Urls);
    intent.putExtra("kTracking_play50", trackingUrls.progress50Urls);
    intent.putExtra("kTracking_play75", trackingUrls.progress75Urls);
    intent.putExtra("kTracking_playStart",
        trackingUrls.playStartUrls);
    intent.putExtra("kTracking_playComplete",
        trackingUrls.playCompleteUrls);
    intent.putExtra("kTracking_click", trackingUrls.clickUrls);
    intent.putExtra("kTracking_replay", trackingUrls.replayUrls);
    intent.putExtra("kTracking_skip", trackingUrls.skipUrls);

    // set ad tracker
    IMAdVideoInterstitialActivity.adTracking = adTracking;

    // The tracker does not travel in the Intent but in a static field shared by every activity
    // instance, so the most recent show call decides which tracker the next activity sees. The
    // outcome comes back to the caller's onActivityResult under this request code.
    activity.startActivityForResult(intent,
        IMAdVideoInterstitial.REQUEST_VIDEO_INTERSTITIAL_PLAYBACK);
  }
}
