package soldelia.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 
 * Usage: <br/>
 *  	Upload text only params: <br/>
 * 		mRequestQueue = Volley.newRequestQueue( getApplicationContext() ); <br/>
 * 		Request<?> r = new NWStringRequest( urlString, mHeaders, mParams, <br/>
 * 			new Response.Listener<String>() { <br/>
 * 				@Override <br/>
 * 				public void onResponse( String response ) { <br/>
 * 				} <br/>
 * 			}, <br/>
 * 			new Response.ErrorListener() { <br/>
 * 				@Override <br/>
 * 				public void onErrorResponse( VolleyError error ) { <br/>
 * 				} <br/>
 * 			} <br/>
 * 		); <br/>
 * 		mRequestQueue.add(r);
 * 
 * 
 *
 */
public class NWStringRequest extends NWBaseRequest<String> {
	
	private final Response.Listener<String> mListener;

    /**
     * Defaults to POST with UTF-8.
     */
    public NWStringRequest( String url, Map<String, String> headers, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener ){
        this( Method.POST, url, "UTF-8", headers, params, listener, errorListener );
    }
    
    public NWStringRequest(
    		int requestType,
			String url, 
			String pRequestContentEncoding,
    		Map<String, String> headersMap,
			Map<String, String> params, 
			Response.Listener<String> listener, 
			Response.ErrorListener errorListener ){
        // Through NWBaseRequest, params form the URL-encoded body for POST and PUT, or the query
        // string for GET.
        super( requestType, url, pRequestContentEncoding, headersMap, params, errorListener );
        mListener = listener;
    }

	@Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // UTF-8 is always supported, so the fallback to the platform default exists only for
            // the checked exception.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        
        // Always a success, since any bytes decode to text.
        return Response.success( parsed,HttpHeaderParser.parseCacheHeaders(response) );
    }

	@Override
    public void deliverResponse( String response ){
		// A null listener silently drops the response.
		if (mListener != null) {
			mListener.onResponse( response );
		}
	}

}
