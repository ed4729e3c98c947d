/*
 * Shows a pull-to-refresh, paged list of the threads whose votes the user joined, with an ad slot
 * in each row. onViewCreated wires swipe refresh to reload() and scroll paging to loadNextPage().
 * reload() resets the page counter, the list and the adapter, then fetches page 1. Each response
 * is appended to mThread, which the adapter reads directly. A row tap records its tid in the
 * static threadId, so that row is drawn highlighted on later binds. Toolbar navigation and menu
 * taps all go through handleNavCb and onMenuItemClicked.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMyJoinedVoteWrapper;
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
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

public class MyJoinedVoteFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance and outlives the fragment; it is set on row tap
     * and compared against each row's tid in onBindViewHolder.
     */
    public static String threadId;

    private View emptyView;
    private SwipeRefreshLayout mSwipeLayout;
    private PagingRecyclerView mRvList;
    private UserTopicVoteAdapter adapter;
    /**
     * Next page number to request; starts at 1, rises only after a non-empty page arrives, and is
     * reset by reload().
     */
    private int page = 1;
    private final int num = ConfigSettingManager.MY_PERPAGE;
    /**
     * The adapter is built on this same list object, so appending here is what makes new rows
     * visible; reload() swaps in a new list, which is why it also drops the adapter.
     */
    private ArrayList<TThread> mThread = new ArrayList();

    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            // A tap whose position is outside the loaded list is logged and goes no further, e.g.
            // a tap that lands after reload() has replaced mThread with an empty list.
            if (mThread == null || mThread.isEmpty() || position >= mThread.size()) {
                LogStringHelpers.logConcatInt("onItemClicked() Empty thread list, position: ", position, "MyJoinedVoteFragment");
                return true;
            }

            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            } else {
                mRecyclerItemClickListener.reset();
            }
            // Logging runs before navigation because generalLog_ViewThread also stamps the
            // thread's AB ref on the same object that viewThread then receives.
            generalLog_ViewThread(mThread.get(position));
            updateThreadsBank(mThread);
            NaviManager.viewThread(getActivity(), mThread.get(position));
            GAHelper.setGa_from(getString(R.string.xd_ga_historyMyPolled));

            // A full rebind, rather than a single-item change, redraws both the newly selected row
            // and the previously highlighted one.
            threadId = mThread.get(position).getTid();
            adapter.notifyDataSetChanged();
            return false;
        }
    });

    public MyJoinedVoteFragment() {
        // Required empty public constructor
    }

    public static MyJoinedVoteFragment newInstance() {
        return new MyJoinedVoteFragment();
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_historyMyPolled);
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        // Appends emptyView to the base class's list and returns that shared list; each bound row
        // passes it into its ad request.
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_topic_vote, null);
    }

    @Override
    public void onDestroy() {
        // evictAll on the ad cache runs entryRemoved for each cached view, so every cached ad view
        // is recycled before the fragment goes away.
        if (adapter != null) {
            adapter.clearAdViewCache();
        }
        super.onDestroy();
        // Pairs with the registration in onStart, which may run many times over the fragment's
        // life while this runs once.
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * EventBus calls this on the main thread by its method name. Only subject size changes trigger
     * a rebind, because the subject is the only text whose size onBindViewHolder sets.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject && adapter != null) {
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
        // The isRegistered check keeps repeated onStart calls from registering the same subscriber
        // twice.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
            SettingManager.getTextSizeChangedEventBus().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAHelper.setGa_from(getString(R.string.xd_ga_historyMyPolled));

        // setup user topic vote
        emptyView = view.findViewById(R.id.empty_view);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRvList = (PagingRecyclerView) view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Paging is turned on here and again in reload(), because reaching the end of the list
        // turns it off.
        mRvList.enablePaging(true);
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });

        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        // reload() starts the first fetch; setupToolbar runs here because it needs getView(),
        // which is set only once onCreateView has returned.
        reload();
        setupToolbar();
    }

    private void loadNextPage() {
        // Page, an empty string and the page size go to the request as strings; page is read when
        // the request is built, not when it returns.
        TPhoneService.newInstance(this).getMemberJoinedVotes(new Response.Listener<TMyJoinedVoteWrapper>() {
            @Override
            public void onResponse(TMyJoinedVoteWrapper response) {
                // The response is dropped if the fragment is no longer attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                if (response != null && response.getMyJoinedVote() != null) {
                    // An empty first page means the user has no voted threads: the adapter is
                    // detached and the empty view is shown.
                    if (page == 1 && response.getMyJoinedVote().getThread().size() == 0) {
                        mRvList.setAdapter(null);
                        emptyView.setVisibility(View.VISIBLE);
                        mSwipeLayout.setRefreshing(false);
                        GAHelper.log_history_Screen_View(getActivity(), "History - My Polled", "my_polled");
                        AppUtil.closeWaitDialog();
                    } else {
                        emptyView.setVisibility(View.GONE);

                        // An empty later page means the end was reached. For example, with three
                        // full pages loaded, page is 4; page 4 comes back empty, so page stays 4
                        // and paging stays off until reload().
                        if (response.getMyJoinedVote() != null && response.getMyJoinedVote().getThread() != null && response.getMyJoinedVote().getThread().size() != 0) {
                            // page is advanced before appending, so the next scroll asks for the
                            // following page.
                            page++;
                        } else { //already loaded all items
                            Snackbar.make(mRvList, getString(R.string.xd_history_allRecordsShown), Snackbar.LENGTH_SHORT).show();
                            mRvList.completeLoadingPage();
                            mRvList.enablePaging(false);
                            AppUtil.closeWaitDialog();
                            return;
                        }

                        mThread.addAll(response.getMyJoinedVote().getThread());

                        // The first non-empty page creates the adapter over mThread; later pages
                        // only report the inserted range.
                        if (adapter == null) {
                            adapter = new UserTopicVoteAdapter(getActivity(), mThread);
                            mRvList.setAdapter(adapter);
                        } else {
                            // For example, 20 loaded rows plus 20 new ones gives size 40,
                            // startIndex 40 - 20 = 20, and an insert of 20 items.
                            int startIndex = mThread.size() - response.getMyJoinedVote().getThread().size();
                            adapter.notifyItemRangeInserted(startIndex, response.getMyJoinedVote().getThread().size());
                        }
                        mSwipeLayout.setRefreshing(false);
                        mRvList.completeLoadingPage();
                        GAHelper.log_history_Screen_View(getActivity(), "History - My Polled", "my_polled");
                    }
                }
            }
        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // Ends the paging state so a later scroll can try again, then returns the base
                // handler's result.
                mRvList.completeLoadingPage();
                return super.handleErrorResponse(error);
            }
        }, new StringBuilder().append(page).toString(), "", new StringBuilder().append(num).toString());
    }

    private void generalLog_ViewThread(TThread thread) {
        // Logging needs an attached activity, an existing view, a thread and the feature flag;
        // otherwise nothing is logged and the thread is left unchanged.
        if (getActivity() == null || getActivity().getApplicationContext() == null || getView() == null) {
            return;
        }
        if (thread == null) {
            return;
        }
        if (!Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            return;
        }
        // The group id is looked up from the thread's forum id, so it can come back null for an
        // unknown forum; Null2Str is applied to it like the other fields.
        String gid = ForumsManager.getGidByFid(thread.getFid());

        Bundle param = new Bundle();
        param.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
        param.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
        param.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
        param.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_MY);
        thread.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY);
        param.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));

        ABTestManager.getInstance(getActivity()).generalLog_ViewThread(param);
    }

    private void reload() {
        // Order matters. The old adapter still holds the old list when it is notified and its ad
        // cache is cleared; nulling it then makes the next response build a new adapter over the
        // new mThread instead of the stale one.
        page = 1;
        mThread = new ArrayList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.clearAdViewCache();
        }
        adapter = null;
        // Undoes the end-of-list state so the new run can page again.
        mRvList.enablePaging(true);
        loadNextPage();
    }

    private void setupToolbar() {
        // getView() is used before the activity check, so this assumes the view exists, which
        // holds when called from onViewCreated.
        AppToolbar appToolbar = (AppToolbar) getView().findViewById(R.id.app_toolbar);
        if (getActivity() == null || appToolbar == null) {
            return;
        }
        appToolbar.updateTitle(getString(R.string.xd_history_myVote));
        // With the feature on, the side-menu icon and full menu are always used, and the nav tap
        // goes through handleNavCb(false). Otherwise, inside SimpleContentActivity the back icon
        // and the no-profile menu are used, and handleNavCb(true) returns without acting.
        if (isFeaturePostListBackNavEnabled()) {
            appToolbar.updateNavIcon(R.drawable.icon_side_menu);
            // The callbacks return Kotlin Unit, so the Java lambdas must return a value; null is
            // returned.
            appToolbar.addMenu(R.menu.foot_print, (Integer itemId) -> {
                onMenuItemClicked(itemId);
                return null;
            });
            appToolbar.updateNavCb(() -> {
                handleNavCb(false);
                return null;
            }, true);
        } else {
            boolean isShownAsActivity = getActivity() instanceof SimpleContentActivity;
            appToolbar.updateNavIcon(isShownAsActivity ? R.drawable.icon_left : R.drawable.icon_side_menu);
            appToolbar.addMenu(isShownAsActivity ? R.menu.foot_print_no_profile : R.menu.foot_print , (Integer itemId) -> {
                onMenuItemClicked(itemId);
                return null;
            });
            appToolbar.updateNavCb(() -> {
                handleNavCb(isShownAsActivity);
                return null;
            }, !isShownAsActivity);
        }
    }

    private void onMenuItemClicked(int itemId) {
        switch (itemId) {
            case R.id.action_app_menu : {
                // The drawer toggle only happens when the host activity implements
                // DrawerLayoutManager; any other item id falls to default and does nothing.
                if (getActivity() == null || !(getActivity() instanceof DrawerLayoutManager)) {
                    break;
                }
                DrawerLayoutManager activity = (DrawerLayoutManager) getActivity();
                GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_historyMyPolled));
                // MenuUpdateMsg is posted before the right menu is toggled.
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                activity.toggleRightMenu();
                break;
            }
            default : break;
        }
    }

    private void handleNavCb(boolean isShownAsActivity) {
        // When hosted as its own activity, this does nothing. Otherwise the inherited back
        // handling gets the first chance to consume the tap, and only if it declines is the left
        // menu opened through MenuMsg(true) and logged.
        if (isShownAsActivity) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (handleBackNavigationIfApplicable()) {
            return;
        }
        EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
        GAHelper.log_leftMenuOpen_event(getActivity().getApplication(), getString(R.string.xd_ga_historyMyPolled), "button");
    }

    /**
     * Binds each thread row, highlights the row matching threadId, and requests an ad for every
     * bound position, keeping up to ten ad container views in an LRU cache.
     */
    public class UserTopicVoteAdapter extends RecyclerView.Adapter<UserTopicVoteAdapter.NormalTextViewHolder> {
        private final ArrayList<TThread> mUserList;
        private final LayoutInflater mLayoutInflater;
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * entryRemoved fires on eviction, on replacement and on evictAll; each outgoing non-null
         * view is recycled through NWAdManager.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            public void entryRemoved(boolean evicted, Integer key, LinearLayout oldView, LinearLayout value) {
                if (oldView != null) {
                    NWAdManager.recycleAdView(oldView);
                    super.entryRemoved(evicted, key, oldView, value);
                    LogStringHelpers.logConcatObject("My Joined Votes - Ad LRU entryRemoved #", key, "TAd");
                }
            }
        };

        int temp = 0, lastPosition = -1;

        public UserTopicVoteAdapter(Context mContext, ArrayList<TThread> mUserList) {
            this.mUserList = mUserList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int pType) {
            return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_mine_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            // Rows read from the list handed to the constructor, which is the mThread of the
            // moment this adapter was created.
            holder.mTvSubject.setText(mUserList.get(position).getSubject());
            // The size is read at bind time, so a rebind after a text-size event picks up the new
            // setting.
            holder.mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
            holder.mTvForumName.setText(mUserList.get(position).getFname());
            holder.mTvTime.setText(mUserList.get(position).getDatelineStr());

            String fid = mUserList.get(position).getFid();
            String gid = ForumsManager.getGidByFid(fid);
            AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);

            // Before any tap threadId is null, so equals is false and every row gets the normal
            // background.
            if (mUserList.get(position).getTid().equals(threadId)) {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
            } else {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.INVISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }

            // A new ad request is built on every bind, tagged with the row position and page name
            // "MY" and passed the shared cache.
            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(holder.wrapperAdContainer);
            adParam.setPageClassName("MY");
            adParam.setPosition(position);
            adParam.setContentUrl("https://www.forum.example/my.php?item=polls&type=join");
            adParam.setVponCoveredViews(getVponCoveredViews());
            NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as zero rows.
            return mUserList == null ? 0 : mUserList.size();
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            TextView mTvSubject, mTvForumName, mTvTime;
            ImageView imgGid;
            ViewGroup wrapperAdContainer, mainWrapper;

            public NormalTextViewHolder(View itemView) {
                super(itemView);
                mTvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
                mTvForumName = (TextView) itemView.findViewById(R.id.tvForumName);
                mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
                imgGid = (ImageView) itemView.findViewById(R.id.imgGid);
                wrapperAdContainer = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);
                mainWrapper = (ViewGroup) itemView.findViewById(R.id.mainWrapper);
            }
        }
    }

    /* ---- Entry points for the toolbar callback classes. ---- */

    public static Unit leftNavClicked(MyJoinedVoteFragment fragment) {
        // Always passes false, so the activity-hosted early return is never taken through this
        // entry point; null stands in for Kotlin Unit.
        fragment.handleNavCb(false);
        return null;
    }

    public static Unit callHandleNavCb(MyJoinedVoteFragment fragment, boolean isShownAsActivity) {
        // Forwards the caller's flag unchanged, giving the same behaviour as the toolbar lambdas.
        fragment.handleNavCb(isShownAsActivity);
        return null;
    }

    public static Unit menuItemClickedFromMenu(MyJoinedVoteFragment fragment, Integer itemId) {
        // Same delegation as menuItemClickedFromToolbar; both unbox itemId into onMenuItemClicked,
        // so a null itemId would throw.
        fragment.onMenuItemClicked(itemId);
        return null;
    }

    public static Unit menuItemClickedFromToolbar(MyJoinedVoteFragment fragment, Integer itemId) {
        // Identical to menuItemClickedFromMenu; kept as a separate entry point for
        // toolbar-originated taps.
        fragment.onMenuItemClicked(itemId);
        return null;
    }
}
