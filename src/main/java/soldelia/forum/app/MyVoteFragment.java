/*
 * Shows the signed-in user's own poll threads as a paged list, loaded one page at a time from
 * TPhoneService, with pull-to-refresh starting over from page one. onViewCreated wires the list,
 * swipe layout and paging listener, then calls reload, which drops the old list and adapter before
 * loadNextPage fetches. Each response either shows the empty view, appends threads and notifies
 * the adapter, or turns paging off when a later page comes back empty. Tapping a row logs a view
 * event, opens the thread and stores its tid in the static threadId so the adapter can highlight
 * that row. A text-size EventBus, registered in onStart and unregistered in onDestroy, rebinds
 * rows when the subject size changes, and each bound row asks NWAdManager to fill its ad slot from
 * a ten-entry LRU cache.
 */
package soldelia.forum.app;

import kotlin.Unit;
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

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMyVoteWrapper;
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

public class MyVoteFragment extends BaseFragment {

    private PagingRecyclerView mRvList;
    /**
     * Static, so every instance shares it. It holds the tid of the last tapped thread, and
     * onBindViewHolder compares each row's tid against it to choose the highlight.
     */
    public static String threadId;
    private SwipeRefreshLayout mSwipeLayout;
    private View emptyView;
    /**
     * Next page to request. reload sets it to 1, and it is raised only after a non-empty page has
     * been appended, so an empty, null or failed response asks for the same page again next time.
     */
    private int page = 1;
    private final int num = ConfigSettingManager.MY_PERPAGE;
    private UserTopicVoteAdapter adapter;
    /**
     * The adapter holds this same list by reference. reload swaps in a new list, which is why it
     * also throws the adapter away instead of just notifying it.
     */
    private ArrayList<TThread> mThread = new ArrayList<>();

    /**
     * Factory method to create a new instance of this fragment.
     * @return A new instance of fragment MyVoteFragment.
     */
    public static MyVoteFragment newInstance() {
        return new MyVoteFragment();
    }

    public MyVoteFragment() {
        // Required empty public constructor
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_historyMyPoll);
    }

    /**
     * Adds emptyView to the list the base class prepares. The adapter passes this list with every
     * ad request.
     */
    @Override
    public ArrayList<View> getVponCoveredViews(){
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_topic_vote, null);
    }

    /**
     * evictAll makes the cache's entryRemoved recycle each cached ad view before the fragment is
     * destroyed. The bus registered in onStart is released afterwards.
     */
    @Override
    public void onDestroy() {
        if(adapter != null) {
            adapter.clearAdViewCache();
        }
        super.onDestroy();
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * greenrobot EventBus finds this handler by its name and calls it on the main thread. Only
     * ThreadSubject changes matter, because onBindViewHolder reads only the subject size from
     * settings.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg textSizeChangedMsg){
        if(textSizeChangedMsg != null) {
            if(textSizeChangedMsg.getTextSizeType() == TextSizeType.ThreadSubject) {
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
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
        // onStart runs each time the fragment starts, but unregister happens only in onDestroy.
        // The guard stops a second registration, which EventBus rejects with an exception.
        if(!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty_view);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Lets PagingRecyclerView call loadNextPage as the user scrolls toward the end.
        mRvList.enablePaging(true);
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });
        // The first load starts before the toolbar is set up. setupToolbar reads getView(), which
        // is set by this point because onViewCreated receives the inflated view.
        reload();
        setupToolbar();
    }

    /**
     * Does nothing unless the activity, the view and the thread all exist and the feature flag is
     * on. The bundle carries fid, the gid looked up from that fid, tid, the fixed "my" ref, and a
     * des value, each passed through TUtil.Null2Str.
     */
    private void generalLog_ViewThread(TThread thread){
        if(getActivity() == null
                || getActivity().getApplicationContext() == null
                || getView() == null
                || thread == null) {
            return;
        }
        if(Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            String gid = ForumsManager.getGidByFid(thread.getFid());
            Bundle params = new Bundle();
            params.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
            params.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
            params.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));

            // Build up the ref string of the incoming thread
            String tr_ref = AB_GeneralLog.VALUE_TR_REF_MY;
            params.putString(AB_GeneralLog.PARAM_TR_REF, tr_ref);
            // Stores the same ref on the thread object itself, so it travels with the thread
            // passed to NaviManager.viewThread.
            thread.setAB_tr_ref(tr_ref);
            String tr_des = null;
            params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(tr_des));
            ABTestManager.getInstance(getActivity()).generalLog_ViewThread(params);
        }
    }

    private final RecyclerItemClickListener
            mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true,
            new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public boolean onItemClick(View view, int position) {
                    // Example: just after reload, mThread is empty, so a tap at position 0 fails 0
                    // < 0. It is logged and consumed by returning true, and no navigation happens.
                    if (mThread == null || mThread.isEmpty() || position >= mThread.size()) {
                        LogStringHelpers.logWithInt("onItemClicked() Empty thread list, position: ", position,
                                "MyVoteFragment");
                        return true;
                    }
                    // In portrait, AppUtil.stopClickAfterWhile is applied to the listener; in any
                    // other orientation the listener is reset.
                    if (DeviceUtil.isPortraitMode(getActivity()))
                        AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                    else
                        mRecyclerItemClickListener.reset();
                    generalLog_ViewThread(mThread.get(position));
                    // The whole current list goes to updateThreadsBank before the chosen thread is
                    // opened.
                    updateThreadsBank(mThread);
                    NaviManager.viewThread(getActivity(), mThread.get(position));
                    GAHelper.setGa_from(getString(R.string.xd_ga_historyMyPoll));
                    threadId = mThread.get(position).getTid();
                    // Rebinds every row, so the old row loses its highlight and the row whose tid
                    // now equals threadId gains it.
                    adapter.notifyDataSetChanged();
                    return false;
                }
    });

    /**
     * When isFeaturePostListBackNavEnabled is true, the toolbar always shows the side-menu icon
     * and the full menu, and nav taps call handleNavCb(false). Otherwise the layout depends on
     * whether the host is SimpleContentActivity.
     */
    private void setupToolbar() {
        AppToolbar appToolbar = getView().findViewById(R.id.app_toolbar);
        if(getActivity() == null || appToolbar == null) {
            return;
        }
        appToolbar.updateTitle(getString(R.string.xd_history_myPoll));
        if(isFeaturePostListBackNavEnabled()) {
            appToolbar.updateNavIcon(R.drawable.icon_side_menu);
            appToolbar.addMenu(R.menu.foot_print, integer -> {
                onMenuItemClicked(integer);
                return null;
            });
            appToolbar.updateNavCb(() -> {
                handleNavCb(false);
                return null;
            }, true);
        } else {
            // Inside SimpleContentActivity the back arrow and the no-profile menu are used.
            // handleNavCb(true) then does nothing, so the menu message is posted only in other
            // hosts.
            boolean isSingleThread = getActivity() instanceof SimpleContentActivity;
            appToolbar.updateNavIcon(isSingleThread ? R.drawable.icon_left : R.drawable.icon_side_menu);
            appToolbar.addMenu(isSingleThread ? R.menu.foot_print_no_profile : R.menu.foot_print, integer -> {
                onMenuItemClicked(integer);
                return null;
            });
            appToolbar.updateNavCb(() -> {
                handleNavCb(isSingleThread);
                return null;
            }, !isSingleThread);
        }
    }

    /**
     * Posts MenuMsg(true) and logs a "button" left-menu-open event only when the flag is false,
     * the activity exists, and handleBackNavigationIfApplicable returns false.
     */
    private void handleNavCb(boolean isLongClickEvent){
        if(!isLongClickEvent && getActivity() != null && !handleBackNavigationIfApplicable()) {
            EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
            GAHelper.log_leftMenuOpen_event(getActivity().getApplication(),
                    getString(R.string.xd_ga_historyMyPoll),"button");
        }
    }

    /**
     * Only action_app_menu is handled, and only when the host activity implements
     * DrawerLayoutManager. MenuUpdateMsg is posted before the right menu is toggled.
     */
    private void onMenuItemClicked(int itemId) {
        if(itemId == R.id.action_app_menu) {
            if(getActivity() != null && getActivity() instanceof DrawerLayoutManager) {
                GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_historyMyPoll));
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                ((DrawerLayoutManager)getActivity()).toggleRightMenu();
            }
        }
    }

    /**
     * Resets to page 1 with a fresh list. It clears the old adapter's ad cache and detaches it, so
     * the next non-empty response builds a new adapter bound to the new list. Paging is turned on
     * again in case the last page had turned it off.
     */
    private void reload() {
        page = 1;
        mThread = new ArrayList<>();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.clearAdViewCache();
        }
        adapter = null;
        mRvList.setAdapter(null);
        mRvList.enablePaging(true);
        loadNextPage();
    }
    private void loadNextPage() {
        TPhoneService.newInstance(this).getMemberVotes(new com.android.volley.Response.Listener<TMyVoteWrapper>() {
            @Override
            public void onResponse(TMyVoteWrapper response) {
                // A null activity means the fragment is no longer attached, so the response is
                // dropped.
                if (getActivity() == null){
                    return;
                }
                if(response != null && response.getMydVote() != null) {
                    // An empty first page shows the empty view and stops the spinner. Paging stays
                    // enabled.
                    if(page == 1 && (response.getMydVote().getThread() == null || response.getMydVote().getThread().size() == 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                        mSwipeLayout.setRefreshing(false);
                        GAHelper.log_history_Screen_View(getActivity(), "History - My Poll", "my_poll");
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // An empty later page means every record has been shown. Paging is turned
                        // off until the next reload, and the method returns before page is raised.
                        if(response.getMydVote() == null || response.getMydVote().getThread() == null || response.getMydVote().getThread().size() == 0) {
                            Snackbar.make(mRvList, getString(R.string.xd_history_allRecordsShown), Snackbar.LENGTH_SHORT).show();
                            mRvList.completeLoadingPage();
                            mRvList.enablePaging(false);
                            return;
                        }
                        page++;
                        mThread.addAll(response.getMydVote().getThread());

                        if(adapter == null) {
                            // The first non-empty page creates the adapter on mThread itself, so
                            // later addAll calls show up through the adapter without copying.
                            adapter = new UserTopicVoteAdapter(getActivity(), mThread);
                            mRvList.setAdapter(adapter);

                        }else {
                            // Start of the newly appended range
                            int offset = mThread.size() - response.getMydVote().getThread().size();
                            adapter.notifyItemRangeInserted(offset, response.getMydVote().getThread().size());
                        }
                        mSwipeLayout.setRefreshing(false);
                        mRvList.completeLoadingPage();
                        GAHelper.log_history_Screen_View(getActivity(), "History - My Poll", "my_poll");
                    }

                } else {
                    // A null wrapper or a null MydVote only stops the spinners, so page is
                    // unchanged and the same page is requested next time.
                    mSwipeLayout.setRefreshing(false);
                    mRvList.completeLoadingPage();
                }
            }
        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // Ends the paging state before ToastErrorSwipeRefreshListener, which was given the
                // swipe layout, handles the error.
                mRvList.completeLoadingPage();
                return super.handleErrorResponse(error);
            }
        }, page+"", "", num+"");
    }

    /**
     * It is an inner class because binding reads the fragment's threadId, resources and
     * getVponCoveredViews.
     */
    public class UserTopicVoteAdapter extends RecyclerView.Adapter<UserTopicVoteAdapter.NormalTextViewHolder> {

        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        private final ArrayList<TThread> mUserList;
        private final LayoutInflater mLayoutInflater;
        /**
         * Holds at most ten entries, since the default sizeOf counts each entry as one. LruCache
         * calls entryRemoved on eviction, explicit removal or replacement, and evictAll triggers
         * it for every entry, which recycles each ad view through NWAdManager.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {

            @Override
            public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if(oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    LogStringHelpers.logWithObject("My Votes - Ad LRU entryRemoved #", key, "TAd");
                }
            }
        };

        public UserTopicVoteAdapter(Context context, ArrayList<TThread> dataSet) {
            mUserList = dataSet;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mUserList == null ? 0 : mUserList.size();
        }

        @Override
        public void onBindViewHolder(final NormalTextViewHolder holder, final int position) {

            holder.mTvSubject.setText(mUserList.get(position).getSubject());
            // The size is read on every bind, so the notifyDataSetChanged from the text-size event
            // applies the new size.
            holder.mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
            holder.mTvForumName.setText(mUserList.get(position).getFname());
            holder.mTvTime.setText(mUserList.get(position).getDatelineStr());
            String gid = ForumsManager.getGidByFid(mUserList.get(position).getFid());
            AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);
            // Both branches set the line and the background because holders are recycled. A reused
            // row that was highlighted would otherwise keep its highlight.
            if (mUserList.get(position).getTid().equals(threadId)) {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
            } else {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.INVISIBLE);
                holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }
            // Each bind builds a fresh request for this row's container and position, with page
            // name "MY" and a fixed content URL. The shared cache is passed so showAd can reuse ad
            // views.
            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(holder.wrapperAdContainer);
            adParam.setPageClassName("MY");
            adParam.setPosition(position);
            adParam.setContentUrl("https://forum.example/my.php?item=polls&type=poll");
            adParam.setVponCoveredViews(getVponCoveredViews());
            NWAdManager adManager = NWAdManager.getInstance(getActivity());
            adManager.showAd(adParam, adViewCache);
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_mine_list_item, parent, false));
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        int temp =0;
        int lastPosition = -1;

        /**
         * Looks up the row's child views once, when the holder is created, so binding does not
         * search the view tree again.
         */
        public class NormalTextViewHolder extends RecyclerView.ViewHolder {

            TextView mTvSubject;
            TextView mTvForumName;
            TextView mTvTime;
            IconView imgGid;
            ViewGroup wrapperAdContainer;
            ViewGroup mainWrapper;

            public NormalTextViewHolder(View itemView) {
                super(itemView);
                mTvSubject = itemView.findViewById(R.id.tvSubject);
                mTvForumName = itemView.findViewById(R.id.tvForumName);
                imgGid = itemView.findViewById(R.id.imgGid);
                mTvTime = itemView.findViewById(R.id.tvTime);
                wrapperAdContainer = itemView.findViewById(R.id.wrapperAdContainer);
                mainWrapper = itemView.findViewById(R.id.mainWrapper);
            }
        }
    }

    /* ---- Entry points for the toolbar callback classes. ---- */

    public static Unit invokeNavCallback(MyVoteFragment fragment) {
        // Forwards to handleNavCb with false and returns null as the Unit result, which the Kotlin
        // callback type expects.
        fragment.handleNavCb(false);
        return null;
    }

    public static Unit invokeNavCallbackWithState(MyVoteFragment fragment, boolean isSingleThread) {
        // Passing true makes handleNavCb do nothing.
        fragment.handleNavCb(isSingleThread);
        return null;
    }

    public static Unit onToolbarMenuItemClicked(MyVoteFragment fragment, Integer itemId) {
        // itemId is unboxed to int on this call, so a null Integer throws NullPointerException.
        fragment.onMenuItemClicked(itemId);
        return null;
    }

    public static Unit onToolbarMenuItemSelected(MyVoteFragment fragment, Integer itemId) {
        // Behaves the same as onToolbarMenuItemClicked.
        fragment.onMenuItemClicked(itemId);
        return null;
    }
}
