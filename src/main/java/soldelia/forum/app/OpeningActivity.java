/*
 * Acts as the launch screen: it starts the app's managers, shows a randomly chosen animated logo,
 * then waits on a chain of observers before handing off to ContentActivity. The chain runs data
 * store ready (onObservableInited), config check done (onConfigChecked), member fetched
 * (onUserFetched), then handleIntent. handleIntent posts an OpeningActionRunnable on mHandler that
 * calls gotoMainPage after one second. When the activity is not the task root, it skips this setup
 * and either goes straight to the main page or relaunches itself. onDestroy cancels the pending
 * hand-off and the logo load.
 */
package soldelia.forum.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.Objects;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.ad.AdsInit;
import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.comm.UserAgentManager;
import soldelia.forum.dto.TMember;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;

public class OpeningActivity extends AppFragmentActivity {

    private static final String TAG = OpeningActivity.class.getSimpleName();
    private final Handler mHandler = new Handler();
    /**
     * Holds the one queued hand-off to the main page; handleIntent replaces it and onDestroy
     * cancels it.
     */
    private Runnable mOpeningActionRunnable;
    private ImageView ivLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean forceToFinish = false;
        // Not being the task root means another activity already sits below this one in its task.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();

            boolean isAppInited = AppUtil.isAppInited();
            // With the app already initialised, the splash is skipped and the incoming intent is
            // forwarded unchanged to the main page.
            if (isAppInited) {
                gotoMainPage(intent);
                return;
            } else if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                startActivity(new Intent(this, OpeningActivity.class));
                forceToFinish = true;
                finishAffinity();
            }
        }

        if (!forceToFinish) {
            setContentView(R.layout.activity_opening);
            TUtil.log(TAG, "onCreate()");

            NWUuidManager.getAdTrackingId(this);
            UserAgentManager.init(this);
            UserManager.init(this);
            DataStoreManager.init(this);
            SettingManager.init(this);

            loadAnimatedLogo();

            // Data store ready -> config check -> user fetched -> open the main page
            if (DataStoreManager.getObservableInited() != null)
                DataStoreManager.getObservableInited().observe(this, isDataStoreInited -> onObservableInited(this, isDataStoreInited));
        }
    }

    /**
     * Step 1 done (data store ready): wait for the config check, then start it.
     */
    public static void onObservableInited(OpeningActivity activity, Boolean isDataStoreInited) {
        // Null and false both stop here; the observer runs again when the LiveData value changes.
        if (isDataStoreInited == null || !isDataStoreInited) return;

        // The observer is registered before init is called, and it is bound to this activity's
        // lifecycle.
        ConfigCheckManager.getInstance().configChecked.observe(activity, isConfigChecked -> onConfigChecked(activity, isConfigChecked));
        ConfigCheckManager.getInstance().init(activity.getSupportFragmentManager());
    }

    /**
     * Step 2 done (config checked): push init, then the login check; step 3 follows when the
     * member is known.
     */
    public static void onConfigChecked(OpeningActivity activity, Boolean isConfigChecked) {
        // The posted Boolean is not read; progress depends only on ConfigCheckManager reporting
        // itself initialised.
        if (!ConfigCheckManager.getInstance().getInited()) return;

        // The same fragment manager that init received in step 1 is handed to remove once the
        // check has passed.
        ConfigCheckManager.getInstance().remove(activity.getSupportFragmentManager());
        Notification.getInstance().init(activity);
        // Consent (UMP) and the Mobile Ads start, once the opening screen is the current activity.
        AdsInit.init(activity.getApplicationContext(), () -> Unit.INSTANCE);
        UserManager.registerUserObserver(activity, (TMember member) -> onUserFetched(activity, member));
        UserManager.getInstance().checkAuthStatus();
    }

    /**
     * Step 3 done (member fetched, or none signed in): go on to the main page.
     */
    public static Unit onUserFetched(OpeningActivity activity, TMember member) {
        Objects.toString(member);
        // The flag is set before handleIntent because handleIntent returns early unless
        // isUserFetched() is true.
        UserManager.setUserFetched(true);
        activity.handleIntent();
        return Unit.INSTANCE;
    }

    @Override
    public void onDestroy() {
        if (mOpeningActionRunnable != null)
            mHandler.removeCallbacks(mOpeningActionRunnable);

        // The logo was loaded with the application context, so its request is not tied to this
        // activity and has to be cleared explicitly.
        if (ivLogo != null) Glide.with(getApplicationContext()).clear(ivLogo);

        super.onDestroy();
        TUtil.log(TAG, "onDestroy()");
    }

    private void loadAnimatedLogo() {
        int[] logoArray = new int[] {
                R.raw.loading_page_demo_1s_a,
                R.raw.loading_page_demo_1s_b,
                R.raw.loading_page_demo_1s_c
        };

        ivLogo = findViewById(R.id.ivLogo);
        if (ivLogo != null) {
            long millis = System.currentTimeMillis();
            // The clock picks one of the three clips, e.g. millis 1000 gives 1000 % 3 = 1, the
            // "_b" clip; the index stays in 0..2 for any non-negative time.
            int logoRandomPos = (int) (millis % logoArray.length);
            int logoURL = logoArray[logoRandomPos];
            Glide.with(getApplicationContext()).load(logoURL).into(ivLogo);
        }
    }

    private void handleIntent() {
        // Every precondition of the observer chain is rechecked, so a call from
        // resumeOpeningAction before the chain has finished does nothing.
        if (!DataStoreManager.getInited()
                || UserManager.getInstance() == null
                || !UserManager.isUserFetched()
                || !ConfigCheckManager.getInstance().getInited()) {
            return;
        }

        // Dropping an earlier posting keeps only one hand-off queued, and each call restarts the
        // 1000 ms wait.
        if (mOpeningActionRunnable != null)
            mHandler.removeCallbacks(mOpeningActionRunnable);

        mOpeningActionRunnable = new OpeningActionRunnable();
        mHandler.postDelayed(mOpeningActionRunnable, 1000);
    }

    public void resumeOpeningAction() {
        TUtil.log(TAG, "resumeOpeningAction()");
        handleIntent();
    }

    private class OpeningActionRunnable implements Runnable {

        @Override
        public void run() {
            gotoMainPage(getIntent());
        }

    }

    public void gotoMainPage(@Nullable Intent intendWithDL) {
        ABTestManager.generalLog_deviceSpecs();

        // A null intent becomes an empty one; otherwise the incoming intent, with its data and
        // extras, is retargeted to ContentActivity.
        if (intendWithDL == null) intendWithDL = new Intent();
        intendWithDL.setClass(this, ContentActivity.class);

        final int FLAG_TASK_FRESH = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // setFlags replaces any flags the intent carried with CLEAR_TOP and SINGLE_TOP, asking for
        // an existing ContentActivity in the task to be reused with the activities above it
        // cleared.
        intendWithDL.setFlags(FLAG_TASK_FRESH);
        NaviManager.startActivity(this, intendWithDL);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

}
