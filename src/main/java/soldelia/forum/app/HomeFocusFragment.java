/*
 * Runs the home hot-topic tab as a paging RecyclerView: page 0 comes from a home-topics request
 * (focus carousel items, banner URLs, a festival block and live threads ordered by
 * TuneHomeHotliveManager), and later pages come from per-group hot-topic requests that are
 * appended as sectioned lists. reload() resets paging and session state and calls loadNextPage(),
 * which uses fireGetHomeTopics for page 0 and fireGetHomeGidHotTopics after that. Each request
 * captures mReloadCount, so a response that arrives after a newer reload is dropped. notifyAdapter
 * builds a ThreadAdapter over mLiveTopics and, once the view has a width, wraps it in a
 * HeaderViewAdpater with the cover header and a loading footer. EventBus messages refresh the list
 * or update follow, bookmark and personalization flags in place, and list data plus paging state
 * survive recreation through a bundle view model.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAd;
import soldelia.forum.ads.NWAdListener;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.NWAd_WebAd;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TFestival;
import soldelia.forum.dto.TFocusTopic;
import soldelia.forum.dto.TForumGroup;
import soldelia.forum.dto.THomeGidHotTopics;
import soldelia.forum.dto.THomeGidHotTopicsWrapper;
import soldelia.forum.dto.THomeTopicsWrapper;
import soldelia.forum.dto.TLiveTopic;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.tune_home_hotlive.ScoreReport;
import soldelia.forum.tune_home_hotlive.TuneHomeHotliveManager;
import soldelia.forum.ui.AspectRatioImageView;
import soldelia.forum.ui.CoverView;
import soldelia.forum.ui.CoverViewVertical;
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
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.HomeLivePersonalizeManager;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.post.PostWebViewUtil;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.AuthenticationFun;

/**
 * Fields such as mPagingRecyclerView, mABTestSessionCode and mVponCoveredViews are not declared in
 * this class, so they are inherited. This class assigns or reads them as part of the base
 * fragment's list handling.
 */
public class HomeFocusFragment extends HomeListBaseFragment {

    private final static String TAG = "HomeFocusFragment";

    /**
     * Action tag put into the LoginDoneMsg that showPersonalizeMenuDialog attaches to its login
     * intent. The LoginDoneMsg handler ignores any message without this tag, so a login started
     * from another screen does not reload this tab.
     */
    public static final String ACTION_TAG_PESONALIZE_THREAD = "home_live_personalize_thread";

    private View btnRety;
    private View loRetry;
    private PagingRecyclerView lvHomeFocus;
    private AppBarLayout mAppbar;
    private ThreadFragment.DividerItemDecoration mDivider;
    private TFestival mFestivals;
    private View mFocusSlide;
    private ArrayList<TFocusTopic> mFocusTopics;
    private CoverView mGalleryFeature;
    private CoverViewVertical mGalleryFeatureVertical;
    private HeaderViewAdpater mHeaderViewAdpater;
    private ThreadAdapter mLayoutAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<TLiveTopic> mLiveTopics;
    private View mLoadingFooterView;
    private String mPageTitle;
    private View mProgressView;
    private String mPromotionUrl;
    private View mStickyLiveSection;
    private SwipeRefreshLayout mSwipeLayout;
    private View mViewModeSettingView;
    private String mZhwBanner;
    /**
     * View mode 1 is the default and resetViewMode restores it before every rebuild. Mode 0
     * selects the thin divider_thread_list drawable in getDividerView and setDividerByViewMode,
     * and the value is also passed to ads through TAdParam.
     */
    private int mViewMode = 1;

    /**
     * Index of the next page to request. At 0, loadNextPage fetches the home topics, and every
     * successful load adds one. Any value above 0 selects the per-group request, and that value is
     * sent as the page string in fireGetHomeGidHotTopics.
     */
    protected int mPageNum = 0;
    /**
     * Set only by endOfListPaging, and saved and restored with the other state. notifyAdapter and
     * wrapHeaderAdapter read it to keep paging off and the footer hidden after a rebuild.
     */
    protected boolean mIsEndOfList = false;
    /**
     * Maps a section id to the hot-topic block that produced it. populateSectionedListItems uses
     * the current map size as the next id, so ids run 0, 1, 2 in insertion order. reload clears
     * the map, which makes the first-page live list section 0 again.
     */
    protected HashMap<Integer, THomeGidHotTopics> mHomeSectionListMap = new LinkedHashMap<>();
    /**
     * Tids already reported to TuneHomeHotliveManager.recordSeen since the last reload. Because of
     * this set, each thread is reported once per session no matter how often its row is rebound.
     */
    protected HashSet<String> mSessionSeenByTid = new HashSet<>();
    /**
     * Tids already reported through recordClick since the last reload. reload clears it together
     * with the seen set.
     */
    protected HashSet<String> mSessionClickByTid = new HashSet<>();

    public static HomeFocusFragment newInstance() {
        HomeFocusFragment f = new HomeFocusFragment();
        return f;
    }

    public HomeFocusFragment() {
    }

    /**
     * Runs the one-time view setup the first time the tab is shown after onCreateView.
     * onCreateView clears the flag, so a recreated view is set up again.
     */
    @Override
    public void updateFragmentView() {
        TUtil.log(TAG, TAG+"::updateFragmentView("+getCurrentViewPagerPage()+")"+": isContentViewInitialized: " + isContentViewInitialized());
        // The flag is set before updateContentViews runs because fireGetHomeTopics and
        // fireGetHomeGidHotTopics refuse to start until isContentViewInitialized() is true.
        if (!isContentViewInitialized()) {
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    /**
     * Looks up the views, attaches the refresh, paging, click and scroll listeners, and then
     * either binds restored data or starts the first load. Both getActivity() and getView() must
     * be non-null, otherwise nothing is set up.
     */
    private void updateContentViews() {
        if (getActivity() != null && getView() != null) {
            loRetry = getView().findViewById(R.id.loRetry);
            btnRety = getView().findViewById(R.id.btnRetry);

            if (loRetry != null) {
                loRetry.setVisibility(View.GONE);
            }
            if (btnRety != null) {
                btnRety.setOnClickListener(v -> retryRefresh(v));
            }

            mProgressView = getView().findViewById(R.id.progressView);
            mStickyLiveSection = getView().findViewById(R.id.stickyLiveSection);
            lvHomeFocus = (PagingRecyclerView) getView().findViewById(R.id.lvHomeFocus);
            // The base class keeps its own reference to the same list. onDestroyView clears both
            // references.
            mPagingRecyclerView = lvHomeFocus;
            lvHomeFocus.setHasFixedSize(true);
            lvHomeFocus.setLongClickable(true);
            // This manager is temporary, because notifyAdapter installs a fresh
            // LinearLayoutManager every time it rebuilds the adapter.
            mLayoutManager = new LinearLayoutManager(getActivity()); // get the list view layout Manager
            lvHomeFocus.setLayoutManager(mLayoutManager);
            setupOverlayBubble();

            mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    reload();
                }
            });

            updateRecyclerListener();
            lvHomeFocus.enablePaging(true);
            lvHomeFocus.setPagingListener(new PagingListener() {
                @Override public void onLoadNextPage() {
                    loadNextPage();
                }
            });

            // Both lists are non-null only after restoreStates brought back a previous session,
            // and in that case the adapter is rebuilt right away with no request. Otherwise the
            // progress view is shown and reload runs after 3000 ms, and that delayed reload sends
            // the first request.
            if (mFocusTopics != null && mLiveTopics != null) {
                isHottopicDataLoaded = true;
                notifyAdapter();
            } else {
                mProgressView.setVisibility(View.VISIBLE);
                lvHomeFocus.postDelayed(this::reloadFromRetry, 3000);
            }

            // nested scrolling
            AppUtil.fixNestedScrolling(lvHomeFocus, mSwipeLayout, mAppbar);

            // Added after the optional overlay-bubble listener, so both see each scroll.
            // onDestroyView removes them with clearOnScrollListeners.
            lvHomeFocus.addOnScrollListener(mStickyLiveSectionOnScrollListener);
            RecyclerViewOnFlingHelper.createHelper(lvHomeFocus);
        }
    }

    /**
     * The go-to-top overlay listener is added only when the feature flag is on and the view
     * exists.
     */
    private void setupOverlayBubble() {
        if (Feature.ENABLE_LOG_HOME_GO_TO_TOP && getView() != null) {
            if (lvHomeFocus != null) {
                lvHomeFocus.addOnScrollListener(createOverlayBubbleOnScrollListener());
            }
        }
    }

    private final RecyclerView.OnScrollListener mStickyLiveSectionOnScrollListener = new RecyclerView.OnScrollListener() {
        // Header height read once when the fragment is constructed, through the application
        // context. handleStickySectionView uses it as the distance at which the next section
        // header starts pushing the sticky one up.
        final int cellSectionHeight = BaseApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.home_cell_section_height);
        // Every scroll frame updates the sticky section. Scrolls of 5 px or more in either
        // direction may also trigger setupFBLike while shouldSetupFbBtn is set. The frame also
        // records the deepest content position reached, for getMaxVisibleListContentPos.
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            handleStickySectionView(recyclerView, cellSectionHeight);

            if ((dy <= -5 || dy >= 5) && shouldSetupFbBtn) setupFBLike();

            int position = AppUtil.getActualContentPosForThreadList(recyclerView);
            if (position > getMaxVisibleListContentPos()) {
                maxVisibleListContentPos = position;
            }
        }
    };

    /**
     * Rebinds the sticky header only when the group object differs from the one in its tag. The
     * comparison is by reference, so scrolling inside one section does not reload the icon on
     * every frame. Switching groups also resets the push-up translation to 0.
     */
    private void updateStickySectionView(TLiveTopic topic) {
        if (mStickyLiveSection != null && mStickyLiveSection.getContext() != null && topic != null && topic.getSectionGroup() != null) {
            Context ctx = mStickyLiveSection.getContext();
            TForumGroup group = topic.getSectionGroup();
            if (group != mStickyLiveSection.getTag()) {
                String debugInfo = "updateStickySectionView() update section for gid[" + group.getGid() + "]-[" + group.getName() + "]";
                TUtil.log(TAG, debugInfo);
                mStickyLiveSection.setTag(group);

                IconView imgSection = (IconView) mStickyLiveSection.findViewById(R.id.imgSection);
                if (imgSection != null) {
                    AppUtil.getSectionIconByGidWithUrl(ctx, imgSection, group.getGid(), group.getIcon());
                }
                TextView tvSection = (TextView) mStickyLiveSection.findViewById(R.id.tvSection);
                if (tvSection != null) {
                    tvSection.setText(topic.getSectionGroup().getName());
                }
                mStickyLiveSection.setTranslationY(0.f);
            }
        }
    }

    /**
     * Hides the sticky header while the cover header or view-mode row is the first child;
     * otherwise it shows the group stored on the first row's loSection tag. When a second child
     * has a visible section header closer to the top than the header height, the sticky header is
     * shifted up by the difference. For example, with a height of 40 and a second-child top of 25,
     * the shift is 25 - 40 = -15. This lets the incoming header push the old one out.
     */
    private void handleStickySectionView(RecyclerView recyclerView, int cellSectionHeight) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View _firstV = layoutManager.getChildAt(0);
            if (_firstV == mFocusSlide || _firstV == mViewModeSettingView) {
                mStickyLiveSection.setVisibility(View.GONE);
            } else {
                mStickyLiveSection.setVisibility(View.VISIBLE);
                View viewSection = _firstV.findViewById(R.id.loSection);
                if (viewSection != null && viewSection.getTag() != null && (viewSection.getTag() instanceof TLiveTopic)) {
                    TLiveTopic topic = (TLiveTopic) viewSection.getTag();
                    updateStickySectionView(topic);
                }
            }

            // With one child there is no next header to push against, and a hidden sticky header
            // needs no translation.
            if (layoutManager.getChildCount() > 1) {
                if (mStickyLiveSection.getVisibility() != View.VISIBLE) {
                    return;
                }
                View _secondV = layoutManager.getChildAt(1);
                if (_secondV != null) {
                    View viewSection = _secondV.findViewById(R.id.loSection);
                    if (viewSection != null && viewSection.getVisibility() == View.VISIBLE) {
                        int shift = cellSectionHeight;
                        if (_secondV.getTop() < shift) {
                            int newTop = Math.min(0, _secondV.getTop() - shift);
                            mStickyLiveSection.setTranslationY(newTop);
                        } else {
                            mStickyLiveSection.setTranslationY(0.f);
                        }
                    }
                }
            }
        }
    }


    /**
     * Click mode comes from an A/B test setting. Both handlers return early when the fragment is
     * detached or no header adapter exists yet. The position they receive is treated as a position
     * in the header-wrapped adapter.
     */
    private void updateRecyclerListener() {
        if (getActivity() != null && lvHomeFocus != null) {
            final int clickMode = ABTest_Discuss.expt11_getClickMode(getActivity());
            NWRecyclerClickSupport.addTo(lvHomeFocus)
                    .setClickMode(clickMode)
                    .setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
                        @Override public void onClick(ViewGroup recyclerView, View v, int position) {
                            if (getActivity() == null || getView() == null) {
                                return;
                            }
                            if (mHeaderViewAdpater == null) return;

                            handleThreadItemClick(position);
                        }

                        @Override
                        public void onLongClick(ViewGroup recyclerView, View view, int position) {
                            if (getActivity() == null || getView() == null) return;
                            if (mHeaderViewAdpater == null) return;

                            handleThreadItemLongClick(position);
                        }
                    });
        }
    }

    /**
     * Builds a divider strip that matches the current view mode: 3 px of divider_thread_list in
     * mode 0, and the home_cell_divider dimension with the gallery drawable otherwise.
     * handleFestivalThreadIfHave puts it at the top of the festival block.
     */
    private View getDividerView() {
        View div = new View(getActivity());
        int dividerId = R.drawable.divider_thread_list_gallery;

        int divHeight;
        if (getViewMode() == 0) {
            dividerId = R.drawable.divider_thread_list;
            divHeight = 3;
        } else {
            divHeight = getResources().getDimensionPixelSize(R.dimen.home_cell_divider);
        }
        div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divHeight));
        div.setBackground(getResources().getDrawable(dividerId));

        return div;
    }

    private void setupFBLike() {
    }

    /**
     * Debounce window in milliseconds for carousel clicks. A second tap within 3 s of the last
     * accepted one is ignored, so one thread is not opened twice.
     */
    private final int THRESHOLD_DISABLE_TOUCH_AFTER_CLICK = 3000;
    /**
     * The last-click time is kept inside this listener instance, so the debounce applies only to
     * carousel taps. FocusAdapter reports Integer.MAX_VALUE items and wraps them, so the raw
     * position is reduced modulo the real count. For example, with 5 topics, position 502 becomes
     * 2.
     */
    private final AdapterView.OnItemClickListener mFocusSlideOnItemClickListener = new AdapterView.OnItemClickListener() {
        private long lastClickFocusSlide = 0;
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null || parent == null) return;
            long now = System.currentTimeMillis();
            if (now - lastClickFocusSlide < THRESHOLD_DISABLE_TOUCH_AFTER_CLICK) return;
            lastClickFocusSlide = now;
            FocusAdapter adapter = (FocusAdapter) parent.getAdapter();
            position = position % adapter.getDataListCount();
            handleClicksOnCoverView(position, mFocusTopics, "mFocusSlideOnItemClickListener");
        }
    };

    /**
     * Opens the action URL of the tapped focus topic, but only when the position is inside dataSet
     * and the topic has a valid action. The A/B session code and tr_ref go into the navigation
     * bundle. The thread bank is filled first so the opened screen can page through the focus
     * threads. Tab-link events and general logs are sent only for topics that carry a tid.
     */
    private void handleClicksOnCoverView(int position, List<TFocusTopic> dataSet, String from) {
        if (getActivity()!=null && dataSet!=null && position>=0 && position < dataSet.size()) {
            TFocusTopic topic = dataSet.get(position);
            if (AppUtil.isValidStr(topic.getAction())) {
                String url = topic.getAction();
                TUtil.log(TAG, "handleClicksOnCoverView position #" + position + " [from: " + from + "] url:>" + url);

                Bundle bundle = new Bundle();
                if (mABTestSessionCode != null) {
                    bundle.putString("BUNDLE_KEY_AB_SESSION_CODE", mABTestSessionCode);
                }
                bundle.putString("BUNDLE_KEY_AB_TR_REF", generalLog_getTrRef(getTabType()));

                // Filter out invalid threads
                ArrayList<TFocusTopic> threadBank = new ArrayList<>(dataSet);
                for (Iterator<TFocusTopic> iterator = threadBank.iterator(); iterator.hasNext(); ) {
                    TFocusTopic _topic = iterator.next();
                    if (!AppUtil.isValidStr(_topic.getTid())) iterator.remove();
                }
                updateThreadsBank(threadBank);
                NaviManager.startActivity(getActivity(), topic.getAction(), bundle);

                String gid = topic.getGid();
                String gidName = ForumsManager.getGidLongName(gid);

                String fid = topic.getFid();
                String fidName = ForumsManager.getFidName(fid);

                GAHelper.setGa_from(getString(R.string.xd_ga_focus));
                GAHelper.log_click_on_focus_item_event(getActivity(),position==1000,gid,gidName, fid, fidName, topic.getTid(), topic.getOriginalTidName());

                if (AppUtil.isValidStr(topic.getTid())) {
                    EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), topic));

                    //GeneralLog
                    generalLog_ViewThread(AB_GeneralLog.VALUE_TR_REF_FOCUS, topic, position);
                }
            }
        } else {
            TUtil.logError(TAG, "handleClicksOnCoverView invalid list data or position, ignore action!");
        }
    }

    /**
     * Records the time of the latest touch so mGalleryAutoRun skips advancing until a full pause
     * has passed since then. Returning false leaves the event unconsumed, so CoverView still
     * handles the drag.
     */
    private boolean recordFocusSlideTouch(View v, MotionEvent ev) {
        mFocusSlideLastScrollTime = Calendar.getInstance().getTimeInMillis();
        return false;
    }

    /**
     * Feature switch between the vertical cover list and the horizontal carousel. It returns false
     * without an activity.
     */
    private boolean isHomeFocusInVertical() {
        if (getActivity()==null) return false;
        return FeatureManager.shouldFeatureOn(getActivity(), "focus_threads_vertical");
    }

    /**
     * Adds one cover header: vertical or carousel. Its root is kept in mFocusSlide because the
     * sticky header logic hides itself while this view is first on screen, and because both
     * banners are placed inside its wrapperAdSpaceHome. Which banner is shown depends on the
     * app-flavour checks.
     */
    private void addCoverView(HeaderViewAdpater adapter) {
        if (getActivity() == null || adapter == null) return;

        View coverView;
        if (isHomeFocusInVertical()) {
            coverView = createCoverViewVertical();
        } else {
            coverView = createCoverViewCarousel();
        }
        mFocusSlide = coverView;
        if (coverView != null) {
            adapter.addHeaderView(coverView);
        }
        if (AppUtil.isUwantsApp()) {
            showPromotionBanner();
        }
        if (AppUtil.isDiscussApp()) {
            showZhwBanner();
        }
    }

    /**
     * The layout is inflated even without focus topics, so the header slot always exists. The
     * returned view is simply left unbound in that case.
     */
    private View createCoverViewCarousel() {
        TUtil.log(TAG, "createCoverViewCarousel");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View cellHomeFocusSlide = inflater.inflate(R.layout.cell_home_focus_slide, lvHomeFocus, false);
        if (cellHomeFocusSlide!=null && mFocusTopics != null && mFocusTopics.size() > 0) {
            mGalleryFeature = (CoverView) cellHomeFocusSlide.findViewById(R.id.coverView);

            if (mGalleryFeature != null) {
                // 450 dp converted to pixels. When the fragment's width is larger than this,
                // CoverView's effect is turned on. notifyAdapter waits for a non-zero width before
                // wrapping the header, so getView().getWidth() is a measured width here.
                float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, getResources().getDisplayMetrics());
                FrameLayout.LayoutParams coverImagLpar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                mGalleryFeature.setLayoutParams(coverImagLpar);

                mGalleryFeature.setAdapter(new FocusAdapter(getActivity(), mFocusTopics));
                mGalleryFeature.post(new Runnable() {
                    @Override public void run() {
                        if (mGalleryFeature!=null) {
                            // A restored selection is used once and then reset to -1. Otherwise
                            // the carousel starts at size × 100, deep inside the virtual range, so
                            // the user can also swipe backwards. For example, with 5 topics it
                            // starts at 500, and 500 % 5 = 0 shows the first topic.
                            mGalleryFeature.setSelection(mFocusSlideSelection >= 0 ? mFocusSlideSelection : mFocusTopics.size() * 100);
                            mFocusSlideSelection = -1;
                        }
                    }
                });
                mGalleryFeature.setOnItemClickListener(mFocusSlideOnItemClickListener);
                mGalleryFeature.setEnableEffect(getView().getWidth() > maxWidth);
                // remember last touch, prevent auto run happen
                mGalleryFeature.setOnTouchListener((v, ev) -> recordFocusSlideTouch(v, ev));
                // Clears any pending autorun before posting a new one, so rebuilding the header
                // never leaves two timers running. With two topics or fewer there is no autorun.
                mGalleryFeature.removeCallbacks(mGalleryAutoRun);
                if (mFocusTopics.size() > 2) {
                    mGalleryFeature.postDelayed(mGalleryAutoRun, mFocusSlidePauseMilli);
                }

                SimpleIndicator indicator = (SimpleIndicator) cellHomeFocusSlide.findViewById(R.id.indicator);
                indicator.setAdapterView(mGalleryFeature);
                indicator.setRealTotal(mFocusTopics.size());
            }
        }
        return cellHomeFocusSlide;
    }

    /**
     * Connects the vertical cover's item clicks and then pushes mFocusTopics into it through
     * updateCoverViewIfApplicable. The inflated view is returned even when there are no topics.
     */
    private View createCoverViewVertical() {
        TUtil.log(TAG, "createCoverViewVertical()");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View cellHomeFocusSlide = inflater.inflate(R.layout.cell_home_focus_slide_vertical, lvHomeFocus, false);
        if (cellHomeFocusSlide!=null && mFocusTopics!=null && mFocusTopics.size()>0) {
            mGalleryFeatureVertical = (CoverViewVertical) cellHomeFocusSlide.findViewById(R.id.coverViewVertical);
            mGalleryFeatureVertical.setOnItemClickListener((parent, position, dataSet) -> onCoverItemClickVertical(parent, position, dataSet));
        }
        updateCoverViewIfApplicable();
        return cellHomeFocusSlide;
    }

    /**
     * Loads mPromotionUrl as a web ad: the URL is stored as the TAd key and the result is placed
     * in the cover header's ad slot. The slot is shown right away and hidden again if the ad
     * reports an error.
     */
    private void showPromotionBanner() {
        if (TUtil.isEmpty(mPromotionUrl) || mFocusSlide == null) {
            return;
        }
        final ViewGroup wrapperAdSpaceHome = (ViewGroup) mFocusSlide.findViewById(R.id.wrapperAdSpaceHome);
        if (wrapperAdSpaceHome == null) {
            return;
        }
        TAd ad = new TAd();
        ad.setKey(mPromotionUrl);
        NWAd_WebAd webAd = new NWAd_WebAd(getActivity(), ad, null, true);
        webAd.load();
        wrapperAdSpaceHome.addView(webAd.getAdView());
        wrapperAdSpaceHome.setVisibility(View.VISIBLE);
        webAd.setAdListener(new NWAdListener() {
            @Override
            public void onNWAdError(int errorCode, String errorMsg, NWAd nwAd) {
                wrapperAdSpaceHome.setVisibility(View.GONE);
                super.onNWAdError(errorCode, errorMsg, nwAd);
            }
        });
    }

    /**
     * When mZhwBanner is empty, this falls back to the info-bar ad. Otherwise it loads the banner
     * URL in a new WebView inside the cover header's ad slot and logs a screen view.
     */
    private void showZhwBanner() {
        if (mFocusSlide == null) {
            return;
        }
        ViewGroup wrapperAdSpaceHome = (ViewGroup) mFocusSlide.findViewById(R.id.wrapperAdSpaceHome);
        if (wrapperAdSpaceHome == null) {
            return;
        }
        if (TextUtils.isEmpty(mZhwBanner)) {
            showInfoBarAd(wrapperAdSpaceHome);
            return;
        }
        // Returning true for every URL keeps all navigation out of the banner WebView. Links run
        // only when a network is available: horoscope_content.php pages open in a PopupWebDialog
        // and are logged by zh_type, and every other URL goes through NaviManager.handleUrl.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FragmentActivity activity = getActivity();
                if (activity != null && AppUtil.isNetworkAvailable(activity)) {
                    if (url.contains("/horoscope_content.php")) {
                        new PopupWebDialog(getActivity(), url).show();
                        if (url.contains("zh_type=1")) {
                            GAHelper.log_Home_Zhw_Banner_Click_Zodiac_Screen_View(activity);
                        } else if (url.contains("zh_type=2")) {
                            GAHelper.log_Home_Zhw_Banner_Click_Chinese_Zodiac_Screen_View(activity);
                        }
                    } else {
                        if (activity.getResources() != null) {
                            GAHelper.setGa_from(activity.getResources().getString(R.string.xd_ga_promo_banner));
                        }
                        NaviManager.handleUrl(activity, url, null, false, getScreenName(), null);
                    }
                }
                return true;
            }
        };
        try {
            // A rebuilt header would otherwise leave the previous banner WebView attached and
            // alive, so it is removed from the slot and destroyed first.
            if (mWebView != null) {
                wrapperAdSpaceHome.removeView(mWebView);
                PostWebViewUtil.destroyWebView(mWebView);
            }
            mWebView = new WebView(getContext());
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.setWebViewClient(webViewClient);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Clears the WebView cookie jar and then copies each cookie from the app's own cookie
            // store onto the banner URL, so the page is requested with the app's session cookies.
            CookieManager.getInstance().removeAllCookie();
            for (String cookie : soldelia.forum.comm.CookieManager.getInstance().getCookieStore()) {
                CookieManager.getInstance().setCookie(mZhwBanner, cookie);
            }
            mWebView.loadUrl(mZhwBanner);
            wrapperAdSpaceHome.addView(mWebView);
            wrapperAdSpaceHome.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            TUtil.printException(e);
        }
        GAHelper.log_Home_Zhw_Banner_Screen_View(getContext());
    }

    /**
     * Message asking this tab to show the refresh spinner and reload. `from` is used only in the
     * log line.
     */
    public static class RefreshListViewMsg {
        public String from;
        public RefreshListViewMsg(String msg) {
            from = msg;
        }
    }
    public void onEventMainThread(RefreshListViewMsg msg) {
        TUtil.log(TAG, "onEventMainThread(RefreshListViewMsg) msg: " + msg.from);
        // Messages arrive as sticky events because onStart registers with registerSticky. Removing
        // the message here stops it from being delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(msg);

        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(true);
        }
        reload();
    }

    /**
     * Handles only logins started by showPersonalizeMenuDialog. After the reload, if the message
     * carries a TThread, the personalize menu for that thread is reopened 3000 ms later, which
     * gives the reloaded list time to arrive.
     */
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        if (msg != null && msg.action.equals(ACTION_TAG_PESONALIZE_THREAD)) {
            EventBus.getDefault().removeStickyEvent(msg);

            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(true);
            }
            reload();

            Object data = msg.data;
            if (data != null && data instanceof TThread) {
                if (lvHomeFocus != null) {
                    lvHomeFocus.postDelayed(() -> showPersonalizeForLogin(msg), 3000);
                }
            }
        }
    }

    /**
     * Sticky message carrying the new follow state of an author. `from` equal to "Home" means it
     * started on this tab and should also be tracked.
     */
    public static class RefreshDataListForFollowedAuthor {
        boolean isFollowed;
        String uid;
        String from;

        public RefreshDataListForFollowedAuthor(boolean isFollowed, String uid, String from) {
            this.isFollowed = isFollowed;
            this.uid = uid;
            this.from = from;
        }
    }

    /**
     * Sets the followed flag to "1" or "0" on every loaded thread by the same author uid, so all
     * of that author's rows update together. It then refreshes the list and shows a status toast
     * whose text depends on the new state. Tracking runs only when `from` is "Home".
     */
    public void onEventMainThread(RefreshDataListForFollowedAuthor msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        TUtil.log(TAG, "onEventMainThread(RefreshDataListForFollowedAuthor) msg.isFollowed: " + msg.isFollowed + ", from: " + msg.from);
        if (mLayoutAdapter != null) {
            for (TThread item : mLayoutAdapter.getItems()) {
                if (msg.uid.equals(item.getAuthor().getUid())) {
                    item.setFollowed(msg.isFollowed ? "1" : "0");
                }
            }
        }
        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }
        AppUtil.showToastStatusMsg(getContext(), msg.isFollowed ? "已追蹤" : "追蹤已解除", null);

        if("Home".equals(msg.from)) {
            String action = msg.isFollowed ? "follow" : "unfollow";
            if(getContext()!=null) {
                GAHelper.log_home_live_removelist_menu_item_click_event(getContext(), action);
            }
            generalLog_HomeLivePersonalizeUserOptionTracking(action, msg.uid);
        }
    }

    /**
     * Sticky message carrying the new bookmark state of a thread, with the same "Home" rule for
     * tracking.
     */
    public static class RefreshDataListForBookmarked {
        boolean isBookmarked;
        String tid;
        String from;

        public RefreshDataListForBookmarked(boolean isBookmarked, String tid, String from) {
            this.isBookmarked = isBookmarked;
            this.tid = tid;
            this.from = from;
        }
    }

    /**
     * Sets the subscribed flag to "1" or "0" on the loaded thread with the matching tid and
     * refreshes the list. When `from` is "Home" it logs the bookmark or unbookmark action with the
     * tid as its info.
     */
    public void onEventMainThread(RefreshDataListForBookmarked msg) {
        EventBus.getDefault().removeStickyEvent(msg);

        TUtil.log(TAG, "onEventMainThread(RefreshDataListForBookmarked) msg.isBookmarked: " + msg.isBookmarked + ", from: " + msg.from);
        if (mLayoutAdapter != null) {
            for (TThread item : mLayoutAdapter.getItems()) {
                if (msg.tid.equals(item.getTid())) {
                    item.setSubscribed(msg.isBookmarked ? "1" : "0");
                }
            }
        }
        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.notifyDataSetChanged();
        }

        if("Home".equals(msg.from)) {
            String action = msg.isBookmarked ? "bookmark" : "unbookmark";
            if(getContext()!=null) {
                GAHelper.log_home_live_removelist_menu_item_click_event(getContext(), action);
            }
            generalLog_HomeLivePersonalizeUserOptionTracking(action, msg.tid);
        }
    }

    /**
     * Each call inflates a new footer and replaces mLoadingFooterView. setLoadingFooterView
     * therefore acts on the footer most recently given to wrapHeaderAdapter. Without an activity
     * or view it returns the previous footer, which may be null.
     */
    private View getLoadingFooterView() {
        if (getActivity() != null && getView() != null) {
            mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_loading_footer, lvHomeFocus, false);
        }
        return mLoadingFooterView;
    }
    /**
     * Does nothing until a footer has been created.
     */
    public void setLoadingFooterView(boolean isShown) {
        if (mLoadingFooterView != null) {
            mLoadingFooterView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops paging for good until the next reload. The flag blocks paging, completeLoadingPage
     * clears the current paging request, and the footer is hidden.
     */
    private void endOfListPaging() {
        mIsEndOfList = true;

        if (lvHomeFocus != null) {
            lvHomeFocus.enablePaging(false);
            lvHomeFocus.completeLoadingPage();
        }
        setLoadingFooterView(false);
    }

    /**
     * Returns this for chaining. It must be called before the content views are set up, because
     * that is when AppUtil.fixNestedScrolling receives mAppbar.
     */
    public HomeFocusFragment setAppbar(AppBarLayout appBarLayout) {
        mAppbar = appBarLayout;
        return this;
    }

    public HomeFocusFragment setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
        return this;
    }

    /**
     * Passes the result to the shared Facebook callback manager. When a RESULT_OK result carries
     * the platform result-args bundle, it runs setupFBLike and logs the like fields. Nothing else
     * reads those values.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // share result
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle results = data.getExtras().getBundle("com.facebook.platform.protocol.RESULT_ARGS");

            if (results != null) {
                TUtil.log(TAG, "onActivityResult setupFBLike");
                setupFBLike();

                // determine result
                boolean isliked = results.getBoolean("object_is_liked");
                int didComplete = results.getInt("didComplete");
                int likecount = results.getInt("like_count");
                String likeCountStr = results.getString("like_count_string");
                String socialSentance = results.getString("social_sentence");
                String completionGesture = results.getString("completionGesture");

                TUtil.log(TAG, "onActivityResult isliked " + isliked);
                TUtil.log(TAG, "onActivityResult didComplete " + didComplete);
                TUtil.log(TAG, "onActivityResult likecount " + likecount);
                TUtil.log(TAG, "onActivityResult likeCountStr " + likeCountStr);
                TUtil.log(TAG, "onActivityResult socialSentance " + socialSentance);
                TUtil.log(TAG, "onActivityResult completionGesture " + completionGesture);
            }
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clearing the flag makes the next updateFragmentView set up this freshly inflated view.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setIsContentViewInitialized(false);
        return inflater.inflate(R.layout.fragment_home_focus, container, false);
    }

    /**
     * State is written into the bundle held by the fragment's view model instead of outState. The
     * keys here must match the ones restoreStates reads. The carousel position is saved as its raw
     * virtual index, or 0 when there is no carousel.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        Bundle savedBundle = new Bundle();

        savedBundle.putSerializable("focus_list", mFocusTopics);
        savedBundle.putSerializable("live_list", mLiveTopics);
        savedBundle.putString("promotion_url", mPromotionUrl);
        savedBundle.putString("zhw_banner", mZhwBanner);
        savedBundle.putString("page_title", mPageTitle);
        savedBundle.putInt("list_selection", mListSelection);
        savedBundle.putInt("focus_slide_selection", mGalleryFeature != null?mGalleryFeature.getSelectedItemPosition():0);
        savedBundle.putInt("live_list_last_pos", mLiveTopicsLastPos);
        savedBundle.putBoolean("isAtFront", isAtFront());
        savedBundle.putBoolean("SAVED_ISEND", mIsEndOfList);
        savedBundle.putInt("SAVED_PAGE_NUM", mPageNum);
        savedBundle.putSerializable("section_list_map", mHomeSectionListMap);
        savedBundle.putBoolean("SAVED_SHOULD_FACEBOOK_SETUP", shouldSetupFbBtn);

        savedBundle.putSerializable("KEY_RESTORE_SESSION_SEEN_SET", mSessionSeenByTid);
        savedBundle.putSerializable("KEY_RESTORE_SESSION_CLICK_SET", mSessionClickByTid);

        savedBundle.putSerializable("festival_list", mFestivals);

        saveBundleViewModel(savedBundle);

        super.onSaveInstanceState(outState);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Copies back only the keys that are present, so a missing key keeps the field's default. For
     * the integer selections the fallback is -1, which means none. Restoring
     * SAVED_SHOULD_FACEBOOK_SETUP also calls setupFBLike again.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey("focus_list")) {
            mFocusTopics = (ArrayList<TFocusTopic>) savedInstanceState.getSerializable("focus_list");
        }
        if (savedInstanceState.containsKey("live_list")) {
            mLiveTopics = (ArrayList<TLiveTopic>) savedInstanceState.getSerializable("live_list");
        }
        if (savedInstanceState.containsKey("festival_list")) {
            mFestivals = (TFestival) savedInstanceState.getSerializable("festival_list");
        }
        if (savedInstanceState.containsKey("promotion_url")) {
            mPromotionUrl = savedInstanceState.getString("promotion_url");
        }
        if (savedInstanceState.containsKey("zhw_banner")) {
            mZhwBanner = savedInstanceState.getString("zhw_banner");
        }
        if (savedInstanceState.containsKey("page_title")) {
            mPageTitle = savedInstanceState.getString("page_title");
        }
        if (savedInstanceState.containsKey("list_selection")) {
            mListSelection = savedInstanceState.getInt("list_selection", -1);
        }
        if (savedInstanceState.containsKey("focus_slide_selection")) {
            mFocusSlideSelection = savedInstanceState.getInt("focus_slide_selection", -1);
        }
        if (savedInstanceState.containsKey("isAtFront")) {
            setIsAtFront(savedInstanceState.getBoolean("isAtFront"));
        }
        if (savedInstanceState.containsKey("live_list_last_pos")) {
            mLiveTopicsLastPos = savedInstanceState.getInt("live_list_last_pos");
        }
        if (savedInstanceState.containsKey("SAVED_ISEND")) {
            mIsEndOfList = savedInstanceState.getBoolean("SAVED_ISEND");
        }
        if (savedInstanceState.containsKey("SAVED_PAGE_NUM")) {
            mPageNum = savedInstanceState.getInt("SAVED_PAGE_NUM");
        }
        if (savedInstanceState.containsKey("section_list_map")) {
            mHomeSectionListMap = (HashMap<Integer, THomeGidHotTopics>) savedInstanceState.getSerializable("section_list_map");
        }
        if (savedInstanceState.containsKey("SAVED_SHOULD_FACEBOOK_SETUP")) {
            shouldSetupFbBtn = savedInstanceState.getBoolean("SAVED_SHOULD_FACEBOOK_SETUP");
            setupFBLike();
        }
        if (savedInstanceState.containsKey("KEY_RESTORE_SESSION_SEEN_SET")) {
            mSessionSeenByTid = (HashSet<String>) savedInstanceState.getSerializable("KEY_RESTORE_SESSION_SEEN_SET");
        }
        if (savedInstanceState.containsKey("KEY_RESTORE_SESSION_CLICK_SET")) {
            mSessionClickByTid = (HashSet<String>) savedInstanceState.getSerializable("KEY_RESTORE_SESSION_CLICK_SET");
        }
    }

    /**
     * The view model must be bound before its saved bundle is read, and restoreStates runs before
     * updateFragmentView, so restored lists are bound without a request. The carousel pause comes
     * from ConfigCheckManager.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBundleViewModel(this);
        Bundle savedInstanceStateBundle = getSavedBundleFromViewModel();
        restoreStates(savedInstanceStateBundle);

        if (getActivity() != null) {
            mFocusSlidePauseMilli = ConfigCheckManager.getFocusPauseMilli();
        }

        //generallog
        ABTestManager.getInstance(getActivity()).generalLog_ReadStart(getTabType(), null);
    }

    /**
     * Adapter for an endlessly looping carousel. getCount is Integer.MAX_VALUE and positions wrap
     * modulo the topic count. CoverView ignores the usual convertView recycling, so the adapter
     * keeps its own queue of detached cells per view type and refills it from CoverView's detach
     * callback.
     */
    public class FocusAdapter extends CoverView.CoverViewAdapter {

        /**
         * One queue per view type, keyed 0 for post cells and 1 for web cells. getView takes a
         * cell from the queue before inflating a new one.
         */
        private final SparseArray<Queue<View>> recycler;
        private final Context context;
        private final List<TFocusTopic> threads;
        private final float maxWidthPx;
        private final int TYPE_POST = 0;
        private final int TYPE_WEB = 1;

        /**
         * A list of one-entry maps from tid to the placeholder index picked when that tid's cover
         * failed to load. Reusing the index keeps the same placeholder when the cell is rebound.
         */
        ArrayList<HashMap<String, Integer>> asignedTidList = new ArrayList<>();

        /**
         * Registers the detach listener on mGalleryFeature, so that field must already refer to
         * the carousel being set up. Both callers assign it before constructing the adapter.
         * Detached views are queued by the holder type in their tag.
         */
        public FocusAdapter(Context context, List<TFocusTopic> threads) {
            this.threads = threads;
            this.context = context;

            recycler = new SparseArray<>();
            for (int i = 0, itemViewTypeCount = getViewTypeCount(); i < itemViewTypeCount; i++) {
                recycler.put(i, new LinkedList<View>());
            }
            maxWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, context.getResources().getDisplayMetrics());

            mGalleryFeature.setDetachViewListener(new CoverView.DetachViewListener() {
                @Override public void onDetachView(View view) {
                    if (view == null) {
                        return;
                    }
                    if (view.getTag() instanceof ViewHolder) {
                        recycler.get(TYPE_POST).add(view);
                    } else if(view.getTag() instanceof WebViewHolder) {
                        recycler.get(TYPE_WEB).add(view);
                    }
                }
            });

            asignedTidList = new ArrayList<>();
        }

        /**
         * Topics whose message type is "web" show HTML in a WebView cell; every other topic uses
         * the image-and-subject cell.
         */
        @Override
        public int getItemViewType(int position) {
            TFocusTopic item = (TFocusTopic) getItem(position);
            if ("web".equals(item.getMessageType())) {
                return TYPE_WEB;
            } else {
                return TYPE_POST;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * convertView is ignored. A cell of the right type is taken from the queue, or inflated
         * and configured if the queue is empty. Post cells are rebound on every call. Web cells
         * reload their HTML only when the looping position maps to a different topic.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View cell;
            Queue<View> cellViews = recycler.get(getItemViewType(position));
            cell = cellViews.poll();
            int itemViewType = getItemViewType(position);
            if (TYPE_POST == itemViewType) {
                ViewHolder holder;
                if (cell == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    cell = inflater.inflate(R.layout.cell_home_focus_slide_cell, parent, false);

                    // Cell width is the smaller of 450 dp and the carousel width. Height is a 16:9
                    // image plus the subject and margin heights. For example, a 360 px width gives
                    // a 202.5 px image plus those two dimensions.
                    float width = Math.min(maxWidthPx, parent.getWidth());
                    float height = width * 9f / 16 + HomeFocusFragment.this.getResources().getDimension(R.dimen.home_focus_subject_height)
                            + HomeFocusFragment.this.getResources().getDimension(R.dimen.home_focus_cover_margin);
                    CoverView.LayoutParams lp = new CoverView.LayoutParams((int) width, (int) height);
                    cell.setLayoutParams(lp);
                    holder = new ViewHolder();
                    holder.imgCover = (AspectRatioImageView) cell.findViewById(R.id.imgCover);
                    holder.tvSubject = (TextView) cell.findViewById(R.id.tvSubject);
                    holder.tvHomeCellFidLabel = (TextView) cell.findViewById(R.id.tvHomeCellFidLabel);
                    holder.defaultSubjectTypeface = holder.tvSubject.getTypeface();
                    holder.defaultSubjectColors = holder.tvSubject.getTextColors();
                    cell.setTag(holder);
                } else {
                    holder = (ViewHolder) cell.getTag();
                }
                TThread item = (TThread) getItem(position);
                decoImageCover(holder, item);

                holder.tvSubject.setVisibility(AppUtil.isValidStr(item.getSubject()) ? View.VISIBLE : View.GONE);
                holder.tvSubject.setText(item.getSubject());
                holder.tvSubject.setTextSize(SettingManager.getTextSizeThreadSubject());

                String subjectWeight = PostListUtil.getThreadSubjectWeight(item);
                String subjectColor = PostListUtil.getThreadSubjectColor(item);

                // Bold comes from the thread's subject-weight setting. Otherwise the typeface
                // captured when the cell was created is restored, so a reused cell does not stay
                // bold.
                if (TUtil.Null2Str(subjectWeight).equalsIgnoreCase("bold")) {
                    holder.tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                } else {
                    holder.tvSubject.setTypeface(holder.defaultSubjectTypeface);
                }
                // The default colors are restored before any custom color is applied, so a reused
                // cell does not keep the previous thread's color. A color string that
                // Color.parseColor rejects leaves the default in place.
                holder.tvSubject.setTextColor(holder.defaultSubjectColors);
                if (AppUtil.isValidStr(subjectColor)) {
                    try {
                        holder.tvSubject.setTextColor(Color.parseColor(subjectColor));
                    } catch (Exception e) {
                    }
                }

                // The forum label is set only for one app flavour. A cell without a valid fid
                // hides it.
                if (AppUtil.isUwantsApp()) {
                    if (holder.tvHomeCellFidLabel != null && AppUtil.isValidStr(item.getFid())) {
                        holder.tvHomeCellFidLabel.setVisibility(View.VISIBLE);
                        holder.tvHomeCellFidLabel.setText(ForumsManager.getFidName(item.getFid()));
                    } else if (holder.tvHomeCellFidLabel != null) {
                        holder.tvHomeCellFidLabel.setVisibility(View.GONE);
                    }
                }
            } else {
                WebViewHolder holder;
                if (cell == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    cell = inflater.inflate(R.layout.cell_home_focus_slide_cell_web, parent, false);

                    // Web cells use the same width rule but no cover margin, so they are shorter
                    // than post cells by home_focus_cover_margin.
                    float width = Math.min(maxWidthPx, parent.getWidth());
                    float height = width * 9f / 16 + HomeFocusFragment.this.getResources().getDimension(R.dimen.home_focus_subject_height);
                    CoverView.LayoutParams lp = new CoverView.LayoutParams((int) width, (int) height);
                    cell.setLayoutParams(lp);
                    holder = new WebViewHolder();
                    holder.webView = (WebView) cell.findViewById(R.id.webView);
                    holder.progressView = cell.findViewById(R.id.progressView);
                    cell.setTag(holder);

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
                    // Initial scale 1 together with a wide viewport and overview mode makes the
                    // HTML fit the cell width. The view is neither focusable nor clickable, so the
                    // carousel still gets the taps.
                    holder.webView.setInitialScale(1);
                    holder.webView.getSettings().setUseWideViewPort(true);
                    holder.webView.getSettings().setLoadWithOverviewMode(true);

                    ViewCompat.setLayerType(holder.webView, View.LAYER_TYPE_SOFTWARE, null);

                    final View progressView = holder.progressView;
                    holder.webView.setWebViewClient(new WebViewClient() {
                        @Override public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    holder = (WebViewHolder) cell.getTag();
                }
                // holder.position starts at -1, so a new cell always loads. With 4 topics,
                // positions 401 and 405 both map to 1, so rebinding the same cell at 405 skips the
                // reload.
                if (holder.position !=position % threads.size()){
                    int destPos = position % threads.size();
                    holder.position = position % threads.size();
                    TFocusTopic item = (TFocusTopic) getItem(position);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.webView.loadDataWithBaseURL(null, item.getMessage(), "text/html", "utf-8", null);
                }
            }

            return cell;

        }

        /**
         * Maps any virtual position to a real topic by modulo. With an empty list this would
         * divide by zero, so callers create the adapter only when there are topics.
         */
        @Override public Object getItem(int i) {
            return threads.get(i % threads.size());
        }

        public int getDataListCount() {
            return threads.size();
        }

        /**
         * Tells CoverView that an empty topic list has no items, even though getCount is always
         * Integer.MAX_VALUE.
         */
        @Override public boolean isEmpty() {
            return threads == null || threads.isEmpty();
        }

        @Override public int getCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * Data-saver mode chooses the thumbnail cover and otherwise the full image. A tid that
         * failed before gets its recorded placeholder straight away with no new load. Otherwise
         * Glide loads the image, and on failure a random placeholder index is chosen and stored
         * for that tid.
         */
        private void decoImageCover(ViewHolder coverViewHolder, TThread topic) {
            if (context == null || coverViewHolder == null || coverViewHolder.imgCover == null || topic == null) {
                return;
            }

            boolean _hasImageConfig = SettingManager.getDataSaveMode();
            String picUrl = _hasImageConfig?topic.getThumbCoverimage():topic.getFullCoverImage();
            int recId = R.array.emptyImagePlaceHolderList;

            boolean flagFound = false;


            if (asignedTidList!=null) {
                for (int i = 0; i < asignedTidList.size(); i++) {
                    if (asignedTidList.get(i).containsKey(topic.getTid())) {
                        flagFound = true;
                    }
                }
            }

            if (flagFound==true) {
                TypedArray dICON = HomeFocusFragment.this.getActivity().getResources().obtainTypedArray(recId);
                // getAssignedId returns the list slot of the tid's map. The stored index selects a
                // drawable from emptyImagePlaceHolderList, and the TypedArray is recycled
                // afterwards as the API requires.
                int assignedRecId = asignedTidList.get(getAssignedId(topic.getTid())).get(topic.getTid()).intValue();
                coverViewHolder.imgCover.setImageDrawable(dICON.getDrawable(assignedRecId));
                dICON.recycle();

            } else {
                Glide.with(context)
                        .load(picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .fitCenter()
                        .dontAnimate()
                        .placeholder(R.drawable.empty_image)
                        .into(new ImageViewTarget<Drawable>(coverViewHolder.imgCover) {
                            @Override
                            protected void setResource(Drawable resource) {
                                coverViewHolder.imgCover.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (HomeFocusFragment.this.getActivity() == null)
                                    return;

                                // A failed load may leave the view showing the placeholder
                                // request. recycleImageView clears it before the chosen
                                // placeholder is set, and the pair is added to asignedTidList for
                                // later binds.
                                final int drawableRsId = recId;
                                TUtil.recycleImageView(coverViewHolder.imgCover);

                                TypedArray imgs = HomeFocusFragment.this.getActivity().getResources().obtainTypedArray(drawableRsId);
                                int randId = AppUtil.getRndIdx_PlaceHolder(HomeFocusFragment.this.getActivity());
                                coverViewHolder.imgCover.setImageDrawable(imgs.getDrawable(randId));
                                imgs.recycle();

                                HashMap<String, Integer> assignedsCellId = new HashMap<>();
                                assignedsCellId.put(topic.getTid(), randId);
                                asignedTidList.add(assignedsCellId);
                            }
                        });
            }
        }

        /**
         * Views of a post cell, plus the subject typeface and colors captured at inflation so each
         * bind can reset them.
         */
        public class ViewHolder {
            public AspectRatioImageView imgCover;
            public TextView tvSubject;
            public TextView tvHomeCellFidLabel;
            public Typeface defaultSubjectTypeface;
            public ColorStateList defaultSubjectColors;
        }

        /**
         * position stores the real topic index last loaded into the WebView; -1 means nothing has
         * been loaded.
         */
        public class WebViewHolder {
            public int position = -1;
            public WebView webView;
            public View progressView;
        }

        /**
         * Linear search through the list of one-entry maps. It returns -1 when the tid was never
         * recorded, and decoImageCover calls it only after finding the tid.
         */
        int getAssignedId(String Tid){

            for(int i=0;i<asignedTidList.size();i++){
                if(asignedTidList.get(i).containsKey(Tid))return i;
            }
            return -1;
        }
    } //~~ FocusAdapter

    /**
     * Binds live-topic rows on top of ThreadListBaseAdapter. It adds flavour-specific fields,
     * section headers, inline ads, the festival strip at position 4, seen tracking and the
     * personalization controls.
     */
    public class ThreadAdapter extends ThreadListBaseAdapter {
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        /**
         * Holds up to 10 ad views keyed by position. When an entry is evicted or replaced, its
         * view goes back to NWAdManager.recycleAdView. notifyAdapter and onDestroyView empty the
         * cache with evictAll.
         */
        private final LruCache<Integer, LinearLayout> adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                if (oldValue != null) {
                    NWAdManager.recycleAdView(oldValue);
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    TUtil.log(NWAdManager.TAG, "Home Focus Ad LRU entryRemoved #" + key);
                }
            }
        };

        boolean isFirstCellOfSectionList = false;

        /**
         * Passes the tab's current A/B session code to the base adapter and starts in view mode 1.
         * notifyAdapter then sets the fragment's own mode.
         */
        public ThreadAdapter(Context context, List<? extends TThread> items) {
            super(context, items, ThreadListBaseAdapter.Screen.HOME_PAGE, HomeFocusFragment.this.getABTestSessionCode());

            setViewMode(1);
        }

        public void clearAdViewCache() {
            adViewCache.evictAll();
        }

        /**
         * The base class binds the row first. The steps after it adjust flavour fields, section
         * header, ad slot, seen tracking, debug text, festival strip, the more button and the
         * personalization overlay, in that order.
         */
        @Override public void onBindViewHolder(ThreadViewHolder holder, int position) {

            super.onBindViewHolder(holder, position);

            TThread item = mThreads.get(position);

            if(AppUtil.isUwantsApp()) {
                View mreply = holder.wrapperReply;
                if (mreply != null) {
                    mreply.setVisibility(View.GONE);
                }
            }


            if(AppUtil.isDiscussApp()) {
                if (holder.tvThreadType != null && mThreads != null && item != null) {
                    holder.tvThreadType.setVisibility(View.VISIBLE);
                    String gidName = ForumsManager.getGidLongName(item.getGid());
                    if (!AppUtil.isValidStr(gidName)) {
                        gidName = "GID-" + item.getGid();
                    }
                    holder.tvThreadType.setText(gidName);
                }


                if(holder.wrapperLastPost!=null && holder.tvLastPost != null && holder.tvLastPoster != null && holder.imgLastPost !=null ) {

                    // lastpost holds seconds since the epoch. An unparsable value counts as now,
                    // which is within 24 hours. Otherwise it is multiplied by 1000, so 1700000000
                    // becomes 1700000000000 ms.
                    long lastReplyTimeStampMilli = NumberUtil.parseLong(item.getLastpost(), -1);

                    if (lastReplyTimeStampMilli < 0) {
                        lastReplyTimeStampMilli = System.currentTimeMillis();
                    } else {
                        lastReplyTimeStampMilli = lastReplyTimeStampMilli * 1000;
                    }

                    // The last-reply row is shown only for replies in the last 24 hours. Older
                    // rows are hidden and their texts cleared, so a reused holder shows nothing
                    // stale.
                    if (!TUtil.isDatetimeWithin24Hours(lastReplyTimeStampMilli)) {
                        holder.wrapperLastPost.setVisibility(View.GONE);
                        holder.tvLastPost.setText("");
                        holder.tvLastPoster.setText("");
                    } else {

                        holder.imgLastPost.updateIcon(HomeFocusFragment.this.getContext(), R.drawable.icon_reply);

                        holder.tvLastPost.setText("" + AppUtil.getElapsedTimeForSearchThreads(holder.tvLastPost.getContext(), lastReplyTimeStampMilli, true,true));
                        holder.tvLastPoster.setVisibility(View.GONE);
                        holder.wrapperLastPost.setVisibility(View.VISIBLE);
                    }
                }

                if(item.isFavourite()) {
                    if(holder.rlReminderContainer!=null) {
                        holder.rlReminderContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(holder.rlReminderContainer!=null){
                        holder.rlReminderContainer.setVisibility(View.GONE);
                    }
                }
            }//~AppUtil.isDiscussApp

            updateSectionView(holder, position);

            if(item != null && item instanceof TLiveTopic) {
                TLiveTopic topic = (TLiveTopic) item;
                isFirstCellOfSectionList = (topic.getSectionItemIndex()==0);
            }

            showAd(position, holder.wrapperAdContainer);

            if (holder.imgAvatar != null) {
                holder.imgAvatar.setOnClickListener(null);
            }

            // Set while binding any of the last 10 live topics. With 50 topics, positions 40 to 49
            // set it, and the scroll listener checks it.
            shouldSetupFbBtn = mLiveTopics != null && position >= mLiveTopics.size() - 10;

            // The tid is reported to TuneHomeHotliveManager with its position only the first time
            // it is bound after a reload.
            if (!HomeFocusFragment.this.mSessionSeenByTid.contains(item.getTid())) {
                HomeFocusFragment.this.mSessionSeenByTid.add(item.getTid());
                TuneHomeHotliveManager.getInstance(HomeFocusFragment.this.getActivity()).recordSeen(item, position);
            }

            // Debug builds put the personalize type and score statistics in front of the subject
            // and allow four lines. The base styling may change with the new text, so subject
            // weight and color are applied again.
            if (TUtil.isDebugging()) {
                String debugStr = "";
                if (item.getPersonalizeType() != -1) {
                    debugStr = "** PT: " + item.getPersonalizeType() + " ** ";
                }
                debugStr += ScoreReport.getInstance().getStatisticStr(item.getTid());
                debugStr += holder.tvSubject.getText();
                holder.tvSubject.setMaxLines(4);
                holder.tvSubject.setText(debugStr);

                String subjectWeight = PostListUtil.getThreadSubjectWeight(item);
                String subjectColor = PostListUtil.getThreadSubjectColor(item);

                if (TUtil.Null2Str(subjectWeight).equalsIgnoreCase("bold")) {
                    holder.tvSubject.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                }
                if (AppUtil.isValidStr(subjectColor)) {
                    try {
                        holder.tvSubject.setTextColor(Color.parseColor(subjectColor));
                    } catch (Exception e) {
                    }
                }
            }

            // The festival strip is always drawn inside the row at adapter position 4. Every other
            // row hides the wrapper so a reused holder does not carry the strip along.
            if (mFestivals != null && position == 4) {
                handleFestivalThreadIfHave(holder, mFestivals);
            } else {
                if (holder.wrapperFestival != null) {
                    holder.wrapperFestival.setVisibility(View.GONE);
                }
            }

            decoButtonMore(holder, item);

            decoPersonalizeHiddenView(holder, item);
        }

        /**
         * The header is hidden first. It is shown again only when the TLiveTopic stored in the
         * wrapper's tag is item 0 of its section and has a group, so each section's header appears
         * once above its first row.
         */
        private void updateSectionView(ThreadViewHolder holder, int position) {
            if (holder == null || holder.wrapperSection == null) {
                return;
            }
            holder.wrapperSection.setVisibility(View.GONE);
            if (holder.wrapperSection.getTag() != null) {
                Object data = holder.wrapperSection.getTag();

                if (data instanceof TLiveTopic) {
                    TLiveTopic topic = (TLiveTopic) data;
                    if (topic.getSectionItemIndex()==0 && data instanceof TLiveTopic) {
                        TLiveTopic item = (TLiveTopic) data;
                        if (item.getSectionGroup() != null) {
                            if (holder.imgSection != null) {
                                AppUtil.getSectionIconByGidWithUrl(holder.wrapperSection.getContext(), holder.imgSection, item.getSectionGroup().getGid(), item.getSectionGroup().getIcon());
                            }
                            if (holder.tvSection != null) {
                                holder.tvSection.setText(item.getSectionGroup().getName());
                            }
                            holder.wrapperSection.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * The slot is cleared and hidden before NWAdManager decides whether this position gets an
         * ad. Neighbouring thread URLs are computed only for positions that will show one. The LRU
         * cache lets a position reuse its previous ad view.
         */
        private void showAd(int position, ViewGroup adWrapper) {
            if (HomeFocusFragment.this.getActivity() == null) {
                return;
            }
            if (adWrapper != null) {
                adWrapper.removeAllViews();
                adWrapper.setVisibility(View.GONE);
            }

            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(adWrapper);
            adParam.setPageClassName("HOME_FOCUS");
            adParam.setViewMode(HomeFocusFragment.this.mViewMode);
            adParam.setPosition(position);
            adParam.setContentUrl("https://www.forum.example");

            if (NWAdManager.getInstance(HomeFocusFragment.this.getActivity()).isShowAdByPosition(adParam)) {
                adParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(HomeFocusFragment.this.getActivity(), mThreads, position));
            }
            adParam.setVponCoveredViews(HomeFocusFragment.this.getVponCoveredViews());
            adParam.setDfpKvTargeting(dfpKVs);

            NWAdManager.getInstance(HomeFocusFragment.this.getActivity()).showAd(adParam, adViewCache);
        }

        /**
         * Resets the overlay and its undo button first. They are shown again only when
         * personalization is on and the item carries a personalize mask, so a reused row never
         * shows another thread's mask.
         */
        private void decoPersonalizeHiddenView(ThreadViewHolder holder, TThread item) {
            if (holder == null || item == null || holder.loPersonalizeHidden == null || holder.btnPersonalizeUndo == null) {
                return;
            }

            if (holder.imgPersonalizeHidden != null) {
                holder.imgPersonalizeHidden.setImageBitmap(null);
                holder.btnPersonalizeUndo.setOnClickListener(null);
                holder.loPersonalizeHidden.setVisibility(View.GONE);

                if(HomeLivePersonalizeManager.isFeatureOn(HomeFocusFragment.this.getContext())){
                    if(item.hasPersonalizeMask()){
                        holder.imgPersonalizeHidden.setImageBitmap(ImageUtil.getBitmapFromResources(mContext, R.drawable.removebg,false));
                        holder.btnPersonalizeUndo.setOnClickListener(v -> undoPersonalizeHidden(item, v));
                        holder.loPersonalizeHidden.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * The more button opens the personalize menu only when the feature is on and the thread's
         * fav value is not "1". In every other case the button is hidden and has no listener.
         */
        private void decoButtonMore(ThreadViewHolder holder, TThread item) {
            if (holder == null || item == null || holder.btnMore == null) {
                return;
            }

            if(HomeLivePersonalizeManager.isFeatureOn(HomeFocusFragment.this.getContext())){
                if(!"1".equals(item.getFav())){
                    holder.btnMore.setOnClickListener(v -> openPersonalizeMenu(item, v));
                    holder.btnMore.setVisibility(View.VISIBLE);
                } else {
                    holder.btnMore.setOnClickListener(null);
                    holder.btnMore.setVisibility(View.GONE);
                }
            } else {
                holder.btnMore.setOnClickListener(null);
                holder.btnMore.setVisibility(View.GONE);
            }
        }

        /**
         * Static entry point for code outside the adapter to open the menu for a row.
         */
        public static void onMoreButtonClick(ThreadAdapter adapter, TThread item, View view) {
            adapter.openPersonalizeMenu(item, view);
        }

        /**
         * Static entry point for code outside the adapter to undo a hidden row.
         */
        public static void onPersonalizeUndoClick(ThreadAdapter adapter, TThread item, View view) {
            adapter.undoPersonalizeHidden(item, view);
        }

        private void openPersonalizeMenu(TThread item,View view){
            showPersonalizeMenuDialog(item);

        }

        /**
         * Clears the type (-1) and the mask, removes the rule from the ignored set and logs the
         * cancel with the old type. It then applies the remaining ignored rules to every loaded
         * item before refreshing, so all rows change together. For example, undoing a hidden user
         * also reveals that user's other rows.
         */
        private void undoPersonalizeHidden(TThread item,View view){
            if (view == null || view.getContext() == null) {
                return;
            }

            int type = item.getPersonalizeType();

            item.setPersonalizeType(-1);
            item.setPersonalizeMask(false);
            HomeLivePersonalizeManager.getInstance(view.getContext()).removeIgnoredThread(type, item);
            generalLog_HomeLivePersonalizeUserOptionCancelTracking(type, item);

            HomeLivePersonalizeManager.getInstance(view.getContext()).populateIgnoredThreads(mLayoutAdapter.getItems());
            if (mHeaderViewAdpater != null) {
                mHeaderViewAdpater.notifyDataSetChanged();
            }

            TUtil.logError(TAG, "Undo Personalizing on thread [tid: " + item.getTid() + "][type: " + type + "]");
        }
    }

    /**
     * Rebuilt on every bind of row 4: a title, an optional more link, an icon shown only after
     * Glide delivers it, and a horizontal row of thread cards. The wrapper is hidden first and
     * stays hidden when there is no activity, no wrapper, or no valid thread list.
     */
    private void handleFestivalThreadIfHave(ThreadListBaseAdapter.ThreadViewHolder holder, final TFestival festival) {

        if (holder.wrapperFestival != null) {
            holder.wrapperFestival.setVisibility(View.GONE);
        }

        if (getActivity() == null) return;

        if (festival == null ||
                !AppUtil.isValidList(festival.getThreads()))
            return;

        if (holder.wrapperFestival == null) return;

        if (holder.wrapperFestival != null) {
            holder.wrapperFestival.setVisibility(View.VISIBLE);
        }

        // Gives the festival block its own empty click handler.
        holder.wrapperFestival.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //do nothing
            }
        });

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_festival_thread, holder.wrapperFestival, false);
        // The divider goes in at index 0, above the festival header.
        if (view!=null && view instanceof ViewGroup) {
            ((ViewGroup) view).addView(getDividerView(),0);
        }


        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        HorizontalScrollView hvFestival = (HorizontalScrollView) view.findViewById(R.id.hvFestival);
        TextView tvMore = (TextView) view.findViewById(R.id.tvMore);

        if (tvTitle != null) {
            tvTitle.setTextSize(SettingManager.getTextSizeThreadSubject());
            tvTitle.setText(festival.getName());
        }
        if (tvMore != null) {
            tvMore.setOnClickListener(null);
            tvMore.setVisibility(View.GONE);
            if (AppUtil.isValidStr(festival.getMoreUrl())) {
                if (AppUtil.isValidStr(festival.getMoreTitle())) {
                    // The title gets a full-width ＞ suffix. The link appears only when a more URL
                    // exists, and keeps the layout's default text when there is no more title.
                    tvMore.setText(TUtil.Null2Str(festival.getMoreTitle()) + "＞");
                }
                tvMore.setOnClickListener(v -> openFestivalMore(festival, v));
                tvMore.setVisibility(View.VISIBLE);
            }
        }

        if (imgIcon != null) {
            imgIcon.setVisibility(View.GONE);
            if (AppUtil.isValidStr(festival.getIcon())) {


                Glide.with(getActivity())
                        .asBitmap().load(festival.getIcon())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .into(new BitmapImageViewTarget(imgIcon) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                if (resource != null && imgIcon != null) {

                                    imgIcon.setImageBitmap(resource);
                                    imgIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }

        if (hvFestival != null) {
            LinearLayout layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < festival.getThreads().size(); i++) {
                final TThread item = festival.getThreads().get(i);
                final int index = i;
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View cell = inflater.inflate(R.layout.cell_festival_thread, hvFestival, false);

                TextView tvSubject = (TextView) cell.findViewById(R.id.tvSubject);
                ImageView imgCover = (ImageView) cell.findViewById(R.id.imgCover);
                TextView tvViews = (TextView) cell.findViewById(R.id.tvViews);
                TextView tvReplies = (TextView) cell.findViewById(R.id.tvReplies);
                IconView imgPlayIcon = (IconView) cell.findViewById(R.id.imgPlayIcon);

                if (tvSubject != null) {
                    tvSubject.setText(item.getSubject());
                }
                if (imgCover != null) {

                    Glide.with(getActivity())
                            .asBitmap().load(item.getThumbCoverimage())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                            .centerCrop()
                            .into(new ImageViewTarget<Bitmap>(imgCover) {
                                @Override protected void setResource(Bitmap resource) {
                                    imgCover.setImageBitmap(resource);
                                }

                                @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    if (imgCover != null && getActivity() != null) {
                                        Drawable d = AppUtil.getRandomPlaceholder(getActivity());
                                        if (d != null) {
                                            imgCover.setImageDrawable(d);
                                        }
                                    }
                                }
                            });

                }
                if (imgPlayIcon != null) {
                    imgPlayIcon.setVisibility(View.GONE);
                    if ("video".equals(item.getMediaType())) {
                        imgPlayIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (tvViews != null) {
                    tvViews.setText(item.getViews());
                }
                if (tvReplies != null) {
                    tvReplies.setText(item.getReplies());
                }

                // Each card is 180 dp wide with a 10 dp margin on every side. The click passes the
                // card's index in the festival list.
                LinearLayout.LayoutParams llpar = new LinearLayout.LayoutParams(DeviceUtil.dp2px(getActivity(), 180), ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = DeviceUtil.dp2px(getActivity(), 10);
                llpar.setMargins(margin, margin, margin, margin);
                cell.setOnClickListener(v -> openFestivalThread(item, index, v));
                layout.addView(cell, llpar);
            }

            hvFestival.addView(layout);

            // The previous bind's block is removed before the new one is added, because this
            // method runs each time row 4 is bound.
            if(holder.wrapperFestival.getChildCount()>0){
                holder.wrapperFestival.removeAllViews();
            }
            holder.wrapperFestival.addView(view);
        }
    }

    private void openFestivalMore(TFestival festival, View view) {
        NaviManager.handleUrl(getActivity(), festival.getMoreUrl(), null, false);
    }

    /**
     * Passes the tapped festival thread and its index in the festival strip to
     * handleFestivalThreadItemClick.
     */
    private void openFestivalThread(TThread festivalThread, int festivalPosition, View view) {
        final TThread _festivalThread = festivalThread;
        final int _festivalPosition = festivalPosition;

        handleFestivalThreadItemClick(_festivalThread, _festivalPosition);
    }

    /**
     * Treats the festival tap as a tap on list row 4, where the strip lives, and logs the card
     * index separately. It returns when that row would be a header or the footer. The thread bank
     * is filled with the festival threads before the ThreadSelection event is posted.
     */
    private void handleFestivalThreadItemClick(TThread thread, int festivalPositon) {
        final TThread _thread = thread;
        final int _position = 4;
        if (thread == null || !AppUtil.isValidStr(thread.getTid()))
            return;
        if (mHeaderViewAdpater == null || _position < mHeaderViewAdpater.getHeaderViewCount())
            return;

        if (_position == (mHeaderViewAdpater.getItemCount() - 1)) {
            return;
        }
        String debugInfo = "handleFestivalThreadItemClick() :: HomeFocusFragment - Festival, contentPos: " + _position + ", festivalPos: " + festivalPositon;
        TUtil.log("general", debugInfo);

        if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isTwoPanel()) {
            generalLog_ReadStop();
        }
        generalLog_ViewThread(getTabType(),_thread,_position, festivalPositon);

        if (AppUtil.isUwantsApp()) {
            // In this flavour the fid is kept only when the thread has a from-fid; otherwise it is
            // cleared before the thread is opened.
            _thread.setFid((AppUtil.isValidStr(_thread.getFromFid()) ? _thread.getFid() : null));
        }

        if(mFestivals != null && mFestivals.getThreads()!=null){
            updateThreadsBank(mFestivals.getThreads());
        }

        EventBus.getDefault().post(new ContentActivity.ThreadSelection(_position, _thread));

        GAHelper.setGa_from(getString(R.string.xd_ga_live_festival));
    }

    /**
     * Index in mLiveTopics of the last opened thread, -1 for none. wrapHeaderAdapter sets it back
     * on the rebuilt adapter.
     */
    private int mListSelection = -1;
    /**
     * First visible adapter position saved in onPause. wrapHeaderAdapter scrolls back to it when
     * it is above 0, and reload sets it to -1.
     */
    private int mLiveTopicsLastPos = -1;
    /**
     * Time of the last carousel touch or autorun step. mGalleryAutoRun compares it with the pause
     * length.
     */
    private long mFocusSlideLastScrollTime = 0;
    private long mFocusSlidePauseMilli;
    private int mFocusSlideSelection = -1;
    /**
     * True once home-topic data has been bound. fireGetHomeTopics runs only while it is false, and
     * reload clears it.
     */
    private boolean isHottopicDataLoaded = false;
    /**
     * Guards against overlapping requests. It is set when a request starts and cleared when the
     * response is applied or fails.
     */
    private boolean isDataLoading = false;
    /**
     * Reload generation. Each request captures it, and responses whose captured value no longer
     * matches are dropped.
     */
    private int mReloadCount = 0;
    private boolean shouldSetupFbBtn = false;

    /**
     * Deepest content position reached while scrolling since the last reload, updated by the
     * sticky scroll listener.
     */
    private int maxVisibleListContentPos = -1;
    @Override
    public int getMaxVisibleListContentPos() {
        return maxVisibleListContentPos;
    }

    @Override
    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(lvHomeFocus);
    }

    /**
     * At most one JSON-parse error report every 15 minutes. The last-report time is static, so the
     * limit is shared by every instance of this fragment.
     */
    private static final long REPORT_JSON_ERROR_INTERVAL = 15 * DateUtils.MINUTE_IN_MILLIS;
    private static long mLastReportJsonParseErrorCalled = -1;

    private WebView mWebView = null;

    /**
     * Reposts itself every mFocusSlidePauseMilli for as long as the carousel exists. It advances
     * only when a full pause has passed since the last touch or step; a touch 1 s before the tick
     * of a 5 s pause skips that step. onDestroyView removes the callback.
     */
    private final Runnable mGalleryAutoRun = new Runnable() {
        @Override
        public void run() {
            long now = Calendar.getInstance().getTimeInMillis();
            if (mGalleryFeature != null) {
                if (now - mFocusSlideLastScrollTime >= mFocusSlidePauseMilli) {
                    mGalleryFeature.smoothScrollToNext();
                    mFocusSlideLastScrollTime = now;
                }
                mGalleryFeature.removeCallbacks(this);
                mGalleryFeature.postDelayed(this, mFocusSlidePauseMilli);
            }
        }
    };

    private AsyncTask mUpdateListTask = null;

    /**
     * Cancels any earlier pass so only the newest one rebuilds. The view mode is reset in the
     * background. The main thread then rebuilds the adapter, clears the loading UI, turns paging
     * back on and moves mPageNum from 0 to 1, so the next page uses the per-group request.
     */
    private void asyncProcessToUpdateList() {
        if (mUpdateListTask != null) {
            mUpdateListTask.cancel(true);
        }

        mUpdateListTask = new AsyncTask<Void, Void, Void>() {

            @Override protected Void doInBackground(Void... params) {
                resetViewMode();
                return null;
            }

            @Override protected void onPostExecute(Void v) {
                super.onPostExecute(v);

                if (getActivity() == null || getView() == null) {
                    return;
                }

                notifyAdapter();

                isHottopicDataLoaded = true;
                isDataLoading = false;

                if (loRetry != null) {
                    loRetry.setVisibility(View.GONE);
                }
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
                // Stop swipe refreshing if it is running
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (lvHomeFocus != null) {
                    lvHomeFocus.enablePaging(true);
                    lvHomeFocus.completeLoadingPage();
                }
                // increase the page counter
                mPageNum++;

                setupFBLike();
                TUtil.log(TAG, "asyncProcessToUpdateList DONE");
            }
        }.execute();
    }

    /**
     * Only the vertical cover takes data this way; the carousel gets its data through its adapter.
     */
    private void updateCoverViewIfApplicable() {
        if (mFocusTopics == null) {
            return;
        }
        TUtil.log(TAG, "updateCoverViewIfApplicable [mFocusTopics size: " + mFocusTopics.size() + "]");
        if (mGalleryFeatureVertical!=null) {
            mGalleryFeatureVertical.setData(mFocusTopics);
            TUtil.log(TAG, "    >> updateCoverViewIfApplicable CoverViewVertical setData done!");
        }
    }

    private void resetViewMode() {
        mViewMode = 1;
    }

    /**
     * The thread carried in the login message may be a separate copy, so the loaded item with the
     * same tid is used when one exists. The menu then changes the row that is actually displayed.
     */
    private void showPersonalizeForLogin(AuthenticationFun.LoginDoneMsg msg) {
        if(getActivity()==null||mLayoutAdapter==null) return;

        TThread item = (TThread) msg.data;
        for (TThread checkedItem : mLayoutAdapter.getItems()) {
            if (item.getTid().equals(checkedItem.getTid())) {
                final String debugMsg = "onEventMainThread(LoginDoneMsg) thread matched! thread: " + GsonHelper.getGson().toJson(checkedItem) + ")";
                TUtil.log(TAG,debugMsg);

                item = checkedItem;
                break;
            }
        }

        showPersonalizeMenuDialog(item);
    }

    /**
     * Sends the error report only when the feature flag is on and 15 minutes have passed since the
     * last one, or when none was sent yet. For example, a report at time T blocks further reports
     * until T + 900000 ms.
     */
    private void reportJsonParseError(){
        if (Feature.ENABLE_LOG_HOME_LIVE_JSON_ERROR) {
        long nextReport = mLastReportJsonParseErrorCalled + REPORT_JSON_ERROR_INTERVAL;
            if(mLastReportJsonParseErrorCalled!=-1 && nextReport > System.currentTimeMillis()){
                TUtil.logError(TAG, "reportJsonParseError() not yet to send again! next: "+nextReport+", now: "+System.currentTimeMillis());
            } else {
                TPhoneService.newInstance(TAG).apiErrorLogHotLiveJsonError(
                        response -> logHotLiveJsonSuccess(response),
                        volleyError -> logHotLiveJsonFailure(volleyError));
                mLastReportJsonParseErrorCalled = System.currentTimeMillis();
                TUtil.log(TAG, "reportJsonParseError() mLastReportJsonParseErrorCalled: "+mLastReportJsonParseErrorCalled);
            }
        }
    }
    /**
     * The request's success and failure callbacks only write to the log.
     */
    private static void logHotLiveJsonSuccess(TStatusWrapper response){
        TUtil.log(TAG, "apiErrorLogHotLiveJsonError SUCCESS");
    }
    private static void logHotLiveJsonFailure(VolleyError volleyError){
        TUtil.logError(TAG, "apiErrorLogHotLiveJsonError FAIL");
    }

    /* ---- Entry points for the listener and runnable classes that act on this fragment. ---- */

    public static void logJsonParseSuccess(TStatusWrapper response) {
        // Public static wrapper around the private success logger.
        logHotLiveJsonSuccess(response);
    }

    /**
     * Public static wrapper around the private failure logger.
     */
    public static void logJsonParseFailure(VolleyError volleyError) {
        logHotLiveJsonFailure(volleyError);
    }

    /**
     * Static entry point to recordFocusSlideTouch; it returns false so the touch is not consumed.
     */
    public static boolean onCoverTouch(HomeFocusFragment fragment, View v, MotionEvent ev) {
        return fragment.recordFocusSlideTouch(v, ev);
    }

    /**
     * Static entry points that pass festival clicks to the private handlers.
     */
    public static void onFestivalMoreClick(HomeFocusFragment fragment, TFestival festival, View view) {
        fragment.openFestivalMore(festival, view);
    }

    public static void onFestivalThreadClick(HomeFocusFragment fragment, TThread thread, int index, View view) {
        fragment.openFestivalThread(thread, index, view);
    }

    /**
     * Static entry point that reopens the personalize menu after a login.
     */
    public static void onLoginDoneMsg(HomeFocusFragment fragment, AuthenticationFun.LoginDoneMsg msg) {
        fragment.showPersonalizeForLogin(msg);
    }

    /**
     * Static entry point to reload for code outside the fragment.
     */
    public static void reloadContent(HomeFocusFragment fragment) {
        fragment.reload();
    }

    /**
     * Static entry point that smooth-scrolls straight to the top, without the jump that
     * scrollToTop does first.
     */
    public static void scrollListToTop(HomeFocusFragment fragment) {
        fragment.scrollListToTopNow();
    }

    /**
     * Tab key used in A/B logs, tr_ref and GA tab lookups.
     */
    @Override
    public String getTabType() {
        return "hottopic";
    }

    /**
     * Returns null until notifyAdapter has created the adapter.
     */
    @Override
    public List<? extends TThread> getListDataSet() {
        if (mLayoutAdapter != null) {
            return mLayoutAdapter.getItems();
        }
        return null;
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    /**
     * Adds the sticky header and retry layout to the base list of views that cover ads. It runs on
     * every showAd call, so the same views may be added more than once.
     */
    @Override public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();
        mVponCoveredViews.add(mStickyLiveSection);
        mVponCoveredViews.add(loRetry);
        return mVponCoveredViews;
    }

    /**
     * Turns the adapter position into an mLiveTopics index by subtracting the headers. With one
     * header, position 3 becomes index 2. Taps on headers or the footer are ignored. The click is
     * reported once per session, the thread bank is filled, and the thread is opened with the full
     * list so the reader can page through it.
     */
    private void handleThreadItemClick(int position) {
        if (mHeaderViewAdpater != null && position >= mHeaderViewAdpater.getHeaderViewCount()) {
            if (position >= mHeaderViewAdpater.getItemCount() - mHeaderViewAdpater.getFooterViewCount()) {
                TUtil.logError(TAG, "handleThreadItemClick Clicked on footer view, ignore action!");
                return;
            }
            int _position = position - mHeaderViewAdpater.getHeaderViewCount();
            TLiveTopic thread = mLiveTopics.get(_position);

            if (!mSessionClickByTid.contains(thread.getTid())) {
                mSessionClickByTid.add(thread.getTid());
                TuneHomeHotliveManager.getInstance(getActivity()).recordClick(thread);
            }

            String debugInfo = "handleThreadItemClick(int position) :: HomeFocusFragment";
            TUtil.log("general", debugInfo);
            // Only in single-panel layouts does opening a thread cover this list, so only there is
            // the read session stopped.
            if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }

            generalLog_DisplayThread(mLiveTopics, mViewMode);
            generalLog_ViewThread(getTabType(),thread,_position);

            updateThreadsBank(mLiveTopics);
            NaviManager.viewThread(getActivity(), mLiveTopics, _position, mPageTitle);

            String gid = thread.getGid();
            String gidName = ForumsManager.getGidLongName(gid);
            String fid = thread.getFid();
            String fidName = ForumsManager.getFidName(fid);
            String from = "";
            // Section 0 is the first-page live list, because reload clears the section map before
            // the home topics are sectioned. Any other section came from a per-group page and is
            // logged as an extra group.
            if (thread.getSectionId() != 0) {
                from = getString(R.string.xd_ga_extra_gid);
                GAHelper.log_click_on_Uwants_extra_gid(getActivity(), "hottopic", gid, gidName, fid, fidName, thread.getTid(), thread.getOriginalTidName());
            } else {
                from = getString(R.string.xd_ga_live);
                String threadName = AppUtil.isValidStr(thread.getOriginalTidName()) ? thread.getOriginalTidName():thread.getSubject();

                GAHelper.log_click_on_live_item_event(getActivity(), gid, gidName, fid, fidName, thread.getTid(), threadName);
            }
            GAHelper.setGa_from(from);

            EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), thread));
            mListSelection = _position;
            mHeaderViewAdpater.setSelection(_position);
        }
    }

    /**
     * Same position mapping as the short tap. It opens the personalize menu only when the feature
     * is on and the thread's fav value is not "1".
     */
    private void handleThreadItemLongClick(int position) {
        if(getActivity() == null){
            return;
        }

        if (mHeaderViewAdpater != null && position >= mHeaderViewAdpater.getHeaderViewCount()) {
            if (position >= mHeaderViewAdpater.getItemCount() - mHeaderViewAdpater.getFooterViewCount()) {
                TUtil.logError(TAG, "handleThreadItemLongClick Clicked on footer view, ignore action!");
                return;
            }

            if(!HomeLivePersonalizeManager.isFeatureOn(getActivity())){
                return;
            }

            int _position = position - mHeaderViewAdpater.getHeaderViewCount();
            TLiveTopic thread = mLiveTopics.get(_position);

            if(!"1".equals(thread.getFav())) {
                showPersonalizeMenuDialog(thread);
            }
        }
    }

    /**
     * Requires a login. The intent carries a LoginDoneMsg with ACTION_TAG_PESONALIZE_THREAD, which
     * lets the LoginDoneMsg handler reload and reopen this menu once login completes. Bookmark
     * (type 3) and follow (type 4) are passed to the manager. Every other type masks the thread
     * and adds it to the ignored set.
     */
    private void showPersonalizeMenuDialog(final TThread thread) {
        if(getActivity()==null || thread == null) return;
        String gaFrom = getString(R.string.xd_ga_live);
        Intent intent = new Intent();
        intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(ACTION_TAG_PESONALIZE_THREAD, gaFrom, thread, (Integer) 0));
        if(!AuthenticationFun.isLoggedInUser(getActivity(), gaFrom, intent)){
            return;
        }

        HomeLivePersonalizeManager.showMenuDialog(getActivity(),thread,new DialogInterface.OnClickListener(){
            @Override public void onClick(DialogInterface dialog, int which) {
                if(getContext() == null || getActivity() == null || thread == null) {
                    return;
                }
                String debugMsg = "showMenuDialog onClick ---> " + which + " [tid: " + thread.getTid() + "](type: " + HomeLivePersonalizeManager.getTypeByMenuDialogOptionIndex(which) + ")";
                TUtil.log(TAG, debugMsg);
                if (thread != null && which >= 0) {
                    int type = HomeLivePersonalizeManager.getTypeByMenuDialogOptionIndex(which);

                    if (type == 3) {
                        boolean isSubscribed = "1".equals(thread.getSubscribed());
                        HomeLivePersonalizeManager.getInstance(getContext()).bookmarkThread(getActivity(),thread, isSubscribed);
                        return;
                    } else if (type == 4) {
                        HomeLivePersonalizeManager.getInstance(getContext()).followUser(getActivity(),thread);
                        return;
                    }

                    thread.setPersonalizeType(type);
                    thread.setPersonalizeMask(true);
                    HomeLivePersonalizeManager.getInstance(getContext()).addIgnoredThread(type, thread);

                    // The rule is applied to all loaded items, so hiding a user or forum masks
                    // every matching row and not only the tapped one.
                    HomeLivePersonalizeManager.getInstance(getContext()).populateIgnoredThreads(mLayoutAdapter.getItems());
                    if (mHeaderViewAdpater != null) {
                        mHeaderViewAdpater.notifyDataSetChanged();
                    }

                    String info = null;
                    String action = null;
                    // Type 1 logs hide_user with the author's uid and type 2 logs hide_fid with
                    // the thread's fid. Other types have no action, so no tracking is sent.
                    if(type == 1){
                        info = thread.getAuthor() != null?thread.getAuthor().getUid():null;
                        action = "hide_user";
                    } else if(type == 2){
                        action = "hide_fid";
                        info = thread.getFid();
                    }

                    if(getActivity()!=null && action != null){
                        GAHelper.log_home_live_removelist_menu_item_click_event(getActivity(), action);
                        generalLog_HomeLivePersonalizeUserOptionTracking(action, info);
                    }
                }
            }
        });
    }

    /**
     * Used when there is no banner URL. It builds a centred container in the cover's ad slot with
     * id wrapperAdContainer and requests an INFO_BAR ad. The position Integer.MAX_VALUE keeps it
     * apart from the list positions, and no view cache is passed.
     */
    private void showInfoBarAd(ViewGroup wrapperAdSpaceHome) {
        LinearLayout wrapperAdContainer = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llpar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapperAdContainer.setLayoutParams(llpar);
        wrapperAdContainer.setGravity(Gravity.CENTER);
        wrapperAdContainer.setId(R.id.wrapperAdContainer);
        wrapperAdSpaceHome.addView(wrapperAdContainer);
        wrapperAdSpaceHome.setVisibility(View.VISIBLE);

        TAdParam adParam = new TAdParam();
        adParam.setAdContainer(wrapperAdContainer);
        adParam.setPageClassName("INFO_BAR");
        adParam.setPosition(Integer.MAX_VALUE);
        adParam.setContentUrl("https://www.forum.example");

        NWAdManager.getInstance(wrapperAdContainer.getContext()).showAd(adParam, null);
    }

    /**
     * Rebuilds from scratch: a fresh layout manager, a new ThreadAdapter over mLiveTopics (the old
     * ad cache is emptied first) and a divider for the current mode. Wrapping with headers waits
     * for a non-zero view width, because the carousel's effect and cell sizes depend on it.
     */
    private void notifyAdapter() {
        if (getActivity() == null || lvHomeFocus == null)  {
            return;
        }

        // Setup adapter
        mLayoutManager = new LinearLayoutManager(getActivity());
        lvHomeFocus.setLayoutManager(mLayoutManager);
        if (mLayoutAdapter != null)
            mLayoutAdapter.clearAdViewCache();
        mLayoutAdapter = new ThreadAdapter(getActivity(), mLiveTopics);
        mLayoutAdapter.setViewMode(mViewMode);
        setDividerByViewMode();

        // After a restore with the list already finished, this puts the paging, footer, refresh
        // and progress UI in their final state.
        if (mIsEndOfList) {
            if (lvHomeFocus != null) {
                lvHomeFocus.enablePaging(false);
                lvHomeFocus.completeLoadingPage();
            }
            setLoadingFooterView(false);
            if (mSwipeLayout != null) {
                // Stop swipe refreshing if it is running
                mSwipeLayout.setRefreshing(false);
            }
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
        }

        // Wrap header and footer (if required)
        if (getView() != null) {
            if (getView().getWidth() == 0) {
                // The listener removes itself once the view has a real width, so the header is
                // wrapped once for this rebuild.
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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

    /**
     * The old decoration is removed first so rebuilds do not stack dividers. Both modes currently
     * use the same HomeDividerItemDecoration and differ only in the drawable.
     */
    private void setDividerByViewMode() {
        if (getActivity() == null || lvHomeFocus==null) return;

        if (mDivider != null) {
            lvHomeFocus.removeItemDecoration(mDivider);
        }
        int dividerId;
        if (mViewMode == 0) {
            dividerId = R.drawable.divider_thread_list;
            mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(dividerId));
        } else {
            dividerId = R.drawable.divider_thread_list_gallery;
            mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(dividerId));
        }
        lvHomeFocus.addItemDecoration(mDivider);
    }

    /**
     * Headers are added before the footer and before setAdapter, so header counts are right for
     * the first bind. The saved scroll position and selection are applied afterwards to the new
     * adapter.
     */
    private void wrapHeaderAdapter(ThreadAdapter adapter) {
        mHeaderViewAdpater = new HeaderViewAdpater(adapter);
        addCoverView(mHeaderViewAdpater);
        setupFBLike();

        mHeaderViewAdpater.addFooterView(getLoadingFooterView());

        if (lvHomeFocus != null) {
            lvHomeFocus.setAdapter(mHeaderViewAdpater);
        }
        if (mLiveTopicsLastPos > 0) {
            mLayoutManager.scrollToPositionWithOffset(mLiveTopicsLastPos,0);
        }
        if (mListSelection >= 0) {
            mHeaderViewAdpater.setSelection(mListSelection);
        }

        if (mIsEndOfList) {
            setLoadingFooterView(false);
        }
    }

    /**
     * Starts again from page 0. The generation counter is raised so in-flight responses are
     * dropped, and paging, section and session state are cleared. A new A/B session code is
     * generated for the new session.
     */
    public void reload() {
        if (getActivity()==null || getView() == null) return;

        isHottopicDataLoaded = false;
        mReloadCount++;
        // The loading flag is cleared only when later pages were in progress. A page 0 request
        // that is still running keeps blocking a second fireGetHomeTopics.
        if (mPageNum > 0) {
            isDataLoading = false;
        }
        mPageNum = 0;
        if (mHomeSectionListMap != null) {
            mHomeSectionListMap.clear();
        }
        mLiveTopicsLastPos = -1;
        maxVisibleListContentPos = -1;
        if (mSessionSeenByTid != null) {
            mSessionSeenByTid.clear();
        }
        if (mSessionClickByTid != null) {
            mSessionClickByTid.clear();
        }

        String sessionCode = ABTestManager.genSessionCode(getActivity());
        setABTestSessionCode(sessionCode);

        if (loRetry != null) {
            loRetry.setVisibility(View.GONE);
        }
        loadNextPage();
    }

    /**
     * Fetches page mPageNum of per-group hot topics. An empty or null list ends paging. Otherwise
     * each group becomes a section, the results are appended to mLiveTopics, and only the inserted
     * range is announced, so rows already on screen are not rebound.
     */
    private synchronized void fireGetHomeGidHotTopics() {
        if (getActivity() == null || isDataLoading) {
            return;
        }

        if (!isContentViewInitialized()) {
            return;
        }

        isDataLoading = true;
        final int reloadCount = mReloadCount;
        TPhoneService.newInstance(this)
        .getHomeGidHotTopicsList(new Response.Listener<THomeGidHotTopicsWrapper>() {
            @Override public void onResponse(final THomeGidHotTopicsWrapper response) {
                if (reloadCount != mReloadCount) {
                    return;
                }
                // A missing activity is handled like an empty result: paging stops and no further
                // page is requested.
                if (getActivity() == null || response == null || response.getHotTopicsList() == null || response.getHotTopicsList().size() == 0) {
                    isDataLoading = false;
                    endOfListPaging();
                    TUtil.logError(TAG, ">>>> END OF LIST <<<<");
                } else {
                    //generallog
                    GAHelper.log_Uwants_extra_gid_screenView(getActivity(), ""+mPageNum, "hottopic");

                    final ArrayList<THomeGidHotTopics> homeGidTopicsList = response.getHotTopicsList();
                    new AsyncTask<Void, Void, Void>() {
                        // Sectioning, the list and the adapter are only touched in
                        // onPostExecute, on the main thread.
                        final ArrayList<TLiveTopic> dataList = new ArrayList<>();
                        @Override protected Void doInBackground(Void... voids) {
                            return null;
                        }

                        @Override protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // A reload may happen while the task is queued, so the generation is
                            // checked again on the main thread before the list is changed.
                            if (reloadCount != mReloadCount) {
                                return;
                            }
                            for (int i = 0, homeGidTopicsListSize = homeGidTopicsList.size(); i < homeGidTopicsListSize; i++) {
                                final THomeGidHotTopics hotTopics = homeGidTopicsList.get(i);
                                final ArrayList<TLiveTopic> threadList = populateSectionedListItems(hotTopics);
                                dataList.addAll(threadList);
                            }
                            if (mHeaderViewAdpater != null) {
                                int oldSize = mLiveTopics.size();
                                int addSize = dataList.size();
                                // Insertion starts after the existing rows plus the headers. With
                                // 30 topics and one header, 12 new items go in at 31 with a count
                                // of 12.
                                int startInsertPos = oldSize + mHeaderViewAdpater.getHeaderViewCount();
                                mLiveTopics.addAll(dataList);

                                mHeaderViewAdpater.notifyItemRangeInserted(startInsertPos, addSize);
                                TUtil.log(TAG,"fireGetHomeGidHotTopics oldSize: " + oldSize+", addSize: "+addSize+", startInsertPos: "+startInsertPos);
                            }
                            isDataLoading = false;
                            if (lvHomeFocus != null) {
                                lvHomeFocus.completeLoadingPage();
                            }
                            mPageNum++;
                        }
                    }.execute();
                }
            } //~~ onResponse
        }, new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        TUtil.logError(TAG, "getHomeGidHotTopicsList error: " + VolleyErrorHelper.getMessage(error, getContext()));
                        // A stale error still goes to the base listener, but this tab's loading
                        // state is left alone because a newer request owns it.
                        if (reloadCount != mReloadCount) {
                            return super.handleErrorResponse(error);
                        }
                        isDataLoading = false;
                        if (lvHomeFocus != null) {
                            lvHomeFocus.completeLoadingPage();
                        }
                        setLoadingFooterView(false);
                        return super.handleErrorResponse(error);
                    }
                }
        , mPageNum + "");
    } //~~ fireGetHomeGidHotTopics


    /**
     * Stores the focus topics, banner URLs, festival and ad key-values from page 0. The live list
     * comes back through onOptimized, is sectioned as section 0 and is bound by
     * asyncProcessToUpdateList. isDataLoading stays set until that pass finishes. A null response
     * or missing activity clears both loading flags.
     */
    private Response.Listener<THomeTopicsWrapper> createGetHomeTopicsListResponseListener() {
        return new Response.Listener<THomeTopicsWrapper>() {
            @Override public void onResponse(THomeTopicsWrapper response) {
                if (getActivity() != null && response != null) {
                    mFocusTopics = response.getFocusTopicsList();

                    mPromotionUrl = response.getPromotionUrl();
                    mZhwBanner = response.getZhwBanner();
                    mFestivals = response.getFestival();
                    dfpKVs = response.getDfpKv();

                    TuneHomeHotliveManager.getInstance(getActivity()).setHomeTopicsWrapper(response, new TuneHomeHotliveManager.Listener() {
                        @Override public void onOptimized(ArrayList<TLiveTopic> dataList) {
                            mLiveTopics = dataList;

                            THomeGidHotTopics hotTopics = new THomeGidHotTopics();
                            hotTopics.setThreads(mLiveTopics);
                            mLiveTopics = populateSectionedListItems(hotTopics);
                            asyncProcessToUpdateList();

                        }
                    });

                    GAHelper.log_Home_Tab_Screen_View(getActivity(), "hottopic", HomeTabManager.getInstance(getActivity()).getTabIndexByType("hottopic"));
                } else {
                    isHottopicDataLoaded = false;
                    isDataLoading = false;
                }
            }
        };
    }

    /**
     * Registers the block as the next section, with id equal to the map size, and uses a default
     * home group when the block has none. It stamps each thread with its section id, group and
     * index in the section, and sends the authors' followed states to UserFollowingManager. It
     * returns the block's own thread list, or a new empty list when there is none.
     */
    public ArrayList<TLiveTopic> populateSectionedListItems(THomeGidHotTopics topics) {
        ArrayList<TLiveTopic> dataList = null;

        if (getContext()!=null && isAdded() && topics!=null) {

            if(mHomeSectionListMap==null){
                mHomeSectionListMap = new LinkedHashMap<>();
            }
            int homeSectionId = mHomeSectionListMap.size();
            mHomeSectionListMap.put(homeSectionId, topics);
            TUtil.log(TAG, "populateSectionedListItems ---> sectionId: " + homeSectionId);

            TForumGroup group = topics.getGroup();
            if (group==null) {
                group = new TForumGroup();
                group.setGid("forums_gid_home");
                group.setName(getString(R.string.xd_home_live));
            }

            dataList = topics.getThreads();

            if(dataList != null){
                int size = dataList.size();
                HashMap<String, String> followedUids = new HashMap<>();

                for (int i = 0; i < size; i++) {
                    TLiveTopic item = dataList.get(i);
                    if (item != null) {
                        item.setSectionId(homeSectionId);
                        item.setSectionGroup(group);
                        item.setSectionItemIndex(i);

                        //update followedUids
                        if (item.getFollowed() != null) {
                            // The value combines the username with the followed flag. If an author
                            // appears more than once in the block, the last row wins.
                            String key = item.getAuthor().getUid();
                            String value = UserFollowingManager.constructFollowedUidsValue(item.getAuthor().getUsername()
                                    , item.getFollowed().equals("1") ? true : false);
                            followedUids.put(key, value);
                        }
                    }
                }

                UserFollowingManager.getInstance().updateFollowedUids(followedUids, false);
            }
        }
        if (dataList==null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * Jumps to position 1 without animation and then, 100 ms later, smooth-scrolls to 0. The
     * animated part stays short however deep the list was.
     */
    @Override public void scrollToTop() {
        if(lvHomeFocus==null || mHeaderViewAdpater==null || mLayoutManager==null) return;

        mLayoutManager.scrollToPositionWithOffset(1,0);
        lvHomeFocus.postDelayed(this::scrollListToTopNow, 100);

        if(getActivity()!=null) {
            GAHelper.log_click_on_home_tab_go_to_top(getActivity(), "hottopic", HomeTabManager.getInstance(getActivity()).getTabIndexByType("hottopic"));
        }
    }

    private void scrollListToTopNow() {
        if(lvHomeFocus != null && mLayoutManager != null){
            mLayoutManager.smoothScrollToPosition(lvHomeFocus, null, 0);
        }
    }

    /**
     * Sends the page 0 request only when the data is not loaded, no request is running and the
     * views are set up. When the views are not set up yet, it sets them up instead, and that setup
     * starts its own delayed reload.
     */
    private synchronized void fireGetHomeTopics() {
        if (getActivity() != null && !isHottopicDataLoaded && !isDataLoading && isContentViewInitialized()) {
            isDataLoading = true;
            TPhoneService.newInstance(this).gethomeTopicsList(createGetHomeTopicsListResponseListener(), createGetHomeTopicsListErrorListener(), null);
            return;
        }

        if (!isContentViewInitialized()) {
            updateFragmentView();
        }
    }

    /**
     * Clears both loading flags so a retry can start. A ParseError also triggers the throttled
     * JSON error report. The retry layout is shown only when neither list has data yet; otherwise
     * the cached content stays visible.
     */
    private Response.ErrorListener createGetHomeTopicsListErrorListener() {
        return new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                isHottopicDataLoaded = false;
                isDataLoading = false;
                if (lvHomeFocus != null) {
                    lvHomeFocus.completeLoadingPage();
                }

                TUtil.printThrowable(error);
                if (error != null && error instanceof ParseError) {
                    final String debugMsg = "HomeFocus API failed, ParseError error: " + error.getMessage();
                    TUtil.logError(TAG, debugMsg);
                    reportJsonParseError();
                }
                if ((mFocusTopics == null || mLiveTopics == null) && loRetry != null) {
                    loRetry.setVisibility(View.VISIBLE);
                }
                return super.handleErrorResponse(error);
            }
        };
    }

    /**
     * Page 0 goes to the home-topics request. For later pages one flavour ends the list at once,
     * and the other shows the footer and requests the next per-group page.
     */
    private void loadNextPage() {
        TUtil.log(TAG, "load() page: " + mPageNum);
        if (mPageNum > 0) {

            if (AppUtil.isDiscussApp()) {
                endOfListPaging();
                return;
            }

            setLoadingFooterView(true);
            fireGetHomeGidHotTopics();
        } else {
            fireGetHomeTopics();
        }
    }

    /**
     * Shows the refresh spinner and reloads from page 0.
     */
    private void retryRefresh(View v) {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(true);
        }
        reload();
    }

    /**
     * Target of the 3000 ms delayed first load posted by updateContentViews.
     */
    private void reloadFromRetry(){
        reload();
    }

    /**
     * Passes a vertical cover tap to the shared cover-click handler, with its own data set and
     * source label.
     */
    private void onCoverItemClickVertical(View parent, int position, ArrayList<TFocusTopic> dataSet){
        TUtil.log(TAG, "createCoverViewVertical() onItemClick position #" + position
                + " [dataset size: " + (dataSet != null ? dataSet.size() : null) + "]");
        handleClicksOnCoverView(position, dataSet, "CoverViewVertical");
    }

    @Override public void onStart() {
        super.onStart();
        // Registering as sticky delivers messages that were posted while the tab was stopped; each
        // handler removes its message. The text-size bus is checked first so the same object is
        // not registered twice.
        EventBus.getDefault().registerSticky(this);
        if(!SettingManager.getTextSizeChangedEventBus().isRegistered(this)){
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    /**
     * A subject-size change refreshes the list and gives the carousel a new FocusAdapter, which
     * applies the size to the cells. The vertical cover re-renders after any text-size message.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg){
        if (getActivity() == null) return;
        if(msg != null){
            if(msg.getTextSizeType() == TextSizeType.ThreadSubject) {

                if(mHeaderViewAdpater!=null){
                    mHeaderViewAdpater.notifyDataSetChanged();
                }

                if(mGalleryFeature!=null){
                    if (mFocusTopics != null && mFocusTopics.size() > 0) {
                        mGalleryFeature.setAdapter(new FocusAdapter(getActivity(), mFocusTopics));
                        mGalleryFeature.post(new Runnable() {
                            @Override public void run() {
                                mGalleryFeature.setSelection(mFocusSlideSelection >= 0 ? mFocusSlideSelection : mFocusTopics.size() * 100);
                                mFocusSlideSelection = -1;
                            }
                        });
                    }
                }
            }

            if (mGalleryFeatureVertical!=null && mFocusTopics!=null && mFocusTopics.size()>0) {
                mGalleryFeatureVertical.updateViews();
            }

        } //~~ msg!=null
    }//~~ onEventMainThread

    /**
     * Saves the first visible adapter position so the next wrapHeaderAdapter can scroll back to
     * it.
     */
    @Override public void onPause() {
        if(lvHomeFocus != null){

            int firstPos = RecyclerViewPositionHelper.createHelper(lvHomeFocus).findFirstVisibleItemPosition();
            TUtil.log(TAG, "last read pos: " + firstPos);
            mLiveTopicsLastPos = firstPos;
        }

        super.onPause();
    }

    /**
     * Builds the cancel log from the old personalize type: the author uid for type 1, the fid for
     * type 2. Any other type, or a null value, sends nothing.
     */
    private void logHomeLivePersonalizeCancel(int type, TThread thread){
        if(getActivity()==null || !isAdded()) return;

        int logType = -1;
        String param = null;

        if(type == 1){
            logType = 1;
            param = thread.getAuthor() != null?thread.getAuthor().getUid():null;
        } else if(type == 2){
            logType = 2;
            param = thread.getFid();
        }

        if(logType != -1 && param != null ){
            HomeLivePersonalizeManager.generalLog_HomeLivePersonalizeUserOptionCancelTracking(getActivity(), logType, param, "home");
        }
    }

    /**
     * Pairs with the register call in onStart for the text-size bus.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }

    /**
     * Cancels the list task, stops the carousel autorun and detaches its listeners. It then
     * removes the divider, click support and scroll listeners, empties the ad cache and drops the
     * adapters and list references, so nothing keeps the destroyed view alive.
     */
    @Override public void onDestroyView() {
        if (mUpdateListTask != null) {
            mUpdateListTask.cancel(true);
            mUpdateListTask = null;
        }
        if (mGalleryFeature != null) {
            mGalleryFeature.removeCallbacks(mGalleryAutoRun);
            mGalleryFeature.setAdapter(null);
            mGalleryFeature.setOnTouchListener(null);
            mGalleryFeature.setDetachViewListener(null);
            mGalleryFeature.setOnItemClickListener(null);
            mGalleryFeature = null;
        }
        if (mGalleryFeatureVertical!=null) {
            mGalleryFeatureVertical.destroy();
            mGalleryFeatureVertical = null;
        }

        if (lvHomeFocus != null) {
            if (mDivider != null) {
                lvHomeFocus.removeItemDecoration(mDivider);
                mDivider = null;
            }
            ItemClickSupport.removeFrom(lvHomeFocus);
            lvHomeFocus.clearOnScrollListeners();
            lvHomeFocus.setAdapter(null);
        }
        if (mLayoutAdapter != null) {
            mLayoutAdapter.clearAdViewCache();
        }
        if (mHeaderViewAdpater != null) {
            mHeaderViewAdpater.destory();
        }
        mLayoutAdapter = null;
        mHeaderViewAdpater = null;
        lvHomeFocus = null;
        mPagingRecyclerView = null;

        super.onDestroyView();
    }

    /**
     * Adds the divider drawable's height below each row (its width in horizontal mode). Adapter
     * position 0 and the final position get no divider; for vertical mode that means the cover
     * header and the loading footer.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration {

        public HomeDividerItemDecoration(Context context, int orientation, Drawable divider) {
            super(context, orientation, divider);
        }

        @Override public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (mDivider == null || parent == null || parent.getAdapter() == null) {
                return;
            }
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }

            // With 12 adapter items, itemCount is 11, so positions 1 to 10 get a divider while
            // positions 0 and 11 do not.
            int itemCount = parent.getAdapter().getItemCount() - 1; // the last item is a footer view, ignore border setup on it
            if (itemPosition < 1
                    || itemCount < 1
                    || itemPosition == itemCount
            ) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Turns an action tag into a tr_reason: the hide tags map one to one, and bookmark and follow
     * actions use bk_, unbk_, follow_ and unfollow_ names. The value goes into tr_info and may be
     * a uid, tid or fid. An unknown tag sends tr_info only, and an empty tag or value sends
     * nothing.
     */
    private static void logHomeLivePersonalizeOption(String tag, String uid) {

        if (BaseApplication.getAppContext() == null
                || !AppUtil.isValidStr(tag)
                || !AppUtil.isValidStr(uid)) {
            return;
        }

        Bundle trackingParams = new Bundle();
        switch (tag) {
            case "hide_user":
                trackingParams.putString("tr_reason", "hide_user");
                break;
            case "hide_fid":
                trackingParams.putString("tr_reason", "hide_fid");
                break;
            case "hide_tid":
                trackingParams.putString("tr_reason", "hide_tid");
                break;
            case "unbookmark":
                trackingParams.putString("tr_reason", "unbk_tid");
                break;
            case "bookmark":
                trackingParams.putString("tr_reason", "bk_tid");
                break;
            case "follow":
                trackingParams.putString("tr_reason", "follow_user");
                break;
            case "unfollow":
                trackingParams.putString("tr_reason", "unfollow_user");
                break;
            default:
                break;
        }
        trackingParams.putString("tr_info", TUtil.Null2Str(uid));
        ABTestManager.getInstance(BaseApplication.getAppContext()).generalLog_HomeLivePersonalizeUserOptionTracking(trackingParams);
    }



    /**
     * Private wrapper around the static tracking helper.
     */
    private void generalLog_HomeLivePersonalizeUserOptionTracking(String action, String schemeParam) {
        logHomeLivePersonalizeOption(action,schemeParam);
    }

    /**
     * Private wrapper around logHomeLivePersonalizeCancel.
     */
    private void generalLog_HomeLivePersonalizeUserOptionCancelTracking(int type, TThread thread) {
        logHomeLivePersonalizeCancel(type, thread);
    }

    /**
     * Ad key-values from the last home-topics response. showAd passes them to every inline ad
     * request.
     */
    private ArrayList<TDfpKv> dfpKVs;
}
