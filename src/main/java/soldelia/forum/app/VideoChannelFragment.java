/*
 * Shows a home tab of videos: a sideways-scrolling carousel of "hot" videos on top, then a
 * vertical list of "latest" videos with author, cover image and inline ads, plus a sticky copy of
 * the list's section header. updateFragmentView builds the views once per view, and
 * updateContentViews wires the RecyclerView, then either reuses restored data or calls
 * fireGetVideoChannel. Its response fills mHotVideo and mLatestVideo, decorates titles off the UI
 * thread, then calls notifyAdapter. notifyAdapter waits for a measured width, then
 * wrapHeaderAdapter stacks the carousel, a divider and the section header above the latest-video
 * adapter. Clicks, saved state, text-size events and network events all read and write these same
 * shared fields.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.THighLight;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TVideoChannel;
import soldelia.forum.dto.TVideoChannelListItem;
import soldelia.forum.dto.TVideoChannelWrapper;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.CoverView;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.SimpleIndicator;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigCheckManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;

import unnamed.LogStringHelpers;

public class VideoChannelFragment extends HomeListBaseFragment {

    private static final String TAG = "VideoChannelFragment";
    /**
     * Replaced by a fresh instance on every notifyAdapter call; scrollToTop, onPause and
     * wrapHeaderAdapter act through whichever instance is current.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * The decoration now attached to rvVideoChannel, kept so that setDividerByViewMode and
     * onDestroyView can remove it before another is added, so decorations never stack.
     */
    private ThreadFragment.DividerItemDecoration mDivider;

    private PagingRecyclerView rvVideoChannel;
    /**
     * Set by setAppbar and passed to AppUtil.fixNestedScrolling in updateContentViews, so it has
     * to be set before the content is first built to take part.
     */
    private AppBarLayout mAppbar;

    /* data */
    private TVideoChannel mHotVideo;
    /**
     * The two sections from the last response: index 0 feeds the carousel and index 1 the list.
     * They survive view recreation through the saved bundle, which lets updateContentViews skip
     * the network fetch.
     */
    private TVideoChannel mLatestVideo;
    /**
     * Index into mLatestVideo's list of the last clicked thread, already minus the header count,
     * or -1 for none; saved and reapplied as the adapter selection in wrapHeaderAdapter.
     */
    private int mListSelection = -1;

    /**
     * Wraps mLayoutAdapter with header views, so adapter positions seen by the click listener
     * include those headers.
     */
    private HeaderViewAdpater mHeaderViewAdpater;
    private VideoChannelAdpater mLayoutAdapter;

    /**
     * Only the value 1 is ever assigned here; any nonzero mode picks the gallery divider in
     * setDividerByViewMode.
     */
    private int mViewMode = 1;

    /**
     * isDataLoaded blocks a refetch once a response has arrived, and isDataLoading blocks a second
     * request while one is in flight. The error handler clears both, and a swipe refresh clears
     * isDataLoaded to force a reload.
     */
    private boolean isDataLoaded = false;
    private boolean isDataLoading = false;


    /* Top focus list */
    private CoverView mGalleryFeature;
    /**
     * mFocusSlide holds the carousel header and mLatestVideoSection the in-list latest-video
     * title; the sticky-header scroll listener compares the top child against mFocusSlide.
     */
    private View mFocusSlide, mLatestVideoSection;
    /**
     * Carousel position restored from saved state. The post-layout selection runnable uses it
     * once, then resets it to -1 so later rebuilds start from the default position.
     */
    private int mFocusSlideSelection = -1;
    /**
     * First visible list position, recorded in onPause and scrolled back to in wrapHeaderAdapter;
     * -1 or 0 means no scroll restore, and a swipe refresh resets it to -1.
     */
    private int mLiveTopicsLastPos = -1;
    /**
     * Auto-advance period read from ConfigCheckManager in onViewCreated; it is also the minimum
     * idle time after a touch before the carousel moves on its own.
     */
    private long mFocusSlidePauseMilli;
    /**
     * Time in milliseconds of the last touch or automatic advance, compared against
     * mFocusSlidePauseMilli by mGalleryAutoRun.
     */
    private long mFocusSlideLastScrollTime = 0;

    private View mProgressView;
    private View mViewModeSettingView;
    private SwipeRefreshLayout mSwipeLayout;
    private View mFirstDivView;
    /**
     * Sticky copy of the latest-video header outside the list; the scroll listener shows it once
     * the in-list headers have scrolled away.
     */
    private LinearLayout mStickyLatestSection;
    private String mPageTitle;
    /**
     * Set in onBindViewHolder while one of the last ten rows is bound; the scroll listener then
     * calls setupFBLike. It is saved and restored with the other state.
     */
    private boolean shouldSetupFbBtn = false;

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Inflates the carousel header and, when the hot list is non-empty, sizes and fills its
     * CoverView; the header is still added when the list is empty or absent. mGalleryFeature must
     * be assigned before HotVideoAdapter is built, because that constructor registers a detach
     * listener on it.
     */
    private void addCoverView(HeaderViewAdpater headerViewAdpater) {
        Activity activity = getActivity();

        if (activity == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        mFocusSlide = inflater.inflate(R.layout.cell_video_channel_hot_slide, rvVideoChannel, false);
        if (mFocusSlide != null &&
                mHotVideo != null
                && mHotVideo.getList() != null
                && mHotVideo.getList().size() > 0) {

            /* Title */
            TextView tvTitle = (TextView) mFocusSlide.findViewById(R.id.tvSectionTitle);
            if (mHotVideo.getName() != null) {
                tvTitle.setText(mHotVideo.getName());
            }

            mGalleryFeature = (CoverView) mFocusSlide.findViewById(R.id.coverView);

            if (mGalleryFeature != null) {
                // Height is 0.66 of the smaller of 450dp and the fragment width. On a 1080px-wide
                // view at density 3, 450dp is 1350px, so the height is 1080 × 0.66 = 712px after
                // truncation. Reading the width here is why notifyAdapter waits for layout.
                float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
                float maxHeight = Math.min(maxWidth, getView().getWidth()) * 0.66f;
                LinearLayout.LayoutParams coverLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) maxHeight);
                mGalleryFeature.setLayoutParams(coverLayout);
                mGalleryFeature.setAdapter(new HotVideoAdapter(getActivity(), mHotVideo.getList()));
                // Posted so the selection applies after the adapter is attached. With no restored
                // position it starts at size × 100, e.g. 500 for 5 videos, which getItem's modulo
                // maps to video 0 while leaving room to swipe backwards through the endless
                // carousel.
                mGalleryFeature.post(new Runnable() {
                    @Override
                    public void run() {
                        mGalleryFeature.setSelection(mFocusSlideSelection >= 0 ? mFocusSlideSelection : (mHotVideo.getList().size() * 100));
                        mFocusSlideSelection = -1;
                    }
                });
                mGalleryFeature.setOnItemClickListener(mFocusSlideOnItemClickListener);
                // The effect is only enabled when the fragment is wider than 450dp, that is, when
                // a cell does not fill the whole width.
                mGalleryFeature.setEnableEffect(getView().getWidth() > maxWidth);
                // Every touch stamps mFocusSlideLastScrollTime, so auto-advance waits a full pause
                // after the user interacts; returning false leaves the gesture to the CoverView
                // itself.
                mGalleryFeature.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mFocusSlideLastScrollTime = Calendar.getInstance().getTimeInMillis();
                        return false;
                    }
                });

                // Removing first keeps a single auto-advance chain alive when the header is
                // rebuilt; auto-advance only starts when there are more than two videos.
                mGalleryFeature.removeCallbacks(mGalleryAutoRun);
                if (mHotVideo.getList().size() > 2) {
                    mGalleryFeature.postDelayed(mGalleryAutoRun, mFocusSlidePauseMilli);
                }

                // The indicator is given the real list size, not the endless getCount, so its dots
                // match the videos.
                SimpleIndicator indicator = (SimpleIndicator) mFocusSlide.findViewById(R.id.indicator);
                indicator.setAdapterView(mGalleryFeature);
                indicator.setRealTotal(mHotVideo.getList().size());

            }
        }

        headerViewAdpater.addHeaderView(mFocusSlide);
    }

    /**
     * Adds a 10dp divider and the latest-video title header below the carousel, then refreshes the
     * sticky copy of that header. Together with addCoverView this gives the three headers that
     * handleThreadItemClick subtracts.
     */
    private void addLiveSectionView(HeaderViewAdpater headerViewAdpater) {

        if (getActivity() == null &&  mLatestVideo==null && mLatestVideo.getName()==null) {
            return;
        }

        /* Title */
        mLatestVideoSection = LayoutInflater.from(getActivity()).inflate(R.layout.cell_video_channel_latest_header, rvVideoChannel, false);


        TextView tvTitle = (TextView) mLatestVideoSection.findViewById(R.id.tvSectionTitle);
        tvTitle.setText(mLatestVideo.getName());


        // Kept in mFirstDivView so the scroll listener can hide the sticky header while this
        // divider is the top child.
        mFirstDivView = renderDividerView(R.drawable.divider_thread_list_gallery);
        headerViewAdpater.addHeaderView(mFirstDivView);
        headerViewAdpater.addHeaderView(mLatestVideoSection);



        renderStickyLatestVideoHeader();

    }

    /**
     * Window in milliseconds during which further carousel clicks are ignored.
     */
    private final int THRESHOLD_DISABLE_TOUCH_AFTER_CLICK = 3000;
    private final AdapterView.OnItemClickListener mFocusSlideOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Time of the last accepted click, held by this listener. A click 2000ms after an accepted
        // one is dropped; one 3000ms or more later goes through and becomes the new reference.
        private long lastClickFocusSlide = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null || parent == null) {
                return;
            }

            long current = System.currentTimeMillis();


            // 點擊過於快速、屏蔽掉事件
            if ( current - lastClickFocusSlide < THRESHOLD_DISABLE_TOUCH_AFTER_CLICK)
                return;

            lastClickFocusSlide = current;


            // The position is the raw endless carousel index; the adapter's getItem wraps it into
            // the list with a modulo.
            TThread t = (TThread) parent.getAdapter().getItem(position);
            if (t == null) {
                return;
            }

            TUtil.log("general", "mFocusSlideOnItemClickListener :: VideoChannelFragment");


            // Read-stop logging only happens when the activity is not showing two panes.
            if (getActivity() != null && getActivity() instanceof ContentActivity) {
                if (!((ContentActivity) getActivity()).isTwoPanel()) {
                    generalLog_ReadStop();
                }
            }
            generalLog_ViewThread(getTabType(), t, position);

            // Navigation and the thread-bank update need a valid tid, as does the tab-click event
            // below, while the analytics calls in between run regardless.
            if (AppUtil.isValidStr(t.getTid())) {
                updateThreadsBank(mHotVideo.getList());
                NaviManager.viewThread(getActivity(), t);
            }

            String tid = t.getTid();
            String catID = "hot_video";


            GAHelper.log_click_on_video_thread(getActivity(), catID, tid);
            GAHelper.setGa_from(getString(R.string.xd_ga_hotVideo));

            if (AppUtil.isValidStr(t.getTid())) {
                EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), t));
            }
        }

    };

    /**
     * Builds a full-width strip 10dp high with the given drawable as its background; returns null
     * when there is no activity.
     */
    private View renderDividerView(int background) {

        if (getActivity() == null) {
            return null;
        }
        View divLine = new View(getActivity());
        divLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                TUtil.convertDipToPx(getActivity(), 10)));
        divLine.setBackgroundDrawable(getActivity().getResources().getDrawable(background));
        return divLine;

    }


    /**
     * Points mStickyLatestSection at the sticky layout in the fragment view, appends a shadow
     * divider and copies the latest section's name into its title.
     */
    private void renderStickyLatestVideoHeader() {

        // Removes the child at index 1 of the previous sticky layout. When the layout starts with
        // a single child, that is the divider an earlier call appended, so repeated refreshes do
        // not stack dividers.
        if (mStickyLatestSection != null && mStickyLatestSection.getChildCount() > 1) {
            mStickyLatestSection.removeView(mStickyLatestSection.getChildAt(1));
        }

        mStickyLatestSection = (LinearLayout) getView().findViewById(R.id.stickyLatestVideoSection);

        View divLine = renderDividerView(R.drawable.shadow_down);

        /* Display sticky section Title */
        mStickyLatestSection.addView(divLine);

        if (mLatestVideo != null && mLatestVideo.getName() != null) {
            TextView tvTitle = (TextView) mStickyLatestSection.findViewById(R.id.tvSectionTitle);
            tvTitle.setText(mLatestVideo.getName());
        }

    }



    @Override
    public int getViewMode() {
        return mViewMode;
    }

    /**
     * Requests both sections unless there is no activity, data is already loaded, a request is
     * running, or the content view is not built yet. On success it sets the flags and keeps
     * section 0 as hot and 1 as latest. It then decorates titles in an AsyncTask, so
     * notifyAdapter, hiding the progress view and stopping the refresh spinner happen afterwards
     * on the UI thread.
     */
    private void fireGetVideoChannel() {

        if (getActivity() == null || isDataLoaded || isDataLoading || !isContentViewInitialized()) {
            return;
        }
        isDataLoading = true;

        TPhoneService fs = TPhoneService.newInstance(this);


        fs.getVideoChannelList(new Response.Listener<TVideoChannelWrapper>() {
            @Override
            public void onResponse(TVideoChannelWrapper response) {

                if (getActivity() == null || response == null)
                    return;

                /* AB Test: generate session code */
                String sessionCode = ABTestManager.genSessionCode(getActivity());
                setABTestSessionCode(sessionCode);


                isDataLoaded = true;
                isDataLoading = false;

                /* process data */
                mHotVideo = response.getListVideoChannelThread().get(0);
                mLatestVideo = response.getListVideoChannelThread().get(1);

                // Title decoration runs in the background, and notifyAdapter runs only after it,
                // so both adapters see the prefixed subjects.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        /* decorate thread titles */
                        decorateThreadTitle(mHotVideo.getList());
                        decorateThreadTitle(mLatestVideo.getList());

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        notifyAdapter();

                        if (mProgressView != null) {
                            mProgressView.setVisibility(View.GONE);
                        }


                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }

                        /* FB Setup */
                        setupFBLike();
                    }
                };
                task.execute();


                // The tab's screen view is logged on every successful response, including
                // pull-to-refresh reloads.
                GAHelper.log_Home_Tab_Screen_View(getActivity(), "videochannel", HomeTabManager.getInstance(getActivity()).getTabIndexByType("videochannel"));

            }

        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            // Both flags are cleared on failure so that the next swipe refresh or reconnect
            // message can retry; the rest is left to the superclass handler.
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                isDataLoaded = false;
                isDataLoading = false;
                return super.handleErrorResponse(error);
            }
        });

    }

    /**
     * Maps a RecyclerView position to the latest list by subtracting the header count, so header
     * clicks are ignored. With the three headers from wrapHeaderAdapter, a click at position 5
     * opens thread 2 of mLatestVideo. It then logs the click, navigates with the whole list and
     * title, records analytics and stores the index as the selection.
     */
    private void handleThreadItemClick(int position) {

        if (mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) {
            return;
        }

        position -= mHeaderViewAdpater.getHeaderViewCount();
        final TThread t = mLatestVideo.getList().get(position);

        TUtil.log("general", "mRecyclerItemClickListener :: VideoChannelFragment");


        if (getActivity() != null && getActivity() instanceof ContentActivity) {
            if (!((ContentActivity) getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }

        generalLog_DisplayThread(mLatestVideo.getList(), getViewMode());
        generalLog_ViewThread(getTabType(), t, position);


        updateThreadsBank(mLatestVideo.getList());
        NaviManager.viewThread(getActivity(), mLatestVideo.getList(), position, mPageTitle);


        String tid = t.getTid();
        String catID = "latest_video";


        GAHelper.log_click_on_video_thread(getActivity(), catID, tid);
        GAHelper.setGa_from(getString(R.string.xd_ga_latestVideo));
        EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), t));

        // mListSelection holds the list index without headers; wrapHeaderAdapter reapplies it
        // after a rebuild or restore.
        mListSelection = position;
        mHeaderViewAdpater.setSelection(position);
    }


    /**
     * Self-rescheduling tick every mFocusSlidePauseMilli that only advances when that much time
     * has passed since the last touch or advance. With a 5000ms pause and a touch 2000ms before a
     * tick, that tick skips and the next one, 7000ms after the touch, advances. It stops once
     * removed in onDestroyView or addCoverView.
     */
    private final Runnable mGalleryAutoRun = new Runnable() {
        @Override
        public void run() {

            long current = Calendar.getInstance().getTimeInMillis();
            if (mGalleryFeature != null) {

                if (current - mFocusSlideLastScrollTime >= mFocusSlidePauseMilli) {
                    mGalleryFeature.smoothScrollToNext();
                    mFocusSlideLastScrollTime = current;

                }

                // Removing before posting guarantees at most one pending tick.
                mGalleryFeature.removeCallbacks(mGalleryAutoRun);
                mGalleryFeature.postDelayed(mGalleryAutoRun, mFocusSlidePauseMilli);
            }

        }
    };


    /**
     * Auto decorate the threads title with gid label or wordings.
     */
    private void decorateThreadTitle(List<? extends TThread> list) {
        // Runs on a background thread. For each thread it first stores the untouched subject via
        // setOriginalTidName and skips empty subjects. When ForumsManager.getGidLongName(gid) is
        // valid, it prepends xd_home_threadTitleTemplate formatted with that name. An exception on
        // one thread is swallowed and the loop moves on.
        if (getActivity() == null || list == null) {
            return;
        }
        for (TThread t : list) {

            try {
                String subject = t.getSubject();
                t.setOriginalTidName(subject);
                if (!AppUtil.isValidStr(subject)) {
                    continue;
                }
                String gidShortName = ForumsManager.getGidLongName(t.getGid());
                if (AppUtil.isValidStr(gidShortName)) {
                    String templateStr = getString(R.string.xd_home_threadTitleTemplate, gidShortName);
                    t.setSubject(templateStr + subject);


                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adapter for the endless carousel: getCount reports Integer.MAX_VALUE and getItem wraps with
     * a modulo, so with 5 videos position 503 shows video 3. Views are pooled per type in its own
     * recycler, which the CoverView detach callback refills and getView drains. It must be built
     * after mGalleryFeature is assigned.
     */
    public class HotVideoAdapter extends CoverView.CoverViewAdapter {

        private final List<TVideoChannelListItem> videos;
        private final float maxWidthPx;
        private final Context context;
        /**
         * One queue of detached views per view type, keyed 0 and 1 to match TYPE_POST and
         * TYPE_WEB.
         */
        private final SparseArray<Queue<View>> recycler;
        private final int TYPE_POST = 0, TYPE_WEB = 1;

        public HotVideoAdapter(Context context, final List<TVideoChannelListItem> videos) {
            this.videos = videos;
            // Only the application context is stored and used for inflation and Glide, so the
            // adapter keeps no reference to the activity context passed in.
            this.context = context.getApplicationContext();
            recycler = new SparseArray<>();
            for (int i = 0, n = getViewTypeCount(); i < n; i++) {
                recycler.put(i, new LinkedList<View>());
            }
            final Resources resources = context.getResources();
            maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, resources.getDisplayMetrics());
            // Detached cells go back into the pool that matches their tag's holder type; views
            // with any other tag are not pooled.
            mGalleryFeature.setDetachViewListener(new CoverView.DetachViewListener() {
                @Override
                public void onDetachView(View detachView) {
                    if (detachView == null) {
                        return;
                    }
                    if (detachView.getTag() instanceof ViewHolder) {
                        recycler.get(TYPE_POST).add(detachView);
                    } else if (detachView.getTag() instanceof WebViewHolder) {
                        recycler.get(TYPE_WEB).add(detachView);
                    }
                }
            });
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports TYPE_POST, so getView takes the post branch.
            return TYPE_POST;
        }

        @Override
        public boolean isEmpty() {
            return videos == null || videos.isEmpty();
        }

        // Endless carousel: positions wrap around the video list.
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Wraps any position into the list; with 5 videos, position 500 gives video 0. An
            // empty list would divide by zero, so callers only build this adapter after checking
            // the list is non-empty.
            return videos.get(position % videos.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View pv;
            final int type = getItemViewType(position);
            // Reuses a pooled view of this type when one is waiting; the convertView argument is
            // not consulted.
            pv = recycler.get(type).poll();
            View view = pv;
            if (type == TYPE_POST) {
                final ViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.cell_video_channel_hot_slide_cell, parent, false);
                    // Each cell matches the carousel size: min(450dp, parent width) wide and 0.66
                    // of that high.
                    final float width = Math.min(maxWidthPx, parent.getWidth());
                    view.setLayoutParams(new CoverView.LayoutParams((int) width, (int) (width * 0.66f)));
                    holder = new ViewHolder();
                    holder.imgCover = (ImageView) view.findViewById(R.id.imgCover);
                    holder.tvSubject = (TextView) view.findViewById(R.id.tvSubject);
                    holder.tvViewNum = (TextView) view.findViewById(R.id.tvNumView);
                    holder.tvReplyNum = (TextView) view.findViewById(R.id.tvNumReply);
                    holder.imgPlayIcon = (IconView) view.findViewById(R.id.imgPlayIcon);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The cast requires the carousel's list items to be TThread instances.
                final TThread post = (TThread) getItem(position);
                // Data-saving mode loads the thumbnail cover instead of the full one. The play
                // icon appears only once an image has loaded and is hidden again on failure.
                final String url = SettingManager.getDataSaveMode() ? post.getThumbCoverimage() : post.getFullCoverImage();
                Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().placeholder(R.drawable.empty_video).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.imgPlayIcon.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.imgPlayIcon.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(holder.imgCover);
                // Scaling by 1.1 enlarges the cover by ten percent around its centre within the
                // cell.
                holder.imgCover.setScaleX(1.1f);
                holder.imgCover.setScaleY(1.1f);
                holder.tvSubject.setVisibility(!AppUtil.isValidStr(post.getSubject()) ? View.GONE : View.VISIBLE);
                holder.tvSubject.setText(post.getSubject());
                // Text size is read from settings on each bind, which is why a text-size event
                // rebuilds this adapter.
                holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
                holder.tvViewNum.setText(AppUtil.formatLongNumber(getActivity(), post.getViews()));
                holder.tvReplyNum.setText(AppUtil.formatLongNumber(getActivity(), post.getReplies()));
            } else {
                final WebViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.cell_home_focus_slide_cell_web, parent, false);
                    final float width = Math.min(maxWidthPx, parent.getWidth());
                    view.setLayoutParams(new CoverView.LayoutParams((int) width, (int) (width * 0.66f)));
                    holder = new WebViewHolder();
                    holder.webView = (WebView) view.findViewById(R.id.webView);
                    holder.progressView = view.findViewById(R.id.progressView);
                    view.setTag(holder);

                    holder.webView.setFocusable(false);
                    holder.webView.getSettings().setJavaScriptEnabled(true);
                    holder.webView.getSettings().setDefaultTextEncodingName("utf-8");
                    holder.webView.getSettings().setBuiltInZoomControls(false);
                    holder.webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
                    holder.webView.getSettings().setSupportZoom(true);
                    holder.webView.setVerticalScrollBarEnabled(false);
                    holder.webView.setHorizontalScrollBarEnabled(false);
                    holder.webView.setScrollContainer(false);
                    holder.webView.setClickable(false);


                    holder.webView.setInitialScale(1);
                    holder.webView.getSettings().setUseWideViewPort(true);
                    holder.webView.getSettings().setLoadWithOverviewMode(true);

                    ViewCompat.setLayerType(holder.webView, ViewCompat.LAYER_TYPE_SOFTWARE, null);


                    final View progressView = holder.progressView;
                    holder.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    holder = (WebViewHolder) view.getTag();
                }
                // holder.position remembers which list index the WebView shows and starts at -1,
                // so a reused view reloads its HTML only when the wrapped index changes.
                if (holder.position != position % videos.size()) {
                    final int index = position % videos.size();
                    holder.position = position % videos.size();
                    final TVideoChannelListItem item = (TVideoChannelListItem) getItem(position);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.webView.loadDataWithBaseURL(null, item.getMessage(), "text/html", "utf-8", null);
                }
            }
            return view;
        }

        /**
         * Caches the post cell's child views; the tag's type also tells the detach listener which
         * pool the view returns to.
         */
        public class ViewHolder {
            public TextView tvSubject;
            public ImageView imgCover;
            public IconView imgPlayIcon;
            public TextView tvViewNum;
            public TextView tvReplyNum;
        }

        public class WebViewHolder {
            public WebView webView;
            public int position = -1;
            public View progressView;
        }
    }


    /**
     * Adapter for the latest-video rows, wrapped by HeaderViewAdpater, so its positions are list
     * indices without headers. Each bind sets subject styling, avatar, cover image, badge and an
     * ad slot. Ad containers live in a 20-entry LRU cache whose evicted entries are recycled
     * through NWAdManager.
     */
    public class VideoChannelAdpater extends RecyclerView.Adapter<VideoChannelAdpater.ThreadViewHolder> implements SelectableAdapter {

        /**
         * Held weakly so the adapter does not keep the activity alive; it stays null when built
         * with a non-activity context, and then avatar clicks do nothing.
         */
        private WeakReference<Activity> mActivity;
        private int mMode;
        private int mSelection = -1;


        private final Context mContext;
        protected List<? extends TThread> mThreads;
        /**
         * Remembers, per tid, which random placeholder replaced a failed cover load. Each entry is
         * a one-key map, searched linearly in decoImgCover so that rebinding the same thread shows
         * the same placeholder without a new request.
         */
        ArrayList<HashMap<String, Integer>> asignedTidList = new ArrayList<HashMap<String, Integer>>();
        private float scaleFactor = 1.0f;
        private final int maxWidth, maxHeight;

        private final int NUM_CELL_VIEWS_TO_CACHE = 20;
        /**
         * On eviction or evictAll, each non-null container goes to NWAdManager.recycleAdView;
         * NWAdManager.showAd receives this cache for every row.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);

                    LogStringHelpers.logValue("Home Focus Ad LRU entryRemoved #", key, NWAdManager.TAG);
                }
            }
        };

        public VideoChannelAdpater(Context context, List<? extends TThread> items) {
            mContext = context;
            mThreads = items;
            if ((context instanceof Activity)) {
                mActivity = new WeakReference<Activity>((Activity) context);
            }
            maxWidth = DeviceUtil.getScreenWidthPx(context);
            maxHeight = DeviceUtil.getScreenHeightPx(context);
            setViewMode(1);
            asignedTidList = new ArrayList<HashMap<String, Integer>>();
        }

        public void clearAdViewCache() {

            adViewCache.evictAll();
        }

        @Override
        public int getItemCount() {
            // Needs a non-null list; notifyAdapter only builds this adapter after checking
            // mLatestVideo's list.
            return mThreads.size();
        }

        public class ThreadViewHolder extends RecyclerView.ViewHolder {

            public TextView tvSubject;
            public TextView tvAuthor, tvLastPostTime, tvLastPost;
            public IconView imgPlayIcon;
            public ImageView imgCover;
            public View footer, root;
            public TextView tvViews;
            public TextView tvReplies;
            public View icPhoto, icVideo, icLike, icVote;
            public View loIconMedia;
            public ImageView imgMediaType;
            public ImageView imgAvatar, imgVipIcon;
            public ViewGroup wrapperAdContainer;
            public RelativeLayout rlImgCover;
            public ViewGroup majorContainer;

            public ThreadViewHolder(View itemView) {
                super(itemView);
                tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
                imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
                tvAuthor = (TextView) itemView.findViewById(R.id.tvUsername);
                imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
                root = itemView.findViewById(R.id.root);
                footer = itemView.findViewById(R.id.footer);
                wrapperAdContainer = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);
                rlImgCover = (RelativeLayout) itemView.findViewById(R.id.rlImgCover);
                imgPlayIcon = (IconView) itemView.findViewById(R.id.videoType);
                majorContainer = (ViewGroup) itemView.findViewById(R.id.majorContainer);
                imgVipIcon = (ImageView)itemView.findViewById(R.id.imgVipIcon);
            }
        }

        @Override
        public int getSelection() {
            return mSelection;
        }

        /**
         * Rebinds all rows so that only the root of the selected row is marked selected.
         */
        @Override
        public void setSelection(int position) {
            mSelection = position;
            notifyDataSetChanged();
        }


        public void setViewMode(int mode) {
            mMode = mode;
        }

        /**
         * Every row uses the same latest-video layout, whatever the view type.
         */
        @Override
        public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ThreadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_video_channel_latest_video_normal, parent, false));
        }

        /**
         * Without an avatar, the image is either hidden or set to a default circle bitmap,
         * depending on a feature flag. Otherwise Glide loads a 100×100 bitmap, and setResource
         * wraps it in a circular RoundedBitmapDrawable. The avatar branch makes the view visible
         * again because a recycled holder may have been hidden.
         */
        private void decoAvatar(VideoChannelAdpater.ThreadViewHolder holder, final TThread t ) {

            String avatarThumb = t.getAuthor().getAvatarThumb();
            if (UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarThumb)) {

                if (Feature.UWANTS_SP23_DISMISS_AVATAR_ICON){
                    holder.imgAvatar.setVisibility(View.GONE);

                } else {
                    // If user has no avatars, show default pic instead.
                    holder.imgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(mContext.getApplicationContext(), R.drawable.noavatar_circle, false));
                }

            } else {
                holder.imgAvatar.setVisibility(View.VISIBLE);
                /* Load the avatar with Glide as a circular bitmap. */
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(avatarThumb)
                        .override(100, 100)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.noavatar_circle)
                        .dontAnimate()
                        .into(new BitmapImageViewTarget(holder.imgAvatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource != null && mContext != null && mContext.getResources() != null) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    holder.imgAvatar.setImageDrawable(circularBitmapDrawable);
                                }
                            }
                        });

            }


            /*******************************
             *  Listening to avatar click
             *******************************/
            holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Navigation needs the weakly held activity to still exist.
                    if (mActivity != null && mActivity.get() != null) {

                        TUtil.log("ThreadListBaseAdapter", "imgAvatar onClick via mActivity");


                        NaviManager.viewUserProfile(mActivity.get(), t.getAuthor().getUid(), t.getAuthor().getAvatarThumb(), holder.imgAvatar);

                    }
                }
            });
        }


        /**
         * Clears the previous image, picks the thumbnail or full cover by data-saving mode, and
         * hides the cover area when there is no URL. A thread whose earlier load failed gets its
         * remembered placeholder directly and returns before the play icon and scale are touched.
         */
        private void decoImgCover(VideoChannelAdpater.ThreadViewHolder holder, TThread thread) {
            if (mContext == null) {
                return;
            }

            if (holder.imgCover != null && holder.rlImgCover != null) {

                ImageUtil.recycleImageView(holder.imgCover, false);

                String url = "";
                if (SettingManager.getDataSaveMode()) {
                    url = thread.getThumbCoverimage();
                    scaleFactor = 1.0f;
                } else {
                    url = thread.getFullCoverImage();
                    scaleFactor = 0.7f;
                }

                if (AppUtil.isValidStr(url)) {
                    holder.rlImgCover.setVisibility(View.VISIBLE);
                    holder.imgCover.setVisibility(View.VISIBLE);

                    int picArrID = R.array.emptyImagePlaceHolderList;

                    if (asignedTidList != null) {
                        for (int i = 0; i < asignedTidList.size(); i++) {
                            if (asignedTidList.get(i).containsKey(thread.getTid())) {
                                TypedArray ta = mContext.getResources().obtainTypedArray(picArrID);
                                holder.imgCover.setImageDrawable(ta.getDrawable(asignedTidList.get(i).get(thread.getTid())));
                                ta.recycle();
                                return;
                            }
                        }
                    }

                    // The play icon stays hidden until Glide reports a loaded image.
                    holder.imgPlayIcon.setVisibility(View.GONE);

                    Glide.with(mContext.getApplicationContext()).load(url).centerCrop().override(320, 180).placeholder(R.drawable.empty_video).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.imgPlayIcon.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.imgPlayIcon.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(new ImageViewTarget<Drawable>(holder.imgCover) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            if (mContext == null)
                                return;

                            TUtil.recycleImageView(holder.imgCover);
                            int picArrID = R.array.emptyImagePlaceHolderList;
                            TypedArray ta = mContext.getResources().obtainTypedArray(picArrID);

                            int rndNum = AppUtil.getRndIdx_PlaceHolder(mContext);
                            holder.imgCover.setImageDrawable(ta.getDrawable(rndNum));
                            ta.recycle();
                            HashMap<String, Integer> asignedTid = new HashMap<String, Integer>();
                            asignedTid.put(thread.getTid(), rndNum);
                            asignedTidList.add(asignedTid);
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            TUtil.log("testing imgCover setResource");
                            holder.imgCover.setImageDrawable(resource);
                        }
                    });

                    // scale out the image
                    holder.imgCover.setScaleX(1.10f);
                    holder.imgCover.setScaleY(1.10f);


                } else {
                    holder.rlImgCover.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Builds a TAdParam for this row and lets NWAdManager decide whether and what to show in
         * the row's ad container. Neighbouring thread URLs are only gathered when the manager
         * reports an ad for this position. The covered-views list is the fragment's list plus this
         * row's major container.
         */
        private void showAd(int position, ViewGroup wrapperAdContainer, ThreadViewHolder holder) {

            if (getActivity() == null) {
                return;
            }

            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(wrapperAdContainer);
            adParam.setPageClassName("VIDEO_CHANNEL");
            adParam.setViewMode(getViewMode());
            adParam.setPosition(position);
            adParam.setContentUrl("https://www.forum.example");
            if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(adParam)) {
                adParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
            }

            ArrayList<View> vponCoveredViews = new ArrayList<View>(0);
            if (VideoChannelFragment.this.getVponCoveredViews() != null)  {
                vponCoveredViews.addAll(VideoChannelFragment.this.getVponCoveredViews());
            }
            if (holder != null) {
                vponCoveredViews.add(holder.majorContainer);
            }
            adParam.setVponCoveredViews(vponCoveredViews);

            NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
        }


        /**
         * Typeface and colour are reset first because holders are recycled. A highlight may then
         * switch to bold and to its colour code, which AppUtil splits into red, green and blue.
         */
        @Override
        public void onBindViewHolder(VideoChannelAdpater.ThreadViewHolder holder, int position) {
            final TThread t = mThreads.get(position);
            holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());
            holder.tvSubject.setText(t.getSubject());
            holder.tvSubject.setTextColor(mContext.getResources().getColor(R.color.text_darkGrey));
            holder.tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

            if (t.getHighlight() != null) {
                THighLight highlight = t.getHighlight();


                String weight = TUtil.Null2Str(highlight.getWeight());

                if (weight.equalsIgnoreCase("bold")) {
                    holder.tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                }

                if (TUtil.Null2Str(highlight.getColor_code()).length() > 0) {
                    int[] rgb = AppUtil.getColorFromColorCode(highlight.getColor_code());
                    holder.tvSubject.setTextColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
                }

            }


            // Both decorators and the lines below read t.getAuthor(), so each bound thread needs
            // an author.
            decoAvatar(holder, t);
            decoImgCover(holder, t);
            holder.tvAuthor.setText(t.getAuthor().getUsername());


            /* Set VIP Icon */
            int vipIconId = AppUtil.getUserBadgeDrawableResId(t.getAuthor().getBadge());

            if (vipIconId != -1) {
                holder.imgVipIcon.setImageResource(vipIconId);
                holder.imgVipIcon.setVisibility(View.VISIBLE);
                UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, t.getAuthor().getBadgeUrl(), getContext() );
            } else {
                holder.imgVipIcon.setVisibility(View.GONE);
            }


            if (holder.tvLastPostTime != null) {
                holder.tvLastPostTime.setVisibility(AppUtil.isValidStr(t.getLastpostStr()) ? View.VISIBLE : View.GONE);
                holder.tvLastPostTime.setText(t.getLastpostStr());
            }

            if (holder.tvLastPost != null) {
                holder.tvLastPost.setText(t.getLastpostStr() + " by " + t.getLastposter());
            }


            if (holder.imgMediaType != null) {

                if ("attachment".equals(t.getMediaType())) {
                    holder.imgMediaType.setImageResource(R.drawable.icon_tlist_attachment);

                } else if ("video".equals(t.getMediaType())) {

                    // Video threads keep the current media icon.

                } else if ("image".equals(t.getMediaType())) {
                    holder.imgMediaType.setImageResource(R.drawable.icon_tlist_image);

                } else {
                    holder.imgMediaType.setImageBitmap(null);
                }

            }


            // A special icon value of "1" shows the vote marker, and a rate of "1" shows the like
            // marker.
            if (holder.icVote != null && t.getIcons() != null) {
                holder.icVote.setVisibility("1".equals(t.getIcons().getSpecial()) ? View.VISIBLE : View.GONE);
            }

            if (holder.icLike != null) {
                holder.icLike.setVisibility("1".equals(t.getRate()) ? View.VISIBLE : View.GONE);
            }


            if (holder.loIconMedia != null) {
                boolean isVideo = "video".equals(t.getMediaType());
                boolean isImage = "image".equals(t.getMediaType());

                holder.loIconMedia.setVisibility(isVideo || isImage ? View.VISIBLE : View.GONE);
                holder.icVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                holder.icPhoto.setVisibility(isImage ? View.VISIBLE : View.GONE);


            }

            if (holder.root != null) {

                // On landscape tablets the gallery selection line is shown only for threads with a
                // thumbnail cover. For others it is set INVISIBLE rather than GONE, so the row
                // keeps the same layout.
                if (DeviceUtil.isTablet(mContext) && !DeviceUtil.isPortraitMode(mContext)) {
                    View lineGalleryMode = holder.root.findViewById(R.id.selectLineGalleryMode);

                    if (AppUtil.isValidStr(t.getThumbCoverimage())) {

                        if (lineGalleryMode != null) {

                            lineGalleryMode.setVisibility(View.VISIBLE);

                        }

                    } else {
                        if (lineGalleryMode != null) {

                            lineGalleryMode.setVisibility(View.INVISIBLE);

                        }
                    }
                }


                // Only the row at mSelection is drawn as selected.
                holder.root.setSelected(position == mSelection);
            }

            // The ad slot is evaluated again on every bind for this row's position.
            showAd(position, holder.wrapperAdContainer, holder);

            if (holder.imgAvatar != null) {
                holder.imgAvatar.setOnClickListener(null);
            }

            // True while one of the last ten rows is bound. With 30 threads, binding positions 20
            // to 29 sets it, and binding 19 or lower clears it.
            shouldSetupFbBtn = (mThreads != null && position >= mThreads.size() - 10);
        }


        public List<? extends TThread> getItems() {
            return mThreads;
        }
    }

    /**
     * Adds a 10dp gap below each row in vertical lists, or to its right in horizontal ones; at
     * density 2 that is 20px.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {

        public HomeDividerItemDecoration(Context context, int orientation, Drawable drawble) {
            super(context, orientation, drawble);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

            if (getActivity() != null) {
                // A 10dp gap below each row in vertical lists, or to the
                // right in horizontal lists.
                if (mOrientation == VERTICAL_LIST) {
                    outRect.set(0, 0, 0, TUtil.convertDipToPx(getActivity(), 10));
                } else {
                    outRect.set(0, 0, TUtil.convertDipToPx(getActivity(), 10), 0);
                }
            }

            // Item positions 0 and 1 get no gap; the zero rect overrides the one set just above.
            if (itemPosition <= 1) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    public static VideoChannelFragment newInstance() {
        return new VideoChannelFragment();
    }

    /**
     * Marks the content as not built, so the next updateFragmentView builds this new view once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setIsContentViewInitialized(false);
        return inflater.inflate(R.layout.fragment_video_channel, container, false);
    }

    /**
     * Binds views and listeners once per view. If hot and latest data survived from saved state it
     * is shown at once; otherwise the progress view appears and a fetch starts.
     */
    private void updateContentViews() {

        if (getActivity() == null || getView() == null) {
            return;
        }

        mProgressView = getView().findViewById(R.id.progressView);
        rvVideoChannel = (PagingRecyclerView) getView().findViewById(R.id.lvHomeFocus);
        rvVideoChannel.setHasFixedSize(true);
        rvVideoChannel.setLongClickable(true);

        mLayoutManager = new LinearLayoutManager(getActivity());

        rvVideoChannel.setLayoutManager(mLayoutManager);

        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // A pull clears isDataLoaded and the saved scroll position, so the fetch runs and the new
        // list starts at the top.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isDataLoaded = false;
                mLiveTopicsLastPos = -1;
                fireGetVideoChannel();
            }
        });

        updateRecyclerListener();

        if (mHotVideo != null && mLatestVideo != null && mHotVideo.getList() != null && mLatestVideo.getList() != null) {
            isDataLoaded = true;
            notifyAdapter();
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            isDataLoaded = false;
            fireGetVideoChannel();
        }

        AppUtil.fixNestedScrolling(rvVideoChannel, mSwipeLayout, mAppbar);

        rvVideoChannel.enablePaging(true);
        rvVideoChannel.setPagingListener(new PagingListener() {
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
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (getView() != null && rvVideoChannel != null) {
                            rvVideoChannel.completeLoadingPage();
                        }
                    }
                }.execute();
            }
        });
        rvVideoChannel.addOnScrollListener(mStickyLiveSectionOnScrollListener);

        setupOverlayBubble();

    }

    private void setupFBLike() {
       getActivity();

    }

    /**
     * The go-to-top bubble scroll listener is only added when its feature flag is on.
     */
    private void setupOverlayBubble() {

        if (Feature.ENABLE_LOG_HOME_GO_TO_TOP) {

            if (getView() == null || rvVideoChannel == null)
                return;

            rvVideoChannel.addOnScrollListener(createOverlayBubbleOnScrollListener());
        }

    }

    /**
     * On every scroll, hides the sticky latest header while the top child is the carousel, the
     * view-mode view or the first divider, and shows it otherwise. Moves of 4px or less in either
     * direction stop there, and larger ones call setupFBLike when shouldSetupFbBtn is set.
     */
    private final RecyclerView.OnScrollListener mStickyLiveSectionOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            View childUnderTop = mLayoutManager.getChildAt(0);
            String str = childUnderTop.toString();
            mStickyLatestSection.setVisibility((childUnderTop == mFocusSlide ||
                    childUnderTop == mViewModeSettingView ||
                    childUnderTop == mFirstDivView)
                    ? View.GONE : View.VISIBLE);


            if (dy > -5 && dy < 5) {
                // not enough difference in scroll
                return;
            }



            if(shouldSetupFbBtn){
                setupFBLike();
            }

        }
    };

    /**
     * Rebuilds the list from mLatestVideo with a new layout manager, a new adapter in view mode 1
     * and a fresh divider. Header views need the fragment width, so while the view is unmeasured,
     * wrapping waits for the first global layout with a positive width. That listener then removes
     * itself.
     */
    private void notifyAdapter() {
        if (getActivity() == null || rvVideoChannel == null || mLatestVideo == null || mLatestVideo.getList() == null) {
            return;
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvVideoChannel.setLayoutManager(mLayoutManager);
        mLayoutAdapter = new VideoChannelAdpater(getActivity(), mLatestVideo.getList());
        mViewMode = 1;
        mLayoutAdapter.setViewMode(mViewMode);
        setDividerByViewMode();

        if (getView() != null) {

            if (getView().getWidth() == 0) {
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        if (getView() == null || getView().getWidth() <= 0) {
                            return;
                        }

                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        wrapHeaderAdapter(mLayoutAdapter);
                    }
                });
            } else {
                wrapHeaderAdapter(mLayoutAdapter);
            }

        }

    }

    @Override
    public int getLastVisibleListContentPos() {

        int res = -1;

        res = AppUtil.getActualContentPosForThreadList(rvVideoChannel);

        return res;

    }


    /**
     * Removes the previous divider before adding a new one; mode 0 uses the thread-list drawable,
     * and any other mode the gallery drawable.
     */
    private void setDividerByViewMode() {
        if (getActivity() == null || rvVideoChannel == null) {
            return;
        }

        if (mDivider != null) {
            rvVideoChannel.removeItemDecoration(mDivider);
        }

        if (getViewMode() == 0) {
            mDivider = new HomeDividerItemDecoration(getActivity(), RecyclerView.VERTICAL, getResources().getDrawable(R.drawable.divider_thread_list));
        } else {
            mDivider = new HomeDividerItemDecoration(getActivity(), RecyclerView.VERTICAL, getResources().getDrawable(R.drawable.divider_thread_list_gallery));
        }

        rvVideoChannel.addItemDecoration(mDivider);
    }


    /**
     * The click mode comes from an A/B test. Clicks are ignored until the header adapter exists,
     * then passed with their raw adapter position to handleThreadItemClick.
     */
    private void updateRecyclerListener() {


        if (getActivity() == null || rvVideoChannel == null) {
            return;
        }


        int mode = ABTest_Discuss.expt11_getClickMode(getActivity());
        NWRecyclerClickSupport.addTo(rvVideoChannel)
                .setClickMode(mode)
                .setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onClick(ViewGroup parent, View view, int position) {

                        if (getActivity() == null || getView() == null || mHeaderViewAdpater == null) {
                            return;
                        }
                        handleThreadItemClick(position);

                    }

                    @Override
                    public void onLongClick(ViewGroup parent, View view, int position) {

                    }


                });

    }

    /**
     * Jumps to position 1 and, 100ms later, smooth-scrolls to 0, so the animation covers one row
     * rather than the whole list. The delayed step re-checks the fields because the view may be
     * destroyed in between.
     */
    @Override
    public void scrollToTop() {

        if (rvVideoChannel == null || mHeaderViewAdpater == null || mLayoutManager==null) {
            return;
        }

        mLayoutManager.scrollToPositionWithOffset(1, 0);
        rvVideoChannel.postDelayed(() -> {
            if (rvVideoChannel != null && mLayoutManager != null) {
                mLayoutManager.smoothScrollToPosition(rvVideoChannel, null, 0);
            }
        }, 100);

        if (getActivity() != null) {
            GAHelper.log_click_on_home_tab_go_to_top(getActivity(), "videochannel", HomeTabManager.getInstance(getActivity()).getTabIndexByType("videochannel"));
        }

    }

    /**
     * State goes into a separate bundle stored through saveBundleViewModel rather than into the
     * framework bundle. restoreStates reads it back from the view model in onViewCreated, using
     * the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle oriBundle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_HOT_VIDEO", mHotVideo);
        bundle.putSerializable("KEY_LATEST_VIDEO", mLatestVideo);
        bundle.putString("page_title", mPageTitle);
        bundle.putInt("list_selection", mListSelection);
        // Saves the raw carousel position, which can lie far beyond the list size; addCoverView
        // applies it as is.
        bundle.putInt("focus_slide_selection", mGalleryFeature != null ? mGalleryFeature.getSelectedItemPosition() : -1);
        bundle.putInt("live_list_last_pos", mLiveTopicsLastPos);
        bundle.putBoolean("isAtFront", isAtFront());
        bundle.putBoolean("SAVED_SHOULD_FACEBOOK_SETUP", shouldSetupFbBtn);

        super.onSaveInstanceState(oriBundle);
        saveBundleViewModel(bundle);
    }


    /**
     * Each key is applied only when present, so missing entries leave the field defaults. Restored
     * mHotVideo and mLatestVideo let updateContentViews skip the network fetch.
     */
    private void restoreStates(Bundle bundle) {

        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("KEY_HOT_VIDEO")) {
            mHotVideo = (TVideoChannel) bundle.getSerializable("KEY_HOT_VIDEO");
        }
        if (bundle.containsKey("KEY_LATEST_VIDEO")) {
            mLatestVideo = (TVideoChannel) bundle.getSerializable("KEY_LATEST_VIDEO");
        }
        if (bundle.containsKey("page_title")) {
            mPageTitle = bundle.getString("page_title");
        }
        if (bundle.containsKey("list_selection")) {
            mListSelection = bundle.getInt("list_selection", -1);
        }
        if (bundle.containsKey("focus_slide_selection")) {
            mFocusSlideSelection = bundle.getInt("focus_slide_selection", -1);
        }

        if (bundle.containsKey("isAtFront")) {
            setIsAtFront(bundle.getBoolean("isAtFront"));
        }

        if (bundle.containsKey("live_list_last_pos")) {
            mLiveTopicsLastPos = bundle.getInt("live_list_last_pos");
        }

        if (bundle.containsKey("SAVED_SHOULD_FACEBOOK_SETUP")) {
            shouldSetupFbBtn = bundle.getBoolean("SAVED_SHOULD_FACEBOOK_SETUP");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundleViewModel(this);
        // The restored fields are read later by updateContentViews and wrapHeaderAdapter.
        restoreStates(getSavedBundleFromViewModel());

        if (getActivity() != null) {
            mFocusSlidePauseMilli = ConfigCheckManager.getFocusPauseMilli();
        }
    }

    /**
     * Records the first visible position so that wrapHeaderAdapter can scroll back to it when the
     * list is rebuilt.
     */
    @Override
    public void onPause() {
        if (rvVideoChannel != null) {
            int firstVisiblePos = RecyclerViewPositionHelper.createHelper(rvVideoChannel).findFirstVisibleItemPosition();
            LogStringHelpers.logInt("last read pos: ", firstVisiblePos, "VideoChannelFragment");
            mLiveTopicsLastPos = firstVisiblePos;
        }
        super.onPause();
    }

    /**
     * Stops the carousel's pending auto-advance and clears the ad cache and adapter references. It
     * detaches decoration, listeners and adapter before the view goes away. rvVideoChannel is
     * nulled so late callbacks find no list.
     */
    @Override
    public void onDestroyView() {

        if (mGalleryFeature != null) {
            mGalleryFeature.removeCallbacks(mGalleryAutoRun);
            mGalleryFeature.setAdapter(null);
        }

        if (mLayoutAdapter != null){
            mLayoutAdapter.clearAdViewCache();
        }
        mLayoutAdapter = null;
        mHeaderViewAdpater = null;

        if (rvVideoChannel != null) {

            if (mDivider != null) {
                rvVideoChannel.removeItemDecoration(mDivider);
                mDivider = null;
            }

            ItemClickSupport.removeFrom(rvVideoChannel);

            rvVideoChannel.clearOnScrollListeners();
            rvVideoChannel.setAdapter(null);
            rvVideoChannel = null;
        }

        super.onDestroyView();
    }

    /**
     * Forwards every result to the Facebook callback manager. For OK results carrying a
     * RESULT_ARGS bundle, it calls setupFBLike and logs the like fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            TUtil.log(TAG, "onActivityResult RESULT_OK ");

            if (data != null && data.getExtras() != null) {
                TUtil.log(TAG, "onActivityResult data != null ");
            }else{
                return;
            }


            TUtil.log(TAG, "onActivityResult facebook action ");
            Bundle extras = data.getExtras();
            Bundle bundle = extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS");

            if (bundle != null ) {

                TUtil.log(TAG, "onActivityResult setupFBLike");
                setupFBLike();

                TUtil.log(TAG, "onActivityResult bundle != null ");
                boolean isliked = bundle.getBoolean("object_is_liked");
                int didComplete = bundle.getInt("didComplete");
                int likeCount = bundle.getInt("like_count");
                String likeCountStr = bundle.getString("like_count_string");
                String socialSentance = bundle.getString("social_sentence");
                String completionSesture = bundle.getString("completionGesture");

                TUtil.log(TAG, "onActivityResult isliked " + isliked);
                TUtil.log(TAG, "onActivityResult didComplete " + didComplete);
                TUtil.log(TAG, "onActivityResult likecount " + likeCount);
                TUtil.log(TAG, "onActivityResult likeCountStr " + likeCountStr);
                TUtil.log(TAG, "onActivityResult socialSentance " + socialSentance);
                TUtil.log(TAG, "onActivityResult completionGesture " + completionSesture);
            }

        }
    }

    /**
     * On a thread-subject text-size change, rebinds the list and recreates the carousel adapter so
     * cells pick up the new size. Without a pending restored selection the carousel returns to
     * size × 100, which is the first video.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (getActivity() == null) {
            return;
        }
        if (msg != null) {
            if (msg.getTextSizeType() == TextSizeType.ThreadSubject) {
                if (mHeaderViewAdpater != null) {
                    mHeaderViewAdpater.notifyDataSetChanged();
                }

                if (mGalleryFeature != null &&
                        mHotVideo != null
                        && mHotVideo.getList() != null
                        && mHotVideo.getList().size() > 0) {

                    /* Set Gallery Data */
                    mGalleryFeature.setAdapter(new HotVideoAdapter(getActivity(), mHotVideo.getList()));
                    mGalleryFeature.post(new Runnable() {
                        @Override
                        public void run() {
                            mGalleryFeature.setSelection(mFocusSlideSelection >= 0 ? mFocusSlideSelection : (mHotVideo.getList().size() * 100));
                            mFocusSlideSelection = -1;
                        }
                    });
                }


            }
        }
    }

    /**
     * A reconnect triggers a fetch; the guards in fireGetVideoChannel turn it into a no-op once
     * data is loaded or a request is running.
     */
    public void onEventMainThread(EventBusMsg.NetworkStateMsg msg) {
        if (msg == null) {
            return;
        }
        if (msg.isConnected) {
            fireGetVideoChannel();
        }
    }


    /**
     * Registers on the text-size bus once; the isRegistered check stops repeated onStart calls
     * from registering twice, and onDestroy unregisters.
     */
    @Override
    public void onStart() {
        super.onStart();

        /* EventBus register */
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        /* EventBus deRegister */
        SettingManager.getTextSizeChangedEventBus().unregister(this);

    }

    /**
     * Appends the sticky header and the progress view to the list prepared by the superclass call;
     * showAd copies this list for every row.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();

        mVponCoveredViews.add(mStickyLatestSection);
        mVponCoveredViews.add(mProgressView);

        return mVponCoveredViews;

    }

    /**
     * Builds the content only on the first call after onCreateView; later calls only log.
     */
    @Override
    public void updateFragmentView() {
        String logTag = TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + "): isContentViewInitialized: " + isContentViewInitialized();
        TUtil.log(TAG, logTag);
        if (!isContentViewInitialized()) {
            logTag = TAG + "::updateFragmentView(" + getCurrentViewPagerPage() + ") start loading views...";
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    @Override
    public String getTabType() {
        return "videochannel";
    }

    /**
     * Returns this for chaining; it has to be called before the content is built to reach
     * fixNestedScrolling.
     */
    public VideoChannelFragment setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }

    /**
     * Order matters: the carousel header goes first, then the divider and the latest header, all
     * before the adapter is attached. A saved scroll position above 0 and a saved selection are
     * reapplied afterwards. Headers come before list rows, so with three headers the first latest
     * video sits at adapter position 3.
     */
    private void wrapHeaderAdapter(VideoChannelAdpater adapter) {
        HeaderViewAdpater headerViewAdpater = new HeaderViewAdpater(adapter);
        this.mHeaderViewAdpater = headerViewAdpater;
        this.addCoverView(headerViewAdpater);
        this.addLiveSectionView(headerViewAdpater);
        this.rvVideoChannel.setAdapter(headerViewAdpater);
        if (this.mLiveTopicsLastPos > 0) {
            this.mLayoutManager.scrollToPositionWithOffset(this.mLiveTopicsLastPos, 0);
        }

        if (this.mListSelection >= 0) {
            headerViewAdpater.setSelection(this.mListSelection);
        }

    }
}
