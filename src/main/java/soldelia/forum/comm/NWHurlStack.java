package soldelia.forum.comm;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import soldelia.forum.util.TUtil;

/**
 * The HTTP stack of the app's request queue: Volley's HurlStack that sends the app's cookies
 * (CookieManager) with every request and keeps the cookies each response sets.
 */
public class NWHurlStack extends HurlStack {
    private static final String TAG = "NWHurlStack";

    /** The connection of the request running on this thread, for storing its response cookies. */
    private final ThreadLocal<HttpURLConnection> currentConnection = new ThreadLocal<>();

    public NWHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        // The user agent comes with the request's own headers (TPhoneServiceBase.getHeaders).
        CookieManager.getInstance().setCookies(connection);
        currentConnection.set(connection);
        return connection;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        try {
            HttpResponse response = super.executeRequest(request, additionalHeaders);
            HttpURLConnection connection = currentConnection.get();
            if (connection != null) {
                // The headers are read already; the body stays open for Volley to read.
                CookieManager.getInstance().storeCookies(connection);
            }
            return response;
        } finally {
            currentConnection.remove();
        }
    }

    /** Name of the request's HTTP method for logs, e.g. "GET". */
    public static String getMethodName(Request<?> request) {
        if (request == null) {
            return "";
        }
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                return "GET_OR_POST";
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return String.valueOf(request.getMethod());
        }
    }

    /** An API call answered 400: written to the error log with its URL. */
    public static void generalLog_GenericErrorApiHttpCode400(String url) {
        TUtil.logError(TAG, "generalLog_GenericErrorApiHttpCode400 url:> " + url);
    }
}
