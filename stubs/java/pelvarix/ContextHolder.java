// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.webkit.WebSettings;

import java.lang.ref.WeakReference;

/** A helper that holds its context weakly; also gives the SDK's user agent. */
public class ContextHolder {
    private final WeakReference<Context> contextReference;

    public ContextHolder(WeakReference<Context> contextReference) {
        this.contextReference = contextReference;
    }

    public WeakReference<Context> getContextReference() { return contextReference; }

    /** The permissions this app holds, as scores; nothing is granted to the SDK here. */
    public PermissionState permissionState() { return new PermissionState(); }

    public static String userAgent(Context context) {
        String ua = null;
        try {
            if (context != null) ua = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            ua = null;
        }
        if (ua == null) ua = System.getProperty("http.agent");
        return ua != null ? ua : "";
    }

    public static String create(Context context) { return userAgent(context); }

    public static class PermissionState {
        public int locationScore() { return 0; }
    }
}
