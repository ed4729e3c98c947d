// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.ad.AdData2 (outside code, not served):
// the common part of a parsed ad response (title, description, advertiser, click URL) with the
// helpers its subclasses use.
package com.evlerio.imadsdk.core.ad;

import com.evlerio.imadsdk.internal.tracking.TrackingUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdData2 {

    /** The URLs of one tracking event. */
    public static class TrackingList extends ArrayList<String> implements TrackingUrl {
        @Override
        public String[] getUrls() {
            return toArray(new String[0]);
        }
    }

    /** One image or media file: its size/quality key and URL. */
    public static class ImageAsset {
        private final String key;
        private final String url;

        public ImageAsset(String key, String url) {
            this.key = key;
            this.url = url;
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

        /** The numeric part of the key (e.g. "320x480" gives 320*480, "720" gives 720). */
        public int getSize() {
            if (key == null) return 0;
            String[] parts = key.toLowerCase().split("x");
            int size = 1;
            boolean any = false;
            for (String p : parts) {
                String digits = p.replaceAll("[^0-9]", "");
                if (!digits.isEmpty()) {
                    try {
                        size *= Integer.parseInt(digits);
                        any = true;
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
            return any ? size : 0;
        }

        public int getQuality() {
            return getSize();
        }
    }

    protected String title;
    protected String description;
    protected String advertiser;
    protected String clickUrl;
    protected String engageUrl;
    public String videoUrl;
    public String firstMediaFile;
    private final List<String> seenUrls = new ArrayList<>();

    public AdData2() {
    }

    public AdData2(JSONObject json) {
        if (json != null) {
            JSONObject details = json.optJSONObject("CreativeDetails");
            title = json.optString("Title", details != null ? details.optString("Title", "") : "");
            description = json.optString("Description", details != null ? details.optString("Description", "") : "");
            advertiser = json.optString("Advertiser", details != null ? details.optString("Advertiser", "") : "");
            clickUrl = json.optString("ClickURL", details != null ? details.optString("ClickURL", "") : "");
            engageUrl = json.optString("EngageURL", details != null ? details.optString("EngageURL", "") : "");
        }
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

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEngageUrl() {
        return engageUrl;
    }

    public int seenUrlCount() {
        return seenUrls.size();
    }

    public void addSeenUrl(String url) {
        seenUrls.add(url);
    }

    protected TrackingList parseTracking(JSONArray array) throws JSONException {
        TrackingList list = new TrackingList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    protected TrackingList parseTrackingList(JSONArray array) throws JSONException {
        return parseTracking(array);
    }
}
