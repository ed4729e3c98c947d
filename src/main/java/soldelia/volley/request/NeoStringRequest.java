/*
 * Builds a Volley string request that sends a form-urlencoded body in a charset chosen by the
 * caller, and merges the caller's headers and body params into whatever the base request returns.
 * The constructor checks the charset name before storing it. That same name then drives both the
 * Content-Type header and the params encoding that Volley uses for the body. Responses are decoded
 * with the charset from the response headers, logged through TUtil, and delivered with cache
 * headers parsed from the response. Priority can change after construction, but the retry policy
 * is set once in the constructor.
 */
package soldelia.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import soldelia.volley.util.TUtil;

import unnamed.MixedValueHelpers;
import unnamed.LogStringHelpers;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 *
 * <br/><br/>
 * <b>This class has included following features:</b><br/>
 * 1. Support extra headers.
 * 2. Support extra body params.
 * 3. Support reset priority.
 */
public class NeoStringRequest extends StringRequest
{
    // Name of the charset to be used to convert content.
    private final String DEFAULT_PARAMS_ENCODING;
    private final String PROTOCOL_CONTENT_TYPE;

    /**
     * Replaced by the 20-second policy at the end of the constructor.
     */
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private Priority mPriority = Priority.NORMAL;
    private Map<String, String> mHeaders;
    private Map<String, String> mParams;

    public NeoStringRequest(String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener)
            throws IllegalCharsetNameException, UnsupportedCharsetException
    {
        // Convenience form that sends a POST with UTF-8 encoding.
        this(Method.POST, url, "UTF-8", headers, params, listener, errorListener);
    }

    public NeoStringRequest(int method, String url, String defaultParamsEncoding, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener)
            throws IllegalCharsetNameException, UnsupportedCharsetException
    {
        super(method, url, listener, errorListener);

        // A null name is rejected here, before it reaches Charset.forName.
        if (defaultParamsEncoding == null)
        {
            throw new UnsupportedCharsetException("Charset not supported.");
        }
        else
        {
            try
            {
                // Charset.forName throws IllegalCharsetNameException for a malformed name and
                // UnsupportedCharsetException for an unknown one. The catch blocks rethrow both
                // with the name in the message.
                if (Charset.forName(defaultParamsEncoding) == null)
                    throw new IllegalCharsetNameException("Charset \"" + defaultParamsEncoding + "\" is not valid.");
            }
            catch (IllegalCharsetNameException e)
            {
                throw new IllegalCharsetNameException(LogStringHelpers.concatThreeStrings("Charset \"", defaultParamsEncoding, "\" is not valid."));
            }
            catch (UnsupportedCharsetException e)
            {
                throw new UnsupportedCharsetException(LogStringHelpers.concatThreeStrings("Charset \"", defaultParamsEncoding, "\" is not supported."));
            }
        }

        // Null maps become empty HashMaps so getHeaders and getParams can call putAll without
        // checks. Non-null maps are kept by reference, so later changes by the caller still show
        // up.
        mParams = (params == null) ? new HashMap<String, String>() : params;
        mHeaders = (headers == null) ? new HashMap<String, String>() : headers;

        DEFAULT_PARAMS_ENCODING = defaultParamsEncoding;
        // For example, "UTF-8" gives "application/x-www-form-urlencoded; charset=UTF-8".
        PROTOCOL_CONTENT_TYPE = MixedValueHelpers.concatTwoStrings("application/x-www-form-urlencoded; charset=", defaultParamsEncoding);

        // 20000 ms initial timeout, one retry, and a backoff multiplier of 1.0, so the retry also
        // waits 20 seconds.
        mRetryPolicy = new DefaultRetryPolicy(20000, 1, 1.0F);
        setRetryPolicy(mRetryPolicy);
    }

    @Override
    public String getBodyContentType()
    {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String, String> returnedHeaders = super.getHeaders();
        // An empty result from the base class may be an immutable empty map, so it is swapped for
        // a HashMap before putAll. Caller entries overwrite base entries that have the same key.
        if (returnedHeaders == null || returnedHeaders.equals(Collections.emptyMap()))
        {
            returnedHeaders = new HashMap<String, String>();
        }

        returnedHeaders.putAll(mHeaders);
        return returnedHeaders;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError
    {
        // Same handling as getHeaders: the base may return null or an empty map, and the stored
        // params win on duplicate keys.
        Map<String, String> params = super.getParams();
        if (params == null || params.equals(Collections.emptyMap()))
        {
            params = new HashMap<String, String>();
        }

        params.putAll(mParams);
        return params;
    }

    @Override
    public String getParamsEncoding()
    {
        return DEFAULT_PARAMS_ENCODING;
    }

    @Override
    public Priority getPriority()
    {
        return mPriority;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response)
    {
        String parsed;
        try
        {
            // Volley's parseCharset falls back to ISO-8859-1 when the Content-Type has no charset.
            // If the named charset is unsupported, decoding falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            parsed = new String(response.data);
        }

        // Logs every response header and the full decoded body, and calls parseCharset again only
        // for the log line.
        TUtil.printMap(response.headers);

        TUtil.printMessage(">>> parseCharset: " + HttpHeaderParser.parseCharset(response.headers));
        TUtil.printMessage(">>> parsed: " + parsed);

        // The cache entry is built from the response's own cache headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    public void setPriority(Priority priority)
    {
        // The queue reads this through getPriority when it orders requests.
        mPriority = priority;
    }
}
