/*
 * Parses one video ad JSON object into skip settings, nine tracking URL lists and a media file
 * list sorted by quality, each read back through a getter. The constructor passes the object to
 * the base class and then calls parseResponse. parseResponse reads every required key up front, so
 * a missing or mistyped field fails construction rather than a later getter call. Every
 * JSONException is rethrown as MismatchedAdFormatException, so callers see one error type for any
 * malformed payload.
 */
package com.evlerio.imadsdk.video_interstitial.ad;

import com.evlerio.imadsdk.core.ad.AdData2;
import com.evlerio.imadsdk.core.task.MismatchedAdFormatException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdResponse extends AdData2 {

  /**
   * Skip delay stored as SkipDuration times 1000; for example, a SkipDuration of 5 is stored as
   * 5000.
   */
  private int skipDuration;
  private boolean skippable;

  /**
   * Video renditions, one per key of the Video object, in ascending quality order once parsing
   * finishes.
   */
  private ArrayList<ImageAsset> mediaFiles;

  // tracking url
  private TrackingList clickTracking;
  private TrackingList replayTracking;
  private TrackingList skipTracking;
  private TrackingList impressionTracking;
  private TrackingList playStartTracking;
  private TrackingList progress25Tracking;
  private TrackingList progress50Tracking;
  private TrackingList progress75Tracking;
  private TrackingList playCompleteTracking;

  /**
   * @param response json object
   */
  public VideoAdResponse(JSONObject response) {
    super(response);
    parseResponse(response);
  }

  // parse JSON object
  private void parseResponse(JSONObject response) {
    // A null object is rejected with NullPointerException before any key is read, so it is not
    // wrapped as a format error.
    if (response == null) {
      throw new NullPointerException("Empty JSON");
    }

    try {
      JSONObject specs = response.getJSONObject("Specification");
      skippable = specs.getBoolean("Skippable");
      skipDuration = specs.getInt("SkipDuration") * 1000;

      JSONObject trackingUrls = response.getJSONObject("TrackingURL");
      impressionTracking = parseTrackingList(trackingUrls.getJSONArray("Impression"));
      clickTracking = parseTrackingList(trackingUrls.getJSONArray("Click"));
      playStartTracking = parseTrackingList(trackingUrls.getJSONArray("PlaybackStart"));
      playCompleteTracking = parseTrackingList(trackingUrls.getJSONArray("PlaybackComplete"));
      replayTracking = parseTrackingList(trackingUrls.getJSONArray("Replay"));
      skipTracking = parseTrackingList(trackingUrls.getJSONArray("Skip"));

      // The three progress lists sit in a nested Progress object, keyed by the strings 25, 50 and
      // 75.
      JSONObject progressUrls = trackingUrls.getJSONObject("Progress");
      progress25Tracking = parseTrackingList(progressUrls.getJSONArray("25"));
      progress50Tracking = parseTrackingList(progressUrls.getJSONArray("50"));
      progress75Tracking = parseTrackingList(progressUrls.getJSONArray("75"));

      // The video URLs are three objects deep; a missing level at any depth throws and aborts
      // parsing.
      JSONObject media = response.getJSONObject("CreativeDetails").getJSONObject("InvitationBanner")
          .getJSONObject("Video");

      mediaFiles = new ArrayList<>();

      // media is a dictionary of video URLs keyed by quality
      Iterator<String> medias = media.keys();

      // add to the media file list
      String quality;
      // JSONObject gives no defined key order, which is why the list is sorted below; an empty
      // Video object leaves the list empty rather than failing.
      while (medias.hasNext()) {
        quality = medias.next();
        mediaFiles.add(new ImageAsset(quality, media.getString(quality)));
      }

      // sort by quality
      Comparator<ImageAsset> comparator = new Comparator<ImageAsset>() {
        @Override
        public int compare(ImageAsset lhs, ImageAsset rhs) {
          return lhs.getQuality() - rhs.getQuality();
        }
      };

      // The ascending sort by getQuality puts the lowest quality value first, and that is the
      // entry a consumer reading index 0 receives.
      Collections.sort(mediaFiles, comparator);

    } catch (JSONException e) {
      throw new MismatchedAdFormatException("Invalid JSON Format", e);
    }
  }

  public TrackingList getClickTracking() {
    return clickTracking;
  }

  public TrackingList getImpressionTracking() {
    return impressionTracking;
  }

  public TrackingList getPlayCompleteTracking() {
    return playCompleteTracking;
  }

  public TrackingList getPlayStartTracking() {
    return playStartTracking;
  }

  public TrackingList getProgress25Tracking() {
    return progress25Tracking;
  }

  public TrackingList getProgress50Tracking() {
    return progress50Tracking;
  }

  public TrackingList getProgress75Tracking() {
    return progress75Tracking;
  }

  public TrackingList getReplayTracking() {
    return replayTracking;
  }

  public int getSkipDuration() {
    return skipDuration;
  }

  public TrackingList getSkipTracking() {
    return skipTracking;
  }

  public ArrayList<ImageAsset> getMediaFiles() {
    return mediaFiles;
  }

  public boolean getSkippable() {
    return skippable;
  }
}
