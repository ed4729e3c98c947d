/*
 * Maps a theme name to AppCompat's default night mode and reads the current configuration to tell
 * whether night mode is in effect. DARK_MODE and LIGHT_MODE force night on or off. Any other value
 * follows the system or battery saver. applyNightModeForWebview uses the night check to force dark
 * rendering in a WebView, and it never turns force-dark off.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebSettingsCompat;

import unnamed.CommonHelpers;

public class ThemeHelper {
    public final static  String DEFAULT_MODE = "default";
    public final static  String LIGHT_MODE = "light";
    public final static  String DARK_MODE = "dark";

    private static String TAG = ThemeHelper.class.getSimpleName();

    public static void applyNightModeForWebview(@NonNull Context context, WebSettings wvSet) {
        try {
            // The @NonNull annotation is not checked at run time, so nulls are tested here, and
            // any exception from WebSettingsCompat is logged rather than thrown.
            if(context == null || wvSet == null) return;
            if (ThemeHelper.isNightModeOn(context)) {
                WebSettingsCompat.setForceDark(wvSet, WebSettingsCompat.FORCE_DARK_ON);
                TUtil.log(TAG, "applyNightModeForWebview DONE");
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    public static void applyTheme(@NonNull String themeMode) {
        // A null themeMode throws NullPointerException from the string switch, while any unknown
        // name, DEFAULT_MODE included, takes the default branch.
        switch (themeMode) {
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                // Follow the system theme on API 29+, otherwise follow battery saver
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                break;
        }
    }

    public static boolean isNightModeOn(@NonNull Context context) {
        // Masks uiMode down to its night bits, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both fall through and return false.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                CommonHelpers.logConcatBoolean("isNightModeOn: ", true, TAG);
                return true;
        }

        CommonHelpers.logConcatBoolean("isNightModeOn: ", false, TAG);
        return false;
    }
}
