/*
 * Keeps HTTP cookies in two shared-preferences stores and moves them between URLConnection headers
 * and those stores. storeCookies saves, for each cookie name, the "name=value" pair in the short
 * store and the whole Set-Cookie line in the full store. setCookies first purges entries marked
 * "deleted" or whose full line has a past or unparseable expires attribute, then sends every
 * remaining pair as one Cookie header. getCookie and getCookieRawValue read the short store only,
 * and addCookie writes there while dropping any full line. Callers reach it through the lazily
 * built getInstance singleton; the stores are static and opened on first use.
 */
package soldelia.forum.upf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.util.TUtil;

public class NWUPFCookieManager implements Serializable {
    /**
     * Short store: cookie name mapped to its "name=value" pair, the only form ever sent or read
     * back.
     */
    private static SharedPreferences _listOfCookiesInFile;
    /**
     * Full store: cookie name mapped to the whole Set-Cookie line with its attributes, read only
     * to find the expires attribute.
     */
    private static SharedPreferences _listOfFullCookiesInFile;

    private static NWUPFCookieManager sInstance;

    /**
     * Tried in this order by datetimeParse; the first pattern that parses wins.
     */
    List<String> dateformatStrings = Arrays.asList("EEE, dd-MMM-yy HH:mm:ss z", "EEE, dd MMM yyyy HH:mm:ss z", "EEE, dd-MMM-yyyy HH:mm:ss z");

    private NWUPFCookieManager(){}

    /**
     * Removes each cookie whose value is the deleted marker or whose full line has expired, from
     * both stores. Both editors commit once after the loop. An entry with no full line can only go
     * through the marker, since isExpiredByCookieKey then finds no expires attribute.
     */
    synchronized private void clearAllDeletedCookiesInStore() {
        Collection<String> list = getCookieStore();

        if(list != null) {
            SharedPreferences.Editor editor = getListOfCookiesInFile().edit();
            SharedPreferences.Editor editor2 = getListOfFullCookiesInFile().edit();

            if(editor != null && editor2 != null) {
                for(String cookieRaw : list) {
                    if (cookieRaw != null && cookieRaw.contains("=")) {
                        // Splitting on the first '=' only keeps values that contain '=' whole,
                        // e.g. "t=a=b" gives key "t" and value "a=b".
                        String[] cookieRawAry = cookieRaw.split("=", 2);

                        if(cookieRawAry != null && cookieRawAry.length == 2) {
                            String key = cookieRawAry[0];

                            if (NWUPFCookieManager.COOKIE_DELETED.equalsIgnoreCase(cookieRawAry[1])) {
                                editor.remove(key);
                                editor2.remove(key);
                                TUtil.logError("NWUPFCookie", "clearAllDeletedCookiesInStore(DELETED) removed cookie[" + cookieRaw + "]");
                            } else {
                                //check expires=??, if time exceeds, also delete them.
                                if (isExpiredByCookieKey(key)) {
                                    editor.remove(key);
                                    editor2.remove(key);
                                    TUtil.logError("NWUPFCookie", "clearAllDeletedCookiesInStore(EXPIRES) removed cookie[" + cookieRaw + "]");
                                }
                            }
                        }
                    }
                }

                editor.commit();
                editor2.commit();
            }
        }
    }

    /**
     * Lazy singleton guarded by the class lock, so concurrent first calls still build one
     * instance.
     */
    public synchronized static NWUPFCookieManager getInstance(){
        if(sInstance == null) {
            sInstance = new NWUPFCookieManager();
        }
        return sInstance;
    }

    synchronized private SharedPreferences getListOfCookiesInFile(){
        if(_listOfCookiesInFile == null) {
            String spName = "NwUPFCookieManager";

            // Debug builds use a separate "-dev" file, so their cookies never mix with release
            // ones.
            if(TUtil.isDebugging()) {
                spName += "-dev";
            }
            _listOfCookiesInFile = BaseApplication.getAppContext().getSharedPreferences(spName,
                    Activity.MODE_MULTI_PROCESS | Activity.MODE_PRIVATE);
            TUtil.log("NWUPFCookie", "init cookies store from SP[" + spName + "]");
        }
        return _listOfCookiesInFile;
    }

    synchronized private SharedPreferences getListOfFullCookiesInFile(){
        if(_listOfFullCookiesInFile == null) {
            String spName = "NwUPFCookieManagerFull";
            if(TUtil.isDebugging()) {
                spName += "-dev";
            }
            _listOfFullCookiesInFile = BaseApplication.getAppContext().getSharedPreferences(spName,
                    Activity.MODE_MULTI_PROCESS | Activity.MODE_PRIVATE);
        }
        return _listOfFullCookiesInFile;
    }

    /**
     * Returns true only when the full line has an expires attribute that isNotExpired rejects. A
     * missing full line, no expires attribute or any exception gives false, so the cookie is kept.
     * Only the first expires attribute is read.
     */
    private boolean isExpiredByCookieKey(String key) {
        String cookieValue = null;
        String expires = null;
        boolean isExpired = false;

        try {
            if(!TextUtils.isEmpty(key)) {
                cookieValue = getListOfFullCookiesInFile().getString(key, null);

                if(cookieValue != null && cookieValue.length() > 0) {
                    String[] splits = cookieValue.split(";");
                    if(splits != null && splits.length > 0) {
                        for(String eachProfile : splits) {
                            // Trimming and lower-casing lets " Expires=" match too; the split
                            // below works on the raw segment, but the value after the first '='
                            // comes out whole.
                            if(eachProfile != null && eachProfile.trim().toLowerCase().startsWith("expires=")) {
                                String[] expSplits = eachProfile.split("=", 2);
                                if(expSplits.length > 1) {
                                    expires = expSplits[1];
                                    isExpired = !isNotExpired(expires);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            TUtil.printException(e);
        }

        if(TUtil.isDebugging()) {
            if(isExpired) {
                Log.w("NWUPFCookie", "isExpiredByCookieKey(" + key + "): expires:[" + expires + "], " + isExpired);
            }
        }

        return isExpired;
    }

    /**
     * Despite the local variable's name, returns true when the date is now or later and false when
     * it is past. A null timeStr gives true. An unparseable one gives false, so such a cookie is
     * treated as expired.
     */
    private boolean isNotExpired(String timeStr) {
        boolean isExpired = true;

        if(timeStr != null) {
            Date currentDate = new Date();
            Date parsedDate = datetimeParse(timeStr);

            if(parsedDate == null || currentDate.compareTo(parsedDate) > 0) {
                isExpired = false;
            }else{
                isExpired = true;
            }
        }

        return isExpired;
    }

    /**
     * Writes to the short store and drops any full line, so a cookie added here never expires by
     * date. The value is URL-encoded, e.g. value "x y" under key "a" is stored as "a=x+y".
     */
    synchronized public void addCookie(@NonNull String key, String value) {
        // A null key is ignored even though the parameter is annotated non-null.
        if(key == null) return;

        final SharedPreferences.Editor editor = getListOfCookiesInFile().edit();

        if(editor != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                TUtil.printException(e);
            }

            String properVal = key + "=" + value;
            editor.putString(key, properVal);
            editor.commit();
            // Without a full line, isExpiredByCookieKey finds no expires attribute, so only the
            // deleted marker or clearStore can remove this cookie.
            getListOfFullCookiesInFile().edit().remove(key).commit();

            TUtil.logError("NWUPFCookie", "addCookie[" + properVal + "]");
        }
    }

    /**
     * Empties both stores, so no cookie is sent until storeCookies or addCookie adds one.
     */
    synchronized public void clearStore() {
        getListOfCookiesInFile().edit().clear().commit();
        getListOfFullCookiesInFile().edit().clear().commit();
    }

    /**
     * US locale lets English day and month names parse whatever the device locale is. A new
     * formatter is built for each attempt. Returns null when no pattern fits.
     */
    public Date datetimeParse(String timeStr) {
        for(String format : dateformatStrings){
            try {
                return new SimpleDateFormat(format, Locale.US).parse(timeStr);
            } catch (ParseException e) {}
        }
        return null;
    }

    /**
     * Returns the URL-decoded value part, e.g. the stored "a=x+y" gives "x y" for key "a". A
     * malformed escape leaves the raw, undecoded value.
     */
    synchronized public String getCookie(String key) {
        String result = getCookieRawValue(key);

        try {
            if(result != null) {
                result = URLDecoder.decode(result, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            TUtil.printException(e);
        }

        return result;
    }

    /**
     * Scans the short-store values instead of looking up the key, matching the exact,
     * case-sensitive name before the first '='. Returns the text after it, which may be "" or the
     * deleted marker, or null when no name matches.
     */
    synchronized public String getCookieRawValue(String key) {
        String result = null;
        Collection<String> list = getCookieStore();

        if(list != null) {
            for(String cookieRaw : list) {
                if(cookieRaw != null && cookieRaw.trim().contains("=")) {
                    String[] cookieRawAry = cookieRaw.split("=", 2);

                    if(cookieRawAry != null && cookieRawAry.length == 2) {
                        String keyInArray = cookieRawAry[0];
                        if(keyInArray != null && keyInArray.equals(key)) {
                            result = cookieRawAry[1];
                            break;
                        }
                    }else if(cookieRawAry != null && cookieRawAry.length > 0) {
                        String keyInArray = cookieRawAry[0];
                        if(keyInArray != null && keyInArray.equals(key)) {
                            result = cookieRawAry[0];
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    synchronized public Collection<String> getCookieStore() {
        Map<String,String> list = (Map<String,String>)getListOfCookiesInFile().getAll();
        return list.values();
    }

    synchronized public void setCookies(URLConnection connection) throws IOException {
        // Purging first keeps deleted and expired cookies out of the request.
        clearAllDeletedCookiesInStore();   //Remove all deleted cookies before set to connection.

        StringBuilder cookieHeaders = new StringBuilder();
        Iterator<String> it = getCookieStore().iterator();

        while (it.hasNext()) {
            // Each pair is followed by "; ", e.g. "a=1; b=2; "; an empty store still sets an empty
            // Cookie header.
            cookieHeaders.append(it.next()).append("; ");
        }

        connection.setRequestProperty("Cookie", cookieHeaders.toString());
    }

    /**
     * For "nwtc=v1; path=/", the short store gets "nwtc=v1" and the full store the whole line. A
     * first segment without '=' removes that name from both stores. Both commits run even when the
     * header is absent.
     */
    synchronized public void storeCookies(URLConnection connection) throws IOException {
        final Map<String, List<String>> headerFields = connection.getHeaderFields();
        final SharedPreferences.Editor editor = getListOfCookiesInFile().edit();
        final SharedPreferences.Editor editor2 = getListOfFullCookiesInFile().edit();

        // The lookup uses the exact key "Set-Cookie".
        if (headerFields.containsKey("Set-Cookie")) {
            for (String cookie : headerFields.get("Set-Cookie")) {
                String[] cookieAry = cookie.split(";");
                String[] keyVal = cookieAry[0].split("=", 2);
                String key = keyVal[0];

                if(keyVal.length > 1) {
                    editor.putString(key, cookieAry[0]);    //val ex. nwtc=v1
                    editor2.putString(key, cookie);
                }else{
                    editor.remove(key);
                    editor2.remove(key);
                }
            }
        }
        editor.commit();
        editor2.commit();
    }

    @Override
    public String toString() {
        // Lists only the short-store pairs, not the full lines.
        return getListOfCookiesInFile().getAll().values().toString();
    }

    // UPF
    public static final String COOKIE_DELETED = "deleted";
}
