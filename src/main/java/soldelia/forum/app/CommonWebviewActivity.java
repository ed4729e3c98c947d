package soldelia.forum.app;

import android.app.Activity;
import android.os.Bundle;

import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.GAHelper;

/**
 * The in-app browser opened for the app's own web pages (such as a thread's operation record):
 * the page gets a title in the header, and the opening screen and GA source are kept.
 */
public class CommonWebviewActivity extends TPureInAppBrowserActivity {

    /**
     * Opens url with title as header. from names the screen that opened it and gaFrom the GA
     * source of the visit.
     */
    public static void gotoWebviewActivity(Activity activity, String url, String title, String from, String gaFrom) {
        if (activity == null || url == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("url".toUpperCase(), url);
        bundle.putString(BUNDLE_KEY_HEADERNAME, title);
        bundle.putString(BUNDLE_KEY_FROM, from);
        GAHelper.setGa_from(gaFrom);
        NaviManager.startActivity(activity, CommonWebviewActivity.class, bundle);
    }
}
