/*
 * A Volley request that turns a response body into an object of a given class with Gson. For
 * TStatusWrapper results it checks the "Digest" response header against a keyed digest of the
 * body. The constructor passes the request data to the listener for later reCAPTCHA handling.
 * parseNetworkResponse parses the body and runs the header check, and deliverResponse passes the
 * result to the listener once. parseNetworkError and the multipart request share the static
 * handleLoggingForHttpResponseCodeIsNot200 helper. It writes error logs and posts EventBus
 * messages for any status other than 200.
 */
package soldelia.forum.service;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.common.CloudflareErrDetection;
import soldelia.forum.comm.NWHurlStack;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.CrashlyticsHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.StringCodec;
import soldelia.forum.util.TUtil;
import soldelia.volley.request.NWBaseRequest;

@SuppressWarnings("ALL")
public class NeoNWGsonRequest<T> extends NWBaseRequest<T> {
    private static final String TAG = NeoNWGsonRequest.class.getSimpleName();

    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    /**
     * Not final because deliverResponse clears it after the first delivery.
     */
    private Response.Listener<T> mListener;
    /**
     * The same map given to the base class; getReqParams returns it as is.
     */
    private final Map<String, String> mParams;

    /**
     * Construct a default POST request
     * @param url
     * @param clazz
     * @param headers
     * @param params
     * @param listener
     * @param errorListener
     */
    public NeoNWGsonRequest(String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, clazz, "UTF-8", headers, params, listener, errorListener);
    }

    /**
     * Construct a customized request with custom HTTP method.
     * @param method
     * @param url
     * @param clazz
     * @param headers
     * @param params
     * @param listener
     * @param errorListener
     */
    public NeoNWGsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, "UTF-8", headers, params, listener, errorListener);
    }

    /**
     * Construct a customized request with custom HTTP method & custom charset
     * @param method
     * @param url
     * @param clazz
     * @param paramsEncoding
     * @param headers
     * @param params
     * @param listener
     * @param errorListener
     */
    public NeoNWGsonRequest(int method, String url, Class<T> clazz, String paramsEncoding, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // If a listener is given, it must be a TPhoneServiceBase.StatusResponseListener or the
        // cast throws, and headers must be non-null. The "Want-Digest" flag goes to the listener
        // with the request data.
        super(method, url, paramsEncoding, headers, params, errorListener);
        this.mListener = listener;
        this.mClazz = clazz;
        this.mParams = params;

        // Store the request data on the listener for later reCAPTCHA handling.
        if (listener != null) {
            ((TPhoneServiceBase.StatusResponseListener) listener).setRecaptchaRequestData(method, url, clazz, params, headers.containsKey("Want-Digest"));
        }
    }

    /**
     * <p>Write an A/B Test MODEL GENERAL log to detect if this error is happened or not at online.</p>
     *
     * @param requestUrl - The target API URL
     * @param cfRay - The CF-RAY code in the RESPONSE header.
     */
    private void generalLog_GenericErrorApiDigestChecksumInvalid(String requestUrl, String cfRay) {
        // Logs nothing when there is no application context or the URL is empty.
        if (BaseApplication.getAppContext() == null || !AppUtil.isValidStr(requestUrl)) return;

        try {
            Bundle bundleLog = new Bundle();
            String messages = "api_digest_checksum_invalid|cfray_" + cfRay + "|apiurl_" + requestUrl;
            bundleLog.putString(AB_GeneralLog.PARAM_TR_ERR, TUtil.Null2Str(messages));
            ABTestManager.getInstance(BaseApplication.getAppContext()).generalLog_GenericError(bundleLog);
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    /**
     * Handle HTTP RESPONSE Headers checking if possible (The Digest header).
     */
    private void handleHeadersCheck(NetworkResponse response, T parsedObject) {
        // Only TStatusWrapper results carry the integrity flag, so any other type, or a null parse
        // result, skips the check.
        if (parsedObject == null || !(parsedObject instanceof TStatusWrapper))
            return;

        Map<String, String> headers = response.headers;
        // With no "Digest" header the flag is never set, so the wrapper keeps whatever value it
        // already had.
        if (headers == null || !AppUtil.isValidStr(headers.get("Digest"))) return;

        TUtil.log(TPhoneService.REQUEST_TAG, "NeoNWGsonRequest::handleHeadersCheck() header[Digest] is detected, will do checksum validation now...");

        try {
            // The digest is computed over the raw body bytes decoded as US-ASCII, which is
            // separate from the UTF-8 decoding used for parsing.
            String jsonStd = new String(response.data, StandardCharsets.US_ASCII);
            //  Check the response headers status
            String contentDigest = response.headers.get("Digest");
            String headerCheckSum = new String(contentDigest.getBytes(), StandardCharsets.UTF_8);

            // Get WD Key
            String key = IForumConstant.getWDKey();
            // & calculate the JSON digest for comparison.
            String jsonDigest = StringCodec.hmacSha512Digest(jsonStd, key);

            boolean dataIntegrity = true;
            if (headerCheckSum != null) {
                // The header value is compared without its "sha-512=" prefix. A header
                // "sha-512=abc" is compared as "abc" against the locally computed HMAC string.
                headerCheckSum = headerCheckSum.replace("sha-512=", "");
                if (!headerCheckSum.equals(jsonDigest)) {
                    dataIntegrity = false;
                }
            } else {
                dataIntegrity = false;
            }
            ((TStatusWrapper)parsedObject).setDataIntegrity(dataIntegrity);

            if (TUtil.isDebugging()) {
                Log.w("NW-Volley", "parseNetworkResponse: URL:>" + getUrl() + ", response headers[" + GsonHelper.getGson().toJson(response.headers) + "] raw_json[\n" + jsonStd + "\n]");
                Log.e("NW-Volley", "  >> parseNetworkResponse:  URL:>" + getUrl() + ", server_digest[" + headerCheckSum + "] my_digest[" + jsonDigest + "]");
            }

            // Collect General A/B Test Log.
            if (!dataIntegrity) {
                // Placeholder used only when there is no headers map; a missing CF-RAY header
                // still yields null here.
                String cfRay = "null";
                if (headers != null) cfRay = headers.get("CF-RAY");
                generalLog_GenericErrorApiDigestChecksumInvalid(getUrl(), cfRay);
            }
        } catch (Exception e) {
            // Any failure while computing or comparing is printed and leaves the integrity flag
            // unchanged.
            soldelia.volley.util.TUtil.printException(e);
        }
    }

    /**
     * <p>HTTP Response Code Logger to collect errors logs in backend.</p>
     *
     * @param request
     * @param responseCode
     */
    public static void handleLoggingForHttpResponseCodeIsNot200(final Request<?> request, final int responseCode, final VolleyError error) {
        // Runs for every code other than 200, including -1 when the error has no network response.
        // In that case the output and CF-RAY stay null.
        if (request != null && error != null && responseCode != 200) {
            String url = request.getUrl();
            String output = null;
            String cfRay = null;
            if (error.networkResponse != null) {
                output = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                if (error.networkResponse.headers != null) {
                    cfRay = error.networkResponse.headers.get("CF-RAY");
                }
            }

            String response400Err = "HTTP response code is not 200!";
            // Adds a class suffix: 302 gives " [3xx]", 404 gives " [4xx]", 503 gives " [5xx]", and
            // any other code, such as -1, gets a single space.
            if (responseCode >= 300 && responseCode <= 399)
                response400Err += " [3xx]";
            else if (responseCode >= 400 && responseCode <= 499)
                response400Err += " [4xx]";
            else if (responseCode >= 500 && responseCode <= 599)
                response400Err += " [5xx]";
            else
                response400Err += " ";

            String message = response400Err +
                    " (Output: " + soldelia.volley.util.TUtil.Null2Str(output) + ")";
            // A 304 drops the response body output from the logged message.
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                message = "HTTP response code is not 200! %s";
            }
            String tag = NeoNWGsonRequest.TAG;
            TUtil.logError(tag, "  >> handleLoggingForHttpResponseCodeIsNot200() error log output: " + message);
            CrashlyticsHelper.logApiFail(url,
                    NWHurlStack.getMethodName(request),
                    responseCode,
                    -1,
                    cfRay,
                    message);

            TUtil.printThrowable(new VolleyError(response400Err));
            // A 400 also gets its own general log through NWHurlStack.
            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                TUtil.logError(tag, "  >> handleLoggingForHttpResponseCodeIsNot200() HTTP response 400 detected!!! [url:> " +  url + "]");
                NWHurlStack.generalLog_GenericErrorApiHttpCode400(url);
            }

            // Both messages go to EventBus subscribers with the URL, code and error, so the screen
            // can show a no-network indicator and an API error alert.
            EventBus.getDefault().post(new ContentActivity.ShowNoNetworkIndicatorActionMsg(url, responseCode, error));
            EventBus.getDefault().post(new EventBusMsg.ShowApiErrorAlertMsg(url, responseCode, error));

            // Handle cloudflare errors
            CloudflareErrDetection.handleCloudflareErr(error, request.getUrl());
        }
    }

    @Override
    public void deliverResponse(T response) {
        // Clearing the listener after the call means a repeated delivery does nothing and the
        // request stops holding the listener.
        if (mListener != null) {
            mListener.onResponse(response);
        }
        this.mListener = null;
    }

    public Map<String, String> getReqParams() {
        return mParams;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        // Stays -1 when the error carries no network response, e.g. a timeout or connection
        // failure.
        int responseCode = -1;
        if (volleyError.networkResponse != null) {
            responseCode = volleyError.networkResponse.statusCode;
        }
        TUtil.logError(TAG, "  >> NeoNWGsonRequest::parseNetworkError() responseCode[" + responseCode + "] URL:>" + getUrl());

        handleLoggingForHttpResponseCodeIsNot200(this, responseCode, volleyError);
        // Logging happens first; the error returned is whatever the base class builds.
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);

            // Gson returns null for an empty body, and handleHeadersCheck then skips. Only
            // JsonSyntaxException is turned into a ParseError.
            T parsedObject = mGson.fromJson(json, mClazz);
            handleHeadersCheck(response, parsedObject);

            // Cache headers come from the same response, so Volley caching follows the server's
            // headers.
            return Response.success(parsedObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            soldelia.volley.util.TUtil.printException(e);
            return Response.error(new ParseError(e));
        }
    }
}
