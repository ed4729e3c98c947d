/*
 * Sets up process-wide state when the app starts and watches every activity's lifecycle. onCreate
 * fills the static context and registers itself as the activity-lifecycle callback. It then starts
 * the emoji, crash-report, image-loading and ad libraries, and installs a foreground listener that
 * records usage and schedules come-back reminders. The lifecycle callbacks pass billing create,
 * resume and destroy calls to the activities that sell items. On each resume they also reapply the
 * light or dark theme and the night-mode dim overlay. The static fields are read elsewhere through
 * the getters, so they hold values only after onCreate has run.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gu.toolargetool.TooLargeTool;
import com.lorvera.sdk.LorveraSDKApplication;
import com.lorvera.sdk.settings.LorveraSettingsManager;
import com.evrerio.ads.VponMobileAds;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import soldelia.forum.app.billing.BillingClientLifecycle;
import soldelia.forum.app.donate.PostCandyRewardsActivity;
import soldelia.forum.app.search.SearchUsersActivity;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.CrashlyticsHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.Foreground;
import soldelia.forum.util.InnityHelper;
import soldelia.forum.util.ReminderAlarmManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.ThemeHelper;
import soldelia.forum.util.ThreadExposureHelper;
import soldelia.forum.util.setting.SettingManager;
import unnamed.LogHelper;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Application context stored in onCreate; it is null until then, so getAppContext cannot be
     * relied on before the application is created.
     */
    protected static Context context;
    /**
     * Sub-domain for API calls, changed only through setCurrentApiSubDomain and null until first
     * set.
     */
    protected static String currentApiSubDomain;
    /**
     * Starts true and is flipped by the foreground listener installed in onCreate: false on coming
     * to the foreground, true on going to the background.
     */
    public static boolean isBackGround = true;
    /**
     * Captured once when the class loads, so a later change of the system locale is not reflected
     * here.
     */
    public static Locale defaultLocale = Locale.getDefault();

    /**
     * [APP STARTUP TIME] Start time of Application
     */
    private final long appStartTime = System.currentTimeMillis();

    public static Context getAppContext() {
        return context;
    }

    public static String getCurrentApiSubDomain() {
        return currentApiSubDomain;
    }

    /**
     * The new value is logged before it is stored, so every change of the API sub-domain shows up
     * in the log.
     */
    public static void setCurrentApiSubDomain(String subDomain) {
        LogHelper.logConcat3("setCurrentApiSubDomain ---> [", subDomain, "]", "BaseApp");
        BaseApplication.currentApiSubDomain = subDomain;
    }

    /**
     * Sets up billing for the activities that offer purchases: content pages other than
     * SimpleContentActivity, and the subscription, magic-item, candy-reward and user-search
     * screens. The call is skipped whenever getBillingClientLifecycle returns null.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof LoReMainActivity) {
            long appFullLaunchTime = System.currentTimeMillis();
            System.out.getClass();
        } else if (activity instanceof ContentActivity) {
            long contentActivityCreatedTime = System.currentTimeMillis();
            System.out.getClass();
            if (!(activity instanceof SimpleContentActivity)) {
                if (getBillingClientLifecycle() != null)
                    getBillingClientLifecycle().create(activity);
            }
        } else if (activity instanceof IAPSubscriptionActivity
                || (activity instanceof ThreadMagicItemsActivity) || (activity instanceof MagicItemActivity) || (activity instanceof MagicItemStoreActivity)
                || (activity instanceof IapSubscriptionSubscribedPlansActivity)
                || activity instanceof PostCandyRewardsActivity
                || activity instanceof SearchUsersActivity
        ) {
            if (getBillingClientLifecycle() != null)
                getBillingClientLifecycle().create(activity);
        }
    }

    /**
     * Billing is torn down only for content pages other than SimpleContentActivity; the other
     * purchase screens get create and resume calls but no destroy call here.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof ContentActivity) {
            if (!(activity instanceof SimpleContentActivity)) {
                if (getBillingClientLifecycle() != null)
                    getBillingClientLifecycle().destroy(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Runs on every resume, so a theme or night-mode change made on another screen takes effect as
     * soon as the user returns to this one. SimpleContentActivity is kept out of the billing
     * resume whichever branch of the type test matched.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof ContentActivity ||
                activity instanceof IAPSubscriptionActivity
                || (activity instanceof ThreadMagicItemsActivity) || (activity instanceof MagicItemActivity) || (activity instanceof MagicItemStoreActivity)
                || (activity instanceof IapSubscriptionSubscribedPlansActivity)
                || activity instanceof PostCandyRewardsActivity
                || activity instanceof SearchUsersActivity
        ) {
            if (!(activity instanceof SimpleContentActivity)) {
                if (getBillingClientLifecycle() != null)
                    getBillingClientLifecycle().resume(activity);
            }
        }

        // When the dark-mode feature is off, the light theme is forced whatever the user's
        // setting.
        if (Feature.ENABLE_DARK_MODE) {
            String mode = SettingManager.getDarkMode() ? "dark" : "light";
            ThemeHelper.applyTheme(mode);
        } else {
            ThemeHelper.applyTheme("light");
        }

        updateLayerDim(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TUtil.log("BaseApplication onCreate");

        /**
         * [BUNDLED EMOJI] First class to prepare Emoji - Application Context
         */
        {
            // Emoji support is set up first, before any other library is initialised.
            EmojiCompat.init(new BundledEmojiCompatConfig(this));
        }

        // The static context must be set before VponMobileAds.initialize and the foreground
        // listener below, because both read it.
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);

        // --- CrashReport Lib - Begin
        AppUtil.applyStrictMode();
        CrashlyticsHelper.init(this);
        // --- CrashReport Lib - End

        // --- Facebook Fresco Library
        Fresco.initialize(this);

        // --- Innity ad library
        InnityHelper.getInstance(this);

        // --- Lorvera SDK
        new LorveraSDKApplication().onCreate(this);
        // SDK debug output follows the app's own debugging flag.
        LorveraSettingsManager.setDebug(TUtil.isDebugging());

        // --- Vpon
        VponMobileAds.initialize(context);

        // Foreground must be initialised before get() is called on the next line.
        Foreground.init(this);
        Foreground.get().addListener(new Foreground.Listener() {
            /**
             * When the app last came to the foreground, the start of the session recorded on
             * background.
             */
            private long foregroundSince;

            @Override
            public void onBecameForeground() {
                isBackGround = false;
                // Marks the start of this visit; onBecameBackground sends the span from here to
                // the moment it fires as one usage record.
                foregroundSince = System.currentTimeMillis();
                // Pending come-back reminders are dropped while the user is in the app.
                ReminderAlarmManager.cancelAlarm(context);
                /**
                 * [BIG USAGE HELPER] Init
                 */
                {
                    if (AppUtil.isDiscussApp()) {
                        UsageStatsManager.getInstance(context).sendToServer(getApplicationContext());
                    }
                    ThreadExposureHelper.getInstance(getApplicationContext()).init();
                }
            }

            @Override
            public void onBecameBackground() {
                isBackGround = true;
                ThreadExposureHelper.getInstance(getApplicationContext()).savePendingListToPref();
                if (AppUtil.isDiscussApp()) {
                    // If the app goes to the background before any foreground event,
                    // foregroundSince is still 0, so the usage span passed starts at 0.
                    UsageStatsManager.getInstance(context).addUsage(context, foregroundSince, System.currentTimeMillis());
                }
                // The come-back reminders start over from the first, counted from this last use.
                ReminderAlarmManager.resetActiveIndex(context);
                // The first reminder fires after the index-0 timespan, converted from days to
                // milliseconds: a timespan of 3 days gives 3 × 86,400,000 = 259,200,000 ms.
                ReminderAlarmManager.addAlarm(context,
                        TimeUnit.DAYS.toMillis(FeatureManager.getReminderTimespanInDaysByIndex(context, 0)));
            }
        });

        ConfigSettingManager.initSettingPerPage(this);

        /**
         * [TOOLARGETOOL] Enhance debug of TransactionTooLargeException in debugging builds
         */
        if (TUtil.isDebugging()) {
            TooLargeTool.startLogging(this);
        }
    }

    /**
     * Draws a dark veil over the whole window when night mode is on. The overlay is cleared first
     * on every call, so repeated resumes never stack veils, and turning night mode off removes the
     * veil. The drawable covers the real display size, and alpha 140 of 255 on opaque black
     * darkens the screen by about 55 percent (140 / 255 ≈ 0.55).
     */
    public void updateLayerDim(Activity ctx) {
        if (ctx == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) ctx.getWindow().getDecorView().getRootView();
        ViewOverlay viewOverlay = contentView.getOverlay();
        viewOverlay.clear();
        if (SettingManager.getNightMode()) {
            Point size = new Point();
            ctx.getWindowManager().getDefaultDisplay().getRealSize(size);
            int height = size.y;
            int width = size.x;
            Drawable colorDrawable = new ColorDrawable(0xFF000000);
            colorDrawable.setBounds(0, 0, width, height);
            colorDrawable.setAlpha(140);
            viewOverlay.add(colorDrawable);
        }
    }

    /**
     * The base class supplies no billing client, so every billing call in the lifecycle callbacks
     * above is skipped unless a subclass overrides this.
     */
    public BillingClientLifecycle getBillingClientLifecycle() {
        return null;
    }
}
