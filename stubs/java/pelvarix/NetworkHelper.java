// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.net.wifi.WifiInfo;

/** Network facts an ad request would carry; none is read here. */
public class NetworkHelper {
    private static NetworkHelper instance;

    private NetworkHelper() {}

    public static synchronized NetworkHelper getInstance(Context context) {
        if (instance == null) instance = new NetworkHelper();
        return instance;
    }

    public String connectionType() { return "unknown"; }

    public int networkIndicator() { return 0; }

    public String simMcc(String key) { return null; }

    public String simMnc(String key) { return null; }

    public String carrierName() { return null; }

    public WifiInfo wifiInfo() { return null; }

    /** Tells whether the phone could place calls or send SMS; here it never can. */
    public static class NetworkProbe {
        private static final NetworkProbe INSTANCE = new NetworkProbe();

        public static NetworkProbe getInstance(Context context) { return INSTANCE; }

        public boolean isSimReady() { return false; }
    }
}
