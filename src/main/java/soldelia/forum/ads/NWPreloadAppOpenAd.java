/*
 * Wraps a preloaded app-open ad that is attached later through setAdDisplayObj. Unit id lookup,
 * availability, activity updates and show are forwarded to that object only when it is an
 * NWAppOpenAd. Until an object is attached, the unit id reads null and availability reads false.
 * isAdStartShowing lets callers see that show was requested while an object was present.
 */
package soldelia.forum.ads;

import android.app.Activity;

import unnamed.LogStringHelpers;

public class NWPreloadAppOpenAd extends NWAppOpenAd {
    private static final String TAG = "NWPreloadAppOpenAd";
    /**
     * Held as Object so any ad type can be stored. Every forwarder acts only on NWAppOpenAd
     * instances and ignores other types.
     */
    private Object adDisplayObj = null;
    /**
     * Raised in show once an object is present. It is never cleared here.
     */
    private boolean isAdStartShowing = false;

    public String getAdUnitId() {
        String adUnitId = null;
        if (adDisplayObj != null && adDisplayObj instanceof NWAppOpenAd) {
            adUnitId = ((NWAppOpenAd) adDisplayObj).adUnitId;
        }
        return adUnitId;
    }

    public boolean isAdAvailable() {
        boolean rtn = false;
        if (adDisplayObj != null && adDisplayObj instanceof NWAppOpenAd) {
            rtn = ((NWAppOpenAd) adDisplayObj).isAdAvailable();
        }
        return rtn;
    }

    public boolean isAdStartShowing() {
        return isAdStartShowing;
    }

    public void setAdDisplayObj(Object adDisplayObj) {
        this.adDisplayObj = adDisplayObj;
    }

    @Override
    public void setAdListener(NWAppOpenAdListener listener) {

    }

    public void setAdUnitId(String adUnitId) {

    }

    @Override
    public void setCurrentActivity(Activity activity) {
        if (adDisplayObj != null && adDisplayObj instanceof NWAppOpenAd) {
            ((NWAppOpenAd) adDisplayObj).setCurrentActivity(activity);
        }
    }

    @Override
    public void show() {
        LogStringHelpers.logIntMessage("show() @", hashCode(), TAG);
        if (adDisplayObj == null) {
            LogStringHelpers.logErrorWithNumber("show() EMPTY AD OBJECT! @", hashCode(), TAG);
            return;
        }
        // The flag is raised before the type check, so it is set even when the object is not an
        // NWAppOpenAd and nothing is shown.
        isAdStartShowing = true;

        if(adDisplayObj instanceof NWAppOpenAd) {
            ((NWAppOpenAd) adDisplayObj).show();
        }
    }
}
