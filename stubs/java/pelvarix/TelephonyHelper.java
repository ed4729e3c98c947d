// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.util.DisplayMetrics;

public class TelephonyHelper {
    private final Context context;

    private TelephonyHelper(Context context) { this.context = context; }

    public static TelephonyHelper getInstance(Context context) { return new TelephonyHelper(context); }

    public DisplayMetrics getDisplayMetrics() {
        return context != null ? context.getResources().getDisplayMetrics() : new DisplayMetrics();
    }
}
