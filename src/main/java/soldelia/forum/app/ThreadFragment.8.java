package soldelia.forum.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTypes;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.ui.util.AnimUtil;

import unnamed.LogHelper;
import unnamed.StringHelper;

@SuppressWarnings("unchecked")
public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {
    /**
     * Read by the adapter, the ad parameters, the sticky divider and the type-label rule for mode
     * 1.
     */
    public int mViewMode;
    /**
     * Indexed by adapter position when binding rows and when gathering neighboring ad URLs.
     */
    private ArrayList<TThread> mThreads;
    private DividerItemDecoration mDivider;

    public class ThreadAdapter extends ThreadListBaseAdapter {
        private final int NUM_CELL_VIEWS_TO_CACHE = 10;
        private final LruCache<Integer, LinearLayout> adViewCache =
                new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE) {
                    @Override
                    public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                        // Both eviction and explicit removal (including evictAll) land here, so
                        // every ad view that leaves the cache is handed back to NWAdManager for
                        // recycling. The cache holds at most 10 entries.
                        if (oldValue != null) {
                            NWAdManager.recycleAdView(oldValue);
                            super.entryRemoved(evicted, key, oldValue, newValue);
                            LogHelper.log("Post List Ad LRU entryRemoved #", key, "TAd");
                        }
                    }
                };

        public ThreadAdapter(Context context, List<? extends TThread> threads) {
            // The adapter takes the fragment's view mode at creation.
            super(context, threads, Screen.THREAD_LIST, ThreadFragment.this.getABTestSessionCode(), getNavigation3(ThreadFragment.this));
            setViewMode(ThreadFragment.this.mViewMode);
        }

        public void clearAdViewCache() {
            // Evicting everything recycles each cached ad view through entryRemoved.
            adViewCache.evictAll();
        }

        private void showAd(int position, ViewGroup wrapperAdContainer, ThreadViewHolder holder) {
            if (ThreadFragment.this.getActivity() == null || ThreadFragment.this.getView() == null) return;

            if (wrapperAdContainer != null) {
                // Cleared and hidden before the ad decision so a recycled holder never keeps the
                // previous position's ad.
                wrapperAdContainer.removeAllViews();
                wrapperAdContainer.setVisibility(View.GONE);
            }

            // Missing navigation parts become empty strings. With no forum, the content URL ends
            // in "fid=".
            String gid = "";
            String fup = "";
            String fid = "";
            if (getNavigation3(ThreadFragment.this) != null) {
                gid = (getNavigation3(ThreadFragment.this).getGroup() != null) ? TUtil.Null2Str(getNavigation3(ThreadFragment.this).getGroup().getGid()) : "";
                fup = (getNavigation3(ThreadFragment.this).getFup()) != null ? TUtil.Null2Str(getNavigation3(ThreadFragment.this).getFup().getFid()) : "";
                fid = (getNavigation3(ThreadFragment.this).getForum() != null) ? TUtil.Null2Str(getNavigation3(ThreadFragment.this).getForum().getFid()) : "";
            }
            final TAdParam param = new TAdParam();
            param.setAdContainer(wrapperAdContainer);
            param.setPageClassName("THREAD_LIST");
            param.setViewMode(ThreadFragment.this.mViewMode);
            param.setPosition(position);
            param.setGid(gid);
            param.setFid(fid);
            param.setFup(fup);
            param.setContentUrl("https://www.forum.example/forumdisplay.php?fid=" + fid);

            if (NWAdManager.getInstance(getActivity()).isShowAdByPosition(param)) {
                param.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));
                // Covered views are collected only when an ad will show at this position. They are
                // the caller's views plus this holder's main views.
                ArrayList<View> vponCoveredViews = new ArrayList<>(0);
                if (getVponCoveredViews() != null) vponCoveredViews.addAll(getVponCoveredViews());
                if (holder != null) {
                    vponCoveredViews.add(holder.wrapperStickyThread);
                    vponCoveredViews.add(holder.majorContainer);
                    vponCoveredViews.add(holder.root);
                    vponCoveredViews.add(holder.wrapperFestival);
                }
                param.setVponCoveredViews(vponCoveredViews);
            }

            if (getDfpKv2(ThreadFragment.this) != null) {
                param.setDfpKvTargeting(getDfpKv2(ThreadFragment.this));
            }

            NWAdManager.getInstance(getActivity()).showAd(param, adViewCache);
        }

        private void showThreadTypeLabel(ThreadViewHolder holder, int position) {
            if (Feature.ENABLE_MULTIPLE_THREAD_TYPE && holder.wrapperThreadTypeTag != null) {
                // Reset first because holders are reused. Without it, tags from an earlier thread
                // would pile up.
                holder.wrapperThreadTypeTag.setVisibility(View.GONE);
                holder.wrapperThreadTypeTag.removeAllViews();
                if (mThreads != null && mThreads.get(position) != null) {
                    TThread thread = mThreads.get(position);
                    // Multiple types take precedence over the single type. The wrapper is shown
                    // only if at least one tag view was created, since tags with an empty value
                    // yield null.
                    if (thread.getTypes() != null && thread.getTypes().size() > 0) {
                        int size = thread.getTypes().size();
                        for (int tIndex = 0; tIndex < size; tIndex++) {
                            View tagView = createThreadTypeTag(thread.getTypes().get(tIndex));
                            if (tagView != null) {
                                holder.wrapperThreadTypeTag.addView(tagView);
                            }
                        }
                        if (holder.wrapperThreadTypeTag.getChildCount() > 0) {
                            holder.wrapperThreadTypeTag.setVisibility(View.VISIBLE);
                        }
                    } else if (thread.getType() != null) {
                        View tagView = createThreadTypeTag(thread.getType());
                        if (tagView != null) {
                            holder.wrapperThreadTypeTag.addView(tagView);
                            holder.wrapperThreadTypeTag.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (holder.tvThreadType != null) {
                if (mThreads != null && mThreads.get(position) != null && mThreads.get(position).getType() != null &&
                        !TextUtils.isEmpty(mThreads.get(position).getType().getValue())) {
                    final View threadTypeWrapper = holder.threadTypeWrapper;
                    if (threadTypeWrapper != null) {
                        threadTypeWrapper.setVisibility(View.VISIBLE);
                    }
                    holder.tvThreadType.setVisibility(View.VISIBLE);
                    holder.tvThreadType.setText(TUtil.Null2Str(mThreads.get(position).getType().getValue()));
                } else if (holder.tvThreadType != null) {
                    final View threadTypeWrapper = holder.threadTypeWrapper;
                    if (threadTypeWrapper != null) {
                        // INVISIBLE keeps the label's space so rows stay aligned.
                        threadTypeWrapper.setVisibility(View.INVISIBLE);
                    }
                    // view mode 1 with a visible message preview: hide the type label entirely
                    if (ThreadFragment.this.mViewMode == 1 && holder.tvPreMessage != null &&
                            holder.tvPreMessage.getVisibility() == View.VISIBLE) {
                        holder.tvThreadType.setVisibility(View.GONE);
                    } else {
                        holder.tvThreadType.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * create a thread type label row
         * @param type          thread-type object
         * @return              view label row
         */
        public View createThreadTypeTag(TTypes type) {
            // Returns null when detached, when the type is null or when its value is not a valid
            // string. Callers must skip null.
            if (getActivity() == null || type == null || !AppUtil.isValidStr(type.getValue())) return null;

            // Inflated without a parent, so layout attributes on the root of the tag layout are
            // not applied.
            View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.view_thread_type_tag, null);
            final TextView tvTag = tagView.findViewById(R.id.tvTag);
            tvTag.setText(TUtil.Null2Str(type.getValue()));
            return tagView;
        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            // The base binding runs first, so the ad, sticky, festival and subject changes below
            // override it.
            super.onBindViewHolder(holder, position);
            showAd(position, holder.wrapperAdContainer, holder);

            if (holder.wrapperStickyThread != null) {
                // Only the first row carries the sticky section, and the other rows hide the
                // wrapper a recycled holder may still show.
                if (position == 0) {
                    setUpStickyThreadSection(holder.wrapperStickyThread);
                    holder.wrapperStickyThread.setVisibility(View.VISIBLE);
                } else {
                    holder.wrapperStickyThread.setVisibility(View.GONE);
                }
            }

            // The festival block belongs only to position 4. Every other position hides it,
            // because the holder may have shown it before.
            if (getListThread2(ThreadFragment.this) != null && position == 4) {
                callHandleFestivalThreadIfHave(ThreadFragment.this, holder, getListThread2(ThreadFragment.this).getFestival());
            } else {
                if (holder.wrapperFestival != null) {
                    holder.wrapperFestival.setVisibility(View.GONE);
                }
            }

            TThread thread = mThreads.get(position);
            // Minimized threads ("1") skip the type label and subject override and keep whatever
            // the base binding set.
            if (thread != null && !"1".equals(thread.getIsThreadMinimized())) {
                showThreadTypeLabel(holder, position);

                if (holder.tvSubject != null) {
                    holder.tvSubject.setText(PostListUtil.getDisplaySubject(thread, null));
                }
            }
        }

        private void setUpStickyThreadSection(ViewGroup parent) {
            // Holders are recycled, so the sticky section is attached only when this wrapper does
            // not already hold it.
            if (parent.findViewById(R.id.rootStickyThread) == null) {
                if (getPinTopView(ThreadFragment.this) == null) {
                    setPinTopView(ThreadFragment.this, new PinTopView(getActivity()));
                } else {
                    boolean isStickyThreadListEmpty = getPinTopView(ThreadFragment.this).isStickyThreadListEmpty();
                    // The pin-top view is one shared instance and a View can have only one parent,
                    // so it is cut out of its old parent before being added here. Clearing that
                    // parent removes all of its children, not just this view.
                    if (!isStickyThreadListEmpty) {
                        ((ViewGroup) getPinTopView(ThreadFragment.this).getParent()).removeAllViews();
                    } else {
                        // With no sticky threads the shared view is not attached and its divider
                        // is not updated.
                        return;
                    }
                }
                parent.addView(getPinTopView(ThreadFragment.this));
            }

            getPinTopView(ThreadFragment.this).updateDivView();
        }
    }

    public class PinTopView extends LinearLayout {
        private final int MAX_SHOW_THREAD_TOTAL = 5;
        private final int[] ARR_BG_RES_ID = {
                R.drawable.pintotop_bg_01,
                R.drawable.pintotop_bg_02,
                R.drawable.pintotop_bg_03,
                R.drawable.pintotop_bg_04,
                R.drawable.pintotop_bg_05,
        };
        private boolean isCollapsed = false;

        public PinTopView(final Context context) {
            super(context);

            // If the fragment is detached, has no list data or has no sticky threads, this stays
            // an empty LinearLayout. isStickyThreadListEmpty then keeps it from being attached.
            if (getActivity() == null || getListThread2(ThreadFragment.this) == null) return;

            extractPinTopThreadInfo();

            if (getStickyThreadList(ThreadFragment.this) == null || getStickyThreadList(ThreadFragment.this).size() == 0)
                return;

            final ViewGroup root = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.container_sticky_thread, null);
            final ViewGroup lvStickyThread = root.findViewById(R.id.lvStickyThread);
            final View scrollview_StickyThread = root.findViewById(R.id.scrollview_StickyThread);
            for (int i = 0; i < getStickyThreadList(ThreadFragment.this).size(); i++) {
                final TThread stickyThreadInfo = (TThread) getStickyThreadList(ThreadFragment.this).get(i);
                final View cellView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_threadlist_sticky_thead, null);
                final View cellWrapper = cellView.findViewById(R.id.cellWrapper);
                // Backgrounds cycle through the five drawables. For example, the sixth cell (i =
                // 5) gets the first one again.
                cellWrapper.setBackgroundResource(ARR_BG_RES_ID[i % ARR_BG_RES_ID.length]);
                final TextView tvSubject = cellView.findViewById(R.id.tvSubject);
                tvSubject.setText(stickyThreadInfo.getSubject());

                final IconView imgDate = cellView.findViewById(R.id.imgDate);
                final TextView tvDate = cellView.findViewById(R.id.tvDate);
                if (AppUtil.isValidStr(stickyThreadInfo.getLastpostStr())) {
                    imgDate.setVisibility(View.VISIBLE);
                    tvDate.setText(stickyThreadInfo.getLastpostStr());
                } else {
                    imgDate.setVisibility(View.GONE);
                    tvDate.setVisibility(View.GONE);
                }

                cellView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null) return;

                        if (stickyThreadInfo != null) {
                            final String tid = stickyThreadInfo.getTid();
                            final String subject = stickyThreadInfo.getSubject();
                            // The fid is set on the thread object before navigating so the sticky
                            // item carries the current forum.
                            stickyThreadInfo.setFid(getFidOf(ThreadFragment.this));
                            // GA - log for clicking sticky items into the sticky thread list
                            ga_logging(getFidOf(getOuterFragment()), tid, subject, false, false, false);
                            NaviManager.viewStickyThreadsItem(getActivity(), stickyThreadInfo);
                        }
                    }
                });
                lvStickyThread.addView(cellView);

                // After the last cell, a spacer as wide as the cell spacing and 1 px high is
                // appended.
                if (i == getStickyThreadList(ThreadFragment.this).size() - 1) { // add a padding view in the bottom
                    final View paddingView = new View(getActivity());
                    final int padding = DeviceUtil.getDimenResPx(getActivity(), R.dimen.thread_pin_top_cell_spacing);
                    paddingView.setLayoutParams(new ViewGroup.LayoutParams(padding, 1));
                    lvStickyThread.addView(paddingView);
                }
            }

            /*
	 		 * Sticky sticky thread section - event handling
	 		 */
            root.findViewById(R.id.llStickyThreadTitleBar).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null || scrollview_StickyThread == null)
                        return;

                    // collapse or expand
                    isCollapsed = !isCollapsed;

                    // ga_logging
                    ga_logging(getFidOf(getOuterFragment()), "", "", false, true, isCollapsed);

                    final IconView imgTitle = root.findViewById(R.id.imgTitle);
                    if (isCollapsed) {
                        AnimUtil.collapse(lvStickyThread);
                        // The arrow icon changes 200 ms after the collapse or expand animation
                        // starts.
                        imgTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imgTitle != null) {
                                    imgTitle.updateIcon(context, R.drawable.icon_down);
                                }
                            }
                        }, 200L);
                    } else {
                        AnimUtil.expand(lvStickyThread);
                        imgTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (imgTitle != null) {
                                    imgTitle.updateIcon(context, R.drawable.icon_up);
                                }
                            }
                        }, 200L);
                    }
                }
            });
            updateDivView();
            addView(root);

            // Clicks go to the cells and the title bar, not to this container.
            setClickable(false);
        }

        private void extractPinTopThreadInfo() {
            if (getListThread2(ThreadFragment.this) == null) return;

            // Fills the sticky data only once, while the list is still null. The total is parsed
            // from the pin-top total, with the list size given as the default.
            if (getStickyThreadList(ThreadFragment.this) == null && getListThread2(ThreadFragment.this).getPinTopThread() != null) {
                setStickyThreadList(ThreadFragment.this, getListThread2(ThreadFragment.this).getPinTopThread());
                setStickyThreadTotal(ThreadFragment.this, NumberUtil.parseInt(getListThread2(ThreadFragment.this).getPinTopTotal(), getStickyThreadList(ThreadFragment.this).size()));
            } else if (getStickyThreadList(ThreadFragment.this) == null && getListThread2(ThreadFragment.this).getPinTopThread() == null) {
                // Without pin-top data, an empty list and a total of 0 are stored, so later checks
                // see "empty" rather than "not loaded".
                setStickyThreadList(ThreadFragment.this, new ArrayList<TThread>());
                setStickyThreadTotal(ThreadFragment.this, 0);
            }
        }

        /**
         * Logging the GA event
         *
         * @param fid               forum id
         * @param tid               thread id of the clicked sticky item
         * @param subject           subject of the clicked sticky item
         * @param is_on_view_click  whether the "more" entry was clicked
         * @param isShowingSection  whether the section title bar was clicked
         * @param collapsed         whether the section is collapsed now
         */
        private void ga_logging(String fid, String tid, String subject, boolean is_on_view_click, boolean isShowingSection, boolean collapsed) {
            final String fname = ForumsManager.getFidName(fid);
            final String gid = ForumsManager.getGidByFid(fid);
            final String gname = ForumsManager.getGidName(ForumsManager.getGidByFid(fid));
            if (isShowingSection) {
                GAHelper.log_click_on_open_sticky_thread_section(getActivity(), collapsed ? "n" : "y", gid, gname, fid, fname);
            } else {
                // Both calls here pass false for is_on_view_click, so the item label is "tid"
                // followed by the thread id.
                GAHelper.log_click_on_sticky_thread_item(getActivity(), is_on_view_click ? "more" : StringHelper.concat("tid", tid), gid, gname, fid, fname, tid, subject);
            }
        }

        public boolean isStickyThreadListEmpty() {
            // Extracts first, so the answer is valid even before any PinTopView constructor has
            // run.
            extractPinTopThreadInfo();
            return getStickyThreadList(ThreadFragment.this) == null || getStickyThreadList(ThreadFragment.this).isEmpty();
        }

        public void updateDivView() {
            AppUtil.makeDivByViewMode(findViewById(R.id.divView), mViewMode);
        }

        /**
         * Gives the anonymous listeners inside PinTopView access to the enclosing fragment.
         */
        final ThreadFragment getOuterFragment() {
            return ThreadFragment.this;
        }
    }

    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

        protected Drawable mDivider;
        protected int mOrientation;

        public DividerItemDecoration(Context context, int orientation, Drawable divider) {
            mDivider = divider;
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only the two LinearLayoutManager constants are accepted. Anything else throws.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        public void drawVertical(Canvas c, RecyclerView parent) {
            // With no divider drawable nothing is drawn.
            if (mDivider == null) return;
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // Each divider starts right below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {
            if (mDivider == null) return;
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
            // totalCount is the last index. For 5 items it is 4: items 0 to 3 get the divider
            // offset and item 4 gets none. With 0 or 1 items no item gets an offset.
            final int totalCount = parent.getAdapter().getItemCount() - 1;
            if (totalCount < 1 || itemPosition == totalCount) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    public static class RefreshColorNow {
        String tid;

        public RefreshColorNow(String tid) {
            this.tid = tid;
        }
    }

    public static class FilterSwitchThreadModeEvent {
        public String mode;
        public String from;

        public FilterSwitchThreadModeEvent(String mode, String from) {
            this.mode = mode;
            this.from = from;
        }
    }

    public static class ThreadFragmentLogGaScreenView {
        String from;

        public ThreadFragmentLogGaScreenView(String from) {
            this.from = from;
        }
    }

    public class SubForumAdapter extends BaseAdapter {
        private final ArrayList<TForumFid> subforumArr;
        private final Context ctx;

        public SubForumAdapter(final Context ctx, final ArrayList<TForumFid> inforums) {
            this.ctx = ctx;
            this.subforumArr = inforums;
        }

        @Override
        public int getCount() {
            // A null list counts as empty. getItem still expects a non-null list.
            return (subforumArr == null) ? 0 : subforumArr.size();
        }

        @Override
        public TForumFid getItem(int pos) {
            return subforumArr.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup container) {
            // A new row is inflated on every call. Passing the container with attachToRoot false
            // gives the row the container's layout params without adding it.
            final View view = LayoutInflater.from(ctx).inflate(R.layout.cell_thread_sub_forum, container, false);
            final TextView tvName = view.findViewById(R.id.tvSubForumName);
            tvName.setText(TUtil.Null2Str(getItem(pos).getName()));

            return view;
        }
    }

    public static class FabNewPostEvent{
        public boolean open;

        public FabNewPostEvent(boolean open) {
            this.open = open;
        }
    }
}
