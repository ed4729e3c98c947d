/*
 * Keeps HTTP cookies in two persistent maps keyed by cookie name: one holds only "name=value", the
 * other holds the whole Set-Cookie text with its attributes. storeCookies fills both from
 * responses of hosts ending in the hard-coded domain suffix. setCookies purges deleted and expired
 * entries, then sends what is left as one Cookie header. The getters read values from the first
 * map, while expiry is judged from the expires attribute in the second. Mutating methods load both
 * maps, edit the copies and write them back through DataStoreManager, holding the instance lock
 * while they do.
 */
package soldelia.forum.comm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.datastore.DataStorePrefKey;

/**
 * Serializable, but it holds no cookie data itself; every read goes back to the persisted maps, so
 * two instances see the same cookies.
 */
public class CookieManager implements Serializable {
    public static final String   COOKIE_DELETED          = "deleted";
    public static final String   COOKIE_NAME_DFP_SEG_IDS = "dfp_seg_ids";

    /**
     * Lazily created by getInstance; the constructor is still public, and each construction runs
     * the dfp_seg_ids cleanup again.
     */
    private static CookieManager instance = null;

    /**
     * Tried in this order by datetimeParse: two-digit year with dashes, four-digit year with
     * spaces, then four-digit year with dashes.
     */
    List<String> dateformatStrings = Arrays.asList("EEE, dd-MMM-yy HH:mm:ss z","EEE, dd MMM yyyy HH:mm:ss z",
        "EEE, dd-MMM-yyyy HH:mm:ss z");

    public CookieManager() {
        adhocFix_removeCookieDfpSegIdsIfApplicable();
    }

    /**
     * Drops dfp_seg_ids from the name=value map whenever the expires map has no entry for it, then
     * saves that map; the expires map is not written here.
     */
    private synchronized void adhocFix_removeCookieDfpSegIdsIfApplicable() {
        try {
            if (!getMemberCookieWithExpires().containsKey(COOKIE_NAME_DFP_SEG_IDS)) {
                HashMap<String, String> memberCookies = getMemberCookie();
                memberCookies.remove(COOKIE_NAME_DFP_SEG_IDS);
                DataStoreManager.setMemberCookies(memberCookies);
                Log.w("Cookie", "adhocFix_removeCookieDfpSegIdsIfApplicable() done");
            }
        } catch (Exception e) {
            // Any failure while loading or saving is only logged, so construction never throws
            // from here.
            TUtil.printException(e);
        }
    }

    /**
     * Static synchronized, so concurrent first calls lock on the class and only one instance is
     * created.
     */
    public synchronized static CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    //region using the DataStoreManager instead of Android default SharedPreferences

    private static HashMap<String, String> getMemberCookie() {
        // Once DataStoreManager is initialised, it alone is the source and the legacy fallbacks
        // below are skipped.
        if (DataStoreManager.getInited()) {
            return DataStoreManager.getMemberCookies();
        }

        Context context = BaseApplication.getAppContext();
        HashMap<String, String> result;
        String memberCookieStr = PrefUtil.getString(context, DataStorePrefKey.MemberCookie.getValue());
        // Gson reads into a raw HashMap, so the entries are whatever the stored JSON held.
        result = GsonHelper.getGson().fromJson(memberCookieStr, HashMap.class);
        if ((result == null || result.isEmpty())) {
            // Only used when the JSON is missing or empty: falls back to every entry of the legacy
            // "CookieManager" preferences file.
            result = (HashMap<String, String>) BaseApplication.getAppContext().getSharedPreferences("CookieManager", Context.MODE_MULTI_PROCESS).getAll();

        }
        // Callers edit the returned map without a null check, so an empty map stands in for
        // nothing stored.
        if (result == null) {
            result = new HashMap<>();
        }
        return result;
    }

    /**
     * Same lookup order as getMemberCookie, but reads the map of full Set-Cookie strings, with the
     * legacy file "CookieManagerFull" as the last fallback.
     */
    private static HashMap<String, String> getMemberCookieWithExpires() {
        if (DataStoreManager.getInited()) {
            return DataStoreManager.getMemberCookiesWithExpires();
        }

        Context context = BaseApplication.getAppContext();
        HashMap<String, String> result;
        String memberCookieWithExpiresStr = PrefUtil.getString(context, DataStorePrefKey.MemberCookieWithExpires.getValue());
        result = GsonHelper.getGson().fromJson(memberCookieWithExpiresStr, HashMap.class);
        if ((result == null || result.isEmpty())) {
            result = (HashMap<String, String>) BaseApplication.getAppContext().getSharedPreferences("CookieManagerFull", Context.MODE_MULTI_PROCESS).getAll();

        }
        if (result == null) {
            result = new HashMap<>();
        }
        return result;
    }

    /**
     * Returns true only when the stored Set-Cookie text for this name has an expires attribute
     * whose date is past or cannot be parsed; a missing name, an empty name or an exception gives
     * false.
     */
    private synchronized boolean isExpiredByCookieKey(String cookieKeyForCheckExpires) {
        boolean result = false;
        String expiresValue = null;
        try {
            if (!TextUtils.isEmpty(cookieKeyForCheckExpires)) {
                String cookieWithExpire = getMemberCookieWithExpires().get(cookieKeyForCheckExpires);
                if (cookieWithExpire != null) {
                    // Example: "sid=abc; expires=<date>; path=/" splits into "sid=abc", "
                    // expires=<date>" and " path=/"; the second matches because of trim() and
                    // toLowerCase().
                    String[] cookieWithEArr = cookieWithExpire.split(";");
                    for (String eachKV : cookieWithEArr) {
                        if (eachKV != null && eachKV.trim().toLowerCase().startsWith("expires=")) { // expires exists, see if expired or not
                            // Limit 2 keeps any '=' inside the date value; the value keeps no
                            // leading space because the prefix check already trimmed that segment.
                            String[] expiresStr = eachKV.split("=", 2);
                            if (expiresStr.length > 1) {
                                expiresValue = expiresStr[1];
                                boolean isNotExpired = isNotExpired(expiresValue);
                                result = !isNotExpired;
                            }
                            // Only the first expires attribute counts; later segments are not
                            // examined.
                            break;
                        }
                        // else expires doesn't exist, it's a session cookie - regard as NOT-EXPIRED.
                    }
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

        if (TUtil.isDebugging() && result) {
            Log.w("Cookie", "isExpiredByCookieKey(" + cookieKeyForCheckExpires + "): expires:[" + expiresValue + "], " + result);
        }
        return result;
    }

    /**
     * A null value means no expires attribute, so the cookie counts as live.
     */
    private boolean isNotExpired(String expiresValue) {
        boolean isNotExpired = true;
        if (expiresValue != null) {
            Date now = new Date();
            Date cookieExpires = datetimeParse(expiresValue);
            if (cookieExpires != null) {
                // A cookie is expired only once the present moment is strictly after its expiry;
                // an exactly equal time still counts as live.
                if (now.compareTo(cookieExpires) > 0) {
                    isNotExpired = false;
                }
            } else {
                isNotExpired = false; // date invalid - regard cookie as EXPIRED
            }
        }
        return isNotExpired;
    }


    //endregion

    public synchronized void clearAllDeletedCookiesInStore() {
        // Both maps are loaded once and edited in memory, so every removal below is saved together
        // by the two writes at the end.
        HashMap<String, String> memberCookies = getMemberCookie();
        HashMap<String, String> memberCookiesWithExpires = getMemberCookieWithExpires();
        // Walks the "name=value" strings; splitting on the first '=' gives back the map key.
        for (String aC : getCookieStore()) {
            if (aC != null && aC.contains("=")) {
                String[] aCOrg = aC.split("=", 2);
                if (aCOrg.length == 2) {
                    String cookieKey = aCOrg[0];
                    String cookieVal = aCOrg[1];
                    // remove DELETED
                    if (COOKIE_DELETED.equalsIgnoreCase(cookieVal)) {
                        memberCookies.remove(cookieKey);
                        memberCookiesWithExpires.remove(cookieKey);
                        TUtil.logError("Cookie", "clearAllDeletedCookiesInStore(DELETED) removed cookie[" + aC + "]");
                    }
                    //  remove EXPIRED
                    else if (isExpiredByCookieKey(cookieKey)) {
                        memberCookies.remove(cookieKey);
                        memberCookiesWithExpires.remove(cookieKey);
                        TUtil.logError("Cookie", "clearAllDeletedCookiesInStore(EXPIRES) removed cookie[" + aC + "]");
                    }
                }
            }
        }
        DataStoreManager.setMemberCookies(memberCookies);
        DataStoreManager.setMemberCookiesWithExpires(memberCookiesWithExpires);
    }

    /**
     * Removes the six fixed member and session cookie names from both maps; other cookies stay.
     */
    public synchronized void clearMemberCookieInStore() {
        // remove the member COOKIE
        HashMap<String, String> memberCookie = getMemberCookie();
        memberCookie.remove("cdb_sid");
        memberCookie.remove("cdb_msid");
        memberCookie.remove("cdb_auth");
        memberCookie.remove("cdb_visitedfid");
        memberCookie.remove("onlinedetail");
        memberCookie.remove("nwu");
        DataStoreManager.setMemberCookies(memberCookie);

        // remove the member COOKIE's expires content
        HashMap<String, String> memberCookieWithExpires = getMemberCookieWithExpires();
        memberCookieWithExpires.remove("cdb_sid");
        memberCookieWithExpires.remove("cdb_msid");
        memberCookieWithExpires.remove("cdb_auth");
        memberCookieWithExpires.remove("cdb_visitedfid");
        memberCookieWithExpires.remove("onlinedetail");
        memberCookieWithExpires.remove("nwu");
        DataStoreManager.setMemberCookiesWithExpires(memberCookieWithExpires);
    }

    /**
     * Returns the result of the first format that parses, with Locale.US so English day and month
     * names parse on any device locale; returns null when none parse.
     */
    public Date datetimeParse(String string) {
        Date result = null;
        for (String dateformat: dateformatStrings) {
            try {
                result = new SimpleDateFormat(dateformat, Locale.US).parse(string);
                break;
            } catch (ParseException e) {
                // try the next format
            }
        }
        return result;
    }

    /**
     * Hands each stored "name=value" string to the WebView cookie manager under the same domain
     * suffix used for HTTP requests.
     */
    public void formatAppCookiesAndSetInAndroidCookieManager() {
        android.webkit.CookieManager webkitCookieManager = android.webkit.CookieManager.getInstance();
        Collection<String> appCookies = getCookieStore();
        for (String aC: appCookies) {
            webkitCookieManager.setCookie(".uwants.com", aC);
        }
    }

    public String getAuthCookieUid() { return getCookie("nwu"); }

    /**
     (NOTE) This Method call "URLDecoder.decode(value)" to decode input (encoded)
     e.g:
     input value: Replay%25
     return value: Replay%

     If this Method return data is used for call API that value must encode,
     MUST put the raw data <code>getCookieRawValue()</code> to APIs.
     */
    public synchronized String getCookie(String cookieName) {
        // The raw value is everything after the first '='; null when the name is absent.
        String cookieStr = getCookieRawValue(cookieName);
        if (cookieStr != null) {
            // From API 33 the Charset overload is used; older releases use the one-argument
            // decode, which relies on the platform default charset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                // Use UTF-8 charset as a URL-decoding scheme to decode the URL.
                cookieStr = URLDecoder.decode(cookieStr, StandardCharsets.UTF_8);
            } else {
                cookieStr = URLDecoder.decode(cookieStr);
            }
        }
        // the cookie value itself is not logged, it may hold credentials
        TUtil.printMessage("Cookie", "getCookie(" + cookieName + "): " + (cookieStr != null ? "found" : "null"));
        // Null when absent; otherwise the decoded value, so "deleted" checks elsewhere compare
        // decoded text.
        return cookieStr;
    }

    /**
     This method not decode input data, just return raw data.
     <code>getCookieRawValue()</code> should be used for call APIs or service that raw data must passed (e.g: submit reply),
     Other cases must call <code>getCookie()</code>.
     */
    public synchronized String getCookieRawValue(String cookieName)
    {

        // A fresh snapshot of the values, so concurrent writes to the store cannot change this
        // loop.
        Collection<String> cookieStore = getCookieStore();
        String cookieStr = null;
        if (cookieStore != null) {
            try {
                for (String aC : cookieStore) {
                    // Entries without '=' are skipped entirely.
                    if (aC != null && aC.trim().contains("=")) {  // has "=" split using it
                        // Limit 2 splits on the first '=' only: "a=b=c" gives the key "a" and the
                        // value "b=c".
                        String[] aCArr = aC.split("=", 2);
                        if (aCArr != null && aCArr.length == 2) {
                            String cookieKeyName = aCArr[0];
                            // The key is compared exactly, so names are case-sensitive.
                            if (cookieKeyName != null && cookieKeyName.equals(cookieName)) {
                                cookieStr = aCArr[1];
                                break;
                            }
                        } else if (aCArr != null && aCArr.length > 0) { // has NO value part, using the same string
                            String cookieKeyName = aCArr[0];
                            if (cookieKeyName != null && cookieKeyName.equals(cookieName)) {
                                cookieStr = aCArr[0];
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while scanning is only logged and the result stays null.
                TUtil.printException(e);
            }
        }
        return cookieStr;
    }

    public synchronized Collection<String> getCookieStore()
    {
        // Copies the map, so the returned values view is not tied to the stored map; HashMap gives
        // no order, so cookies come out in no fixed order.
        return new HashMap<String, String>(getMemberCookie()).values();
    }

    public synchronized String getCookieStr()
    {
        // Example: "a=1" and "b=2" give "a=1; b=2; " with a trailing separator, length 10; an
        // empty store gives "".
        StringBuilder sb = new StringBuilder();
        Collection<String> cookies = getCookieStore();
        for (String cookie : cookies) {
            sb.append(cookie);
            sb.append("; ");
        }
        return sb.toString();
    }

    /**
     * True only when cdb_auth is present, not "deleted", and its expires date has passed or cannot
     * be parsed.
     */
    public boolean hasAuthCookieAndExpired() {
        return isAuthCookieExists() && isAuthCookieExpired();
    }

    /**
     * A null or "deleted" value means absent; a cookie without an expires attribute still counts
     * as present.
     */
    public boolean isAuthCookieExists() {  // assume if not delete regard as exists
        String authValue = getCookie("cdb_auth");
        return (authValue != null && !COOKIE_DELETED.equalsIgnoreCase(authValue));
    }

    public boolean isAuthCookieExpired() {
        return isExpiredByCookieKey("cdb_auth");
    }

    /**
     * True when cdb_auth is missing, deleted or expired, which covers every case where
     * hasAuthCookieAndExpired is false as well as the cases where it is true.
     */
    public boolean isAuthCookieInvalid() {
        return !isAuthCookieExists() || isAuthCookieExpired();
    }

    /**
     * put in all COOKIEs to HTTP Request
     * @param aURLConnection the connection whom COOKIEs put in.
     * @return length of the cookie string set, or -1 if the host does not match
     * @throws IOException
     */
    public synchronized int setCookies(URLConnection aURLConnection) throws IOException {
        int cookieLength = -1;
        // Only hosts ending in the suffix get cookies, so other hosts never receive the Cookie
        // header and the method returns -1.
        String url = aURLConnection.getURL().getHost();

        // set cookies
        if (url.endsWith(".uwants.com")) {
            // Purging first keeps deleted and expired cookies out of the header built just after.
            clearAllDeletedCookiesInStore();
            String cookieStr = getCookieStr();
            cookieLength = cookieStr.length();
            aURLConnection.setRequestProperty("Cookie", cookieStr);
        }
        return cookieLength;
    }

    /**
     * store all COOKIEs into the DataStore
     * @param aURLConnection the response <code>URLConnection</code> object
     */
    public synchronized void storeCookies(URLConnection aURLConnection)
    {
        // Both maps are loaded before the host check and saved at the end even when the host does
        // not match, which then writes back unchanged maps.
        HashMap<String, String> memberCookies = getMemberCookie();
        HashMap<String, String> memberCookiesWithExpires = getMemberCookieWithExpires();

        String url = aURLConnection.getURL().getHost();
        Map<String, List<String>> headers = aURLConnection.getHeaderFields();
        // The lookup uses the exact key "Set-Cookie"; a response without that key changes nothing.
        if (url.endsWith(".uwants.com") && headers.containsKey("Set-Cookie")) {
            List<String> cookies = headers.get("Set-Cookie");
            for (String aC : cookies)
            {
                String originCookie = aC;
                String aCArr[] = aC.split(";");
                aC = aCArr[0]; // e.g. key=value of "key=value; expires=...; path=/; domain=...; httponly"
                // Limit 2 keeps '=' inside the value, so "t=x=y" stores the key "t" with "t=x=y".
                String cookieKeyAndValueArr[] = aC.split("=", 2);
                String cookieKey = cookieKeyAndValueArr[0];
                // A later header with the same name replaces the earlier entry in both maps, so
                // the last one wins.
                if (cookieKeyAndValueArr.length > 1) { // has Cookie Key and Value
                    memberCookies.put(cookieKey, aC);
                    memberCookiesWithExpires.put(cookieKey, originCookie);
                } else { // NO Cookie Key and value
                    memberCookies.remove(cookieKey);
                    memberCookiesWithExpires.remove(cookieKey);
                }
            }
        }
        // Written after every header is handled, so one call saves both maps once.
        DataStoreManager.setMemberCookies(memberCookies);
        DataStoreManager.setMemberCookiesWithExpires(memberCookiesWithExpires);
    }

}
