/*
 * Offers null, empty and blank checks for strings, with default substitutions for missing values.
 * It also caches the device's web user-agent string in a static field, so the lookup runs only
 * until a non-empty value has been stored.
 */
package soldelia.volley.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Hashtable;
import java.util.Map;

public class TUtil {

    /**
     * Starts empty. initUserAgentString fills it only while it is null or empty, so later calls
     * reuse the first value found.
     */
    private static String sUserAgentString = "";

    public static boolean isNull(final String pString) {
        return pString == null;
    }

    public static boolean isNotNull(final String pString) {
        return !isNull(pString);
    }

    public static boolean isEmpty(final String pString) {
        return pString == null || pString.length() == 0;
    }

    public static boolean isNotEmpty(final String pString) {
        return !isEmpty(pString);
    }

    public static boolean isNotNullAndisNotEmpty(final String pString) {
        // The trim makes whitespace-only input count as empty: "  " gives false and " a " gives
        // true. The null check must run first, because trim would throw on null.
        if (isNotNull(pString) && (isNotEmpty(pString.trim()))) {
            return true;
        }
        return false;
    }

    public static String NullEmpty2zero(final String pString) {
        // Example: null, "" and "   " all become "0", and "7" is returned unchanged.
        return (isNotNullAndisNotEmpty(pString)) ? pString : "0";
    }

    /**
     * If pString not Null then return.<br></br>
     * else return an empty String.
     */
    public static String Null2Str(final String pString) {
        return (isNull(pString)) ? "" : pString;
    }

    /**
     * Returns User Agent String.<br></br>
     */
    public static String getUserAgentString(final Context pCtx) {
        // With a null context no lookup happens, and the cached value is returned even if it is
        // still empty.
        if (pCtx != null) {
            initUserAgentString(pCtx);
        }
        return sUserAgentString;
    }

    @TargetApi(17)
    public static void initUserAgentString(final Context pCtx) {
        if (pCtx == null) {
            return;
        }
        if (sUserAgentString == null || sUserAgentString.length() == 0) {
            try {
                // getDefaultUserAgent needs API 17. If it throws, a temporary WebView is created
                // to read its settings' user agent and is destroyed right after, so it is not kept
                // alive.
                sUserAgentString = WebSettings.getDefaultUserAgent(pCtx);
            } catch (Exception e) {
                WebView webView = new WebView(pCtx);
                sUserAgentString = webView.getSettings().getUserAgentString();
                webView.destroy();
            }
        }
    }

    public static void printError(final Error pError) {
    }

    public static void printException(final Exception pException) {
    }

    public static void printThrowable(final Throwable pThrowable) {
    }

    public static void printMessage(final String pMsg) {
    }

    public static void printMessage(final String pTag, final String pMsg) {
    }

    public static void printHashtable(final Hashtable<String, String> pData) {
    }

    public static void printMap(final Map<String, String> pData) {
    }

    public static void printWarning(final String pMsg) {
    }
}
