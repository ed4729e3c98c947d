/*
 * Common base for the app's screen fragments, handling work that every page needs. A process-wide
 * LRU cache, guarded by the class lock, keeps up to two reusable root views such as the
 * quick-reply footer and the emoji keyboard. For each instance, the lifecycle methods work in
 * pairs. onResume registers for key events and EventBus messages and refreshes the toolbar's
 * app-menu icon, while onPause and onStop undo those registrations. onDestroyView dismisses any
 * tutorial and drops the list of views that ads must not cover. Saved state and the shared thread
 * list are kept in ViewModels so they outlive a configuration change.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.BundleViewModel;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.ThreadsBankViewModel;
import soldelia.forum.interfaces.KeyDownListener;
import soldelia.forum.interfaces.KeyDownManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.BadgeManager;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;
import unnamed.LogHelper;

public abstract class BaseFragment extends Fragment implements KeyDownListener {
    /**
     * Event posted over EventBus and handled in onEventMainThread; isNew chooses the red-dot menu
     * icon over the plain one.
     */
    public static class RefreshAppMenuIconActionMsg implements Serializable {
        public boolean isNew;

        public RefreshAppMenuIconActionMsg(boolean isNew) {
            this.isNew = isNew;
        }
    }

    /**
     * Carries no data; the type alone is the message.
     */
    public static class UpdateAdVisibilityActionMsg implements Serializable {

    }

    /**
     * ViewCache by LRU helper class.
     */
    private static LruCache<String, View> sViewCache;
    /**
     * [VIEW CACHING] common view caching key name
     *
     * @see #addViewCache(String, View)
     * @see #removeViewCache(String)
     */
    protected static final String VIEW_CACHE_KEY_FOOTER_QUICK_REPLY = "footer_quick_reply";
    protected static final String VIEW_CACHE_KEY_EMO_KEYBOARD = "emo_keyboard";

    /**
     * Putting a key that is already cached replaces its view. With a capacity of two, adding a
     * third key evicts the least recently used entry.
     */
    public static synchronized void addViewCache(@NonNull String key, @NonNull View rootView) {
        getViewCache().put(key, rootView);
        TUtil.log("BaseFragment", "addViewCache(" + key + ")");
    }

    /**
     * Does nothing if the cache was never created, so an early call does not allocate one.
     */
    public static synchronized void clearViewCache() {
        if (sViewCache != null) {
            sViewCache.evictAll();
            Log.w("BaseFragment", "clearViewCache() done");
        }
    }

    /**
     * The capacity of 2 counts entries, because sizeOf is not overridden and each view counts as
     * 1. entryRemoved logs only when there was an old value, which covers eviction, removal and
     * replacement.
     */
    public static synchronized LruCache<String, View> getViewCache() {
        if (sViewCache == null) {
            sViewCache = new LruCache<String, View>(2) {
                @Override
                public void entryRemoved(boolean evicted, String key, View oldValue, View newValue) {
                    if (oldValue != null) {
                        super.entryRemoved(evicted, key, oldValue, newValue);
                        Log.w("BaseFragment", "ViewCache LRU entryRemoved #" + key);
                    }
                }
            };
        }
        return sViewCache;
    }

    /**
     * Returns null when the key is absent or was evicted, so callers must be ready to rebuild the
     * view.
     */
    public static synchronized View removeViewCache(@NonNull String key) {
        View rootView = getViewCache().remove(key);
        TUtil.log("BaseFragment", String.format("removeViewCache(%s), return @[%s]", key, rootView));
        return rootView;
    }

    protected BundleViewModel mBundleViewModel;
    protected boolean isTutorialStarted = false;

    /**
     * Views that ads are told not to cover; null until built by initVponCoveredViews and set back
     * to null in onDestroyView.
     */
    protected ArrayList<View> mVponCoveredViews = null;

    public void clearVponCoveredViews() {
        if (mVponCoveredViews != null) {
            mVponCoveredViews.clear();
            mVponCoveredViews = null;
        }
    }

    /**
     * Null when initBundleViewModel has not run; otherwise whatever saveBundleViewModel last
     * stored.
     */
    public Bundle getSavedBundleFromViewModel() {
        return mBundleViewModel != null ? mBundleViewModel.bundle : null;
    }

    /**
     * A new provider is made on each call, but it is scoped to the activity, so every fragment of
     * that activity gets the same ThreadsBankViewModel. Returns null while the fragment is
     * detached.
     */
    public ThreadsBankViewModel getThreadsBankViewModel() {
        if (getActivity() == null) {
            return null;
        }
        ThreadsBankViewModel mBankViewModel =
                new ViewModelProvider(getActivity()).get(ThreadsBankViewModel.class);
        return mBankViewModel;
    }

    /**
     * Rebuilds the list when it is missing or empty, for example when onActivityCreated ran before
     * the view existed; a non-empty list is returned as it is.
     */
    public ArrayList<View> getVponCoveredViews() {
        if (mVponCoveredViews == null || mVponCoveredViews.isEmpty()) {
            initVponCoveredViews();
        }
        return mVponCoveredViews;
    }

    /**
     * [NAVIGATION] Simple Post List must handle back navigation here
     *
     * @return TRUE for handled (here), otherwise pass to super.
     */
    public boolean handleBackNavigationIfApplicable() {
        // Only SimpleContentActivity is handled here. With postlist_back_nav on, this returns
        // false so the caller's own back handling runs. With it off, the activity's back press
        // runs and true is returned.
        boolean bHandled = false;
        if (getActivity() instanceof SimpleContentActivity) {
            boolean isDrawerEnabled = isFeaturePostListBackNavEnabled();
            if (isDrawerEnabled) {
                // --- not handled here when the post list back navigation feature is on
            } else {
                getActivity().onBackPressed();
                bHandled = true;
            }
        }
        return bHandled;
    }

    /**
     * Scoped to the given fragment, so the saved bundle survives a configuration change of that
     * fragment.
     */
    public void initBundleViewModel(@NonNull Fragment fragment) {
        mBundleViewModel = new ViewModelProvider(fragment).get(BundleViewModel.class);
    }

    /**
     * Appends to the existing list rather than replacing it, so a second call without clearing
     * adds the same views again. The four activity lookups are added even when the view is not
     * found, so the list can hold null entries. The fab is added only when this fragment's view
     * has one.
     */
    public void initVponCoveredViews() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (mVponCoveredViews == null) {
            mVponCoveredViews = new ArrayList<>(0);
        }
        mVponCoveredViews.add(getActivity().findViewById(R.id.consent_message_container));
        mVponCoveredViews.add(getActivity().findViewById(R.id.post_container));
        mVponCoveredViews.add(getActivity().findViewById(R.id.drawer));
        mVponCoveredViews.add(getActivity().findViewById(R.id.drawer_right));

        if (getView().findViewById(R.id.fab) != null) {
            mVponCoveredViews.add(getView().findViewById(R.id.fab));
        }
    }

    /**
     * False while detached; otherwise FeatureManager's postlist_back_nav flag decides.
     */
    public boolean isFeaturePostListBackNavEnabled() {
        if (getActivity() == null) {
            return false;
        } else {
            return FeatureManager.shouldFeatureOn(getActivity(), "postlist_back_nav");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the covered-views list once the activity exists; the guard inside returns early
        // if the activity or view is missing.
        initVponCoveredViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * MEMORY OPTS
         */
        {
            // Each new fragment empties the ad pool held by NWAdManager.
            NWAdManager.getInstance(getActivity()).emptyAdPool();
        }

        /**
         * [OPTS REPLY ACTIVITY RECREATE] Try store current Activity reference
         */
        {
            // Not for a page made while its screen is paused or stopped (state saved) under another one.
            if (!isStateSaved() && getActivity().getLifecycle().getCurrentState() != androidx.lifecycle.Lifecycle.State.STARTED)
                UserManager.updateCurrentActivity(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // --- TUTORIAL
        // ---- Try dismissing tutorial when exiting current page
        if (isTutorialStarted && !AuthenticationFun.isActivityInvalid(getActivity())) {
            TutorialManager.getInstance(getActivity()).dismiss();
        }

        /**
         * [VPON INTEGRATION] remove View references in destroy method
         */
        {
            // Drops the references to views of the destroyed view hierarchy so the list does not
            // keep them alive.
            clearVponCoveredViews();
        }
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread, and only while the fragment is registered, between
     * onResume and onStop.
     */
    public void onEventMainThread(RefreshAppMenuIconActionMsg msg) {
        if (msg != null) {
            updateAppMenuIcon(msg.isNew);
        }
    }

    /**
     * Key-down registration is scoped to the resumed state: onResume registers and onPause
     * unregisters.
     */
    @Override
    public void onPause() {
        super.onPause();
        /**
         * [KEY DOWN LISTENER] unregister this fragment after paused.
         */
        if (getActivity() != null && getActivity() instanceof KeyDownManager) {
            ((KeyDownManager) getActivity()).unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * [KEY DOWN LISTENER] Fragment registration for whole activity, undone in onPause
         */
        if (getActivity() != null && getActivity() instanceof KeyDownManager) {
            ((KeyDownManager) getActivity()).register(this);
        }
        // --- APP MY MENU ICON
        {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            if (toolbar != null) {
                AppUtil.disableLongPressedOnToolbarActionMenuItems(toolbar);
            }
        }
        // EventBus rejects a second registration of the same subscriber, and a fragment can resume
        // again after a pause without having stopped.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes the icon now, because alert events posted while the fragment was stopped were
        // not received.
        updateAppMenuIcon();

        // Runs on every resume, unlike the conditional call in onCreate, so after a resume the
        // current activity is this fragment's.
        UserManager.updateCurrentActivity(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters on every stop; onResume registers again on return.
        EventBus.getDefault().unregister(this);
    }

    /**
     * By default the key is not consumed; subclasses override this to handle keys while resumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * [EDGE-TO-EDGE] Inset adjustments for this fragment view
         */
        {
            // Applies window-inset handling to every fragment view.
            AppFragment.handleInsets(view);
        }
    }

    /**
     * Replaces the stored bundle in the ViewModel and does nothing if initBundleViewModel has not
     * run. In debugging builds the bundle's keys are logged, which requires savedBundle to be
     * non-null.
     */
    public void saveBundleViewModel(Bundle savedBundle) {
        if (mBundleViewModel != null) {
            mBundleViewModel.bundle = savedBundle;

            if (TUtil.isDebugging()) {
                final String TAG = "BundleViewModel";
                TUtil.log(TAG, "--- START --- @" + getClass().getSimpleName());
                for (String key : savedBundle.keySet()) {
                    LogHelper.logConcat2("- ", key, TAG);
                }
                TUtil.log(TAG, "--- END --- @" + getClass().getSimpleName());
            }
        }
    }

    /**
     * Works only inside a ContentActivity with postlist_back_nav on; in any other case it only
     * logs an error and leaves the drawer as it is.
     */
    public void setEnableDrawerMenu(boolean enable) {
        if (getActivity() != null && getActivity() instanceof ContentActivity && isFeaturePostListBackNavEnabled()) {
            ((ContentActivity) getActivity()).setEnableMenu(enable);
        } else {
            TUtil.logError("setEnableDrawerMenu() this feature is not supported!");
        }
    }

    /**
     * Same conditions as setEnableDrawerMenu, applied to the right drawer.
     */
    public void setEnableRightDrawerMenu(boolean enable) {
        if (getActivity() != null && getActivity() instanceof ContentActivity && isFeaturePostListBackNavEnabled()) {
            ((ContentActivity) getActivity()).setEnableRightMenu(enable);
        } else {
            TUtil.logError("setEnableRightDrawerMenu() this feature is not supported!");
        }
    }

    /**
     * Reads the pending-alert flag from MyInfoManager and passes it to the overload below.
     */
    public void updateAppMenuIcon() {
        if(getActivity() != null) {
            updateAppMenuIcon(MyInfoManager.getInstance(getActivity()).hasAlert());
        }
    }

    /**
     * Name of this screen, passed to BadgeManager when the menu badge is set up.
     */
    public abstract String getScreenName();

    /**
     * Skips NavigationFragment, and PostListFragment while it is in admin-selection mode.
     * Otherwise, if the toolbar has the app-menu item, isNew true shows profile_reddot and false
     * shows icon_my, and then the badge is set up for this screen.
     */
    public void updateAppMenuIcon(boolean isNew) {
        if (getActivity() != null && getView() != null) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            if (toolbar != null) {
                if (this instanceof NavigationFragment) {
                    // skip the NavigationFragment
                } else if (this instanceof PostListFragment && ((PostListFragment) this).isAdminSelectionMode()) {
                    TUtil.logError("BaseFragment", getClass().getSimpleName() + " >>> isAdminSelectionMode, ignore action!");
                } else {
                    MenuItem item = toolbar.getMenu().findItem(R.id.action_app_menu);
                    if (item != null) {
                        TUtil.log("BaseFragment", getClass().getSimpleName() + " >>> menu item found! isNew: " + isNew);
                        item.setIcon(isNew ? R.drawable.profile_reddot : R.drawable.icon_my);
                        BadgeManager.inApp_setupBadge(getActivity(), item, getScreenName());
                    }
                }
            }
        }
    }

    /**
     * Pushes the listed threads to the activity-wide bank only when both the feature check and the
     * user's thread-swipe setting are on, and only while the fragment is attached.
     */
    public void updateThreadsBank(List<? extends TThread> items) {
        if (ThreadsBankViewModel.isFeatureOn(getContext()) && SettingManager.getThreadSwipe()) {
            // --- swipe thread feature is on
            if (getThreadsBankViewModel() != null) {
                // --- view model initialized
                getThreadsBankViewModel().update(items);
            }
        }
    }
}
