/*
 * Static helpers that switch the light appearance of status and navigation bars through
 * WindowInsetsController, plus a read of the SDK extension version for S. Each setter passes a
 * value and a mask to setSystemBarsAppearance, which changes only the bits in the mask, so setting
 * one bar leaves the other unchanged.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {

    public static int getSdkExtensionVersionS() {
        // Returns the extension version tied to the S release code, which is separate from the
        // device's SDK_INT.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // Value equals mask, so the light status flag is set and other appearance bits stay as
        // they were.
        windowInsetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // Value 0 under the status mask clears only that flag; navigation bar appearance is
        // untouched.
        windowInsetsController.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Same value-equals-mask pattern as the status setter, applied to the navigation bar flag
        // only.
        windowInsetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        // A value of 0 under this mask clears the light status and navigation bar flags.
        windowInsetsController.setSystemBarsAppearance(0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

}
