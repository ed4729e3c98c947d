/*
 * Builds tracking URLs for a data-management tracking service, one for syncing a user id and one
 * for page views. Every URL starts from a base host chosen by apiEnv and carries the client id and
 * the device id from NWUuidManager.getUUID. The site-specific constants are fixed by
 * AppUtil.isDiscussApp(). getViewTrackUrl joins the page segments with an encoded separator into
 * one or two view path segments. It then appends a total-traffic segment. Both methods return null
 * instead of throwing when their input is missing.
 */
package soldelia.forum.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

public class LotameUtil {

    /**
     * Separator placed between every pair of fields inside a view segment, including inside
     * INT_TOTAL_SITE_TRAFFIC below.
     */
    public static final String COLON = "%20%3A%20";

    public static final String TRACK_URL_PROD = "https://bcp.crwdcntrl.net";
    /**
     * Static finals are evaluated once at class initialization, so the AppUtil.isDiscussApp()
     * choice made here, and in CLIENT_ID, ANDROID_DOMAIN and the namespace, stays fixed for the
     * whole process.
     */
    public static final String TRACK_URL_DEV = AppUtil.isDiscussApp()
                                                ? "https://nwdev.discuss.com.hk/apis/v3/api.php?dmp_test.gtm"
                                                : "https://utf8dev.uwants.com/apis/v3/api.php?dmp_test.gtm";

    public static final String CLIENT_ID = AppUtil.isDiscussApp()? "12782" : "12783";

    public static final String ANDROID_DOMAIN = AppUtil.isDiscussApp()? "android.discuss.com.hk" : "android.uwants.com";

    /**
     * Every view segment built below starts with this prefix, and INT_TOTAL_SITE_TRAFFIC is
     * appended as the last path segment of all four view formats.
     */
    public static final String INT_PLATFORM = "int=" + ANDROID_DOMAIN;

    public static final String INT_TOTAL_SITE_TRAFFIC =  INT_PLATFORM + COLON + "Total%20Site%20Traffic";

    public static final String NAMESPACE_FOR_ID_SYNC_UID = AppUtil.isDiscussApp()? "NDUT" : "NUUT";

    /**
     * Builds the id sync track url, or null when there is no context or no valid tpid.
     */
    public static String getIdSyncTrackUrl(Context ctx, String apiEnv, String tpid){
        if (ctx == null){
            return null;
        }

        // Rejects a null or empty tpid and the two all-zero placeholder forms; any other value
        // goes into the tpid field unchanged.
        if (TextUtils.isEmpty(tpid) || "0".equals(tpid) || "000000000".equals(tpid)){
            return null;
        }

        // Only the exact string "1" selects production; null or any other value selects the
        // development endpoint.
        String trackUrl = "1".equals(apiEnv)? TRACK_URL_PROD : TRACK_URL_DEV;

        // The namespace fills both the tp field and the middle of the seg name, and gtmcb is whole
        // Unix seconds, so 12345 ms becomes 12.
        return String.format("%1$s/5/c=%2$s/tp=%3$s/tpid=%4$s/seg=id_sync_%5$s_android/e=app/mid=%6$s/dt=GAID/?gtmcb=%7$s", trackUrl, CLIENT_ID, NAMESPACE_FOR_ID_SYNC_UID, tpid, NAMESPACE_FOR_ID_SYNC_UID, NWUuidManager.getUUID(ctx), System.currentTimeMillis()/1000);
    }

    /**
     * Generate one of 4 types of track url, depending on which segments are given.
     * 1. PageName + SubPage
     * 2. PageName + SubPage + The Sub-Page
     * 3. PageName + SubPage + Additional Info
     * 4. PageName + SubPage + Additional Info + The Sub-Page
     * @param seg1 (Page Name)
     * @param seg2 (SubPage)
     * @param seg3 (Additional Info)
     * @param seg4 (The Sub-Page)
     * @return the track url, or null if no type matches
     */
    public static String getViewTrackUrl(Context ctx, String apiEnv, String seg1, String seg2, String seg3, String seg4){
        if (ctx == null){
            return null;
        }
        // Same rule as the id sync URL: only "1" selects production.
        String trackUrl = "1".equals(apiEnv)? TRACK_URL_PROD : TRACK_URL_DEV;
        // Stays null when seg1 or seg2 is empty, because all four branches require both. With both
        // present, exactly one branch matches, since the four branches cover each empty/non-empty
        // combination of seg3 and seg4.
        String result = null;

        // Generate A "PageName + SubPage" track url
        if (!TextUtils.isEmpty(seg1) && !TextUtils.isEmpty(seg2) && TextUtils.isEmpty(seg3) && TextUtils.isEmpty(seg4)) {

            // Trace with seg1 "Home" and seg2 "Top": the segment is INT_PLATFORM, separator,
            // "View", separator, "Home", separator, "Top", followed by "/" INT_TOTAL_SITE_TRAFFIC
            // "/". rand is Math.abs of nextInt from a Random seeded with the current time.
            result = String.format("%1$s/5/e=app/dt=GAID/c=%2$s/mid=%3$s/rand=%4$s/%5$s%6$sView%7$s%8$s%9$s%10$s/%11$s/", trackUrl, CLIENT_ID, NWUuidManager.getUUID(ctx), String.valueOf(Math.abs(new Random(System.currentTimeMillis()).nextInt())), INT_PLATFORM, COLON, COLON, seg1, COLON, seg2, INT_TOTAL_SITE_TRAFFIC);

        }
        // Generate A "PageName + SubPage + The SubPage" track url
        else if (!TextUtils.isEmpty(seg1) && !TextUtils.isEmpty(seg2) && TextUtils.isEmpty(seg3) && !TextUtils.isEmpty(seg4)) {

            // Two view segments: the first is as in the basic format, and the second repeats it,
            // then adds a separator and seg4 wrapped between the encoded markers at arguments 18
            // and 20.
            result = String.format("%1$s/5/e=app/dt=GAID/c=%2$s/mid=%3$s/rand=%4$s/%5$s%6$sView%7$s%8$s%9$s%10$s/%11$s%12$sView%13$s%14$s%15$s%16$s%17$s%18$s%19$s%20$s/%21$s/"
                    , trackUrl   // 1
                    , CLIENT_ID  // 2
                    , NWUuidManager.getUUID(ctx) // 3
                    , String.valueOf(Math.abs(new Random(System.currentTimeMillis()).nextInt())) // 4
                    , INT_PLATFORM // 5
                    , COLON // 6
                    , COLON // 7
                    , seg1 // 8
                    , COLON  // 9
                    , seg2 // 10
                    , INT_PLATFORM // 11
                    , COLON // 12
                    , COLON // 13
                    , seg1 // 14
                    , COLON  // 15
                    , seg2 // 16
                    , COLON // 17
                    , "%5B%5B" // 18
                    , seg4 // 19
                    , "%5D%5D" // 20
                    , INT_TOTAL_SITE_TRAFFIC); // 21

        }
        // Generate A "PageName + SubPage + Additional Info" track url
        else if (!TextUtils.isEmpty(seg1) && !TextUtils.isEmpty(seg2) && !TextUtils.isEmpty(seg3) && TextUtils.isEmpty(seg4)) {

            // seg3 is appended after seg2 within the single view segment; there is no second
            // segment.
            result = String.format("%1$s/5/e=app/dt=GAID/c=%2$s/mid=%3$s/rand=%4$s/%5$s%6$sView%7$s%8$s%9$s%10$s%11$s%12$s/%13$s/"
                    , trackUrl // 1
                    , CLIENT_ID // 2
                    , NWUuidManager.getUUID(ctx) // 3
                    , String.valueOf(Math.abs(new Random(System.currentTimeMillis()).nextInt())) // 4
                    , INT_PLATFORM // 5
                    , COLON // 6
                    , COLON // 7
                    , seg1 // 8
                    , COLON // 9
                    , seg2 // 10
                    , COLON // 11
                    , seg3 // 12
                    , INT_TOTAL_SITE_TRAFFIC); // 13

        }
        // Generate A "PageName + SubPage + Additional Info + The SubPage" track url
        else if (!TextUtils.isEmpty(seg1) && !TextUtils.isEmpty(seg2) && !TextUtils.isEmpty(seg3) && !TextUtils.isEmpty(seg4)) {

            // Combines the two previous formats: the first segment ends with seg3, and the second
            // repeats it and appends the marked seg4.
            result = String.format("%1$s/5/e=app/dt=GAID/c=%2$s/mid=%3$s/rand=%4$s/%5$s%6$sView%7$s%8$s%9$s%10$s%11$s%12$s/%13$s%14$sView%15$s%16$s%17$s%18$s%19$s%20$s%21$s%22$s%23$s%24$s/%25$s/"
                    , trackUrl // 1
                    , CLIENT_ID // 2
                    , NWUuidManager.getUUID(ctx) // 3
                    , String.valueOf(Math.abs(new Random(System.currentTimeMillis()).nextInt())) // 4
                    , INT_PLATFORM // 5
                    , COLON // 6
                    , COLON // 7
                    , seg1 // 8
                    , COLON // 9
                    , seg2 // 10
                    , COLON // 11
                    , seg3 // 12
                    , INT_PLATFORM // 13
                    , COLON // 14
                    , COLON // 15
                    , seg1 // 16
                    , COLON // 17
                    , seg2 // 18
                    , COLON // 19
                    , seg3 // 20
                    , COLON // 21
                    , "%5B%5B" // 22
                    , seg4 // 23
                    , "%5D%5D" // 24
                    , INT_TOTAL_SITE_TRAFFIC); // 25

        }
        return result;
    }

}
