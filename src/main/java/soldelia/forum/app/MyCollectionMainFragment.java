/*
 * Shows the user's bookmark collection as tabbed pages in a ViewPager2, opening on the
 * saved-thread or saved-post page according to the "KEY_TYPE" argument or the restored state. It
 * also switches between browse and delete modes. Delete mode overlays a transparent layer on the
 * tab indicator to swallow clicks, and each mode change is broadcast as a sticky ChangeModeMsg for
 * page 0 or 1. Mode changes addressed to Screen_Main arrive through EventBus, and so does a
 * login-done message that opens the PM send screen. The view mode, current page and type survive
 * recreation through the saved instance state.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import soldelia.forum.app.bookmark.BookmarksViewPagerAdapter;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

/**
 * Hosts the pages of the user's bookmark collection.
 */
public class MyCollectionMainFragment extends BaseFragment {
    /**
     * Screen_* values are page indexes; Screen_Main (-1) marks messages meant for this host rather
     * than a page.
     */
    public static final String SAVED_LASTSCREEN = "SAVED_LASTSCREEN";
    public static final int Screen_Main = -1;
    public static final int Screen_SavedThread = 0;
    public static final int Screen_SavedPost = 1;
    public static final String IS_AT_FRONT = "isAtFront";
    public static final int DEL_MODE = 1;
    public static final int BROWSE_MODE = 0;
    private static final String TAG = "MyCollectionMainFragment";
    private final String SAVED_VIEW_MODE = "SAVED_VIEW_MODE";
    private final String SAVED_TYPE = "SAVED_TYPE";
    ViewPager2 mViewPager;
    BookmarksViewPagerAdapter mMyCollectionPageAdapter;
    AppToolbar mToolbar;
    AppBarLayout mAppbar;
    private ViewGroup indicatorContainer;
    /**
     * Either BROWSE_MODE (0) or DEL_MODE (1); any other value is treated like delete mode by
     * setViewMode.
     */
    private int viewMode = BROWSE_MODE;
    ArrayList<String> _homeTabs = new ArrayList<String>();
    public String from = null;
    View preventClickLayer;
    /**
     * Page index of the bookmark page in front; only 0 and 1 make setViewMode broadcast the mode.
     */
    private int lastScreen = 0;
    private boolean isSlide = false;
    private String type = "TYPE_THREAD";

    public static MyCollectionMainFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectionMainFragment fragment = new MyCollectionMainFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static MyCollectionMainFragment newInstance(String type) {
        Bundle args = TextHelpers.createBundle("KEY_TYPE", type);
        MyCollectionMainFragment fragment = new MyCollectionMainFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Registering this listener makes the overlay consume clicks, so they do not reach the tabs
     * underneath.
     */
    private static void onPreventClick(View v) {
        // Consume click events but do nothing.
    }

    /**
     * Runs from onCreate, so the titles are ready before onViewCreated builds the pager adapter
     * from them.
     */
    private void initData() {
        _homeTabs.addAll(Arrays.asList(
                getString(R.string.xd_general_forumList),
                getString(R.string.xd_bookmark_title_tid),
                getString(R.string.xd_bookmark_title_pid)
        ));
    }

    private void setupToolbar() {
        mToolbar = getView().findViewById(R.id.app_toolbar);
    }

    private void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        // Managing Prevent Click Layer
        if (viewMode == BROWSE_MODE) {
            if (getPreventClickLayer() != null) {
                // getPreventClickLayer returns null when the fragment has no activity, and then
                // there is nothing to remove.
                indicatorContainer.removeView(getPreventClickLayer());
            }
        } else {
            if (getPreventClickLayer() != null) {
                // Adding is posted to run later, and addPreventClickLayer calls
                // getPreventClickLayer again, so the layer height comes from the indicator's
                // measured height at that later time rather than now, which may still be zero.
                new Handler().post(this::addPreventClickLayer);
            }
        }

        // The sticky message carries the page index, so each page can react to the mode change
        // even if it subscribes later. When lastScreen is any value other than 0 or 1, nothing is
        // posted.
        if (lastScreen == 0) {
            EventBus.getDefault().postSticky(new MyCollectionHelper.ChangeModeMsg(viewMode, 0));
        } else if (lastScreen == 1) {
            EventBus.getDefault().postSticky(new MyCollectionHelper.ChangeModeMsg(viewMode, 1));
        }
    }

    private void addPreventClickLayer() {
        View layer = getPreventClickLayer();
        // A view can have only one parent, so the layer is detached before it is re-added;
        // otherwise addView would throw.
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        indicatorContainer.addView(layer);
    }

    private View getPreventClickLayer() {
        if (getActivity() == null) {
            return null;
        }
        // The layer is created once and reused; only its layout params are refreshed on every
        // call.
        if (preventClickLayer == null) {
            preventClickLayer = new View(getActivity());
            preventClickLayer.setBackgroundResource(R.color.transparent);
            preventClickLayer.setOnClickListener(MyCollectionMainFragment::onPreventClick);
        }
        preventClickLayer.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        indicatorContainer.getMeasuredHeight()
                )
        );
        return preventClickLayer;
    }

    private void setGaFrom(int screen) {
        // Resources are needed for the string, so the call does nothing while the fragment has no
        // activity.
        if (getActivity() == null || getResources() == null) {
            return;
        }
        // Screen 0 maps to the thread-list label, and any other screen maps to the post-list
        // label.
        String from = getResources().getString(
                screen == Screen_SavedThread ?
                        R.string.xd_ga_bookmark_thread_list :
                        R.string.xd_ga_bookmark_post_list
        );
        GAHelper.setGa_from(from);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collection_main, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values are read back in onViewCreated, where they take priority over the
        // arguments.
        outState.putInt(SAVED_VIEW_MODE, viewMode);
        outState.putInt(SAVED_LASTSCREEN, lastScreen);
        outState.putString(SAVED_TYPE, type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument sets the type first, so a type restored from saved state below replaces it.
        if (getArguments() != null && getArguments().containsKey("KEY_TYPE")) {
            type = getArguments().getString("KEY_TYPE");
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_VIEW_MODE)) {
                viewMode = savedInstanceState.getInt(SAVED_VIEW_MODE);
            }
            if (savedInstanceState.containsKey(SAVED_LASTSCREEN)) {
                lastScreen = savedInstanceState.getInt(SAVED_LASTSCREEN);
            }
            if (savedInstanceState.containsKey(SAVED_TYPE)) {
                type = savedInstanceState.getString(SAVED_TYPE);
            }
        }
        setupToolbar();
        mViewPager = view.findViewById(R.id.viewpager);
        // A limit of 3 keeps all three tab pages alive instead of recreating them while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // This fragment maintains a collection of tabs. So need to set up an adapter to
        // display each fragment in the scrolling list.
        mMyCollectionPageAdapter = new BookmarksViewPagerAdapter(this, _homeTabs);
        mViewPager.setAdapter(mMyCollectionPageAdapter);
        // Selecting the page is posted so it runs after the pager has attached its adapter pages.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                TUtil.log(TAG, "kevin ga bookmark main type " + type);
                if (type != null) {
                    // Any type other than "TYPE_THREAD" opens the post page. For example,
                    // "TYPE_THREAD" gives 0 and another value gives 1. A null type keeps the
                    // restored or default lastScreen.
                    lastScreen = !"TYPE_THREAD".equals(type) ? Screen_SavedPost : Screen_SavedThread;
                    setGaFrom(lastScreen);
                    // Tells each page whether it is now in front, matching the page selected
                    // below.
                    MyBookmarkedThreadFragment.setIsAtFront(lastScreen == Screen_SavedThread);
                    MyBookmarkedPostFragment.setIsAtFront(lastScreen == Screen_SavedPost);
                }
                mViewPager.setCurrentItem(lastScreen);
            }
        });
        // Insert a lock layer when needed to disable clicking the tabs.
        indicatorContainer = view.findViewById(R.id.indicatorContainer);
        mAppbar = view.findViewById(R.id.appbar);
        // Must come after indicatorContainer is bound, because the overlay is sized from it and
        // attached to it. At this point lastScreen still holds the restored or default value,
        // because the posted runnable has not run yet.
        setViewMode(viewMode);
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        CommonHelpers.logConcat("onEventMainThread(LoginDoneMsg) msg: ", GsonHelper.getGson().toJson(msg), ")", "PmMainFragment");
        // Only the "send_pm" action is handled here. Removing the sticky event stops it from being
        // delivered again to later subscribers.
        if (msg != null && msg.action.equals("send_pm")) {
            EventBus.getDefault().removeStickyEvent(msg);
            NaviManager.viewPmSend(getActivity(), null, null, null);
        }
    }

    public void onEventMainThread(MyCollectionHelper.ChangeModeMsg msg) {
        // Only messages addressed to Screen_Main are handled. The messages setViewMode posts carry
        // screen 0 or 1, so this fragment does not react to its own broadcasts.
        if (msg.screen == Screen_Main) {
            EventBus.getDefault().removeStickyEvent(msg);
            setViewMode(msg.viewMode);
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void addPreventClickLayer(MyCollectionMainFragment self) {
        // Lets code that only holds a reference to this fragment run the private add routine.
        self.addPreventClickLayer();
    }
}
