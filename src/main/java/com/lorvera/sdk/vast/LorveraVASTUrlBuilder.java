/*
 * Collects optional VAST request parameters through chained setters, and build appends them to the
 * service URL once the advertising ID is available. build asks LorveraAdvertisingIdGetter for the
 * ID, gets the base URL from LorveraNetworkManager using that ID and its status, then adds the ap,
 * duration and kv parameters and passes the result to the callback. The fields are read inside the
 * callback and are not copied when build is called.
 */
package com.lorvera.sdk.vast;

import android.content.Context;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetter;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetterCallback;
import com.lorvera.sdk.network.LorveraNetworkManager;

import java.net.URLEncoder;
import java.util.HashMap;

public class LorveraVASTUrlBuilder {

    public static String LOGTAG = "LorveraVASTUrlBuilder";

    /*
     * This is a builder for building a VAST URL which is used in the Lorvera's VAST Ad retrieve service.
     */

    private Context context;
    private String adProfile;
    private HashMap<String, Object> customParams;
    private int contentDuration;

    public LorveraVASTUrlBuilder(Context context) {
        this.context = context;
        customParams = new HashMap<>();
        // An empty profile and a zero duration mean the ap and duration parameters are left out of
        // the URL.
        adProfile = "";
        contentDuration = 0;
    }

    /**
     * The profile is appended to the URL as given, without URL encoding.
     */
    public LorveraVASTUrlBuilder setVideoAdProfile(String adProfile) {
        this.adProfile = adProfile;
        return this;
    }

    /**
     * Only a positive value is sent; zero or a negative value leaves out the duration parameter.
     */
    public LorveraVASTUrlBuilder setVideoContentDuration(int seconds) {
        contentDuration = seconds;
        return this;
    }

    /*
     * Custom params are serialized to JSON and added to the end of the VAST URL.
     */
    public LorveraVASTUrlBuilder addCustomParam(String key, Object value) {
        // Adding a key that already exists replaces its earlier value.
        customParams.put(key, value);
        return this;
    }

    /*
     * The build method will return the VAST URL by the [callback].
     */
    public void build(@NonNull final LorveraGetVASTUrlCallback callback) {
        LorveraLog.debug("build() with params: \nadProfile: " + adProfile + "\nduration: " + contentDuration + "\ncustomParams: " + customParams, this);
        LorveraAdvertisingIdGetter.getInstance(context).getAdvertisingId(new LorveraAdvertisingIdGetterCallback() {
            @Override
            public void didAdvertisingIdReceived(LorveraAdvertisingIdGetter advertisingIdGetter) {
                LorveraLog.debug("build() didAdvertisingIdReceived", LorveraVASTUrlBuilder.this);
                String url = LorveraNetworkManager.getInstance(context).getVASTServiceURL(advertisingIdGetter.getAdvertisingId(), advertisingIdGetter.getAdvertisingIdStatus());

                StringBuilder vastURLBuilder = new StringBuilder(url);
                // Parameters are added with a leading "&" and no "?", so they extend the query
                // already present in the service URL.
                if (!adProfile.isEmpty()) {
                    vastURLBuilder.append("&ap=");
                    vastURLBuilder.append(adProfile);
                }

                if (contentDuration > 0) {
                    vastURLBuilder.append("&duration=");
                    vastURLBuilder.append(contentDuration);
                }

                // Example: addCustomParam("genre", "news") gives the JSON {"genre":"news"}, which
                // is appended as kv=%7B%22genre%22%3A%22news%22%7D.
                if (customParams.size() > 0) {
                    Gson gson = new Gson();
                    String jsonCustomParams = gson.toJson(customParams);
                    vastURLBuilder.append("&kv=");
                    vastURLBuilder.append(URLEncoder.encode(jsonCustomParams));
                }

                callback.done(vastURLBuilder.toString());
            }
        });
    }
}
