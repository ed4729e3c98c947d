/*
 * Static Android helpers with no instance state: null and empty string checks, dp-to-pixel and
 * tablet checks, re-decoding mis-read text, reading an asset into a string, and walking a view
 * tree. disableWebViewHwAcc uses findAllWebViews to collect every WebView under a root, then
 * switches each one to a software layer.
 */
package soldelia.ad.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TUtil {
	private static boolean isDebug = true;
	
	public static void log(String tag, String msg) {
		if(isDebug) {
			null2Str(msg);
		}
	}
	
	public static String null2Str(String msg) {
		return (msg != null)? msg : "";
	}
	
	/**
	 * Disables hardware acceleration on every WebView found in the view tree
	 * by switching them to software layers.
	 */
	public static void disableWebViewHwAcc(View view) {
		// A root that is itself a WebView is included, and a null root gives an empty list, so
		// nothing is changed.
		List<WebView> wvList = TUtil.findAllWebViews(view);
		for(WebView wv: wvList) {
			ViewCompat.setLayerType(wv, ViewCompat.LAYER_TYPE_SOFTWARE, null);
		}	
	}
	
	public static float dp2px(Context ctx, int dp) {
		// Scales by display density, e.g. 16 dp at density 2.0 gives 32.0 px, unrounded.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
	}
	
	/**
	 * Transform the character code of the string into Unicode from (ISO-8859-1 ==> utf-8)
	 */
	public static String fixEncodingUnicode(String str) {
		String result = "";
		try {
			// Turns each char back into its Latin-1 byte and decodes those bytes as UTF-8, so a
			// multi-byte sequence read as several chars becomes one char; a null str throws
			// NullPointerException.
			result = new String(str.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Also unescapes HTML entities and drops tags; if decoding failed, result is still empty.
		String decodeValue = Html.fromHtml(result).toString();
		return decodeValue;
	}
	
	public static boolean isTablet(Context context) {
		boolean isPad = false;
		int swdp = context.getResources().getConfiguration().smallestScreenWidthDp;
		// Smallest width ignores rotation: 411 dp gives false, 600 dp gives true.
		if(swdp >= 450)
			isPad = true;
		return isPad;
	}

	/**
	 * Find all webviews from the view tree
	 */
	public static List<WebView> findAllWebViews(View view) {
		ArrayList<WebView> list = new ArrayList<WebView>();
		if(view == null)
			return list;

		// WebView is itself a ViewGroup, so its children are searched too, in depth-first order.
		if(view instanceof WebView) {
			list.add((WebView)view);
		}
		if(view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;
			int count = vg.getChildCount();
			for(int i=0; i<count; i++) {
				View child = vg.getChildAt(i);
				list.addAll(findAllWebViews(child));
			}
		}
		return list;
	}
	
	public static boolean isNullOrEmpty(String text) {
		boolean flag = false;
		if(text == null || text.length() == 0) {
			flag = true;
		}		
		return flag;
	}
		
	/**
	 * Lines are joined without line breaks; returns null if the asset manager is null or opening
	 * or reading fails.
	 */
	public static String getStringFromAssets(Context ctx, String fileName) {
	    StringBuffer sbuf = null;
	    AssetManager am = ctx.getAssets();
	    if(am!=null) {
	        InputStream is = null;
	        try {
				is = am.open(fileName);
			
		        InputStreamReader isr = new InputStreamReader(is);
		        BufferedReader reader = new BufferedReader(isr);
		        sbuf = new StringBuffer();
		        String mLine = "";
		
		        while ((mLine = reader.readLine()) != null) {
		            sbuf.append(mLine);
		        }	        
	        
		        isr.close();
		        reader.close();
	
	        }catch(Exception io) {
	        	io.printStackTrace();
	        	return null;
	        }catch(Error err) {
	        	err.printStackTrace();
	        	return null;
	        }finally {
	        	if(is != null) {
	        		try {
	        			is.close();
	        		}catch(Exception ex) {
	        			ex.printStackTrace();
	        		}catch(Error err) {
	        			err.printStackTrace();
	        		}
	        	}
	        }
	    }
	    return sbuf != null? sbuf.toString() : null;
	}

}
