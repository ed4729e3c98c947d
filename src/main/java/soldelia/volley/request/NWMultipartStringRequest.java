package soldelia.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import soldelia.volley.request.multipart.MultipartRequestParams;
import soldelia.volley.util.TUtil;

import org.apache.http.HttpEntity;

/**
 *  
 * Usage:
 * 
 *  	Upload files with user info : <br/> 				<br/>
 *  	Request<?> r = new NWMultipartStringRequest( urlString, headers, mMultipartRequestParams, new Response.Listener<String>() { <br/>
 *			@Override <br/>
 *			public void onResponse( String response ) { <br/>
 *				TUtil.printMessage("onResponse(): response: " + response ); <br/> 
 *			} <br/>
 *		    }, new Response.ErrorListener() { <br/>
 *   		@Override <br/>
 *			public void onErrorResponse( VolleyError error ) { <br/>
 *				TUtil.printMessage("error: " + error.getMessage() ); 
 *				} <br/>
 *   }); <br/> 									<br/>
 *		mRequestQueue.add(r);
 * 
 */
public class NWMultipartStringRequest extends NWBaseRequest<String> {
	
	private Response.Listener<String> mListener;
	private HttpEntity mHttpEntity = null;
	private Response.ErrorListener mErrorListener;
	private MultipartRequestParams mMultipartRequestParams;
	
	/**
	 * Defaults to POST with UTF-8.
	 */
	public NWMultipartStringRequest( String url, Map<String, String> headers, MultipartRequestParams multipartRequestParams, Response.Listener<String> listener, Response.ErrorListener errorListener ){
		this( Method.POST, url, "UTF-8", headers, multipartRequestParams, listener, errorListener );
	}
	
	public NWMultipartStringRequest( int requestType, String url, String pRequestContentEncoding, Map<String, String> headersMap, 
			MultipartRequestParams multipartRequestParams, Response.Listener<String> listener, Response.ErrorListener errorListener ){
		// With null form params, getUrl adds nothing and the body comes only from the multipart
		// params.
		super( requestType, url, pRequestContentEncoding, headersMap, null, errorListener);
		mMultipartRequestParams = multipartRequestParams;
		
		mErrorListener = errorListener;
		mListener = listener;
	}

	/**
	 * This stores the entity that getBodyContentType reads; whichever runs first creates it.
	 * With no multipart params, the body is an empty array.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		TUtil.printMessage("getBody(): START ---");
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		if ( mMultipartRequestParams != null ){
			if ( mHttpEntity == null ){
				mHttpEntity = mMultipartRequestParams.getEntity();
			}
			try {
				// On IOException, the request fails instead of sending a partial body.
				mHttpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				TUtil.printWarning("IOException writing to ByteArrayOutputStream");
				throw new AuthFailureError("IOException writing multipart body", e);
			}
			
			TUtil.printMessage( "bodyString is :" + new String( bos.toByteArray() ) );
		}
		TUtil.printMessage("getBody(): END ---");		
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		if ( mHttpEntity == null ){
			if ( mMultipartRequestParams == null ){
				return super.getBodyContentType();
			}
			mHttpEntity = mMultipartRequestParams.getEntity();
		}
		TUtil.printMessage("getBodyContentType(): " + mHttpEntity.getContentType().getValue() );
		return (mHttpEntity.getContentType().getValue());
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headersMap = super.getHeaders();

		if (headersMap == null || headersMap.equals(Collections.emptyMap())) {
			headersMap = new HashMap<String, String>();
		}

		// These overwrite same-named constructor headers. Charset carries the request encoding.
		headersMap.put( "Connection", "Keep-Alive" );
		headersMap.put( "Charset", getParamsEncoding() );
		return headersMap;
	}
	
	@Override
	public Response<String> parseNetworkResponse( NetworkResponse response ) {
		String parsed;
		try {
			// UTF-8 support is mandatory in Java, so the platform-default fallback only satisfies
			// the checked exception.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		
		TUtil.printMessage(">>> parsed: " + parsed);
		// Any bytes decode to text, so this never yields a parse error.
		return Response.success( parsed,HttpHeaderParser.parseCacheHeaders(response) );
	}	
	
	/**
	 * The listener is not cleared, so each delivery reaches it. A null listener drops the
	 * response.
	 */
	@Override
	public void deliverResponse( String response ){
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

}
