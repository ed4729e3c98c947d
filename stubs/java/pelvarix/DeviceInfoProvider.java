// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts an ad request would carry. Identifiers are never read here: there is no
 * advertising id, no device id and no MAC address, and ad tracking counts as limited.
 */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;

    private final Context context;
    /** No Android id is read. */
    public final String android_id = "";

    private DeviceInfoProvider(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new DeviceInfoProvider(context);
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context != null ? context.getResources().getDisplayMetrics() : new DisplayMetrics();
    }

    public DisplayMetrics displayMetrics() { return getDisplayMetrics(); }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public int getOrientation() {
        return context != null ? context.getResources().getConfiguration().orientation : Configuration.ORIENTATION_PORTRAIT;
    }

    public String orientation() {
        return getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public Point getWindowSize() {
        DisplayMetrics m = getDisplayMetrics();
        return new Point(m.widthPixels, m.heightPixels);
    }

    public String getPackageName() { return context != null ? context.getPackageName() : ""; }

    public String language() { return Locale.getDefault().getLanguage(); }

    public String appId() { return getPackageName(); }

    public String getAdvertisingId() { return ""; }

    public boolean isLimitAdTracking() { return true; }

    public String aaid() { return ""; }

    public String udid() { return null; }

    public String md5Udid() { return null; }

    public String sha1Udid() { return null; }

    public String mac() { return null; }

    public String model() { return Build.MODEL; }
}
