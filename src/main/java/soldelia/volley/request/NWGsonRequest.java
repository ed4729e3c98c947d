/*
 * Volley request that decodes the response body as UTF-8 text, maps it with Gson onto the class
 * given at construction and passes the result to a success listener. The shorter constructors fill
 * in POST and UTF-8, and all of them reach the full constructor, which hands headers, parameters
 * and the error listener to NWBaseRequest.
 */
package soldelia.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import soldelia.volley.util.TUtil;

/**
 * 
 * 
 * Usage:
 * 
 *  	Send params : <br/> 							<br/>
 *  	Request<?> r = new NWGsonRequest( Method.POST, urlString, JSONObject.class, headers, params, new Response.Listener<JSONObject>() { <br/>
 *			@Override <br/>
 *			public void onResponse( JSONObject response ) { <br/>
 *				TUtil.printMessage("onResponse(): response: " + response ); <br/>
 *			} <br/>
 *		    }, new Response.ErrorListener() { <br/>
 *
 *			@Override <br/>
 *			public void onErrorResponse(VolleyError error) { <br/>
 *
 *			} <br/>
 *      }); 											<br/>
 *		mRequestQueue.add(r);
 *
 * 
 */
public class NWGsonRequest<T> extends NWBaseRequest<T> {
    private final Gson gson = new Gson();
    private final Class<T> mClazz;
    private Response.Listener<T> mListener;
   
    public NWGsonRequest( String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener ) {
        this( Method.POST, url, clazz, headers,params, listener, errorListener );
    }

	public NWGsonRequest( int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener ) {
        this( method, url, clazz, "UTF-8", headers, params, listener, errorListener );
    }
    
    public NWGsonRequest( int method, String url, Class<T> clazz, String pRequestContentEncoding, Map<String, String> headersMap, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener ) {
        super( method, url, pRequestContentEncoding, headersMap, params, errorListener );
        this.mListener = listener;
        this.mClazz = clazz;
    }

    @Override
    public void deliverResponse(T response) {
        // The listener is cleared after the first delivery, so at most one response reaches it
        // even if Volley delivers more than once for this request.
        if (mListener != null) {
            mListener.onResponse( response );
        }
        mListener = null;
    }

    @Override
    public Response<T> parseNetworkResponse( NetworkResponse response ) {
        try {
            // The body is always read as UTF-8, whatever charset the response headers name.
            // Malformed JSON becomes a ParseError, which Volley routes to the error listener. On
            // success, the response's cache headers become the cache entry.
            String json = new String(  response.data, "UTF-8" );
            return Response.success( gson.fromJson( json, mClazz ), HttpHeaderParser.parseCacheHeaders( response ) );
        } catch ( UnsupportedEncodingException e ) {
        	TUtil.printException( e );
            return Response.error( new ParseError( e ) );
        }catch ( JsonSyntaxException e ) {
        	TUtil.printException( e );
            return Response.error( new ParseError( e ) );
        }
    }
}
