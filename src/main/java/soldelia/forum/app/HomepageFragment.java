/*
 * Runs the forum's home screen: a swipeable row of tabs whose list of tabs comes from
 * HomeTabManager, plus a toolbar, a floating new-post button, an optional "go to top" bubble and a
 * first-run tutorial. When the view is created it sets up the toolbar and views and may open a
 * subscription modal or a splash ad. onActivityCreated then schedules the tab pager to be built
 * after a delay, and also the restore-last-session alert and the tutorial. The field lastScreen is
 * the shared tab index: page selection, onPause, saved state and the EventBus handlers all write
 * it, and each rebuild of the pager reopens that tab. Sticky EventBus messages, received from
 * onStart until onDestroyView, can switch tabs, reload tabs, reset back navigation or replay a
 * new-post or camera action after login. Reading-time and display logs go to ABTestManager when
 * the tab changes and when the fragment pauses.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.NeoTitleTabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.ad.Uid2;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.THomepageTab;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.ViewPagerBackNavi;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.HomeTabFragmentFactory;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.VisitedPageRecorder;
import soldelia.forum.util.user.AuthenticationFun;

/**
 * lastScreen is -1 until onViewCreated resolves it, and afterwards is the index the pager is set
 * to on each rebuild; mViewPager doubles as the "view is alive" flag, since onDestroyView nulls
 * it.
 */
@SuppressWarnings("ConstantConditions")
public class HomepageFragment extends BaseFragment {

    private static final String TAG = HomepageFragment.class.getSimpleName();

    /**
     * Bundle key for lastScreen in onSaveInstanceState, read back in onViewCreated; a saved bundle
     * lacking this exact key makes getInt return 0, so the key string must stay the same between
     * writing and reading.
     */
    public static final String LASTSCREEN = "lasrscreen";
    public static final String ISRESTORE = "ISRESTORE";
    public static final String IS_AT_FRONT = "isAtFront";
    /**
     * These values match the string literals in the SwitchToHottpic switch below; the switch
     * compares literals, so changing a value here does not change which tab a message selects.
     */
    public static final String KEY_CUSTOM = "KEY_CUSTOM";
    public static final String KEY_GROUP_HOTTOPIC = "KEY_GROUP_HOTTOPIC";
    public static final String KEY_HOTTOPIC = "KEY_HOTTOPIC";
    public static final String KEY_LATEST_FEED = "KEY_LATEST_FEED";
    public static final String KEY_LATEST_REPLY_THREADS = "KEY_LATEST_REPLY_THREADS";
    /**
     * -1 means "not chosen yet"; onViewCreated replaces any negative value with the manager's
     * default tab.
     */
    private int lastScreen = -1;
    /**
     * Keeps this fragment instance to one splash-ad request; it is also set when a one-shot ignore
     * flag suppresses the ad.
     */
    private boolean isSplashAdShown = false;
    private boolean isRestore = false;
    /**
     * Counts page selections since the last onViewCreated; the first selection is not logged as a
     * tab click.
     */
    private int tabLogCounter = 0;
    /**
     * Static, so one value is shared by all instances and outlives any single fragment.
     */
    public static String ga_from;
    private final boolean isFromQuickReg = false;
    /**
     * Copied from NWAdManager in initData, before showSplashAd reads it.
     */
    private boolean shouldIgnoreSplashAd = false;

    public static String getGa_from() {
        return ga_from;
    }

    public static void setGa_from(String ga_from) {
        HomepageFragment.ga_from = ga_from;
    }

    /**
     * True until either saved state is restored or refreshHomeTabViews first runs; it selects the
     * 3000 ms tab delay and enables the restore-last-session alert.
     */
    private boolean isColdStart = true;
    /**
     * Cleared once a SwitchToHottpic message picks a tab, so a later tab reload keeps that tab
     * instead of jumping back to the default.
     */
    private boolean isUsingDefaultPageIndex = true; // For switching hottopic tab

    /**
     * Must run before refreshHomeTabViews, which clears isColdStart; onActivityCreated calls them
     * in that order. On a cold start it waits 1000 ms on the root view before offering the restore
     * alert.
     */
    private void checkIfAnyLastSessionToBeRestored () {
        TUtil.logError(TAG, "checkIfAnyLastSessionToBeRestored() PostListLastReadPosition isRestore: " + isRestore + ", isColdStart: " + isColdStart);
        if (getActivity() != null && getChildFragmentManager() != null && getView() != null) {
            // Check any forum last session to be restored, and alert users
            if (isColdStart) {
                // This runnable is not stored, so onDestroyView cannot cancel it;
                // restoreLastSession re-checks the activity and view itself.
                Runnable r = () -> restoreLastSession();
                if (getView() != null) {
                    getView().postDelayed(r, 1000);
                }
            }
        }
    }

    /**
     * Skips the alert when a ContentActivity reports its post container as occupied; otherwise
     * PostListLastReadPositionManager shows it, with 3000 passed through unchanged.
     * runRestoreAlert also reaches this method.
     */
    private void restoreLastSession () {
        if (this.getActivity() != null && getChildFragmentManager() != null && getView() != null) {
            boolean isShowLastSession = true;
            if (getActivity() instanceof ContentActivity && ((ContentActivity) getActivity()).isPostContainerOccupied()) {
                isShowLastSession = false;
            }
            if (isShowLastSession) {
                PostListLastReadPositionManager plm = PostListLastReadPositionManager.newInstance(getActivity());
                plm.showAlertToRestoreLastVisitedTid(getActivity(), getChildFragmentManager(), getView(), 3000);
            }
        }
    }

    /**
     * Assigned in onViewCreated and setupActionBar, so they are null before the view exists;
     * mViewPager is set back to null in onDestroyView.
     */
    LinearLayout mStatusBarBackground;
    AppBarLayout mAppbar;
    ViewPager mViewPager;
    AppToolbar mToolbar;
    NeoTitleTabPageIndicator mIndicator;
    View mFabNewPost;
    View mMenuProfile;
    HomeTabPagerAdapter mPagerAdapter;
    View mDimLayer;
    private View mOverlayBubble;

    /**
     * Created lazily in setupHomeTabViews and kept across pager rebuilds, which only re-point it
     * to the pager; onKeyDown and the page listener use it.
     */
    private ViewPagerBackNavi mViewPagerBackNavi;
    public HomepageFragment() { }
    public static HomepageFragment newInstance() {
        return new HomepageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IapSubscriptionModalActivity.Companion.updateResetCount();

        Uid2.Companion.initUid2(this.getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public String getScreenName() {
        return this.getString(R.string.xd_ga_screen_home);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come before showSplashAd, which reads shouldIgnoreSplashAd; setupActionBar
        // must come before handleAppBarInsets below, which needs mToolbar.
        initData();
        setupActionBar();
        setupOverlayBubble();
        // A recreated view starts counting again, so its first page selection is not logged as a
        // click.
        tabLogCounter = 0;

        // The field survives a destroyed and recreated view of the same instance. On first
        // creation -1 becomes the default tab, e.g. 2; an instance coming back from the back stack
        // keeps its last tab, e.g. 1.
        lastScreen = lastScreen >=0 ? lastScreen : HomeTabManager.getInstance(getActivity()).getDefaultItemPosition();

        // Saved state overrides the value just set and also marks the start as warm, so no restore
        // alert is offered and the tabs are built after 500 ms instead of 3000 ms.
        if (savedInstanceState != null) {
            isColdStart = false;
            lastScreen = savedInstanceState.getInt(LASTSCREEN);
            isRestore = savedInstanceState.getBoolean(ISRESTORE);
        }

        mAppbar = (AppBarLayout)view.findViewById(R.id.appbar);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mIndicator = (NeoTitleTabPageIndicator) view.findViewById(R.id.indicatorHomepage);
        mStatusBarBackground = (LinearLayout) view.findViewById(R.id.status_bar_background);
        // getView() already returns this same view here, because onCreateView has returned.
        mFabNewPost = getView().findViewById(R.id.fab);

        // Needs mFabNewPost, so it must run after the lookup above.
        setFloatingDimBackground();

        // Placed after lastScreen and isRestore are settled, since showSplashAd branches on both.
        showSplashAd();
        // Runs after showSplashAd, so the isFirstUseApp check in there sees the state from before
        // this visit is recorded.
        VisitedPageRecorder.recFirstUseApp(this.getActivity());

        AppFragment.handleAppBarInsets(mAppbar, mToolbar, mStatusBarBackground);
        AppFragment.applyInsetsBottom(mFabNewPost, true, AppUtil.isDiscussApp());
    }

    private void initData () {
        shouldIgnoreSplashAd = NWAdManager.shouldIgnoreHomeSplashAd();
    }

    /**
     * Returns early without an activity, inside SimpleContentActivity, or before the app is
     * initialised. A pending ignore flag consumes itself: it marks the ad as shown and resets the
     * flag in NWAdManager, so a later home fragment can show one. Otherwise tab 0 plus an allowed
     * modal opens the subscription modal instead of an ad. An ad is requested only when the state
     * was not restored, this is not the first use, and no ad was requested yet. Every path except
     * the ignore path ends by recording "home" as the visited gid.
     */
    private void showSplashAd () {
        if (getActivity() == null || getActivity() instanceof SimpleContentActivity || !AppUtil.isAppInited()) {
            return;
        }

        if (shouldIgnoreSplashAd) {
            isSplashAdShown = true;
            NWAdManager.setShouldIgnoreHomeSplashAd(false);
            return;
        }

        NWAdManager.getInstance(getActivity()).getVisitedGid();
        // When the modal path is taken, isSplashAdShown is left unchanged.
        if (lastScreen == 0 && IapSubscriptionModalActivity.Companion.canShowModalView(getContext())) {
            NaviManager.viewIapSubscriptionModal(getActivity());
        } else if (!isRestore && !VisitedPageRecorder.isFirstUseApp(getActivity()) && !isSplashAdShown) {
            // The request is tagged with page "SPLASH", gid "home" and the splash slot, and it
            // asks NWAdManager to skip its cool-down check.
            TAdParam adParam = new TAdParam();
            adParam.setPageClassName("SPLASH");
            adParam.setGid("home");
            adParam.setAdSlot(TAdParam.SLOT_SPLASH);
            adParam.setShouldSkipSplashAdCoolDownCheck(true);
            adParam.setContentUrl("https://www.forum-site.example");
            NWAdManager.getInstance(getActivity()).showSplashAd(adParam);
            // Set as soon as the request is made, whether or not an ad actually appears.
            isSplashAdShown = true;
        }
        NWAdManager.getInstance(getActivity()).setVisitedGid("home");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // This callback runs after onViewCreated and onActivityCreated. The showSplashAd call
        // already made used the saved ISRESTORE value, so this flag affects the next save and the
        // next view creation.
        if (savedInstanceState != null) {
            isRestore = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // lastScreen holds the tab from the pager, which onPause copies in before state is saved.
        outState.putInt(LASTSCREEN, lastScreen);
        outState.putBoolean(ISRESTORE, isRestore);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // registerSticky delivers any pending sticky messages at once; the handlers below remove
        // what they consume so it is not delivered again. The matching unregister is in
        // onDestroyView.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            getChildFragmentManager().getFragments().size();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The restore check must come before refreshHomeTabViews, because that method clears
        // isColdStart.
        checkIfAnyLastSessionToBeRestored();
        refreshHomeTabViews();
        // Sends a previousBreadCrumb with both values null to whoever listens for it.
        EventBus.getDefault().post(new LeftForumTreeFragment.previousBreadCrumb(null, null));

        if (getView() != null) {
            // Removing before posting leaves at most one pending tutorial run, 3000 ms from the
            // latest call.
            getView().removeCallbacks(mShowTutorialRunnable);
            getView().postDelayed(mShowTutorialRunnable, 3000);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys any splash ad still tied to this screen before the view goes away.
        NWAdManager.getInstance(getActivity()).destroyCurrentSplashAd();

        // Cancels the two stored runnables. Anonymous delayed runnables, such as those in
        // updateCurrentFragmentView, showActiveFragmentView and the login handler, stay queued and
        // rely on their own null checks.
        if(getView()!=null) {
            getView().removeCallbacks(mUpdateHomeTabViewsRunnable);
            getView().removeCallbacks(mShowTutorialRunnable);
        }
        // Detaching the adapter and nulling the field lets later callbacks see the view is gone
        // through their mViewPager null checks.
        if(mViewPager!=null) {
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to tab back navigation only when no post is open in a ContentActivity's
        // post container; returning true consumes the key, and any other case goes to the base
        // class.
        boolean isPostContainerOccupied = false;
        if(getActivity()!=null && getActivity() instanceof ContentActivity) {
            ContentActivity a = (ContentActivity) getActivity();
            if(a.isPostContainerOccupied()) isPostContainerOccupied = true;
        }

        if(keyCode == KeyEvent.KEYCODE_BACK && !isPostContainerOccupied) {
            if(mViewPagerBackNavi != null) {
                boolean isViewpagerHandleBackPressed =
                        mViewPagerBackNavi.isViewpagerHandleBackPressed();
                if(isViewpagerHandleBackPressed) return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // lastScreen is copied from the pager first, so the stop and start calls below both target
        // the current tab. This closes its reading session, clears the tab logs, opens a new
        // session and logs the visible threads. All of this happens only in a ContentActivity that
        // is two-panel or has no post open.
        if(mViewPager!=null) {
            lastScreen = mViewPager.getCurrentItem();

            if(getActivity()!=null && getActivity() instanceof ContentActivity) {
                ContentActivity a = (ContentActivity) getActivity();
                if(a.isTwoPanel() || !a.isPostContainerOccupied()) {
                    generalLog_ReadStop_LastScreen();
                    ABTestManager.getInstance(getActivity()).delAllHomepageTabsLog();
                    generalLog_ReadStart();
                    generalLog_display_threads(lastScreen);
                }
            }
        }
        super.onPause();
    }

    /**
     * Kept as a field so refreshHomeTabViews and onDestroyView can cancel a pending instance.
     */
    final Runnable mUpdateHomeTabViewsRunnable = new Runnable() {
        @Override
        public void run() {
            setupHomeTabViews();
            TUtil.log(TAG, "mUpdateHomeTabViewsRunnable DONE!");
        }
    };

    /**
     * Tells swipes apart from other selections: a drag sets isSlide, and the next onPageSelected
     * labels the change "slide" and clears it. A setCurrentItem call or tab tap with no drag is
     * labelled "button". The label is only logged.
     */
    private final ViewPager.OnPageChangeListener mHomeTabPageChangeListener = new ViewPager.OnPageChangeListener() {

        private boolean isSlide = false;
        private String action = null; // "slide", "button"

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if(i == ViewPager.SCROLL_STATE_DRAGGING) isSlide = true;
        }

        @Override
        public void onPageSelected(int i) {
            int position = i;
            if (isSlide) action = "slide";
            else action = "button";
            isSlide = false;
            // Skips the first selection after the counter reset. Later ones must log before
            // lastScreen is updated below, because generalLog_ReadStop_LastScreen stops the
            // session of the tab being left.
            if (tabLogCounter > 0) {
                generalLog_ReadStop_LastScreen();
                ABTestManager.getInstance(getActivity()).delAllHomepageTabsLog();
                generalLog_ReadStart();
                generalLog_HomeTabClick(position);
            }
            tabLogCounter++;

            TUtil.log(TAG, "onPageSelected position: "+position+", action: "+action);
            // Updated only after the logging above has used the old value.
            lastScreen = position;
            updateCurrentFragmentView(position);
            /**
             * Close overlay bubble when page changed
             */
            hideOverlayBubble();
            // Starts the one-second window in which isShowOverlayBubbleAllowed refuses to show the
            // bubble.
            mLastPageChangedTime = System.currentTimeMillis();

            // Lets the back-navigation helper record the newly selected page; setupHomeTabViews
            // creates the helper when it attaches this listener.
            mViewPagerBackNavi.onPageChanged(position);
        }
    };

    private void generalLog_HomeTabClick (int position) {
        // tr_data is the current item's tab type, or an empty string when that page is not a list
        // fragment; tr_data2 is the position passed in.
        if (getContext() == null || position < 0) return;

        String tabType = getCurTabType();
        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, "homepage_tab_click");
        bundle.putString("tr_data", TUtil.Null2Str(tabType));
        bundle.putString("tr_data2", String.valueOf(position));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(bundle);
    }

    private void generalLog_ReadStart () {
        // Starts a reading session keyed by the tab type of the current page. It does nothing when
        // the adapter is unset or that page is not a HomeListBaseFragment, including when it has
        // not been created yet.
        if (mViewPager == null || mViewPager.getAdapter() == null) return;

        Fragment fragment = getHomeTabFragment(mViewPager.getCurrentItem());
        if (!(fragment instanceof HomeListBaseFragment)) return;

        String tabType = ((HomeListBaseFragment) fragment).getTabType();
        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.FID, tabType);
        ABTestManager.getInstance(getActivity()).generalLog_ReadStart(tabType, bundle);
    }

    private void generalLog_ReadStop_LastScreen () {
        // Stops the session for lastScreen rather than the current item, so callers must run it
        // before they overwrite lastScreen. Screens named "top_ranking_follower" are not logged.
        if (mViewPager == null || mViewPager.getAdapter() == null) return;

        Fragment fragment = getHomeTabFragment(lastScreen);
        if (!(fragment instanceof HomeListBaseFragment)) return;

        HomeListBaseFragment homeListFragment = (HomeListBaseFragment) fragment;
        if ("top_ranking_follower".equals(homeListFragment.getScreenName())) {
            TUtil.log("general", "Ignore logging for ScreenName [" + homeListFragment.getScreenName() + "]");
            return;
        }

        String tabType = homeListFragment.getTabType();
        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.FID, tabType);
        ABTestManager.getInstance(getActivity()).generalLog_ReadStop(tabType, bundle);
    }

    private synchronized void generalLog_display_threads (int position) {
        // Logs only when the tab's list fragment exists, has a session code, and its last visible
        // position falls inside its data. With 20 items, position 5 logs, while -1 or 20 is
        // skipped. viewMode 1 maps to "g" and any other value to "t".
        if (getActivity() == null || getActivity().getApplicationContext() == null || getView() == null || position < 0) return;

        String abTestSessionCode = null;
        List<?> listDataSet = null;
        int maxVisibleListContentPos = -1;
        String tabType = null;
        int viewMode = 1;

        if (getView() != null && getChildFragmentManager() != null) {
            // Uses the tag FragmentPagerAdapter gives its pages: "android:switcher:", the pager
            // view id, ":", and the item id, which defaults to the position.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
            if (fragment instanceof HomeListBaseFragment) {
                TUtil.log("general", ">>> generalLog_display_threads(" + position + "): fragment exists!!");
                HomeListBaseFragment homeListFragment = (HomeListBaseFragment) fragment;
                abTestSessionCode = homeListFragment.getABTestSessionCode();
                listDataSet = homeListFragment.getListDataSet();
                maxVisibleListContentPos = homeListFragment.getMaxVisibleListContentPos();
                tabType = homeListFragment.getTabType();
                viewMode = homeListFragment.getViewMode();
            }
        }

        if (abTestSessionCode != null && listDataSet != null && maxVisibleListContentPos >= 0
                && maxVisibleListContentPos < listDataSet.size()) {
            String viewModeCode = viewMode == 1 ? "g" : "t";
            Bundle bundle = new Bundle();
            bundle.putString("tr_fid", tabType);
            bundle.putString("tr_h", TUtil.Null2Str(abTestSessionCode));
            bundle.putString("tr_des2", viewModeCode);
            TUtil.log("general", "   log Display Threads in [HomepageFragment]");
            bundle.putString("tr_des", "");
            ABTestManager.getInstance(getActivity()).generalLog_DisplayThreadList(bundle);
        } else {
            TUtil.logError("general", "generalLog_display_threads EMPTY LIST! Ignore actions!");
        }
    }

    public String getCurTabType () {
        // Returns an empty string when there is no home-tab adapter, or when the current page is
        // missing or not a list fragment.
        if (mViewPager != null && mViewPager.getAdapter() instanceof HomeTabPagerAdapter) {
            Fragment fragment = getHomeTabFragment(mViewPager.getCurrentItem());
            if (fragment instanceof HomeListBaseFragment) {
                return ((HomeListBaseFragment) fragment).getTabType();
            }
        }
        return "";
    }

    private void updateToolbarMenuIcon () {
        if (getActivity() != null && mToolbar != null && mToolbar.getToolbarMenu() != null) {
            TUtil.log(TAG, "updateToolbarMenuIcon()");
            MenuItem imMenuItem = mToolbar.getToolbarMenu().findItem(R.id.action_neard_im);
            // Only hides the IM item; nothing here makes it visible again if the feature is turned
            // back on.
            if (imMenuItem != null && !NeardIMUtil.isFeatureOn(getActivity())) {
                imMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Rebuilds the pager from scratch each time with a new adapter over HomeTabManager's current
     * tabs, then reopens lastScreen. It needs the view, pager and indicator, so it quietly does
     * nothing after onDestroyView.
     */
    public void setupHomeTabViews () {

        if (this.getActivity() != null && getView() != null && mViewPager != null && mIndicator != null) {
            // The offscreen limit is the tab count minus one, so every tab stays loaded: 5 tabs
            // give 4. An empty list gives -1, which becomes 1; for a single tab, ViewPager raises
            // 0 to its minimum of 1.
            int numTabs = HomeTabManager.getInstance(getActivity()).getCount()-1;

            numTabs = numTabs >= 0 ? numTabs : 1;
            mViewPager.setOffscreenPageLimit(numTabs);
            mPagerAdapter = new HomeTabPagerAdapter (this.getActivity(), getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            mIndicator.setViewPager(mViewPager);
            // If lastScreen is past the end of a shorter tab list, ViewPager clamps it to the last
            // page.
            mViewPager.setCurrentItem(lastScreen);

            int defaultPadding = 50;
            // With more than two tabs the horizontal padding is 16 per side; with one or two tabs
            // the wider 50 spreads them across the bar.
            if (mPagerAdapter.getCount() > 2) {
                mIndicator.setTabPadding(16, 5, 16, 5);
            } else {
                mIndicator.setTabPadding(defaultPadding, 5, defaultPadding, 5);
            }

            final int selectedTextColor = this.getActivity().getResources().getColor(R.color.homeTabIndicatorTextSelected);
            final int unselectedTextColor = this.getActivity().getResources().getColor(R.color.homeTabIndicatorTextUnSelected);
            mIndicator.setSelectionColor(selectedTextColor, unselectedTextColor, false);

            mIndicator.setOnPageChangeListener(mHomeTabPageChangeListener);

            // The helper is reused across rebuilds and only re-pointed at the pager.
            if(mViewPagerBackNavi == null) mViewPagerBackNavi = new ViewPagerBackNavi(mViewPager);
            mViewPagerBackNavi.setViewPager(mViewPager);

            /**
             * refresh views
             */
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.invalidate();
            mIndicator.notifyDataSetChanged();


            /**
             * Display currently active fragment view
             */
            showActiveFragmentView();
        }
    }

    /**
     * After 200 ms, tells the indicator again which page is current, so it matches the page set by
     * setCurrentItem. The null checks cover a view destroyed during the delay.
     */
    private void showActiveFragmentView () {
        if(mViewPager != null) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mViewPager != null && mIndicator != null) {

                        int position = mViewPager.getCurrentItem();
                        TUtil.log(TAG, ">>> showActiveFragmentView():  try to update current viewpager's view at page #" + position );

                        if (position>= 0 && mIndicator != null) {
                            mIndicator.onPageSelected(position);
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * -1 means no page change has happened yet.
     */
    private long mLastPageChangedTime = -1;

    /**
     * Allowed only if no page change happened within the last second
     */
    private boolean isShowOverlayBubbleAllowed () {
        // For a page change at 10,000 ms, a call at 10,500 or at 11,000 is refused, and one at
        // 11,001 is allowed.
        return (mLastPageChangedTime == -1 || mLastPageChangedTime + 1000 < System.currentTimeMillis());
    }

    /**
     * A field, so onActivityCreated can replace a pending run and onDestroyView can cancel it.
     */
    final Runnable mShowTutorialRunnable = new Runnable() {
        @Override
        public void run() {
            showTutorial();
        }
    };

    public void showTutorial () {
        // Collects at most three highlight targets in order: the toolbar navigation icon, the
        // app-menu view and the new-post button. The first two are added only when a toolbar
        // exists. Nothing is shown if the "Homepage" case is already finished, the activity is
        // finishing, or no target is found.
        if(getActivity()!=null && getView()!=null
                && !getActivity().isFinishing() && !TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "Homepage") ) {

            ArrayList<TTutorialSpotItem> items = new ArrayList<>();
            if(mToolbar != null) {

                /**
                 * Navigation btn
                 */
                View navBtn = AppUtil.getToolbarNavigationIcon(mToolbar);
                if(navBtn!=null) {
                    TTutorialSpotItem item = new TTutorialSpotItem(navBtn,
                            getString(R.string.xd_tutorial_home_forumlist));
                    item.setShapePadding(0);
                    item.setDescriptionTextGravity(Gravity.LEFT);
                    items.add(item);
                }

                /**
                 * App menu
                 */
                if (mToolbar.getMenu() != null && mToolbar.getMenu().findItem(R.id.action_app_menu) != null) {
                    // Prefers the menu item's action view and falls back to an activity-wide id
                    // lookup; the result is also stored in mMenuProfile.
                    mMenuProfile = mToolbar.getMenu().findItem(R.id.action_app_menu).getActionView();
                }

                if (mMenuProfile == null && getActivity() != null) {
                    mMenuProfile = getActivity().findViewById(R.id.imgAppMenuIcon);
                }

                if(mMenuProfile!=null) {
                    TTutorialSpotItem item = new TTutorialSpotItem(mMenuProfile,
                            getString(R.string.xd_tutorial_home_profile));
                    item.setShapePadding(0);
                    item.setDescriptionTextGravity(Gravity.RIGHT);
                    items.add(item);
                }
            }

            /**
             * fab create new post
             */
            if(mFabNewPost != null) {
                // A CustomFloatingActionsMenu is highlighted through its menu icon with 40
                // padding; any other view is highlighted as a whole with 20.
                boolean isCustomeFloatingActionButton = mFabNewPost instanceof CustomFloatingActionsMenu;
                View fabCreatePost;
                if (isCustomeFloatingActionButton)
                    fabCreatePost = ((CustomFloatingActionsMenu) mFabNewPost).getMenuIconView();
                else
                    fabCreatePost = mFabNewPost;

                TTutorialSpotItem item = new TTutorialSpotItem(fabCreatePost,
                        getString(R.string.xd_tutorial_home_createPost));

                int shapePadding = 20;
                if(isCustomeFloatingActionButton) shapePadding = 40;

                item.setShapePadding(shapePadding);
                // Portrait places the description to the right of the button; landscape centres
                // it.
                int descriptionTextGravity = TutorialShowcaseManager.isPortrait(getActivity()) ? Gravity.RIGHT : Gravity.CENTER;

                item.setDescriptionTextGravity(descriptionTextGravity);
                // Places the skip-all button at the bottom-left for this target, clear of the
                // button being highlighted.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                item.setSkipAllButtonRelativeLayoutLayoutParams(relativeLayoutParams);
                items.add(item);
            }

            if(items.size()>0) {
                TutorialShowcaseManager manager = TutorialShowcaseManager.getInstance(getActivity());
                manager.showTutorialByCaseId(getActivity(), "Homepage", items);
            }
        }
    }

    /**
     * Only a CustomFloatingActionsMenu takes a forum id; other button types ignore the call.
     */
    private void floatingBtnSetFid (String fid) {
        if(mFabNewPost instanceof CustomFloatingActionsMenu) {
            CustomFloatingActionsMenu btn = (CustomFloatingActionsMenu) mFabNewPost;
            btn.setFid(fid);
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        // Ignores the message while a fragment tagged "PostListFragment" is on top; the message is
        // not removed then and stays sticky for a later registration. Each matching action clears
        // the sticky copy and, after 500 ms, re-checks the view before acting. The new-thread
        // action uses the menu's create-post action, or a plain click on other button types. The
        // camera action works only with a CustomFloatingActionsMenu.
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        String topminFragmentTag="PostListFragment";
        if (ContentActivity.isFragmentOnTop(getActivity().getSupportFragmentManager(),topminFragmentTag)) return;
        if (msg!=null){
            if (msg.action.equals(getString(R.string.xd_ga_newThreadForm))){
                EventBus.getDefault().removeStickyEvent(msg);
                if (mFabNewPost != null) {
                    mFabNewPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getView()!=null && mFabNewPost!=null) {
                                if (mFabNewPost != null) {
                                    if (mFabNewPost instanceof CustomFloatingActionsMenu) {
                                        ((CustomFloatingActionsMenu) mFabNewPost).action_createPost();
                                    } else {
                                        mFabNewPost.performClick();
                                    }
                                }
                            }
                        }
                    }, 500);
                }
            }
            if (msg.action.equals(getString(R.string.xd_ga_viewCamera))){
                EventBus.getDefault().removeStickyEvent(msg);
                if (mFabNewPost != null) {
                    mFabNewPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getView()!=null && mFabNewPost!=null) {
                                if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu) {
                                    ((CustomFloatingActionsMenu) mFabNewPost).action_openCamera();
                                }
                            }
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Sticky request to show a given tab; action holds one of the keys handled in the switch
     * below.
     */
    public static class SwitchToHottpic {
        String action = null;
        public SwitchToHottpic(String action) {
            this.action = action;
        }
    }

    public void onEventMainThread(SwitchToHottpic msg) {
        // The sticky copy is removed by class, so a newer copy posted before this runs is dropped
        // as well.
        if (mViewPager != null) {
            EventBus.getDefault().removeStickyEvent(SwitchToHottpic.class);
        }
        if(this.getActivity() == null) return;

        // Starts at 0, so an action matching no case opens the first tab.
        int at = 0;
        if(msg!=null && msg.action!=null) {
            switch (msg.action) {
                case "KEY_TO_RANK":
                    at = HomeTabManager.getInstance(getActivity()).getTabIndexByType("hotrank");
                    break;
                case "KEY_HOTTOPIC":
                    at = HomeTabManager.getInstance(getActivity()).getTabIndexByType("hottopic");
                    break;
                case "KEY_GROUP_HOTTOPIC":
                    at = HomeTabManager.getInstance(getActivity()).getTabIndexByType("group_hottopic");
                    break;
                case "KEY_LATEST_REPLY_THREADS":
                    at = HomeTabManager.getInstance(getActivity()).getTabIndexByType("latest_threads");
                    break;
                case "KEY_LATEST_FEED":
                    at = HomeTabManager.getInstance(getActivity()).getTabIndexByType("latest_feeds");
                    break;
                case "KEY_CUSTOM":
                    at = HomeTabManager.getInstance(getActivity()).getTabIndexByType("custom");
                    break;
            }
            // Cleared even when no case matched, so later tab reloads keep this choice instead of
            // the default.
            isUsingDefaultPageIndex = false;
            // A negative index becomes 0. For example, KEY_HOTTOPIC with "hottopic" at index 3
            // gives 3. If the tabs are not built yet the pager has no adapter and ignores the
            // call, but setupHomeTabViews applies lastScreen later.
            lastScreen = at >= 0 ? at : 0;
            if(mViewPager!=null) {
                mViewPager.setCurrentItem(lastScreen);
            }

            TUtil.log(TAG, "onEventMainThread(SwitchToHottpic) msg: " + GsonHelper.getGson().toJson(msg) + ", lastScreen: " + lastScreen + ", [launch type: " + GAHelper.getLaunchType() + "]");
        }

        // Runs whatever the message held, opening a reading session for the current page if it is
        // a list fragment.
        generalLog_ReadStart();
    }

    public void onEventMainThread(HomepageTabsUpdateActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(HomepageTabsUpdateActionMsg) from: " + msg.from + ", lastScreen: " + lastScreen + ", isUsingDefaultPageIndex: " + isUsingDefaultPageIndex);
        // Reloads the tab list and schedules a rebuild of the pager.
        if(this.getActivity() == null) return;

        EventBus.getDefault().removeStickyEvent(HomepageTabsUpdateActionMsg.class);

        // Copies the current page only when it is above 0, so a pager sitting on page 0 leaves
        // lastScreen at its previous value.
        if(mViewPager!=null && mViewPager.getCurrentItem()>0) {
            lastScreen = mViewPager.getCurrentItem();
        }

        // Removes the old tab fragments first, because FragmentPagerAdapter reuses a fragment it
        // finds by tag instead of calling getItem. Without this the rebuilt pager could show pages
        // from the old tab list.
        removeAllFragmentsInPagerAdapter();
        HomeTabManager.getInstance(getActivity()).loadHomeTabs();
        // Unless a SwitchToHottpic message picked a tab, the reloaded list's default tab wins over
        // the page just copied.
        if(isUsingDefaultPageIndex) {
            lastScreen = HomeTabManager.getInstance(getActivity()).getDefaultItemPosition();
        }
        refreshHomeTabViews();
    }

    public void onEventMainThread(HomepageTabsLinkClickedActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(HomepageTabsLinkClickedActionMsg) from: " + msg.from + ", pageIndex #" + msg.pageIndex + ", thread: " + GsonHelper.getGson().toJson(msg.tthread));
        // Only clears the sticky copy, and only when an activity exists and the message carries a
        // thread.
        if(this.getActivity() == null || msg.tthread == null) return;

        EventBus.getDefault().removeStickyEvent(HomepageTabsLinkClickedActionMsg.class);
    }

    /**
     * Refresh floating menu
     */
    public void onEventMainThread(MyInfoManager.UpdateBannedUserUI msg) {
        TUtil.log(TAG, "onEventMainThread(UpdateBannedUserUI) ");
        // Removes this exact instance from the sticky store before the floating menu is
        // reinitialised.
        if (msg != null) {
            EventBus.getDefault().removeStickyEvent(msg);
        }

        refreshFloatingMenu();
    }

    public void onEventMainThread(ResetViewPagerNaviBackMsg msg) {
        TUtil.log(TAG, "onEventMainThread(ResetViewPagerNaviBackMsg)");
        // Clears the sticky copy and resets the back-navigation history; before the pager is first
        // built the helper does not exist yet, so only the removal happens.
        if(msg!=null) {
            EventBus.getDefault().removeStickyEvent(msg);
            if (mViewPagerBackNavi != null) {
                mViewPagerBackNavi.reset();
            }
        }
    }

    public static class ResetViewPagerNaviBackMsg { }

    /**
     * Reinitialises only a CustomFloatingActionsMenu; other button types are left as they are.
     */
    private void refreshFloatingMenu() {
        if (mFabNewPost != null && mFabNewPost instanceof CustomFloatingActionsMenu) {
            ((CustomFloatingActionsMenu) mFabNewPost).init();
        }
    }

    private synchronized void refreshHomeTabViews() {
        // Cancels any pending rebuild and schedules one, so several calls within the delay produce
        // a single setupHomeTabViews. The first call of a cold start waits 3000 ms, and later
        // calls wait 500. SimpleContentActivity uses 500 in every case. Clearing isColdStart here
        // is what makes only the first call slow.
        if(this.getActivity() == null || getView()==null) return;
        int delayDuration = isColdStart ? 3000 : 500;

        delayDuration = this.getActivity() instanceof SimpleContentActivity ? 500 : delayDuration;

        getView().removeCallbacks(mUpdateHomeTabViewsRunnable);
        getView().postDelayed(mUpdateHomeTabViewsRunnable, delayDuration);
        TUtil.log(TAG, "refreshHomeTabViews scheduled after "+delayDuration+" ms! [isColdStart: "+isColdStart+"]");

        isColdStart = false;
    }

    /**
     * Removes every tab fragment found under the pager's tags in a single transaction. It needs an
     * existing adapter for the count, so nothing is removed before the first build.
     */
    private void removeAllFragmentsInPagerAdapter() {
        TUtil.log(TAG, "HomeTab >>> removeAllFragmentsInPagerAdapter()");

        if (mPagerAdapter != null) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                if (fragmentTransaction != null) {
                    int max = mPagerAdapter.getCount();
                    Fragment fFragment = null;
                    // Checks positions 0 through getCount() inclusive; positions with no fragment
                    // are skipped.
                    for(int i=0;i<=max;i++) {
                        fFragment = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
                        if(fFragment!=null) {
                            fragmentTransaction.remove(fFragment);
                            TUtil.log(TAG, "HomeTab >>> removeAllFragmentsInPagerAdapter(): Viewpager's Fragment #"+i+" was removed from the fragment manager!!");
                        }
                    }
                    // commit() applies the removals asynchronously on the main thread, before the
                    // rebuild that refreshHomeTabViews posts with a delay.
                    fragmentTransaction.commit();
                }
            }
        }
    }

    private void setFloatingDimBackground() {
        // Called from onViewCreated, so getView() is set here.
        View v = getView();
        mDimLayer = v.findViewById(R.id.dimLayer);
        // The dim layer is handed only to a CustomFloatingActionsMenu.
        if(mFabNewPost!=null && mFabNewPost instanceof CustomFloatingActionsMenu && mDimLayer != null) {
            ((CustomFloatingActionsMenu) mFabNewPost).setFloatingDimLayer(mDimLayer);
        }

        // The home screen has no forum, so the button's forum id is set to null.
        floatingBtnSetFid(null);
    }

    private void setupActionBar () {

        // Stops quietly when the activity, view or toolbar is missing, leaving mToolbar null;
        // showTutorial and the inset calls check for that.
        if (this.getActivity() == null || getView()==null) {
            return;
        }

        /**
         * Try to get toolbar object, and return if it can't be found
         */
        mToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if(mToolbar==null) {
            return;
        }

        // Inside SimpleContentActivity the toolbar has no title, a back icon, and a menu without
        // the profile entry; elsewhere it has the app title, a side-menu icon and the full menu.
        // The second argument of updateNavCb follows the same flag.
        boolean isSimpleActivity = getActivity() instanceof SimpleContentActivity;

        /**
         * App title
         */
        mToolbar.updateTitle(isSimpleActivity ? null : getString(R.string.xd_home_appTitle));


        /**
         * Navigation btn
         */
        mToolbar.updateNavIcon(isSimpleActivity ? R.drawable.icon_left : R.drawable.icon_side_menu);
        mToolbar.updateNavCb(() -> handleNavIconClick(isSimpleActivity), !isSimpleActivity);


        /**
         * Menu
         */
        int menuId = isSimpleActivity ? R.menu.homepage_no_profile : R.menu.homepage;
        mToolbar.addMenu(menuId, this::handleToolbarMenuClick);

        // Update neardIM menu item's visibility
        updateToolbarMenuIcon();


        /**
         * Scroll flags are applied on phones only.
         */
        if (!DeviceUtil.isTablet(this.getActivity())) {
            // Phones only: the toolbar scrolls away with content and comes back on any upward
            // scroll. The cast requires the toolbar's parent to be an AppBarLayout.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            mToolbar.setLayoutParams(params);
        }
    }

    /**
     * Returns null for the Kotlin Unit result type. The app-menu item acts only in an activity
     * that is a DrawerLayoutManager: it logs the click and posts MenuUpdateMsg before toggling the
     * right menu. The IM item checks activation with a null second argument.
     */
    private Unit handleToolbarMenuClick (Integer id) {
        if(id == R.id.action_app_menu) {
            if (getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                GAHelper.log_my_btn_clicked_event(getActivity(), this.getString(R.string.xd_ga_screen_home));
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager) this.getActivity()).toggleRightMenu();
            }
        } else if(id == R.id.action_neard_im) {
            NeardIMUtil.checkIMActivationStatus(getActivity(), null);
        }

        return null;
    }

    private Unit handleNavIconClick (boolean isSimpleActivity) {
        // Outside SimpleContentActivity it posts MenuMsg(true) and logs a left-menu open from
        // "button"; inside it this method does nothing.
        if (getActivity() != null && !isSimpleActivity) {
            EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
            GAHelper.log_leftMenuOpen_event(getActivity().getApplication(), this.getString(R.string.xd_ga_screen_home), "button");
        }

        return null;
    }

    /**
     * Returns null without a view, or when the adapter has not yet created the page at that
     * position.
     */
    public Fragment getHomeTabFragment (int position) {
        return getView() != null && getChildFragmentManager()!=null
                ? getChildFragmentManager().findFragmentByTag("android:switcher:"+R.id.viewpager+":"+position)
                : null;
    }

    /**
     * Acts only when the current page is a list fragment whose view exists.
     */
    public void scrollToTop () {
        if (getView() != null && mViewPager != null) {
            Fragment fragment = getHomeTabFragment(mViewPager.getCurrentItem());
            if (fragment instanceof HomeListBaseFragment && fragment.getView() != null) {
                ((HomeListBaseFragment) fragment).scrollToTop();
            }
        }
    }

    /**
     * Each call schedules its own 750 ms runnable, and earlier ones are not cancelled. At run time
     * the fragment is looked up again by tag, so a pager rebuilt in between is seen. Only list
     * fragments with a live view are refreshed.
     */
    public void updateCurrentFragmentView(final int position) {

        String tag = ">>> updateCurrentFragmentView("+position+")";
        TUtil.log(TAG, tag);
        if (getView() != null) {
            TUtil.log(TAG, tag+": update request will be triggered after 750 ms...");
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getView()==null || getChildFragmentManager()==null) {
                        return; // ignore if its parent was destroyed
                    }

                    Fragment fFragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
                    if (fFragment != null && fFragment instanceof HomeListBaseFragment) {
                        TUtil.log(TAG, tag + ": fragment exists!!");
                        if(fFragment.getView()!=null) {
                            HomeListBaseFragment homeListBaseFragment = (HomeListBaseFragment) fFragment;
                            homeListBaseFragment.updateFragmentView();
                        }
                    }
                }
            }, 750);
        }
    }

    public static class HomepageTabsUpdateActionMsg {
        /**
         * from appears only in log output here.
         */
        public String from;
        public HomepageTabsUpdateActionMsg(String from) {
            this.from = from;
        }
    }

    /**
     * The handler here logs pageIndex and from and uses tthread only in a null check.
     */
    public static class HomepageTabsLinkClickedActionMsg {
        public int pageIndex;
        public TThread tthread;
        public String from;

        public HomepageTabsLinkClickedActionMsg(String from, int pageIndex, TThread tthread) {
            this.from = from;
            this.pageIndex = pageIndex;
            this.tthread = tthread;
        }
    }

    /**
     * Inner class, so it keeps a reference to this fragment. It holds the tab list HomeTabManager
     * returned at construction, and a reload reaches the pager only through the new adapter that
     * setupHomeTabViews creates.
     */
    public class HomeTabPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        private final ArrayList<THomepageTab> homeTabs;

        private final Context mContext;

        public HomeTabPagerAdapter(Context context, FragmentManager fm) {
            super(fm);

            // Keeps the application context rather than the activity that was passed in.
            this.mContext = context.getApplicationContext();
            this.homeTabs = HomeTabManager.getInstance(mContext).getHomeTabs();

            // A null tab list throws IllegalStateException instead of failing later in getCount.
            if(mContext==null || homeTabs == null) {
                throw new IllegalStateException("Invalid data init.");
            }
        }

        @Override
        public int getCount() {
            return homeTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return homeTabs.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            THomepageTab ht = homeTabs.get(position);
            fragment = HomeTabFragmentFactory.createFragment(mContext, ht, position);

            return fragment;
        }

        @Override
        public int getIconResId(int i) {
            return 0;
        }
    }

    public void hideOverlayBubble () {
        // Fades the bubble out over 100 ms and sets it GONE once that time has passed.
        // isOverlayBubbleAnimating stops a second hide from starting during the fade, and the
        // delayed step re-checks the view before changing it.
        if (!isOverlayBubbleAnimating && mOverlayBubble != null && mOverlayBubble.getVisibility() != View.GONE && this.getActivity() != null) {
            isOverlayBubbleAnimating = true;
            Animation shakeUpAnimation = AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_out);
            shakeUpAnimation.setDuration(100);
            mOverlayBubble.startAnimation(shakeUpAnimation);
            mOverlayBubble.postDelayed(() -> {
                if (mOverlayBubble != null) {
                    mOverlayBubble.setVisibility(View.GONE);
                }
                isOverlayBubbleAnimating = false;
            }, 100);
        }
    }

    /**
     * Set only by hideOverlayBubble; showOverlayBubble does not read it.
     */
    private boolean isOverlayBubbleAnimating = false;
    public void showOverlayBubble () {
        // Refused within one second of a page change, when the bubble is missing or already
        // visible, or without an activity; otherwise it fades in over 200 ms.
        if(isShowOverlayBubbleAllowed() && mOverlayBubble != null && mOverlayBubble.getVisibility() != View.VISIBLE && this.getActivity() != null) {
            Animation shakeUpAnimation = AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in);
            shakeUpAnimation.setDuration(200);
            mOverlayBubble.startAnimation(shakeUpAnimation);
            // Made visible right away, so the fade-in plays on a shown view.
            mOverlayBubble.setVisibility(View.VISIBLE);
        }
    }

    private void setupOverlayBubble () {
        // Only under the ENABLE_LOG_HOME_GO_TO_TOP feature flag; otherwise mOverlayBubble stays
        // null and the show and hide calls do nothing.
        if (Feature.ENABLE_LOG_HOME_GO_TO_TOP) {
            if (getView() != null) {
                mOverlayBubble = getView().findViewById(R.id.wrapperOverlayBubble);
                if (mOverlayBubble != null) {
                    // Starts hidden, scrolls the current tab to the top when tapped, and is padded
                    // for the bottom inset.
                    mOverlayBubble.setVisibility(View.GONE);
                    mOverlayBubble.setOnClickListener(v -> handleOverlayBubbleClick(v));
                    AppFragment.applyInsetsBottom(mOverlayBubble, true, true);
                }
            }
        }
    }

    private void handleOverlayBubbleClick (View v) {
        scrollToTop();
    }

    /* ---- Entry points for the listener and runnable classes that act on this fragment. ---- */

    public static Unit onNavIconClicked(HomepageFragment fragment, boolean isSimpleActivity) {
        // Gives callers outside the fragment access to the private handler; a null fragment throws
        // NullPointerException.
        return fragment.handleNavIconClick(isSimpleActivity);
    }

    public static Unit onToolbarMenuItemSelected(HomepageFragment fragment, Integer id) {
        // Delegates to the private toolbar-menu handler and passes its null Unit result back.
        return fragment.handleToolbarMenuClick(id);
    }

    public static void runRestoreAlert(HomepageFragment fragment) {
        // Runs the restore alert immediately, with the same activity and view checks, and without
        // the cold-start delay.
        fragment.restoreLastSession();
    }

    /**
     * The end of the bubble's fade out: the bubble is hidden and may animate again.
     */
    public static void resetOverlayBubble(HomepageFragment fragment) {
        // Does the same as the delayed end step of hideOverlayBubble, so a caller can finish a
        // fade-out and allow the next hide.
        if (fragment.mOverlayBubble != null) {
            fragment.mOverlayBubble.setVisibility(View.GONE);
        }
        fragment.isOverlayBubbleAnimating = false;
    }
}
