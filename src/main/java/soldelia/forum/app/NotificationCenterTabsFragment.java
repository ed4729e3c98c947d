/*
 * Shows a two-tab notification screen, with an "all" tab and a "personal" tab, each a
 * NotificationCenterTabListFragment in a paging view pager, plus a badge view for unseen personal
 * notifications. On a fresh creation onViewCreated sets isFirstRun, and the next onResume calls
 * reload, which requests notifications through TPhoneService; ReloadListingMsg and
 * UpdateNotificationCenterActionMsg events also call reload. The response listener stores the
 * personal count, toggles the badge and posts an UpdateListingMsg carrying the response, while the
 * error listener posts one carrying the error. The isApiLoading flag, shared by reload and both
 * listeners, keeps a second request from starting while one is pending. Selecting the second tab,
 * or a ClearPersonalNewAlertMsg, zeroes the count, hides the badge and clears the stored count
 * through NotificationCenterManager.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.NeoTitleTabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.DisablePagingViewPager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

public class NotificationCenterTabsFragment extends BaseFragment {

    // Log
    private static final String TAG = "NotificationCenterTabsFragment";
    /**
     * Bundle key written in onSaveInstanceState and read in onViewCreated to restore lastScreen.
     */
    public static final String LASTSCREEN = "lastscreen"; // used for Screen Orientation Changed
    /**
     * Bundle key for personalNotificationCount; a restored fragment does not reload, so this saved
     * value is the only source of the badge state after recreation.
     */
    protected static final String SAVED_PERSONAL_NOTIFICATION_COUNT = "SAVED_PERSONAL_NOTIFICATION_COUNT";

    // View Widgets
    ArrayList<String> _homeTabs = new ArrayList<>();
    NeoTitleTabPageIndicator mIndicator;
    DisablePagingViewPager mViewPager;
    MyPagerAdapter mPageAdapter;
    /**
     * Badge view for the personal tab, visible only while personalNotificationCount is above zero.
     */
    View imgPersonalNew;
    /**
     * Tracks drag state and the current page, and clears the personal badge when page 1 is
     * selected.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // isSlide becomes true when the user starts dragging and is reset in onPageScrolled
            // once the reported page changes.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isSlide = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge of the scroll, so lastScreen is updated only
            // when that index changes, e.g. from 0 to 1 after a swipe has settled on the second
            // tab.
            if (position != lastScreen) {
                lastScreen = position;
                isSlide = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Index 1 is the personal page built by getItem.
            if(position == 1) {
                clearPersonalNewAlert();
            }
        }
    };

    // Status
    public String from = null;
    /**
     * Saved and restored across recreation under LASTSCREEN.
     */
    private int lastScreen = 0; // ViewPager Index
    private boolean isSlide = false; // in Swapping Tabs
    /**
     * True only when the view was created without saved state; onResume consumes it once to
     * trigger the first load.
     */
    boolean isFirstRun = false;
    /**
     * Parsed from the last response, or restored from saved state; drives badge visibility.
     */
    int personalNotificationCount = 0;

    // Data Fields
    boolean isApiLoading = false;

    /**
     * Builds the tab pages on demand and supplies their titles from _homeTabs to the indicator.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // getItem builds pages only for positions 0 and 1, which matches the two titles added
            // in initData.
            return _homeTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The string key passed to newInstance selects which listing the page shows.
            if(position == 0) {
                return NotificationCenterTabListFragment.newInstance("PAGE_ALL");
            }

            if(position == 1) {
                return NotificationCenterTabListFragment.newInstance("PAGE_PERSONAL");
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the list fall back to a generated title, e.g. position 2
            // gives "Cat #2".
            if (_homeTabs != null && position < _homeTabs.size()) {
                return _homeTabs.get(position);
            }

            return "Cat #" + position;
        }

        @Override
        public int getIconResId(int index) {
            // Returns 0 for every index.
            return 0;
        }
    }

    /**
     * getString needs the fragment to be attached, which holds when this runs from onCreate.
     */
    private void initData() {
        _homeTabs.addAll(Arrays.asList(getString(R.string.xd_notification_center_tabtitle_all),
                getString(R.string.xd_notification_center_tabtitle_self)));
    }

    public static NotificationCenterTabsFragment newInstance() {
        NotificationCenterTabsFragment f = new NotificationCenterTabsFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the titles here, before setupViewPager runs, makes the adapter report two pages
        // when the pager is attached.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views are used by setupViewPager and the badge helpers after onViewCreated.
        View view = inflater.inflate(R.layout.fragment_notification_center_tabs, container, false);
        mViewPager = view.findViewById(R.id.viewpager);
        mIndicator = view.findViewById(R.id.indicatorHomepage);
        imgPersonalNew = view.findViewById(R.id.imgPersonalNew);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A null message is ignored; otherwise reload runs, and it does nothing if a request is
     * already pending.
     */
    public void onEventMainThread(ReloadListingMsg reloadListingMsg) {
        if (reloadListingMsg == null) {
            return;
        }

        reload();
        TUtil.logInfo(TAG, "onEventMainThread(ReloadListingMsg) from: " + reloadListingMsg.from);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is logged; returning false leaves the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            TUtil.logError(TAG, "onKeyDown BACK");
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reload so that later resumes, e.g. returning from another
        // screen, do not refetch.
        if (isFirstRun) {
            isFirstRun = false;
            reload();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LASTSCREEN, lastScreen);
        outState.putInt(SAVED_PERSONAL_NOTIFICATION_COUNT, personalNotificationCount);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init Data
        if (savedInstanceState != null) {
            // Restoring sets the count before setupViewPager, so the badge reappears without a
            // network call.
            lastScreen = savedInstanceState.getInt(LASTSCREEN);
            personalNotificationCount = savedInstanceState.getInt(SAVED_PERSONAL_NOTIFICATION_COUNT);

            // Whenever retrieve from Saved Instance
            isFirstRun = false;
        } else {
            isFirstRun = true;
        }

        // The toolbar comes first; setupViewPager ends by applying the badge for the current
        // count.
        setupToolbar();
        setupViewPager();
    }

    /**
     * Returns early when the badge is absent or not visible, so the stored count is cleared only
     * while a badge is showing; synchronized on the fragment like reload and
     * updatePersonalNewAlertIfNeeded.
     */
    private synchronized void clearPersonalNewAlert() {
        if(imgPersonalNew == null || imgPersonalNew.getVisibility() != View.VISIBLE) {
            TUtil.logError(TAG, "clearPersonalNewAlert no new alert, ignore action!");
            return;
        }
        // Zeroing the count before the update hides the badge.
        personalNotificationCount = 0;
        updatePersonalNewAlertIfNeeded();

        // Clear locally
        NotificationCenterManager.newInstance(getActivity()).clearPersonalNotificationCount();
    }

    /**
     * Any non-null update message triggers reload.
     */
    public void onEventMainThread(NotificationCenterFragment.UpdateNotificationCenterActionMsg updateNotificationCenterActionMsg) {
        if (updateNotificationCenterActionMsg == null) {
            return;
        }

        TUtil.logInfo(TAG, " >>> onEventMainThread(UpdateNotificationCenterActionMsg) from: " + updateNotificationCenterActionMsg.from);

        reload();
    }

    /**
     * Lets other screens clear the personal badge through the same path as selecting the personal
     * tab.
     */
    public void onEventMainThread(ClearPersonalNewAlertMsg clearPersonalNewAlertMsg) {
        if (clearPersonalNewAlertMsg == null) {
            return;
        }

        clearPersonalNewAlert();
        TUtil.logInfo(TAG, "onEventMainThread(ClearPersonalNewAlertMsg) from: " + clearPersonalNewAlertMsg.from);
    }

    private synchronized void reload() {
        // Drops the call while a request is pending, so repeated events produce one request.
        if (isApiLoading) {
            return;
        }
        // Set before the request starts; only the response or error listener clears it.
        isApiLoading = true;
        TPhoneService.newInstance(this).getNotification(getApiResponseListener(), getApiErrorListener());
    }

    private void setupToolbar() {
        // getView is non-null here because this runs from onViewCreated, after onCreateView
        // returned the view.
        AppToolbar appToolbar = getView().findViewById(R.id.app_toolbar);
        if (getActivity() != null && appToolbar != null) {
            // The navigation callback clears the app badge through MyInfoManager; the lambda must
            // return a value, and null is returned.
            appToolbar.updateNavCb(() -> {
                MyInfoManager.getInstance(getActivity()).clearAppBadge();
                return null;
            }, false);
            // On phones the toolbar scrolls away with content and re-enters on any reverse scroll;
            // tablets keep the layout's flags.
            if (!DeviceUtil.isTablet(getActivity())) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appToolbar.getToolbar().getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                appToolbar.getToolbar().setLayoutParams(params);
            }
        }
    }

    private void setupViewPager() {
        mViewPager.setPagingEnabled(true);
        // The child fragment manager nests the tab pages inside this fragment.
        mPageAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // The indicator is bound after the adapter is set; notifyDataSetChanged then rebuilds its
        // tabs with the colors set below.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFooterPadding(15, 0, 15, 0);
        int selectColor = getActivity().getResources().getColor(R.color.homeTabIndicatorTextSelected);
        int unSelectColor = getActivity().getResources().getColor(R.color.homeTabIndicatorTextUnSelected);
        mIndicator.setSelectionColor(selectColor, unSelectColor, false);
        mIndicator.setFooterColor(getResources().getColor(R.color.transparent));
        mIndicator.notifyDataSetChanged();

        // Applies the restored count on recreation, or hides the badge on a fresh start where the
        // count is 0.
        updatePersonalNewAlertIfNeeded();
    }

    private void showPersonalNewAlert(boolean show) {
        if(imgPersonalNew != null) {
            imgPersonalNew.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private synchronized void updatePersonalNewAlertIfNeeded() {
        // For example, a count of 3 shows the badge and 0 hides it.
        showPersonalNewAlert(personalNotificationCount > 0);
    }

    @Override
    public String getScreenName() {
        // Returns null.
        return null;
    }

    private Response.ErrorListener getApiErrorListener() {
        return new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                // update UI
                EventBus.getDefault().post(new NotificationCenterTabListFragment.UpdateListingMsg(true, null, volleyError));
                // Posts the error with a null response before clearing the flag, so listings can
                // show the failure.
                isApiLoading = false;

                return true;
            }
        };
    }

    private Response.Listener<TNotificationWrapper> getApiResponseListener() {
        return new Response.Listener<TNotificationWrapper>() {
            @Override
            public void onResponse(TNotificationWrapper response) {
                // When the fragment is detached no UI is touched and no event is posted; only the
                // flag is cleared.
                if (getActivity() == null) {
                    isApiLoading = false;
                    return;
                }

                GAHelper.log_notification_center_Screen_View(getActivity());

                if (response != null) {
                    // The count from the response is converted with NumberUtil.parseInt before
                    // driving the badge.
                    personalNotificationCount = NumberUtil.parseInt(response.getPersonalNotificationCount());
                    updatePersonalNewAlertIfNeeded();
                }

                // update UI
                EventBus.getDefault().post(new NotificationCenterTabListFragment.UpdateListingMsg(true, response, null));
                // The flag is cleared only after the listing update has been posted.
                isApiLoading = false;
            }
        };
    }

    // Messages for EventBus
    public static class ReloadListingMsg {
        /**
         * Used only in the receiving handler's log message.
         */
        String from = null;

        public ReloadListingMsg(String from) {
            this.from = from;
        }
    }

    public static class ClearPersonalNewAlertMsg {
        String from = null;

        public ClearPersonalNewAlertMsg(String from) {
            this.from = from;
        }
    }
}
