/*
 * Parses one native ad JSON object into impression and click tracking lists and three image lists
 * (thumbnail, portrait, landscape), each sorted ascending by size. The AdData2 constructor reads
 * the shared fields before parse runs. Any missing key or wrong JSON type surfaces as a
 * MismatchedAdFormatException.
 */
package com.evlerio.imadsdk.native_ad.ad;

import com.evlerio.imadsdk.core.ad.AdData2;
import com.evlerio.imadsdk.core.task.MismatchedAdFormatException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdData extends AdData2 {

	public NativeAdData(JSONObject json) {
		super(json);
		parse(json);
	}
	
	private TrackingList impressionTracking;
	private TrackingList clickTracking; 
	
	private ArrayList<ImageAsset> thumbnailImages;
	private ArrayList<ImageAsset> portraitImages;
	private ArrayList<ImageAsset> landscapeImages;
	
	public ArrayList<ImageAsset> getThumbnailImages() {
		return thumbnailImages;
	}
	
	public ArrayList<ImageAsset> getPortraitImages() {
		return portraitImages;
	}
	
	public ArrayList<ImageAsset> getLandscapeImages() {
		return landscapeImages;
	}
	
	public TrackingList getClickTracking() {
		return clickTracking;
	}

	public TrackingList getImpressionTracking() {
		return impressionTracking;
	}
	
	/*
	 * JSON Parsing
	 */
	private void parse(JSONObject json) {
		if (json == null) {
			throw new NullPointerException("Empty JSON");
		}
		
		try {
			// Each getJSONObject or getJSONArray call throws JSONException when its key is absent,
			// so every key read here is required.
			JSONObject trackingUrl = json.getJSONObject("TrackingURL");
			impressionTracking = parseTracking(trackingUrl.getJSONArray("Impression"));
			clickTracking = parseTracking(trackingUrl.getJSONArray("Click"));
			
			JSONObject bannerDetails = json.getJSONObject("CreativeDetails").getJSONObject("InvitationBanner");

			thumbnailImages = new ArrayList<ImageAsset>();
			// Each key of this object, paired with its string value, becomes one ImageAsset. An
			// empty object leaves the list empty, and NativeAdExecution's get(0) on it then
			// throws.
			JSONObject thumbnailImagesJson = bannerDetails.getJSONObject("ThumbnaiImage");
			for (Iterator<String> imageKeys = thumbnailImagesJson.keys(); imageKeys.hasNext(); ) {
				String key = imageKeys.next();
				thumbnailImages.add(new ImageAsset(key, thumbnailImagesJson.getString(key)));
			}

			portraitImages = new ArrayList<ImageAsset>();
			JSONObject portraitImagesJson = bannerDetails.getJSONObject("PortraitImage");
			for (Iterator<String> imageKeys = portraitImagesJson.keys(); imageKeys.hasNext(); ) {
				String key = imageKeys.next();
				portraitImages.add(new ImageAsset(key, portraitImagesJson.getString(key)));
			}
            
			landscapeImages = new ArrayList<ImageAsset>();
			JSONObject landscapeImagesJson = bannerDetails.getJSONObject("LandscapeImage");
			for (Iterator<String> imageKeys = landscapeImagesJson.keys(); imageKeys.hasNext(); ) {
				String key = imageKeys.next();
				landscapeImages.add(new ImageAsset(key, landscapeImagesJson.getString(key)));
			}

			// Ascending order puts the smallest getSize() first. For example, sizes 300, 100 and
			// 200 sort to 100, 200, 300, so index 0 holds the size-100 asset.
			Comparator<ImageAsset> imageComparator = new Comparator<AdData2.ImageAsset>() {
				@Override
				public int compare(ImageAsset lhs, ImageAsset rhs) {
					return lhs.getSize() - rhs.getSize();
				}
			};
			Collections.sort(thumbnailImages, imageComparator);
			Collections.sort(portraitImages, imageComparator);
			Collections.sort(landscapeImages, imageComparator);
		} catch (JSONException e) {
			// The JSONException is kept as the cause, so callers see a format error instead of a
			// checked exception.
			throw new MismatchedAdFormatException("Invalid JSON Format", e);
		}
	}
}
