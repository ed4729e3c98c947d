/*
 * Shows a paged list of forum threads, either the signed-in user's own or, when a uid argument is
 * given, another member's. onViewCreated either reuses a list restored from the view-model bundle
 * or calls reload, which resets paging and calls loadNextPage. Each server response appends
 * threads to mThread, advances page, refreshes the header and footer, and either creates the
 * adapter or notifies it of the inserted range. PagingRecyclerView calls loadNextPage again on
 * scroll until paging is disabled. The nested adapter binds rows from the same list, replays each
 * row's summary animation once using animStartedList, and keeps ad views in an LRU cache. The
 * toolbar menu toggles the summary, and onSaveInstanceState writes the paging state back to the
 * view model.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMyThread;
import soldelia.forum.dto.TMyThreadWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.common.AnimUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.UserManager;

public class MyTopicsFragment extends BaseFragment {
    /**
     * 1-based number of the next page to request; reload sets it back to 1 and only a non-empty
     * response increments it, so an empty or failed request retries the same page.
     */
    private int page = 1;
    /**
     * Page size, sent as the request's count argument and compared with each response's size to
     * detect the end of the list.
     */
    private final int num = ConfigSettingManager.MY_PERPAGE;
    /**
     * Static, so every instance of this fragment shares it; holds the total thread count from the
     * latest response for the header text and the end-of-list test.
     */
    public static int mTotalThreads;
    /**
     * Static; set to the author of the first thread in the latest page and shown in the
     * member-mode header.
     */
    public static String mUserName;
    private PagingRecyclerView mRvList;
    private View emptyView;
    private TextView tvHeader;
    private View loFooter;
    private TextView tvFooter;
    private TextView tvFooterMore;
    /**
     * Shared by reference with the adapter: loadNextPage appends to this same list and then
     * notifies the adapter, so reload must replace the list and the adapter together.
     */
    private ArrayList<TThread> mThread = new ArrayList<>();
    /**
     * True only when a uid argument was supplied; picks the member or own-thread block of the
     * response, the row layout and whether the toolbar menu is added.
     */
    private boolean isViewMember = false;
    private String uid = "";
    /**
     * Static tid of the thread last opened from this list, so it outlives the fragment;
     * onBindViewHolder highlights the row whose tid matches it.
     */
    public static String threadId;
    private UserTopicVoteAdapter adapter;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Whether rows show the stats summary; flipped by the action_result menu item and saved with
     * the state.
     */
    private boolean isCheckingSummary = true;
    /**
     * One flag per entry of mThread recording whether that row's summary entry animation has
     * already played. loadNextPage adds one false per appended thread to keep both lists the same
     * length.
     */
    private ArrayList<Boolean> animStartedList = new ArrayList<>();
    private boolean isUsePopupAnim = false;
    private boolean shouldShowHeaderTitle = false;
    /**
     * Starts from the app flavour; each response then overwrites it from the lookupAll flag before
     * the footer is redrawn.
     */
    private boolean shouldShowFooter = AppUtil.isDiscussApp();

    /**
     * Creates the own-threads variant with no arguments, so uid stays empty and isViewMember stays
     * false.
     */
    public static MyTopicsFragment newInstance() {
        return new MyTopicsFragment();
    }

    public static MyTopicsFragment newInstance(String uid) {
        MyTopicsFragment f = new MyTopicsFragment();
        Bundle args = new Bundle();
        // onViewCreated reads this key back and switches the fragment to member mode.
        args.putString("ARGS_EXTRA_UID", uid);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_topic_vote, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // A null uid keeps own-thread mode; any non-null string, even an empty one, turns
            // member mode on.
            if (getArguments().getString("ARGS_EXTRA_UID") != null) {
                uid = getArguments().getString("ARGS_EXTRA_UID");
                isViewMember = true;
            }

            if (AppUtil.isDiscussApp()) {
                // Read only in the discuss app; elsewhere the flag stays false, so the header is
                // never shown.
                shouldShowHeaderTitle = getArguments().getBoolean("ARGS_EXTRA_SHOULD_SHOW_HEADER_TITLE");
                TUtil.logError("MyTopics", "It should show the header title but hide the toolbar's title!");
            }
        }

        // The bundle written by onSaveInstanceState is restored before the emptiness check below,
        // so a surviving list is reused instead of being fetched again.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        tvHeader = view.findViewById(R.id.tvHeader);
        emptyView = view.findViewById(R.id.empty_view);
        loFooter = view.findViewById(R.id.loFooter);
        tvFooter = view.findViewById(R.id.tvFooter);
        tvFooterMore = view.findViewById(R.id.tvFooterMore);
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        // Pull-to-refresh discards every loaded page and starts again from page 1.
        mSwipeLayout.setOnRefreshListener(this::reload);

        mRvList.enablePaging(true);
        mRvList.setPagingListener(this::loadNextPage);

        // With nothing restored the first page is fetched. Otherwise the adapter is rebuilt from
        // the restored list, and the restored page value lets the next scroll continue where it
        // stopped.
        if (mThread == null || mThread.isEmpty()) {
            reload();
        } else {
            mRvList.enablePaging(true);
            adapter = new UserTopicVoteAdapter(getActivity(), mThread);
            mRvList.setAdapter(adapter);
            decoHeaderView();
            decoFooterView();
        }

        setupToolbar();
        // The bottom inset is applied to the footer even while it is hidden.
        AppFragment.applyInsetsBottom(loFooter, false);
    }

    /**
     * Does nothing outside the discuss app or without the header flag. Otherwise the header is
     * hidden when no threads are loaded and shows the total count, plus the member's name in
     * member mode, when there are some.
     */
    private void decoHeaderView() {
        if (!AppUtil.isDiscussApp()) return;
        if (!shouldShowHeaderTitle) return;
        if (tvHeader == null) return;
        if (mThread == null || mThread.size() == 0) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(isViewMember ? getString(R.string.xd_history_threadsByUser, mUserName, mTotalThreads) : getString(R.string.xd_history_threadsByMe, mTotalThreads));
        }
    }

    /**
     * Hides the footer on every call, then shows it only when shouldShowFooter is set, the list is
     * the user's own, and the localized footer text is valid.
     */
    private void decoFooterView() {
        if (getContext() == null || loFooter == null || tvFooter == null) return;

        loFooter.setVisibility(View.GONE);
        if (!shouldShowFooter) return;

        // For my own thread
        if (!isViewMember) {
            String footerText = ConfigSettingManager.getLocalization(getContext()).xd_history_footer_myThreads;
            if (AppUtil.isValidStr(footerText)) {
                loFooter.setVisibility(View.VISIBLE);
                tvFooter.setText(footerText);
                if (tvFooterMore != null) {
                    tvFooterMore.setVisibility(View.VISIBLE);
                    // Tapping "more" runs onFooterMoreClick after the scale effect.
                    AnimUtil.makeViewScalableAndClickable(tvFooterMore, this::onFooterMoreClick);
                }
            }
        }
    }

    /**
     * Returns null as its Unit result on every path. A logged-in user is sent to the recent-topics
     * screen for their own uid and the tap is logged; a user who is not logged in, or a detached
     * fragment, gets nothing.
     */
    private Unit onFooterMoreClick() {
        if (getActivity() == null) return null;

        if (UserManager.isLoggedIn()) {
            String uid = UserManager.getUid();
            NaviManager.viewUserRecentTopics(getActivity(), uid,true);
            generalLog_GenericTrackForMyThreadsMore();
        }
        return null;
    }

    /**
     * Sends one generic tracking event whose description parameter is "my_threads_more".
     */
    private void generalLog_GenericTrackForMyThreadsMore() {
        if (getContext() == null) return;

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, "my_threads_more");
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(bundle);
    }

    /**
     * The old adapter keeps a reference to the discarded list, so it is dropped and the view
     * detached; the next response then builds a new adapter on the new mThread. Clearing the ad
     * cache recycles the cached ad views first. Paging is re-enabled because an earlier end of
     * list may have turned it off.
     */
    private void reload() {
        page = 1;
        mThread = new ArrayList<>();
        animStartedList = new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.clearAdViewCache();
        }
        adapter = null;
        mRvList.setAdapter(null);
        mRvList.enablePaging(true);
        loadNextPage();
    }

    private void loadNextPage() {
        // Request arguments in order: page, an empty string, page size, uid, an empty string, and
        // the mode flag. The callback ignores responses that arrive after the view is gone.
        TPhoneService.newInstance(this).getMemberThreads((TMyThreadWrapper response) -> {
            if (getActivity() == null || getView() == null) return;

            if (response != null && mRvList != null && emptyView != null && mSwipeLayout != null) {
                TMyThread t = new TMyThread();
                // Member mode reads the member-thread block; own mode reads the my-thread block.
                if (isViewMember) {
                    t = response.getMemberThread();
                } else {
                    t = response.getMyThread();
                }

                // We always show the footer if the user doesn't lookup all the threads.
                shouldShowFooter = t == null || (!"1".equals(t.getLookupAll()));

                // A missing block or thread list ends the load without touching the list; the
                // empty view appears only when this was the first page.
                if (t == null || t.getThread() == null) {
                    decoFooterView();
                    if (page == 1) emptyView.setVisibility(View.VISIBLE);
                    mSwipeLayout.setRefreshing(false);
                    mRvList.completeLoadingPage();
                    return;
                }

                TUtil.log("MyTopics", "  >> loadNextPage(" + page + ") " + " size: " + t.getThread().size() + ", shouldShowFooter: " + shouldShowFooter);
                decoFooterView();

                // An empty first page shows the empty view and still logs the screen view, but it
                // neither disables paging nor builds an adapter.
                if (page == 1 && t.getThread().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mSwipeLayout.setRefreshing(false);
                    seperateMemberUserGALog();
                } else {
                    emptyView.setVisibility(View.GONE);
                    // A later page that comes back empty means everything is shown: a snackbar
                    // says so and paging stops.
                    if (t.getThread() == null || t.getThread().size() == 0) {
                        Snackbar.make(mRvList, getString(R.string.xd_history_allRecordsShown), Snackbar.LENGTH_SHORT).show();
                        mRvList.completeLoadingPage();
                        mRvList.enablePaging(false);
                        return;
                    }
                    // Extends the animation flags first so every appended thread has an unplayed
                    // flag at the same index.
                    for (int ii = 0; ii < t.getThread().size(); ii++)
                        animStartedList.add(false);
                    mThread.addAll(t.getThread());
                    page++;

                    mTotalThreads = isViewMember ? NumberUtil.parseInt(response.getMemberThread().getTotalThreads()) : NumberUtil.parseInt(response.getMyThread().getTotalThreads());
                    // Taken from the first thread of this page; in member mode that author is the
                    // viewed member.
                    mUserName = t.getThread().get(0).getAuthor().getUsername();
                    decoHeaderView();

                    // The first page after reload creates the adapter. Later pages only notify the
                    // new range. Example: 20 loaded plus 20 received gives size 40 and pos 20, so
                    // rows 20 to 39 are inserted.
                    if (adapter == null) {
                        adapter = new UserTopicVoteAdapter(getActivity(), mThread);
                        mRvList.setAdapter(adapter);
                    } else {
                        int pos = mThread.size() - t.getThread().size();
                        adapter.notifyItemRangeInserted(pos, t.getThread().size());
                    }

                    mSwipeLayout.setRefreshing(false);
                    mRvList.completeLoadingPage();
                    // Paging stops if the page is larger than num, if it is short and the adapter
                    // already holds the total, or if the total is at most the response's "to"
                    // value. Example with num 20 and total 45: the third page returns 5 rows with
                    // to 45, and 45 equals 45, so paging stops.
                    if (t.getThread().size() > num || (t.getThread().size() < num && (adapter.getItemCount() == mTotalThreads)) || NumberUtil.parseInt(t.getTotalThreads()) <= NumberUtil.parseInt(t.getTo())) {
                        TUtil.logError("MyTopicsFragment", "Already show all the returned threads! (total: " + mTotalThreads + ")");
                        mRvList.enablePaging(false);
                    }

                    seperateMemberUserGALog();
                }
            }
        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                mRvList.completeLoadingPage();
                return super.handleErrorResponse(error);
            }
        }, page + "", "", num + "", uid, "", isViewMember);
    }

    /**
     * Logs a member-history event in member mode and a "My Thread" screen view otherwise.
     */
    private void seperateMemberUserGALog() {
        if (isViewMember)
            GAHelper.log_view_member_history_event(getActivity());
        else
            GAHelper.log_history_Screen_View(getActivity(), "History" + " - " + "My Thread", "my_thread");
    }

    private void setupToolbar() {
        AppToolbar appToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if (getActivity() == null || appToolbar == null) return;

        // The toolbar title is left empty when the discuss app shows the header title, so the
        // count is shown only once. Otherwise the title is the member's recent posts or the user's
        // own posts.
        String title = AppUtil.isDiscussApp() && shouldShowHeaderTitle ? "" : getString(isViewMember ? R.string.xd_profile_recent_posts : R.string.xd_history_myPost);
        appToolbar.updateTitle(title);
        // The header mode, or a disabled back-navigation feature, uses an icon chosen by the host
        // activity. Otherwise the side-menu icon is used and the nav callback routes through
        // onNavBack.
        if (shouldShowHeaderTitle || !isFeaturePostListBackNavEnabled()) {
            boolean isSimpleContent = getActivity() instanceof SimpleContentActivity;
            appToolbar.updateNavIcon(isSimpleContent ? R.drawable.icon_left : R.drawable.icon_side_menu);
            if (!isViewMember) {
                // Inside SimpleContentActivity the menu variant without a profile entry is used;
                // member mode never gets a menu.
                appToolbar.addMenu(isSimpleContent ? R.menu.my_topic_no_profile : R.menu.my_topic, (Integer itemId) -> onMenuItemSelected(appToolbar, itemId));
            }
            appToolbar.updateNavCb(() -> onNavCb(isSimpleContent), !isSimpleContent);
        } else {
            appToolbar.updateNavIcon(R.drawable.icon_side_menu);
            if (!isViewMember) {
                appToolbar.addMenu(R.menu.my_topic, (Integer itemId) -> {
                    onMenuItemClicked(itemId, appToolbar);
                    return null;
                });
            }
            appToolbar.updateNavCb(this::onNavBack, true);
        }
    }

    /**
     * Adapts the menu handler to the Kotlin callback shape, which needs a Unit result.
     */
    private Unit onMenuItemSelected(AppToolbar toolbar, Integer itemId) {
        onMenuItemClicked(itemId, toolbar);
        return null;
    }

    /**
     * action_app_menu posts a menu update before toggling the right drawer, and does so only when
     * the host implements DrawerLayoutManager. action_result flips the summary flag and swaps the
     * icon to match.
     */
    private void onMenuItemClicked(int itemId, AppToolbar toolbar) {
        if (itemId == R.id.action_app_menu) {
            if (getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager) getActivity()).toggleRightMenu();
            }
        } else if (itemId == R.id.action_result) {
            // With no adapter the toggle is ignored, so the flag and the icon never change while
            // nothing is listed.
            if (adapter == null) return;
            isCheckingSummary = !isCheckingSummary;
            if (!isCheckingSummary) {
                toolbar.getToolbarMenu().findItem(R.id.action_result).setIcon(R.drawable.icon_stat_off);
            } else {
                toolbar.getToolbarMenu().findItem(R.id.action_result).setIcon(R.drawable.icon_stat_on);
            }
            // Clearing every flag makes each row replay the slide-in animation, not the fade, when
            // the full refresh rebinds it.
            isUsePopupAnim = false;
            if (animStartedList != null && !animStartedList.isEmpty()) {
                for (int i = 0; i < animStartedList.size(); i++) {
                    animStartedList.set(i, false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps handleNavCb for callbacks that need a Unit result.
     */
    private Unit onNavCb(boolean isBackAction) {
        handleNavCb(isBackAction);
        return null;
    }

    /**
     * Always treated as a non-back action, so it may open the side menu.
     */
    private Unit onNavBack() {
        handleNavCb(false);
        return null;
    }

    /**
     * Back actions are ignored here. Otherwise, if handleBackNavigationIfApplicable did not
     * already go back, an event opens the left menu and the opening is logged as a button tap.
     */
    private void handleNavCb(boolean isBackAction) {
        if (!isBackAction && getActivity() != null && !handleBackNavigationIfApplicable()) {
            EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
            GAHelper.log_leftMenuOpen_event(getActivity().getApplicationContext(), getString(R.string.xd_ga_historyMyThread), "button");
        }
    }

    /**
     * Recycles cached ad views, and unregisters from the text-size bus to pair with the
     * registration in onStart.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.clearAdViewCache();
        }
        super.onDestroy();
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so the check prevents a second
        // registration.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg m) {
        if (m != null && m.getTextSizeType() == TextSizeType.ThreadSubject && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_historyMyThread);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TUtil.log("onLowMemory()");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Item taps are ignored for an out-of-range position. Otherwise taps are throttled in portrait
     * and the listener is reset in landscape. The tap is logged, the whole list is handed over,
     * and the thread is opened. threadId is then stored and the list refreshed so the highlight
     * moves to the opened row.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            if (mThread == null || mThread.isEmpty() || position >= mThread.size()) {
                TUtil.logError("MyTopicsFragment", "onItemClicked() Empty thread list, position: " + position);
                return true;
            }
            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            } else {
                mRecyclerItemClickListener.reset();
            }
            generalLog_ViewThread(mThread.get(position));

            updateThreadsBank(mThread);
            TThread tThread = mThread.get(position);
            NaviManager.viewThread(getActivity(), tThread);
            GAHelper.setGa_from(getString(R.string.xd_ga_historyMyThread));
            threadId = mThread.get(position).getTid();
            adapter.notifyDataSetChanged();
            return false;
        }

        // Runs only when attached, for a non-null thread and with the view-thread log feature
        // enabled. It sends fid, gid and tid with the "my" reference, and stamps the same
        // reference on the thread object before navigation reads it.
        private void generalLog_ViewThread(TThread thread) {
            if (getActivity() == null || getActivity().getApplicationContext() == null || (getView() == null)) return;
            if (thread == null) return;
            if (!Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) return;

            String fid = thread.getFid();
            String gid = ForumsManager.getGidByFid(fid);

            {
                Bundle bundle = new Bundle();
                bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
                bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
                bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
                bundle.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_MY);
                thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY);
                bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));
                ABTestManager.getInstance(getActivity()).generalLog_ViewThread(bundle);
            }
        }
    });

    /**
     * State goes into the view-model bundle, not outState; onViewCreated reads it back through
     * restoreStates under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PAGE", page);
        bundle.putSerializable("KEY_THREAD_LIST", mThread);
        bundle.putBoolean("KEY_IS_CHECKING_SUMMARY", isCheckingSummary);
        bundle.putSerializable("KEY_ANIM_LIST", animStartedList);
        bundle.putInt("KEY_TOTAL_THREADS", mTotalThreads);
        bundle.putString("KEY_AUTHOR_NAME", mUserName);
        saveBundleViewModel(bundle);
    }

    /**
     * A null bundle keeps the field defaults. A missing list key yields null, which the emptiness
     * check in onViewCreated treats as nothing loaded.
     */
    private void restoreStates(Bundle bundle) {
        if (bundle != null) {
            page = bundle.getInt("KEY_PAGE");
            mThread = (ArrayList<TThread>) bundle.getSerializable("KEY_THREAD_LIST");
            isCheckingSummary = bundle.getBoolean("KEY_IS_CHECKING_SUMMARY");
            //noinspection unchecked
            animStartedList = (ArrayList<Boolean>) bundle.getSerializable("KEY_ANIM_LIST");
            mTotalThreads = bundle.getInt("KEY_TOTAL_THREADS");
            mUserName = bundle.getString("KEY_AUTHOR_NAME");
        }
    }

    /**
     * Binds rows from the list it was built with, which is the fragment's mThread at that time.
     * Every row in one adapter uses the same view type: 1 for member mode, 0 for own threads.
     */
    public class UserTopicVoteAdapter extends RecyclerView.Adapter<UserTopicVoteAdapter.NormalTextViewHolder> {
        private final LayoutInflater mLayoutInflater;
        private final ArrayList<TThread> mUserList;
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * Holds at most 10 ad container views, since each entry counts as one. Any removal,
         * whether by eviction or by evictAll, recycles the removed ad view through the ad manager.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    TUtil.log("TAd", "My Topic - Ad LRU entryRemoved #" + key);
                }
            }
        };

        final int temp = 0;
        final int lastPosition = -1;

        @Override
        public int getItemViewType(int position) {
            return isViewMember ? 1 : 0;
        }

        public UserTopicVoteAdapter(Context context, ArrayList<TThread> mUserList) {
            this.mUserList = mUserList;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Called from reload and onDestroy so no ad view outlives its list.
         */
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        @Override
        public int getItemCount() {
            return (mUserList == null) ? 0 : mUserList.size();
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            // Subject size is read from settings on every bind, which is why a text-size change
            // only needs a full refresh.
            holder.mTvSubject.setText(mUserList.get(position).getSubject());
            holder.mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
            holder.mTvForumName.setText(mUserList.get(position).getFname());
            // Member rows parse the stored time with the pattern "yyyy-MM-dd h:mm aaa" in US
            // locale and keep only the date part. On a parse failure, or an invalid result, the
            // raw string is shown instead.
            if(isViewMember){
                String lastpostDate= mUserList.get(position).getLastpostStr();
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd h:mm aaa", Locale.US);
                    Date date = originalFormat.parse(lastpostDate);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TRADITIONAL_CHINESE);
                    lastpostDate = targetFormat.format(date);
                } catch (ParseException e) {
                    Log.e("MyTopicsFragment", e.getMessage());
                    lastpostDate = null;
                }

                if (AppUtil.isValidStr(lastpostDate)) {
                    holder.mTvTime.setText(lastpostDate);
                } else {
                    holder.mTvTime.setText(mUserList.get(position).getLastpostStr());
                }
            }
            else
                holder.mTvTime.setText(mUserList.get(position).getLastpostStr());
            // In member mode the forum-name field is replaced by the last poster when that value
            // is valid; own rows show the last poster in a separate field.
            if(isViewMember){
                if(AppUtil.isValidStr(mUserList.get(position).getLastposter())){
                    holder.mTvForumName.setText(mUserList.get(position).getLastposter());
                }
            }
            else {
                holder.tvLastReply.setText(mUserList.get(position).getLastposter());
                if(isCheckingSummary){
                    holder.mSummary.setVisibility(View.VISIBLE);
                    // The animation plays only when this position's flag is still false, and the
                    // flag is then set, so scrolling back does not replay it.
                    if(animStartedList != null && !animStartedList.isEmpty() && position < animStartedList.size() && !animStartedList.get(position)){
                        if(isUsePopupAnim){
                            // Both variants start half the view's own height above its final
                            // place; the popup variant also fades the summary in over 300 ms.
                            Animation viewSummaryAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                            viewSummaryAnim.setDuration(300);

                            Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
                            alphaAnim.setDuration(300);
                            holder.mSummary.startAnimation(alphaAnim);
                            holder.mDeCorline.startAnimation(viewSummaryAnim);
                        } else {
                            Animation viewSummaryAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                            viewSummaryAnim.setDuration(200);
                            holder.mSummary.startAnimation(viewSummaryAnim);
                            holder.mDeCorline.startAnimation(viewSummaryAnim);
                        }

                        animStartedList.set(position, true);
                    }

                    String views =  AppUtil.formatLongNumber(getActivity(), mUserList.get(position).getViews());
                    String replies =  AppUtil.formatLongNumber(getActivity(), mUserList.get(position).getReplies());
                    String shares =  AppUtil.formatLongNumber(getActivity(), mUserList.get(position).getShares());
                    String bookmarks =  AppUtil.formatLongNumber(getActivity(), mUserList.get(position).getBookmarks());

                    ((TextView) holder.mSummary.findViewById(R.id.tvViews)).setText(views);
                    ((TextView) holder.mSummary.findViewById(R.id.tvReplies)).setText(replies);
                    ((TextView) holder.mSummary.findViewById(R.id.tvShares)).setText(shares);
                    ((TextView) holder.mSummary.findViewById(R.id.tvBookmarks)).setText(bookmarks);
                }
                else {
                    // Fades the summary out over 100 ms, then sets it to GONE after the same
                    // delay, so the fade is visible before the space collapses.
                    if(holder.mSummary.getVisibility() != View.GONE) {
                        Animation viewSummaryAnim = new AlphaAnimation(1.0f, 0.0f);
                        viewSummaryAnim.setDuration(100);
                        if (holder.mSummary != null)
                            holder.mSummary.startAnimation(viewSummaryAnim);
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            if (holder.mSummary != null)
                                holder.mSummary.setVisibility(View.GONE);
                        }, 100);
                    }

                }
            }
            String gid = ForumsManager.getGidByFid(mUserList.get(position).getFid());
            AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);
            // The row whose tid equals the last opened thread gets the orange line and the
            // selected background; every other row is reset, because holders are reused.
            if(mUserList.get(position).getTid().equals(threadId)){
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
            }
            else{
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.INVISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }
            // Each bind asks the ad manager for an ad at this position in the row's container,
            // passing the shared cache so cached ad views can be reused.
            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(holder.wrapperAdContainer);
            adParam.setPageClassName("MY");
            adParam.setPosition(position);
            adParam.setContentUrl("https://www.forum.example/my.php?item=threads");
            adParam.setVponCoveredViews(getVponCoveredViews());
            NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
            //set vip icon
            if(holder.imgVipIcon != null){
                // Hidden first because recycled holders may still show an earlier badge. A valid
                // badge with a known drawable (not -1) is shown and made clickable; otherwise, in
                // header mode, the VIP flag "1" decides visibility.
                holder.imgVipIcon.setVisibility(View.GONE);
                if(mUserList != null && mUserList.get(position) != null && AppUtil.isValidStr(mUserList.get(position).getLastposterBadge())){
                    int resId = AppUtil.getUserBadgeDrawableResId(mUserList.get(position).getLastposterBadge());

                    if (resId != -1) {
                        holder.imgVipIcon.setImageResource(resId);
                        holder.imgVipIcon.setVisibility(View.VISIBLE);

                        UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, mUserList.get(position).getLastposterBadgeUrl(), getContext());
                    }
                } else if (shouldShowHeaderTitle){
                    if(mUserList != null && mUserList.get(position) != null && mUserList.get(position).getLastposterIsVip() != null) {
                        holder.imgVipIcon.setVisibility("1".equals(mUserList.get(position).getLastposterIsVip()) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    // View type 1, member mode, uses the mine-list cell; everything else uses the
                    // my-topic cell.
                    return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_mine_list_item, parent, false));
                default:
                    return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_my_topic, parent, false));
            }
        }

        /**
         * tvLastReply is looked up only for the own-thread layout and stays null in member mode;
         * onBindViewHolder reads it only outside member mode.
         */
        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            final TextView mTvSubject;
            final TextView mTvForumName;
            final IconView imgGid;
            final TextView mTvTime;
            final View mSummary, mDeCorline;
            TextView tvLastReply;
            final ViewGroup wrapperAdContainer;
            final View mRoot;
            private final ImageView imgVipIcon;
            final ViewGroup mainWrapper;

            public NormalTextViewHolder(View view) {
                super(view);
                mTvSubject = view.findViewById(R.id.tvSubject);
                mTvForumName = view.findViewById(R.id.tvForumName);
                imgGid = view.findViewById(R.id.imgGid);
                mTvTime = view.findViewById(R.id.tvTime);
                mSummary = view.findViewById(R.id.viewSummary);
                mDeCorline = view.findViewById(R.id.deCorline);
                if(!isViewMember)
                    tvLastReply = view.findViewById(R.id.tvLastReply);
                wrapperAdContainer = view.findViewById(R.id.wrapperAdContainer);
                mRoot = view.findViewById(R.id.root);
                imgVipIcon = view.findViewById(R.id.imgVipIcon);
                mainWrapper = view.findViewById(R.id.mainWrapper);
            }
        }
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        // Extends the base class's list of covered views with the empty view and returns that same
        // list.
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    @Override
    public boolean handleBackNavigationIfApplicable() {
        // Only inside SimpleContentActivity: with no header title and back navigation enabled it
        // reports false; otherwise it presses back and reports true. In any other activity it
        // returns false.
        if (getActivity() instanceof SimpleContentActivity) {
            if (!shouldShowHeaderTitle && isFeaturePostListBackNavEnabled()) {
                return false;
            } else {
                getActivity().onBackPressed();
                return true;
            }
        }
        return false;
    }

    /* ---- Entry points for the toolbar callback classes. ---- */

    public static Unit invokeHandleNavCb(MyTopicsFragment fragment, boolean isBackAction) {
        // Lets callback classes outside this fragment reach the private nav handler with the same
        // back-action flag.
        return fragment.onNavCb(isBackAction);
    }

    /**
     * Always handled as a non-back action, like the nav icon's own callback.
     */
    public static Unit invokeNavBack(MyTopicsFragment fragment) {
        return fragment.onNavBack();
    }

    /**
     * Runs the footer "more" handler, including its login check.
     */
    public static Unit invokeViewMoreTopics(MyTopicsFragment fragment) {
        return fragment.onFooterMoreClick();
    }

    /**
     * Calls the menu handler directly and returns null as the Unit result.
     */
    public static Unit onToolbarCountChanged(MyTopicsFragment fragment, AppToolbar toolbar, Integer itemId) {
        fragment.onMenuItemClicked(itemId, toolbar);
        return null;
    }

    /**
     * Same route as onToolbarCountChanged, going through onMenuItemSelected.
     */
    public static Unit onToolbarItemSelected(MyTopicsFragment fragment, AppToolbar toolbar, Integer itemId) {
        return fragment.onMenuItemSelected(toolbar, itemId);
    }
}
