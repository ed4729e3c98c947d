/*
 * A multipart upload request whose parsing comes from NWMultipartGsonRequest. It keeps its own
 * copies of the listener, the multipart body and an optional plain parameter map. Only the
 * URL-only constructor, which sends POST, passes the request data to the listener for reCAPTCHA
 * handling. Network errors are logged through NeoNWGsonRequest's shared non-200 helper before the
 * base class handles them.
 */
package soldelia.forum.service;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import soldelia.forum.util.TUtil;
import soldelia.volley.request.NWMultipartGsonRequest;
import soldelia.volley.request.multipart.MultipartRequestParams;

@SuppressWarnings("ALL")
public class NeoNWMultipartGsonRequest<T> extends NWMultipartGsonRequest<T> {
    private static final String TAG = NeoNWMultipartGsonRequest.class.getSimpleName();

    private final Response.Listener<T> mListener;
    @Nullable
    private final MultipartRequestParams mMultipartParams;
    /**
     * Extra plain parameters that the base class does not receive; they are only kept for
     * getReqParams and the reCAPTCHA data.
     */
    @Nullable
    private final Map<String, String> mParams;

    public NeoNWMultipartGsonRequest(
            int method,
            String url,
            Class<T> clazz,
            String paramsEncoding,
            Map<String, String> headers,
            MultipartRequestParams multipartParams,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener,
            Map<String, String> params) {
        // This constructor does not give the listener any reCAPTCHA request data.
        super(method, url, clazz, paramsEncoding, headers, multipartParams, listener, errorListener);
        this.mListener = listener;
        this.mMultipartParams = multipartParams;
        this.mParams = params;
    }

    public NeoNWMultipartGsonRequest(
            String url,
            Class<T> clazz,
            Map<String, String> headers,
            MultipartRequestParams multipartParams,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener,
            @Nullable Map<String, String> params) {
        super(url, clazz, headers, multipartParams, listener, errorListener);
        this.mListener = listener;
        this.mMultipartParams = multipartParams;
        this.mParams = params;

        // Store the request data on the listener for later reCAPTCHA handling.
        if (listener != null) {
            ((TPhoneServiceBase.StatusResponseListener) listener).setRecaptchaRequestData(
                    Request.Method.POST, url, clazz, multipartParams, headers.containsKey("Want-Digest"), params);
        }
    }

    @Nullable
    public Map<String, String> getReqParams() {
        return this.mParams;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        // -1 means there was no network response at all, and the shared logger still treats it as
        // non-200.
        int responseCode = -1;
        if (volleyError.networkResponse != null) {
            responseCode = volleyError.networkResponse.statusCode;
        }
        TUtil.logError(
                TAG,
                "  >> NeoNWMultipartGsonRequest::parseNetworkError() responseCode["
                        + responseCode + "] URL:>" + getUrl());

        NeoNWGsonRequest.handleLoggingForHttpResponseCodeIsNot200(this, responseCode, volleyError);
        return super.parseNetworkError(volleyError);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        // Parsing is left entirely to the base multipart request; no Digest header check is done
        // here.
        Response<T> parsedResponse = super.parseNetworkResponse(response);
        return parsedResponse;
    }
}
