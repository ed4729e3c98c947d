/*
 * Hosts the private-message screen as two swipeable tabs, inbox at pager position 0 and sent box
 * at position 1, under a title indicator and a toolbar menu. The front tab index lives in
 * lastScreen. It is restored from saved state or from the folder argument, and on each change it
 * is pushed to analytics and to the two list fragments through their static setAtFront flags. A
 * toolbar button toggles a delete mode that swaps the menu items, locks paging and covers the
 * indicator. Each mode change goes to the front tab's list as a sticky EventBus event, and the
 * confirm item posts a sticky delete request for that tab.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.NeoTitleTabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMember;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.DisablePagingViewPager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

public class PmMainFragment extends BaseFragment {

    DisablePagingViewPager   mViewPager;
    MyPagerAdapter           mPageAdapter;
    NeoTitleTabPageIndicator mIndicator;
    AppToolbar mToolbar;
    AppBarLayout mAppbar;
    FloatingActionButton mFabNewPost;
    /**
     * Tab titles, filled once in onCreate; its size is the pager's page count, so its order must
     * match the positions handled in getItem.
     */
    ArrayList<String> _homeTabs = new ArrayList<>();
    public String from = null;
    /**
     * Index of the tab in front, Screen_INBOX or Screen_OUTBOX; saved under LASTSCREEN and used to
     * route mode-change and delete-confirm events to that tab.
     */
    private int lastScreen = Screen_INBOX;
    /**
     * Set when the user starts a drag, so the next tab change is logged as "slide" instead of
     * "button"; cleared once that change is logged.
     */
    private boolean isSlide = false;

    public static final int DEL_MODE = 1;
    public static final int BROWSE_MODE = 0;
    /**
     * BROWSE_MODE or DEL_MODE; the default field value 0 means the fragment starts in browse mode.
     */
    private int viewMode;

    View preventClickLayer;

    public static final String MAXPM = "maxPm";
    public static final String TRACK = "track";
    public static final String LASTSCREEN = "lastscreen";
    public static final String INBOX = "inbox";

    public static final String KEY_PMLIST = "pm_list";
    public static final String KEY_PAGE = "page";
    public static final String KEY_TOTAL_PM = "KEY_TOTAL_PM";
    public static final String KEY_MAX_PM = "KEY_MAX_PM";
    public static final String IS_AT_FRONT = "isAtFront";

    /**
     * Screen_Main (-1) addresses this fragment in ChangeViewModeEvent, while 0 and 1 equal the
     * pager positions of the two tabs.
     */
    public static final int Screen_Main = -1;
    public static final int Screen_INBOX = 0;
    public static final int Screen_OUTBOX = 1;
    /**
     * Folder requested through the KEY_FOLDER argument; only read on a fresh start, and it picks
     * the first tab once the pager is ready.
     */
    private String folder = null;


    private ViewGroup indicatorContainer;

    @Override public String getScreenName() {return null;}


    // transparent layer that swallows clicks on the tab indicator
    private View getPreventClickLayer() {
        // Returns null before the fragment is attached, and every caller skips the add or remove
        // in that case.
        if (getActivity() == null) return null;

        if (preventClickLayer == null) {
            preventClickLayer = new View(getActivity());
            preventClickLayer.setBackgroundResource(R.color.transparent);
            // The empty listener makes the layer clickable, so taps stop here instead of reaching
            // the tabs beneath it.
            preventClickLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Sized to the indicator container's measured height when first built; the view is
            // cached, so the same instance is added and removed on every mode switch.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorContainer.getMeasuredHeight());
            preventClickLayer.setLayoutParams(p);
        }
        return preventClickLayer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initData();
    }

    private void initData() {
        // The order sets the tab positions: the inbox title is at 0 and the sent box title at 1.
        _homeTabs.addAll(Arrays.asList(
                getString(R.string.xd_pm_inbox),
                getString(R.string.xd_pm_sentbox))
        );
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pm_main, container, false);
        indicatorContainer = (ViewGroup) v.findViewById(R.id.indicatorContainer);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the create-message icon each time the screen comes back, since the messaging
        // activation state may have changed meanwhile.
        updateUI_menuIcons();
    }

    /**
     * Handle hardware back key directly
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. In delete mode back returns to browse mode and consumes the
        // key; otherwise false lets the caller handle back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            TUtil.logError("PmMain", "onKeyDown BACK");
            if (viewMode == DEL_MODE){
                setViewMode(BROWSE_MODE);
                return true;
            }
        }

        return false;
    }

    /**
     * initial call to create the first two fragments
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The folder argument only applies to a fresh start; after recreation the saved tab below
        // takes precedence.
        if(getArguments() != null && savedInstanceState == null)
            folder = getArguments().getString("KEY_FOLDER");
        if (savedInstanceState != null) {
            lastScreen = savedInstanceState.getInt(LASTSCREEN);
            MyPmInboxFragment.setAtFront(lastScreen == Screen_INBOX);
            MyPmSentboxFragment.setAtFront(lastScreen == Screen_OUTBOX);
        }
        // Must run before any setViewMode call, which relies on mToolbar and its menu.
        setupActionBar();

        mViewPager = (DisablePagingViewPager) view.findViewById(R.id.viewpager);
        // With only two pages a limit of 3 keeps both tab fragments alive, so switching tabs does
        // not rebuild either list.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPagingEnabled(true);

        mPageAdapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mPageAdapter);
        // Deferred so the tab is selected after the adapter is set. A folder of "inbox" picks tab
        // 0, and any other non-null value picks tab 1; for example "sent" gives Screen_OUTBOX.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // select the tab for the requested folder
                if (folder != null) {
                    lastScreen = "inbox".equals(folder) ? Screen_INBOX : Screen_OUTBOX;
                    MyPmInboxFragment.setAtFront(lastScreen == Screen_INBOX);
                    MyPmSentboxFragment.setAtFront(lastScreen == Screen_OUTBOX);
                }
                mViewPager.setCurrentItem(lastScreen);
            }
        });
        // The tab with label
        mIndicator = (NeoTitleTabPageIndicator) view.findViewById(R.id.indicatorHomepage);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFooterPadding(15, 0, 15, 0);


        int selectionColor = getActivity().getResources().getColor(R.color.homeTabIndicatorTextSelected);
        int unselectionColor = getActivity().getResources().getColor(R.color.homeTabIndicatorTextUnSelected);
        mIndicator.setSelectionColor(selectionColor, unselectionColor, false);
        mIndicator.setFooterColor(getResources().getColor(R.color.transparent));
        mIndicator.notifyDataSetChanged();

        // Same view as the one passed in, because getView returns it once onCreateView has
        // finished.
        mFabNewPost = (FloatingActionButton) getView().findViewById(R.id.fab);
        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a user drag sets the flag; tab taps and setCurrentItem leave
                // it false.
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    isSlide = true;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // onPageScrolled fires many times per scroll, and comparing with lastScreen makes
                // the logging and front flags run once per change. The first argument is the
                // leftmost visible page, so a swipe from 1 toward 0 reports 0 at once, while a
                // swipe from 0 to 1 only reports 1 when it settles.
                if(i != lastScreen){
                    lastScreen = i;
                    String switchMode = "button";
                    if(isSlide){
                        switchMode = "slide";
                    }
                    if(lastScreen == Screen_OUTBOX){

                        GAHelper.log_switch_to_pm_outbox_event(getActivity(), switchMode);
                        GAHelper.log_PMList_Screen_View(getActivity(), "outbox", "PM Outbox List");
                        MyPmSentboxFragment.setAtFront(true);
                        MyPmInboxFragment.setAtFront(false);
                    } else if(lastScreen == Screen_INBOX){

                        GAHelper.log_switch_to_pm_inbox_event(getActivity(), switchMode);
                        GAHelper.log_PMList_Screen_View(getActivity(), "inbox","PM Inbox List");
                        MyPmInboxFragment.setAtFront(true);
                        MyPmSentboxFragment.setAtFront(false);
                    }

                    isSlide = false;
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Stores the selected tab's title both here and in the static MainActivity.from.
                switch (i) {
                    case 0:
                        from = getString(R.string.xd_pm_inbox);
                        MainActivity.from = from;
                        break;
                        case 1:
                            from = getString(R.string.xd_pm_sentbox);
                            MainActivity.from = from;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onViewCreated to reselect the same tab and restore the front flags.
        savedInstanceState.putInt(LASTSCREEN, lastScreen);
    }

    /**
     * Handles the toolbar buttons: create a message, toggle delete mode, and confirm deletion. It
     * returns null as its Unit result.
     */
    private Unit handleActionBarClick(Integer buttonId) {
        if (buttonId == R.id.action_create_pm) {
            Runnable onLoadAuthSuccess = this::openPmSend;
            // When the messaging feature is on, opening the composer becomes the success callback
            // of the activation check; otherwise the composer opens at once.
            if (NeardIMUtil.isFeatureOn(getActivity())) {
                NeardIMUtil.checkImActivationStatusForPM(
                        getActivity(),
                        onLoadAuthSuccess,
                        null
                );
            }
            else {
                onLoadAuthSuccess.run();
            }
        } else if(buttonId == R.id.action_del_fav){
            if(viewMode == BROWSE_MODE) {
                setViewMode(DEL_MODE);
            } else {
                setViewMode(BROWSE_MODE);
            }
        } else if(buttonId == R.id.action_del_fav_confirm) {
            if(mViewPager != null) {
                // Sticky, so the request with the current tab index stays available to a tab list
                // that subscribes later.
                EventBus.getDefault().postSticky(new ConfirmDeletePMEvent(lastScreen));
            }
        }
        return null;
    }

    /**
     * switches the view mode when requested for the main screen
     * @param event
     */
    public void onEventMainThread(ChangeViewModeEvent event) {
        // Only events for Screen_Main are handled here. The sticky copy is removed first so it is
        // not delivered again. The events setViewMode then posts carry screen 0 or 1, so they
        // never loop back here.
        if(event.screen == Screen_Main){
            EventBus.getDefault().removeStickyEvent(event);
            setViewMode(event.viewMode);
        }
    }

    /**
     * Menu items are addressed by position: 0 and 1 are the browse-mode actions and 2 is the
     * delete confirm. Requires mToolbar and mViewPager, so it is only valid after onViewCreated.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        if(viewMode == BROWSE_MODE){
            mToolbar.updateNavIcon(null);
            mToolbar.getToolbarMenu().getItem(0).setVisible(true);
            mToolbar.getToolbarMenu().getItem(1).setVisible(true);
            mToolbar.getToolbarMenu().getItem(2).setVisible(false);

            if (getPreventClickLayer() != null) {indicatorContainer.removeView(getPreventClickLayer());}
            mViewPager.setPagingEnabled(true);
        } else {
            mToolbar.updateNavIcon(R.drawable.icon_close);
            mToolbar.getToolbarMenu().getItem(0).setVisible(false);
            mToolbar.getToolbarMenu().getItem(1).setVisible(false);
            mToolbar.getToolbarMenu().getItem(2).setVisible(true);
            // In delete mode the close icon in the navigation slot calls cancelViewMode.
            mToolbar.updateNavCb(this::cancelViewMode, true);

            // it takes time to draw a tab indicator and can't add the preventLayer
            // immediately, so we need to wait until the view is drawn
            if (getPreventClickLayer() != null) {
                // The Handler posts to the current main-thread queue, so the layer is added in a
                // later pass than this call.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run () {
                        indicatorContainer.addView(getPreventClickLayer());
                    }
                });
            }
            // Locked paging keeps the user on the tab whose items are being selected for deletion.
            mViewPager.setPagingEnabled(false);
        }
        // Only the front tab receives the new mode, as a sticky event tagged with that tab's
        // index.
        if(lastScreen == Screen_INBOX){
            EventBus.getDefault().postSticky(new ChangeViewModeEvent(viewMode, Screen_INBOX));
        } else if(lastScreen == Screen_OUTBOX){
            EventBus.getDefault().postSticky(new ChangeViewModeEvent(viewMode, Screen_OUTBOX));
        }
    }

    /**
     * Runs from the close icon; it only returns to browse mode when the host is a PMActivity.
     */
    private Unit cancelViewMode() {
        TUtil.log(getClass().getName(), "cancel");
        if(getActivity() instanceof PMActivity){
            TUtil.log(getClass().getName(), "changeMode");
            setViewMode(BROWSE_MODE);
        }
        return null;
    }

    private void openPmSend() {
        if (getActivity() == null) return;
        NaviManager.viewPmSend(getActivity(), null, null, null);
    }

    /**
     * Builds the inbox page for position 0 and the sent box page for position 1, with titles taken
     * from _homeTabs.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        public MyPagerAdapter (FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount () {
            return _homeTabs.size();
        }

        @Override
        public Fragment getItem (int position) {
            if (position == 0) {

                // Each page is created with argument 0 and shares this screen's app bar.
                return MyPmInboxFragment.newInstance(0).setAppbar(mAppbar);

            } else if (position == 1){

                return MyPmSentboxFragment.newInstance(0).setAppbar(mAppbar);

            }

            // Positions other than 0 and 1 yield null; the page count from _homeTabs is 2, so the
            // pager asks for no others.
            return null;
        }

        @Override
        public CharSequence getPageTitle (int position) {
            if (_homeTabs != null && position < _homeTabs.size()) {
                return _homeTabs.get(position);
            }
            // Fallback label for a position past the title list, such as "Cat #2".
            return "Cat #" + position;
        }

        @Override
        public int getIconResId (int index) {
            // Tabs show titles only, so 0 is returned for every icon.
            return 0;
        }
    }


    private void setupActionBar() {
        // getView must already be non-null, which holds when called from onViewCreated.
        mToolbar = (AppToolbar)getView().findViewById(R.id.app_toolbar);

        if (getActivity() == null || mToolbar == null)
            return;

        mToolbar.addMenu(R.menu.pm, this::handleActionBarClick);
        if(!DeviceUtil.isTablet(getActivity())) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
            // On phones the toolbar scrolls away with the content and returns on any reverse
            // scroll; tablets keep it fixed.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            mToolbar.setLayoutParams(params);
        }
        // With this flag on, the confirm item at position 2 starts hidden until delete mode shows
        // it.
        if(Feature.ENABLE_DELETE_MULTIPLE_PM) {
            Menu m = mToolbar.getToolbarMenu();
            MenuItem delFavBtn = m.getItem(2);
            delFavBtn.setVisible(false);
        }
    }


    private void updateUI_menuIcons() {
        // The icon is only updated when a context and menu exist, a user is logged in, the
        // messaging feature is on and the create item is present.
        if (getContext() == null || mToolbar == null || mToolbar.getToolbarMenu() == null) {
            return;
        }

        if (!UserManager.isLoggedIn()) {
            return;
        }

        if (!NeardIMUtil.isFeatureOn(getContext())) {
            return;
        }

        MenuItem messageMenu = mToolbar.getToolbarMenu().findItem(R.id.action_create_pm);
        if (messageMenu == null)
            return;

        String username = UserManager.getUsername();
        // The activation check replies through a callback, which updates the menu item captured
        // here.
        NeardIMUtil.checkImActivationStatusByUsername(
            getContext(),
            username,
            (member, socketId, resp) -> {
                updateMenuIcon(messageMenu, member, socketId, resp);
            }
        );
    }

    private static void updateMenuIcon(MenuItem menuItem, TMember member, String socketId, String resp) {
        // Only a response of "2" swaps the icon and title; any other response, including null,
        // leaves the item unchanged.
        if ("2".equals(resp)) {
            menuItem.setIcon(R.drawable.chatroom_dot_icon_white);
            menuItem.setTitle(R.string.xd_menu_neard_im);
        }
    }


    /**
     * Routes a mode change to a screen: Screen_Main goes to this fragment, and 0 or 1 goes to a
     * tab list.
     */
    public static class ChangeViewModeEvent {
        public int screen;
        public int viewMode;

        /**
         * The mode comes first and the screen second, the reverse of the field order.
         */
        public ChangeViewModeEvent(int mode, int screen){
            viewMode = mode;
            this.screen = screen;
        }
    }

    /**
     * Carries the index of the tab whose selected messages should be deleted.
     */
    public static class ConfirmDeletePMEvent {
        public int tab;
        public ConfirmDeletePMEvent(int tab){
            this.tab = tab;
        }
    }

    /**
     * Stores the folder under the KEY_FOLDER key that onViewCreated reads.
     */
    public static PmMainFragment newInstance(String folder) {
        PmMainFragment pmMainFragment = new PmMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FOLDER", folder);
        pmMainFragment.setArguments(bundle);
        return pmMainFragment;
    }

    public static PmMainFragment newInstance(int maxPm) {
        PmMainFragment pmMainFragment = new PmMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MAXPM, maxPm);
        pmMainFragment.setArguments(bundle);
        return pmMainFragment;
    }

    public static PmMainFragment newInstance(int maxPm, String folder) {
        PmMainFragment pmMainFragment = new PmMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MAXPM, maxPm);
        bundle.putString("KEY_FOLDER", folder);
        pmMainFragment.setArguments(bundle);
        return pmMainFragment;
    }

    /**
     * After login only the "send_pm" action opens the composer, and the sticky message is removed
     * so it opens once.
     */
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log("PmMainFragment", "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        if (msg == null)
            return;

        if (msg.action.equals("send_pm")) {
            EventBus.getDefault().removeStickyEvent(msg);
            NaviManager.viewPmSend(getActivity(), null, null, null);
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit cancelViewMode(PmMainFragment self) {
        return self.cancelViewMode();
    }

    public static Unit handleActionBarClick(PmMainFragment self, Integer buttonId) {
        return self.handleActionBarClick(buttonId);
    }

    public static void openPmSend(PmMainFragment self) {
        self.openPmSend();
    }
}
