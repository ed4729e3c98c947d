/*
 * Shows a collapsible panel of recently visited forums: a tappable title bar above a RecyclerView.
 * Each time it runs, setupListView reads the visited fid strings from ForumsManager and builds a
 * fresh ListAdapter and ItemTouchHelper; update simply reruns it. Tapping a row resolves its fid
 * to a TForumFid and opens that forum through NaviManager. The tap also closes the menu when the
 * host Activity is a MenuManager, and logs the click. The collapse state is split between the
 * wanted value and the last drawn one, so animations run only on change.
 */
package soldelia.forum.ui;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.app.R;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.ItemTouchHelperAdapter;
import soldelia.forum.interfaces.ItemTouchHelperViewHolder;
import soldelia.forum.interfaces.MenuManager;
import soldelia.forum.interfaces.OnStartDragListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.ui.util.AnimUtil;

import unnamed.CommonHelpers;
import unnamed.MixedValueHelpers;

public class RecentlyVisitedFidsView extends LinearLayout implements OnStartDragListener {

    private static final String TAG = "RecentlyVisitedFidsView";

    public static String getLogTag() {
        return TAG;
    }

    protected ImageView imgTitle;
    protected View llRecentlyVisitedTitleBar;
    protected View wrapperList;
    protected RecyclerView rvList;
    protected ListAdapter mListAdapter;

    /**
     * isCollapsed is the wanted state, flipped by the title bar; prefIsCollapsed is the state last
     * applied. Both start false, matching the expanded layout, so the first apply does nothing.
     */
    private boolean isCollapsed = false;
    private boolean prefIsCollapsed =false;

    /**
     * Recreated on every setupListView call; onStartDrag assumes it already exists.
     */
    protected ItemTouchHelper mItemTouchHelper;

    public RecentlyVisitedFidsView(Context context) {
        super(context);
        if(getContext() == null){
            return;
        }
        // The panel is inflated with no parent and added to this LinearLayout at the end of the
        // constructor.
        final ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.container_recently_visited_fids, null);
        wrapperList = view.findViewById(R.id.wrapperList);
        imgTitle = (ImageView) view.findViewById(R.id.imgTitle);
        llRecentlyVisitedTitleBar = view.findViewById(R.id.llRecentlyVisitedTitleBar);
        llRecentlyVisitedTitleBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getContext() == null || view == null){
                    return;
                }
                // Flips the wanted state; the list animates only if that differs from what is
                // drawn.
                isCollapsed = !isCollapsed;
                showRecentlyVisitedFidsList(isCollapsed);
            }
        });
        rvList = (RecyclerView) view.findViewById(R.id.rvList);
        setupListView();

        this.addView(view);
        this.setClickable(false);
    }

    private OnItemClickListener createOnItemClickListener(){
        return new OnItemClickListener() {
            @Override
            public void OnFidClick(int index) {
                // index is the adapter position of the tapped row.
                startThreadPage(index);
            }
        };
    }

    private void startThreadPage(int index){
        if(getContext() == null || mListAdapter == null) {
            return;
        }
        // Records a fixed visited-gid value with the ad manager before navigating.
        NWAdManager.getInstance(getContext()).setVisitedGid("forums_gid_visited_fids");
        // The cast needs an Activity context and throws ClassCastException otherwise.
        Activity activity = (Activity) getContext();
        TForumFid recentVisitFid = mListAdapter.getItem(index);
        // A position that no longer maps to an item, such as -1 while the row is unbound, makes
        // getItem return null and the tap is dropped.
        if(recentVisitFid == null){
            return;
        }
        String fid = recentVisitFid.getFid();
        // Only the fid is set on the TForum handed to NaviManager.viewThread.
        TForum forum = new TForum();
        forum.setFid(fid);
        NaviManager.viewThread(activity, forum, null);
        if(activity != null && activity instanceof MenuManager){
            ((MenuManager)activity).closeMenu();
        }

        GAHelper.log_action_on_forumlist_recent_event(getContext(), "click");
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Needs setupListView to have built mItemTouchHelper first.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public interface OnItemClickListener{
        void OnFidClick(int index);
    }

    /**
     * Holds fid strings, not forum objects, and resolves each one through ForumsManager when a row
     * is bound or clicked.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
        private ArrayList<String> mForums;
        private final OnItemClickListener mOnItemClickListener;

        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, OnClickListener {
            public final ViewGroup rootCell;
            public final ImageView imgIcon;
            public final TextView tvName;
            private final OnItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull OnItemClickListener listener) {
                super(itemView);
                this.rootCell = (ViewGroup) itemView.findViewById(R.id.rootCell);
                this.imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
                this.tvName  = (TextView) itemView.findViewById(R.id.tvName);
                this.listener = listener;
                itemView.setOnClickListener(this);
            }

            public void bind(TForumFid item) {
                // The name falls back from ForumsManager's name to the item's own name, then to a
                // label built from "FID-" and the fid.
                String gid     = ForumsManager.getGidByFid(item.getFid());
                String fidName = ForumsManager.getFidName(item.getFid());
                if (!AppUtil.isValidStr(fidName)) {
                    fidName = item.getName();
                }

                if (!AppUtil.isValidStr(fidName)) {
                    fidName = MixedValueHelpers.appendTwoStrings("FID-", item.getFid());
                }

                tvName.setText(fidName);
                AppUtil.getIconByGidWithUrl(this.imgIcon, null, gid);
                this.rootCell.setBackgroundResource(R.drawable.selector_bg_white);
            }

            @Override
            public void onItemSelected() {
                // Drag feedback: a picked-up row dims to 60% opacity, and onItemClear restores
                // full opacity.
                TUtil.logError(getLogTag(), "onItemSelected(" + this.getLayoutPosition() + ")");
                itemView.setAlpha(0.6f);
            }

            @Override
            public void onItemClear() {
                TUtil.logError(getLogTag(), "onItemClear(" + this.getLayoutPosition() + ")");
                itemView.setAlpha(1f);
            }

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Passes the current adapter position, which may be -1 for an unbound row;
                    // getItem turns that into null.
                    listener.OnFidClick(getAdapterPosition());
                }
            }
        }

        public ListAdapter(List<String> forums, OnItemClickListener listener) {
            // A list that passes AppUtil.isValidList is cast to ArrayList, so other List types
            // throw ClassCastException; anything else becomes an empty list.
            mForums = (ArrayList<String>) (AppUtil.isValidList(forums) ? forums : new ArrayList<String>(0));
            mOnItemClickListener = listener;
        }

        public void clear() {
            // Swaps in a new empty list rather than emptying the one passed in, then redraws every
            // row.
            mForums = new ArrayList<String>(0);
            notifyDataSetChanged();
        }

        public TForumFid getItem(int position) {
            // An empty list or an out-of-range position, including -1, gives null instead of an
            // IndexOutOfBoundsException.
            if (mForums.isEmpty() || position < 0 || position >= mForums.size()) {
                return null;
            }
            return ForumsManager.getForumFid(mForums.get(position));
        }

        @Override
        public int getItemCount() {
            return mForums.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            TForumFid recentVisitFid = getItem(position);
            holder.bind(recentVisitFid);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_recently_visited_fid_list_item, parent, false);
            return new ItemViewHolder(rootView, mOnItemClickListener);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Accepts every move without reordering mForums, so the order stays as loaded.
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }
    }

    public void setupListView() {
        TUtil.log(TAG, "setupListView()");
        if(getContext() == null || rvList == null){
            return;
        }
        // Detaches the old adapter, layout manager and touch helper first, so repeated calls leave
        // only the new ItemTouchHelper on rvList.
        rvList.setAdapter(null);
        rvList.setLayoutManager(null);
        if(mItemTouchHelper != null){
            mItemTouchHelper.attachToRecyclerView(null);
        }

        List<String> recentlyVisitedFids = ForumsManager.getVisitedFids();

        if (llRecentlyVisitedTitleBar != null) {
            // The title bar is hidden when no forum has been visited.
            llRecentlyVisitedTitleBar.setVisibility(recentlyVisitedFids.size() > 0 ? VISIBLE : GONE);
        }
        mListAdapter = new ListAdapter(recentlyVisitedFids, createOnItemClickListener());
        rvList.setAdapter(mListAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        SwipeToDismissItemTouchHelperCallback iCallback = new SwipeToDismissItemTouchHelperCallback(mListAdapter);
        mItemTouchHelper = new ItemTouchHelper(iCallback);
        mItemTouchHelper.attachToRecyclerView(rvList);
        // Reapplies the wanted collapse state; nothing happens unless it differs from the drawn
        // one.
        showRecentlyVisitedFidsList(isCollapsed);
    }

    public void showRecentlyVisitedFidsList(final boolean isCollapsed) {
        // The parameter shadows the field. Passing the state already drawn returns early, so
        // repeated calls start no animation.
        if (imgTitle == null || wrapperList == null || prefIsCollapsed == isCollapsed) {
            return;
        }
        prefIsCollapsed = isCollapsed;
        CommonHelpers.logConcatBoolean("showRecentlyVisitedFidsList() isCollapsed: ", isCollapsed, TAG);
        if (isCollapsed) {
            AnimUtil.collapse(wrapperList);
            // The icon swaps 200 ms after the animation starts: the add icon when collapsed, the
            // remove icon when expanded.
            imgTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(imgTitle != null) {
                        imgTitle.setImageResource(R.drawable.ic_add_black_15dp);
                    }
                }
            }, 200);
        } else {
            AnimUtil.expand(wrapperList);
            imgTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(imgTitle != null) {
                        imgTitle.setImageResource(R.drawable.ic_remove_black_15dp);
                    }
                }
            }, 200);
        }
    }

    /**
     * Rebuilds the whole list from the current visited fids.
     */
    public void update() {
        TUtil.log(TAG, "update()");
        setupListView();
    }
}
