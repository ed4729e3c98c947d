/*
 * Parses one native video ad JSON object into tracking lists and video assets. The tracking lists
 * are impression, click, playback start, playback complete, and the 25/50/75 progress lists nested
 * under Progress. The video assets are listed under CreativeDetails.InvitationBanner.Video and
 * sorted ascending by size. The AdData2 constructor reads the shared fields first, and a missing
 * key or wrong type becomes a MismatchedAdFormatException.
 */
package com.evlerio.imadsdk.native_video.ad;

import com.evlerio.imadsdk.core.ad.AdData2;
import com.evlerio.imadsdk.core.task.MismatchedAdFormatException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoAdData extends AdData2 {

    private TrackingList impressionTracking;
    private TrackingList clickTracking;

    private TrackingList playbackStartTracking;
    private TrackingList playbackCompleteTracking;

    private TrackingList progress25Tracking;
    private TrackingList progress50Tracking;
    private TrackingList progress75Tracking;

    private ArrayList<ImageAsset> videoImages;

    public NativeVideoAdData(JSONObject json) {
        super(json);
        parse(json);
    }

    public TrackingList getClickTracking() {
        return clickTracking;
    }

    public TrackingList getImpressionTracking() {
        return impressionTracking;
    }

    public TrackingList getPlaybackCompleteTracking() {
        return playbackCompleteTracking;
    }

    public TrackingList getPlaybackStartTracking() {
        return playbackStartTracking;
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

    public ArrayList<ImageAsset> getVideoImages() {
        return videoImages;
    }

	/*
     * JSON Parsing
	 */

    private void parse(JSONObject json) {
        if (json == null) {
            throw new NullPointerException("Empty JSON");
        }

        try {
            // All tracking arrays are required, because getJSONArray throws when any of them is
            // absent.
            JSONObject trackingUrl = json.getJSONObject("TrackingURL");

            impressionTracking = parseTracking(trackingUrl.getJSONArray("Impression"));
            clickTracking = parseTracking(trackingUrl.getJSONArray("Click"));
            playbackStartTracking = parseTracking(trackingUrl.getJSONArray("PlaybackStart"));
            playbackCompleteTracking = parseTracking(trackingUrl.getJSONArray("PlaybackComplete"));

            // Progress must be an object whose keys are the strings 25, 50 and 75, each holding an
            // array of tracking entries.
            JSONObject progress = trackingUrl.getJSONObject("Progress");
            progress25Tracking = parseTracking(progress.getJSONArray("25"));
            progress50Tracking = parseTracking(progress.getJSONArray("50"));
            progress75Tracking = parseTracking(progress.getJSONArray("75"));

            JSONObject bannerDetails = json.getJSONObject("CreativeDetails").getJSONObject("InvitationBanner");

            // Each key and its string value form one ImageAsset. After sorting,
            // NativeVideoAdExecution loads the first one.
            JSONObject videoImagesJson = bannerDetails.getJSONObject("Video");

            videoImages = new ArrayList<>();
            for (Iterator<String> imageKeys = videoImagesJson.keys(); imageKeys.hasNext(); ) {
                String key = imageKeys.next();
                videoImages.add(new ImageAsset(key, videoImagesJson.getString(key)));
            }

            // Sorting ascending by getSize() puts the smallest variant at index 0; for example,
            // sizes 720 and 360 order as 360, 720. An empty Video object leaves the list empty.
            Comparator<ImageAsset> imageComparator = new Comparator<ImageAsset>() {
                @Override
                public int compare(ImageAsset lhs, ImageAsset rhs) {
                    return lhs.getSize() - rhs.getSize();
                }
            };

            Collections.sort(videoImages, imageComparator);
        } catch (JSONException e) {
            // The JSONException is kept as the cause, so the original parse error stays attached.
            throw new MismatchedAdFormatException("Invalid JSON Format", e);
        }
    }
}
