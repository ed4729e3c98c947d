/*
 * Shows the video channel home tab as a scrolling list. Its headers are a looping featured-video
 * carousel, a hot-video carousel and a section header, followed by rows of the latest video
 * threads with ads among them. updateFragmentView builds the views once, then either reuses thread
 * lists restored from the view-model bundle or fetches all three lists in one request.
 * notifyAdapter waits until the root view has a width before wrapHeaderAdapter adds the headers,
 * because carousel sizes come from that width. Each carousel auto-advances every five seconds
 * unless touched recently, and taps open the thread or URL and log analytics.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TUwantsTvThread;
import soldelia.forum.dto.TUwantsVideoListWrapper;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.navigation.NaviPage;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.CoverView;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.ui.SimpleIndicator;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

public class HomeUwantsTvFragment extends HomeListBaseFragment {
    private static final String TAG = "HomeUwantsTvFragment";
    /**
     * View mode passed to the row adapter and to each ad request built in showAd; it never
     * changes.
     */
    private final int mViewMode = 1;
    private ArrayList<TUwantsTvThread> mUwantsTvThreads;
    private ArrayList<TThread> mHotVideoThreads;
    private ArrayList<TThread> mLatestThreads;
    private String mPageTitle;
    /**
     * Index into mLatestThreads of the last tapped row, or -1 for none. It is re-applied to the
     * header adapter after each rebuild and kept in the saved bundle.
     */
    private int mListSelection = -1;
    /**
     * Adapter position of the first visible row, captured in onPause and counting header rows.
     * wrapHeaderAdapter scrolls back to it only when it is above zero, and pull-to-refresh resets
     * it to -1.
     */
    private int mLatestListLastPos = -1;
    /**
     * Carousel positions restored from the saved bundle, where -1 means use the default start.
     * Each posted setSelection uses the value once and then resets it to -1, so later adapter
     * rebuilds start from the default.
     */
    private int mUwantsTvSlideSelection = -1;
    private int mHotVideoSlideSelection = -1;
    /**
     * Time in milliseconds of the last automatic advance or touch on each carousel. The auto-run
     * runnables skip an advance until five seconds have passed since this time.
     */
    private long mUwantsTvSlideLastScrollTime = 0L;
    private long mHotVideoSlideLastScrollTime = 0L;
    /**
     * isDataLoaded blocks repeat fetches once a response has been applied, and isDataLoading
     * blocks overlapping requests while one is in flight. Both are cleared on error, and a refresh
     * clears isDataLoaded.
     */
    private boolean isDataLoaded = false;
    private boolean isDataLoading = false;
    /**
     * Header views and sticky overlays. The scroll listener compares the header views by identity
     * with the list's first child.
     */
    private View mUwantsTvSlide;
    private CoverView mUwantsTvFeature;
    private View mHotVideoSlide;
    private CoverView mHotVideoFeature;
    private View mLatestVideoSection;
    private View mProgressView;
    private View mStickyHotVideoSection;
    private View mStickyLatestVideoSection;
    private PagingRecyclerView lvHomeList;
    private ThreadFragment.DividerItemDecoration mDivider;
    private SwipeRefreshLayout mSwipeLayout;
    private ThreadAdapter mLayoutAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Wraps mLayoutAdapter with the header rows in front. Positions seen by the list and by the
     * click listener are header-adapter positions.
     */
    private HeaderViewAdpater mHeaderViewAdpater;
    private AppBarLayout mAppbar;
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            if (getActivity() == null) return false;
            // In portrait the listener is held off for a while after a tap through
            // stopClickAfterWhile; in landscape it is reset at once instead.
            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            } else {
                mRecyclerItemClickListener.reset();
            }

            // Adapter positions count the header rows first, so the position is shifted into
            // mLatestThreads. Example: with both carousels and the section header there are 3
            // headers, and a tap at position 5 opens mLatestThreads index 2. Taps on header rows
            // return false.
            if (mHeaderViewAdpater != null && position >= mHeaderViewAdpater.getHeaderViewCount()) {
                position -= mHeaderViewAdpater.getHeaderViewCount();

                //                Google Analytics 的紀錄
                GAHelper.setGa_from(getString(R.string.xd_ga_latestVideo));
                GAHelper.log_click_on_video_thread(getActivity(), getActivity().getString(R.string.xd_ga_latestVideo), mLatestThreads.get(position).getTid());
                // Stored so the row stays highlighted, is saved in onSaveInstanceState, and is
                // re-applied after wrapHeaderAdapter rebuilds the list.
                mListSelection = position;
                mHeaderViewAdpater.setSelection(mListSelection);
                TUtil.log("general", "mRecyclerItemClickListener :: HomeUwantsTvFragment");
                generalLog_ReadStop();
                generalLog_DisplayThread(mLatestThreads, 1);
                generalLog_ViewThread(getTabType(), mLatestThreads.get(position), position);
                // The whole latest list and the tapped index are handed over, together with the
                // title set through setPageTitle.
                NaviManager.viewThread(getActivity(), mLatestThreads, position, mPageTitle);
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * Picks which sticky section header overlays the list, using the first child held by the
     * layout manager. While either carousel is that child, both sticky headers are hidden; once
     * the list scrolls past them, the latest-video sticky header shows. The hot-video sticky
     * header is set to GONE in every branch.
     */
    private final RecyclerView.OnScrollListener mStickySectionsOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View firstVisibleView = mLayoutManager.getChildAt(0);
            if (firstVisibleView == mUwantsTvSlide) {
                mStickyHotVideoSection.setVisibility(View.GONE);
                mStickyLatestVideoSection.setVisibility(View.GONE);
            } else if (firstVisibleView == mHotVideoSlide) {
                mStickyHotVideoSection.setVisibility(View.GONE);
                mStickyLatestVideoSection.setVisibility(View.GONE);
            } else {
                mStickyHotVideoSection.setVisibility(View.GONE);
                mStickyLatestVideoSection.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Auto-advance loop for the featured carousel. It reposts itself every 5000 ms while the
     * carousel exists, but advances only if five seconds have passed since the last advance or
     * touch. Example: advance at 0, touch at 3000, a run at 5000 sees 2000 ms and skips; the run
     * at 10000 sees 7000 ms and advances.
     */
    private final Runnable mUwantsTvAutoRun = new Runnable() {
        @Override
        public void run() {
            long nowTimeInMillis = Calendar.getInstance().getTimeInMillis();
            if (mUwantsTvFeature != null) {
                if (nowTimeInMillis - mUwantsTvSlideLastScrollTime >= 5000) {
                    mUwantsTvFeature.smoothScrollToNext();
                    mUwantsTvSlideLastScrollTime = nowTimeInMillis;
                }
                // Removing before posting leaves at most one pending copy of this runnable queued
                // from here.
                mUwantsTvFeature.removeCallbacks(mUwantsTvAutoRun);
                mUwantsTvFeature.postDelayed(mUwantsTvAutoRun, 5000);
            }
        }
    };
    /**
     * Same loop for the hot-video carousel, driven by mHotVideoSlideLastScrollTime.
     */
    private final Runnable mHotVideoAutoRun = new Runnable() {
        @Override
        public void run() {
            long nowTimeInMillis = Calendar.getInstance().getTimeInMillis();
            if (mHotVideoFeature != null) {
                if (nowTimeInMillis - mHotVideoSlideLastScrollTime >= 5000) {
                    mHotVideoFeature.smoothScrollToNext();
                    mHotVideoSlideLastScrollTime = nowTimeInMillis;
                }
                mHotVideoFeature.removeCallbacks(mHotVideoAutoRun);
                mHotVideoFeature.postDelayed(mHotVideoAutoRun, 5000);
            }
        }
    };
    /**
     * Minimum gap in milliseconds between two handled taps on the same carousel. A tap within 3000
     * ms of the previous handled one is ignored.
     */
    private final int THRESHOLD_DISABLE_TOUCH_AFTER_CLICK = 3000;
    /**
     * Opens a featured slide. lastClickSlide belongs to this listener alone, so this carousel is
     * throttled apart from the hot-video one.
     */
    private final AdapterView.OnItemClickListener mUwantsTvSlideOnItemClickListener = new AdapterView.OnItemClickListener() {
        private long lastClickSlide = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null || parent == null) return;

            long nowInMillis = System.currentTimeMillis();
            if (nowInMillis - lastClickSlide < THRESHOLD_DISABLE_TOUCH_AFTER_CLICK)
                return;
            lastClickSlide = nowInMillis;

            // The carousel adapter maps its very large position back into the list with a modulo,
            // so any position gives a thread when the list is not empty.
            TUwantsTvThread thread = (TUwantsTvThread) parent.getAdapter().getItem(position);
            String url = null;
            Bundle b = new Bundle();
            // A slide with its own URL is opened as it is. Otherwise the details URL is built from
            // the id and isLive is appended, falling back to 0: an empty isLive gives the suffix
            // &isLive=0. In that case the bundle also carries a custom page title.
            if (AppUtil.isValidStr(thread.getUrl())) {
                String tid = thread.getId();
                url = thread.getUrl();
                //                Google Analytics 的紀錄
                GAHelper.setGa_from(getString(R.string.xd_ga_uwantsTV_v2));
                GAHelper.log_click_on_UwantsTV_thread_v2(getActivity(), tid);
            } else {
                String tid = thread.getId();
                url = NaviPage.getUrlForUwantsTvDetails(tid);
                b.putString("INTENT_KEY_CUSTOM_TITLE", getString(R.string.xd_uwantstv_sectionname_feature));
                url += String.format("&%1$s=%2$s", "isLive", AppUtil.isValidStr(thread.getIsLive()) ? thread.getIsLive() : "0");
                //                Google Analytics 的紀錄
                GAHelper.setGa_from(getString(R.string.xd_ga_uwantsTV));
                GAHelper.log_click_on_UwantsTV_thread(getActivity(), tid);
            }
            // The screen name passed here is null, which is what getScreenName returns.
            NaviManager.handleUrl(getActivity(), url, b, false, getScreenName(), null);
        }
    };

    /**
     * Opens a hot-video thread, with the same 3000 ms tap throttle as the featured carousel.
     */
    private final AdapterView.OnItemClickListener mHotVideoSlideOnItemClickListener = new AdapterView.OnItemClickListener() {
        private long lastClickSlide = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null || parent == null) return;

            long nowInMillis = System.currentTimeMillis();
            if (nowInMillis - lastClickSlide < THRESHOLD_DISABLE_TOUCH_AFTER_CLICK)
                return;
            lastClickSlide = nowInMillis;

            TThread t = (TThread) parent.getAdapter().getItem(position);
            // Reduces the endless carousel position to an index in the data list for logging.
            // Example: with 5 hot threads, position 503 gives realPosition 3.
            int realPosition = position % ((HotVideoSlideAdapter) parent.getAdapter()).getDataListCount();
            if (t != null) {
                // The thread is opened on its own, not with the surrounding list as row taps are.
                NaviManager.viewThread(getActivity(), t);
                ForumsManager.getGidLongName(t.getGid());
                ForumsManager.getFidName(t.getFid());

//                Google Analytics 的紀錄
                GAHelper.setGa_from(getString(R.string.xd_ga_hotVideo));
                GAHelper.log_click_on_video_thread(getActivity(), getActivity().getString(R.string.xd_ga_hotVideo), t.getTid());
                TUtil.log("general", "mHotVideoSlideOnItemClickListener :: HomeUwantsTvFragment");
                generalLog_ReadStop();
                generalLog_ViewThread(getTabType(), t, realPosition);
            }
        }
    };

    public static HomeUwantsTvFragment newInstance() {
        return new HomeUwantsTvFragment();
    }

    /**
     * Builds the hot-video carousel header and adds it only when there are hot threads; with none,
     * the view is inflated but no header is added. getView() must already have a non-zero width,
     * which notifyAdapter waits for before calling wrapHeaderAdapter.
     */
    private void addHotVideoView(HeaderViewAdpater adapter) {
        if (getActivity() == null) return;
        mHotVideoSlide = LayoutInflater.from(getActivity()).inflate(R.layout.cell_video_channel_hot_slide, lvHomeList, false);
        if (mHotVideoSlide == null) return;
        if (mHotVideoThreads != null && mHotVideoThreads.size() > 0) {
            mHotVideoFeature = (CoverView) mHotVideoSlide.findViewById(R.id.coverView);
            if (mHotVideoFeature == null) return;
            // The carousel height is 0.66 of the smaller of 450 dp and the root view width.
            // Example: a 1080 px view at density 3 gives 1350 px for 450 dp, so the height is 1080
            // * 0.66, which is 712 px after truncation.
            float maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
            float scale = 0.66f;
            float width = Math.min(maxWidthPx, getView().getWidth()) * scale;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) width);
            mHotVideoFeature.setLayoutParams(params);
            // mHotVideoFeature must be assigned before this adapter is built, because the adapter
            // constructor registers its detach listener on it.
            mHotVideoFeature.setAdapter(new HotVideoSlideAdapter(getActivity(), mHotVideoThreads));
            mHotVideoFeature.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the selection runs after the adapter is attached. The default
                    // start is size * 100, a multiple of the size, so the first thread shows and
                    // there is room to scroll backwards. Example: 5 threads start at position 500,
                    // which is item 0.
                    mHotVideoFeature.setSelection(mHotVideoSlideSelection >= 0 ? mHotVideoSlideSelection : (mHotVideoThreads.size() * 100));
                    mHotVideoSlideSelection = -1;
                }
            });
            mHotVideoFeature.setOnItemClickListener(mHotVideoSlideOnItemClickListener);
            // The cover effect is on only when the view is wider than the 450 dp cap; in the 1080
            // px example it stays off.
            mHotVideoFeature.setEnableEffect(getView().getWidth() > maxWidthPx);
            // Any touch counts as user scrolling and postpones the next auto-advance. Returning
            // false lets the carousel still handle the event.
            mHotVideoFeature.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mHotVideoSlideLastScrollTime = Calendar.getInstance().getTimeInMillis();
                    return false;
                }
            });
            mHotVideoFeature.removeCallbacks(mHotVideoAutoRun);

            // Auto-advance starts only when there are more than two threads.
            if (mHotVideoThreads.size() > 2) {
                mHotVideoFeature.postDelayed(mHotVideoAutoRun, 5000);
            }

            // The indicator is given the real thread count, because the adapter reports
            // Integer.MAX_VALUE items.
            SimpleIndicator indicator = (SimpleIndicator) mHotVideoSlide.findViewById(R.id.indicator);
            indicator.setAdapterView(mHotVideoFeature);
            indicator.setRealTotal(mHotVideoThreads.size());

            adapter.addHeaderView(mHotVideoSlide);
        }
    }

    /**
     * Adds the latest-videos section header unconditionally, so it is the last header row whenever
     * headers are built.
     */
    private void addLatestVideoSectionView(HeaderViewAdpater adapter) {
        if (getActivity() == null) return;

        mLatestVideoSection = LayoutInflater.from(getActivity()).inflate(R.layout.cell_video_channel_latest_header, lvHomeList, false);
        adapter.addHeaderView(mLatestVideoSection);
    }

    /**
     * Builds the featured carousel the same way as addHotVideoView, except the carousel is square:
     * its height equals the capped width, since scale is 1.
     */
    private void addUwantsTvSlideView(HeaderViewAdpater adapter) {
        if (getActivity() == null) return;

        mUwantsTvSlide = LayoutInflater.from(getActivity()).inflate(R.layout.cell_video_channel_uwantstv_slide, lvHomeList, false);
        if (mUwantsTvSlide == null) return;
        if (mUwantsTvThreads != null && mUwantsTvThreads.size() > 0) {
            mUwantsTvFeature = (CoverView) mUwantsTvSlide.findViewById(R.id.coverView);
            if (mUwantsTvFeature == null) return;
            float maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
            float scale = 1f;
            float width = Math.min(maxWidthPx, getView().getWidth()) * scale;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) width);
            mUwantsTvFeature.setLayoutParams(params);
            mUwantsTvFeature.setAdapter(new UwantsTvSlideAdapter(getActivity(), mUwantsTvThreads));
            mUwantsTvFeature.post(new Runnable() {
                @Override
                public void run() {
                    mUwantsTvFeature.setSelection(mUwantsTvSlideSelection >= 0 ? mUwantsTvSlideSelection : (mUwantsTvThreads.size() * 100));
                    mUwantsTvSlideSelection = -1;
                }
            });
            mUwantsTvFeature.setOnItemClickListener(mUwantsTvSlideOnItemClickListener);
            mUwantsTvFeature.setEnableEffect(getView().getWidth() > maxWidthPx);
            mUwantsTvFeature.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mUwantsTvSlideLastScrollTime = Calendar.getInstance().getTimeInMillis();
                    return false;
                }
            });
            mUwantsTvFeature.removeCallbacks(mUwantsTvAutoRun);

            if (mUwantsTvThreads.size() > 2) {
                mUwantsTvFeature.postDelayed(mUwantsTvAutoRun, 5000);
            }

            SimpleIndicator indicator = (SimpleIndicator) mUwantsTvSlide.findViewById(R.id.indicator);
            indicator.setAdapterView(mUwantsTvFeature);
            indicator.setRealTotal(mUwantsTvThreads.size());

            adapter.addHeaderView(mUwantsTvSlide);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getTabType() {
        return "videochannel";
    }

    /**
     * Marks the content as not built, so the next updateFragmentView builds the list contents;
     * this method only inflates the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setIsContentViewInitialized(false);
        View rootView = inflater.inflate(R.layout.fragment_home_uwants_tv, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * Stops both auto-advance loops and detaches the carousel adapters before the views go away.
     * It then evicts the cached ad views and removes the decoration and listeners. lvHomeList is
     * set to null, so later notifyAdapter calls and pending paging callbacks return early.
     */
    @Override
    public void onDestroyView() {
        if (mUwantsTvFeature != null) {
            mUwantsTvFeature.removeCallbacks(mUwantsTvAutoRun);
            mUwantsTvFeature.setAdapter(null);
        }
        if (mHotVideoFeature != null) {
            mHotVideoFeature.removeCallbacks(mHotVideoAutoRun);
            mHotVideoFeature.setAdapter(null);
        }
        if (mLayoutAdapter != null) {
            mLayoutAdapter.clearAdViewCache();
        }
        if (lvHomeList != null) {
            if (mDivider != null) {
                lvHomeList.removeItemDecoration(mDivider);
                mDivider = null;
            }
            lvHomeList.removeOnItemTouchListener(mRecyclerItemClickListener);
            lvHomeList.clearOnScrollListeners();
            lvHomeList.setAdapter(null);
            lvHomeList = null;
        }
        super.onDestroyView();
    }

    /**
     * Text size changes rebuild the carousel adapters so their cells pick up the new size, and the
     * list rows rebind through notifyDataSetChanged. The list and the featured carousel respond
     * only to the ThreadSubject type, while the hot-video carousel is rebuilt on any non-null
     * event.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg event) {
        if (getActivity() == null) return;

        if (event != null) {
            if (event.getTextSizeType() == TextSizeType.ThreadSubject) {
                if (mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();
                if (mUwantsTvFeature != null) {
                    if (mUwantsTvThreads != null && mUwantsTvThreads.size() > 0) {
                        mUwantsTvFeature.setAdapter(new UwantsTvSlideAdapter(getActivity(), mUwantsTvThreads));
                        mUwantsTvFeature.post(new Runnable() {
                            @Override
                            public void run() {
                                // A pending restored position is used once; otherwise the carousel
                                // restarts at size * 100.
                                mUwantsTvFeature.setSelection(mUwantsTvSlideSelection >= 0 ? mUwantsTvSlideSelection : (mUwantsTvThreads.size() * 100));
                                mUwantsTvSlideSelection = -1;
                            }
                        });
                    }
                }
            }
            if (mHotVideoFeature != null) {
                if (mHotVideoThreads != null && mHotVideoThreads.size() > 0) {
                    mHotVideoFeature.setAdapter(new HotVideoSlideAdapter(getActivity(), mHotVideoThreads));
                    mHotVideoFeature.post(new Runnable() {
                        @Override
                        public void run() {
                            mHotVideoFeature.setSelection(mHotVideoSlideSelection >= 0 ? mHotVideoSlideSelection : (mHotVideoThreads.size() * 100));
                            mHotVideoSlideSelection = -1;
                        }
                    });
                }
            }
        }
    }

    /**
     * Records the first visible adapter position, header rows included, so wrapHeaderAdapter can
     * scroll back to it after the list is rebuilt.
     */
    @Override
    public void onPause() {
        if (lvHomeList != null) {
            int lastReadPos = RecyclerViewPositionHelper.createHelper(lvHomeList).findFirstVisibleItemPosition();
            LogStringHelpers.logIntMessage("last read pos: ", lastReadPos, TAG);
            mLatestListLastPos = lastReadPos;
        }
        super.onPause();
    }

    /**
     * Writes the state into a separate bundle stored by saveBundleViewModel rather than into
     * outState. onViewCreated reads it back through getSavedBundleFromViewModel and restoreStates.
     * The thread lists are stored as Serializable values.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle b = new Bundle();
        b.putSerializable("uwantstv_video_list", mUwantsTvThreads);
        b.putSerializable("hot_video_list", mHotVideoThreads);
        b.putSerializable("latest_list", mLatestThreads);
        b.putString("page_title", mPageTitle);
        b.putInt("list_selection", mListSelection);
        // -1 is stored when the carousel was never built. On restore, that value falls back to
        // the size * 100 default.
        b.putInt("uwants_tv_slide_selection", mUwantsTvFeature != null ? mUwantsTvFeature.getSelectedItemPosition() : -1);
        b.putInt("hot_video_slide_selection", mHotVideoFeature != null ? mHotVideoFeature.getSelectedItemPosition() : -1);
        b.putInt("latest_list_last_pos", mLatestListLastPos);

        // Whether this tab was at the front; restoreStates passes it to setIsAtFront.
        b.putBoolean("isAtFront", isAtFront());

        saveBundleViewModel(b);

        super.onSaveInstanceState(outState);
    }

    /**
     * Registers for text size events once per instance. The isRegistered check avoids a second
     * registration on a repeated onStart, and onDestroy unregisters.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
            SettingManager.getTextSizeChangedEventBus().register(this);
    }

    /**
     * Restores the saved lists and positions. When all three lists come back, updateContentViews
     * uses them and skips the network fetch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());
    }

    @Override
    public int getLastVisibleListContentPos() {
        int lastContentReadPos = AppUtil.getActualContentPosForThreadList(lvHomeList);
        return lastContentReadPos;
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    /**
     * Chained setter. The app bar is passed to fixNestedScrolling when the content views are
     * built, so it has to be set before that.
     */
    public HomeUwantsTvFragment setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }

    /**
     * Chained setter for the title that row taps hand to the thread viewer; the title is also
     * saved with the state.
     */
    public HomeUwantsTvFragment setPageTitle(String title) {
        mPageTitle = title;
        return this;
    }

    /**
     * Builds the content only on the first call after onCreateView; later calls only log.
     */
    @Override
    public void updateFragmentView() {
        TUtil.log(TAG, TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + "): isContentViewInitialized: " + isContentViewInitialized());
        if (!isContentViewInitialized()) {
            int currentViewPagerPage = getCurrentViewPagerPage();
            new StringBuilder().append(TAG).append("::updateFragmentView(").append(currentViewPagerPage).append(") start loading views...");
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    /**
     * Fetches the featured, hot and latest lists in one request. It sends nothing when there is no
     * activity, the data is already loaded, a request is running, or the content views are not
     * built yet.
     */
    private void fireGetUwantsVideoList() {
        if (getActivity() == null || isDataLoaded || isDataLoading || !isContentViewInitialized()) return;
        isDataLoading = true;
        TPhoneService.newInstance(this).getUwantsVideoList(
                new Response.Listener<TUwantsVideoListWrapper>() {
                    @Override
                    public void onResponse(TUwantsVideoListWrapper response) {
                        isDataLoading = false;
                        // A null response hides the progress and refresh indicators but leaves
                        // isDataLoaded false, so a refresh or a network reconnect tries again.
                        if (getActivity() == null || response == null) {
                            if (mProgressView != null) mProgressView.setVisibility(View.GONE);
                            if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);
                            return;
                        }

                        // A new A/B test session code is generated for each applied response.
                        HomeUwantsTvFragment.this.setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));

                        isDataLoaded = true;
                        isDataLoading = false;
                        mUwantsTvThreads = response.getUwantstvV2VideoThreads();
                        mHotVideoThreads = response.getPopularVideoThreads();
                        mLatestThreads = response.getLatestVideoThreads();

                        // The lists must be assigned before notifyAdapter, which builds both
                        // carousels and the row adapter from them.
                        notifyAdapter();
                        if (mProgressView != null) mProgressView.setVisibility(View.GONE);
                        if (mSwipeLayout != null) mSwipeLayout.setRefreshing(false);

                        GAHelper.log_Home_Tab_Screen_View(getActivity(), getString(R.string.xd_ga_uwantsTV),
                                HomeTabManager.getInstance(getActivity()).getTabIndexByType("videochannel"));
                    }
                },
                new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // An error clears both flags before the parent handler runs, so the next
                        // refresh or reconnect can fetch again.
                        isDataLoaded = false;
                        isDataLoading = false;
                        return super.handleErrorResponse(error);
                    }
                });
    }

    /**
     * Retries the fetch on reconnect. The guards in fireGetUwantsVideoList do nothing when the
     * data is already loaded or a request is running.
     */
    public void onEventMainThread(EventBusMsg.NetworkStateMsg nsm) {
        if (nsm == null) return;

        if (nsm.isConnected) {
            fireGetUwantsVideoList();
        }
    }

    /**
     * Rebuilds the list from scratch: a new layout manager, a new row adapter over mLatestThreads,
     * a fresh divider, and then the header adapter.
     */
    private void notifyAdapter() {
        if (getActivity() == null || lvHomeList == null) return;

        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeList.setLayoutManager(mLayoutManager);

        // Evicting the old adapter's cache recycles its ad views through entryRemoved before the
        // adapter is replaced.
        if (mLayoutAdapter != null)
            mLayoutAdapter.clearAdViewCache();
        mLayoutAdapter = new ThreadAdapter(getActivity(), mLatestThreads);
        mLayoutAdapter.setViewMode(mViewMode);

        setDividerByViewMode();

        if (getView() != null) {
            // Carousel heights come from the root width. With a width of 0 the header build waits
            // for the first global layout with a positive width, then removes the listener so it
            // runs once.
            if (getView().getWidth() == 0) {
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getView() == null || getView().getWidth() <= 0) return;

                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        wrapHeaderAdapter(mLayoutAdapter);
                    }
                });
            } else {
                wrapHeaderAdapter(mLayoutAdapter);
            }
        }
    }

    //    restoreStates()被onViewCreated呼叫
    private void restoreStates(Bundle b) {
        // Each key is read only if present, so a partial bundle leaves the other fields at their
        // current values. The casts rely on the lists having been stored as ArrayList, as
        // onSaveInstanceState does.
        if (b == null) return;

        if (b.containsKey("uwantstv_video_list")) {
            mUwantsTvThreads = (ArrayList<TUwantsTvThread>) b.getSerializable("uwantstv_video_list");
        }
        if (b.containsKey("hot_video_list")) {
            mHotVideoThreads = (ArrayList<TThread>) b.getSerializable("hot_video_list");
        }
        if (b.containsKey("latest_list")) {
            mLatestThreads = (ArrayList<TThread>) b.getSerializable("latest_list");
        }
        if (b.containsKey("page_title")) {
            mPageTitle = b.getString("page_title");
        }
        if (b.containsKey("list_selection")) {
            mListSelection = b.getInt("list_selection", -1);
        }
        if (b.containsKey("uwants_tv_slide_selection")) {
            mUwantsTvSlideSelection = b.getInt("uwants_tv_slide_selection", -1);
        }
        if (b.containsKey("hot_video_slide_selection")) {
            mHotVideoSlideSelection = b.getInt("hot_video_slide_selection", -1);
        }

        if (b.containsKey("isAtFront")) {
            setIsAtFront(b.getBoolean("isAtFront"));
        }
        if (b.containsKey("latest_list_last_pos")) {
            mLatestListLastPos = b.getInt("latest_list_last_pos");
        }
    }

    /**
     * Looks up the views and wires the list. Restored lists are used directly, but only when all
     * three are non-null; otherwise the progress view shows and a fetch starts.
     */
    private void updateContentViews() {
        if (getActivity() == null || getView() == null) return;

        mProgressView = getView().findViewById(R.id.progressView);
        mStickyHotVideoSection = getView().findViewById(R.id.stickyHotVideoSection);
        mStickyLatestVideoSection = getView().findViewById(R.id.stickyLatestVideoSection);

        lvHomeList = (PagingRecyclerView) getView().findViewById(R.id.lvHomeList);
        lvHomeList.setHasFixedSize(true);
        lvHomeList.setLongClickable(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeList.setLayoutManager(mLayoutManager);

        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh forces a new fetch and drops the saved scroll position, so the rebuilt
                // list starts at the top.
                isDataLoaded = false;
                mLatestListLastPos = -1;
                fireGetUwantsVideoList();
            }
        });
        lvHomeList.addOnItemTouchListener(mRecyclerItemClickListener);

        //        get/init data: directly set to adapter if data loaded
        if (mUwantsTvThreads != null && mHotVideoThreads != null && mLatestThreads != null) {
            isDataLoaded = true;
            notifyAdapter();
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            isDataLoaded = false;
            fireGetUwantsVideoList();
        }

        AppUtil.fixNestedScrolling(lvHomeList, mSwipeLayout, mAppbar);
        lvHomeList.enablePaging(true);
        // The paging callback loads no data: it waits three seconds on a background thread and
        // then ends the loading state. The checks on the view and the list cover the fragment view
        // being destroyed during the wait.
        lvHomeList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void agentDto) {
                        super.onPostExecute(agentDto);
                        if (HomeUwantsTvFragment.this.getView() == null || lvHomeList == null)
                            return;
                        lvHomeList.completeLoadingPage();
                    }
                }.execute();
            }
        });

        lvHomeList.addOnScrollListener(mStickySectionsOnScrollListener);

        RecyclerViewOnFlingHelper.createHelper(lvHomeList);
    }

    /**
     * Adds the headers in display order: featured carousel, hot carousel, then the section header.
     * An empty carousel adds nothing, so there are 1 to 3 header rows. The scroll restore uses
     * mLayoutManager, which is the manager set in notifyAdapter.
     */
    private void wrapHeaderAdapter(ThreadAdapter adapter) {
        mHeaderViewAdpater = new HeaderViewAdpater(adapter);
        addUwantsTvSlideView(mHeaderViewAdpater);
        addHotVideoView(mHeaderViewAdpater);
        addLatestVideoSectionView(mHeaderViewAdpater);

        lvHomeList.setAdapter(mHeaderViewAdpater);
        // Position 0 is already the top, so only positive values scroll.
        if (mLatestListLastPos > 0) {
            mLayoutManager.scrollToPositionWithOffset(mLatestListLastPos, 0);
        }
        if (mListSelection >= 0) {
            mHeaderViewAdpater.setSelection(mListSelection);
        }
    }

    /**
     * Removes any previous divider first, so repeated notifyAdapter calls do not stack
     * decorations.
     */
    private void setDividerByViewMode() {
        if (getActivity() == null || lvHomeList == null) return;

        if (mDivider != null) {
            lvHomeList.removeItemDecoration(mDivider);
        }

        mDivider = new HomeDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                getResources().getDrawable(R.drawable.divider_video_channel_uwantstv));

        lvHomeList.addItemDecoration(mDivider);
    }

    /**
     * Holds the row views. wrapperAdContainer is the slot that showAd fills.
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView tvSubject;
        public ImageView imgCover;
        public ImageView imgPlayIcon;
        public ViewGroup wrapperAdContainer;

        public ThreadViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root);
            tvSubject = (TextView) view.findViewById(R.id.tvSubject);
            imgCover = (ImageView) view.findViewById(R.id.imgCover);
            imgPlayIcon = (ImageView) view.findViewById(R.id.imgPlayIcon);
            wrapperAdContainer = (ViewGroup) view.findViewById(R.id.wrapperAdContainer);
        }
    }

    /**
     * Divider decoration that reserves space after each item (below for vertical, to the right for
     * horizontal) and none for header rows.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {

        public HomeDividerItemDecoration(Context context, int orientation, Drawable divider) {
            super(context, orientation, divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }

            //            在這邊實作聚焦檔的別線: Header view隱藏分隔線
            if (mHeaderViewAdpater != null && itemPosition < mHeaderViewAdpater.getHeaderViewCount()) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Row adapter for the latest videos. Each bind sets the subject, its text size, the cover and
     * an ad slot; a failed cover gets a random placeholder that is remembered per thread id.
     */
    public class ThreadAdapter extends RecyclerView.Adapter<ThreadViewHolder> implements SelectableAdapter, RecyclerViewOnFlingHelper.ListFlingAdapter {
        /**
         * List of one-entry maps from thread id to placeholder index. A thread whose cover failed
         * once reuses that placeholder on later binds without a new load. Lookup is a linear scan.
         */
        ArrayList<HashMap<String, Integer>> assignedIdList = new ArrayList<>();
        private final Context mContext;
        private final List<TThread> mThreads;
        private int mMode;
        private int mSelection = -1;
        private final int NUM_CELL_VIEWS_TO_CACHE = 20;
        /**
         * Holds up to 20 ad views under integer keys. Every entry that leaves the cache, whether
         * evicted, replaced or cleared, is recycled through NWAdManager.recycleAdView.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    LogStringHelpers.logValueMessage("Home Uwants TV Ad LRU entryRemoved #", key, NWAdManager.TAG);
                }
            }
        };

        private boolean isListFling = false;

        public ThreadAdapter(Context context, List<TThread> threads) {
            mContext = context;
            mThreads = threads;
            assignedIdList = new ArrayList<>();
        }

        public void setViewMode(int mode) {
            mMode = mode;
        }

        @Override
        public int getSelection() {
            return mSelection;
        }

        /**
         * Changing the selection rebinds all rows.
         */
        @Override
        public void setSelection(int pos) {
            mSelection = pos;
            this.notifyDataSetChanged();
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        @Override
        public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(mContext).inflate(R.layout.cell_video_channel_list_cell, parent, false);
            return new ThreadViewHolder(view);
        }

        /**
         * Shows the play icon, then sets the cover. When the cover URL is not valid, it returns
         * and leaves imgCover as it is.
         */
        private void decoImgCover(ThreadViewHolder h, final TThread t) {
            if (mContext == null) return;
            if (h == null) return;

            if (h.imgPlayIcon != null) {
                h.imgPlayIcon.setVisibility(View.VISIBLE);
            }
            if (h.imgCover == null) return;

            String imageUrl = t.getFullCoverImage();
            if (AppUtil.isValidStr(imageUrl)) {
                ImageView imageView = h.imgCover;
                int placeholdDrawable = R.drawable.empty_video;
                imageView.setVisibility(View.VISIBLE);
                int emptyImagePlaceHolderList = R.array.emptyImagePlaceHolderList;
                // A TypedArray has to be recycled after use, so both the early return and the
                // fall-through path recycle it.
                TypedArray ranList = mContext.getResources().obtainTypedArray(emptyImagePlaceHolderList);
                if (assignedIdList != null) {
                    for (int i = 0; i < assignedIdList.size(); i++) {
                        HashMap<String, Integer> map = assignedIdList.get(i);
                        if (map.containsKey(t.getTid())) {
                            imageView.setImageDrawable(ranList.getDrawable(map.get(t.getTid())));
                            ranList.recycle();
                            return;
                        }
                    }
                }
                ranList.recycle();
                // Glide loads the cover and keeps it in its disk cache. The listener returns
                // false, so the target's onLoadFailed still runs and assigns a placeholder.
                Glide.with(mContext).load(imageUrl)
                        .centerCrop()
                        .placeholder(placeholdDrawable)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                TUtil.log(TAG, "Glide onLoadFailed ");
                                h.imgPlayIcon.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(new ImageViewTarget<Drawable>(imageView) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (mContext == null)
                                    return;
                                // Picks a random placeholder index, shows it, and records it for
                                // this thread id so later binds reuse it.
                                int rndPlaceHolder = AppUtil.getRndIdx_PlaceHolder(mContext);
                                TypedArray failedList = mContext.getResources().obtainTypedArray(emptyImagePlaceHolderList);
                                imageView.setImageDrawable(failedList.getDrawable(rndPlaceHolder));
                                failedList.recycle();
                                HashMap<String, Integer> map = new HashMap<>();
                                map.put(t.getTid(), rndPlaceHolder);
                                assignedIdList.add(map);
                            }

                            @Override
                            protected void setResource(Drawable resource) {
                                imageView.setImageDrawable(resource);
                            }
                        });
            }
        }

        /**
         * Reads the current subject size setting on every bind; this is how text size events take
         * effect after notifyDataSetChanged.
         */
        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            if (getActivity() == null) return;

            TThread t = mThreads.get(position);

            holder.tvSubject.setText(t.getSubject());
            float size = SettingManager.getTextSizeThreadSubject();
            holder.tvSubject.setTextSize(size);
            decoImgCover(holder, t);

            // The ad slot is reset and requested again on every bind, using the row position.
            showAd(position, holder.wrapperAdContainer);
        }

        /**
         * Clears and hides the container first, so a rebound row drops any ad view it held;
         * NWAdManager then decides whether to fill it. Neighbouring thread URLs are attached only
         * when the manager reports that this position shows an ad.
         */
        private void showAd(int position, ViewGroup container) {
            if (getActivity() == null) return;

            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            TAdParam taParam = new TAdParam();
            taParam.setAdContainer(container);
            taParam.setPageClassName("VIDEO_CHANNEL");
            taParam.setViewMode(mViewMode);
            taParam.setPosition(position);
            taParam.setContentUrl("https://www.forum.example");
            if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(taParam))
                taParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
            NWAdManager.getInstance(getActivity()).showAd(taParam, adViewCache);
        }

        @Override
        public int getItemCount() {
            return mThreads.size();
        }

        @Override
        public boolean isListFling() {
            return isListFling;
        }

        /**
         * Set from outside through the ListFlingAdapter interface.
         */
        @Override
        public void setListFling(boolean isListFling) {
            this.isListFling = isListFling;
        }
    }

    //    ----------------------- Home Uwants TV & Hot Video Slide Adapter
    public class UwantsTvSlideAdapter extends CoverView.CoverViewAdapter {
        /**
         * Cell views kept in the view tag. A detached view goes back into the queue only if its
         * tag is this holder type.
         */
        public class ViewHolder {
            public ImageView imgCover;
            public TextView tvSubject;
            public View tvLiveVideoTag;
        }

        private final int TYPE_POST = 0;
        private final float maxWidthPx;
        /**
         * One queue of detached views per view type. getView takes a view from it instead of using
         * the convertView argument.
         */
        private final SparseArray<Queue<View>> recycler;
        private final List<TUwantsTvThread> threads;
        private final Context context;
        ArrayList<HashMap<String, Integer>> asignedIdList = new ArrayList<>();

        /**
         * Must be built after mUwantsTvFeature is assigned, since it registers its detach listener
         * there. Detached cells go back into queue 0 for reuse.
         */
        public UwantsTvSlideAdapter(Context context, List<TUwantsTvThread> threads) {
            this.threads = threads;
            this.context = context;
            recycler = new SparseArray<>();
            for (int i = 0, mi = getViewTypeCount(); i < mi; ++i)
                recycler.put(i, new LinkedList<View>());
            maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, context.getResources().getDisplayMetrics());
            mUwantsTvFeature.setDetachViewListener(new CoverView.DetachViewListener() {
                @Override
                public void onDetachView(View view) {
                    if (view == null) return;
                    if (view.getTag() instanceof ViewHolder) {
                        recycler.get(0).add(view);
                    }
                }
            });
            asignedIdList = new ArrayList<>();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_POST;
        }

        /**
         * Reports Integer.MAX_VALUE items so the carousel scrolls without end; getItem wraps the
         * position with a modulo.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Example: with 4 threads, position 402 returns thread 2. The list must not be empty
            // here, which addUwantsTvSlideView ensures by building the carousel only when threads
            // exist.
            return threads.get(position % threads.size());
        }

        @Override
        public boolean isEmpty() {
            return threads == null || threads.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getActivity() == null) return null;

            int type = getItemViewType(position);
            // The incoming convertView is replaced by a queued detached view, or by null when the
            // queue is empty.
            convertView = recycler.get(type).poll();
            switch (type) {
                case TYPE_POST: {
                    ViewHolder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.cell_video_channel_uwantstv_v2_slide_cell, parent, false);
                        // New cells are square, sized to the smaller of 450 dp and the carousel
                        // width.
                        float width = Math.min(maxWidthPx, parent.getWidth());
                        int it = (int) width;
                        convertView.setLayoutParams(new CoverView.LayoutParams(it, it));
                        holder = new ViewHolder();
                        holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
                        holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
                        holder.tvLiveVideoTag = convertView.findViewById(R.id.tvLiveVideoTag);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    TUwantsTvThread t = (TUwantsTvThread) getItem(position);
                    // The cover load hides the subject when an image is set and shows it after a
                    // failure.
                    decoCoverImg(asignedIdList, holder.imgCover, t.getId(), t.getFullCoverImage(), holder.tvSubject);
                    holder.tvSubject.setText(t.getSubject());
                    holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
                    // The live tag shows only when isLive is exactly "1".
                    if (!TextUtils.isEmpty(t.getIsLive()) && t.getIsLive().equals("1"))
                        holder.tvLiveVideoTag.setVisibility(View.VISIBLE);
                    else
                        holder.tvLiveVideoTag.setVisibility(View.GONE);
                    break;
                }
            }
            return convertView;
        }
    }

    /**
     * Cover loader shared by both carousels. A placeholder already remembered for the id is shown
     * without loading. Otherwise Glide loads the URL; on failure a random placeholder is shown and
     * recorded in the given list. A non-null tvSubject is hidden once an image is set and shown
     * after a failure, so the subject overlays only placeholders.
     */
    private void decoCoverImg(ArrayList<HashMap<String, Integer>> asignedIdList, ImageView imgCover, String id, String fullCoverImage, final View tvSubject) {
        if (getActivity() == null) return;

        //        Default Placeholdear Image Handling
        int emptyImagePlaceHolderList = R.array.emptyImagePlaceHolderList;
        final TypedArray ranList = getActivity().getResources().obtainTypedArray(emptyImagePlaceHolderList);
        if (asignedIdList != null) {
            for (int i = 0; i < asignedIdList.size(); i++) {
                HashMap<String, Integer> map = asignedIdList.get(i);
                if (map.containsKey(id)) {
                    imgCover.setImageDrawable(ranList.getDrawable(map.get(id)));
                    ranList.recycle();
                    return;
                }
            }
        }
        ranList.recycle();
        // Unlike the row covers, this request sets no placeholder and no disk cache strategy.
        RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity())
                .load(fullCoverImage)
                .centerCrop()
                .dontAnimate();

        requestBuilder.into(new ImageViewTarget<Drawable>(imgCover) {
            @Override
            protected void setResource(Drawable resource) {
                imgCover.setImageDrawable(resource);
                if (tvSubject != null)
                    tvSubject.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (getActivity() == null)
                    return;
                //                Default Placeholdear Image Handling
                int rndPlaceHolder = AppUtil.getRndIdx_PlaceHolder(getActivity());
                TypedArray failedList = getActivity().getResources().obtainTypedArray(emptyImagePlaceHolderList);
                imgCover.setImageDrawable(failedList.getDrawable(rndPlaceHolder));
                failedList.recycle();
                HashMap<String, Integer> map = new HashMap<>();
                map.put(id, rndPlaceHolder);
                asignedIdList.add(map);
                if (tvSubject != null)
                    tvSubject.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hot-video carousel adapter. It loops without end like the featured one, with cells 0.66 as
     * high as they are wide.
     */
    public class HotVideoSlideAdapter extends CoverView.CoverViewAdapter {
        public class ViewHolder {
            public ImageView imgCover;
            public TextView tvSubject;
        }

        private final int TYPE_POST = 0;
        private final List<TThread> threads;
        private final Context context;
        private final float maxWidthPx;
        private final SparseArray<Queue<View>> recycler;
        ArrayList<HashMap<String, Integer>> asignedTidList = new ArrayList<>();

        public HotVideoSlideAdapter(Context context, List<TThread> threads) {
            this.threads = threads;
            this.context = context;
            recycler = new SparseArray<>();
            for (int i = 0, mi = getViewTypeCount(); i < mi; ++i)
                recycler.put(i, new LinkedList<View>());
            maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, context.getResources().getDisplayMetrics());
            mHotVideoFeature.setDetachViewListener(new CoverView.DetachViewListener() {
                @Override
                public void onDetachView(View view) {
                    if (view == null) return;
                    if (view.getTag() instanceof ViewHolder) {
                        recycler.get(0).add(view);
                    }
                }
            });
            asignedTidList = new ArrayList<>();
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_POST;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * Number of real threads, or 0 when the list is null or empty. The click listener uses it
         * to turn carousel positions into list indexes.
         */
        public int getDataListCount() {
            return !isEmpty() ? threads.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return threads.get(position % threads.size());
        }

        @Override
        public boolean isEmpty() {
            return threads == null || threads.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            convertView = recycler.get(type).poll();
            switch (type) {
                case TYPE_POST: {
                    ViewHolder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.cell_video_channel_slide_cell, parent, false);
                        float width = Math.min(maxWidthPx, parent.getWidth());
                        // Example: a 1080 px carousel with a 1350 px cap gives a 1080 x 712 cell.
                        float height = 0.66f * width;
                        convertView.setLayoutParams(new CoverView.LayoutParams((int) width, (int) height));
                        holder = new ViewHolder();
                        holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
                        holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    TThread t = (TThread) getItem(position);
                    String cover = t.getFullCoverImage();
                    // No subject view is passed, so cover loading leaves the subject's visibility
                    // alone; it depends only on whether the subject text is valid.
                    decoCoverImg(asignedTidList, holder.imgCover, t.getTid(), cover, null);
                    holder.tvSubject.setVisibility(AppUtil.isValidStr(t.getSubject()) ? View.VISIBLE : View.GONE);
                    holder.tvSubject.setText(t.getSubject());
                    holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
                    break;
                }
            }
            return convertView;
        }
    }
}
