package soldelia.forum.app;

import android.app.Activity;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

/**
 * The application the manifest names. BaseApplication does the start-up work (emoji, crash
 * report, Fresco, ad SDKs, foreground tracking, per-page settings) and the per-activity hooks;
 * this class adds the one Play-Billing lifecycle that those hooks and the store screens share.
 * getAppContext() is inherited from BaseApplication.
 */
public class App extends BaseApplication {

    private static final String TAG = "App";

    /**
     * Created lazily on first use, so start-up does not touch billing before an activity needs it.
     */
    private BillingClientLifecycle billingClientLifecycle;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        // What Firebase's FirebaseInitProvider does before any Application.onCreate on a device; hosts
        // that don't start manifest providers (Robolectric) leave it undone. It returns the app that
        // exists, if any.
        FirebaseApp.initializeApp(this);
        // Likewise FacebookInitProvider's work (the app id comes from the manifest's meta-data), and
        // androidx.startup's InitializationProvider's for WorkManager (the process lifecycle, and
        // EmojiCompat after it, can only start from the provider itself).
        FacebookSdk.sdkInitialize(this);
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
        // The Facebook callbacks that every BaseFragmentActivity hands its results to.
        soldelia.forum.util.FacebookHelper.init(this);
        TUtil.log(TAG, "onCreate");
    }

    /**
     * The single BillingClientLifecycle of the process. BaseApplication returns null, which would
     * skip every billing hook; here it always answers the shared instance.
     */
    @Override
    public synchronized BillingClientLifecycle getBillingClientLifecycle() {
        if (billingClientLifecycle == null) {
            billingClientLifecycle = BillingClientLifecycle.getInstance(this);
        }
        return billingClientLifecycle;
    }

    /**
     * Called by the old settings screen when its night-mode switch changes: the choice is stored
     * the way that screen reads it back (int key KEY_NIGHT_MODE, 1 = on) and in the current
     * setting, then the dim layer of the activity is updated at once.
     */
    public void updateNightModeState(Activity activity, boolean isOn) {
        PrefUtil.setInt(this, "KEY_NIGHT_MODE", isOn ? 1 : 0);
        SettingManager.setNightMode(isOn);
        updateLayerDim(activity);
    }
}
