/*
 * A collapsible list of forums taken from ForumsManager.getThreadCreatedForumFids, shown under a
 * title bar. The constructor inflates the container, wires the title bar to flip isCollapsed and
 * animate the list, and builds the list through setupListView. setupListView can run again through
 * update: it drops the old adapter, hides the title bar when the list is empty and reapplies the
 * current collapse state. Tapping a row does not handle the choice here; it posts a
 * ForumPickerFragment.ActionForumSelectedMsg on the default EventBus for subscribers to act on.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.ForumPickerFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.ui.util.AnimUtil;

import unnamed.CommonHelpers;
import unnamed.MixedValueHelpers;

public class PostCreateFrequentForumsView extends LinearLayout {
    private static final String TAG = "PostCreateFrequentForumsView";

    protected View wrapperList;
    protected ImageView imgTitle;
    protected View llRecentlyVisitedTitleBar;
    protected RecyclerView rvList;

    public PostCreateFrequentForumsView(Context context) {
        super(context);

        // With no context the view stays empty. Later methods then return early, because rvList,
        // imgTitle and wrapperList are still null.
        if (getContext() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent and added below with addView, so the XML root's
        // layout_ attributes are not applied and it gets default LinearLayout parameters.
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.container_post_create_frequent_forums, null);
        wrapperList = view.findViewById(R.id.wrapperList);
        imgTitle = (ImageView) view.findViewById(R.id.imgTitle);
        llRecentlyVisitedTitleBar = view.findViewById(R.id.llRecentlyVisitedTitleBar);
        // The inflated root is passed in only to be null-checked in onTitleBarClicked.
        llRecentlyVisitedTitleBar.setOnClickListener(v -> onTitleBarClicked(view, v));
        rvList = (RecyclerView) view.findViewById(R.id.rvList);

        // Must run after rvList and the title views are looked up, since setupListView reads them.
        setupListView();

        addView(view);

        // The container itself is marked non-clickable; only the title bar and the rows carry
        // click listeners.
        setClickable(false);
    }

    /**
     * Starts expanded and is kept across rebuilds, because setupListView passes it to showListView
     * each time.
     */
    private boolean isCollapsed = false;

    private void onTitleBarClicked(final ViewGroup wrapperFidsList, View view) {
        if (getContext() == null || wrapperFidsList == null) {
            return;
        }

        // Example: an expanded list (false) is clicked, the flag becomes true, the list collapses
        // and the plus icon appears 200 ms later.
        isCollapsed = !isCollapsed;

        showListView(isCollapsed);
    }

    /**
     * Shown while collapsed; setCollapseIcon is its counterpart, shown while expanded.
     */
    private void setExpandIcon() {
        if (imgTitle != null) {
            imgTitle.setImageResource(R.drawable.ic_add_black_15dp);
        }
    }

    private void setCollapseIcon() {
        if (imgTitle != null) {
            imgTitle.setImageResource(R.drawable.ic_remove_black_15dp);
        }
    }

    /**
     * Replaced on every setupListView call; selectForum reads positions against whichever adapter
     * is current.
     */
    protected ListAdapter mListAdapter;
    private OnItemClickListener createOnItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void OnFidClick(int position) {
                selectForum(position);
            }

            @Override
            public void OnFidLongClick(int position) {

            }
        };
    }

    private void selectForum(int position) {
        if (getContext() == null || mListAdapter == null) {
            return;
        }

        TForumFid forumFid = mListAdapter.getItem(position);

        // The second argument labels where the selection came from for whoever receives the event.
        ForumPickerFragment.ActionForumSelectedMsg responseMsg =
                new ForumPickerFragment.ActionForumSelectedMsg(forumFid, "fid_picker_history");
        EventBus.getDefault().post(responseMsg);
    }

    public void setupListView() {
        TUtil.log(TAG, "setupListView()");

        if (getContext() == null || rvList == null) {
            return;
        }

        // Clears the adapter, layout manager and any touch helper before new ones are attached, so
        // each rebuild starts from an empty RecyclerView.
        rvList.setAdapter(null);
        rvList.setLayoutManager(null);

        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }

        List<TForumFid> aRecentlyVisitedFidList = ForumsManager.getThreadCreatedForumFids();

        if (llRecentlyVisitedTitleBar != null) {
            // With no entries the title bar is GONE, so nothing in this view can be tapped.
            llRecentlyVisitedTitleBar.setVisibility(aRecentlyVisitedFidList.size() > 0 ? View.VISIBLE : View.GONE);
        }

        // The list must be an ArrayList, because ListAdapter casts it.
        mListAdapter = new ListAdapter(aRecentlyVisitedFidList, createOnItemClickListener());
        rvList.setAdapter(mListAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Reapplies the user's collapse choice so a refresh through update does not reopen a
        // collapsed list.
        showListView(isCollapsed);
    }

    public void showListView(boolean collapsed) {
        if (imgTitle == null || wrapperList == null) {
            return;
        }

        CommonHelpers.logConcatBoolean("showRecentlyVisitedFidsList() isCollapsed: ", collapsed, TAG);

        // The icon swap is posted on imgTitle 200 ms after the animation starts. If the user taps
        // quickly, both swaps are queued with the same delay and the later one runs last.
        if (collapsed) {
            AnimUtil.collapse(wrapperList);
            imgTitle.postDelayed(this::setExpandIcon, 200);
        } else {
            AnimUtil.expand(wrapperList);
            imgTitle.postDelayed(this::setCollapseIcon, 200);
        }
    }

    public void update() {
        TUtil.log(TAG, "update()");

        // A full rebuild; it re-reads the forum list from ForumsManager.
        setupListView();
    }

    protected ItemTouchHelper mItemTouchHelper;

    public interface OnItemClickListener {
        /**
         * Both callbacks receive the row's adapter position, which selectForum uses to index the
         * adapter.
         */
        void OnFidClick(int position);
        void OnFidLongClick(int position);
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {

        private ArrayList<TForumFid> mForums;
        private final OnItemClickListener mOnItemClickListener;

        public ListAdapter(List<TForumFid> forums, OnItemClickListener onItemClickListener) {
            // Keeps the caller's list itself rather than a copy. A null list becomes an empty one,
            // so getItemCount returns 0.
            this.mForums = forums != null ? (ArrayList<TForumFid>) forums : new ArrayList<TForumFid>(0);
            this.mOnItemClickListener = onItemClickListener;
        }

        public void clear() {
            // Swaps in a new empty list rather than clearing the shared one, so the list handed to
            // the constructor keeps its entries.
            this.mForums = new ArrayList<>(0);
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.cell_post_create_frequent_forum_item, viewGroup, false);
            return new ItemViewHolder(itemView, this.mOnItemClickListener);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
            viewHolder.bind(getItem(position));
        }

        @Override
        public int getItemCount() {
            return this.mForums.size();
        }

        public TForumFid getItem(int position) {
            return this.mForums.get(position);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public final TextView tvName;
            public final TextView tvSubName;
            private final OnItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull final OnItemClickListener listener) {
                super(itemView);
                tvName          = (TextView) itemView.findViewById(R.id.tvName);
                tvSubName       = (TextView) itemView.findViewById(R.id.tvSubName);

                this.listener = listener;

                // Only the click listener is registered on the row.
                itemView.setOnClickListener(this);
            }

            public void bind(TForumFid forumFid) {
                String name;

                // The name comes from the first valid source in this order: ForumsManager's name
                // for the fid, then the name stored on forumFid, then "FID-" joined with the fid.
                name = ForumsManager.getFidName(forumFid.getFid());
                if (!AppUtil.isValidStr(name)) {
                    name = forumFid.getName();
                }

                if (!AppUtil.isValidStr(name)) {
                    name = MixedValueHelpers.appendTwoStrings("FID-", forumFid.getFid());
                }

                tvName.setText(name);

                String gidName = ForumsManager.getGidLongNameByFid(forumFid.getFid());
                if (AppUtil.isValidStr(gidName)) {
                    tvSubName.setText(TUtil.Null2Str(gidName));
                    tvSubName.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the subtitle's space, so rows have the same
                    // height whether or not a group name exists.
                    tvSubName.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnFidClick(getAdapterPosition());
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.OnFidLongClick(getAdapterPosition());
                }
                // Returning true marks the long press as consumed.
                return true;
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onTitleBarClicked(PostCreateFrequentForumsView self, ViewGroup wrapperFidsList, View view) {
        self.onTitleBarClicked(wrapperFidsList, view);
    }

    /**
     * Each of these static methods forwards to the private instance method of the same name on
     * self, so self must not be null.
     */
    public static void setCollapseIcon(PostCreateFrequentForumsView self) {
        self.setCollapseIcon();
    }

    public static void setExpandIcon(PostCreateFrequentForumsView self) {
        self.setExpandIcon();
    }
}
