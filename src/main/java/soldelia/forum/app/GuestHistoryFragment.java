/*
 * Shows the locally stored list of recently visited threads in a pull-to-refresh list and lets the
 * user open a thread or clear the history. onViewCreated finds the views and calls setupView,
 * which creates the adapter and then refreshItemList. That starts GetVisitedHistoryContentTask,
 * which reads VisitedThreadManager off the main thread and hands the result to the adapter's
 * updateView, switching between the list and the empty view. The static threadId holds the last
 * opened thread so onBindViewHolder can highlight its row. Each row also gets an ad container
 * filled through NWAdManager, with an LRU cache of ad views that onDestroy empties.
 */
package soldelia.forum.app;

import kotlin.Unit;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadListInfo;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VisitedThreadManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

public class GuestHistoryFragment extends BaseFragment {
    
    GuestVisitedHistoryListAdapter adapter;
    private PagingRecyclerView listview;
    View emptyView;
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Static, so it is shared by every instance and outlives a recreated fragment; while it is
     * null, onBindViewHolder highlights no row, because a non-null tid never equals null.
     */
    public static String threadId = null;
    /**
     * Pull-to-refresh reloads the history from VisitedThreadManager through the same task used on
     * first display; it skips the reload once the fragment is detached.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if(getActivity() == null) {
                return;
            }
            refreshItemList();
        }
    };
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), false, new RecyclerItemClickListener.OnItemClickListener() {

        // Logs the view, hands the full current list to updateThreadsBank, opens the thread, then
        // records its tid and rebinds so the highlight moves to the tapped row.
        @Override
        public boolean onItemClick(View view, int position) {
            if(getActivity() == null) {
                return true;
            }
            if(adapter == null){
                return true;
            }
            TThread s = adapter.getItem(position);
            TUtil.log("GuestHistoryFragment", "alex mOnItemClickListener pos : "+position);
            TUtil.log("GuestHistoryFragment", "alex mOnItemClickListener subject : "+s.getSubject());

            //general log require TThread
            generalLog_ViewThread(s);

            // Runs before navigation so the whole visible list is passed on together with the
            // thread being opened.
            updateThreadsBank(adapter.getDataSet());
            NaviManager.viewThread(getActivity(), s);
            threadId = s.getTid();
            // A full rebind is needed because both the previously highlighted row and the new one
            // change colour.
            adapter.notifyDataSetChanged();
            return false;
        }
    });
    /**
     * Does the same navigation and highlight as the recycler handler, but sends no general log and
     * does not call updateThreadsBank.
     */
    public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(getActivity() == null) {
                return;
            }
            if(adapter == null){
                return;
            }
            TThread s = adapter.getItem(position);
            TUtil.log("GuestHistoryFragment", "alex mOnItemClickListener pos : "+position);
            TUtil.log("GuestHistoryFragment", "alex mOnItemClickListener subject : "+s.getSubject());
            NaviManager.viewThread(getActivity(), s);
            threadId = s.getTid();
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Sends an A/B-test view log only when the fragment is attached, has a view, the thread is
     * non-null and the feature flag is on; otherwise nothing is recorded.
     */
    private void generalLog_ViewThread(TThread s){
        if(getActivity()!=null && getActivity().getApplicationContext()!=null && getView()!=null){
            if(s!=null && Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION){

                // The group id needs navigation and group to be present; if either is missing it
                // falls back to null, which Null2Str then converts.
                String g = (s!=null && s.getNavigation()!=null && s.getNavigation().getGroup()!=null)?s.getNavigation().getGroup().getGid() : null;
                Bundle params = new Bundle();
                params.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(s.getFid()));
                params.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(g));

                params.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(s.getTid()));
                params.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_MY);
                // Tags the thread object itself with the same referrer, so the thread that is then
                // passed to viewThread carries the "my" referrer too.
                s.setAB_tr_ref(AB_GeneralLog.VALUE_TR_REF_MY);
                params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));

                ABTestManager.getInstance(getActivity()).generalLog_ViewThread(params);
            }
        }
    }

    /**
     * When switchBack is true this method does nothing. Otherwise, unless the inherited
     * back-navigation handling takes the press, it asks ContentActivity over EventBus to open the
     * menu and logs the open with the history screen name.
     */
    private void handleNavCb(boolean switchBack){
        if(!switchBack){
            if(getActivity()!=null){
                if(!handleBackNavigationIfApplicable()){
                    EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
                    //GA
                    Context ctx = getActivity().getApplicationContext();
                    GAHelper.log_leftMenuOpen_event(ctx, getString(R.string.xd_ga_historyRecent), "button");
                }
            }
        }
    }

    public static GuestHistoryFragment newInstance(){
        GuestHistoryFragment f = new GuestHistoryFragment();
        return f;
    }


    /**
     * Only two ids are handled; any other menu id falls through the switch without effect.
     */
    private void onMenuItemClicked(int itemId){
        switch(itemId){
            case R.id.action_more:
                if(getActivity() != null){
                    // Clearing is destructive, so it waits for confirmation; on confirm it wipes
                    // all stored history and reloads, which leaves the list empty and shows the
                    // empty view.
                    AlertDialog aDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.xd_history_confirmClear))
                            .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VisitedThreadManager.removeAllHistory();
                                    refreshItemList();
                                }
                            })
                            .setNegativeButton(getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.action_app_menu:
                // The right menu can only be toggled when the host activity implements
                // DrawerLayoutManager; any other host ignores the button.
                if (getActivity() == null || !(getActivity() instanceof DrawerLayoutManager)) {
                    return;
                }
                GAHelper.log_my_btn_clicked_event(getActivity(), getString(R.string.xd_ga_screen_home));

                // Posted before the toggle so the menu can refresh its content as it opens.
                EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                final DrawerLayoutManager d = (DrawerLayoutManager) getActivity();
                d.toggleRightMenu();
                break;
        }
    }


    /**
     * Touches the swipe layout only when the requested state differs; a call before onViewCreated
     * has assigned mSwipeLayout is ignored.
     */
    private void setRefreshing(boolean refresh){
        if(mSwipeLayout==null){
            return;
        }
        if (refresh ) {
            if (!mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(true);
            }
        } else {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Needs both the activity and the inflated view, because the toolbar is looked up inside the
     * fragment's layout.
     */
    private void setupToolbar(){
        if(getActivity()==null || getView()==null){
            return;
        }

        AppToolbar header = getView().findViewById(R.id.app_toolbar);
        if(header!=null){
            // With the back-navigation feature on, the toolbar always shows the side-menu icon and
            // the full history menu, and the nav callback always passes false.
            if(isFeaturePostListBackNavEnabled()){
                header.updateNavIcon(R.drawable.icon_side_menu);
                header.addMenu(R.menu.history, (menuId)->{
                    onMenuItemClicked(menuId);
                    return null;
                });

                header.updateNavCb(()->{
                    handleNavCb(false);
                    return null;
                }, true);
            }else{
                // Otherwise a host of type SimpleContentActivity gets a left-arrow icon and the
                // history_no_profile menu, and any other host gets the side-menu icon and the full
                // menu.
                boolean switchBack = getActivity() instanceof SimpleContentActivity;
                header.updateNavIcon(switchBack?R.drawable.icon_left:R.drawable.icon_side_menu);
                header.addMenu(switchBack?R.menu.history_no_profile:R.menu.history, (menuId)->{
                    onMenuItemClicked(menuId);
                    return null;
                });


                // The lambdas return null because these callbacks are Kotlin functions returning
                // Unit; the second argument is true only when the host is not
                // SimpleContentActivity.
                header.updateNavCb(()->{
                    handleNavCb(switchBack);
                    return null;
                }, !switchBack);
            }
        }
    }

    /**
     * Must run after listview is assigned in onViewCreated, and the adapter must exist before
     * refreshItemList, because the task captures this adapter and calls updateView on it when it
     * finishes.
     */
    private void setupView() {
        TUtil.printMessage("setupView()");

        if(getActivity() == null) {
            return;
        }

        adapter = new GuestVisitedHistoryListAdapter(getActivity());
        listview.setAdapter(adapter);
        refreshItemList();

    }

    /**
     * The order matters: views are looked up first, then setupView attaches the adapter and starts
     * loading, and setupToolbar runs last, once getView() returns the inflated layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records this screen as the GA source for events logged after it.
        GAHelper.setGa_from(getString(R.string.xd_ga_historyRecent));

        emptyView = view.findViewById(R.id.empty_view);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
        listview = (PagingRecyclerView) view.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.addOnItemTouchListener(mRecyclerItemClickListener);
        listview.enablePaging(true);
        setupView();
        setupToolbar();
    }

    /**
     * The isRegistered check stops a second registration when the fragment is started again;
     * unregistering happens only in onDestroy, so events still arrive while the fragment is
     * stopped.
     */
    @Override
    public void onStart(){
        super.onStart();
        if(!SettingManager.getTextSizeChangedEventBus().isRegistered(this)){
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    /**
     * Inflated without a parent; the framework attaches the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_guest_history, null);
    }

    /**
     * evictAll passes every cached ad view through the cache's entryRemoved, which recycles it
     * with NWAdManager before the fragment goes away.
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
     * Delivered on the main thread by EventBus from its method name; only ThreadSubject size
     * changes trigger a rebind, and other text size types are ignored.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg){
        if(msg!=null && msg.getTextSizeType() == TextSizeType.ThreadSubject){
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Each call starts a new background task and logs a history screen view, so pull-to-refresh
     * and clearing the history both count as views.
     */
    public void refreshItemList() {
        if(getActivity() == null) {
            return;
        }
        new GetVisitedHistoryContentTask(getActivity(), getView(), listview, adapter).execute();
        GAHelper.log_history_Screen_View(getActivity(), "History - Recent", "recent");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TUtil.log("onLowMemory()");
    }



    @Override
    public String getScreenName(){
        return getString(R.string.xd_ga_historyRecent);
    }

    /**
     * An inner class, so it uses the fragment's emptyView, mSwipeLayout and setRefreshing
     * directly; the activity is held only weakly, and each phase stops once the activity has been
     * collected.
     */
    public class GetVisitedHistoryContentTask extends AsyncTask<Void, Void, TThreadListInfo> {
        private final RecyclerView lv;
        private final GuestVisitedHistoryListAdapter adapter;
        private final WeakReference<Activity> mActivityRef;

        public GetVisitedHistoryContentTask(Activity activity, View v, RecyclerView lv, GuestVisitedHistoryListAdapter adapter) {
            super();
            // Only the activity is held weakly; the list and adapter are held strongly for the
            // life of the task.
            mActivityRef = new WeakReference<>(activity);
            this.lv = lv;
            this.adapter = adapter;
        }

        protected void onPreExecute() {
            if (mActivityRef == null || mActivityRef.get()==null) {
                return;
            }
            setRefreshing(true);
        }

        @Override
        protected TThreadListInfo doInBackground(Void... params) {
            if (mActivityRef == null || mActivityRef.get()==null) {
                return null;
            }
            TThreadListInfo info = null;
            try{
                info = new TThreadListInfo();
                ArrayList<TThread> threadList = VisitedThreadManager.getVisitedThreads();
                if(threadList == null || threadList.size() <= 0){
                    threadList = new ArrayList<>();
                }
                info.setThreads(threadList);
            }catch(Exception e){
                TUtil.printException(e);
            }
            return info;
        }

        /**
         * Runs on the main thread: with one or more threads the list is shown and the empty view
         * hidden; with null info or zero threads the empty view is shown and the swipe layout
         * hidden. The spinner then stops and the adapter takes the data.
         */
        protected void onPostExecute(TThreadListInfo info) {
            if (mActivityRef == null || mActivityRef.get()==null) {
                return;
            }
            if(emptyView != null){
                if(info != null && info.getThreads().size() > 0){
                    emptyView.setVisibility(View.GONE);
                    if(mSwipeLayout != null){
                        mSwipeLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    if(mSwipeLayout != null){
                        mSwipeLayout.setVisibility(View.GONE);
                    }
                }
            }
            setRefreshing(false);
            adapter.updateView(info);
        }
    }

    /**
     * Adds the empty view to the list prepared by the base class, so ads placed by the adapter can
     * take it into account as a covering view.
     */
    @Override
    public ArrayList<View> getVponCoveredViews(){
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    /**
     * Backs the history list with the TThread list from the last TThreadListInfo it received and
     * supports deleting chosen entries in edit mode through the base class's pending-delete list.
     */
    public class GuestVisitedHistoryListAdapter extends MyPageBaseListAdapter {

        private ArrayList<TThread> mList;
        private TThreadListInfo threadListInfo;
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * Holds up to ten ad container layouts; when an entry is evicted or replaced, its old view
         * is recycled through NWAdManager so ad resources are released.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE){
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if(oldValue!=null){
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    LogStringHelpers.logBoxedError("My History - Ad LRU entryRemoved #", key, "TAd");
                }
            }
        };
        private final ArrayList<String> animAnimationStore = new ArrayList<>();

        public void clearAdViewCache(){
            adViewCache.evictAll();
        }

        /**
         * Returns the adapter's own list rather than a copy, so changes by the caller show up in
         * the adapter.
         */
        public ArrayList<TThread> getDataSet(){
            return mList;
        }
        /**
         * Out-of-range positions return null instead of throwing; for example, with three threads,
         * position 3 or -1 gives null.
         */
        public TThread getItem(int position) {
            if(AppUtil.isValidList(mList) && position >= 0 && position < mList.size()){
                return mList.get(position);
            }
            return null;
        }

        public GuestVisitedHistoryListAdapter(Context context) {
            super(context);
            TAG = "GuestVisitedHistoryListAdapter";
            animAnimationStore.clear();
        }


        /**
         * Leaving edit mode with pending changes applies the deletions at once; entering edit
         * mode, or leaving it without changes, only rebinds.
         */
        @Override
        public void setEditMode(boolean editMode){
            super.setEditMode(editMode);
            if(!isEditMode && mEditDataChangedFlag){
                sendDeleteItemRequest();
            }
        }

        /**
         * The tids are collected only to check that at least one non-null item is pending; the
         * deletion itself works on deleteItemInfos.
         */
        @Override
        public void sendDeleteItemRequest(){
            TUtil.printMessage("sendDeleteItemRequest(): hasChanged: " + mEditDataChangedFlag + ", delete list size=" + deleteItemInfos.size());

            ArrayList<Object> tids = new ArrayList<>();
            if(deleteItemInfos != null && deleteItemInfos.size() > 0){
                for(int i = 0; i < deleteItemInfos.size(); i++){
                    TThread tmp = (TThread) deleteItemInfos.get(i);
                    if(tmp != null){
                        tids.add(tmp.getTid());
                    }
                }
            }
            if(tids.size() > 0){
                // Removal runs synchronously on the calling thread; a null status means an
                // exception occurred, and the pending items are then kept.
                TStatus status = removeVistedHistory();
                if(status == null){
                    TUtil.log("debug system error");
                }else{
                    TUtil.log(status.getMessage());
                    // On success, items are removed from the shown list by equals, the pending
                    // list and change flag are reset, and the list is rebound.
                    if(status.getType().equalsIgnoreCase("success")){
                        for(Object obj: deleteItemInfos){
                            mList.remove(obj);
                        }
                        clearAllDeleteItems();
                        notifyDataSetChanged();
                    }
                }
            }
        }
        /**
         * Removes each pending thread from VisitedThreadManager and reports success with a locally
         * built status; if any removal throws, it returns null instead.
         */
        private TStatus removeVistedHistory(){
            TStatus status = null;
            try{
                if(deleteItemInfos!=null && deleteItemInfos.size()>0){
                    for(int i=0; i<deleteItemInfos.size(); i++){
                        VisitedThreadManager.removeVisitedThread((TThread)deleteItemInfos.get(i));
                    }
                }
                status = new TStatus();
                status.setCode("history_update_succeed");
                status.setType("success");
                status.setMessage("debug record deleted");
            }catch(Exception e){
                TUtil.printException(e);
            }
            return status;
        }
        /**
         * Anything that is not a TThreadListInfo, null included, leaves the current list in place,
         * but the adapter still rebinds.
         */
        @Override
        public void updateView(Object obj) {
            if(obj != null && obj instanceof TThreadListInfo) {
                threadListInfo = (TThreadListInfo) obj;
                mList = threadListInfo.getThreads();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mList!=null?mList.size():0;
        }

        /**
         * Ids are simply positions, so they do not stay with a thread when the list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public MyPageBaseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_mine_list_item, parent, false);
            MyPageBaseListAdapter.ViewHolder viewHolder = new MyPageBaseListAdapter.ViewHolder(view);
            return viewHolder;
        }

        /**
         * Binds only when the fragment is attached and the position has a thread; otherwise the
         * recycled row keeps whatever it showed before.
         */
        @Override
        public void onBindViewHolder(MyPageBaseListAdapter.ViewHolder holder, final int position) {
            TThread model = getItem(position);
            if(getActivity()!=null && holder!=null && model!=null){
                holder.tvTitle.setTextSize(SettingManager.getTextSizePostContent());
                String subject = TUtil.Null2Str(model.getSubject());
                holder.tvTitle.setText(subject);
                // A missing navigation or forum gives an empty forum name instead of a null.
                String forumName  = (model.getNavigation()!=null && model.getNavigation().getForum()!=null)?TUtil.Null2Str(model.getNavigation().getForum().getName()):"";
                holder.tvforumName.setText(forumName);
                String lastVisit = TUtil.getViewDay(context, model.getLastVisitedTime());

                String gid = (model.getNavigation()!=null && model.getNavigation().getGroup()!=null)?model.getNavigation().getGroup().getGid():null;
                AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);
                holder.tvTime.setText(lastVisit);

                // Compares with the static threadId set on click, so only the most recently opened
                // thread gets the orange line and selected background.
                if(model.getTid().equals(threadId)){
                    holder.orangeLine.setVisibility(View.VISIBLE);
                    holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
                }else{
                    holder.orangeLine.setVisibility(View.INVISIBLE);
                    holder.mainWrapper.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
                }

                // Every bound row asks NWAdManager to fill its ad container, passing the row
                // position and the shared LRU cache so ad views can be reused and recycled.
                if(getActivity() != null){
                    TAdParam adParam = new TAdParam();
                    adParam.setAdContainer(holder.wrapperAdContainer);
                    adParam.setPageClassName("MY");
                    adParam.setPosition(position);
                    adParam.setContentUrl("https://www.forum.example/my.php");
                    // The covered views come from the fragment, including the empty view added in
                    // getVponCoveredViews.
                    adParam.setVponCoveredViews(getVponCoveredViews());
                    NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
                }
            }
        }
    }

    /**
     * Base for the list adapters: holds the context, an edit-mode flag and a list of items marked
     * for deletion; subclasses decide how pending deletions are applied and how new data is
     * loaded.
     */
    public abstract class MyPageBaseListAdapter extends RecyclerView.Adapter<MyPageBaseListAdapter.ViewHolder> {
        protected String TAG = "MyPageBaseListAdapter";
        protected Context context;
        protected boolean isEditMode;
        protected ArrayList<Object> deleteItemInfos;
        /**
         * Set whenever a pending item is added or removed and cleared only by clearAllDeleteItems;
         * subclasses use it to decide whether leaving edit mode must apply deletions.
         */
        protected boolean mEditDataChangedFlag;

        public MyPageBaseListAdapter(Context context) {
            this.context = context;
            isEditMode = false;
            deleteItemInfos = new ArrayList<>();
            mEditDataChangedFlag = false;
        }

        /**
         * Null items are ignored; duplicates are added again, since the list does not check
         * whether the item is already there.
         */
        public void addDeleteItem(Object obj) {
            if(obj != null) {
                deleteItemInfos.add(obj);
                mEditDataChangedFlag = true;
            }
        }

        public void clearAllDeleteItems() {
            deleteItemInfos.clear();
            mEditDataChangedFlag = false;
        }

        public boolean isEditMode() {
            return isEditMode;
        }

        /**
         * Removes the first equal entry; the change flag is set even when no such item was
         * pending.
         */
        public void removeDeleteItem(Object obj) {
            if(obj != null) {
                deleteItemInfos.remove(obj);
                mEditDataChangedFlag = true;
            }
        }

        /**
         * Rebinds every row so they can reflect the new mode.
         */
        public void setEditMode(boolean isEditMode) {
            this.isEditMode = isEditMode;
            notifyDataSetChanged();
        }

        public abstract void sendDeleteItemRequest();

        public abstract void updateView(Object obj);

        /**
         * Looks each row view up once by id when the holder is created, so binding only sets
         * values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            View orangeLine;
            ViewGroup wrapperAdContainer;
            TextView tvTitle;
            TextView tvforumName;
            IconView imgGid;
            TextView tvTime;
            ViewGroup mainWrapper;
            public ViewHolder(View itemView) {
                super(itemView);
                orangeLine = itemView.findViewById(R.id.orangeLine);
                wrapperAdContainer = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);
                tvTitle = (TextView) itemView.findViewById(R.id.tvSubject);
                tvforumName = (TextView) itemView.findViewById(R.id.tvForumName);
                imgGid = (IconView) itemView.findViewById(R.id.imgGid);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                mainWrapper = (ViewGroup) itemView.findViewById(R.id.mainWrapper);
            }
        }
    }

    /* ---- Entry points for the toolbar callback classes. ---- */

    public static Unit onToolbarNavClicked(GuestHistoryFragment fragment) {
        // Static entry point that runs the same path as a nav tap with switchBack false; it
        // returns null because the caller expects a Kotlin Unit.
        fragment.handleNavCb(false);
        return null;
    }

    public static Unit onToolbarNavCallback(GuestHistoryFragment fragment, boolean switchBack) {
        // Forwards the caller's switchBack flag unchanged; with true, handleNavCb does nothing.
        fragment.handleNavCb(switchBack);
        return null;
    }
}
