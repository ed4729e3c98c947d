package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

/**
 * Base class for app open ads.
 *
 */
public abstract class NWAppOpenAd {
    // Fields
    String adUnitId;                        // Ad unit id

    // Reference
    Context context;                        // Ad's context.
    NWAppOpenAdListener nwAdListener;      // Ad listener.
    /**
     * Implementations use this flag to stop serving when the network is turned off.
     */
    protected boolean isThisAdNetworkStopped; // Switch turned for the ad network.

    // Data
    protected long loadTime = 0;
    Activity currentActivity;

    public abstract void setAdUnitId(String adUnitId);
    public abstract void setAdListener(NWAppOpenAdListener nwAdListener);
    public abstract void setCurrentActivity(Activity currentActivity);
    public abstract boolean isAdAvailable();
    public abstract void show();

    /** Other Methods ********************************************************/
    /** Utility method to check if ad was loaded less than nHours ago. */
    public boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // A loadTime of 0 (never loaded) gives a huge difference, so the result is false. For
        // example, numHours 4 gives 14,400,000 ms, and a load 3 hours ago gives 10,800,000, which
        // is less, so true.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
}
