/*
 * Wraps a preloaded splash ad that is attached later via setAdDisplayObj. show dispatches to it by
 * concrete type and records that showing began. Calling show before an object is attached only
 * logs an error and leaves the flag false.
 */
package soldelia.forum.ads;

import unnamed.LogStringHelpers;

public class NWPreloadSplashAd extends NWSplashAd {
    private Object adDisplayObj = null;
    private boolean isAdStartShowing = false;

    public boolean isAdStartShowing() {
        return isAdStartShowing;
    }

    public void setAdDisplayObj(Object adDisplayObj) {
        this.adDisplayObj = adDisplayObj;
    }

    @Override
    public void setAdListener(NWSplashAdListener listener) {

    }

    public void setAdUnitId(String adUnitId) {

    }

    public void show() {
        LogStringHelpers.logIntMessage("show() @", hashCode(), "NWPreloadSplashAd");

        if (adDisplayObj == null) {
            LogStringHelpers.logErrorWithNumber("show() EMPTY AD OBJECT! @", hashCode(), "NWPreloadSplashAd");
            return;
        }
        isAdStartShowing = true;
        // SplashAd_Vpon and SplashAd_Dfp are checked before the general NWSplashAd case. An object
        // of none of these types is not shown, although the flag is already set.
        if (adDisplayObj instanceof SplashAd_Vpon) {
            ((SplashAd_Vpon) adDisplayObj).show();
        } else if (adDisplayObj instanceof SplashAd_Dfp) {
            ((SplashAd_Dfp)adDisplayObj).show();
        } else if(adDisplayObj instanceof NWSplashAd) {
            ((NWSplashAd)adDisplayObj).show();
        }
    }
}
