/*
 * Shows the saved search history as a list whose rows can be swiped away or dragged, plus a set of
 * clickable hot-search tags when the host supplies them. History is read from and written to
 * DataStoreManager. Every edit (adding, clearing, removing or reordering) persists the list, and
 * adding and clearing also rebuild the list through setupListView. Taps on rows and tags go to the
 * host through Callbacks and are logged with GAHelper. The inner ListAdapter shares its ArrayList
 * with the outer view, so row removals and moves change the stored history directly.
 */
package soldelia.forum.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.interfaces.ItemTouchHelperAdapter;
import soldelia.forum.interfaces.ItemTouchHelperViewHolder;
import soldelia.forum.interfaces.OnStartDragListener;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.ui.FlowLayout;

public class HotSearchHistoryView extends LinearLayout implements OnStartDragListener {
    private static final String TAG = "HotSearchHistoryView";

    public HotSearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getContext() == null) {
            return;
        }

        // The layout is inflated without a parent and added as a child with addView at the end of
        // the constructor.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.container_hot_search_history, null);

        wrapperList = contentView.findViewById(R.id.wrapperList);
        btnClearHistory = (IconView) contentView.findViewById(R.id.btnClearHistory);
        emptyHistory = contentView.findViewById(R.id.emptyHistory);
        rvList = (RecyclerView) contentView.findViewById(R.id.rvList);
        loHotSearchTags = contentView.findViewById(R.id.loHotSearchTags);

        // setupListView needs rvList, so it runs after the view lookups; it also loads the saved
        // history.
        setupListView();

        if (loHotSearchTags != null) {
            loHotSearchTags.setVisibility(GONE);
        }

        wrapperHotSearchTags = (FlowLayout) contentView.findViewById(R.id.wrapperHotSearchTags);
        // hotSearchList is still null here, so this only empties and hides the tag wrapper.
        updateHotSearchView();

        btnClearHistory.setOnClickListener(v -> onClearHistoryClick(v));

        addView(contentView);
        setClickable(false);
    }

    private void onClearHistoryClick(View v) {
        // With no history the button does nothing; otherwise the user must confirm before anything
        // is deleted.
        if ((mHistoryArr == null) || (mHistoryArr.size() == 0)) {
        } else {
            showConfirmClearAllHistoryAlertDialog();
        }
    }

    /**
     * Callbacks must be set first; without them the tap is neither forwarded nor logged.
     */
    private void onHotSearchTagClick(String tag, View v) {
        if (getContext() != null) {
            if (mCallbacks != null) {
                mCallbacks.onHotSearchItemClick(tag);
                GAHelper.log_click_on_search_suggest_keyword(getContext(), tag);
            }
        }
    }

    private OnItemClickListener createOnItemClickListener() {
        return new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if ((getContext() == null) || mCallbacks == null) {
                    return;
                }

                if (mListAdapter != null) {
                    // Reads the keyword from the adapter's current list at the tapped position, so
                    // it reflects any reordering from drags.
                    String keyword = mListAdapter.getItem(position);
                    if (mListAdapter != null) {
                        mCallbacks.onSearchHistoryItemClick(keyword);
                        GAHelper.log_click_on_search_history_event(HotSearchHistoryView.this.getContext(), "click");
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        };
    }

    private void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    private List<String> getHotSearchItems() {
        return hotSearchList;
    }

    private void showConfirmClearAllHistoryAlertDialog() {
        // Closes any dialog that is still open, so only one confirmation is shown at a time.
        dismissAlertDialog();
        mAlertDialog = new AlertDialog.Builder(getContext())
            .setCancelable(true)
            .setTitle(getContext().getString(R.string.xd_search_clear_history_dialog_title))
            .setMessage(getContext().getString(R.string.xd_search_clear_history_dialog_msg))
            .setNegativeButton(getResources().getString(R.string.xd_general_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton(getResources().getString(R.string.xd_general_delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Runs only from the delete button; cancel or back just closes the dialog.
                    clearHistory();
                }
            })
            .create();

        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    private void updateEmptyViews() {
        if ((mListAdapter == null) || (btnClearHistory == null) || (emptyHistory == null)) {
            return;
        }

        int itemCount = mListAdapter.getItemCount();

        // The clear button shows only when rows exist, and the empty placeholder shows only when
        // there are none.
        btnClearHistory.setVisibility(itemCount > 0 ? VISIBLE : GONE);
        emptyHistory.setVisibility(itemCount <= 0 ? VISIBLE : GONE);
    }

    public void addHistory(String search) {
        if ((search == null) || (search.length() == 0)) {
            return;
        }

        // The new search goes first, then older entries in order, dropping any that match it
        // ignoring case, up to 10 in total. For example, history [a, B, c] plus "b" gives [b, a,
        // c].
        ArrayList<String> newArrList = new ArrayList<String>();
        newArrList.add(search);

        for (int index = 0; index < mHistoryArr.size(); index++) {
            // Max = 10 items
            if (newArrList.size() >= 10) {
                break;
            }

            String historyItem = mHistoryArr.get(index);
            if (!historyItem.equalsIgnoreCase(search)) {
                newArrList.add(historyItem);
            }
        }

        // Persists the new list, then rebuilds the list view so a fresh adapter gets it.
        mHistoryArr = newArrList;
        DataStoreManager.setSearchHistory(newArrList);
        updateHistoryView();
    }

    public void clearHistory() {
        // Clears in place, which also empties the adapter's list because they share it, then
        // persists and rebuilds.
        mHistoryArr.clear();
        DataStoreManager.setSearchHistory(mHistoryArr);
        updateHistoryView();
        GAHelper.log_click_on_search_history_event(getContext(), "delete_all");
    }

    public View createHotSearchTag(String tag) {
        if ((getContext() == null) || (tag == null)) {
            return null;
        }

        View tagView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.view_hot_search_tag,
                null);
        TextView tvTag = (TextView) tagView.findViewById(R.id.tvTag);
        // Returns null without a context or a tag; the text passes through TUtil.Null2Str before
        // it is shown.
        tvTag.setText(TUtil.Null2Str(tag));

        return tagView;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public ArrayList<String> getHistoryItems() {
        // Reloads the history from DataStoreManager on every call and makes the result the current
        // history.
        mHistoryArr = DataStoreManager.getSearchHistory();
        return mHistoryArr;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Uses the helper created by the latest setupListView call.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Replaces and persists the history without rebuilding the list; a null list is stored as
     * empty.
     */
    public void saveHistory(ArrayList<String> list) {
        if (list == null) {
            list = new ArrayList<>(0);
        }
        mHistoryArr = list;
        DataStoreManager.setSearchHistory(list);
    }

    public void setCallbacks(Callbacks c) {
        mCallbacks = c;
    }

    public void setupListView() {
        if ((getContext() == null) || (rvList == null)) {
            return;
        }

        // Detaches the old adapter, layout manager and touch helper so that a rebuild does not
        // leave two helpers on the same RecyclerView.
        rvList.setAdapter(null);
        rvList.setLayoutManager(null);
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }

        // Prepare
        mListAdapter = new ListAdapter(getContext(), getHistoryItems(), this, createOnItemClickListener());
        // The new adapter holds the freshly loaded history, so every call reloads it from
        // DataStoreManager.
        rvList.setAdapter(mListAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The touch helper is tied to this adapter instance, so it is recreated along with it.
        ItemTouchHelper.Callback callback = new SwipeToDismissItemTouchHelperCallback(mListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvList);

        updateEmptyViews();
    }

    public void updateHistoryView() {
        // Rebuilds the whole list instead of notifying the adapter of individual changes.
        setupListView();
    }

    public void updateHotSearch(ArrayList<String> hotSearchList) {
        this.hotSearchList = hotSearchList;
        // On a null or empty list, only the outer section is hidden; any tags built earlier stay
        // in the wrapper.
        if ((hotSearchList == null) || (hotSearchList.size() == 0)) {
            TUtil.logError(TAG, "updateHotSearch EMPTY, hide hot search UI!");

            if (loHotSearchTags != null) {
                loHotSearchTags.setVisibility(GONE);
            }

            return;
        }

        updateHotSearchView();
    }

    public void updateHotSearchView() {
        if (wrapperHotSearchTags == null) {
            return;
        }

        // The wrapper is hidden and emptied first, and is shown again only when the list has
        // items.
        wrapperHotSearchTags.setVisibility(GONE);
        wrapperHotSearchTags.removeAllViews();

        if ((getHotSearchItems() != null) && (getHotSearchItems().size() > 0)) {
            for (final String tag : getHotSearchItems()) {
                if (tag == null) {
                    continue;
                }

                View tagView = createHotSearchTag(tag);
                if (tagView != null) {
                    // Each lambda captures its own tag, so every tag view reports its own text.
                    tagView.setOnClickListener(v -> onHotSearchTagClick(tag, v));
                    wrapperHotSearchTags.addView(tagView);
                }
            }

            // Show search hot tags
            wrapperHotSearchTags.setVisibility(VISIBLE);
            if (loHotSearchTags != null) {
                loHotSearchTags.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Implemented by the host to receive the text of a tapped hot-search tag or history row.
     */
    public interface Callbacks {
        void onHotSearchItemClick(String item);

        void onSearchHistoryItemClick(String item);
    }

    /**
     * Holds the history rows and applies swipe removals and drag reorders, saving the list after
     * each change.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
        private final OnItemClickListener mOnItemClickListener;
        private final OnStartDragListener mDragStartListener;
        private ArrayList<String> items = new ArrayList<>(0);

        public ListAdapter(Context context, ArrayList<String> list, OnStartDragListener dragListener,
                           OnItemClickListener onItemClickListener) {
            if (list == null) {
                list = new ArrayList<String>(0);
            }

            // Keeps the caller's list rather than a copy; from setupListView, this is the same
            // object as the outer mHistoryArr.
            items = list;
            mDragStartListener = dragListener;
            mOnItemClickListener = onItemClickListener;
        }

        private void printItems() {
            // Logs only in debug mode.
            if (TUtil.isDebugging()) {
                TUtil.log(TAG, ">>> printItems <<<");

                int counter = 1;
                for (String item : items) {
                    TUtil.log(TAG, ">>> #" + (counter++) + " Item: " + item);
                }
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder,
            View.OnClickListener, View.OnLongClickListener {

            public final TextView tvHistory;
            private final OnItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull OnItemClickListener listener) {
                super(itemView);

                tvHistory = (TextView) itemView.findViewById(R.id.tvHistory);
                this.listener = listener;
                // Only a click listener is registered, so long clicks are not routed to
                // onLongClick.
                itemView.setOnClickListener(this);
            }

            public void bind(String item) {
                tvHistory.setText(item);
            }

            @Override
            public void onItemClear() {
                itemView.setAlpha(1.0f);
            }

            @Override
            public void onItemSelected() {
                // Dims the row while it is selected; onItemClear brings it back to full opacity.
                itemView.setAlpha(0.6f);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder no longer matches an adapter row, for example
                // during a removal, so such taps are ignored.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        }

        public void clear() {
            // Swaps in a new empty list, so the outer history is left untouched and nothing is
            // persisted.
            items = new ArrayList<String>(0);
            notifyDataSetChanged();
        }

        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            String keyword = getItem(position);
            holder.bind(keyword);
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_history, parent, false);

            ItemViewHolder itemViewHolder = new ItemViewHolder(itemView, mOnItemClickListener);
            return itemViewHolder;
        }

        @Override
        public void onItemDismiss(int position) {
            removeItemRow(position);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            swapItemRow(fromPosition, toPosition);
            // Returns true to report that the move was applied.
            return true;
        }

        public void removeItemRow(int index) {
            // After a removal, the adapter notifies the list, persists and updates the empty
            // views; removing the only row shows the placeholder and hides the clear button.
            String item = items.remove(index);
            notifyItemRemoved(index);
            // saveHistory makes items the outer history again and persists it.
            saveHistory(items);
            GAHelper.log_click_on_search_history_event(getContext(), "delete");

            updateEmptyViews();
            printItems();
        }

        public void swapItemRow(int fromPosition, int toPosition) {
            // Exchanges two entries: moving row 0 to row 1 on [a, b, c] gives [b, a, c]. The new
            // order is saved at once.
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            saveHistory(items);
            printItems();
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * The current history, newest first; addHistory keeps it at 10 entries or fewer.
     */
    private ArrayList<String> mHistoryArr = new ArrayList<String>(0);
    protected View wrapperList;
    protected IconView btnClearHistory;
    protected View emptyHistory;
    protected RecyclerView rvList;
    protected View loHotSearchTags;
    protected FlowLayout wrapperHotSearchTags;

    /**
     * Null until updateHotSearch is called.
     */
    private ArrayList<String> hotSearchList;
    /**
     * The confirmation dialog that is open, or null.
     */
    protected Dialog mAlertDialog;
    private Callbacks mCallbacks;

    protected ListAdapter mListAdapter;
    protected ItemTouchHelper mItemTouchHelper;

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void dispatchHotSearchTagClick(HotSearchHistoryView self, String tag, View v) {
        // A static entry point that forwards to the private tag-click handler, so other code can
        // trigger it.
        self.onHotSearchTagClick(tag, v);
    }
}
