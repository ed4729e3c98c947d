/*
 * Shows a footer of related-thread lists as one vertical LinearLayout. It holds a "normal" section
 * and, for the C and D variants of the experiment outside the Uwants app, a separate "related"
 * section. At construction the experiment variant is read first, because it decides each section's
 * layout, cell layout and scroll orientation. setData diffs the new lists into the adapters,
 * stores them, and then shows or hides each section, possibly giving the normal adapter a random
 * ad position. Taps go to mOnItemClickListener together with the list of the tapped section.
 * destroy detaches the adapters and drops the lists and the listener.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.R;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

public class ExtendedReadingListView extends LinearLayout {
    private static final String TAG = ExtendedReadingListView.class.getSimpleName();

    private TThread mThread;
    /**
     * Defaults to variant A, which stays in effect outside the Discuss app. Variant A gives the
     * regular cell, the normal section layout and a horizontal list.
     */
    private String mABTestDiscussExpt18Variant = ABTest_Discuss.AB_18_A;
    /**
     * Handed to the normal adapter only when an ad is set up in updateExtendedReadingListViews; it
     * stays null until setVponCoveredViews is called.
     */
    private ArrayList<View> mVponCoveredViews = null;
    /**
     * An ad is set up only when this flag is true and NWAdManager also allows extended-reading
     * ads.
     */
    private boolean isShowAd = true;
    private boolean isGoogleAdExcluded = false;
    private ArrayList<TThread> mExtendedReadingList;
    private ArrayList<TThread> mExtendedReadingRelatedList;
    /**
     * The section views are kept so their visibility can be toggled later. The related view stays
     * null unless the C or D variant builds it, and every use checks for null.
     */
    private View mExtendedReadingViewNormal;
    private View mExtendedReadingViewRelated;
    //FurtherTopics
    private ExtendedReadingAdapter extendedReadingAdapter;
    //Related
    private ExtendedReadingAdapter extendedReadingRelatedAdapter;
    /**
     * While this is null, taps on items are ignored.
     */
    protected OnItemClickListener mOnItemClickListener;

    /**
     * The click handler calls these accessors when a tap happens, so it reads whatever list
     * setData stored last rather than the list that existed when the handler was created.
     */
    public static ArrayList<TThread> getExtendedReadingList(ExtendedReadingListView extendedReadingListView) {
        return extendedReadingListView.mExtendedReadingList;
    }

    public static ArrayList<TThread> getExtendedReadingRelatedList(ExtendedReadingListView extendedReadingListView) {
        return extendedReadingListView.mExtendedReadingRelatedList;
    }

    public interface OnItemClickListener {
        public void onItemClicked(View parentView, int position, ArrayList<TThread> exList);
    }

    public ExtendedReadingListView(Context context) {
        super(context);
        init();
    }

    public ExtendedReadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Returns null when root or adapter is null. Otherwise it inflates the section without
     * attaching it, and the caller adds it to root. The variant picks the layout: A or C and any
     * unknown value use the normal layout, B or D use the vertical one, and the Uwants app always
     * uses the normal one.
     */
    private View createLayoutForExtendedReading(ViewGroup root, final String title, ExtendedReadingAdapter adapter) {
        if (root == null || adapter == null) {
            return null;
        }
        TUtil.log(TAG, "createLayoutForExtendedReading title: " + title);
        View recyclerViewExtendedReadings = null;
        if (AppUtil.isUwantsApp()) {
            recyclerViewExtendedReadings = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.view_post_list_footer_extended_reading_list_normal,
                            root,
                            false);
        } else {
            if (ABTest_Discuss.AB_18_A.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_C.equals(mABTestDiscussExpt18Variant)) {
                recyclerViewExtendedReadings = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.view_post_list_footer_extended_reading_list_normal,
                                root,
                                false);
            } else if (ABTest_Discuss.AB_18_B.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_D.equals(mABTestDiscussExpt18Variant)) {
                recyclerViewExtendedReadings = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.view_post_list_footer_extended_reading_list_vertical,
                                root,
                                false);
            } else {
                recyclerViewExtendedReadings = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.view_post_list_footer_extended_reading_list_normal,
                                root,
                                false);
            }
        }
        // The title view is optional in the layout, so it is looked up and checked for null.
        TextView tvFurtherTopicsTitle = (TextView) recyclerViewExtendedReadings.findViewById(R.id.tvFurtherTopicsTitle);
        if (tvFurtherTopicsTitle != null) {
            tvFurtherTopicsTitle.setText(TUtil.Null2Str(title));
        }

        View tvFurtherTopicsLine = recyclerViewExtendedReadings.findViewById(R.id.tvFurtherTopicsLine);
        if (tvFurtherTopicsLine != null) {
            // The separator line is shown only in the Uwants app.
            tvFurtherTopicsLine.setVisibility(AppUtil.isUwantsApp() ? VISIBLE : GONE);
        }
        // This cast has no null check, so both section layouts must contain rvFurtherTopics as a
        // PagingRecyclerView.
        PagingRecyclerView rvFurtherTopics = (PagingRecyclerView) recyclerViewExtendedReadings.findViewById(R.id.rvFurtherTopics);
        // Stops the nested list from taking focus.
        rvFurtherTopics.setFocusable(false);
        rvFurtherTopics.setLayoutManager(getLayoutManagerForExtendedReading());
        rvFurtherTopics.setAdapter(adapter);

        NWRecyclerClickSupport.addTo(rvFurtherTopics).setOnItemClickListener(
                new NWRecyclerClickSupport.OnItemClickListener() {
                    @Override
                    public void onClick(ViewGroup parent, View child, int position) {
                        if (getContext() == null || parent == null) {
                            return;
                        }
                        // The section is identified by comparing its title with the related string
                        // resource. The related section must therefore be built with exactly that
                        // title, otherwise its taps report the normal list. In the C and D
                        // variants relatedTitle comes from that same resource, so those taps pass
                        // the related list.
                        if (title != null && title.equals(parent.getContext().getResources().getString(R.string.xd_postList_extendedReading_related))) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClicked(parent, position, getExtendedReadingRelatedList(ExtendedReadingListView.this));
                            }
                        } else {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClicked(parent, position, getExtendedReadingList(ExtendedReadingListView.this));
                            }
                        }
                    }

                    @Override
                    public void onLongClick(ViewGroup parent, View child, int position) {
                    }
                });

        return recyclerViewExtendedReadings;
    }

    /**
     * The vertical cell is used only for B or D outside the Uwants app. Every other case keeps the
     * regular cell set at the start.
     */
    private int getLayoutCellResIdForExtendedReading() {
        int resId = R.layout.cell_postlist_further_topics;
        if (AppUtil.isUwantsApp()) {
            resId = R.layout.cell_postlist_further_topics;
        } else {
            if (ABTest_Discuss.AB_18_A.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_C.equals(mABTestDiscussExpt18Variant)) {
                resId = R.layout.cell_postlist_further_topics;
            } else if (ABTest_Discuss.AB_18_B.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_D.equals(mABTestDiscussExpt18Variant)) {
                resId = R.layout.cell_postlist_further_topics_vertical;
            }
        }
        return resId;
    }

    /**
     * Every branch creates a manager, so this never returns null. The Uwants app and B or D are
     * vertical; A or C and unknown values are horizontal.
     */
    private RecyclerView.LayoutManager getLayoutManagerForExtendedReading() {
        RecyclerView.LayoutManager layoutManager = null;
        if (AppUtil.isUwantsApp()) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            if (ABTest_Discuss.AB_18_A.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_C.equals(mABTestDiscussExpt18Variant)) {
                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            } else if (ABTest_Discuss.AB_18_B.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_D.equals(mABTestDiscussExpt18Variant)) {
                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            } else {
                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            }
        }
        return layoutManager;
    }

    /**
     * The variant must be read before initViews, because building the views reads
     * mABTestDiscussExpt18Variant.
     */
    private void init() {
        initABTestIfApplicable();
        initViews();
    }

    /**
     * Only the Discuss app asks ABTestManager for the variant. If the returned value is none of A
     * to D, later code falls through to the single normal section with a horizontal list.
     */
    private void initABTestIfApplicable() {
        if (getContext() == null) {
            return;
        }
        if (AppUtil.isDiscussApp()) {
            mABTestDiscussExpt18Variant = ABTestManager
                    .getInstance(getContext())
                    .getShowPattern(ABTest_Discuss.EXPT18);
            CommonHelpers.logConcat("initABTest mABTestDiscussExpt18Variant [", mABTestDiscussExpt18Variant, "]", "FA");
        }
    }

    /**
     * Inflates the footer container without attaching it, adds one or two sections into
     * rootExtendedReading, and finally adds the footer to this view. The adapters are created only
     * when null, which is always the case when this runs from a constructor.
     */
    private void initViews() {
        if (getContext() == null) {
            return;
        }
        TUtil.log(TAG, "initViews");
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View viewListFooterExtReading = LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_post_list_footer_extended_reading, this, false);
        // This cast has no null check, so the footer layout must contain rootExtendedReading.
        // setRootBackgroundColor looks up the same id.
        ViewGroup rootExtendedReading = (ViewGroup) viewListFooterExtReading.findViewById(R.id.rootExtendedReading);
        if (AppUtil.isUwantsApp()) {
            String title = getContext().getString(R.string.xd_postList_extendedReading);
            if (extendedReadingAdapter == null) {
                extendedReadingAdapter = new ExtendedReadingAdapter(getContext(), getLayoutCellResIdForExtendedReading());
            }
            mExtendedReadingViewNormal = createLayoutForExtendedReading(rootExtendedReading, title, extendedReadingAdapter);
            // Nulling both the related view and its adapter makes setData and
            // updateExtendedReadingListViews skip the related list in single-section layouts.
            mExtendedReadingViewRelated = null;
            extendedReadingRelatedAdapter = null;
            if (mExtendedReadingViewNormal != null) {
                rootExtendedReading.addView(mExtendedReadingViewNormal);
            }
            TUtil.log("ExtendedReading getListFooterView_furtherAction, init layout [Uwants]");
        } else {
            // The C and D variants build separate "popular" and "related" sections, each with its
            // own adapter. The normal section is added first, so it sits above the related one.
            if (ABTest_Discuss.AB_18_C.equals(mABTestDiscussExpt18Variant) ||
                    ABTest_Discuss.AB_18_D.equals(mABTestDiscussExpt18Variant)) {
                String title = getContext().getString(R.string.xd_postList_extendedReading_popular);
                if (extendedReadingAdapter == null) {
                    extendedReadingAdapter = new ExtendedReadingAdapter(getContext(), getLayoutCellResIdForExtendedReading());
                }
                mExtendedReadingViewNormal = createLayoutForExtendedReading(rootExtendedReading, title, extendedReadingAdapter);

                String relatedTitle = getContext().getString(R.string.xd_postList_extendedReading_related);
                if (extendedReadingRelatedAdapter == null) {
                    extendedReadingRelatedAdapter = new ExtendedReadingAdapter(getContext(), getLayoutCellResIdForExtendedReading());
                }
                mExtendedReadingViewRelated = createLayoutForExtendedReading(rootExtendedReading, relatedTitle, extendedReadingRelatedAdapter);
                if (mExtendedReadingViewNormal != null) {
                    rootExtendedReading.addView(mExtendedReadingViewNormal);
                }
                if (mExtendedReadingViewRelated != null) {
                    rootExtendedReading.addView(mExtendedReadingViewRelated);
                }
                TUtil.log("ExtendedReading getListFooterView_furtherAction, init separated layout CASE [" + mABTestDiscussExpt18Variant + "]");
            } else {
                String title = getContext().getString(R.string.xd_postList_extendedReading);
                if (extendedReadingAdapter == null) {
                    extendedReadingAdapter = new ExtendedReadingAdapter(getContext(), getLayoutCellResIdForExtendedReading());
                }
                mExtendedReadingViewNormal = createLayoutForExtendedReading(rootExtendedReading, title, extendedReadingAdapter);
                mExtendedReadingViewRelated = null;
                extendedReadingRelatedAdapter = null;
                if (mExtendedReadingViewNormal != null) {
                    rootExtendedReading.addView(mExtendedReadingViewNormal);
                }
                TUtil.log("ExtendedReading getListFooterView_furtherAction, init mixed layout CASE [" + mABTestDiscussExpt18Variant + "]");
            }
        }
        addView(viewListFooterExtReading);
    }

    /**
     * Each section is visible only when its list is non-null and non-empty; otherwise it is set to
     * GONE, so a null list counts as empty.
     */
    private void updateExtendedReadingListViews() {
        int normalSize = mExtendedReadingList != null ? mExtendedReadingList.size() : 0;
        int relatedSize = mExtendedReadingRelatedList != null ? mExtendedReadingRelatedList.size() : 0;
        TUtil.log(TAG, "updateExtendedReadingListViews [" + "mExtendedReadingList size: " + normalSize + "]" +
                "[" + "mExtendedReadingRelatedList size: " + relatedSize + "]");
        // The ad setup touches only the normal adapter, and only when the normal list has items.
        // Only the normal list counts toward the position range.
        if (mExtendedReadingList != null && mExtendedReadingList.size() > 0) {
            if (extendedReadingAdapter != null) {
                if (isShowAd) {
                    // When no ad is set up here, nothing clears the ad settings the adapter
                    // received on an earlier call.
                    if (NWAdManager.getInstance(getContext()).isShowExtendedReadingAd()) {
                        // With 5 normal threads, the bounds passed are 0 and 4.
                        int rAdPosition = mExtendedReadingList.size();
                        rAdPosition = TUtil.rndRangeInt(0, rAdPosition - 1);
                        // The ad settings are applied before setDataList, so they are already in
                        // place when the list is handed over.
                        extendedReadingAdapter.setAdPosition(rAdPosition);
                        extendedReadingAdapter.setThread(mThread);
                        extendedReadingAdapter.setGoogleAdExcluded(isGoogleAdExcluded);
                        extendedReadingAdapter.setVponCoveredViews(getVponCoveredViews());
                    }
                }
                // The list is handed to the adapter whether or not an ad was set up.
                extendedReadingAdapter.setDataList(mExtendedReadingList);
            }
            if (mExtendedReadingViewNormal != null) {
                mExtendedReadingViewNormal.setVisibility(VISIBLE);
            }
        } else {
            if (mExtendedReadingViewNormal != null) {
                mExtendedReadingViewNormal.setVisibility(GONE);
            }
        }
        // The related list never gets ad settings.
        if (mExtendedReadingRelatedList != null && mExtendedReadingRelatedList.size() > 0) {
            if (extendedReadingRelatedAdapter != null) {
                extendedReadingRelatedAdapter.setDataList(mExtendedReadingRelatedList);
            }
            if (mExtendedReadingViewRelated != null) {
                mExtendedReadingViewRelated.setVisibility(VISIBLE);
            }
        } else {
            if (mExtendedReadingViewRelated != null) {
                mExtendedReadingViewRelated.setVisibility(GONE);
            }
        }
    }

    /**
     * Detaches both adapters from their recyclers and then empties the stored lists in place.
     * Because setData keeps the caller's references, this also clears the ArrayLists the caller
     * passed in. The section views themselves are kept. After this, setData skips diffing, because
     * both adapters are null.
     */
    public void destroy() {
        if (mExtendedReadingViewNormal != null) {
            RecyclerView rv_ext_list = (RecyclerView) mExtendedReadingViewNormal.findViewById(R.id.rvFurtherTopics);
            if (rv_ext_list != null) {
                rv_ext_list.setAdapter(null);
            }
        }
        if (mExtendedReadingViewRelated != null) {
            RecyclerView rv_ext_related_list = (RecyclerView) mExtendedReadingViewRelated.findViewById(R.id.rvFurtherTopics);
            if (rv_ext_related_list != null) {
                rv_ext_related_list.setAdapter(null);
            }
        }
        if (mExtendedReadingList != null) {
            mExtendedReadingList.clear();
        }
        if (mExtendedReadingRelatedList != null) {
            mExtendedReadingRelatedList.clear();
        }
        extendedReadingAdapter = null;
        extendedReadingRelatedAdapter = null;
        mExtendedReadingList = null;
        mExtendedReadingRelatedList = null;
        mOnItemClickListener = null;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public ArrayList<View> getVponCoveredViews() {
        return mVponCoveredViews;
    }

    /**
     * Each new list is diffed against the stored one and dispatched to its adapter before the new
     * list is stored, with move detection turned off. A null new list skips the diff, is stored as
     * null, and its section is then hidden. The lists are stored by reference and not copied.
     */
    public void setData(ArrayList<TThread> extendedReadingList, ArrayList<TThread> extendedReadingRelatedList) {
        if (extendedReadingAdapter != null && extendedReadingList != null) {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ExtendedReadingListDiffCallback(mExtendedReadingList, extendedReadingList), false);
            result.dispatchUpdatesTo(extendedReadingAdapter);
        }
        if (extendedReadingRelatedAdapter != null && extendedReadingRelatedList != null) {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ExtendedReadingListDiffCallback(mExtendedReadingRelatedList, extendedReadingRelatedList), false);
            result.dispatchUpdatesTo(extendedReadingRelatedAdapter);
        }
        mExtendedReadingList = extendedReadingList;
        mExtendedReadingRelatedList = extendedReadingRelatedList;

        updateExtendedReadingListViews();
    }

    /**
     * Like the other ad inputs, this is read only in updateExtendedReadingListViews, so it takes
     * effect on the next setData call.
     */
    public void setGoogleAdExcluded(boolean b) {
        isGoogleAdExcluded = b;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Relies on initViews having added rootExtendedReading; there is no null check.
     */
    public void setRootBackgroundColor(int bgColor) {
        View v = findViewById(R.id.rootExtendedReading);
        v.setBackgroundColor(bgColor);
    }

    /**
     * Read only on the next setData call, through updateExtendedReadingListViews.
     */
    public void setShowAd(boolean isShowAd) {
        this.isShowAd = isShowAd;
    }

    /**
     * The thread is passed to the normal adapter only when an ad is set up on a later setData
     * call.
     */
    public void setThread(TThread thread) {
        mThread = thread;
    }

    /**
     * Stored by reference and handed to the normal adapter only when an ad is set up, so it must
     * be set before setData to have any effect.
     */
    public void setVponCoveredViews(ArrayList<View> list) {
        mVponCoveredViews = list;
    }
}
