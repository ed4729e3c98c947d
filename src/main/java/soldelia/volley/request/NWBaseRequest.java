/*
 * Extends Volley's Request with headers, parameters and a parameter charset supplied by the
 * caller, which default to empty maps and UTF-8. The constructor fixes the charset, builds the
 * form-urlencoded content type from it and installs a 3000 ms retry policy. When sending, Volley
 * reads getHeaders, getParams, getParamsEncoding and getBodyContentType, and each of them merges
 * or returns the values set at construction. For GET requests getUrl encodes the parameters into
 * the query string. For any other method the URL is returned unchanged, and the parameters reach
 * the server through Volley's body encoding of getParams.
 */
package soldelia.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import soldelia.volley.util.TUtil;

/**
 * A Google Volley library default request object that uses URLEncoder to encode
 * QueryString and POST param..Also added "Content-Type" parameter
 */
public abstract class NWBaseRequest<T> extends Request<T> 
{
	/**
	 * Set once in the constructor, where a null argument becomes "UTF-8". It is used both as the
	 * URLEncoder charset in getUrl and inside the content type string.
	 */
	private final String DEFAULT_PARAMS_ENCODING;
	private final String PROTOCOL_CONTENT_TYPE;
	
	/** Default retry policy for requests. */
	private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
	
	/** Default request priority. */
	private Priority mPriority = Priority.NORMAL;

    /**
     * Map of request parameters
     */
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    
    public NWBaseRequest(int method, String url, String pRequestContentEncoding, Map<String, String> headersMap, Map<String, String> params, Response.ErrorListener listener) {
        super(method, url, listener);
        // The caller's maps are kept by reference, not copied, so later changes to them show up
        // when headers and params are read at send time.
        mParams = params != null ? params : new HashMap<String, String>();
        mHeaders = headersMap != null ? headersMap : new HashMap<String, String>();
        
        if ( pRequestContentEncoding != null ){
        	DEFAULT_PARAMS_ENCODING = pRequestContentEncoding;
        }else{
        	DEFAULT_PARAMS_ENCODING = "UTF-8";
        }
        
        // For example, an encoding of "ISO-8859-1" gives "application/x-www-form-urlencoded;
        // charset=ISO-8859-1".
        PROTOCOL_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
        
        // This policy has a 3000 ms initial timeout, up to 3 retries and a backoff multiplier of
        // 1.0. Volley consults the policy passed to setRetryPolicy, so storing it only in the
        // private field would change nothing.
        mRetryPolicy = new DefaultRetryPolicy( 3000, 3, 1.0F );
        setRetryPolicy( mRetryPolicy );
    }
    
    @Override
    public String getBodyContentType() {
    	return PROTOCOL_CONTENT_TYPE;
    }

	@Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headersMap = super.getHeaders();

        // Volley's default headers are an immutable empty map, so putAll on it would throw. A
        // fresh HashMap is used instead, and the caller's headers then overwrite any entries with
        // the same name.
        if (headersMap == null || headersMap.equals(Collections.emptyMap())) {
        	headersMap = new HashMap<String, String>();
        }
        
        headersMap.putAll( mHeaders );

        return headersMap;
    }
    
    /**
     * Returns a Map of parameters to be used for a POST or PUT request.  Can throw 
     * {@link AuthFailureError} as authentication may be required to provide these values.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        
        // Volley's default params are null, and an immutable empty map cannot take putAll, so a
        // new HashMap is created here.
        if (params == null || params.equals(Collections.emptyMap())) {
        	params = new HashMap<String, String>();
        }
        
        params.putAll( mParams );
        return params;
    }
    
    /**
     * Returns which character encoding to use.
     */
    @Override
    public String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }
    
    @Override
    public Priority getPriority() {
        return mPriority;
    }
    
   /**
    * Override the origin method of Request.java.
    * Returns the URL string without "?" at the end of URL.
    */
   @Override
   public String getUrl() {
   	
	    String paramsEncoding = getParamsEncoding();
		final String bodyEncode = TUtil.Null2Str(paramsEncoding);		
   		final String url = super.getUrl();
   		
        int method = getMethod();
        if ( method == Method.GET ){
            final StringBuilder encodedParams = new StringBuilder(url);
            // Iterates mParams directly, so entries added by a subclass's getParams override do
            // not appear in the query string.
            Iterator<Map.Entry<String, String>> iter = mParams.entrySet().iterator();
            
            boolean bUrlContainQuestionMark = url.contains("?");
            while (iter.hasNext()) {
            	Map.Entry<String, String> entry = iter.next();
                final String key = TUtil.Null2Str(entry.getKey());
                
                String encodedString = key;
				try {
					encodedString = URLEncoder.encode( key, bodyEncode );
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// If the charset is unsupported, the raw key is appended unencoded, and the
					// value below gets the same treatment.
					encodedString = entry.getKey(); 
				}
                                
                final String value = TUtil.Null2Str(entry.getValue());
                
                String encodedValue = value;
                try{
                	encodedValue = URLEncoder.encode( value, bodyEncode );
                }catch( UnsupportedEncodingException e ){
                	e.printStackTrace();
                	encodedValue = entry.getValue();
                }
                
                if ( !bUrlContainQuestionMark ){
                	encodedParams.append( "?" + encodedString + "=" + encodedValue );
                	bUrlContainQuestionMark = true;
                }else{
                	encodedParams.append( "&" + encodedString + "=" + encodedValue );
                }
                
            }
            
            return encodedParams.toString();
        }else{
   		    return url;
        }
   } 
   
   public void setPriority(Priority pPriority) {
       mPriority = pPriority; 
   }    

}
