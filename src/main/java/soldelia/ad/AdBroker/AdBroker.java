/*
 * Requests a banner ad in two network steps and hands the result to the listener as either a
 * native ad or a web view ad. fetchAd returns an AdBrokerView container at once. In the background
 * it loads the request URL, parses the JSON embedded in the reply into a TResponse and takes the
 * first fodder entry's resource URL. fetchResourceUrlHtml downloads that resource, fills in the
 * click URL and looks for native-ad JSON between comment markers. If that JSON is found the ad
 * becomes an AdBrokerNative, otherwise a WebViewAd is added to the container. Static tracking
 * methods send a one-off GET ping built from response fields.
 */
package soldelia.ad.AdBroker;

import android.content.Context;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import soldelia.ad.AdBroker.dto.TFodder;
import soldelia.ad.AdBroker.dto.TNativeAd;
import soldelia.ad.AdBroker.dto.TResponse;
import soldelia.ad.ui.AdBrokerView;
import soldelia.ad.ui.WebViewAd;
import soldelia.ad.util.TUtil;

public class AdBroker {
    public static final String TAG = "AdBroker";

    public static final int IMPRESSION_THREADHOLD = 1000;

    /**
     * Positional format whose slots take oid, cid, loc, aver and soid in that order. The sixth
     * value is appended as a bare token after the last '&', and sendAdBrokerCallback fills it with
     * a random number.
     */
    public static final String PING_URL_PATTERN =
            "http://ping.adserver.example/p?oid=%1$s&cid=%2$s&loc=%3$s&aver=%4$s&soid=%5$s&k=&t=&r=&s=&%6$s";

    /**
     * Placeholder in the fetched ad HTML that is replaced by the fodder's link target before
     * native parsing.
     */
    public static final String TAG_CLICK_URL = "%%clickURL%%";
    /**
     * Native ad JSON sits between these two markers. extractNativeAdObjFromHtml takes the text
     * between the first prefix and the last suffix.
     */
    public static final String NATIVE_TAG_PREFFIX = "<!--NWABN";
    public static final String NATIVE_TAG_SUFFIX = "NWABN-->";

    public static final String GOOGLE_PLAY_PREFIX = "play.google.com/store/apps/details?id";
    public static final String MARKET_PREFIX = "market://details?id";

    private Context mContext;
    private String mReqUrl;
    private String mAdBrokerResponseStr; //For presenting in WebView
    private TResponse mAdBrokerResponse;
    private OnBannerAdListener mOnBannerAdListener;

    /**
     * A new container is created by each fetchAd call that passes validation. Both the native and
     * the web path add their views to it.
     */
    private AdBrokerView mAdBrokerContainer;
    /**
     * Stays null until the second response decides the kind of ad.
     */
    private AdType mAdType;
    private TNativeAd mNativeAdDataObj;

    /**
     * onError receives the request URL plus an AdError naming the step that failed: invalid
     * request, network, internal (unparsable or empty response) or no fill.
     */
    public interface OnBannerAdListener {
        void onAdRendered(AdType adType);
        void onNativeAdLoaded(AdType adType, AdBrokerNative adBrokerNativeAd);
        void onWebAdLoaded(AdType adType, ViewGroup adBrokerContainer);
        void onAdClicked();
        void onImpressionCounted();
        void onError(String adRequestUrl, AdError error);
    }

    public enum AdType {
        WEB_AD,
        NATIVE
    }

    public AdBroker(Context context) {
        mContext = context;
    }

    /**
     * The ad key is used directly as the URL of the first GET request.
     */
    public AdBroker(Context context, String adKey) {
        mContext = context;
        mReqUrl = adKey;
    }

    /**
     * Returns the text from the first '{' through the last '}', dropping any wrapper around the
     * JSON; for 'cb({"a":1});' it yields '{"a":1}'. Returns null on null input or when either
     * brace is missing.
     */
    public static String extractJsonStrFromResponse(String responseStr) {
        if (responseStr == null) return null;

        String retVal = null;
        int a = responseStr.indexOf("{");
        int z = responseStr.lastIndexOf("}");

        if (a >= 0 && z >= 0) {
            retVal = responseStr.substring(a, z + 1);
        }
        return retVal;
    }

    /**
     * Parses the JSON between the native markers after TUtil's unicode fix-up. A null result means
     * a marker is absent or the JSON is malformed, and the caller then takes the web path.
     */
    private TNativeAd extractNativeAdObjFromHtml(String html) {
        int a = html.indexOf(NATIVE_TAG_PREFFIX);
        int z = html.lastIndexOf(NATIVE_TAG_SUFFIX);

        if (a == -1 || z == -1) {
            return null;
        }

        String jsonStr = html.substring(a + NATIVE_TAG_PREFFIX.length(), z);

        jsonStr = TUtil.fixEncodingUnicode(jsonStr);
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, TNativeAd.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The second request downloads the creative at the fodder's resource URL. A null body or null
     * context ends silently. A network failure is reported with the original request URL, not the
     * resource URL.
     */
    private void fetchResourceUrlHtml(final String resourceUrl, final String linkTo) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, resourceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null || mContext == null) {
                            return;
                        }
                        // The placeholder has to be replaced before parsing so the native JSON
                        // already carries the real link.
                        String providedAd = replaceClickUrlTag(response, linkTo);
                        mNativeAdDataObj = extractNativeAdObjFromHtml(providedAd); //Could be NULL

                        if (mNativeAdDataObj == null) {
                            makeWebAdView();
                        } else {
                            makeAdBrokerNative(mNativeAdDataObj);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onError(mReqUrl, AdError.errorNetworkError());
                }
            }
        });
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * The caller's view is not added here. AdBrokerNative adds it to the container only when
     * registerViewForInteraction is called.
     */
    private void makeAdBrokerNative(TNativeAd nativeObj) {
        mAdType = AdType.NATIVE;

        AdBrokerNative adBrokerNative = new AdBrokerNative(nativeObj, mAdBrokerContainer);
        adBrokerNative.setOnBannerAdListener(mOnBannerAdListener);

        // Callback
        if (mOnBannerAdListener != null) {
            mOnBannerAdListener.onNativeAdLoaded(mAdType, adBrokerNative);
        }

    }

    /**
     * The web view renders mAdBrokerResponseStr, the body of the first request. It is attached to
     * the container before onWebAdLoaded fires, so the listener receives a populated view.
     */
    private void makeWebAdView() {
        mAdType = AdType.WEB_AD;

        WebViewAd webViewAd = new WebViewAd(mContext);
        webViewAd.setAdKey(mReqUrl);
        webViewAd.setAdListener(mOnBannerAdListener);
        webViewAd.showAd(mAdBrokerResponseStr);
        mAdBrokerContainer.addView(webViewAd);

        // Callback
        if (mOnBannerAdListener != null) {
            mOnBannerAdListener.onWebAdLoaded(mAdType, mAdBrokerContainer);
        }
    }

    /**
     * A null link becomes empty, so the placeholder is simply removed; for example
     * 'a%%clickURL%%b' with a null linkTo gives 'ab'.
     */
    private String replaceClickUrlTag(String content, String linkTo) {
        if (content == null) return null;
        if (linkTo == null) {
            linkTo = "";
        }
        String retString = content.replace(TAG_CLICK_URL, linkTo);
        return retString;
    }

    /**
     * Sends a GET ping without waiting on it: the success body is ignored and failures are only
     * logged. Nothing is sent unless all five fields, as returned by TUtil.null2Str, are
     * non-empty.
     */
    private static void sendAdBrokerCallback(Context ctx, TResponse resp) {
        if (resp == null) return;

        String cid = TUtil.null2Str(resp.getCid());
        String oid = TUtil.null2Str(resp.getOid());
        String soid = TUtil.null2Str(resp.getSoid());
        String aver = TUtil.null2Str(resp.getAver());
        String locStr = TUtil.null2Str(resp.getLoc());

        if (cid.length() != 0 && oid.length() != 0 && soid.length() != 0
                && aver.length() != 0 && locStr.length() != 0) {
            // Everything goes fine
        } else {
            TUtil.log(TAG, "Error :: not enough data for sending log to server");
            return;
        }

        // Random value as the last query parameter to avoid cached responses
        double randomValue = Math.random();
        // The random double fills the sixth slot, so the URL ends in a bare token such as
        // '&0.4213'.
        String logUrl = String.format(PING_URL_PATTERN, oid, cid, locStr, aver, soid, "" + randomValue);
        TUtil.log(TAG, "Sending Ad event log >>> " + logUrl);

        StringRequest request = new StringRequest(Request.Method.GET, logUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No need to handle the error
                TUtil.log(TAG, "Error :: request Error when sending log to server");
            }
        });

        VolleySingleton.getInstance(ctx).addToRequestQueue(request);
    }

    /**
     * Both tracking methods send the same ping built from the response; only the log line differs.
     */
    public static void sendTrackikng_NoFill(Context ctx, TResponse resp) {
        TUtil.log(TAG, "Start to send NO_FILL");
        sendAdBrokerCallback(ctx, resp);
    }

    public static void sendTracking_Impression(Context ctx, TResponse resp) {
        TUtil.log(TAG, "Start to send IMPRESSION");
        sendAdBrokerCallback(ctx, resp);
    }

    /**
     * Returns the container immediately, while it is still empty. Views are added only when the
     * responses arrive. Returns null after reporting an invalid request when the context or URL is
     * missing.
     */
    public AdBrokerView fetchAd() {
        if (mContext == null || mReqUrl == null || mReqUrl.length() == 0) {
            // Error
            if (mOnBannerAdListener != null) {
                mOnBannerAdListener.onError(mReqUrl, AdError.errorInvalidRequest());
            }
            return null;
        }
        TUtil.log(TAG, "     mReqUrl >>>>>> " + mReqUrl);

        mAdBrokerContainer = new AdBrokerView(mContext, this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, mReqUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            // Error
                            if (mOnBannerAdListener != null) {
                                mOnBannerAdListener.onError(mReqUrl, AdError.errorInternalError());
                            }
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        // Kept for makeWebAdView, which renders this raw text.
                        mAdBrokerResponseStr = response;

                        TUtil.log(TAG, "REPSONSE  >>> " + response);

                        String jsonStr = extractJsonStrFromResponse(response);

                        try {
                            Gson gson = new Gson();
                            // Gson returns null for null input, so a body without braces falls
                            // into the null check below.
                            mAdBrokerResponse = gson.fromJson(jsonStr, TResponse.class);

                            if (mAdBrokerResponse == null ||
                                    mAdBrokerResponse.getFodder() == null ||
                                    mAdBrokerResponse.getFodder().size() == 0) {

                                // Error
                                if (mOnBannerAdListener != null) {
                                    mOnBannerAdListener.onError(mReqUrl, AdError.errorInternalError());
                                }
                                return;
                            }

                            // Only the first fodder entry is used; any others are ignored.
                            String resourceUrlStr = mAdBrokerResponse.getFodder().get(0).getResourceUrl();
                            TUtil.log(TAG, "resource_url >>> " + resourceUrlStr);

                            // Empty resourceUrl means "No Fill" on backend side
                            if (TUtil.isNullOrEmpty(resourceUrlStr)) {
                                // Error
                                if (mOnBannerAdListener != null) {
                                    mOnBannerAdListener.onError(mReqUrl, AdError.errorNoFill());
                                }
                                // The listener hears about no-fill first, then the tracking ping
                                // is sent from this response's fields.
                                sendTrackikng_NoFill(mContext, mAdBrokerResponse);
                                return;
                            }

                            String linkTo = mAdBrokerResponse.getFodder().get(0).getLinkTo();
                            // Hands off to the second request; the final success callback comes
                            // from there.
                            fetchResourceUrlHtml(resourceUrlStr, linkTo);

                        } catch (JsonSyntaxException e) {
                            // Error
                            if (mOnBannerAdListener != null) {
                                mOnBannerAdListener.onError(mReqUrl, AdError.errorInternalError());
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error
                if (mOnBannerAdListener != null) {
                    mOnBannerAdListener.onError(mReqUrl, AdError.errorNetworkError());
                }
            }
        });
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
        return mAdBrokerContainer;
    }

    public TResponse getAdBrokerResponse() {
        return mAdBrokerResponse;
    }

    public String getAdBrokerResponseStr() {
        return mAdBrokerResponseStr;
    }

    public String getAdKey() {
        return mReqUrl;
    }

    public AdType getAdType() {
        return mAdType;
    }

    public TNativeAd getNativeAdDataObj() {
        return mNativeAdDataObj;
    }

    public OnBannerAdListener getOnBannerAdListener() {
        return mOnBannerAdListener;
    }

    /**
     * Must be set before fetchAd when the one-argument constructor was used, otherwise fetchAd
     * reports an invalid request.
     */
    public void setAdKey(String reqUrl) {
        mReqUrl = reqUrl;
        TUtil.log(TAG, "AdKey(reqUrl) >>> " + mReqUrl);
    }

    /**
     * Set this before fetchAd. The listener is copied into WebViewAd or AdBrokerNative when those
     * are created, so a later change does not reach them.
     */
    public void setOnBannerAdListener(OnBannerAdListener onBannerAdListener) {
        mOnBannerAdListener = onBannerAdListener;
    }
}
