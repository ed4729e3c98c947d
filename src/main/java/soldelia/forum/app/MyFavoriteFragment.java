/*
 * Shows the signed-in user's bookmarked threads in a paged, pull-to-refresh list, where each
 * thread's notification subscription can be toggled and bookmarks can be deleted in bulk.
 * onViewCreated wires the list, paging and toolbar, then reload() resets the page counter and the
 * shared mThread list. loadNextPage() then fetches one page at a time and appends it to mThread,
 * which the adapter reads directly. viewMode switches between browsing and deleting: setViewMode
 * swaps the touch listener, the toolbar items and the nav icon, and a rebind shows either notify
 * or delete buttons. Deletions gather row positions in mDelSelectedArr, are confirmed in a dialog
 * and sent to the server, and the list then reloads; the static handle* methods are what toolbar
 * lambdas call back into.
 */
package soldelia.forum.app;

import kotlin.Unit;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.DrawerLayoutManager;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.BookmarkedThreadFilter;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

public class MyFavoriteFragment extends BaseFragment {

    /**
     * Screen label passed to the add/remove-bookmark analytics event after a deletion succeeds.
     */
    public static final String screen = "Bookmark";

    @Override
    public String getScreenName() {
        return this.getString(R.string.xd_ga_bookmarkList);
    }

    /**
     * Mode in which tapping a row opens the thread and each row shows its notify button.
     */
    private final int BROWSE_MODE = 0;

    /**
     * Mode in which tapping a row toggles its selection for deletion and each row shows its delete
     * button.
     */
    private final int DEL_MODE = 1;

    private int viewMode = BROWSE_MODE;

    private PagingRecyclerView mRvList;

    private SwipeRefreshLayout mSwipeLayout;

    private MyFavoriteAdapter adapter;

    /**
     * Next page number to request, 1-based; reload() resets it to 1 and a non-empty page response
     * increments it.
     */
    private int page = 1;

    private final int num = ConfigSettingManager.MY_PERPAGE;

    private final int totalNumAtPage = -1;

    /**
     * Backing list shared by reference with MyFavoriteAdapter, so appends and clears here are what
     * the adapter shows once it is notified.
     */
    private final ArrayList<TThread> mThread = new ArrayList<>();

    /**
     * Thread id of the row opened most recently; onBindViewHolder highlights the matching row
     * while browsing.
     */
    private String lastReadThreadId = null;

    /**
     * Row positions selected for deletion, stored as decimal strings such as "3"; dlgDelFavorite
     * parses them back into indexes into the adapter.
     */
    private final ArrayList<String> mDelSelectedArr = new ArrayList<>();

    private AppToolbar mToolbar;

    /**
     * Index of the delete-confirm item within the inflated toolbar menu, used with getItem(index)
     * rather than by id.
     */
    private final int MENU_ITEM_DEL_CONFIRM = 0;

    /**
     * Index of the enter/leave delete-mode item within the inflated toolbar menu.
     */
    private final int MENU_ITEM_DEL_SWITCH = 1;

    private final String SAVED_VIEW_MODE = "SAVED_VIEW_MODE";

    /**
     * Shown when the first page comes back with no threads, hidden once any page has threads.
     */
    View emptyView;

    /**
     * Clears the selection on every call, so switching modes in either direction drops marked
     * rows; needs mToolbar already set by setupToolbar.
     */
    private void setViewMode(int viewMode) {
        mDelSelectedArr.clear();
        this.viewMode = viewMode;

        // Both listeners are removed before one is added, so exactly one is attached and calling
        // this twice in the same mode does not stack listeners.
        mRvList.removeOnItemTouchListener(mDelModeRecyclerItemClickListener);
        mRvList.removeOnItemTouchListener(mBrowseModeRecyclerItemClickListener);

        if (viewMode == BROWSE_MODE) {
            mToolbar.getToolbarMenu().getItem(MENU_ITEM_DEL_CONFIRM).setVisible(false);
            mToolbar.getToolbarMenu().getItem(MENU_ITEM_DEL_SWITCH).setVisible(true);

            updateToolbarIcon(R.drawable.icon_left);
            updateToolbarNavCb();

            mRvList.addOnItemTouchListener(mBrowseModeRecyclerItemClickListener);
        } else {
            mToolbar.getToolbarMenu().getItem(MENU_ITEM_DEL_CONFIRM).setVisible(true);
            mToolbar.getToolbarMenu().getItem(MENU_ITEM_DEL_SWITCH).setVisible(false);

            updateToolbarIcon(R.drawable.icon_close);
            // In delete mode the nav button becomes a close button that leads back to browse mode
            // through handleSetViewModeCallback.
            mToolbar.updateNavCb(() -> handleSetViewModeCallback(this), true);

            mRvList.addOnItemTouchListener(mDelModeRecyclerItemClickListener);
        }

        // A full rebind is needed because every visible row swaps its notify and delete buttons
        // when the mode changes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after onViewCreated has already set browse mode, so the mode saved in
     * onSaveInstanceState wins after recreation.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            setViewMode(savedInstanceState.getInt(SAVED_VIEW_MODE));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_favorite, null);
    }

    /**
     * Recycles every cached ad view before the fragment goes away, then stops listening for
     * text-size changes registered in onStart.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.clearAdViewCache();
        }

        super.onDestroy();

        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * Called by the text-size event bus; only a thread-subject size change triggers a rebind,
     * because onBindViewHolder reads that size for each subject.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg event) {
        if (event != null) {
            if (event.getTextSizeType() == TextSizeType.ThreadSubject) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Back returns false in browse mode so the host handles it, and in delete mode it is consumed
     * to go back to browsing instead of leaving the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewMode == BROWSE_MODE) {
                return false;
            } else if (viewMode == DEL_MODE) {
                setViewMode(BROWSE_MODE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onLowMemory() {
        super.onLowMemory();
        TUtil.log("onLowMemory()");
    }

    public void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_VIEW_MODE, viewMode);
    }

    /**
     * The isRegistered check keeps repeated onStart calls from registering twice, since
     * unregistering happens only in onDestroy.
     */
    public void onStart() {
        super.onStart();
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GAHelper.setGa_from(this.getString(R.string.xd_ga_subscription));

        emptyView = view.findViewById(R.id.empty_view);
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        // This listener is replaced by the one set a few lines below, so a pull-to-refresh calls
        // reload().
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Turns paging on so scrolling near the end calls loadNextPage; reload() turns it off
        // until a page arrives.
        mRvList.enablePaging(true);
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });

        reload();
        setupToolbar();

        setViewMode(viewMode);
    }

    public void refreshPostList() {
        setRefreshing(false);
    }

    private void reload() {
        reload(false);
    }

    /**
     * Starts over from page 1. afterDel is passed through to loadNextPage so that a reload after
     * deletion does not log another bookmark screen view.
     */
    private void reload(boolean afterDel) {
        page = 1;
        // Clears the list shared with the adapter, then notifies so the RecyclerView drops its
        // rows before the adapter is discarded.
        mThread.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.clearAdViewCache();
        }

        // Dropping the adapter makes the next successful page create and attach a new one instead
        // of inserting into the old one.
        adapter = null;

        // Paging stays off while the first page is in flight so a scroll cannot request a second
        // page at the same time.
        mRvList.enablePaging(false);

        loadNextPage(afterDel);
    }

    /**
     * Returns early if the view has no toolbar or the fragment is detached, which leaves mToolbar
     * null.
     */
    private void setupToolbar() {
        mToolbar = getView().findViewById(R.id.app_toolbar);
        if (getActivity() == null || mToolbar == null) {
            return;
        }

        updateToolbarIcon(R.drawable.icon_left);
        updateToolbarNavCb();

        // Inside SimpleContentActivity the menu resource without the profile entry is used; every
        // menu click goes through handleToolbarMenuClick.
        mToolbar.addMenu(getActivity() instanceof SimpleContentActivity ? R.menu.my_favorite_no_profile : R.menu.my_favorite, (menuId) -> handleToolbarMenuClick(this, menuId));

        mToolbar.getToolbarMenu().getItem(MENU_ITEM_DEL_CONFIRM).setVisible(false);
    }

    /**
     * Outside SimpleContentActivity the nav icon is always the side-menu icon and iconResId is
     * ignored; inside it the given back or close icon is used.
     */
    private void updateToolbarIcon(int iconResId) {
        if (getActivity() != null && mToolbar != null) {
            mToolbar.updateNavIcon(!(getActivity() instanceof SimpleContentActivity) ? R.drawable.icon_side_menu : iconResId);
        }
    }

    private void updateToolbarNavCb() {
        // Inside SimpleContentActivity the nav button acts as "up", which handleNavCallback leaves
        // alone; elsewhere it opens the left menu.
        boolean shouldNavAsUp = (getActivity() instanceof SimpleContentActivity);
        mToolbar.updateNavCb(() -> handleNavCallback(this, shouldNavAsUp), !shouldNavAsUp);
    }

    /**
     * Shared by both mode listeners; viewMode decides at click time whether a tap opens the thread
     * or toggles deletion.
     */
    final RecyclerItemClickListener.OnItemClickListener mBaseRecyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            // Guards against taps that land while the list is cleared or shorter than the tapped
            // position, for example during a reload.
            if (mThread == null || mThread.isEmpty() || position >= mThread.size()) {
                LogStringHelpers.logErrorWithNumber("onItemClicked() Empty thread list, position: ", position, "MyFavoriteFragment");
                return true;
            }

            if (viewMode == BROWSE_MODE) {
                if (!DeviceUtil.isPortraitMode(getActivity())) {
                    mBrowseModeRecyclerItemClickListener.reset();
                } else {
                    AppUtil.stopClickAfterWhile(mBrowseModeRecyclerItemClickListener);
                }

                NaviManager.viewThread(getActivity(), mThread.get(position));

                lastReadThreadId = mThread.get(position).getTid();

                // Full rebind so the previously highlighted row loses its highlight and the newly
                // opened one gains it.
                adapter.notifyDataSetChanged();

                return true;
            } else if (viewMode == DEL_MODE) {

                View btnFavDel = view.findViewById(R.id.btnFavDel);

                TThread thread = adapter.getItem(position);

                // The position string becomes the selection key, matching what onBindViewHolder
                // checks with mDelSelectedArr.contains.
                toggleDel(btnFavDel, thread, "" + position);

                return true;
            }

            return false;
        }
    };

    private final RecyclerItemClickListener mBrowseModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, mBaseRecyclerItemClickListener);

    private final RecyclerItemClickListener mDelModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), false, mBaseRecyclerItemClickListener);

    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            setRefreshing(true);
            refreshPostList();
        }
    };

    /**
     * Touches the spinner only when its state actually differs, and does nothing before
     * onViewCreated has set mSwipeLayout.
     */
    private void setRefreshing(boolean refreshing) {
        if (mSwipeLayout != null) {
            if (refreshing) {
                if (!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(true);
                }
            } else {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }
    }

    private void loadNextPage() {
        loadNextPage(false);
    }

    /**
     * Requests page number page with num threads per page. On success the threads are appended and
     * the adapter is notified; an empty first page shows emptyView, and an empty later page ends
     * paging.
     */
    private void loadNextPage(final boolean afterDel) {
        TPhoneService.newInstance(this).getMyBookmarkList(
                response -> {
                    // Response arrives asynchronously; if the fragment has been detached
                    // meanwhile, nothing is updated.
                    if (MyFavoriteFragment.this.getActivity() == null) {
                        return;
                    }
                    if (response != null) {
                        if (response.getMyBookmark() != null) {
                            // Only the first page counts as "no bookmarks at all"; an empty later
                            // page just means the end of the list.
                            if (page == 1 && (response.getMyBookmark().getThread() == null || response.getMyBookmark().getThread().size() == 0)) {
                                emptyView.setVisibility(View.VISIBLE);
                                mSwipeLayout.setRefreshing(false);
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            if (response.getMyBookmark().getThread() != null && response.getMyBookmark().getThread() != null) {
                                if (response.getMyBookmark().getThread().size() == 0) {
                                    Snackbar.make(
                                        mRvList,
                                        this.getString(R.string.xd_history_allRecordsShown),
                                        Snackbar.LENGTH_SHORT
                                    ).show();

                                    mRvList.completeLoadingPage();
                                    mRvList.enablePaging(false);
                                } else {
                                    if (!afterDel) {
                                        GAHelper.log_bookmark_Screen_View(MyFavoriteFragment.this.getActivity());
                                    }
                                    // Advances only on a non-empty page, so an empty or failed
                                    // response leaves the next request on the same page number.
                                    page++;
                                    if (response.getMyBookmark().getThread().size() > 0) {
                                        mThread.addAll(response.getMyBookmark().getThread());
                                    }
                                    // First page after reload(): the adapter is created over the
                                    // shared mThread list and attached.
                                    if (adapter == null) {
                                        adapter = new MyFavoriteAdapter(getActivity(), mThread);
                                        mRvList.setAdapter(adapter);
                                    } else {
                                        // New rows sit at the end of the list; e.g. 20 existing
                                        // plus 10 new gives size 30, so the insert is reported as
                                        // starting at 20 with count 10.
                                        int startPos = mThread.size() - response.getMyBookmark().getThread().size();
                                        adapter.notifyItemRangeInserted(startPos, response.getMyBookmark().getThread().size());
                                    }

                                    mSwipeLayout.setRefreshing(false);

                                    // Paging is re-enabled only after a page has been appended,
                                    // which pairs with reload() turning it off.
                                    mRvList.enablePaging(true);
                                    mRvList.completeLoadingPage();
                                }
                            } else {
                                Snackbar.make(
                                        mRvList,
                                        this.getString(R.string.xd_history_allRecordsShown),
                                        Snackbar.LENGTH_SHORT
                                ).show();

                                mRvList.completeLoadingPage();
                                mRvList.enablePaging(false);
                            }
                        }
                    }
                },
                new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // Ends the loading state so a later scroll can try the page again; the
                        // base listener then shows the error and, going by its name and arguments,
                        // stops the refresh spinner.
                        MyFavoriteFragment.this.mRvList.completeLoadingPage();
                        return super.handleErrorResponse(error);
                    }
                },
                "thread",
                LogStringHelpers.appendIntStringToBuilder(new StringBuilder(), page, ""),
                "",
                LogStringHelpers.appendIntStringToBuilder(new StringBuilder(), num, ""),
                BookmarkedThreadFilter.ALL.getValue()
        );
    }

    //////////////////////////////////////////////////////////////////////////
    // RecyclerView Adapter
    //////////////////////////////////////////////////////////////////////////

    public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteAdapter.NormalTextViewHolder> {

        /**
         * Keeps a reference to the given list rather than copying it, so the fragment's appends
         * and clears show up once notified.
         */
        public MyFavoriteAdapter(Context ctx, ArrayList<TThread> favThread) {
            this.ctx = ctx;
            this.mFavThreadList = favThread;
        }

        private final int NUM_CELL_VIEWS_TO_CACHE = 10;

        // Ad views cached per position; evicted ones are recycled
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            public void entryRemoved(boolean evicted, final Integer position, final LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);

                    super.entryRemoved(evicted, position, oldValue, newValue);

                    LogStringHelpers.logBoxedError("My Favorite - Ad LRU entryRemoved #" , position, "TAd");
                }
            }
        };

        /**
         * evictAll triggers entryRemoved for every cached entry, so this recycles every cached ad
         * view at once.
         */
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        private final Context ctx;
        private final ArrayList<TThread> mFavThreadList;

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvSubject;
            private final TextView mTvForumName;
            private final IconView imgGid;
            private final TextView mTvTime;
            private final TextView tvLastReply;
            private final View cell;
            private final View btnDel;
            private final View btnNotify;
            private final ViewGroup wrapperAdContainer;

            public NormalTextViewHolder(View cell) {
                super(cell);
                mTvSubject = cell.findViewById(R.id.tvSubject);
                mTvForumName = cell.findViewById(R.id.tvForumName);
                imgGid = cell.findViewById(R.id.imgGid);
                mTvTime = cell.findViewById(R.id.tvTime);
                tvLastReply = cell.findViewById(R.id.tvLastReply);
                btnNotify = cell.findViewById(R.id.btnFavNotify);
                btnDel = cell.findViewById(R.id.btnFavDel);
                // This field holds the inner item layout found by id, not the root view passed to
                // the constructor.
                this.cell = cell.findViewById(R.id.llhistoryItem);
                wrapperAdContainer = cell.findViewById(R.id.wrapperAdContainer);
            }
        }

        @Override
        public MyFavoriteAdapter.NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            return new MyFavoriteAdapter.NormalTextViewHolder(
                    LayoutInflater.from(ctx).inflate(R.layout.cell_my_favorite, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final MyFavoriteAdapter.NormalTextViewHolder holder, final int position) {

            holder.mTvSubject.setText(mFavThreadList.get(position).getSubject());
            holder.mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());

            holder.mTvForumName.setText(mFavThreadList.get(position).getFname());

            // lastpost is a seconds count stored as text; multiplying by 1000 gives milliseconds,
            // e.g. "60" becomes 60000.
            long viewTime = Long.parseLong(mFavThreadList.get(position).getLastpost().trim()) * 1000;

            holder.mTvTime.setText(TUtil.getViewDay(getActivity(), viewTime));

            holder.tvLastReply.setText(decoLastreplier_withVipIcon(mFavThreadList.get(position).getLastposter(), mFavThreadList.get(position).getLastposterIsVip()));

            // The forum's group id picks the icon; the lookup goes through ForumsManager by the
            // thread's forum id.
            String gid = ForumsManager.getGidByFid(mFavThreadList.get(position).getFid());
            AppUtil.getIconByGidWithUrl(holder.imgGid, null, gid);

            // Highlight the thread the user viewed last
            if (mFavThreadList.get(position).getTid().equals(lastReadThreadId) && viewMode == BROWSE_MODE) {
                // The highlight shows only while browsing, so marked rows in delete mode are not
                // confused with the last-opened one.
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.selected_grey));
            } else {
                holder.itemView.findViewById(R.id.orangeLine).setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            }

            if (viewMode == BROWSE_MODE) {
                holder.btnNotify.setVisibility(View.VISIBLE);
                holder.btnDel.setVisibility(View.GONE);
                // Selected state mirrors the server flag "1"; toggleNotification reads this state
                // to decide between subscribe and unsubscribe.
                holder.btnNotify.setSelected("1".equals(mFavThreadList.get(position).getSubscribed()));
            } else if (viewMode == DEL_MODE) {
                holder.btnNotify.setVisibility(View.GONE);
                holder.btnDel.setVisibility(View.VISIBLE);
                // Reapplying the selection on bind keeps recycled rows from showing another row's
                // delete mark.
                holder.btnDel.setSelected(mDelSelectedArr.contains("" + position));
            }

            // The click captures the bound thread object, but the result is later applied by tid
            // lookup, not by this position.
            holder.btnNotify.setOnClickListener((View view) -> toggleNotification(view, mFavThreadList.get(position), position));

            TAdParam tAdParam = new TAdParam();
            tAdParam.setAdContainer(holder.wrapperAdContainer);
            tAdParam.setPageClassName("MY");
            tAdParam.setPosition(position);

            // The position key lets a cached ad view be reused when the same row is bound again.
            NWAdManager.getInstance(getActivity()).showAd(tAdParam, adViewCache);
        }

        @Override
        public void onViewDetachedFromWindow(MyFavoriteAdapter.NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Returns null only if the list reference is null; an out-of-range position is not checked
         * here.
         */
        public TThread getItem(int position) {
            if (mFavThreadList != null) {
                return mFavThreadList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            return mFavThreadList == null ? 0 : mFavThreadList.size();
        }
    }

    /**
     * Appends two spaces to the name and, for a non-"0" VIP flag, places an 8dp badge over the
     * second space: for "abc" the span covers index 4 to 5.
     */
    private SpannableString decoLastreplier_withVipIcon(String lastposter, String lastposterIsVip) {

        SpannableString spanString = new SpannableString(lastposter + "  ");

        // A null flag or a detached fragment returns the padded name with no badge.
        if (getActivity() != null && lastposterIsVip != null) {
            if (!"0".equals(lastposterIsVip)) {
                Drawable icon = getActivity().getResources().getDrawable(R.drawable.user_ver_icon);

                DeviceUtil.dp2px(getActivity(), 10);
                int imgSize = DeviceUtil.dp2px(getActivity(), 8);

                icon.setHotspotBounds(0, 0, 0, imgSize);
                icon.setBounds(0, 0, imgSize, imgSize);

                ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
                spanString.setSpan(imageSpan, lastposter.length() + 1, lastposter.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spanString;
    }

    //////////////////////////////////////////////////////////////////////////
    // Events
    //////////////////////////////////////////////////////////////////////////

    private void toggleNotification(View view, TThread thread, int position) {
        if (view.isSelected()) {
            fireUnsubscribe(thread.getTid(), view, position);
        } else {
            fireSubscribe(thread.getTid(), view, position);
        }
    }

    /**
     * Selecting checks for the key first so no position is stored twice, which keeps the dialog's
     * count equal to the number of marked rows.
     */
    private void toggleDel(View btnFavDel, TThread thread, String threadId) {
        if (btnFavDel.isSelected()) {
            mDelSelectedArr.remove(threadId);
            btnFavDel.setSelected(false);
        } else {
            if (!mDelSelectedArr.contains(threadId)) {
                mDelSelectedArr.add(threadId);
            }

            btnFavDel.setSelected(true);
        }
    }

    /**
     * Shows the selected count in the confirm message; on confirm, each stored position is mapped
     * back to its thread id and all ids are sent in one request.
     */
    private void dlgDelFavorite() {
        String msg = String.format(this.getString(R.string.xd_favorite_dlg_del_favorite), mDelSelectedArr.size());

        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(this.getString(R.string.xd_general_confirm), (dialog, which) -> {
                    if (adapter == null) {
                        return;
                    }

                    ArrayList<String> threadIdsToBeDeleted = new ArrayList<>();
                    try {
                        String fid = "";
                        for (String tid : mDelSelectedArr) {
                            // fid is overwritten on each pass, so the request carries the forum id
                            // of the last row visited in the selection.
                            fid = adapter.getItem(Integer.parseInt(tid)).getFid();
                            threadIdsToBeDeleted.add(adapter.getItem(Integer.parseInt(tid)).getTid());
                        }

                        fireDeleteMyBookmark(fid, threadIdsToBeDeleted);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }).setNegativeButton(this.getString(R.string.xd_general_cancel), null).show();
    }

    //////////////////////////////////////////////////////////////////////////
    // API
    //////////////////////////////////////////////////////////////////////////

    private void fireDeleteMyBookmark(final String fid, final ArrayList<String> delSelectedArr) {
        AppUtil.showWaitDialog(getActivity());
        // Delete the bookmarks on the server
        TPhoneService.newInstance(this).deleteMyBookmark(
                response -> {
                    AppUtil.closeWaitDialog();

                    if (response != null && getActivity() != null) {
                        String threads = "";
                        for (String tid : delSelectedArr) {
                            // Posts a not-favorite change for each removed id so other screens
                            // showing these threads can update their bookmark icon.
                            updateFavIconInExistingPostFragment(tid, false);
                            threads += tid + ", ";
                        }

                        final String trackerThreads = TextHelpers.substringFromEnd(threads, 3, 0);

                        // The selection is cleared before reload because the stored positions no
                        // longer match rows once the list is refetched.
                        mDelSelectedArr.clear();
                        setViewMode(BROWSE_MODE);
                        // afterDel is true so the reload does not log another bookmark screen
                        // view.
                        reload(true);

                        AppUtil.toastStatusMsg(getActivity(), response);
                        FragmentActivity activity = MyFavoriteFragment.this.getActivity();
                        GAHelper.log_click_on_add_remove_bookmark_thread_event(
                                activity,
                                MyFavoriteFragment.screen,
                                MyCollectionHelper.getGid(fid),
                                MyCollectionHelper.getGidName(fid),
                                fid,
                                MyCollectionHelper.getFidName(fid),
                                LogStringHelpers.concatThreeStrings("{", trackerThreads, "}"),
                                "n"
                        );
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        AppUtil.closeWaitDialog();

                        return AppUtil.showSimpleErrorDialog(MyFavoriteFragment.this.getActivity(), error);
                    }
                },
                "thread",
                delSelectedArr
        );
    }

    /**
     * The row index is looked up again by tid when the response arrives, since the list may have
     * reloaded or shifted during the request.
     */
    private void fireSubscribe(String tid, View btnFavAdd, int position) {
        ArrayList<String> threadIds = new ArrayList<>();
        threadIds.add(tid);
        TPhoneService.newInstance(this).subscribeMyBookmark(
                response -> onSubscribeResult(indexOfTid(tid), response),
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        return AppUtil.showSimpleErrorDialog(MyFavoriteFragment.this.getActivity(), error);
                    }
                },
                threadIds,
                null);
    }

    private void fireUnsubscribe(String tid, View favNotify, int position) {
        ArrayList<String> threadIds = new ArrayList<>();
        threadIds.add(tid);
        TPhoneService.newInstance(this).unSubscribeMyBookmark(
                response -> onUnsubscribeResult(indexOfTid(tid), response),
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        return AppUtil.showSimpleErrorDialog(MyFavoriteFragment.this.getActivity(), error);
                    }
                },
                threadIds);
    }

    /**
     * Marks the row subscribed and rebinds so its notify button shows selected, then shows the
     * server's status message and may ask the user to enable subscription notifications.
     */
    private void onSubscribeResult(int position, TStatusWrapper response) {
        if (getActivity() != null) {
            if (response != null) {
                // position is the subscribed thread's current row, and this row's flag drives
                // btnNotify's selected state on the next bind.
                if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                    adapter.getItem(position).setSubscribed("1");
                    adapter.notifyDataSetChanged();
                }

                AppUtil.toastStatusMsg(getActivity(), response);

                Notification.checkIfEnableNotificationSettingNeeded(
                        getContext(),
                        SettingsNotificationStatus.Subscription,
                        getString(R.string.xd_ga_screen_bookmark)
                );
            }
        }
    }

    /**
     * Linear search over mThread; returns the first row whose tid matches, or -1 if none does.
     */
    private int indexOfTid(String tid) {
        for (int i = 0; i < mThread.size(); i++) {
            if (mThread.get(i).getTid().equals(tid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirror of onSubscribeResult: clears the subscribed flag to "0" and rebinds, without the
     * notification-setting prompt.
     */
    private void onUnsubscribeResult(int position, TStatusWrapper response) {
        if (getActivity() != null) {
            if (response != null) {
                if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                    adapter.getItem(position).setSubscribed("0");
                    adapter.notifyDataSetChanged();
                }

                AppUtil.toastStatusMsg(getActivity(), response);
            }
        }
    }

    /**
     * Broadcasts on the default EventBus, which is separate from the text-size bus this fragment
     * registers on.
     */
    private void updateFavIconInExistingPostFragment(String removedThreadId, boolean isFavorite) {
        EventBus.getDefault().post(new ContentActivity.FavoriteChangeMsg(removedThreadId, isFavorite));
    }

    /* ---- Entry points for the callback classes that act on this fragment. ---- */

    public static MyFavoriteFragment newInstance() {
        return new MyFavoriteFragment();
    }

    /**
     * Returns Kotlin Unit so it can be used as the toolbar's menu lambda; returning null is
     * accepted because the toolbar ignores the value.
     */
    public static Unit handleToolbarMenuClick(MyFavoriteFragment fragment, Integer menuId) {

            if (menuId == R.id.action_del_fav) {
                if (fragment.viewMode == fragment.BROWSE_MODE) {
                    if (fragment.mRvList != null) {
                        // Delete mode is entered only when the list has at least one attached row
                        // view, so an empty list stays in browse mode.
                        if (fragment.mRvList.getChildCount() > 0) {
                            fragment.setViewMode(fragment.DEL_MODE);
                        }
                    }
                } else {
                    fragment.setViewMode(fragment.BROWSE_MODE);
                }
            } else if (menuId == R.id.action_del_fav_confirm) {
                // Confirming with nothing selected just leaves delete mode without asking
                // anything.
                if (fragment.mDelSelectedArr.size() == 0) {
                    fragment.setViewMode(fragment.BROWSE_MODE);
                } else {
                    fragment.dlgDelFavorite();
                }
            } else if (menuId == R.id.action_app_menu) {
                // Opening the right menu first posts a MenuUpdateMsg so the menu can refresh
                // before it is shown.
                if (fragment.getActivity() != null && fragment.getActivity() instanceof DrawerLayoutManager) {
                    EventBus.getDefault().post(new MenuFragment.MenuUpdateMsg());
                    ((DrawerLayoutManager) fragment.getActivity()).toggleRightMenu();
                }
            }

        return null;
    }

    /**
     * When the nav button acts as "up" nothing happens here; otherwise it asks the content
     * activity to open the left menu and logs that as a button-opened event.
     */
    public static Unit handleNavCallback(MyFavoriteFragment fragment, boolean shouldNavAsUp) {
        if (!shouldNavAsUp) {
            // open left menu
            EventBus.getDefault().post(new ContentActivity.MenuMsg(true));
            GAHelper.log_leftMenuOpen_event(fragment.getActivity()
                    .getApplication(),
                    fragment.getString(R.string.xd_ga_bookmarkList),
                    "button");
        }
        return null;
    }

    /** In delete mode the close button of SimpleContentActivity goes back to browsing. */
    public static Unit handleSetViewModeCallback(MyFavoriteFragment fragment) {
        // Outside SimpleContentActivity the nav button stays the side-menu button, so this does
        // nothing there.
        if (fragment.getActivity() instanceof SimpleContentActivity) {
            fragment.setViewMode(fragment.BROWSE_MODE);
        }
        return null;
    }

    /**
     * Static entry point that applies a subscribe result to the given fragment at an already known
     * row position.
     */
    public static void handleSubscribeResult(MyFavoriteFragment fragment, int position, TStatusWrapper response) {
        fragment.onSubscribeResult(position, response);
    }

    /**
     * Static entry point that applies an unsubscribe result to the given fragment at an already
     * known row position.
     */
    public static void handleUnsubscribeResult(MyFavoriteFragment fragment, int position, TStatusWrapper response) {
        fragment.onUnsubscribeResult(position, response);
    }
}
