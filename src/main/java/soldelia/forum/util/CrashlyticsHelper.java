package soldelia.forum.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.dto.TMember;

/**
 * 以 Crashlytics套件記錄帳號資訊
 */
public class CrashlyticsHelper {

    /**
     * Set only by init(). Every other method dereferences it, so init() must run before any of
     * them.
     */
    static FirebaseCrashlytics _Crashlytics;

    public static void init(@NonNull Context context) {
        FirebaseApp.initializeApp(context);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        _Crashlytics = FirebaseCrashlytics.getInstance();
        _Crashlytics.setCrashlyticsCollectionEnabled(true);
    }

    /**
     * Logs a message that can be viewed in the "BREADCRUMBS" section of Crashlytics.
     *
     * @param msg the message to log
     */
    public static void logApi(String msg) {
        if (!TUtil.isEmpty(msg)) _Crashlytics.log("[API] " + msg);
    }


    /**
     * Logs a message that can be viewed in the "BREADCRUMBS" section of Crashlytics.
     *
     * @param method the http method
     * @param url  the url for the current request
     * @param responseCode the http code returned from the server
     * @param cookieLen check the cookie is exists
     */
    public static void logApiFail(String url, String method, int responseCode, int cookieLen,  String CfRayId, String errorMsg) {
        // An empty url logs nothing at all.
        if (!TUtil.isEmpty(url)) {
            String msg = "[API_FAIL]" +
                    "[errorMsg: " + errorMsg + "]" +
                    "[method: " + method + "]" +
                    "[responseCode: " + responseCode + "]" +
                    "[cookieLen: " + cookieLen + "]" +
                    "[CfRayId: " + CfRayId + "]" +
                    ", URL:>" + url;
            // HEAD failures never reach Crashlytics or the error log. They are printed locally
            // only while debugging.
            if ("HEAD".equals(method)) {
                if (TUtil.isDebugging())
                    Log.w("CrashlyticsHelper", "logApiFail() Ignore Action! -> " + msg);
                return;
            }
            _Crashlytics.log(msg);
            TUtil.logError("CrashlyticsHelper", "logApiFail() -> "+msg);
        }
    }

    /**
     * Records the device uuid as a custom key.
     */
    public static void logAppStart(String uuid) {
        _Crashlytics.setCustomKey("uuid", TUtil.Null2Str(uuid));
    }

    /**
     * Error report crash log
     */
    public static void logError(String tag, String msg) {
        if (!TUtil.isEmpty(tag) && !TUtil.isEmpty(msg)) {
            _Crashlytics.log("[ERROR][" + tag + "] " + msg);
            // A new Exception carrying the tag captures the caller's stack alongside the
            // breadcrumb.
            TUtil.printThrowable(new Exception(tag));
        }
    }

    /**
     * Records a non-fatal exception in Crashlytics.
     */
    public static void logException(Throwable throwable) {
        // Publish to Crashlytics "Non-fatals" panel
        _Crashlytics.recordException(throwable);
    }

    public static void logGA(String action, String label) {
        // An empty action or label leaves the previously stored key unchanged.
        if (!TUtil.isEmpty(action))
            _Crashlytics.setCustomKey("lastGAAction", TUtil.Null2Str(action));
        if (!TUtil.isEmpty(label))
            _Crashlytics.setCustomKey("lastGAScreen", TUtil.Null2Str(label));
    }

    /**
     * Sets a user identifier that is associated with all subsequent reports
     * for Crashlytics.
     */
    public static void logUser(TMember member) {
        // Guests are identified by device UUID prefixed with "[G]". Email and name are set to null
        // so values from a previously logged-in member do not stay attached.
        if (member == null) {
            String uuid = NWUuidManager.getUUID(BaseApplication.getAppContext());
            uuid = "[G]" + uuid;

            _Crashlytics.setUserId(uuid);
            _Crashlytics.setCustomKey("UserEmail", null);
            _Crashlytics.setCustomKey("UserName", null);
        }
        else {
            _Crashlytics.setUserId(TUtil.Null2Str(member.getUid()));
            _Crashlytics.setCustomKey("UserEmail", TUtil.Null2Str(member.getVerifyEmail()));
            _Crashlytics.setCustomKey("UserName", TUtil.Null2Str(member.getUsername()));
        }
    }
}
