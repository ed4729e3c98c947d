// Stand-in for SectionedRecyclerViewAdapter's Section (not served): one block of a sectioned list, an optional
// header, its content items and an optional footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    private final Integer itemResourceId;
    private final Integer headerResourceId;
    private final Integer footerResourceId;
    private boolean hasHeader;
    private boolean hasFooter;
    private boolean visible = true;

    protected Section(SectionParameters parameters) {
        this.itemResourceId = parameters.itemResourceId;
        this.headerResourceId = parameters.headerResourceId;
        this.footerResourceId = parameters.footerResourceId;
        this.hasHeader = headerResourceId != null;
        this.hasFooter = footerResourceId != null;
    }

    public final boolean isVisible() { return visible; }

    public final void setVisible(boolean visible) { this.visible = visible; }

    public final boolean hasHeader() { return hasHeader; }

    public final void setHasHeader(boolean hasHeader) { this.hasHeader = hasHeader; }

    public final boolean hasFooter() { return hasFooter; }

    public final void setHasFooter(boolean hasFooter) { this.hasFooter = hasFooter; }

    public final Integer getItemResourceId() { return itemResourceId; }

    public final Integer getHeaderResourceId() { return headerResourceId; }

    public final Integer getFooterResourceId() { return footerResourceId; }

    /** Rows this section takes in the list: header, content items and footer. */
    public final int getSectionItemsTotal() {
        // The library's Section also has loading, failed and empty states, in which the content
        // part takes a single row. This stub has no states, so the content always counts
        // getContentItemsTotal() rows.
        return (hasHeader ? 1 : 0) + getContentItemsTotal() + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) { }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) { }

    static final class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
