/*
 * Sends a tracking GET request whose query is built from cookies and device identifiers. log
 * gathers the values, builds the URL on getTrackingUrl's address and runs fireLogTrack on a
 * background task. fireLogTrack attaches the stored cookies through NWUPFCookieManager, retries on
 * failure and saves any Set-Cookie headers. getTrackingUrl chooses the configured release or
 * development address and falls back to built-in constants.
 */
package soldelia.forum.upf;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import soldelia.forum.comm.CookieManager;
import soldelia.forum.comm.UserAgentManager;
import soldelia.forum.dto.TTrackingUrl;
import soldelia.forum.dto.TTrackingUrlItem;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.NWAsyncTask;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.TUtil;

import unnamed.LogStringHelpers;

public class NWUPFTrackManager {

    public static final String TAG = "NWUPF";

    public static final String UPF_TRACK_URL_PATTERN = "%s?tc=%s&pr=%s&uu=%s&so=%s&eu=%s&adid=%s";
    public static final String UPF_IMG_URL_DEV = "https://tracker-staging.example/upf/icon.gif";
    public static final String UPF_IMG_URL_PROD = "https://tracker.example/upf/icon.gif";

    /**
     * Blocks the calling thread during requests and sleeps. Returns true only after an HTTP 200.
     * The retry counter grows on each failure and the loop stops once it passes 3, so there are at
     * most four attempts. Waits of retry times 5000 ms put 5, 10 and 15 seconds between them, with
     * none after the fourth.
     */
    public static boolean fireLogTrack(final Context context, String targetURL) {
        //Check input params
        if(context == null || targetURL == null || !targetURL.startsWith("http")) {
            LogStringHelpers.logErrorConcat2("\t>>> fireLogTrack() invalid input! URL:>", targetURL, TAG);
        }

        LogStringHelpers.logConcat2("Connecting to URL:>", targetURL, TAG);

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        boolean result = true;
        boolean isSuccess = false;
        int retry = 0;

        do{
            try {
                TUtil.log(TAG, "fireLogTrack() #" + retry + " call for URL:>" + targetURL);
                URL url = new URL(targetURL);
                // Drops the previous attempt's connection before opening a new one.
                if(urlConnection != null) {
                    urlConnection.disconnect();
                }
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setReadTimeout(20000);
                urlConnection.setRequestProperty("Connection", "keep-alive");
                urlConnection.setRequestProperty("User-Agent", UserAgentManager.getUserAgent());
                urlConnection.setRequestMethod("GET");

                NWUPFCookieManager.getInstance().setCookies(urlConnection);

                if("https".equalsIgnoreCase(url.getProtocol())) {
                    TUtil.log(TAG, "\t>>> HTTPS detected!");
                }

                //Connect and check the following data.
                urlConnection.connect();
                final long t1 = System.currentTimeMillis();
                TUtil.log(TAG, "\t>>> Time start La !! ");

                int responseCode = urlConnection.getResponseCode();
                TUtil.log(TAG, "\t>>> HTTP responseCode: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                    isSuccess = true;
                    result = true;
                    retry = 0;

                    TUtil.log(TAG, "\t>>> fireLogTrack() SUCCESS, URL:>" + targetURL);
                } else {
                    TUtil.logError(TAG, "\t>>> fireLogTrack() FAIL, URL:>" + targetURL);
                    result = false;
                    // A non-200 status counts as a failure, but still falls through to cookie
                    // storage and the wait below.
                    ++retry;
                }

                TUtil.log(TAG, "\t>>> Time used : " + (System.currentTimeMillis() - t1) + " ms.");
            } catch (IOException e) {
                result = false;
                ++retry;

                // On an IOException the wait happens here, and continue jumps to the loop
                // condition, skipping cookie storage.
                if(retry <= 3) {
                    final long waitFor = retry * 5000L;
                    try {
                        TUtil.logError(TAG, "\t>>> Schedule to retry calling URL:>" + targetURL
                                + " [Current retry count: #" + retry + "][next " + waitFor + " ms][Exception: "
                                + e.getMessage() + "]");
                        Thread.sleep(waitFor);   //Wait longer after each failed attempt.
                    }catch (InterruptedException e2) {}
                }
                continue;
            }

            try {
                // Runs after every response, not just successful ones, so cookies from error
                // responses are saved too; failures here are only logged.
                NWUPFCookieManager.getInstance().storeCookies(urlConnection);
            } catch (Exception e) {
                TUtil.printException(e);
            }

            if(!isSuccess && retry <= 3) {  //Failed
                final long waitFor = retry * 5000L;
                try {
                    TUtil.logError(TAG, "\t>>> Schedule to retry calling URL:>" + targetURL
                            + " [Current retry count: #" + retry + "][next " + waitFor + " ms]");
                    Thread.sleep(waitFor);   //Wait longer after each failed attempt.
                }catch (InterruptedException e2) {}
            }
        }while(!isSuccess && retry <= 3);

        if(in != null) {
            try {
                in.close();
            } catch (IOException ie1) {
                TUtil.printException(ie1);
                return result;
            }
        }

        if(urlConnection != null) {
            urlConnection.disconnect();
        }

        return result;
    }

    /**
     * Uses the unifiedProfile entry of the fetched config: its prod value in release builds, dev
     * when debugging. Falls back to the constant for the same mode when the context is null, the
     * entry is missing or AppUtil.isValidStr rejects the value.
     */
    public static String getTrackingUrl(final Context context) {
        String result = null;
        boolean isProdMode = !TUtil.isDebugging();
        if(context != null) {
            TTrackingUrl trackingUrl = ConfigCheckManager.getTrackingUrl();
            if(trackingUrl != null && trackingUrl.getUnifiedProfile() != null) {
                TTrackingUrlItem item = trackingUrl.getUnifiedProfile();
                if(isProdMode) {
                    result = item.getProd();
                } else {
                    result = item.getDev();
                }
            }
        }

        if(!AppUtil.isValidStr(result)) {
            if(isProdMode) {
                result = UPF_IMG_URL_PROD;
            } else {
                result = UPF_IMG_URL_DEV;
            }
            TUtil.logError(TAG, "getTrackingUrl() by default, tracking url:>" + result);
        } else {
            LogStringHelpers.logConcat2("getTrackingUrl() by API config, tracking url:>", result, TAG);
        }

        return result;
    }

    /**
     * Returns null for null or empty input and when the encoding exception is caught.
     */
    public static String getURLEncodedValue(String strValue) {
        String strResult = null;

        try {
            strResult = TextUtils.isEmpty(strValue) ? null : URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TUtil.printException(e);
        }

        return strResult;
    }

    /**
     * Without an application context it returns silently. The request runs on a background task,
     * and its outcome is only logged.
     */
    public static void log(Context context, String pURL) {
        if(context == null || context.getApplicationContext() == null){
            return;
        }

        final Context ctx = context.getApplicationContext();

        final String trackingUrl = getTrackingUrl(ctx);
        String nwtc = CookieManager.getInstance().getCookie("nwtc");
        String pr = (AppUtil.isUwantsApp()) ? "u" : "d";    //Todo: to be check
        String uu = NWUuidManager.getUUID(ctx);
        String adid = NWUuidManager.getUUID(ctx);
        String euRaw = CookieManager.getInstance().getCookieRawValue("ui_uid_up");
        // A missing or deleted-marker ui_uid_up becomes an empty string, so the marker itself is
        // never sent as eu.
        String eu = euRaw == null || NWUPFCookieManager.COOKIE_DELETED.equalsIgnoreCase(euRaw) ? "" : euRaw;
        final int eu_len = eu.length();

        TUtil.log(TAG, new StringBuilder().append("log init data [from: ").append(pURL)
                .append("][cookie nwtc: ").append(nwtc).append(", ui_uid_up: ").append(euRaw)
                .append("][uuid: ").append(uu).append("][adid: ").append(adid)
                .append("] >> [eu: ").append(eu).append("][length: ").append(eu_len).append("]")
                .toString());

        // Only eu is URL-encoded here; the other values are appended as they are.
        eu = TUtil.Null2Str(getURLEncodedValue(eu));

        // Example with nwtc "T", a non-uwants app, uuid "U", eu "a b" and adid "A": the query is
        // "?tc=T&pr=d&uu=U&so=a&eu=a+b&adid=A".
        final String targetURL = new StringBuilder().append(trackingUrl)
                .append("?tc=").append(nwtc)
                .append("&pr=").append(pr)
                .append("&uu=").append(uu)
                .append("&so=").append("a")
                .append("&eu=").append(eu)
                .append("&adid=").append(adid)
                .toString();

        NWAsyncTask<Void, Void, Boolean> task = new NWAsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                return fireLogTrack(ctx, targetURL);
            }

            @Override
            public void onPostExecute(Boolean isSuccess) {
                if(ctx != null) {
                    TUtil.log(TAG, "log SUCCESS: " + isSuccess);
                }
            }
        };
        task.executeInParallel(new Void[0]);
    }
}
