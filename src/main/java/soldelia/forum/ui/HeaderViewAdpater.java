/*
 * Wraps another RecyclerView adapter so that fixed header views come before its rows and fixed
 * footer views come after them. Positions fall into three ranges: the headers first, then the
 * wrapped adapter's rows shifted by the header count, then the footers. Each header or footer gets
 * its own view type from a high numeric range. onCreateViewHolder matches that type back to the
 * stored view, and onBindViewHolder uses it to skip binding. Fling state is passed through to the
 * wrapped adapter when that adapter supports it.
 */
package soldelia.forum.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.RecyclerViewOnFlingHelper.ListFlingAdapter;
import soldelia.forum.util.TUtil;

public class HeaderViewAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerViewOnFlingHelper.ListFlingAdapter {

    public HeaderViewAdpater(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mHeaderViewInfos = new ArrayList<>();
        mFooterViewInfos = new ArrayList<>();
    }

    public void addFooterView(View v) {
        if (mFooterViewInfos != null) {
            // The nth footer gets type CELL_FOOTER_START + n, so each footer has its own type: the
            // first two footers get 715827882 and 715827883.
            int type = CELL_FOOTER_START + mFooterViewInfos.size();
            mFooterViewInfos.add(new FixedViewInfo(v, type));
        }
    }

    public void addHeaderView(View v) {
        if (mHeaderViewInfos != null) {
            // Uses the same scheme from CELL_HEADER_START, so the first header gets 1431655764 and
            // the second gets 1431655765.
            int type = CELL_HEADER_START + mHeaderViewInfos.size();
            mHeaderViewInfos.add(new FixedViewInfo(v, type));
        }
    }

    /**
     * After this both lists are null, so getItemCount and the count getters return 0 and the add
     * methods do nothing.
     */
    public void destory() {
        mAdapter = null;
        mFooterViewInfos.clear();
        mFooterViewInfos = null;
        mHeaderViewInfos.clear();
        mHeaderViewInfos = null;
    }

    public int getFooterViewCount() {
        return (mFooterViewInfos != null ? mFooterViewInfos.size() : 0);
    }

    public int getHeaderViewCount() {
        return (mHeaderViewInfos != null ? mHeaderViewInfos.size() : 0);
    }

    public int getItemCount() {
        int total = 0;
        if ((mAdapter != null) && (mHeaderViewInfos != null) && (mFooterViewInfos != null)) {
            total = mAdapter.getItemCount() + mHeaderViewInfos.size() + mFooterViewInfos.size();
        }
        return total;
    }

    public int getItemViewType(int position) {
        // With 2 headers, 5 wrapped rows and 1 footer, positions 0-1 are headers, positions 2-6
        // map to wrapped rows 0-4, and position 7 maps to footer 0.
        if (position < mHeaderViewInfos.size()) {
            return mHeaderViewInfos.get(position).viewType;
        }

        if (position >= (mHeaderViewInfos.size() + mAdapter.getItemCount())) {
            int localPosition = position - mHeaderViewInfos.size() - mAdapter.getItemCount();
            return mFooterViewInfos.get(localPosition).viewType;
        } else {
            int localPosition = position - mHeaderViewInfos.size();
            return mAdapter.getItemViewType(localPosition);
        }
    }

    public boolean isListFling() {
        // Only a wrapped adapter that implements ListFlingAdapter holds fling state; any other
        // adapter, or none, reports false.
        if ((mAdapter != null) && (mAdapter instanceof ListFlingAdapter)) {
            return ((ListFlingAdapter) mAdapter).isListFling();
        }

        return false;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every header and footer type is at or above CELL_FOOTER_START, so both kinds skip
        // binding because their views are prebuilt; this relies on the wrapped adapter using view
        // types below that value.
        if (getItemViewType(position) >= CELL_FOOTER_START) {
        } else { // is not Header, is not Footer. IT IS A Normal RecyclerView Cell!
            position = position - mHeaderViewInfos.size();
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderViewInfos != null) {
            for (FixedViewInfo cell : mHeaderViewInfos) {
                if (viewType == cell.viewType) {
                    if ((cell.view != null) && (cell.view.getParent() != null)) {
                        TUtil.logError("HeaderViewAdpater", "onCreateViewHolder HeaderView ViewHolder itemView parent IS NOT NULL!!!!!!!");
                        // A view can have only one parent, so a header still attached elsewhere is
                        // passed to AppUtil.detachParent before it is wrapped again.
                        AppUtil.detachParent(cell.view);
                    }
                    // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
                    // the holder only carries the stored view.
                    return new RecyclerView.ViewHolder(cell.view) {
                    };
                }
            }
        }

        if (mFooterViewInfos != null) {
            for (FixedViewInfo cell : mFooterViewInfos) {
                if (viewType == cell.viewType) {
                    if ((cell.view != null) && (cell.view.getParent() != null)) {
                        TUtil.logError("HeaderViewAdpater", "onCreateViewHolder FooterView ViewHolder itemView parent IS NOT NULL!!!!!!!");
                        AppUtil.detachParent(cell.view);
                    }
                    return new RecyclerView.ViewHolder(cell.view) {
                    };
                }
            }
        }

        // Types that match no header or footer belong to the wrapped adapter.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    public void setListFling(boolean isListFling) {
        if ((mAdapter != null) && (mAdapter instanceof ListFlingAdapter)) {
            ((ListFlingAdapter) mAdapter).setListFling(isListFling);
        }
    }

    public void setSelection(final int position) {

    }

    /**
     * Integer.MAX_VALUE / 3 * 2 is 1431655764 and Integer.MAX_VALUE / 3 is 715827882, so header
     * types sit above footer types.
     */
    private int CELL_HEADER_START = Integer.MAX_VALUE / 3 * 2;
    private int CELL_FOOTER_START = Integer.MAX_VALUE / 3;

    private RecyclerView.Adapter mAdapter;
    private ArrayList<FixedViewInfo> mFooterViewInfos;
    private ArrayList<FixedViewInfo> mHeaderViewInfos;

    /**
     * Pairs a header or footer view with the view type it was given when it was added.
     */
    public class FixedViewInfo {
        public FixedViewInfo(View view, int t) {
            this.view = view;
            viewType = t;
        }

        public View view;
        public int viewType;
    }

}
