package soldelia.forum.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TSearch;
import soldelia.forum.dto.TSearchSuggestion;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

public class SearchFragment extends BaseFragment implements BackPressedListener {

    /**
     * Plain holder for a thread search row. It is stored as the row view's tag.
     */
    public static class ViewHolder {
        public TextView tvSubject;
        public TextView tvForumName;
        public TextView tvTime;
        public IconView imgGid;
        public View tvMoreResult;

        public TextView tvPreMessage;
        public ViewGroup loHashTag;

        public TextView tvThreadRead;
    }

    /**
     * Holds the views of one post row in the search results.
     */
    public static class SearchPostViewHolder {
        public SimpleWebView tvContent;
        public TextView tvUser;
        public TextView tvTime;
        public ImageView imgUser;
        public IconView  imgTime;
        public View      btnPullDownRight;
        public View      rootCell;
    }

    /**
     * Lists every thread found for a searched user, and keeps the header count above the list in
     * step with the data.
     */
    public class UserALlThreadAdapter extends BaseAdapter {
        private final Context ctx;
        private TSearch searchInfo;

        public UserALlThreadAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override public int getCount() {
            // A null search result or a null thread list counts as zero rows, so getItem and
            // getView are never reached for an empty list.
            return ((searchInfo == null || searchInfo.getThread() == null) ? 0 : searchInfo.getThread().size());
        }

        @Override
        public TThread getItem(int arg0) {
            // getItem assumes both searchInfo and its thread list are non-null. That holds for any
            // position below getCount.
            return searchInfo.getThread().get(arg0);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder             = new ViewHolder();
            View       v                  = LayoutInflater.from(ctx).inflate(R.layout.cell_search_thread_item, null);
            holder.tvSubject = v.findViewById(R.id.tvSubject);
            holder.tvForumName = v.findViewById(R.id.tvForumName);
            holder.tvTime = v.findViewById(R.id.tvTime);
            holder.imgGid = v.findViewById(R.id.imgGid);
            holder.tvMoreResult = v.findViewById(R.id.tvMoreResult);
            holder.loHashTag = v.findViewById(R.id.loHashTag);
            holder.tvPreMessage = v.findViewById(R.id.tvPreMessage);
            holder.tvThreadRead = v.findViewById(R.id.tvThreadRead);
            v.setTag(holder);


            final TThread thread = getItem(position);
            SearchFragment.applyThreadRead(SearchFragment.this, holder, thread);
            // When split keywords are present, each one is highlighted separately. Otherwise the
            // whole current query is highlighted as one string.
            if (searchInfo.getSplitKeywords() != null && searchInfo.getSplitKeywords().size() > 0) {
                holder.tvSubject.setText(highlightSearchWord(thread.getSubject(), searchInfo.getSplitKeywords()));
                holder.tvPreMessage.setText(highlightSearchWord(thread.getMessage(), searchInfo.getSplitKeywords()));
            } else {
                holder.tvSubject.setText(highlightSearchWord(thread.getSubject(), SearchFragment.getQuery(SearchFragment.this)));
                holder.tvPreMessage.setText(highlightSearchWord(thread.getMessage(), SearchFragment.getQuery(SearchFragment.this)));
            }
            holder.tvForumName.setText(thread.getFname());
            SearchFragment.applyDatelineForThreads(SearchFragment.this, holder.tvTime, thread);
            SearchFragment.applyThumbImage(SearchFragment.this, holder.imgGid, thread);
            SearchFragment.applyHashTags(SearchFragment.this, holder, thread);
            return v;
        }

        public ArrayList<TThread> getDataSet() {
            // Returns null rather than an empty list when no search result is set.
            return (searchInfo == null ? null : searchInfo.getThread());
        }

        @Override
        public void notifyDataSetChanged() {
            // The header count is refreshed before the base notify runs, so it matches the list
            // being drawn. With no header view or no thread list, the old header text stays.
            if (SearchFragment.getUserAllThreadHeaderView(SearchFragment.this) != null) {
                if (searchInfo != null && searchInfo.getThread() != null) {
                    TextView tvHeader = SearchFragment.getUserAllThreadHeaderView(SearchFragment.this).findViewById(R.id.tvHeader);
                    // The header shows the searched user name and the number of threads, for
                    // example 7 threads gives "7" in the formatted string.
                    tvHeader.setText(getString(R.string.xd_search_threadsByUser, SearchFragment.getSearchedUserName(SearchFragment.this), String.valueOf(searchInfo.getThread().size())));
                }
            }
            super.notifyDataSetChanged();
        }

        /**
         * This only swaps the data. The caller must call notifyDataSetChanged to redraw the list
         * and update the header count.
         */
        public void setUserThreads(TSearch searchInfo) {
            this.searchInfo = searchInfo;
        }
    }

    public class GeneralDialogOptionAdapter extends ArrayAdapter<String> {
        /**
         * A value of -1 means no option is selected, so no row gets the highlight color.
         */
        private int mSelection = -1;

        public GeneralDialogOptionAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_custom_filter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon   = convertView.findViewById(R.id.icon);
                viewHolder.tvName = convertView.findViewById(R.id.tvDisplayName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Only rows whose layout has the display-name view are bound. The selected position is
            // tinted orange and every other row is tinted transparent.
            if (viewHolder.tvName != null) {
                viewHolder.tvName.setText(getItem(position));
                viewHolder.icon.updateIconColor(getContext(),
                        position == mSelection ? R.color.app_orange : R.color.transparent);
            }
            return convertView;
        }

        /**
         * This only stores the index. The list must be redrawn before the new highlight is
         * visible.
         */
        public void setSelection(int index) {
            mSelection = index;
        }

        public class ViewHolder {
            TextView tvName;
            IconView icon;
        }
    }

    /**
     * Shows suggested keywords, with the current query highlighted in each entry.
     */
    public class SuggestKewyordsListAdapter extends RecyclerView.Adapter<SuggestKewyordsListAdapter.ItemViewHolder> {
        private ArrayList<String> items;
        private final OnListItemClickListener mOnItemClickListener;
        private final String query;

        public SuggestKewyordsListAdapter(Context context,
                                          String query,
                                          ArrayList<String> items,
                                          OnListItemClickListener mOnItemClickListener) {
            this.query = query;
            // A null list is replaced by an empty one, so getItemCount returns 0 instead of
            // throwing.
            this.items = (items == null ? new ArrayList<>(0) : items);
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public String getItem(int position) {
            return items.get(position);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(getItem(position), query);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_search_suggest_keyword, parent, false);
            return new ItemViewHolder(itemView, mOnItemClickListener);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public final TextView tvItem;

            @NonNull
            private final OnListItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull OnListItemClickListener listener) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tvItem);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // The touch handler is attached only when suggestions do not come from the Google
                // query source; those rows get plain click handling.
                if (!SearchFragment.getSearchSuggestionQueryByGoogle(SearchFragment.this)) {
                    itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            try {
                                ViewParent parentRV = AppUtil.findParentRecursively(view, R.id.rvSuggestionList);
                                if (parentRV != null) {
                                    // Hold the gesture for the whole touch: the parent suggestion
                                    // list is told not to intercept until ACTION_UP, which
                                    // releases it again. Returning false leaves the event
                                    // unconsumed, so the row's click listener still fires.
                                    parentRV.requestDisallowInterceptTouchEvent(MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_UP);
                                }
                            } catch (Exception e) {
                                ;
                            }
                            return false;
                        }
                    });
                }

            }

            public void bind(String item, String highlightWords) {
                tvItem.setText(highlightSearchWord(item, highlightWords));
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        }
    }

    /**
     * Shows suggested forums, with the current query highlighted in each forum name.
     */
    public class SuggestForumListAdapter extends RecyclerView.Adapter<SuggestForumListAdapter.ItemViewHolder> {
        private ArrayList<TForum> items;
        private final OnListItemClickListener mOnListItemClickListener;
        private final String query;

        public SuggestForumListAdapter(Context context, String query, ArrayList<TForum> forums, OnListItemClickListener listener) {
            // A null forum list is replaced by an empty one, so getItemCount returns 0.
            this.items = (forums == null ? new ArrayList<>(0) : forums);
            mOnListItemClickListener = listener;
            this.query = query;
        }

        public TForum getItem(int position) {
            return items.get(position);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(getItem(position), query);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_search_suggest_forum, parent, false);
            return new ItemViewHolder(itemView, mOnListItemClickListener);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public final TextView tvFid;
            public final IconView imgGid;

            @NonNull
            private final OnListItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull OnListItemClickListener listener) {
                super(itemView);
                tvFid = itemView.findViewById(R.id.tvFid);
                imgGid = itemView.findViewById(R.id.imgGid);
                this.listener = listener;
                itemView.setOnClickListener(this);
            }

            public void bind(TForum item, String highlightWord) {
                String fname = item.getFname();
                if (!AppUtil.isValidStr(fname)) {
                    // A forum with no usable name is shown by its id, so fid 12 displays as
                    // "FID-12". A null fid gives "FID-null", and the icon lookup below is skipped.
                    fname = "FID-" + item.getFid();
                }
                tvFid.setText(highlightSearchWord(TUtil.Null2Str(fname), highlightWord));
                // The group icon is looked up through the forum's group id, and only when a fid is
                // present.
                if (item.getFid() != null) {
                    AppUtil.getIconByGidWithUrl(imgGid, null, ForumsManager.getGidByFid(item.getFid()));
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        }
    }

    /**
     * One suggestion row. Depending on the item type, it shows a forum strip, a keyword list or a
     * single entry.
     */
    public class SuggestionSectionedItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ViewGroup loItem;
        private final View imgKeyword;
        private final TextView tvForumLabel;
        private final TextView tvItem;
        private final TextView tvMore;
        private final RecyclerView rvSuggestedForums;
        private final ViewGroup loSuggestedKeywords;
        private final RecyclerView rvSuggestedKeywords;
        private final IconView imgGid;

        private SuggestKewyordsListAdapter suggestKeywordsListAdapter;
        private SuggestForumListAdapter suggestForumListAdapter;

        public SuggestionSectionedItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            loItem = itemView.findViewById(R.id.loItem);
            tvForumLabel = itemView.findViewById(R.id.tvForumLabel);
            imgKeyword = itemView.findViewById(R.id.imgKeyword);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvMore = itemView.findViewById(R.id.tvMore);
            rvSuggestedForums = itemView.findViewById(R.id.rvSuggestedForums);
            loSuggestedKeywords = itemView.findViewById(R.id.loSuggestedKeywords);
            rvSuggestedKeywords = itemView.findViewById(R.id.rvSuggestedKeywords);
            imgGid = itemView.findViewById(R.id.imgGid);
        }

        private OnListItemClickListener createOnSuggestForumsItemClickListener() {
            return new OnListItemClickListener () {
                @Override
                public void onItemClick(int position) {
                    // Navigation needs an attached activity. A tap that arrives after the fragment
                    // has detached does nothing.
                    if (getActivity() != null && suggestForumListAdapter != null) {
                        TForum forum = suggestForumListAdapter.getItem(position);
                        if (forum != null) {
                            GAHelper.log_click_on_search_autocomplete_forums(getContext(), forum.getFid());
                            NaviManager.viewThread(getActivity(), forum, null);
                            GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_autocomplete));
                        }
                    }
                }
            };
        }

        private OnListItemClickListener createOnSuggestionKeywordsItemClickListener() {
            return new OnListItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Both the search view and the keyword adapter must exist, or the tap is
                    // ignored.
                    if (SearchFragment.getSearchView(SearchFragment.this) != null && suggestKeywordsListAdapter != null) {
                        String query = suggestKeywordsListAdapter.getItem(position);
                        // The submit flag is set before setQuery(query, true), because passing
                        // true submits the query at once and the submit handling must already see
                        // the flag.
                        SearchFragment.setSubmitRequest(SearchFragment.this, true);
                        GAHelper.log_click_on_search_autocomplete_keywords(getContext(), query);
                        SearchFragment.getSearchView(SearchFragment.this).setQuery(query, true);
                    }
                }
            };
        }

        private void handleSuggestionClick(TSearchSuggestion item, View view) {
            SearchFragment.runSuggestionItemClick(SearchFragment.this, item);
        }

        private void handleSectionClick(View view) {
            // Enable the full forum section first, then rebuild the data, so the rebuilt list
            // includes every forum rather than the shortened one.
            SearchFragment.enableShowAllSectionForumItems(SearchFragment.this);
            SearchFragment.populateSuggestionData(SearchFragment.this);
        }

        /**
         * Holders are recycled across suggestion types, so every view, adapter and click listener
         * is cleared first. Without this reset, a row that showed forums could keep its old
         * adapter or click target after being rebound as a keyword or single-item row.
         */
        public void bind(TSearchSuggestion item) {
            // Reset View
            loItem.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
            rootView.setClickable(false);

            loSuggestedKeywords.setVisibility(View.GONE);
            rvSuggestedKeywords.setLayoutManager(null);
            rvSuggestedKeywords.setAdapter(null);
            suggestKeywordsListAdapter = null;

            rvSuggestedForums.setVisibility(View.GONE);
            rvSuggestedForums.setLayoutManager(null);
            rvSuggestedForums.setAdapter(null);
            suggestForumListAdapter = null;

            // Type 0 shows the forum matches as a horizontal strip, type 1 shows the keyword
            // matches as a vertical list, and any other type shows a single clickable row. Only
            // the branch that is taken sets its adapter field, so the other field stays null.
            if (item.getType() == 0) {
                rvSuggestedForums.setVisibility(View.VISIBLE);
                rvSuggestedForums.setFocusable(false);
                rvSuggestedForums.setLayoutManager(new LinearLayoutManager(rvSuggestedForums.getContext(),
                                                                           LinearLayoutManager.HORIZONTAL,
                                                                           false));
                suggestForumListAdapter = new SuggestForumListAdapter(rootView.getContext(),
                                                                      SearchFragment.getLastQueryTextChanged(SearchFragment.this),
                                                                      item.getSuggestedForums(),
                                                                      createOnSuggestForumsItemClickListener());
                rvSuggestedForums.setAdapter(suggestForumListAdapter);
            } else if (item.getType() == 1) {
                loSuggestedKeywords.setVisibility(View.VISIBLE);
                rvSuggestedKeywords.setFocusable(false);
                rvSuggestedKeywords.setLayoutManager(new LinearLayoutManager(rvSuggestedForums.getContext()));
                suggestKeywordsListAdapter = new SuggestKewyordsListAdapter(rootView.getContext(),
                                                                            SearchFragment.getLastQueryTextChanged(SearchFragment.this),
                                                                            item.getSuggestedKeywords(),
                                                                            createOnSuggestionKeywordsItemClickListener());
                rvSuggestedKeywords.setAdapter(suggestKeywordsListAdapter);
            } else {
                loItem.setVisibility(View.VISIBLE);
                tvItem.setVisibility(View.VISIBLE);
                tvItem.setText(highlightSearchWord(item.getKey(), SearchFragment.getLastQueryTextChanged(SearchFragment.this)));
                tvForumLabel.setVisibility(item.getType() == 0 ? View.VISIBLE : View.GONE);
                imgKeyword.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
                imgGid.setVisibility(item.getType() == 2 ? View.VISIBLE : View.GONE);
                // The click receives the bound item directly, so it always matches this row's
                // current binding.
                rootView.setOnClickListener(view -> handleSuggestionClick(item, view));

                tvMore.setVisibility(View.GONE);
                tvMore.setOnClickListener(null);
                if (item.getType() == 0) {
                    if (item.isShowMoreLabel()) {
                        int remainNum = SearchFragment.getSearchInfoFid(SearchFragment.this).size() - 3;
                        tvMore.setText(getString(R.string.xd_search_matchforum_remaining, remainNum));
                        tvMore.setVisibility(View.VISIBLE);
                        tvMore.setOnClickListener(view -> handleSectionClick(view));
                    }
                }

                if (item.getType() == 2) {
                    // The icon is loaded only for single-row items that carry a fid.
                    if (item.getFid() != null) {
                        AppUtil.getIconByGidWithUrl(imgGid, null, ForumsManager.getGidByFid(item.getFid()));
                    }
                }
            }
        }
    }

    public class SuggestionSectionedHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        public SuggestionSectionedHeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
        }

        /**
         * The header is made visible before the null check, so a recycled header that was hidden
         * earlier shows again when it gets a title. A null title hides it.
         */
        public void bind(String header) {
            tvHeader.setText(header);
            tvHeader.setVisibility(View.VISIBLE);
            if (header == null) {
                tvHeader.setVisibility(View.GONE);
            }
        }
    }

    public class SearchSuggestionSection extends StatelessSection {
        String       title;
        List<TSearchSuggestion> list;

        /**
         * Each section uses the suggestion item layout for rows and the section header layout for
         * its title.
         */
        public SearchSuggestionSection(String title, List<TSearchSuggestion> list) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.cell_search_suggestion_item)
                    .headerResourceId(R.layout.cell_search_section_header)
                    .build());

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            // The list must not be null, because the section sizes itself from it.
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new SuggestionSectionedItemViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new SuggestionSectionedHeaderViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The section builds only SuggestionSectionedItemViewHolder instances for items, so
            // this cast matches what getItemViewHolder returns.
            SuggestionSectionedItemViewHolder itemHolder = (SuggestionSectionedItemViewHolder) holder;
            itemHolder.bind(list.get(position));
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            // The cast matches the holder returned by getHeaderViewHolder.
            SuggestionSectionedHeaderViewHolder headerHolder = (SuggestionSectionedHeaderViewHolder) holder;
            headerHolder.bind(title);
        }
    }

    /**
     * Receives the adapter position of the tapped row. The listeners resolve it back to an item
     * through their adapter's getItem.
     */
    public interface OnListItemClickListener {
        void onItemClick(int position);
    }
}
