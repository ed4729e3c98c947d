/*
 * Lists bookmarked forum threads in a paged, swipe-refreshable RecyclerView and lets the user turn
 * notifications on or off for each thread or pick threads to delete. Pages come from
 * TPhoneService: reload() resets page and the shared mThread list, then loadNextPage() appends
 * each reply and advances page. The adapter holds that same list object, so appends are reported
 * as range inserts. viewMode switches between browse (0), where a tap opens the thread and
 * highlights it as last read, and delete selection (1), where taps collect adapter positions as
 * strings in mDelSelectedArr. Mode changes and delete confirmation arrive as EventBus events
 * through registrations made in onStart and dropped in onDestroy, and the rows, selection and page
 * survive recreation through a view-model bundle.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.dto.TMyBookmarkWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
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
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.forum.BookmarkedThreadFilter;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;
import unnamed.TextHelpers;

public class MyBookmarkedThreadFragment extends BaseFragment {
    /**
     * Static, so every instance shares it; when it is false, loadNextPage skips the
     * all-records-shown snackbar and the screen-view log.
     */
    private static boolean isAtFront = true;
    // 0: browse mode, 1: delete selection mode
    private           int                         viewMode      = 0;
    /**
     * Fixed screen label passed to the GA bookmark-list and bookmark-removal events; getScreenName
     * returns a string resource instead.
     */
    public static final String                    screen        = "Bookmark Thread List";
    /**
     * Page size sent with every list request, converted to a decimal string.
     */
    private final       int                       perPage       = ConfigSettingManager.MY_PERPAGE;
    private MyBookmarkedThreadAdapter adapter;
    /**
     * This is also the list the adapter renders, because the adapter keeps this same object, so
     * clearing or appending here changes what it shows once it is notified. It is replaced
     * outright only by restoreStates, or by reload when it is null.
     */
    private              ArrayList<TThread> mThread       = new ArrayList<>(0);
    /**
     * Tid of the thread opened most recently; onBindViewHolder highlights the row whose tid equals
     * it, in browse mode only.
     */
    private              String             lastReadThreadId = null;
    @Nullable private    PagingRecyclerView mRvList;
    @Nullable private    SwipeRefreshLayout  mSwipeLayout;

    View      emptyView;

    /**
     * Adapter positions chosen for deletion, stored as decimal strings (position 3 is "3"). The
     * list is cleared when returning to browse mode, and positions are turned into threads only
     * when deletion is confirmed.
     */
    private ArrayList<String> mDelSelectedArr = new ArrayList<>();

    /**
     * Keys for the bundle written in onSaveInstanceState and read back by restoreStates.
     */
    private final String SAVED_THREAD_LIST = "SAVED_THREAD_LIST";
    private final String SAVED_DEL_LIST    = "SAVED_DEL_LIST";
    private final String SAVED_PAGE        = "SAVED_PAGE";

    /**
     * Binds each bookmarked thread into a cell_my_favorite row and asks NWAdManager for an ad in
     * each row. While binding it reads the fragment's viewMode, lastReadThreadId and
     * mDelSelectedArr.
     */
    public class MyBookmarkedThreadAdapter extends RecyclerView.Adapter<MyBookmarkedThreadAdapter.NormalTextViewHolder> {
        private final Context               ctx;
        private final ArrayList<TThread>    mFavThreadList;
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * Holds up to 10 ad layouts keyed by Integer and is handed to NWAdManager.showAd. Any
         * entry that leaves the cache, by eviction or by evictAll, has its view passed to
         * NWAdManager.recycleAdView.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                // Recycling and logging happen only when there is an old view to release.
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    LogStringHelpers.logBoxedError("My Favorite - Ad LRU entryRemoved #", key, "TAd");
                }
            }
        };

        /**
         * Looks up the row's child views once, so binding does not search the layout again for
         * each row.
         */
        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvSubject;
            private final TextView mTvForumName;
            private final ImageView imgGid;
            private final TextView mTvTime;
            private final TextView tvLastReply;

            private final ImageView imgVipIcon;
            private final View      btnNotify;
            private final View      btnDel;
            private final View      cell;
            /**
             * Container handed to the ad manager as the place for this row's ad.
             */
            private final ViewGroup wrapperAdContainer;

            public NormalTextViewHolder(View itemView) {
                super(itemView);

                mTvSubject  = (TextView)    itemView.findViewById(R.id.tvSubject);
                mTvForumName          = (TextView)    itemView.findViewById(R.id.tvForumName);
                imgGid                = (ImageView)    itemView.findViewById(R.id.imgGid);
                mTvTime               = (TextView)    itemView.findViewById(R.id.tvTime);
                tvLastReply           = (TextView)    itemView.findViewById(R.id.tvLastReply);
                imgVipIcon            = (ImageView)   itemView.findViewById(R.id.imgVipIcon);
                btnNotify             = itemView.findViewById(R.id.btnFavNotify);
                btnDel                = itemView.findViewById(R.id.btnFavDel);
                cell                  = itemView.findViewById(R.id.llhistoryItem);
                wrapperAdContainer    = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);
            }
        }

        /**
         * Stores the list reference itself, so later changes to the fragment's mThread show here
         * once the adapter is notified.
         */
        public MyBookmarkedThreadAdapter (Context ctx, ArrayList<TThread> favThreadList) {
            this.ctx = ctx;
            mFavThreadList = favThreadList;
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.cell_my_favorite, parent, false);

            return new NormalTextViewHolder(view);
        }

        /**
         * Sets the last poster's name with a trailing space. It shows the matching badge icon, or
         * hides the icon when AppUtil returns -1 for no badge. It returns early without touching
         * the views when the context, the text view or the thread is null.
         */
        private void decoUserBadgeForLastPoster(TextView textView, ImageView vFavImg, TThread thread) {
            if (ctx == null || textView == null || thread == null) {
                return;
            }

            String lastPoster = thread.getLastposter() + " ";
            SpannableString ss = new SpannableString(lastPoster);

            @DrawableRes int drawableResId = AppUtil.getUserBadgeDrawableResId(thread.getLastposterBadge());
            if (drawableResId != -1) {
                vFavImg.setImageResource(drawableResId);
                vFavImg.setVisibility(View.VISIBLE);
                // The badge URL carried by the thread is wired to the icon here.
                UserUtil.Companion.makeBadgeClickable(vFavImg, thread.getLastposterBadgeUrl(), getContext());
            } else {
                vFavImg.setVisibility(View.GONE);
            }

            textView.setText(ss);
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder hold, int position) {
            // Captured as final so the click listener below reports the position this row had when
            // it was bound.
            final int curPosition = position;
            hold.mTvSubject.setText(mFavThreadList.get(position).getSubject());
            hold.mTvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());

            hold.mTvForumName.setText(mFavThreadList.get(position).getFname());
            // lastpost is read as seconds in text form, then trimmed, parsed and scaled to
            // milliseconds, so "1500" becomes 1500000. A non-numeric value throws
            // NumberFormatException here.
            long dateTime = Long.parseLong(mFavThreadList.get(position).getLastpost().trim()) * 1000L;
            hold.mTvTime.setText(TUtil.getViewDayWithTime(getActivity(), dateTime, true));
            decoUserBadgeForLastPoster(hold.tvLastReply, hold.imgVipIcon, mFavThreadList.get(position));

            // The group id looked up from the forum id picks the icon drawn in imgGid.
            String gid = ForumsManager.getGidByFid(mFavThreadList.get(position).getFid());
            AppUtil.getIconByGidWithUrl(hold.imgGid, null, gid);

            // The highlight appears only in browse mode, and in delete mode every row gets the
            // normal background. Because the else branch resets both the line and the background,
            // a recycled row never keeps an old highlight.
            if (mFavThreadList.get(position).getTid().equals(lastReadThreadId) && viewMode == 0) {
                hold.itemView.findViewById(R.id.orangeLine).setVisibility(View.VISIBLE);
                hold.itemView.setBackgroundColor(getResources().getColor(R.color.bg_mine_item_selected));
            } else {
                hold.itemView.findViewById(R.id.orangeLine).setVisibility(View.GONE);
                hold.itemView.setBackgroundColor(getResources().getColor(R.color.primaryBackground));
            }

            // Browse mode shows the notify button, selected when subscribed is exactly "1". Delete
            // mode shows the delete button, selected when this position's string is in
            // mDelSelectedArr. Any other viewMode leaves both buttons as they were.
            if (viewMode == 0) {
                hold.btnNotify.setVisibility(View.VISIBLE);
                hold.btnDel.setVisibility(View.GONE);
                hold.btnNotify.setSelected("1".equals(mFavThreadList.get(position).getSubscribed()));
            } else if (viewMode == 1) {
                hold.btnNotify.setVisibility(View.GONE);
                hold.btnDel.setVisibility(View.VISIBLE);
                hold.btnDel.setSelected(mDelSelectedArr.contains(curPosition + ""));
            }

            // Set again on every bind, which replaces the listener left from this holder's
            // previous row.
            hold.btnNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNotification(v, mFavThreadList.get(curPosition), curPosition);
                }
            });

            // Every row asks NWAdManager for an ad, passing the row's container and position
            // together with the shared adViewCache.
            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(hold.wrapperAdContainer);
            adParam.setPageClassName("MY");
            adParam.setPosition(curPosition);
            adParam.setContentUrl("https://forum.example/my.php?item=favorites&type=thread");
            // The covered views come from the fragment's getVponCoveredViews, which adds
            // emptyView.
            adParam.setVponCoveredViews(getVponCoveredViews());
            NWAdManager.getInstance(getActivity())
                        .showAd(adParam, adViewCache);
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (mFavThreadList == null)? 0 : mFavThreadList.size();
        }

        /**
         * Bounds-checked lookup that returns null instead of throwing for negative, too-large or
         * stale positions. dlgDelFavorite and the subscribe result handlers rely on this to skip
         * rows that are gone.
         */
        public TThread getItem(int position) {
            if (mFavThreadList != null && position >= 0 && position < mFavThreadList.size())
                return mFavThreadList.get(position);
            return null;
        }

        /**
         * evictAll empties the LruCache, which runs entryRemoved on each entry and so recycles
         * every cached ad view; it is called on destroy and before a reload.
         */
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }
    }

    /**
     * Shared by both touch listeners below, and what it does depends on viewMode at the moment of
     * the tap. It returns true whenever the tap is handled, including the out-of-range case, where
     * it only logs.
     */
    final RecyclerItemClickListener.OnItemClickListener mBaseRecyclerItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View childView, int position) {
            // A tap can arrive while the list is empty or shorter than before, for example during
            // a reload, so the position is checked first.
            if (mThread == null || mThread.isEmpty() || position >= mThread.size()) {
                LogStringHelpers.logErrorWithNumber("onItemClicked() Empty thread list, position: ", position, "MyBookmarkedThreadFragment");
                return true;
            }

            if (viewMode == 0) {
                if (DeviceUtil.isPortraitMode(getActivity())) {
                    AppUtil.stopClickAfterWhile(mBrowseModeRecyclerItemClickListener);
                } else {
                    mBrowseModeRecyclerItemClickListener.reset();
                }
                generalLog_ViewThread(mThread.get(position));
                updateThreadsBank(mThread);

                // The thread opens first. Then the tapped row's tid becomes lastReadThreadId, and
                // a full rebind moves the orange highlight to that row.
                NaviManager.viewThread(getActivity(), mThread.get(position));
                // Highlight the thread that was opened last
                lastReadThreadId = mThread.get(position).getTid();
                adapter.notifyDataSetChanged();
                return true;
            } else if (viewMode == 1) {
                // The row's delete button is passed so toggleDel can flip its selected state
                // directly, without a rebind.
                View cell_favDel = childView.findViewById(R.id.btnFavDel);
                toggleDel(cell_favDel, position + "");
                return true;
            }
            return false;
        }
    };

    /**
     * The two listener instances differ only in the boolean flag, and setViewMode attaches exactly
     * one of them at a time.
     */
    private final RecyclerItemClickListener mBrowseModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(),
                                                                                                                  true,
                                                                                                                  mBaseRecyclerItemClickListener);
    private final RecyclerItemClickListener    mDelModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(),
                                                                                                                 false,
                                                                                                                 mBaseRecyclerItemClickListener);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarked_thread, null);
        return view;
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.xd_ga_bookmark_thread_list);
    }

    @Override
    public ArrayList<View> getVponCoveredViews() {
        // The list from the superclass is extended with emptyView before it goes to the ad code.
        super.getVponCoveredViews();
        mVponCoveredViews.add(emptyView);
        return mVponCoveredViews;
    }

    @Override
    public void onDestroy() {
        // Ad views are recycled before the base teardown; both bus registrations made in onStart
        // are removed afterwards.
        if(adapter != null) {
            adapter.clearAdViewCache();
        }

        super.onDestroy();

        SettingManager.getTextSizeChangedEventBus().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a change to the thread-subject text size needs a rebind, since onBindViewHolder reads
     * SettingManager.getTextSizeThreadSubject for every row.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In delete mode, Back returns to browse mode and consumes the key. In browse mode it
        // returns false, so the key is not consumed here. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.viewMode == 0) {
                return false;
            } else if (this.viewMode == 1) {
                setViewMode(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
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
    public void onSaveInstanceState(Bundle outState) {
        // State is written to a separate bundle held by the view model, not to outState;
        // onViewCreated reads it back through getSavedBundleFromViewModel.
        super.onSaveInstanceState(outState);
        Bundle savedInstanceStateBundle = new Bundle();
        savedInstanceStateBundle.putSerializable(SAVED_DEL_LIST, mDelSelectedArr);
        savedInstanceStateBundle.putSerializable(SAVED_THREAD_LIST, mThread);
        // page is boxed to Integer for putSerializable, and restoreStates reads it back with
        // getInt.
        savedInstanceStateBundle.putSerializable(SAVED_PAGE, page);

        saveBundleViewModel(savedInstanceStateBundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run more than once for one instance while onDestroy runs once, so each bus
        // is registered only when it is not already.
        if(!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus()
                                   .register(this);
        }

        if(!EventBus.getDefault().isRegistered(this)) {
            // A sticky registration delivers the latest sticky events at once, so a ChangeModeMsg
            // posted before this fragment started still reaches it.
            EventBus.getDefault().registerSticky(this);
        }
    }


    @Override
    public void onViewCreated(@NonNull final View inflaterView, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(inflaterView, savedInstanceState);

        // State is restored before the views are set up, so mThread may already hold the saved
        // rows when the list is built below.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        emptyView = inflaterView.findViewById(R.id.empty_view);

        mSwipeLayout  = (SwipeRefreshLayout) inflaterView.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);

        {
            mRvList = (PagingRecyclerView) inflaterView.findViewById(R.id.rvList);
            mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // This listener is set after the one above and replaces it, so a swipe calls reload()
            // and fetches page 1 again.
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reload();
                }
            });

            // The next page is requested from scrolling only while paging is enabled.
            mRvList.setPagingListener(new PagingListener() {
                @Override
                public void onLoadNextPage() {
                    loadNextPage();
                }
            });

            // With no saved rows the first page is fetched. Otherwise the saved rows show at once
            // and paging continues from the saved page.
            if (mThread == null || mThread.isEmpty()) {
                reload();
            } else {
                mRvList.enablePaging(true);
                adapter = new MyBookmarkedThreadAdapter(getActivity(), mThread);
                mRvList.setAdapter(adapter);
            }

            // Reapplies the saved or default mode so the matching touch listener is attached.
            setViewMode(viewMode);
        }
    }

    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            setRefreshing(true);
            refreshPostList();
        }};

    public void refreshPostList() {
        setRefreshing(false);
    }

    /**
     * Changes the spinner only when its state differs, and does nothing before the swipe layout
     * exists.
     */
    private void setRefreshing(final boolean b) {
        if(mSwipeLayout != null) {
            if (b) {
                if(!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(true);
                }
            } else {
                if(mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Next page number to request. It starts at 1, is reset by reload, and advances only after a
     * non-empty page arrives.
     */
    private int page = 1;
    private void loadNextPage() {
        loadNextPage(false);
    }

    /**
     * Fetches page number `page` and appends it; isAfterDel is true only for the reload after a
     * deletion, which skips the screen-view log. Example: with 20 rows shown and page 3, a 10-row
     * reply makes page 4 and mThread 30 rows, and inserts rows 20 to 29. An empty reply on page 1
     * shows the empty view, while on a later page it stops paging.
     */
    private void loadNextPage(final boolean isAfterDel) {
        // The request asks for type "thread", with page and perPage turned into decimal strings
        // (page 1 is sent as "1") and the value of BookmarkedThreadFilter.ALL.
        TPhoneService.newInstance(this)
                     .getMyBookmarkList(new Response.Listener<TMyBookmarkWrapper>() {
                         @Override
                         public void onResponse(TMyBookmarkWrapper myBookmarkWrapper) {
                             // A detached fragment has no activity, so late replies are dropped
                             // here.
                             if(getActivity() == null || myBookmarkWrapper == null || myBookmarkWrapper.getMyBookmark() == null) return;

                             // For an empty first page, the empty view shows and the spinner
                             // stops, and paging stays off as reload left it.
                             if(MyBookmarkedThreadFragment.this.page == 1 && (myBookmarkWrapper.getMyBookmark().getThread() == null || myBookmarkWrapper.getMyBookmark().getThread().size() == 0)) {
                                 emptyView.setVisibility(View.VISIBLE);
                                 mSwipeLayout.setRefreshing(false);
                                 return;
                             }

                             emptyView.setVisibility(View.GONE);

                             if((myBookmarkWrapper.getMyBookmark() == null)
                                 || (myBookmarkWrapper.getMyBookmark().getThread() == null)
                                 || (myBookmarkWrapper.getMyBookmark().getThread().size() == 0)) {

                                 // The snackbar telling the user every record is shown appears
                                 // only while isAtFront is true.
                                 if(isAtFront()) {
                                     Snackbar.make(mRvList, getString(R.string.xd_history_allRecordsShown), Snackbar.LENGTH_SHORT)
                                             .show();
                                 }

                                 // The current load is marked complete and paging is switched off,
                                 // so reaching the end of the list stops requesting more.
                                 mRvList.completeLoadingPage();
                                 mRvList.enablePaging(false);
                                 return;
                             }

                             if(isAtFront() && !isAfterDel) {
                                 GAHelper.log_bookmark_list_screen_view(getActivity(),
                                                                        MyBookmarkedThreadFragment.screen,
                                                                        "thread");
                             }

                             page++;

                             if(myBookmarkWrapper.getMyBookmark().getThread().size() > 0) {
                                 mThread.addAll(myBookmarkWrapper.getMyBookmark().getThread());
                             }

                             // After a reload the adapter is null, so the first page builds a new
                             // adapter over mThread; later pages only report the inserted range.
                             if (adapter == null) {
                                 adapter = new MyBookmarkedThreadAdapter(getActivity(), mThread);
                                 mRvList.setAdapter(adapter);
                             } else {
                                 // The new items were appended, so the inserted range starts before them
                                 int start = mThread.size() - myBookmarkWrapper.getMyBookmark().getThread().size();
                                 // With 20 rows before and 10 new, mThread holds 30 rows, so start
                                 // is 30 - 10 = 20 and rows 20 to 29 are reported.
                                 adapter.notifyItemRangeInserted(start, myBookmarkWrapper.getMyBookmark().getThread().size());
                             }

                             mSwipeLayout.setRefreshing(false);

                             // Paging is enabled again after each non-empty page, which also turns
                             // it back on after reload switched it off.
                             mRvList.enablePaging(true);
                             mRvList.completeLoadingPage();
                         }
                     },
                     new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                         @Override
                         public boolean handleErrorResponse(VolleyError error) {
                             // The page load is ended even on failure so the next scroll can try
                             // again; everything else is left to the base listener.
                             if (mRvList != null) {
                                 mRvList.completeLoadingPage();
                             }
                             return super.handleErrorResponse(error);
                         }
                     },
                     "thread",
                     new StringBuilder().append(page).append("").toString(),
                     "",
                     new StringBuilder().append(perPage).append("").toString(),
                     BookmarkedThreadFilter.ALL.getValue());
    }

    private void reload() {
        reload(false);
    }

    /**
     * Starts over from page 1. It empties the shared list in place and rebinds so the old rows
     * vanish, then recycles cached ads. It drops the adapter so the first reply builds a fresh
     * one, and disables paging so scrolling cannot request page 2 while page 1 loads.
     */
    private void reload(final boolean isAfterDel) {
        page = 1;

        // mThread can be null after restoreStates when the saved bundle held no list.
        if(mThread == null) {
            mThread = new ArrayList<>(0);
        } else {
            mThread.clear();
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.clearAdViewCache();
        }

        adapter         = null;
        mRvList.enablePaging(false);

        loadNextPage(isAfterDel);
    }

    /**
     * When a bundle exists, its values replace the selection, rows and page; otherwise the field
     * defaults stay.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDelSelectedArr = (ArrayList<String>) savedInstanceState.getSerializable(SAVED_DEL_LIST);
            mThread = (ArrayList<TThread>) savedInstanceState.getSerializable(SAVED_THREAD_LIST);
            page = savedInstanceState.getInt(SAVED_PAGE);
        }
    }

    /**
     * Sends the view-thread A/B log only while the fragment has an activity, an application
     * context and a view, the thread is non-null and the feature flag is on.
     */
    private void generalLog_ViewThread(TThread thread) {
        if (getActivity() == null || getActivity().getApplicationContext() == null) return;
        if (getView() == null) return;

        if (thread != null && Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            String fid = thread.getFid();
            String gid = ForumsManager.getGidByFid(fid);
   
            Bundle b = new Bundle();
            b.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
            b.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
            b.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
            b.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_MY);
            // The thread is tagged with the same reference value before the click handler opens
            // it, so the tag travels with the TThread passed to NaviManager.viewThread.
            thread.setAB_tr_ref(b.getString(AB_GeneralLog.PARAM_TR_REF));
            b.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(null));
            ABTestManager.getInstance(getActivity()).generalLog_ViewThread(b);
        }
    }

    /**
     * Acts only in mode 1, marking the delete buttons of selected rows that are on screen; rows
     * off screen get their state in onBindViewHolder when bound.
     */
    private void reselectDelCell(int viewMode) {
        if (viewMode == 1) {
            if (mDelSelectedArr != null && !mDelSelectedArr.isEmpty()) {
                for (String data : mDelSelectedArr) {
                    // findViewHolderForAdapterPosition returns null for positions that are not
                    // laid out, hence the check below.
                    RecyclerView.ViewHolder holder = mRvList.findViewHolderForAdapterPosition(Integer.parseInt(data));
                    if (holder != null) {
                        holder.itemView.findViewById(R.id.btnFavDel).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Both listeners are removed first, so exactly one is attached after any call. Entering browse
     * mode clears the selection, and then every row is rebound so its buttons and highlight match
     * the new mode.
     */
    private void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        mRvList.removeOnItemTouchListener(mDelModeRecyclerItemClickListener);
        mRvList.removeOnItemTouchListener(mBrowseModeRecyclerItemClickListener);

        if (viewMode == 0) {
            mDelSelectedArr.clear();
            mRvList.addOnItemTouchListener(mBrowseModeRecyclerItemClickListener);
        } else {
            mRvList.addOnItemTouchListener(mDelModeRecyclerItemClickListener);
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles a position in the selection and the button state together; the contains check keeps
     * a position from being added twice.
     */
    private void toggleDel(View cell_btnDel, String position) {
        if (cell_btnDel.isSelected()) {
            mDelSelectedArr.remove(position);
            cell_btnDel.setSelected(false);
        } else {
            if (!mDelSelectedArr.contains(position)) {
                mDelSelectedArr.add(position);
            }
            cell_btnDel.setSelected(true);
        }
    }

    /**
     * Picks unsubscribe or subscribe from the button's current selected state, which
     * onBindViewHolder sets from subscribed. A sticky RefreshBookmark for PostListFragment is
     * posted as soon as the request is issued.
     */
    private void toggleNotification(View view, TThread thread, int position) {
        if (view.isSelected()) {
            fireUnsubscribe(thread.getTid(), view, position);
        } else {
            fireSubscribe(thread.getTid(), view, position);
        }
        EventBus.getDefault().postSticky(new PostListFragment.RefreshBookmark(true));
    }

    /**
     * Sends a one-element tid list. On success handleSubscribeResult updates the row at the bound
     * position; errors show in a simple dialog.
     */
    private void fireSubscribe(String tid, final View view, final int position) {
        ArrayList<String> threadIds = new ArrayList<>();
        threadIds.add(tid);
        TPhoneService.newInstance(MyBookmarkedThreadFragment.this)
                     .subscribeMyBookmark(status -> handleSubscribeResult(position, status),
                                          new ToastErrorListener(getActivity()) {
                                                @Override
                                                public boolean handleErrorResponse(VolleyError error) {
                                                    return AppUtil.showSimpleErrorDialog(getActivity(), error);
                                                }
                                          },
                                          threadIds,
                                null);
    }

    /**
     * Same shape as fireSubscribe but without the last argument; success goes to
     * handleUnsubscribeResult.
     */
    private void fireUnsubscribe(String tid, final View view, final int position) {
        ArrayList<String> threadIds = new ArrayList<>();
        threadIds.add(tid);
        TPhoneService.newInstance(MyBookmarkedThreadFragment.this)
                     .unSubscribeMyBookmark(status -> handleUnsubscribeResult(position, status),
                                            new ToastErrorListener(getActivity()) {
                                                @Override
                                                public boolean handleErrorResponse(VolleyError error) {
                                                    return AppUtil.showSimpleErrorDialog(getActivity(), error);
                                                }
                                            },
                                            threadIds);
    }

    /**
     * Any component can post the string "UPDATE_BOOKMARK" to make this list refetch from page 1.
     */
    public void onEventMainThread(String msg) {
        if ("UPDATE_BOOKMARK".equals(msg)) {
            reload();
        }
    }

    /**
     * Only messages for screen 0 apply here. The sticky event is removed first so a later
     * registration does not get it again; then the mode is applied and selected rows on screen are
     * marked.
     */
    public void onEventMainThread(MyCollectionHelper.ChangeModeMsg msg) {
        if (msg != null && msg.screen == 0) {
            EventBus.getDefault().removeStickyEvent(msg);
            setViewMode(msg.viewMode);
            reselectDelCell(msg.viewMode);
        }
    }

    /**
     * Only tab 0 applies. With nothing selected, a sticky ChangeModeMsg is posted instead of
     * opening the dialog; otherwise the confirm dialog shows.
     */
    public void onEventMainThread(MyCollectionHelper.ConfirmDeleteMsg msg) {
        if (msg != null && msg.tab == 0) {
            EventBus.getDefault().removeStickyEvent(this);
            if (mDelSelectedArr != null && mDelSelectedArr.size() == 0) {
                EventBus.getDefault().postSticky(new MyCollectionHelper.ChangeModeMsg(0, -1));
                return;
            } else {
                dlgDelFavorite();
            }
        }
    }

    private void dlgDelFavorite() {
        // The selection count fills the placeholder in the message, so 3 selected rows give a
        // message naming 3.
        String msg = String.format(getString(R.string.xd_favorite_dlg_del_favorite), mDelSelectedArr.size());
        new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(adapter == null) return;

                        ArrayList<String> threadIds = new ArrayList<>();
                        // fid ends up as the forum of the last selected thread that could be
                        // found, and it is used only for the analytics event after deletion.
                        String fid = "";
                        try {
                            // Positions that no longer map to a row get null from getItem and are
                            // skipped. A non-numeric entry jumps to the catch, so no delete
                            // request is sent.
                            for (String data : mDelSelectedArr) {
                                TThread thread = adapter.getItem(Integer.parseInt(data));
                                if(thread == null) continue;
                                fid = thread.getFid();
                                threadIds.add(thread.getTid());
                            }
                            fireDeleteMyBookmark(fid, threadIds);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(getString(R.string.xd_general_cancel), null).show();
    }

    /**
     * Shows a wait dialog, which both the success path and the error path close.
     */
    private void fireDeleteMyBookmark(final String fid, final ArrayList<String> threadIds) {
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(MyBookmarkedThreadFragment.this)
                     .deleteMyBookmark(new Response.Listener<TStatusWrapper>() {
                         @Override
                         public void onResponse(TStatusWrapper o) {
                             AppUtil.closeWaitDialog();
                             if (o != null && getActivity() != null) {
                                 // Builds the id list for the analytics event: ids 12 and 34 give
                                 // "12, 34, " before the trailing separator is trimmed, and the
                                 // length check skips the trim when no ids were sent.
                                 String threads = "";
                                 for (String tid : threadIds) {
                                     // Each removed tid is posted as not favorite to subscribers
                                     // of ContentActivity.FavoriteChangeMsg.
                                     updateFavIconInExistingPostFragment(tid, false);
                                     threads += tid + ", ";
                                 }

                                 if (threads.length() >= 2) {
                                     threads = TextHelpers.substringFromEnd(threads, 2, 0);
                                 }

                                 // Passing true marks this as the reload after a deletion, so
                                 // loadNextPage skips the screen-view log.
                                 reload(true);

                                 AppUtil.toastStatusMsg(getActivity(), o);

                                 EventBus.getDefault().postSticky(new MyCollectionHelper.ChangeModeMsg(0, -1));
                                 // Logs the removal with group and forum details from fid and the
                                 // braced id list, for example "{12, 34}".
                                 GAHelper.log_click_on_add_remove_bookmark_thread_event(getActivity(),
                                                                           MyBookmarkedThreadFragment.screen,
                                                                           MyCollectionHelper.getGid(fid),
                                                                           MyCollectionHelper.getGidName(fid),
                                                                           fid,
                                                                           MyCollectionHelper.getFidName(fid),
                                                                           LogStringHelpers.concatThreeStrings("{", threads, "}"),
                                                                           "n");
                             }
                         }
                     }, new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        AppUtil.closeWaitDialog();
                        return AppUtil.showSimpleErrorDialog(getActivity(), error);
                    }
                },
                "thread",
                threadIds);
    }

    /**
     * On success the row at the bound position gets subscribed "1", and a rebind shows its notify
     * button as selected; then come the toast and the notification-setting check. Nothing happens
     * if a reload has dropped the adapter in the meantime.
     */
    private void handleSubscribeResult(int position, TStatusWrapper o) {
        if (getActivity() != null &&
                o != null) {
            if (adapter != null) {
                TThread item = adapter.getItem(position);
                if (item != null) {
                    item.setSubscribed("1");
                }
                adapter.notifyDataSetChanged();

                AppUtil.toastStatusMsg(getActivity(), o);

                Notification.checkIfEnableNotificationSettingNeeded(getContext(),
                                                                    SettingsNotificationStatus.Subscription,
                                                                    getString(R.string.xd_ga_screen_bookmark));
            }
        }
    }

    /**
     * Mirrors handleSubscribeResult but sets "0" and skips the notification-setting check.
     */
    private void handleUnsubscribeResult(int position, TStatusWrapper status) {
        if (getActivity() != null &&
                status != null) {
            if (adapter != null) {
                TThread item = adapter.getItem(position);
                if (item != null) {
                    item.setSubscribed("0");
                }
                adapter.notifyDataSetChanged();
                AppUtil.toastStatusMsg(getActivity(), status);
            }
        }
    }

    /**
     * Posted non-sticky, so only subscribers registered at that moment receive it.
     */
    private void updateFavIconInExistingPostFragment(String tid, boolean isFavorite) {
        EventBus.getDefault().post(new ContentActivity.FavoriteChangeMsg(tid, isFavorite));
    }

    public static boolean isAtFront() {
        return isAtFront;
    }

    public static void setIsAtFront(boolean isAtFront) {
        MyBookmarkedThreadFragment.isAtFront = isAtFront;
    }

    /**
     * No arguments are set; all state comes from the view-model bundle or from the network.
     */
    public static MyBookmarkedThreadFragment newInstance () {
        MyBookmarkedThreadFragment f = new MyBookmarkedThreadFragment();
        return f;
    }
}
