package soldelia.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen size, density and orientation helpers. A null context falls back to the system
 * resources, so values stay usable before an activity exists.
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /**
     * Smallest width (dp) from which a device is laid out as a tablet.
     */
    private static final int TABLET_MIN_SMALLEST_WIDTH_DP = 600;

    private DeviceUtil() {
    }

    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics(Context context) {
        return res(context).getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    /**
     * Whole-dp form: rounds to the nearest pixel, for sizes and margins given as int.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp2px(context, (float) dp));
    }

    public static float px2dp(Context context, float px) {
        float density = getDensity(context);
        return density > 0 ? px / density : px;
    }

    public static float px2dp(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int getDimenResPx(Context context, int dimenResId) {
        return res(context).getDimensionPixelSize(dimenResId);
    }

    public static int getScreenWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return Math.round(px2dp(context, getScreenWidthPx(context)));
    }

    public static int getScreenHeightDp(Context context) {
        return Math.round(px2dp(context, getScreenHeightPx(context)));
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        return res(context).getConfiguration().orientation;
    }

    public static boolean isPortraitMode(Context context) {
        return getOrientation(context) != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        return res(context).getConfiguration().smallestScreenWidthDp >= TABLET_MIN_SMALLEST_WIDTH_DP;
    }

    /**
     * Height of the navigation bar drawn over the real display, 0 when there is none.
     */
    public static int getSoftButtonsBarHeight(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        WindowManager wm = ((Activity) context).getWindowManager();
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        int diff = real.heightPixels - usable.heightPixels;
        return Math.max(diff, 0);
    }

    /**
     * When the user has enlarged the display size, the screens are laid out at the device's
     * stable density instead, so that the fixed-size layouts keep fitting.
     */
    @SuppressWarnings("deprecation")
    public static void fixScreenDensityIfPossible(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        int stableDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stableDpi <= 0 || configuration.densityDpi <= stableDpi) {
            return;
        }
        TUtil.log(TAG, "fixScreenDensityIfPossible() " + configuration.densityDpi + " -> " + stableDpi);
        configuration.densityDpi = stableDpi;
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.densityDpi = stableDpi;
        dm.density = stableDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        dm.scaledDensity = dm.density * configuration.fontScale;
        resources.updateConfiguration(configuration, dm);
    }
}
