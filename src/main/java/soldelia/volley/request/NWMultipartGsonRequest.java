/*
 * Volley request that sends a multipart body built from MultipartRequestParams and maps the UTF-8
 * JSON reply onto a given class with Gson. getBody and getBodyContentType share one lazily created
 * HttpEntity, so the declared content type and the written bytes come from the same entity,
 * whichever Volley calls first. Without multipart params the body is empty and the base
 * form-urlencoded type is declared. getHeaders adds Connection and Charset on top of the headers
 * merged by NWBaseRequest.
 */
package soldelia.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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
 *  	Request<?> r = new NWMultipartGsonRequest( url, JSONObject.class, headers, mMultipartRequestParams, new Response.Listener<JSONObject>() {  <br/>
 *		@Override  <br/>
 *		public void onResponse( JSONObject response ) {  <br/>
 *			TUtil.printMessage("onResponse(): response: " + response );  <br/>
 *		}  <br/>
 * 		},   new Response.ErrorListener() {  <br/>
 * 		@Override  <br/>
 *		public void onErrorResponse(VolleyError error) {  <br/>
 *			TUtil.printMessage("error: " + error.getMessage() ); <br/>
 *		}  <br/>
 * 	});   										<br/>
 *		mRequestQueue.add(r);
 * <br/>
 * 
 */
public class NWMultipartGsonRequest<T> extends NWBaseRequest<T>{
	private final Gson mGson = new Gson();
	private final Class<T> mClazz;
	/**
	 * Stays null until getBody or getBodyContentType first needs it, and is then reused on every
	 * later call rather than rebuilt.
	 */
	private HttpEntity mHttpEntity = null;
	private Response.Listener<T> mListener;

	private MultipartRequestParams mMultipartRequestParams;
	
	public NWMultipartGsonRequest(String url, Class<T> clazz, Map<String, String> headers, MultipartRequestParams multipartRequestParams, 
			Response.Listener<T> listener,Response.ErrorListener errorListener) {
		this( Method.POST, url, clazz, "UTF-8", headers,multipartRequestParams, listener, errorListener );
	}

	public NWMultipartGsonRequest(int requestType, String url, Class<T> clazz, String pRequestContentEncoding, Map<String, String> headersMap, 
			MultipartRequestParams multipartRequestParams, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		
		// Passing null params leaves the base class with an empty parameter map. A GET URL
		// therefore gets no query string, and the body comes only from the overridden getBody, not
		// from form params.
		super( requestType, url, pRequestContentEncoding, headersMap, null, errorListener);

		mMultipartRequestParams = multipartRequestParams;
		mListener = listener;
		this.mClazz = clazz;
	}

	@Override
	public void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
		// Clearing the listener limits delivery to one response.
		mListener = null;
	}

	/**
	 * This builds the entity that getBodyContentType reads, unless that call built it first.
	 * With no multipart params, the body is an empty array.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		TUtil.printMessage("getBody(): START ---");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		if ( mMultipartRequestParams != null ){
			if ( mHttpEntity == null ) {
				mHttpEntity = mMultipartRequestParams.getEntity();
			}
			try {
				// On IOException, the request fails instead of sending a partial body.
				mHttpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				TUtil.printWarning("IOException writing to ByteArrayOutputStream");
				throw new AuthFailureError( "IOException writing multipart body", e );
			}

			// Logs the body after decoding it with the platform default charset.
			TUtil.printMessage( "bodyString is :" + new String( bos.toByteArray() ) );
		}
		TUtil.printMessage("getBody(): END ---");
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		if ( mHttpEntity == null ) {
			if ( mMultipartRequestParams == null ) {
				// With no multipart params, this falls back to the form-urlencoded type with the
				// request charset.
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

		// These are set after the base merge, so they replace any Connection or Charset value the
		// caller supplied. Charset carries the same encoding as the base content type, for example
		// "UTF-8".
		headersMap.put( "Connection", "Keep-Alive" );
		headersMap.put( "Charset", getParamsEncoding() );
		return headersMap;
	}

	@Override
	public Response<T> parseNetworkResponse( NetworkResponse response ) {
		try {
			// Decoded as UTF-8 whatever the response headers say, then logged as the raw reply. A
			// JSON syntax error becomes a ParseError for the error listener.
			String json = new String( response.data, "UTF-8" );
			TUtil.printMessage(">>> parsed: " + json );
			return Response.success( mGson.fromJson( json, mClazz ),HttpHeaderParser.parseCacheHeaders( response ) );
		} 
		catch ( UnsupportedEncodingException e ) {
			TUtil.printException( e );
			return Response.error( new ParseError(e) );
		}
		catch ( JsonSyntaxException e ) {
			TUtil.printException( e );
			return Response.error( new ParseError(e) );
		}
	}	
}
