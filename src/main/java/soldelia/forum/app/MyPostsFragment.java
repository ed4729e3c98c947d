/*
 * Shows a paged list of the threads a member has posted in: the signed-in user's own, or another
 * member's when a uid argument is given. onViewCreated first decides which mode applies. It then
 * wires the list, the pull-to-refresh and the paging listener, and calls reload. reload resets the
 * page counter and the list, then calls loadNextPage, which fetches one page through
 * TPhoneService. Each non-empty page is appended to mThread, the list the inner adapter holds by
 * reference. Tapping a row logs the view, opens the thread and stores its tid in the static
 * threadId, which the adapter uses to highlight that row.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TMyPostsWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.UserManager;

public class MyPostsFragment extends BaseFragment {
    /**
     * Static, so the highlighted thread is shared by every instance of this fragment and outlives
     * any one of them. It is set on click and compared against each row's tid in onBindViewHolder.
     */
    public static String threadId;

    private final double totalNumAtPage = -1;
    private PagingRecyclerView mRvList;
    private SwipeRefreshLayout mSwipeLayout;
    private UserTopicVoteAdapter adapter;
    private final RecyclerItemClickListener mRecyclerItemClickListener;
    private View emptyView;
    private View loFooter;
    private TextView tvFooter;
    /**
     * Next page number to request. It starts at 1, rises only after a non-empty page is appended,
     * and reload sets it back to 1.
     */
    private int page = 1;
    /**
     * Page size, sent to the service as a string together with page.
     */
    private final int num = ConfigSettingManager.MY_PERPAGE;
    /**
     * The adapter keeps this exact list object, so reload must drop the adapter whenever it
     * replaces the list; otherwise the old adapter would keep showing the old list.
     */
    private ArrayList<TThread> mThread = new ArrayList<>();
    /**
     * True when the list belongs to another member. It is set once in onViewCreated and controls
     * the toolbar title, the footer and the request.
     */
    private boolean isViewMember = false;
    /**
     * Stays an empty string when the fragment was created without a uid argument.
     */
    private String uid = "";
    /**
     * Whether the footer may be shown; updated from the lookupAll flag of each loaded page
     */
    private boolean shouldShowFooter = AppUtil.isDiscussApp();

    /**
     * The click listener is built here, in the constructor, so it exists before any view does;
     * onViewCreated attaches it to the list.
     */
    public MyPostsFragment() {
        super();
        mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(),
                true, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // On an empty list or an out-of-range position the tap only logs and returns true;
                // a valid tap returns false.
                if (mThread != null && !mThread.isEmpty() && position < mThread.size()) {
                    // In portrait the listener goes through AppUtil.stopClickAfterWhile; in
                    // landscape it is reset at once.
                    if (DeviceUtil.isPortraitMode(getActivity())) {
                        AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                    } else {
                        mRecyclerItemClickListener.reset();
                    }

                    // Logging runs before viewThread because it stamps the AB referral onto the
                    // same TThread object that is then handed to navigation.
                    MyPostsFragment.this.generalLog_ViewThread(mThread.get(position));
                    updateThreadsBank(mThread);
                    NaviManager.viewThread(getActivity(), mThread.get(position));
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyMyReply));
                    // Storing the tid and then re-binding every row moves the selected highlight
                    // to the tapped thread.
                    threadId = mThread.get(position).getTid();
                    adapter.notifyDataSetChanged();
                    return false;
                }

                TUtil.log("MyPostsFragment", "onItemClicked() Empty thread list, position: " + position);
                return true;
            }
        });
    }

    /**
     * Returns without changes if the context or footer views are missing. Otherwise the footer is
     * hidden first and shown again only if shouldShowFooter is true, the list is the user's own,
     * and the localized footer text is valid.
     */
    private void decoFooterView() {
        if (getContext() == null || loFooter == null || tvFooter == null) {
            return;
        }

        // Hiding first means a later page whose lookupAll flag turns shouldShowFooter off also
        // hides a footer an earlier page had shown.
        loFooter.setVisibility(View.GONE);

        if (!shouldShowFooter) {
            return;
        }

        // The footer text only applies to the user's own posts
        if (!isViewMember) {
            String modeRemark = ConfigSettingManager.getLocalization(getContext()).xd_history_footer_myPosts;

            if (AppUtil.isValidStr(modeRemark)) {
                loFooter.setVisibility(View.VISIBLE);
                tvFooter.setText(modeRemark);
            }
        }
    }

    /**
     * Does nothing unless the activity, application context, view and thread are all present and
     * the feature flag is on. The bundle carries fid, the gid derived from fid, tid, and the fixed
     * "my" referral value.
     */
    private void generalLog_ViewThread(TThread selectedThread) {
        if (getActivity() == null || getActivity().getApplicationContext() == null ||
                getView() == null || selectedThread == null)
            return;

        // [ABlog]
        if (Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            String gid = ForumsManager.getGidByFid(selectedThread.getFid());

            Bundle bundle = new Bundle();
            bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(selectedThread.getFid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
            bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(selectedThread.getTid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_MY);
            selectedThread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY);
            bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));
            ABTestManager.getInstance(getActivity()).generalLog_ViewThread(bundle);
        }
    }

    /**
     * Must run after onViewCreated has settled isViewMember, because the title is chosen from it.
     */
    private void setupToolbar() {
        AppToolbar toolbar = getView().findViewById(R.id.app_toolbar);
        if (getActivity() == null || toolbar == null)
            return;
        if (isViewMember){
            toolbar.updateTitle(getString(R.string.xd_profile_recent_replies));
        } else {
            toolbar.updateTitle(getString(R.string.xd_history_myReply));
        }

        // With back navigation enabled, the icon is always the side menu, the full menu is added,
        // and the nav callback passes false.
        if (isFeaturePostListBackNavEnabled()) {
            toolbar.updateNavIcon(R.drawable.icon_side_menu);
            toolbar.addMenu(R.menu.foot_print, this::onToolbarMenuClicked);
            toolbar.updateNavCb(() -> {
                handleNavCb(false);
                return null;
            }, true);
        } else {
            // Inside SimpleContentActivity the icon becomes a back arrow and the menu without the
            // profile entry is used. The callback then passes true, which makes handleNavCb return
            // at once.
            boolean shouldBackBtnCloseApp = getActivity() instanceof SimpleContentActivity;
            toolbar.updateNavIcon((shouldBackBtnCloseApp) ?
                    R.drawable.icon_left :
                    R.drawable.icon_side_menu);
            toolbar.addMenu((shouldBackBtnCloseApp) ?
                    R.menu.foot_print_no_profile :
                    R.menu.foot_print, this::onToolbarMenuClicked);
            toolbar.updateNavCb(() -> {
                        handleNavCb(shouldBackBtnCloseApp);
                        return null;
                    },
                    !shouldBackBtnCloseApp);
        }
    }

    /**
     * When shouldBackBtnCloseApp is false, handleBackNavigationIfApplicable gets the first chance.
     * Only if it declines does the fragment post MenuMsg(true) and log a left-menu open.
     */
    private void handleNavCb(boolean shouldBackBtnCloseApp) {
        if (shouldBackBtnCloseApp || getActivity() == null) {
            return;
        }

        if (handleBackNavigationIfApplicable()) {
            return;
        }

        EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
        GAHelper.log_leftMenuOpen_event(getActivity().getApplication(), getString(R.string.xd_ga_historyMyReply), "button");
    }

    /**
     * Creates the fragment without a uid argument, so it shows the signed-in user's own posts.
     */
    public static MyPostsFragment newInstance() {
        MyPostsFragment fragment = new MyPostsFragment();
        return fragment;
    }

    /**
     * The uid is read back in onViewCreated under the same "ARGS_EXTRA_UID" key.
     */
    public static MyPostsFragment newInstance(String uid) {
        MyPostsFragment fragment = new MyPostsFragment();
        Bundle args = new Bundle();
        args.putString("ARGS_EXTRA_UID", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_historyMyReply);
    }

    /**
     * Appends emptyView to the list that the superclass builds. The result is passed to the ad
     * code on every row bind.
     */
    @Override
    public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        View mViewRoot = mInflater.inflate(R.layout.fragment_user_topic_vote, null);
        return mViewRoot;
    }

    /**
     * Evicting the cache makes its entryRemoved recycle every cached ad view before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.clearAdViewCache();
        }
        super.onDestroy();

        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * Only a ThreadSubject size change triggers a re-bind, since onBindViewHolder reads only that
     * size.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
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

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps the same subscriber from being registered twice when onStart runs again
        // after a stop.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any uid argument makes this another member's list unless the signed-in member's uid
        // equals it. A logged-out user or missing member info gives true; a matching uid, or a
        // member whose uid is null, leaves it false.
        if (getArguments() != null && getArguments().getString("ARGS_EXTRA_UID") != null) {
            uid = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_UID"));
            if (!UserManager.isLoggedIn()) {
                isViewMember = true;
            } else {
                TMember member = MyInfoManager.getMemberInfo();

                if (member != null) {
                    if (member.getUid() != null && uid != null && !member.getUid().equals(uid)) {
                        isViewMember = true;
                    }
                } else {
                    isViewMember = true;
                }
            }
        }

        emptyView = view.findViewById(R.id.empty_view);
        loFooter = view.findViewById(R.id.loFooter);
        tvFooter = view.findViewById(R.id.tvFooter);
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row taps are detected through this touch listener, not through click listeners set on
        // each row.
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);

        // Trigger reload
        mSwipeLayout.setOnRefreshListener(this::reload);

        mRvList.enablePaging(true);
        // The paging list calls back here to request the next page; completeLoadingPage later ends
        // that loading state.
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });

        // reload runs after the uid and isViewMember are set, because loadNextPage sends both with
        // the request.
        reload();
        setupToolbar();
        AppFragment.applyInsetsBottom(loFooter, false);
    }

    /**
     * Clearing the ad cache and detaching the adapter lets the first response build a fresh
     * adapter over the new list. Paging is turned back on because an exhausted list may have
     * turned it off.
     */
    private void reload() {
        page = 1;
        mThread = new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.clearAdViewCache();
        }
        adapter = null;
        mRvList.setAdapter(null);
        mRvList.enablePaging(true);
        loadNextPage();
    }

    /**
     * Sends page, num, uid and isViewMember to getMemberPosts. The listener handles four outcomes:
     * no data, an empty first page, an empty later page, and a page of posts to append.
     */
    private void loadNextPage() {
        TUtil.log("sam mypostsfragment loadNextPage isViewMember " + isViewMember + " ,  uid " +uid +" ");
        TPhoneService.newInstance(MyPostsFragment.this).getMemberPosts(new Response.Listener<TMyPostsWrapper>() {

                    @Override
                    public void onResponse(TMyPostsWrapper results) {

                        // A response that arrives after the fragment has detached is ignored.
                        if (getActivity() == null)
                            return;

                        // A missing body only stops the spinners, so the same page can be
                        // requested again.
                        if (results == null || results.getMyPosts() == null) {
                            mSwipeLayout.setRefreshing(false);
                            mRvList.completeLoadingPage();
                            return;
                        }

                        // An empty first page shows the empty view instead of a list and leaves
                        // paging enabled.
                        if (page == 1 && (results.getMyPosts().getPost() == null || results.getMyPosts().getPost().size() == 0)) {
                            emptyView.setVisibility(View.VISIBLE);
                            mSwipeLayout.setRefreshing(false);
                            GAHelper.log_history_Screen_View(getActivity(), "History - My Reply", "my_reply");
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        // An empty later page means the list is complete: the Snackbar reports it
                        // and paging is switched off until the next reload.
                        if (results.getMyPosts() == null || results.getMyPosts().getPost() == null || results.getMyPosts().getPost().size() == 0) {
                            if (getContext() != null && mRvList != null) {
                                Snackbar.make(mRvList, getString(R.string.xd_history_allRecordsShown), Snackbar.LENGTH_SHORT).show();
                                mRvList.completeLoadingPage();
                                mRvList.enablePaging(false);
                            }
                        } else {
                            // A lookupAll of "1" hides the footer, while any other value or a
                            // missing one allows it. For example "0" sets true, and decoFooterView
                            // then shows the text only for the user's own list.
                            shouldShowFooter = (results.getMyPosts() == null) || !"1".equals(results.getMyPosts().getLookupAll());

                            TUtil.log("MyPosts", "  >> loadNextPage(" + page + ") size: " + results.getMyPosts().getPost().size() + ", shouldShowFooter: " + shouldShowFooter);
                            decoFooterView();

                            // page is advanced only here, so a failed or empty response asks for
                            // the same page again.
                            page++;
                            mThread.addAll(results.getMyPosts().getPost());

                            // The first non-empty page creates the adapter over mThread; later
                            // pages only report their inserted range.
                            if (adapter == null) {
                                adapter = new UserTopicVoteAdapter(getActivity(), mThread);
                                mRvList.setAdapter(adapter);
                            } else {
                                // insertedPos is read after addAll, so the new page's items are
                                // subtracted to get the first inserted position.
                                int insertedPos = mThread.size() - results.getMyPosts().getPost().size();
                                // With 10 rows already shown and 10 new, mThread.size() is 20, so
                                // rows 10 to 19 are reported as inserted.
                                adapter.notifyItemRangeInserted(insertedPos, results.getMyPosts().getPost().size());
                            }

                            mSwipeLayout.setRefreshing(false);
                            mRvList.completeLoadingPage();
                            GAHelper.log_history_Screen_View(getActivity(), "History - My Reply", "my_reply");
                        }
                    }
                }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // Ends the paging spinner before the base listener handles the error and
                        // the swipe refresh.
                        mRvList.completeLoadingPage();
                        return super.handleErrorResponse(error);
                    }
                }, page + "", "", num + "",
                uid, "", isViewMember);
    }

    /**
     * Binds mUserList, which is the fragment's mThread. Ad container views are kept in a
     * least-recently-used cache of 10 entries keyed by Integer.
     */
    public class UserTopicVoteAdapter extends RecyclerView.Adapter<UserTopicVoteAdapter.NormalTextViewHolder> {
        private final LayoutInflater mLayoutInflater;
        private final ArrayList<TThread> mUserList;
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        private final LruCache<Integer, LinearLayout> adViewCache;
        int temp = 0, lastPosition = -1;

        public UserTopicVoteAdapter(Context context, ArrayList<TThread> users) {
            mUserList = users;
            mLayoutInflater = LayoutInflater.from(context);

            // Cache removal, whether by eviction, replacement or evictAll, hands the old container
            // to NWAdManager.recycleAdView when it is non-null.
            adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
                @Override
                protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                    if (oldValue != null) {
                        NWAdManager.recycleAdView(oldValue);
                        super.entryRemoved(evicted, key, oldValue, newValue);
                        TUtil.log("TAd", "My Reply - Ad LRU entryRemoved #" + key);
                    }
                }
            };
        }

        /**
         * Runs entryRemoved for every cached entry, recycling each ad view.
         */
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mUserList == null ? 0 : mUserList.size();
        }

        /**
         * Each bind fills the text, applies the stored subject size and derives the group icon
         * from fid. It then sets the highlight and asks NWAdManager to show an ad for this
         * position using the shared cache.
         */
        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            holder.mTvSubject.setText(mUserList.get(position).getSubject());
            holder.mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
            holder.mTvForumName.setText(mUserList.get(position).getFname());
            holder.mTvTime.setText(mUserList.get(position).getLastpostStr());
            String gid = ForumsManager.getGidByFid(mUserList.get(position).getFid());
            AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);

            // threadId stays null until the first tap, and equals(null) is false, so every row
            // starts with the normal background and a hidden orange line.
            if (mUserList.get(position).getTid().equals(threadId)) {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
            } else {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.INVISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }

            // A new ad parameter set is built on every bind, with page class "MY" and the row
            // position.
            TAdParam param = new TAdParam();
            param.setAdContainer(holder.wrapperAdContainer);
            param.setPageClassName("MY");
            param.setPosition(position);
            param.setContentUrl("https://www.forum.example/my.php?item=posts");
            param.setVponCoveredViews(getVponCoveredViews());
            NWAdManager.getInstance(getActivity()).showAd(param, adViewCache);
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View inflatedView = mLayoutInflater.inflate(R.layout.cell_mine_list_item, parent, false);
            return new NormalTextViewHolder(inflatedView);
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Looks up the row's views once when the holder is created, so binds reuse them.
         */
        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            TextView mTvSubject, mTvForumName, mTvTime;
            IconView imgGid;
            ViewGroup wrapperAdContainer, mainWrapper;

            public NormalTextViewHolder(View v) {
                super(v);
                mTvSubject = (TextView) v.findViewById(R.id.tvSubject);
                mTvForumName = (TextView) v.findViewById(R.id.tvForumName);
                mTvTime = (TextView) v.findViewById(R.id.tvTime);
                imgGid = (IconView) v.findViewById(R.id.imgGid);
                wrapperAdContainer = v.findViewById(R.id.wrapperAdContainer);
                mainWrapper = v.findViewById(R.id.mainWrapper);
            }
        }
    }

    /**
     * Adapts onMenuItemClicked to the Unit-returning callback that addMenu takes.
     */
    private Unit onToolbarMenuClicked(Integer itemId) {
        onMenuItemClicked(itemId);
        return null;
    }

    /**
     * Handles only action_app_menu, and only when the activity implements DrawerLayoutManager.
     * MenuUpdateMsg is posted before the right menu is toggled.
     */
    private void onMenuItemClicked(int itemId) {
        if (itemId == R.id.action_app_menu) {
            if (getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager) getActivity()).toggleRightMenu();
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit onToolbarMenuClicked(MyPostsFragment self, Integer itemId) {
        // Static entry point that forwards to the instance toolbar menu handler.
        return self.onToolbarMenuClicked(itemId);
    }

    /* ---- Entry points for the toolbar callback classes. ---- */

    public static Unit handleNavClick(MyPostsFragment fragment) {
        // Always passes false, so the back-navigation check or the left menu runs.
        fragment.handleNavCb(false);
        return null;
    }

    /**
     * Forwards the caller's flag unchanged; true makes handleNavCb do nothing.
     */
    public static Unit onNavCallback(MyPostsFragment fragment, boolean shouldBackBtnCloseApp) {
        fragment.handleNavCb(shouldBackBtnCloseApp);
        return null;
    }

    public static Unit onToolbarMenuSelected(MyPostsFragment fragment, Integer itemId) {
        // Same delegation as onToolbarMenuClicked(self, itemId).
        return fragment.onToolbarMenuClicked(itemId);
    }
}
