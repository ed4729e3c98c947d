package com.lorvera.sdk.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvera.sdk.banner.LorveraBanner;
import com.lorvera.sdk.banner.LorveraBannerView;
import com.lorvera.sdk.core.browser.LorveraBrowserActivity;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.controller.LorveraControllerListener;
import com.lorvera.sdk.core.location.LorveraLocationManager;
import com.lorvera.sdk.core.settings.LorveraSettingsManager;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraUtil;
import com.lorvera.sdk.datacollection.HMDataCollection;
import com.lorvera.sdk.network.LorveraNetworkManager;
import com.lorvera.sdk.popup.LorveraPopup;
import com.lorvera.sdk.video.LorveraVideoView;

import java.util.ArrayList;

/**
 * LorveraManager manages the rules and the schedules for banners and popups.
 * The class cannot be instanced manually, because it belongs to the singleton pattern.
 */
public class LorveraManager {

    // sdk run status
    private boolean debug = false;
    private boolean applicationActive = false;           // true if the app is active
    private boolean skipPopupResume = false;
    private boolean receiverRegistered = false;

    /**
     * Throttle count for updateBannerPosition.
     */
    private int bannerUpdateCounter = 0;
    /**
     * Newest banner first, because createBanner2 inserts at index 0.
     */
    private ArrayList<LorveraBanner> banners = new ArrayList<LorveraBanner>();
    private ArrayList<LorveraPopup> popups = new ArrayList<LorveraPopup>();

    // status
    private boolean inAppBrowserShowing;
    /**
     * While true, createBanner2 keeps new banners without loading them. The callbacks of a resume
     * popup clear it.
     */
    private boolean needToWaitPopup;
    private boolean videoPlayerShowing;
    private boolean overlayViewShowing;

    // current Activity and Fragment status
    private RootElementRef currentActivity;
    private RootElementRef currentFragment;


    public static final String LorveraBannerSetAutoRefreshDelay = "LorveraBannerSetAutoRefreshDelay";
    public static final String LorveraBannerSetFadeinDirection = "LorveraBannerSetFadeinDirection";
    public static final String LorveraBannerSetFadeoutDelay = "LorveraBannerSetFadeoutDelay";
    public static final String LorveraBannerSetFadeoutDirection = "LorveraBannerSetFadeoutDirection";
    public static final String LorveraBannerSetEnableFadeinAnimation = "LorveraBannerSetEnableFadeinAnimation";

    public enum LorveraBannerFadeinDirection {
        LorveraBannerFadeinDirectionNone,
        LorveraBannerFadeinDirectionFromTop,
        LorveraBannerFadeinDirectionFromBottom,
    };

    public enum LorveraBannerFadeoutDirection {
        LorveraBannerFadeoutDirectionNone,
        LorveraBannerFadeoutDirectionToTop,
        LorveraBannerFadeoutDirectionToBottom,
    };

    public static final String LorveraVideoPlayerCollapseFullscreenNotification = "LorveraVideoPlayerCollapseFullscreenNotification";
    public static final String LorveraVideoPlayerExpandFullscreenNotification = "LorveraVideoPlayerExpandFullscreenNotification";
    public static final String LorveraVideoPlayerMuteNotification = "LorveraVideoPlayerMuteNotification";
    public static final String LorveraVideoPlayerUnmuteNotification = "LorveraVideoPlayerUnmuteNotification";
    public static final String LorveraVideoPlayerBannerPositionNotification = "LorveraVideoPlayerBannerPositionNotification";


	/* SINGLETON */

    private static LorveraManager instance = new LorveraManager();

    private LorveraManager() {
            // The app counts as active from creation. Requests made before any lifecycle
            // notification are therefore not blocked, and handleBecomeActive does nothing until a
            // resign has been seen.
            this.applicationActive = true;
            this.inAppBrowserShowing = false;
            this.receiverRegistered = false;
            this.overlayViewShowing = false;
    }

    /**
     * Check if the current program is in debugging. Only in the case, verbose information will be printed into Logcat.
     * @return true if LorveraManager is in debugging.
     */
	public static boolean isDebug() {
		return instance.debug;
	}

    /**
     * Enable or disable debugging mode for the AdSDK. When this is enabled, LorveRa SDK will print details of all processes into the Logcat.
     * @param enable  The boolean argument to set debug enable or disable
     */
    public static void setDebug(boolean enable) {
        instance.debug = enable;
    }

    /**
     * Delete all existing banners and popups, register the broadcast receiver and start the settings manager.
     * @param activity An activity calling the method
     */
    public static void start(Activity activity) {
        // Existing banners and popups are destroyed first, then the receiver is registered (only
        // on the first start() call), then the settings start.
        LorveraManager.getInstance().resetManager2();
        LorveraManager.getInstance().registerBroadcastReceiver(activity);
        LorveraSettingsManager.getInstance().start(activity);
        LorveraLog.debug("start()", getInstance());
    }

    public static View getBanner(Object root, LorveraManagerListener listener, int identifier, String placement, String adcode) {
        // Defaults to no auto-refresh and option false.
        return getBanner(root, listener, identifier, placement, adcode, false);
    }

    public static View getBanner(Object root, LorveraManagerListener listener, int identifier, String placement, String adcode, boolean autoRefresh) {
        // The int argument is passed on as the banner width and placement as the banner
        // identifier.
        return LorveraManager.getInstance().createBanner2(root, listener, identifier, placement, adcode, autoRefresh, false);
    }

    /**
     * The method creates (or handles and replace) a banner, and shown it in the root element's view.
     * @param root Activity or Fragment the banner belongs to
     * @param listener An object of LorveraManagerListener, which the specific callbacks will be called on different stages.
     *                  - Integer identifier: the width of the banner
     *                  - String placement: the identifier of the banner, to indicate where the banner locates on this app. The string cannot be null.
     *                  - String adcode: the adcode of the banner, to indicate which adcode this banner will request to the Ad server.
     * @return The view of the banner
     */
    public static View getBanner(Object root, LorveraManagerListener listener , int identifier, String placement, String adcode, boolean autoRefresh, boolean option) {
        return LorveraManager.getInstance().createBanner2(root, listener, identifier, placement, adcode, autoRefresh, option);
    }

    @Deprecated
    public static void getPopup(Activity activity, LorveraManagerListener listener, String placement, String adcode, boolean showWhenResume, boolean option) {
        // option is dropped, and the popup is always created with option false.
        LorveraManager.getPopup(activity, listener, placement, adcode, showWhenResume);
    }

    public static void getPopup(Activity activity, LorveraManagerListener listener, String placement, String adcode, boolean showWhenResume) {
        LorveraManager.getInstance().createPopup2(activity, listener, placement, adcode, showWhenResume, false);
    }

    /**
     * The method creates (or handles and replace) a popup, and shown it in the activity view if available.
     * @param activity Activity calling the method
     * @param listener LorveraManagerListener, which the implicit callbacks will be called on different stages.
     * @param placement the identifier of this popup, which indicates where the popup calls this method in
     *                  this application. The string cannot be null.
     * @param adcode The adcode of this popup, which indicates which popup adcode this popup will request to the Ad server.
     * @param showWhenResume the flag set, if this popup will be shown again after application resumes
     */
    public static void getPopup(Activity activity, LorveraManagerListener listener, String placement, String adcode, boolean showWhenResume, boolean legacy, boolean useInitWebviewTiming) {
        // legacy is ignored, and useInitWebviewTiming is passed on as the option flag of the
        // popup.
        LorveraManager.getInstance().createPopup2(activity, listener, placement, adcode, showWhenResume, useInitWebviewTiming);
    }

    /**
     * Check if the view is a LorveraBannerView.
     * This method is usually called before getAdCode() is called, since if return value is false, adcode cannot be obtained.
     * @param banner A view to check
     * @return The boolean value if view is a LorveraBannerView or NOT
     */
    public static boolean isLorveraBanner(View banner) {
        // Exact class comparison, so a subclass of LorveraBannerView returns false.
        return banner.getClass().equals(LorveraBannerView.class);

    }

    /**
     * When the application is going to send request, this method checks the current status of popup, if some popup is showing, request will be blocked.
     * @return the boolean value if the banner request should be stopped.
     */
    public static boolean shouldBlockBannerRequest() {
        return LorveraManager.getInstance().shouldPauseBannerRequest();
    }

    /**
     * When the application is going to start auto play video, this method checks the current status of video player, if some popup is showing, request will be stopped.
     * @return the boolean value if the auto play video request should be stopped.
     */
    public static boolean shouldBlockVideoPlayerAutoPlaying() {
        return LorveraManager.getInstance().shouldPauseVideoPlaying();
    }

    /**
     * Check if any banner overlay is shown in the content view of the activity, and dismiss the first one found.
     * @param activity The activity calling the method.
     * @return the boolean value if a banner overlay was found.
     */
    public static boolean isLorveraBannerOverlappedOnWindow(Activity activity) {
        return LorveraManager.getInstance().isBannerOverlapped(activity);
    }

    /**
     * The method explicitly hides and re-requests the banner.
     * @param banner The banner should be reloaded.
     */
    public static void refreshBanner(View banner) {
        LorveraManager manager = LorveraManager.getInstance();

        LorveraLog.debug("refreshBanner()", manager);
        if (banner != null && banner.getClass().equals(LorveraBannerView.class)){
            // && binds tighter than ||. A pending popup blocks only when the affiliate does not
            // handle refresh, while an inactive app or a showing in-app browser always blocks. A
            // view that is not in the banner list is passed over with no not-found log.
            if (manager.isAnyPopupNeedToShow() && !LorveraSettingsManager.isAffiliateHandleRefreshBanner() || !manager.applicationActive || manager.inAppBrowserShowing) {
                if (manager.isAnyPopupNeedToShow()) {
                    LorveraLog.error("refreshBanner() - Popup is loading or showing now.", manager);
                }
                if (!manager.applicationActive) {
                    LorveraLog.error("refreshBanner() - App is not active", manager);
                }
                if (manager.inAppBrowserShowing) {
                    LorveraLog.error("refreshBanner() - In-app browser is showing now.", manager);
                }
            } else {
                LorveraLog.debug("refreshBanner() - searching controller...", manager);
                for (LorveraBanner b : manager.banners) {
                    if (b.getLorveraBannerView().equals(banner)) {
                        LorveraLog.debug("refreshBanner() - controller found: " + b.getIdentifier(), manager);
                        b.hide();
                        b.loadAd();
                        return ;
                    }
                }
            }
        } else {
            LorveraLog.debug("banner is not the class of LorveraBannerView!", manager);
        }
    }

    /**
     * The method release the banner from memory.
     * The banner view will not appear on the window after called.
     * @param banner The banner should be destroyed.
     */
    public static void destroyBanner(View banner) {
        LorveraManager manager = LorveraManager.getInstance();
        LorveraBanner bannerToRemove = null;

        LorveraLog.debug("destroyBanner()", manager);

        LorveraLog.debug("destroyBanner() - array before remove count: " + manager.banners.size(), manager);
        if (banner != null && banner.getClass().equals(LorveraBannerView.class)) {
            // find the controller and destroy it.
            for (LorveraBanner b : manager.banners) {
                LorveraLog.debug("destroyBanner() - searching controller...", manager);
                if (b.getLorveraBannerView().equals(banner)) {
                    LorveraLog.debug("destroyBanner() - controller found: " + b.getIdentifier(), manager);
                    b.destroy();
                    bannerToRemove = b;
                    break;
                }
            }
            // When no controller matched, bannerToRemove is null, and ArrayList.remove(null)
            // removes something only if the list holds a null entry.
            manager.banners.remove(bannerToRemove);
            LorveraLog.debug("destroyBanner() - array after remove count: " + manager.banners.size(), manager);
        } else {
            LorveraLog.debug("banner is not the class of LorveraBannerView!", manager);
        }
    }

    @Deprecated
    public static void updateBannerPosition(Activity currentActivity){
        updateBannerPosition();
    }

    public static void updateBannerPosition() {
        LorveraManager manager = LorveraManager.getInstance();
        // Only every tenth call does the work. Calls 1 to 9 return at once, and call 10 resets the
        // counter to 0 and scans the banners. The count is shared by all callers.
        manager.bannerUpdateCounter++;
        if (manager.bannerUpdateCounter < 10) {
            return;
        }
        manager.bannerUpdateCounter = 0;

        try {
            for (LorveraBanner banner : manager.banners) {
                Object foregroundRoot = banner.getRootElement();

                // Only showing video banners of the current root get a position update. Any
                // exception ends the whole pass and is logged.
                if (banner.getRootElement() != null && banner.getCampaignType() == LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_VIDEO && banner.getLorveraBannerView() != null && banner.getLorveraBannerView().getVideoView() != null) {
                    if (banner.getBannerStatus().equals(LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_SHOWING) && manager.isCurrentRoot(foregroundRoot)) {
                        LorveraLog.debug("updateBannerPosition() video Banner find: " + banner.getIdentifier(), manager);
                        banner.getLorveraBannerView().getVideoView().bannerPositionUpdate();
                    }
                }
            }
        } catch (Exception E) {
            LorveraLog.error("updateBannerPosition()", E, manager);
        }
    }

    public static void notifyBackButtonDidPress(Context context) {
        LorveraManager.getInstance().handleBackButton();
    }

    public static void notifyApplicationBecomeActive(Context context) {
        LorveraManager.getInstance().handleBecomeActive(context);
    }

    public static void notifyApplicationResignActive(Context context) {
        LorveraManager.getInstance().handleResignActive();
    }

    public static void notifyActivityFocusChanged(Context context) {
        LorveraManager.getInstance().handleActivityChange();
    }

    public static void notifyBannerReload(Context context) {
        LorveraManager.getInstance().handleReloadBanner();
    }

    public static void handleCloseInAppBrowser(Activity activity) {
        if (activity != null && activity.getClass().equals(LorveraBrowserActivity.class)) {
            LorveraManager.getInstance().handleCloseInAppBrowser2();
        }
    }

    public static String getAdCode(View banner) {
        if (banner.getClass().equals(LorveraBannerView.class)) {
            for (LorveraBanner b : LorveraManager.getInstance().banners) {
                if (b.getLorveraBannerView().equals(banner)){
                    return b.getAdCode();
                }
            }
        }
        // Null both for views that are not a LorveraBannerView and for banner views the manager no
        // longer holds.
        return null;
    }

    public static String getIdentifier(View banner) {
        if (banner.getClass().equals(LorveraBannerView.class)) {
            for (LorveraBanner b : LorveraManager.getInstance().banners) {
                if (b.getLorveraBannerView().equals(banner)){
                    return b.getIdentifier();
                }
            }
        }
        return null;
    }

    public static boolean getApplicationStats() {
        return LorveraManager.getInstance().applicationActive;
    }

    public static RootElementRef getCurrentActivity() {
        return LorveraManager.getInstance().currentActivity;
    }

    public static String getCurrentActivityClass() {
        RootElementRef current = LorveraManager.getInstance().currentActivity;
        return current != null ? current.className : null;
    }

    public static RootElementRef getCurrentFragment() {
        return LorveraManager.getInstance().currentFragment;
    }


    public static void set(String key, int value, Object banner) {
        LorveraManager.set(key, Integer.valueOf(value), banner);
    }

    public static void set(String key, double value, Object banner) {
        LorveraManager.set(key, Double.valueOf(value), banner);
    }

    public static void set(String key, boolean value, Object banner) {
        LorveraManager.set(key, Boolean.valueOf(value), banner);
    }


    public static void set(String key, Object value, Object banner) {
        // find the banner at first
        for (LorveraBanner b : LorveraManager.getInstance().banners) {

            // Every managed banner whose view equals the argument gets the setting. An unknown
            // key, or a view matching no banner, changes nothing.
            if (b != null && b.getLorveraBannerView() != null && b.getLorveraBannerView().equals(banner)) {
                // A value of the wrong type fails its cast and a null key fails key.equals. Both
                // are caught and logged, and the setting is skipped. For example,
                // set(LorveraBannerSetAutoRefreshDelay, 30.0, view) boxes a Double and ends in the
                // catch.
                try {
                    if (key.equals(LorveraBannerSetAutoRefreshDelay)) {
                        b.setLorveraBannerAutoReload((Integer) value);
                    } else if (key.equals(LorveraBannerSetFadeinDirection)) {
                        b.setBannerFadeinPosition((LorveraBannerFadeinDirection) value);
                    } else if (key.equals(LorveraBannerSetFadeoutDelay)) {
                        // The second argument is fixed at 500 for every caller.
                        b.setLorveraBannerFadeoutDelay((Integer) value, 500);
                    } else if (key.equals(LorveraBannerSetFadeoutDirection)) {
                        b.setLorveraBannerFadeoutPosition((LorveraBannerFadeoutDirection) value);
                    } else if (key.equals(LorveraBannerSetEnableFadeinAnimation)) {
                        b.setEnableFadeinAnimation((Boolean)value);
                    }
                } catch (Exception e) {
                    LorveraLog.error("set " + key, e, LorveraManager.getInstance());
                }

            }

        }
    }


    /**
     * setCurrentActivity() updates the reference of the activity on the foreground and clears the current fragment.
     * @param activity the activity calling LorveraManager
     */
    public static void setCurrentActivity(Activity activity) {
        LorveraManager manager = LorveraManager.getInstance();
        if (activity != null) {
            LorveraLog.debug("setCurrentActivity(" + activity.getClass().getSimpleName() + ")", manager);
        } else {
            LorveraLog.debug("setCurrentActivity to null!", manager);
        }
        manager.currentActivity = (activity != null) ? new RootElementRef(activity) : null;
        // A newly recorded activity has no fragment in front. A later setCurrentFragment sets both
        // again.
        manager.currentFragment = null;
    }

    /* set the fragment on the foreground together with its activity.
     * If the Fragment is not attached to any Activity yet, then this method is not effective and clears both references.
     */
    public static void setCurrentFragment(Object fragment) {
        LorveraManager manager = LorveraManager.getInstance();
        RootElementRef newFrgElementRef = null;
        RootElementRef newActElementRef = null;

        if (fragment != null) {
            LorveraLog.debug("setCurrentFragment(" + fragment.getClass().getSimpleName() + ")", manager);
            try {
                newFrgElementRef = new RootElementRef(fragment);
                // For a fragment without an activity, building the activity ref throws the
                // NullPointerException caught below. Both refs are assigned only after both are
                // built.
                newActElementRef = new RootElementRef(LorveraUtil.getActivityFromRootElement(fragment));

                manager.currentFragment = newFrgElementRef;
                manager.currentActivity = newActElementRef;

            } catch (NullPointerException e) {
                LorveraLog.warning("Fragment is not attached to any Activity yet, this call is ineffective", e, manager);
                manager.currentFragment = null;
                manager.currentActivity = null;
            }
        } else { // if a null fragment is called to set, the current activity will be nullified
            LorveraLog.debug("setCurrentFragment to null!", manager);
            // A null fragment clears the activity as well, so isCurrentRoot matches nothing until
            // a root is set again.
            manager.currentFragment = null;
            manager.currentActivity = null;
        }
    }


    /**
     * Snapshot of an Activity or Fragment that keeps only its class names and hash code, never the
     * object itself. The constructor needs a non-null object.
     */
    static class RootElementRef {
        public RootElementRef(Object o) {
            simpleName = o.getClass().getSimpleName();
            className = o.getClass().getName();
            hash = o.hashCode();
        }

        String simpleName;
        String className;
        int hash;

        public String describe() {
            return simpleName + "@" + hash;
        }

        /**
         * Meant to be called with the live root object, not with another RootElementRef. A match
         * needs the same hash code and the same fully qualified class name, so two distinct
         * objects of one class that share a hash code compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this.hash == o.hashCode() && o.getClass().getName().equals(className))
                return true;
            return false;
        }
    }


    static public int getScreenWidth(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        int width;
        // Any orientation other than portrait, including undefined, returns the screen height from
        // LorveraUtil in place of the width.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = LorveraUtil.getScreenWidth(activity);
        } else {
            width = LorveraUtil.getScreenHeight(activity);
        }
        return width;
    }

    public static boolean isLorveraNeedOverrideBackPress() {
        LorveraManager manager = LorveraManager.getInstance();
        LorveraLog.debug("isLorveraNeedOverrideBackPress() -\n" +
                " inAppBrowserShowing : " + manager.inAppBrowserShowing + "\n" +
                " videoPlayerShowing : " + manager.videoPlayerShowing +"\n" +
                " overlayViewShowing : " + manager.overlayViewShowing);
        // True while the browser, video player or overlay flag is set. shouldPauseBannerRequest
        // may clear those flags as a side effect, which changes this result.
        return manager.inAppBrowserShowing || manager.videoPlayerShowing || manager.overlayViewShowing;
    }


    /**
     * The method creates (or handles and replace) a banner, and shown it in the root element's view.
     * @param root Activity or Fragment the banner belongs to
     * @param listener An object of LorveraManagerListener, which the specific callbacks will be called on different stages.
     * @param bannerWidth the width of the banner
     * @param identifier the identifier of the banner, to indicate where the banner locates on this app.
     * @param adCode the adcode of the banner, to indicate which adcode this banner will request to the Ad server.
     * @return A LorveraBannerView view of the banner
     */
    private LorveraBannerView createBanner2(Object root, LorveraManagerListener listener , int bannerWidth, String identifier, String adCode,
    										boolean autoRefresh, boolean option) {
        LorveraManager manager = LorveraManager.getInstance();
        LorveraBanner targetBanner = null;
        ArrayList<LorveraBanner> killerList = new ArrayList<LorveraBanner>();
        RootElementRef currentActivity;
        RootElementRef currentFragment;
        View bannerToBeShown;

        LorveraLog.reloadDebug("/-" + "LorveraManager createBanner()-----------------------------------", manager);
        LorveraLog.reloadDebug("| Request Root: " + root.getClass().getSimpleName(), manager);
        LorveraLog.reloadDebug("| Listener: " + ((listener == null) ? "null" : listener), manager);
        LorveraLog.reloadDebug("| Width: " + bannerWidth +  ", ID: " + identifier, manager);
        LorveraLog.reloadDebug("| adCode: " + adCode + ", autoRefresh: " + autoRefresh, manager);


        Activity rootActivity = LorveraUtil.getActivityFromRootElement(root);
        // Returns null to the caller when no activity can be derived from root, and no banner is
        // created.
        if (rootActivity == null) {
            LorveraLog.reloadDebug("| rootActivity == null", manager);
            LorveraLog.reloadDebug("\\------------------------------------------------------------", manager);
            return null;
        }


        // make sure the banner list exists
        if (manager.banners == null) {
            manager.banners = new ArrayList<LorveraBanner>();
        }

        // get the info of current vies, if there is a fragment existed, banner should be shown on the fragment with highest priority.
        currentActivity = LorveraManager.getInstance().getCurrentActivity();
        currentFragment = LorveraManager.getInstance().getCurrentFragment();
        // Without a recorded activity, the activity of the requesting root becomes current so
        // isCurrentRoot can match it. No fragment is recorded here, so a fragment root only
        // matches after setCurrentFragment.
        if (currentActivity == null) {
            manager.currentActivity = new RootElementRef(rootActivity);
            currentActivity = manager.currentActivity;
        }


        LorveraLog.reloadDebug("| Current Activity: " + currentActivity.describe(), manager);
        if (currentFragment != null) {
            LorveraLog.reloadDebug("| Current Fragment: " + currentFragment.describe(), manager);
        }
        LorveraLog.reloadDebug("| Loop Banner: " , manager);

        // loop all the banners to find if any banner needs to reload. Only top-view-based banner will be reloaded regardless running in any background activity.
        for (LorveraBanner banner : LorveraManager.getInstance().banners) {
        	Object bannerRoot;

            if (banner == null) {
                continue ;
            }
            bannerRoot = banner.getRootElement();

            // A banner whose root, or the activity of that root, can no longer be resolved is
            // destroyed here, whichever root is current.
            if (bannerRoot == null || LorveraUtil.getActivityFromRootElement(bannerRoot) == null) {
            	LorveraLog.debug("| = " + banner.getIdentifier(), manager);
            	LorveraLog.debug("|   Cannot be identified. Will be destroyed.", manager);
            	killerList.add(banner);
            	banner.hide();
            	banner.destroy();
            	continue;
            }

            Boolean isRootElementFinished = LorveraUtil.getActivityFromRootElement(bannerRoot).isFinishing();
            LorveraLog.reloadDebug("| = " + banner.getIdentifier() + " - " + bannerRoot.getClass().getSimpleName() + "@" + bannerRoot.hashCode(), manager);
            // during request a banner, the banner found in the array represents the same link as the previous request does, and the banner has not been finished.
            if (isCurrentRoot(bannerRoot) && isRootElementFinished) {
            	// Only banners of the current root are destroyed for a finishing activity. A
            	// finishing activity that is not current only has its banners hidden by the last
            	// branch.
            	LorveraLog.reloadDebug("|   Banner root activity is finished. Will be destroyed.", manager);
                killerList.add(banner);
                banner.hide();
                banner.destroy();
            } else if (isCurrentRoot(bannerRoot) && !isRootElementFinished && banner.getIdentifier() != null && banner.getIdentifier().equals(identifier)) {
            	// Reuse needs the current root, an activity that is not finishing and an equal
            	// identifier. The ad code is replaced every time, but the listener only when a
            	// reload actually starts.
            	LorveraLog.reloadDebug("|   Controller found.", manager);
                targetBanner = banner;
                targetBanner.setAdCode(adCode);

                if (LorveraSettingsManager.isAffiliateHandleRefreshBanner()) {
                	// With affiliate-handled refresh, the reload ignores popups, app state and the
                	// in-app browser.
                	LorveraLog.reloadDebug("|   Is Affiliate Handle RefreshBanner, refresh now!", manager);
                    targetBanner.setLorveraManagerListener(listener);
                    targetBanner.hide();
                    targetBanner.loadAd();
                } else {
                	if (manager.isAnyPopupNeedToShow() || !applicationActive) {
                		// This path is held back only by a pending popup, an inactive app or the
                		// in-app browser. needToWaitPopup and the video player do not stop it.
                		LorveraLog.reloadDebug("|   Showing popup or app resign active. No reload.", manager);
                	} else if (inAppBrowserShowing) {
                    	LorveraLog.reloadDebug("|   Showing in-app browser. No reload.", manager);
                	} else {
                    	LorveraLog.reloadDebug("|   Reload now.", manager);
                		targetBanner.setLorveraManagerListener(listener);
                		targetBanner.hide(); 
                		targetBanner.loadAd();
                	}
                }
            } else if (!isCurrentRoot(bannerRoot)) {
            	// add hide manually, so as to show the correct banner
                LorveraLog.reloadDebug("|   Not in the current root element. Hide it.", manager);
            	// Banners of other roots are hidden on every banner request, so only the banners
            	// of the current root stay visible.
            	banner.hide();
            }

        }


        // if there is no appropriate banner already created on the screen, let's create one on the screen.
        if (targetBanner == null) {
        	LorveraLog.reloadDebug("| No controller found. Create new.", manager);
            targetBanner = new LorveraBanner(controllerListener, rootActivity, root, identifier, adCode, bannerWidth, LorveraUtil.getScreenHeight(rootActivity), autoRefresh, option);
            targetBanner.setLorveraManagerListener(listener);
            
            // Newest first, so loops over banners reach the latest banner before older ones.
            manager.banners.add(0, targetBanner);  // new banner must apply the rules of the latest setting.

			// when Affiliates decided to handle refreshBanner on their own, LORVERA reloads directly without checking the current status of interruptions. However, the latest page is not necessary to be the target page.
			if (LorveraSettingsManager.isAffiliateHandleRefreshBanner()) {
				LorveraLog.reloadDebug("| Is Affiliate Handle RefreshBanner, reload now.", manager);
				targetBanner.hide();
				targetBanner.loadAd();
			} else if (isAnyPopupNeedToShow() || !applicationActive || needToWaitPopup || inAppBrowserShowing || videoPlayerShowing) {
                // The banner is created and kept in the list but not loaded. reloadBanners loads
                // it later, once its root is current and none of its own blocking conditions
                // holds.
                LorveraLog.reloadDebug("| Popup is showing. No banner request.", manager);
                LorveraLog.debug("| Track" +
                        " !isPopupReadyToShown(): " + !this.isAnyPopupNeedToShow() +
                        " appIsActive: " + applicationActive +
                        " !needToWaitPopup: " + !needToWaitPopup +
                        " !inAppBrowserShowing: " + !inAppBrowserShowing +
                        " !videoPlayerShowing: " + !videoPlayerShowing, manager);
            } else {
                LorveraLog.reloadDebug("| No popup nor browser is showing. loadAd() now.", manager);

                targetBanner.hide();  // in this case, loadAd is called but popup is not. Banner should be talen off immediately.
                targetBanner.loadAd();
            }
        }


        bannerToBeShown = targetBanner.getLorveraBannerView();


        // remove all targeted banners which should not be alive (because they are attached to finished activity)
        removeBanners(killerList);
        LorveraLog.reloadDebug("\\-END------------------------------------------------------------", manager);

        return (LorveraBannerView)bannerToBeShown;
    }


	/**
	 * The method creates (or handles and replace) a popup, and shown it in the activity view if available.
	 * @param activity Activity calling the method
	 * @param listener LorveraManagerListener, which the implicit callbacks will be called on different stages.
	 * @param identifier the identifier of this popup, which indicates where the popup calls this method in
	 * 			    	this application. The string cannot be null.
	 * @param adCode The adcode of this popup, which indicates which popup adcode this popup will request to the Ad server.
	 * @param showWhenResume the flag set, if this popup will be shown again after application resumes
	 */
    private void createPopup2(Activity activity, LorveraManagerListener listener, String identifier, String adCode, boolean showWhenResume, boolean option) {
	    LorveraManager manager = LorveraManager.getInstance();
	    LorveraPopup targetPopup = null;
        boolean isResumePopupLoading = false;

        LorveraLog.reloadDebug("/-" + "LorveraManager createPopup()------------------------------------", manager);
	    LorveraLog.reloadDebug("| Request Activity: " + activity.getClass().getSimpleName(), manager);
	    LorveraLog.reloadDebug("| Listener: " + ((listener == null) ? "null" : listener), manager);
        LorveraLog.reloadDebug("| ID: " + identifier, manager);
	    LorveraLog.reloadDebug("| adCode: " + adCode, manager);

        // Popup cannot be loaded while other popups are loading.
        if (hasOtherPopupNeedingShow(null)) {
            LorveraLog.reloadDebug("| Other popup is loading. This Popup will be skipped.", manager);
            LorveraLog.reloadDebug("\\------------------------------------------------------------", manager);
            return ;
        }

	    // make sure the popup list exists
        if (manager.popups == null) {
            manager.popups = new ArrayList<LorveraPopup>();
        }


        // scan for an existing popup
        for (LorveraPopup popup : manager.popups) {
        	Object popupRoot;

            if (popup == null) {
                continue ;
            }

            popupRoot = popup.getRootElement();

            LorveraLog.reloadDebug("| = " + popup.getIdentifier() + " - " + popupRoot.getClass().getSimpleName() + "@" + popupRoot.hashCode(), manager);

            // check if is the resume popup
            if (popup.isShowWhenResume() && popup.getIdentifier() != null && popup.getIdentifier().equals(identifier)) {
                LorveraLog.reloadDebug("|   Launch Popup found.", manager);
                isResumePopupLoading = true;

                // check if resume popup is loading
                if (hasResumePopupToShow()) {
                    LorveraLog.reloadDebug("|   Launch Popup is already showing.", manager);
                    continue ;
                }

                targetPopup = popup;
            } else if (isCurrentRoot(popupRoot) && popup.getIdentifier() != null && popup.getIdentifier().equals(identifier)) {
                LorveraLog.reloadDebug("|   Popup found.", manager);
                targetPopup = popup;
            }
        }

        // create popup if no strict popup
        if (targetPopup == null) {
            if (!isResumePopupLoading) {
                LorveraLog.reloadDebug("| No controller found. Create new.", manager);
                
                targetPopup = new LorveraPopup(controllerListener, activity, identifier, adCode, showWhenResume, true, option);
                targetPopup.setLorveraManagerListener(listener);

                manager.popups.add(targetPopup);
            }
        } else {
            targetPopup.setAdCode(adCode);
            targetPopup.setLorveraManagerListener(listener);
        }


        // Popup cannot be loaded while other popups are loading.
        if (!isResumePopupLoading && !hasOtherPopupNeedingShow(targetPopup)) {
            LorveraLog.reloadDebug("| No Popup showing. loadAd now.", manager);
            targetPopup.loadAd();
        } else {
            LorveraLog.reloadDebug("| Other Popup showing. Skip load.", manager);
        }

        LorveraLog.reloadDebug("\\-END------------------------------------------------------------", manager);
	}


	private void reloadBanners() {
        LorveraManager manager = LorveraManager.getInstance();
        Object bannerRoot;
        RootElementRef topRootElementRef;
        RootElementRef currentFragmentRef;

        if (LorveraSettingsManager.isAffiliateHandleRefreshBanner()) {
        	LorveraLog.reloadDebug("reloadBanner() - Blocked, Affiliate handle refresh.", manager);
        	return ;
        }

        if (isAnyPopupNeedToShow()) {
            LorveraLog.reloadDebug("reloadBanner() - Blocked. Popup is loading.", manager);
            return ;
        }

        if (!applicationActive) {
            LorveraLog.reloadDebug("reloadBanner() - Blocked. App is not active.", manager);
            return ;
        }

        if (inAppBrowserShowing) {
            LorveraLog.reloadDebug("reloadBanner() - Blocked. In-app browser showing.", manager);
        	return ;
        }

        if (videoPlayerShowing) {
        	LorveraLog.reloadDebug("reloadBanner() - Blocked. Video Player showing.", manager);
        	return ;
        }

        topRootElementRef = getCurrentActivity();
        currentFragmentRef = getCurrentFragment();

        if (topRootElementRef == null) {
            LorveraLog.reloadDebug("reloadBanner() - Blocked, current activity == null", manager);
            return ;
        }


        LorveraLog.reloadDebug("/-" + "LorveraManager reloadBanner()-----------------------------------", manager);
        LorveraLog.reloadDebug("| Current Activity: " + topRootElementRef.describe(), manager);
        if (currentFragmentRef != null) {
            LorveraLog.reloadDebug("| Current Fragment: " + currentFragmentRef.describe(), manager);
        }

        ArrayList<LorveraBanner> bannersToKill = new ArrayList<LorveraBanner>();

        LorveraLog.reloadDebug("| Loop Banners: ", manager);
        // scan for an existed banner
        for (LorveraBanner banner : LorveraManager.getInstance().banners) {
            if (banner == null) {
                continue ;
            }

            bannerRoot = banner.getRootElement();
            if (bannerRoot == null) {
                LorveraLog.debug("| = " + banner.getIdentifier(), manager);
                LorveraLog.debug("|   Cannot be identified. Will be destroyed.", manager);
                bannersToKill.add(banner);
                banner.hide();
                banner.destroy();
                continue ;
            }

            LorveraLog.reloadDebug("| = " + banner.getIdentifier() + " - " + bannerRoot.getClass().getSimpleName() + "@" + bannerRoot.hashCode(), manager);

            if (LorveraUtil.getActivityFromRootElement(bannerRoot) != null) {
                Boolean isRootElementFinished = LorveraUtil.getActivityFromRootElement(bannerRoot).isFinishing();
                if (isRootElementFinished) {
                    LorveraLog.reloadDebug("|   Banner root activity is finished. Will be destroyed.", manager);
                    bannersToKill.add(banner);
                } else if (isCurrentRoot(bannerRoot)) {
                    // An auto-refreshing banner reloads on its own schedule, so no second load is
                    // started.
                    if (banner.isAutoRefreshStarted()) {
                        LorveraLog.reloadDebug("|   Auto-reload banner. No need to do reloading", manager);
                        continue ;
                    } else {
                        LorveraLog.reloadDebug("|   Banner showing on screen. reload now.", manager);
                        // Unlike refreshBanner and createBanner2, no hide() comes before this
                        // loadAd.
                        banner.loadAd();
                    }
                } else {
                    LorveraLog.reloadDebug("|   Banner not in current View, hide it", manager);
                    banner.hide();
                }
            } else {
                // A banner whose root has no activity stays in the list untouched here, while
                // createBanner2 destroys such banners.
                LorveraLog.reloadDebug("|   Banner is not attached to any Activity", manager);
            }
        }

        // Banners of finished activities were only collected in the loop. removeBanners hides and
        // destroys them, then drops them from the list.
        removeBanners(bannersToKill);
        LorveraLog.reloadDebug("\\-END------------------------------------------------------------", manager);
    }


    /**
     * Loads the first resume popup if no popup needs to show.
     */
    private void reloadResumePopup2() {
        LorveraManager manager = LorveraManager.getInstance();
        LorveraLog.reloadDebug("/-" + "LorveraManager reloadResumePopup()------------------------------", manager);

        LorveraLog.reloadDebug("| Loop Popups: " , manager);
        // scan for, the popup set on resume
        for (LorveraPopup popup : manager.popups) {
            LorveraLog.reloadDebug("| Find " + popup.getIdentifier(), manager);

            // At most one resume popup is loaded per call, and none if any popup already needs to
            // show.
            if (popup.isShowWhenResume() && !isAnyPopupNeedToShow()) {
                LorveraLog.reloadDebug("| Is Resume Popup, loadAd", manager);
                popup.loadAd();
                break;
            }
        }

        LorveraLog.reloadDebug("\\-END------------------------------------------------------------", manager);
    }


    // remove the banner from the root view and destroy it.
    private void removeBanners(ArrayList<LorveraBanner> bannersToRemove) {
        LorveraLog.debug("| Need to remove: " + bannersToRemove, this);

        for (LorveraBanner b: bannersToRemove) {
            LorveraLog.debug("| Removing: " + b.getIdentifier(), this);
            b.hide();
            b.destroy();
        }
        banners.removeAll(bannersToRemove);
    }


    // remove popups immediately.
    private void removePopups(ArrayList<LorveraPopup> popupToRemove) {
        LorveraLog.debug("| Need to remove: " + popupToRemove, this);

        for (LorveraPopup p: popupToRemove) {
            LorveraLog.debug("| Removing: " + p.getIdentifier(), this);
            p.destroy();
        }
        popups.removeAll(popupToRemove);
    }


    private void hideAllBanners() {
        LorveraLog.debug("hideAllBanner() - hide banner " + banners, this);
        for (LorveraBanner b : banners) {
            b.hide();
        }
    }

    private LorveraControllerListener controllerListener = new LorveraControllerListener() {
        @Override
        public void didLoadBanner(LorveraController controller) {
            super.didLoadBanner(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            // For a popup, bannerView stays null, so listeners receive null for popup events.
            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didLoadBanner(bannerView);
            }
        }

        @Override
        public void willShowBanner(LorveraController controller) {
            super.willShowBanner(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.willShowBanner(bannerView);
            }
        }

        @Override
        public void didShowBanner(LorveraController controller) {
            super.didShowBanner(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didShowBanner(bannerView);
            }
        }

        @Override
        public void willHideBanner(LorveraController controller) {
            super.willHideBanner(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.willHideBanner(bannerView);
            }
        }

        @Override
        public void didHideBanner(LorveraController controller) {
            super.didHideBanner(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didHideBanner(bannerView);
            }

            // When a resume popup hides, has no ad or fails to load, needToWaitPopup is cleared.
            // While set, that flag keeps createBanner2 from loading new banners.
            if (controller instanceof LorveraPopup) {
                if (((LorveraPopup) controller).isShowWhenResume()) {
                    needToWaitPopup = false;
                }
            }
        }

        @Override
        public void openNoAdCallback(LorveraController controller) {
            super.openNoAdCallback(controller);
            if (controller instanceof LorveraPopup) {
                if (((LorveraPopup) controller).isShowWhenResume()) {
                    // No ad or a failed load means the resume popup will not show, so the banners
                    // held back for it are reloaded now. A normal hide does not trigger this
                    // reload.
                    needToWaitPopup = false;
                    reloadBanners();
                }
            }

            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.openNoAdCallback(bannerView);
            }
        }

        @Override
        public void didLoadFailed(LorveraController controller) {
            super.didLoadFailed(controller);
            if (controller instanceof LorveraPopup) {
                if (((LorveraPopup) controller).isShowWhenResume()) {
                    needToWaitPopup = false;
                    reloadBanners();
                }
            }

            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didLoadFailed(bannerView);
            }
        }

        @Override
        public void didClick(LorveraController controller) {
            super.didClick(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didClick(bannerView);
            }
        }

        @Override
        public void willShowInAppBrowser(LorveraController controller, String url) {
            super.willShowInAppBrowser(controller, url);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.willShowInAppBrowser(bannerView);
            }
        }

        @Override
        public void didShowInAppBrowser(LorveraController controller, String url) {
            super.didShowInAppBrowser(controller, url);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didShowInAppBrowser(bannerView);
            }
        }

        @Override
        public void willCloseInAppBrowser(LorveraController controller, String url) {
            super.willCloseInAppBrowser(controller, url);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.wilLCloseInAppBrowser(bannerView);
            }
        }

        @Override
        public void didCloseInAppBrowser(LorveraController controller, String url) {
            super.didCloseInAppBrowser(controller, url);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.didCloseInAppBrowser(bannerView);
            }
        }

        @Override
        public void openInAppCallback(LorveraController controller, String url) {
            super.openInAppCallback(controller, url);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.openInternalCallback(bannerView, url);
            }
        }

        @Override
        public void onResizeBanner(LorveraController controller) {
            super.onResizeBanner(controller);
            LorveraBannerView bannerView = null;
            LorveraManagerListener listener = null;

            if (controller instanceof LorveraBanner) {
                bannerView = ((LorveraBanner)controller).getLorveraBannerView();
            }

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
                listener.onResizeBanner(bannerView);
            }
        }

        @Override
        public void didVideoPlayerMuteStatusChanged(LorveraController controller, boolean isMute) {
            LorveraLog.debug("[LorveraManager] didVideoPlayerMuteStatusChanged: " + isMute);

            super.didVideoPlayerMuteStatusChanged(controller, isMute);
            LorveraManagerListener listener = null;

            listener = controller.getLorveraManagerListener();
            if (listener != null) {
            	// The listener is told whether sound is on, which is the inverse of isMute.
            	listener.lorveraBannerIsReadyChangeSoundSettings(!isMute);
            }

        }

        @Override
        public void willShowingTheFullScreenLayout(LorveraController controller, boolean on) {
            super.willShowingTheFullScreenLayout(controller, on);

            if (on) {
                // overlayViewShowing gates back-press handling, the pausing of banner requests and
                // video auto-play.
                overlayViewShowing = true;
            } else {
            	overlayViewShowing = false;
            }
        }

        @Override
        public void lorveraBannerIsChangeToFullscreenMode(LorveraController controller, boolean isFullscreenMode) {
        	super.lorveraBannerIsChangeToFullscreenMode(controller, isFullscreenMode);
        	LorveraManagerListener listener = null;

        	listener = controller.getLorveraManagerListener();
            if (listener != null) {
            	listener.lorveraBannerIsChangeToFullscreenMode(isFullscreenMode);
            }
        }
    };



	/*
	 * dismisses the overlay views of all banners while an overlay is showing
	 */
    private void handleBackButton() {
    	LorveraLog.debug("backButtonDidPress()", this);

        // Acts only while an overlay is flagged. The flag is not cleared here.
        if (overlayViewShowing) {

            for (LorveraBanner banner : banners) {
                banner.getLorveraBannerView().resumeTheOverlayView();
            }

        }
    }

    /*
     * checks whether a banner request should be blocked
     */
    private boolean shouldPauseBannerRequest() {
    	LorveraLog.debug("isNeedToPauseBannerRequest()", this);

    	// The checks run in a fixed order and the first hit decides. The in-app browser, video
    	// player and overlay flags are each cleared when they block, so each of them blocks one
    	// request and the next call falls through to the later checks.
    	if (inAppBrowserShowing) {
            LorveraLog.debug("in-app browser showing. The request will be stopped.", this);
            inAppBrowserShowing = false; // in-app browser closing has not been notified.
    		return true;
    	} else if (videoPlayerShowing) {
            LorveraLog.debug("Video Player showing. The request will be stopped.", this);
            videoPlayerShowing = false; // video player closing has not been notified.
    		return true;
    	} else if (overlayViewShowing) {
            LorveraLog.debug("overlay view showing. The request will be stopped.", this);
            overlayViewShowing = false;
    		return true;
    	} else if (isAnyPopupClosing()) {
            // A closing popup lets the request through before the need-to-show check below. So a
            // popup that still counts as needing to show does not block once it is closing.
            LorveraLog.debug("popup closing. The request will be started.", this);
    		return false;
    	}  else if (isAnyPopupNeedToShow()) {
            LorveraLog.debug("popup showing. The request will be stopped.", this);
    		return true;
    	} else {
            LorveraLog.debug("No interrupt progress. The request will be started.", this);
    		return false;
    	}
    }

    /*
     * checks whether video auto-play should be blocked
     */
    private boolean shouldPauseVideoPlaying() {
        // Same order as shouldPauseBannerRequest, but no flag is cleared here, so repeated calls
        // keep blocking. The popup test here uses isAnyPopupShowing rather than
        // isAnyPopupNeedToShow.
        LorveraLog.debug("isNeedToPauseVideoPlaying()");

        if (inAppBrowserShowing) {
            LorveraLog.debug("in-app browser showing. The request will be stopped.", this);
            return true;
        } else if (videoPlayerShowing) {
            LorveraLog.debug("Video Player showing. The request will be stopped.", this);
            return true;
        } else if (overlayViewShowing) {
            LorveraLog.debug("overlay view showing. The request will be stopped.", this);
            return true;
        } else if (isAnyPopupClosing()) {
            LorveraLog.debug("popup closing. The request will be started.", this);
            return false;
        }  else if (isAnyPopupShowing()) {
            LorveraLog.debug("popup showing. The request will be stopped.", this);
            return true;
        } else {
            LorveraLog.debug("No interrupt progress. The request will be started.", this);
            return false;
        }
    }


    private boolean dismissOverlay(View view) {
    	try{
            // Class identity is compared, so subclasses of either view never match. Any exception,
            // including a failed class lookup, is logged and counted as no overlay.
            if (view.getClass().equals(Class.forName("com.lorvera.sdk.video.LorveraVideoView"))) {
                if (((LorveraVideoView) view).getViewState() == 2) {
                    ((LorveraVideoView) view).didClickCloseButton();
                    LorveraLog.debug("isLorveraBannerView() " + view.getClass().getName(), this);
                    return true;
                }
            } else if (view.getClass().equals(Class.forName("com.lorvera.sdk.banner.LorveraBannerView"))) {
                if (((LorveraBannerView) view).expandedView != null) {
                    ((LorveraBannerView) view).resumeTheOverlayView();
                    LorveraLog.debug("isLorveraBannerView() " + view.getClass().getName(), this);
                    return true;
                }
            }
    	} catch (Exception e) {
    		LorveraLog.error("isLorveraBannerView()", e, this);
    	}

        return false;
    }

    private boolean isOverlayInView(View view) {
        boolean result = false;

		// Depth-first search that tries the view before its children and stops at the first
		// overlay it dismisses, so one call closes at most one overlay.
		result = dismissOverlay(view);
		if (result) {
			return true;
		}
        if (view instanceof ViewGroup) {
            ViewGroup ag = (ViewGroup)view;

            for (int i=0; i< ag.getChildCount(); ++i) {
                if (isOverlayInView(ag.getChildAt(i))) {
                    return true;
                }
            }

        }
        return false;
    }

    private boolean isBannerOverlapped(Activity activity) {
        FrameLayout rootScreenViews;

        LorveraLog.debug("isLorveraBannerOverlappedOnApplication() " + activity.getClass().getName(), this);
        // The search starts at the window's content view, so overlays attached outside it are not
        // found.
        rootScreenViews = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);

        return isOverlayInView(rootScreenViews);
    }

    private void registerBroadcastReceiver(Context context) {

        // register global broadcast receiver here!
        if (receiverRegistered) {
            return ;
        }
        receiverRegistered = true;

        LorveraLog.debug("createBroadcastReceiver()", this);

        IntentFilter filter = new IntentFilter("kLorveraCloseInAppBrowserNotification");
        filter.addAction("kLorveraShowInAppbrowserNotification");
        filter.addAction("kLorveraClosePopupNotification");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("kLorveraShowVideoPlayerNotification");
        filter.addAction("kLorveraCloseVideoPlayerNotification");
        filter.addAction("kLorveraResumeAppNotification");
        filter.addAction("kLorveraResignActiveNotification");
        filter.addAction("kLorveraActivityFocusDidChange");
        filter.addAction("kLorveraReloadBanner");

        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();


                if (action.equals("kLorveraCloseInAppBrowserNotification")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_CLOSE_INAPPBROWSER", LorveraManager.this);
                    handleCloseInAppBrowser2();
                } else if (action.equals("kLorveraShowInAppbrowserNotification")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_SHOW_INAPPBROWSER", LorveraManager.this);
                    handleShowInAppBrowser();
                } else if (action.equals("kLorveraClosePopupNotification")) {
                    // Popup close and screen on or off are only logged and change no state.
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_CLOSE_POPUP", LorveraManager.this);
                } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    LorveraLog.debug("onReceive(): Intent.ACTION_SCREEN_ON", LorveraManager.this);
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    LorveraLog.debug("onReceive(): Intent.ACTION_SCREEN_OFF", LorveraManager.this);
                } else if (action.equals("kLorveraShowVideoPlayerNotification")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_SHOW_VIDEOPLAYER", LorveraManager.this);
                    handleShowVideoPlayer();
                } else if (action.equals("kLorveraCloseVideoPlayerNotification")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_CLOSE_VIDEOPLAYER", LorveraManager.this);
                    handleCloseVideoPlayer();
                } else if (action.equals("kLorveraResumeAppNotification")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_RESUME_APPLICATION_FROM_BACKGROUND", LorveraManager.this);
                    handleBecomeActive(context);
                } else if (action.equals("kLorveraResignActiveNotification")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_RESIGN_ACTIVE", LorveraManager.this);
                    handleResignActive();
                } else if (action.equals("kLorveraActivityFocusDidChange")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_ACTIVITY_CHANGE", LorveraManager.this);
                    handleActivityChange();
                } else if (action.equals("kLorveraReloadBanner")) {
                    LorveraLog.debug("onReceive(): LORVERA_NOTIFICATION_REFRESH_BANNER", LorveraManager.this);
                    handleReloadBanner();
                }
            }

        }, filter);
    }


    private void handleCloseInAppBrowser2() {
        LorveraLog.debug("handleCloseInAppBrowserNotification()", this);
        if (inAppBrowserShowing) {
            // Closing only clears the flag. Banners hidden when the browser opened are not
            // reloaded here.
            inAppBrowserShowing = false;
        }
    }

    private void handleShowInAppBrowser() {
    	LorveraLog.debug("handleShowInAppBrowserNotification()", this);
        if (!inAppBrowserShowing) {
            inAppBrowserShowing = true;
			// When popup is shown and Affiliate decides to handle refresh of banner, then the banner is not necessary to be hidden, it depends on the implementation of Affiliate.
			if (!isAnyPopupNeedToShow() || !LorveraSettingsManager.isAffiliateHandleRefreshBanner()) {
            	// Banners stay visible only when a popup is pending and the affiliate handles
            	// refresh. Otherwise opening the browser hides them all. Nothing happens if the
            	// browser is already flagged as showing.
            	hideAllBanners();
        	}
        }
    }

    private void handleActivityChange() {
    	LorveraLog.debug("handleActivityChangeNotification()", this);
    }

    private void handleReloadBanner() {
    	LorveraLog.debug("handleReloadBannerNotification()", this);
    	reloadBanners();
    }

    private void handleResignActive() {
    	LorveraLog.debug("applicationWillResignActive()", this);

        LorveraLog.debug("application becomes inactive", this);
        // The browser, overlay and video flags are cleared, so state left from before the app went
        // inactive cannot block requests after it returns.
        applicationActive = false;
        inAppBrowserShowing = false;

        overlayViewShowing = false;
        videoPlayerShowing = false;

        // banners are hidden while the app is inactive

        LorveraLog.debug("hide all banner & popup", this);

        hideAllBanners();
        // Location updates stop while the app is inactive. handleBecomeActive restarts them if
        // location is enabled.
        LorveraLocationManager.getInstance().removeLocationGetter();
    }
    
    private void handleBecomeActive(Context context) {
    	LorveraLog.debug("applicationDidBecomeActive(): appIsActive: " + applicationActive, this);
        // Runs only on an inactive-to-active transition, so repeated become-active notifications
        // neither reload the resume popup again nor start another data-collection session.
        if (!applicationActive) {
            /*
             Decide to show Popup
             */
            if (!hasResumePopupToShow() && !skipPopupResume) {
                LorveraLog.debug("start reload resume Popup", this);
                reloadResumePopup2();
            } else {
                // The skip request is consumed here even when a resume popup was already pending,
                // so it affects exactly one resume.
                skipPopupResume = false;
            }


            /* Start location getter if location is enabled */
            if(LorveraSettingsManager.enableLocation()) {
                LorveraLocationManager.getInstance().setLocationGetter(context);
            }

            HMDataCollection.startNewSession();

            // Set last, so applicationActive is still false while the resume popup reload and the
            // location setup run.
            applicationActive = true;
        }
    }

    private void handleCloseVideoPlayer() {
    	LorveraLog.debug("handleCloseVideoPlayerNotification()", this);

        if(videoPlayerShowing) {
            videoPlayerShowing = false;
        }
    }

    private void handleShowVideoPlayer() {
    	LorveraLog.debug("handleShowVideoPlayerNotification()", this);
        if(!videoPlayerShowing) {
            videoPlayerShowing = true;
        	hideAllBanners();
        }
    }


    private boolean hasResumePopupToShow() {
        for (LorveraPopup p: popups) {
            if (p.isShowWhenResume() && p.isPopupNeedToShow()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasOtherPopupNeedingShow(LorveraController self) {
        for (LorveraPopup p: popups) {
            // self is excluded so the pending state of that popup is not counted. With null, every
            // popup is counted.
            if (!p.equals(self) && p.isPopupNeedToShow()) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnyPopupNeedToShow() {
        for (LorveraPopup p: popups) {
            if (p.isPopupNeedToShow()) {
                return true;
            }
        }
        return false;
    }


    private boolean isAnyPopupShowing() {
    	for (LorveraPopup p: popups) {
    		if (p.isPopupShowing()) {
    			return true;
    		}
    	}
    	return false;
    }

    private boolean isAnyPopupClosing() {
        for (LorveraPopup p : popups) {
            if (p.isPopupClosing()) {
                return true;
            }
        }
        return false;
    }


    private boolean isResumePopupClosing() {
        for (LorveraPopup p : popups) {
            if (p.isShowWhenResume() && p.isPopupClosing()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Compares a live root object with the recorded current activity and fragment. A null root is
     * never current.
     */
    private boolean isCurrentRoot(Object rootElementRef) {
    	RootElementRef currentActivity;
    	RootElementRef currentFragment;

    	if (rootElementRef == null) {
    		return false;
    	}

		currentActivity = getCurrentActivity();
		currentFragment = getCurrentFragment();

		// A fragment root counts as current only when it is the recorded fragment. An activity
		// root is checked against the recorded activity only if it is itself an Activity. So a
		// banner rooted in a fragment that is no longer in front is not current, even while its
		// activity is.
		if (currentFragment != null && currentFragment.equals(rootElementRef)) {
            return true;
        } else if (rootElementRef instanceof Activity && currentActivity != null && currentActivity.equals(rootElementRef)) {
            return true;
        }

        return false;
    }

    private void resetManager2() {

    	LorveraLog.debug("resetManager()", this);
    	/* Remove all banners and popups. */

        if (this.banners != null) {
            removeBanners(this.banners);
            this.banners.clear();
            this.banners = null;
        }

        if (this.popups != null) {
            removePopups(this.popups);
            this.popups.clear();
            this.popups = null;
        }
        this.banners = new ArrayList<LorveraBanner>();
        this.popups = new ArrayList<LorveraPopup>();


        // Only the active, in-app browser and overlay flags are reset. videoPlayerShowing,
        // needToWaitPopup, skipPopupResume and the current root references keep their values.
        this.applicationActive = true;
        this.inAppBrowserShowing = false;


        /* Misc status */
        this.overlayViewShowing = false;

    }

	/**
	 * Private, so callers go through the static methods, which all act on the single eagerly
	 * created instance.
	 */
	private static LorveraManager getInstance() {
        return instance;
    }


    /**
     * When this method is called, the next resume popup request will be ignored. This is useful when you want to launch an activity and the resume popup should not be shown for it; call this method before that activity launching.
     */
	public static void skipComingPopupResume() {
		// Consumed by the next inactive-to-active transition only, whether or not a resume popup
		// would have loaded then.
		instance.skipPopupResume = true;
	}

    /**
     * Uploads data to HMDataCollection. Both actionID and actionName cannot be null.
     * @param context The context used for the upload.
     * @param actionID the action identifier, which is used to differentiate the event of user action.
     * @param actionName the description of user action. 
     */
    public static void uploadData(Context context, String actionID, String actionName) {
    	// Revenue defaults to 0.
    	LorveraManager.uploadData(context, actionID, actionName, 0);
    }

    /**
     * Uploads data to HMDataCollection. Both actionID and actionName cannot be null.
     * @param context The context used for the upload.
     * @param actionID the action identifier, which is used to differentiate the event of user action.
     * @param actionName the description of user action.
     * @param inAppPurchaseRevenue the revenue value for this action.
     */
    public static void uploadData(Context context, String actionID, String actionName, long inAppPurchaseRevenue) {

        if (actionID == null || actionName == null) {
            LorveraLog.error("event or param is null. This event will not be fired", HMDataCollection.class);
            return;
        }

        LorveraNetworkManager.getInstance(context).dataTrack(context, actionID, actionName, inAppPurchaseRevenue);
    }


}
