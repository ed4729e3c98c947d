/*
 * Base activity for the app's screens. On creation it forces portrait on phones, leaves tablets
 * free to rotate, and starts the app config check; when AppUtil.isUwantsApp() holds, it first
 * waits for a feature sync. It observes ConfigCheckManager's configChecked value, so
 * handleOpeningFinished can record the result, time-stamp a success and show any global message.
 * checkAppConfig only moves the shared static checked/checking flags, and a success counts as
 * fresh for one hour. Between onResume and onStop the activity is on EventBus, whose main-thread
 * messages drive the avatar overlay, URL opening after login, homepage tab reloads, the
 * gambling-warning action and the floating live video. Key presses go to registered listeners,
 * newest first.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.app.wxapi.WXManager;
import soldelia.forum.dto.TCheckConfig;
import soldelia.forum.dto.TConfigCheckWrapper;
import soldelia.forum.dto.TConfigHomepageTabsWrapper;
import soldelia.forum.dto.TFeatureWrapper;
import soldelia.forum.dto.TGlobalMessage;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.KeyDownListener;
import soldelia.forum.interfaces.KeyDownManager;
import soldelia.forum.interfaces.OverlayVideoViewLayer;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneServiceBase;
import soldelia.forum.ui.OverlayVideoView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.ConfigHomepageTabsManager;
import soldelia.forum.util.CrashlyticsHelper;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GlobalMessageManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

public abstract class BaseFragmentActivity extends AppCompatActivity implements KeyDownManager, OverlayVideoViewLayer {
    private static final String TAG = "BaseFragmentActivity";

    protected static final int EVENT_BUS_DELAY_TIME = 500;
    /**
     * Static, so every activity of this hierarchy in the process shares it: checkAppConfig sets
     * it, and handleOpeningFinished clears it once a non-null result arrives.
     */
    protected static boolean isAppConfigChecking = false;
    /**
     * Set from the last configChecked value. checkAppConfig clears it again once an hour has
     * passed since sLastAppConfigCheckTimeStamp.
     */
    protected static boolean isAppConfigChecked = false;
    /**
     * When false, checkAppConfig returns at once and onCreate skips the configChecked observer. To
     * skip the observer too, disableAppConfigCheck must run before this class's onCreate.
     */
    protected boolean isAppConfigCheckEnabled = true;
    /**
     * This flag or the service-wide TPhoneServiceBase.sIsUnderMaintenance is enough to stop
     * checkAppConfig.
     */
    protected boolean isServerUnderMaintenance = false;
    /**
     * Whether this screen may log the saved member in by itself. Screens that handle the login
     * themselves (settings, Facebook register) turn it off before super.onCreate.
     */
    protected boolean isForceTriggerAutoLoginEnabled = true;
    public static final String TAG_FRAGMENT_APP_CONFIG_CHECK = "AppConfigCheck";
    /**
     * Created with the activity, so it posts to the main thread. It runs the delayed URL opening
     * after login and after the live video popup hides.
     */
    protected Handler mHandler = new Handler();
    /**
     * -1 means no successful check yet. The hourly refresh in checkAppConfig only applies once
     * this is positive.
     */
    protected static long sLastAppConfigCheckTimeStamp = -1;//milliseconds
    /**
     * 1000 * 60 * 60 = 3,600,000 ms.
     */
    public static final long DEFAULT_APP_CONFIG_CHECK_TIME_INTERVAL = 1000 * 60 * 60;//1 HR
    // default snackbar for api error
    protected Snackbar mApiErrorSnackBar;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by AppUtil.resetDefaultLocale becomes the base context, so every
        // resource lookup of this activity goes through it.
        super.attachBaseContext(AppUtil.resetDefaultLocale(newBase));
    }

    /**
     * Static, so all these activities share one listener list; register creates it lazily.
     * CopyOnWriteArrayList lets a listener unregister while onKeyDown is walking the list.
     */
    private static CopyOnWriteArrayList<KeyDownListener> _keyDownListeners;
    /**
     * Holds the action from the Callable event until the gambling warning's result comes back in
     * onActivityResult.
     */
    private Callable<?> mWarnGamblingCallable;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any window setup by the framework.
        AppFragment.enableEdgeToEdge(this);
        TUtil.log(TAG, "onCreate() @ " + getClass().getSimpleName());
        AppUtil.applyStrictMode();
        super.onCreate(savedInstanceState);
        if( !DeviceUtil.isTablet(this) )
        {
            // On phones, portrait is forced except on API 26 (Android 8.0). There only
            // ContentActivity is forced, and other screens keep the system's orientation.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || (this instanceof ContentActivity)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        else
        {
            DeviceUtil.fixScreenDensityIfPossible(this);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (AppUtil.isUwantsApp()) {
            // checkAppConfig runs from the sync callback whether or not the feature sync
            // succeeded.
            FeatureManager.sync(this, new FeatureManager.Callbacks() {
                @Override
                public void onFeatureManagerFinished(boolean isSuccess, TFeatureWrapper wrapper, VolleyError error) {
                    checkAppConfig();
                }
            });
        } else {
            checkAppConfig();
        }

        //For WeChat
        WXManager.registerAppWithWeChat(this);

        CrashlyticsHelper.logUser(UserManager.Companion.getUser());
        CrashlyticsHelper.logAppStart(NWUuidManager.getUUID(BaseApplication.getAppContext()));

        if (isAppConfigCheckEnabled) {
            // The observer is bound to this activity's lifecycle, so results only reach it while
            // it is active.
            ConfigCheckManager.getInstance().configChecked.observe(this,
                    isOpeningFinished -> handleOpeningFinished(isOpeningFinished));
        }

        UserManager.updateCurrentActivity(this);
    }

    @Override
    public void onResume() 
    {
        super.onResume();

        // onResume can run many times, so registration is guarded; onStop unregisters to pair with
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        checkAppConfig();

        // The app is restarted with this screen's intent when it is not initialised, the parent is
        // not OpeningActivity and the ad manager is not already restarting the app. Otherwise this
        // screen becomes the current activity.
        if ( !(getParent() instanceof OpeningActivity) && !AppUtil.isAppInited() && ! NWAdManager.getInstance(this).isAppRestart() )
        {
            AppUtil.restartApp( this, getIntent() );
        }
        else
        {
            UserManager.updateCurrentActivity(this);
        }
    }

    private void checkGlobalMessage() {
        TUtil.printMessage(TAG, "checkGlobalMessage()");

        try {
            // The wrapper is null until a config check has stored one, and both check_config and
            // its global message are optional. Any missing level ends the method quietly.
            TConfigCheckWrapper wrapper = ConfigCheckManager.getWrapper();
            if (wrapper == null) {
                return;
            }

            TCheckConfig check_config = wrapper.getCheckConfig();
            TGlobalMessage global_message = (check_config != null && check_config.getGlobalMessage() != null) ?
                    check_config.getGlobalMessage() : null;
            if (global_message == null) {
                return;
            }
            // GlobalMessageManager decides whether to show the message. The first button opens the
            // message URL; the second does nothing beyond closing the dialog.
            GlobalMessageManager.shouldShowGlobalMessage(this, global_message,
                    (dialog, which) -> handleGlobalMessageClick(global_message, dialog, which),
                    (dialog, which) -> {});
        } catch (Exception e) {
            // Failures while reading or showing the message are logged and swallowed, so they
            // cannot break handleOpeningFinished.
            TUtil.printException(e);
        }
    }

    private boolean isServerUnderMaintenance() {
        return isServerUnderMaintenance || TPhoneServiceBase.sIsUnderMaintenance;
    }

    /**
     * Receives configChecked values. Null means no result yet and is ignored. True or false ends
     * the checking state, and only true records the time, prepares PostWebViewManager and shows
     * the global message.
     */
    private void handleOpeningFinished(Boolean isOpeningFinished) {
        if (isOpeningFinished == null) {
            return;
        }
        isAppConfigChecked = isOpeningFinished.booleanValue();
        isAppConfigChecking = false;
        TUtil.log(TAG, "onOpeningFinished() isAppConfigChecked: " + isAppConfigChecked
                + ", isAppConfigChecking: " + isAppConfigChecking);

        if (isAppConfigChecked) {
            PostWebViewManager.init(this);

            // Start of the one-hour window that checkAppConfig measures before it allows another
            // check.
            sLastAppConfigCheckTimeStamp = System.currentTimeMillis();
            TUtil.log(TAG, "onOpeningFinished() sLastAppConfigCheckTimeStamp: " + sLastAppConfigCheckTimeStamp);

            checkGlobalMessage();
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this activity. ---- */

    public static void onGlobalMessageClick(BaseFragmentActivity activity, TGlobalMessage globalMessage,
                                            DialogInterface dialog, int which) {
        activity.handleGlobalMessageClick(globalMessage, dialog, which);
    }

    /** The global message's second button only closes it. */
    public static void onGlobalMessageDismiss(DialogInterface dialog, int which) {
    }

    public static void onOpeningFinished(BaseFragmentActivity activity, Boolean isOpeningFinished) {
        activity.handleOpeningFinished(isOpeningFinished);
    }

    public static void openUrl(BaseFragmentActivity activity, String url) {
        activity.handleOpenUrl(url);
    }

    private void handleGlobalMessageClick(TGlobalMessage global_message,
                                          DialogInterface dialog, int which) {
        // The URL goes to NaviManager with no extra data; the dialog and button index are not
        // used.
        if (global_message != null) {
            NaviManager.handleUrl(BaseFragmentActivity.this, global_message.getUrl(), null,
                    false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the guarded registration in onResume, so no events arrive while the screen is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Manages only the flags; the result comes back through handleOpeningFinished. Example: after
     * a success at time t, a call at t + 59 minutes only logs "checked". A call at t + 3,600,000
     * ms clears isAppConfigChecked and, if no check is running, sets isAppConfigChecking to true.
     */
    public synchronized void checkAppConfig() {
        if (!isAppConfigCheckEnabled) {
            TUtil.logError(TAG, "checkAppConfig() isAppConfigCheckEnabled: " + isAppConfigCheckEnabled);
            return;
        }
        if (isServerUnderMaintenance()) {
            TUtil.logError(TAG, "checkAppConfig() isServerUnderMaintenance");
            return;
        }
        TUtil.log(TAG, "checkAppConfig(): isAppConfigChecked: " + isAppConfigChecked
                + ", isAppConfigChecking: " + isAppConfigChecking
                + ", sLastAppConfigCheckTimeStamp: " + sLastAppConfigCheckTimeStamp);

        // if already checked
        if (isAppConfigChecked && sLastAppConfigCheckTimeStamp > 0) {
            long time_diff = (System.currentTimeMillis() - sLastAppConfigCheckTimeStamp);

            // The comparison is >=, so exactly one hour after the last success already counts as
            // expired.
            if (time_diff >= DEFAULT_APP_CONFIG_CHECK_TIME_INTERVAL) {
                // second run after time interval
                isAppConfigChecked = false;
            }
            TUtil.log(TAG, "checkAppConfig(): after timestamp checking, isAppConfigChecked: " + isAppConfigChecked
                    + ", isAppConfigChecking: " + isAppConfigChecking
                    + ", timeDiff: " + time_diff);
        }

        // A call while a check is running or still fresh only logs, so repeated calls from
        // onCreate and onResume do not start another check.
        if (isAppConfigChecked || isAppConfigChecking) {
            TUtil.log(TAG, "checkAppConfig(): " + (isAppConfigChecked ? "checked" : "checking... please wait..."));
        } else {
            isAppConfigChecking = true;
        }
    }

    /**
     * Also skips the configChecked observer only if it is called before this class's onCreate
     * runs.
     */
    public synchronized void disableAppConfigCheck() {
        isAppConfigCheckEnabled = false;
    }

    /**
     * Reloads the homepage tabs. On success a sticky HomepageTabsUpdateActionMsg is posted, so a
     * subscriber that registers later still receives it.
     */
    public void onEventMainThread(EventBusMsg.ConfigHomepageTabsReloadActionMsg msg)
    {
        TUtil.log(TAG, "onEventMainThread(ConfigHomepageTabsReloadActionMsg) @ " + getClass().getSimpleName());

        if (isFinishing()) {
            return;
        }
        if (msg != null)
        {
            ConfigHomepageTabsManager.sync(this, new ConfigHomepageTabsManager.Callbacks()
            {
                @Override
                public void onConfigHomepageTabsFinished(boolean isSuccess, TConfigHomepageTabsWrapper wrapper, VolleyError error) {
                    if (isSuccess) {
                        EventBus.getDefault().postSticky(new HomepageFragment.HomepageTabsUpdateActionMsg(
                                TAG
                        ));
                    } else {
                        TUtil.logError(TAG, "ConfigHomepageTabsManager::onConfigHomepageTabsFinished() FAIL, error: "
                                + VolleyErrorHelper.getMessage(error, BaseFragmentActivity.this));
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_keyDownListeners != null && !_keyDownListeners.isEmpty()) {

            // Walks from the last registered listener backwards, so the newest listener sees the
            // key first. The first one that returns true consumes the key and skips the default
            // handling.
            for (int i = _keyDownListeners.size() -1; i >= 0; i--) {
                if (_keyDownListeners.get(i) != null
                        && _keyDownListeners.get(i).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing in this class.
     */
    public void syncBilling(String productId) {
    }

    /**
     * Empty marker event: receiving it makes the current activity show the avatar overlay.
     */
    public static class AvatarOverlayDialogMsg {

    }

    public void onEventMainThread(AvatarOverlayDialogMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AvatarOverlayDialogMsg) msg: "
                + GsonHelper.getGson().toJson(msg) + ")");
        if (msg != null) {
            if (isFinishing()) {
                return;
            }
            // The sticky copy is removed so the overlay is handled once and not redelivered to the
            // next activity that registers.
            EventBus.getDefault().removeStickyEvent(msg);
            NaviManager.handleAvatarOverlay(this);
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: "
                + GsonHelper.getGson().toJson(msg) + ")");
        if (msg != null) {
            // Only these two actions are handled. Any other LoginDoneMsg is left as it is,
            // including its sticky copy.
            if (msg.action.equals("ACTION_RESUME_AVATAR_OVERLAY")) {
                EventBus.getDefault().removeStickyEvent(msg);
                NaviManager.handleAvatarOverlay(this);
            } else if (msg.action.equals("URL_HANDLER")) {
                EventBus.getDefault().removeStickyEvent(msg);
                final String url = TUtil.Null2Str((String) msg.data);
                // msg.data is cast to String and guarded against null by TUtil.Null2Str. The URL
                // opens 750 ms later, through mHandler on the main thread.
                mHandler.postDelayed(() -> handleOpenUrl(url), 750);
                TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) URL_HANDLER consumed!)");
            }
        }
    }

    private void handleOpenUrl(final String url) {
        NaviManager.handleUrl(this, url, null, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TUtil.log(TAG, "onNewIntent()");
        super.onNewIntent( intent );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored action is cleared and its sticky event removed whatever the result. It only
        // runs when the warning returns RESULT_WARN_GAMBLING_CONFIRM, and anything it throws is
        // logged.
        if (requestCode == IConstant.REQUEST_WARN_GAMBLING && mWarnGamblingCallable != null) {
            Callable<?> callable = mWarnGamblingCallable;
            mWarnGamblingCallable = null;
            EventBus.getDefault().removeStickyEvent(callable);
            if (resultCode == IConstant.RESULT_WARN_GAMBLING_CONFIRM) {
                try {
                    callable.call();
                } catch (Exception e) {
                    TUtil.printException(e);
                }
            }
        }
        // Every result also goes to the Facebook callback manager, including the gambling
        // warning's.
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The action that NaviManager.viewWarnGamblingModal posts before it starts the warning; it
     * runs when the warning is confirmed.
     */
    public void onEventMainThread(Callable<?> callable) {
        // Only the latest posted action is kept; an earlier one that was never answered is
        // replaced.
        mWarnGamblingCallable = callable;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        TUtil.log(TAG, "onDestroy() @ " + getClass().getSimpleName());

        // Every screen except LoReMainActivity dismisses all showcase views when it is destroyed.
        if (!(this instanceof LoReMainActivity)) {
            TutorialShowcaseManager.getInstance(this).dismissAllShowcaseViews();
        }
        // Releases this activity's floating video view before the activity goes away.
        OverlayVideoView.releaseInstance(this);

        super.onDestroy();
    }

    @Override
    public void register(KeyDownListener listener) {
        // Created lazily on the first registration; the same listener added twice is stored twice.
        if (_keyDownListeners == null) {
            _keyDownListeners = new CopyOnWriteArrayList<KeyDownListener>();
        }

        _keyDownListeners.add(listener);
    }

    @Override
    public void unregister(KeyDownListener listener) {
        // Removing a listener that is not in the list leaves the list unchanged.
        if (_keyDownListeners != null
                && !_keyDownListeners.isEmpty()) {
            _keyDownListeners.remove(listener);
        }
    }

    @Override
    public void onEventMainThread(EventBusMsg.CreateLiveVideoView msg) {
        // All sticky events of this type are removed, so the view is created once rather than
        // again on each registration.
        EventBus.getDefault().removeStickyEvent(EventBusMsg.CreateLiveVideoView.class);
        if (msg != null) {
            TUtil.log(TAG, "onEventMainThread(CreateLiveVideoView) msg.url = " + msg.url);
            createLiveVideoView(msg.url, msg.id, msg.isInBackground);
        }
    }

    @Override
    public void createLiveVideoView(String url, final String livePostId, boolean isInBackground) {

        OverlayVideoView overlayVideoView = OverlayVideoView.getInstance(this);
        overlayVideoView.setLivePostId(livePostId);

        // Three cases. In the background with a URL, the URL is stored and played in the existing
        // web view if there is one. With no valid URL, the existing web view is reattached with a
        // fresh listener. Otherwise touch is disabled, the URL is set and playback starts.
        if ( isInBackground && AppUtil.isValidStr(url) ) {
            overlayVideoView.setUrl(url);

            if ( overlayVideoView.getWvVideo() != null ) {
                overlayVideoView.getWvVideo().play(url);
            }
            return;
        }

        if ( !AppUtil.isValidStr(url) ) {
            if ( overlayVideoView.getWvVideo() != null ) {
                overlayVideoView.attachVideoWebView(overlayVideoView.getWvVideo());
                setListenerForLiveVideo(overlayVideoView, livePostId);
            }
        } else {
            overlayVideoView.enableWebViewReceiveTouch( false );
            overlayVideoView.setUrl(url);
            setListenerForLiveVideo(overlayVideoView, livePostId);
            overlayVideoView.play();
        }
    }

    private void setListenerForLiveVideo(OverlayVideoView v, final String id) {
        // The base URL is the API base + "uwantstv.php?id=" + the live post id.
        final String uwantsTvBaseUrl = AppUtil.getApiBaseUrl() + "uwantstv.php?id=" + id;
        v.setVideoViewListener(new OverlayVideoView.VidoeViewListener() {

            @Override
            public void onDismiss() {

            }

            @Override
            public void onClick(OverlayVideoView v) {
                v.hide( true );

                // The delay equals the hide animation's duration, so navigation starts after the
                // overlay has finished hiding.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Gives uwantsTvBaseUrl + "&isLive=1", for example
                        // "…uwantstv.php?id=42&isLive=1".
                        String url = uwantsTvBaseUrl + String.format("&%1$s=%2$s",
                                "isLive", "1");
                        GAHelper.setGa_from(BaseFragmentActivity.this.getResources().getString(R.string.xd_ga_live_video_popup));
                        NaviManager.handleUrl(BaseFragmentActivity.this, url, null, false);
                    }
                }, BaseFragmentActivity.this.getResources().getInteger(R.integer.live_video_hide_anim_duration));
            }
        });
    }

    /**
     * Turns off the automatic login of the saved member for this screen; call it before
     * super.onCreate.
     */
    protected void disableForceTriggerAutoLogin() {
        isForceTriggerAutoLoginEnabled = false;
    }
}
