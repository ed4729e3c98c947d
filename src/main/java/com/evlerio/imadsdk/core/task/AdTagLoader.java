/*
 * Fetches ad content for a zone over HTTP through the injected HttpService. fetchTag builds a
 * targeting request URL, blocks on the returned Future and decodes the body as UTF-8. When the
 * body is wrapped in a mobile_sdk(...) callback, it unwraps it and returns the JSON "tag" field.
 * fetchRaw fetches a zone JSON file and returns its body unchanged. Both URL builders add the
 * current time in seconds as a cache-busting parameter.
 */
package com.evlerio.imadsdk.core.task;

import android.util.Log;

import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.network.HttpResponse;
import com.evlerio.imadsdk.network.HttpService;

import java.util.Calendar;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTagLoader implements AdFetcher {

    private HttpService downloader;
    private String advertisingId;

    public AdTagLoader(HttpService service, String advertisingId) {
        this.downloader = service;
        this.advertisingId = advertisingId;
    }

    @Override
    public String fetchTag(String zoneId, TargetProperties properties) throws Exception {
        String url = AdTagLoader.buildRequestUrl(zoneId, properties, advertisingId);
        Future<HttpResponse> zoneRequest = this.downloader.get(url);
        // Blocks the calling thread until the download finishes; a failed download surfaces as the
        // exception thrown by Future.get.
        HttpResponse response = zoneRequest.get();

        String strResponse = new String(response.getBody(), "UTF-8");

        if (strResponse.startsWith("mobile_sdk(")) {
            // Keeps the text between the first "(" and the last ")", so
            // mobile_sdk({"tag":"<div>"}) becomes {"tag":"<div>"}.
            strResponse = strResponse.substring(strResponse.indexOf("(") + 1, strResponse.lastIndexOf(")"));

            try {
                JSONObject json = new JSONObject(strResponse);
                strResponse = json.getString("tag");
            } catch(JSONException jsonException) {
                Log.e("IMAdSDK", "JSON Exception", jsonException);
            }
        }

        return strResponse;
    }

    @Override
    public String fetchRaw(String zoneId) throws Exception {
        String url = AdTagLoader.buildZoneUrl(zoneId);
        Future<HttpResponse> zoneRequest = this.downloader.get(url);
        HttpResponse response = zoneRequest.get();

        String strResponse = new String(response.getBody(), "UTF-8");

        return strResponse;

    }

    private static String buildZoneUrl(String zoneId)
    {
        String baseUrl = "https://media.adzone.example/premium/zone/";
        String jsonUrl;
        long time = Calendar.getInstance().getTimeInMillis()/1000;

        jsonUrl = baseUrl + zoneId + ".json?cahce_buster=" + time;
        return jsonUrl;
    }

    private static String buildRequestUrl(String zoneId, TargetProperties properties, String advertisingId) {

        // Three fixed zone ids map to fixed sample URLs and ignore targeting and the advertising
        // id; any other id goes to the zone request.
        if (zoneId.equals("video_interstitial")) {
            return "http://i.adsample.example/sample/imad/native/json_video.json?dl=0";
        } else if (zoneId.equals("native")) {
            return "http://i.adsample.example/sample/imad/native/json_native_ads.json?dl=0";
        } else if (zoneId.equals("native_video")) {
            return "http://i.adsample.example/sample/imad/native/json_native_video.json?dl=0";
        } else {
            long time = Calendar.getInstance().getTimeInMillis()/1000;
            // A null properties object leaves sub0 empty.
            String targeting = "";
            if (properties!=null) {
                targeting = properties.getTargetingString();
            }
            String requestUrl = "https://ps.adzone.example/zone/?z=%s&output=json&cb=%d&callback=mobile_sdk&sub0=%s&idfa=%s";
            // For zone 123 at time 1700 seconds with no properties this gives
            // ...?z=123&output=json&cb=1700&callback=mobile_sdk&sub0=&idfa= followed by the id.
            return String.format(requestUrl, zoneId, time, targeting, advertisingId);
        }
    }
}
