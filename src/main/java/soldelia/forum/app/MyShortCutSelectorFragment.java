/*
 * Lets the user pick which forums to bookmark as shortcuts, grouped by forum group. The static
 * bookmarkedFids map, from forum id to group id, is the working copy. It is loaded from
 * ForumsManager and edited by group-row buttons, by taps in each group's forum grid and through
 * the search child fragment. It is written back only when the submit menu item is chosen. An
 * AnimatedExpandableListView shows one row per group with exactly one child, a grid of that
 * group's forums, and groupItem tracks which groups are expanded, in step with allgroup. Submitted
 * searches open MyShortcutSearchFragment on a child back stack, which back press or closing the
 * search pops.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.app.menu.forums.FidBookmarkBtnView;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.dto.menu.TForumGid;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.ui.AnimatedExpandableListView;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.ui.ExpandableHeightGridView;

/**
 * Hosts the selector and takes back presses so that an open search panel closes before the host
 * activity leaves.
 */
public class MyShortCutSelectorFragment extends AppFragment implements BackPressedListener {
    /**
     * Expanded flags, one per entry of allgroup at the same index; filled in initUI, saved across
     * recreation and read by scrollToGroup.
     */
    ArrayList<GroupItem> groupItem = new ArrayList<>();
    /**
     * Working bookmark map from forum id to its group id. It is static so the static adapter and
     * toggleBookmarkFid can read and change it. It is copied at class load and copied again in
     * onViewCreated, so unsubmitted edits are dropped when the view is recreated.
     */
    static Map<String,String> bookmarkedFids = new HashMap<>(getBookmarkedFids());
    /**
     * Groups in display order; index i here matches group position i in mExList and in groupItem.
     */
    List<TForumGid> allgroup = new ArrayList<>();  // gid
    AnimatedExpandableListView mExList;
    AppToolbar appToolbar;
    private ForumGroupsAdapter mAdapter;
    /**
     * Adapter of the most recently bound forum grid; replaced on every child view bind.
     */
    ForumListAdapter mForumAdapter;  // ForumList
    private CustomSearchView mSearchView;
    /**
     * Open search child fragment, or null when none is shown; set on the first submit and cleared
     * on close or back.
     */
    private MyShortcutSearchFragment mShortcutSearchFragment;
    /**
     * Static counter that is logged with the submit event and reset to 0 right after.
     */
    public static int searchedCount = 0;
    /**
     * Scratch count used only inside scrollToGroup.
     */
    private int numExpandedGroup = 0;
    ArrayList<String> minusList = new ArrayList<>();
    ArrayList<String> addList = new ArrayList<>();

    /**
     * Serializable so the groupItem list can be put into the saved-state Bundle; callers replace
     * the item at a position rather than change the existing one.
     */
    public static class GroupItem implements Serializable {
        private boolean isExpanded;

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean aExpanded) {
            this.isExpanded = aExpanded;
        }
    }

    /**
     * Counts the map values equal to gid, which is how many bookmarked forums belong to that
     * group; an invalid gid gives 0. Each call scans the whole map.
     */
    private int getGidBookmarkedFidsSize (String gid) {
        if (!AppUtil.isValidStr(gid)) return 0;
        return Collections.frequency(bookmarkedFids.values(), gid);
    }

    /**
     * Marks the group expanded, expands it with an animation whose length depends on how many
     * forums the group has, then brings the group to the top of the list.
     */
    private void expanGid(final int groupPosition) {
        // expand
        GroupItem item = new GroupItem();
        item.setExpanded(true);
        groupItem.set(groupPosition, item);

        // animation duration grows with the number of forums
        String ForumGid = allgroup.get(groupPosition).getGid();
        int length= getForumGidFidsSize(ForumGid);
        // Each step of 12 forums adds 300 ms: for example 30 forums pass the >24 test and animate
        // for 900 ms, 12 or fewer take 300 ms, and more than 48 take 1500 ms.
        if(length> 48){
            mExList.setDuration(1500);
        }
        else if(length> 36){
            mExList.setDuration(1200);
        }
        else if(length> 24){
            mExList.setDuration(900);
        }
        else if(length> 12){
            mExList.setDuration(600);
        }
        else{
            mExList.setDuration(300);
        }
        if (mExList!=null) {
            mExList.expandGroupWithAnimation(groupPosition);
        }
        // Posted so that the scroll runs after the expansion has reached the list.
        mExList.post(() -> scrollToGroup(groupPosition));
    }

    public static MyShortCutSelectorFragment newInstance() {
        return new MyShortCutSelectorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_my_short_cut_selector, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the expanded flags; initUI reads them back under the same key.
        outState.putSerializable("groupList", groupItem);
    }

    /*
     * SearchView callback
     */
    private final SearchView.OnQueryTextListener mSearchViewOnQueryTextListener = new SearchView.OnQueryTextListener() {
        // Returns true so the SearchView does not run its own submit handling after this one.
        @Override
        public boolean onQueryTextSubmit(final String query) {
            TUtil.hideKeyboard(getActivity());
            mSearchView.clearFocus();
            FragmentManager fragmentManager = getChildFragmentManager();
            // The first submit builds the fragment with the current bookmark map; later submits
            // reuse it and pass only the new query.
            if (mShortcutSearchFragment == null) {
                mShortcutSearchFragment = MyShortcutSearchFragment.newInstance(query, bookmarkedFids);
            } else {
                mShortcutSearchFragment.query(query);
            }
            List<Fragment> fragmentList = fragmentManager.getFragments();
            // Adds the fragment only when it is not already attached, so repeated submits don't
            // stack copies; addToBackStack lets close and back pop it again.
            if (fragmentList ==null || !fragmentList.contains(mShortcutSearchFragment)) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.partial_slide_up_fade_in, R.anim.slide_down, R.anim.slide_up, R.anim.partial_slide_down_fade_out)
                        .replace(R.id.loSearch, mShortcutSearchFragment)
                        .addToBackStack(null)
                        .commit();
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {
            // Returns false so the SearchView handles typing itself; a search runs only on submit.
            return false;
        }
    };

    /*
     * SearchView close callback
     */
    private final SearchView.OnCloseListener mSearchOnCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            // Pops the search panel and drops the reference, so the next submit builds a fresh
            // fragment with the current map; returning false keeps the SearchView's default close
            // behavior.
            getChildFragmentManager().popBackStackImmediate();
            mShortcutSearchFragment = null;
            return false;
        }
    };
    /**
     * Static accessors for the analytics counter.
     */
    public static int getSearchedCount () { return searchedCount; }
    public static void setSearchedCount (int SearchedCount) { searchedCount = SearchedCount; }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Reloads the stored bookmarks, discarding any unsubmitted edits still held in the static
        // map.
        bookmarkedFids = new HashMap<>(getBookmarkedFids());

        mSearchView = rootView.findViewById(R.id.searchView);
        mSearchView.setOnQueryTextListener(mSearchViewOnQueryTextListener);
        mSearchView.setOnCloseListener(mSearchOnCloseListener);

        mExList=rootView.findViewById(R.id.lvList);
        // Returns true so the list's own expand or collapse is skipped; this handler runs the
        // animated version and keeps groupItem in step.
        mExList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (mExList.isGroupExpanded(groupPosition)) {
                GroupItem item = new GroupItem();
                item.setExpanded(false);
                groupItem.set(groupPosition, item);
                mExList.collapseGroupWithAnimation(groupPosition);
            } else {
                expanGid(groupPosition);
            }
            return true;
        });

        appToolbar = rootView.findViewById(R.id.headerOffset);
        // Menu clicks go to handleSubmitClick, which acts only on the submit item.
        appToolbar.addMenu(R.menu.menu_my_short_cut, id -> handleSubmitClick(id));

        //initUI
        initUI(savedInstanceState);
    }

    private List<String> getForumGidFids (String gid) {
        return ForumsManager.getForumGidFids (gid);
    }

    /**
     * An invalid gid gives 0 without asking ForumsManager.
     */
    private int getForumGidFidsSize (String gid) {
        if (!AppUtil.isValidStr(gid)) return 0;
        return ForumsManager.getForumGidFidsSize (gid);
    }

    private List<TForumFid> getForumFidsByGid (String gid) {
        return ForumsManager.getForumFidsByGid (gid);
    }

    private TForumGid getForumGid (String gid) { return ForumsManager.getForumGid(gid); }
    /**
     * Returns ForumsManager's group list for bookmarks; initUI treats an empty result as a load
     * failure.
     */
    private List<TForumGid> getForumGidsListForListing () {
        return ForumsManager.getForumGidsListForBookmark ();
    }

    /**
     * Static because the bookmarkedFids field initializer calls it at class load.
     */
    private static Map<String, String> getBookmarkedFids () {
        return ForumsManager.getBookmarkedFids ();
    }

    /**
     * Loads the groups, restores or creates the expanded flags, attaches the adapter and expands
     * the groups that hold bookmarked forums.
     */
    private void initUI(Bundle savedState) {
        allgroup = getForumGidsListForListing();
        // The screen cannot work without groups, so an error dialog is shown and its callback
        // finishes the host activity; nothing else is set up.
        if (allgroup.isEmpty()) {
            NWDialog nwDialog = NWDialog.newInstance(
                    R.string.xd_general_personal_forum_list_load_error,
                    R.drawable.sorry);
            nwDialog.setCallback(() -> {
                finishHostActivity();
            });
            nwDialog.show(getChildFragmentManager(), nwDialog.getTag());
            return;
        }
        // A restored list replaces the field; otherwise one collapsed entry is added per group, so
        // both lists have the same length.
        if (savedState != null) {
            groupItem = (ArrayList<GroupItem>) savedState.getSerializable("groupList");
        } else {
            for (int i = 0; i< allgroup.size(); i++) {
                GroupItem item = new GroupItem();
                item.setExpanded(false);
                groupItem.add(i,item);
            }
        }
        mAdapter = new ForumGroupsAdapter(allgroup);
        mExList.setAdapter(mAdapter);
        // This also runs after a restore, so every group with a bookmarked forum is expanded,
        // without animation, whether or not state was restored.
        for (int i = 0; i<allgroup.size(); i++) {
            if (isGidBookmarked(allgroup.get(i).getGid())) {
                GroupItem item = new GroupItem();
                mExList.expandGroup(i);
                item.setExpanded(true);
                groupItem.set(i,item);
            }
        }
    }

    /**
     * A group counts as bookmarked when at least one of its forums is in the map.
     */
    private boolean isGidBookmarked(String gid) {
        if (!AppUtil.isValidStr(gid)) return false;
        return bookmarkedFids.containsValue(gid);
    }

    /**
     * Static so that ForumListAdapter and toggleBookmarkFid can use it.
     */
    private static boolean isFidBookmarked(String fid) {
        if (!AppUtil.isValidStr(fid)) return false;
        return bookmarkedFids.containsKey(fid);
    }

    /**
     * The flat list position counts the group rows plus one child row per expanded group above.
     * For example, group 3 with groups 0 and 2 expanded goes to position 3 + 2 = 5, which is
     * placed at the top over 200 ms.
     */
    private void scrollToGroup(int groupPosition) {
        // every expanded group above adds one child row to the list position
        numExpandedGroup = 0;
        for (int i = 0; i< groupPosition; i++) {
            if (groupItem.get(i).isExpanded) {
                numExpandedGroup++;
            }
        }
        mExList.smoothScrollToPositionFromTop(groupPosition + numExpandedGroup, 0, 200);
    }

    private void finishHostActivity() {
        getActivity().finish();
    }

    /**
     * On submit, logs the change, saves the working map's keys as the new bookmark list and closes
     * the activity with RESULT_OK; other ids do nothing. Returns null for the Unit-typed toolbar
     * callback.
     */
    private Unit handleSubmitClick(Integer id) {
        if (id == R.id.submit) {
            // Stored bookmarks from before this session's edits.
            HashMap<String, String> newFids = new HashMap<>(getBookmarkedFids());

            int addedFids = 0;
            int removedFids = 0;
            // The counts come only from the net size difference: 5 stored and 3 edited give
            // removed 2 and added 0, while swapping one forum for another gives 0 and 0.
            if (newFids.size() > bookmarkedFids.size()) {
                removedFids = newFids.size() - bookmarkedFids.size();
            } else if (newFids.size() < bookmarkedFids.size()) {
                addedFids = bookmarkedFids.size() - newFids.size();
            }

            for (String fid : bookmarkedFids.keySet()) {
                newFids.remove(fid);
            }
            // Logs the added, removed and search counts as strings, then resets the search counter
            // for the next session.
            GAHelper.log_click_on_sumbit_at_custom_shortcut_event(getActivity(), "" + addedFids, "" + removedFids, "" + getSearchedCount());
            setSearchedCount(0);
            // Only the keys are saved; the group ids in the map values serve only for display and
            // counting here.
            ForumsManager.getInstance().replaceBookmarkFids(new ArrayList<>(bookmarkedFids.keySet()));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().supportFinishAfterTransition();
        }
        return null;
    }

    /**
     * Supplies one group row per forum group and exactly one child per group, a grid of that
     * group's forums.
     */
    public class ForumGroupsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        List<TForumGid> itemList;
        // 建構式初始化
        public ForumGroupsAdapter(List<TForumGid> list){
            this.itemList = list;
        }

        @Override
        public int getGroupCount() {
            return itemList != null ? itemList.size() : 0;
        }

        @Override
        public TForumGid getGroup(int groupPosition) {
            return this.itemList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are constant and hasStableIds is false, so the list does not rely on them.
            return 0;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child has no data object; getRealChildView builds it from the group's forums.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        // 建立新的 view 物件
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

            // Reuses the holder kept in the view tag, shows the arrow only when expanded, and
            // fills in the name, the icon and a bookmarked/total count such as (3/10).
            final String gid = itemList.get(groupPosition).getGid();
            final ViewHolder holder;
            if (convertView == null) {  //let's inflate the view
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.cell_short_cut_selector, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // arrow only shows for an expanded group
            if (isExpanded) {
                holder.imgArrow.setVisibility(View.VISIBLE);
            } else {
                holder.imgArrow.setVisibility(View.GONE);
            }

            // The name comes from ForumsManager's lookup by gid, not from the listed object.
            TForumGid dto = getForumGid(gid);
            holder.tvForumName.setText(dto.getName());


            // 顯示 bookmarked FID 數量
            holder.tvFavCount.setText("(" + getGidBookmarkedFidsSize(gid) + "/" + getForumGidFidsSize(gid) + ")");

            getGidDrawable(holder.imgGid, gid);

            // If any forum of the group is bookmarked, every entry with this gid is removed
            // through the map's values view. Otherwise each forum of the group that the user may
            // view is added, and forums the user may not view are skipped.
            holder.cbFavGid.updateOnClickListener(() -> {
                if (isGidBookmarked(gid)) {
                    Collection<String> valuesToRemove = Collections.singleton(gid);
                    bookmarkedFids.values().removeAll(valuesToRemove);
                } else {
                    List<String> gidFids1 = getForumGidFids(gid);
                    for (String fid : gidFids1) {
                        if (ForumsFun.allowFidView(fid)) {
                            bookmarkedFids.put(fid, gid);
                        }
                    }
                }

                // Redraws the rows and grids so counts and colors update, and expands a collapsed
                // group to show the result; isExpanded is the value from when this row was bound.
                notifyDataSetChanged();
                if (!isExpanded) {
                    expanGid(groupPosition);
                }
                return null;
            });

            updateFavGidView(gid, holder);
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Each group always has a single child, the grid; scrollToGroup depends on this count.
            return 1;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Phones get two columns and tablets three, with wider padding in landscape; sizes are
            // in dp. A reused view keeps the layout it was built with.
            if (!DeviceUtil.isTablet(getActivity())) {
                if (convertView == null) {
                    convertView = calculateCellView(2, 10, 20, 30, 10, 30, 10);
                }
            } else {
                if (convertView == null) {
                    if (!DeviceUtil.isPortraitMode(getActivity())) {
                        convertView = calculateCellView(3, 10, 40, 150, 30, 150, 30);
                    } else {
                        convertView = calculateCellView(3, 10, 30, 60, 30, 60, 30);
                    }
                }
            }

            // A new ForumListAdapter is attached on every bind, so a reused grid shows the current
            // group's forums.
            if (convertView instanceof AbsListView) {
                AbsListView listView = ((AbsListView)convertView);
                mForumAdapter = new ForumListAdapter(getActivity(), -1, getForumFidsByGid(itemList.get(groupPosition).getGid()));
                listView.setAdapter(mForumAdapter);
                listView.setOnItemClickListener(mChildForumsOnItemClickListener);
            }

            return convertView;
        }

        /**
         * A tap on a forum the user may view toggles it in the map and refreshes all rows; any
         * other forum opens the permission dialog for VIEW.
         */
        public AdapterView.OnItemClickListener mChildForumsOnItemClickListener = (parent, view, position, id) -> {
            Object obj = parent.getAdapter().getItem(position);
            if (obj instanceof TForumFid) {
                TForumFid fid = ((TForumFid)obj);
                if (ForumsFun.allowFidView(fid.getFid())) {
                    toggleBookmarkFid(getContext(), fid.getGid(), fid.getFid());
                    notifyDataSetChanged();
                } else {
                    ForumUserRightManager.showUserRightDialog(getActivity(), fid.getFid(), ForumUserRightManager.PermType.VIEW, null);
                }
            }
        };

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; the grid's item listener handles the taps.
            return false;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * The group name color and the button state show whether any forum of the group is
         * bookmarked.
         */
        private void updateFavGidView(String gid, ViewHolder holderView) {
            if (isGidBookmarked(gid)) {
                holderView.tvForumName.setTextColor(getResources().getColor(R.color.row_item_desc));
                holderView.cbFavGid.toggleBookmarkStatus(true);
            } else {
                holderView.tvForumName.setTextColor(getResources().getColor(R.color.text_disabled_grey));
                holderView.cbFavGid.toggleBookmarkStatus(false);
            }
        }
    }

    /**
     * Adds fid with its gid, or removes it if present; invalid ids leave the map unchanged. The
     * callers check view permission before calling.
     */
    public static void toggleBookmarkFid(Context context, String gid, String fid) {
        if (!AppUtil.isValidStr(gid) || !AppUtil.isValidStr(fid)) return;

        if (isFidBookmarked(fid)) {
            bookmarkedFids.remove(fid);
        } else {
            bookmarkedFids.put(fid, gid);
        }
    }

    private void getGidDrawable(ImageView imgGid, String gid) {
        AppUtil.getIconByGidWithUrl(imgGid, null, gid);
    }

    /**
     * Builds the grid for a group's child row, with numColumns columns and spacing and padding
     * given in dp and converted to pixels, a full-width layout, no scroll bar and a transparent
     * selector.
     */
    private View calculateCellView(int numColumns, int vSpace, int hSpace, int l, int t, int r, int b) {
        ExpandableHeightGridView gridview = new ExpandableHeightGridView(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
        gridview.setLayoutParams(layoutParams);
        gridview.setNumColumns(numColumns);
        gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridview.setVerticalSpacing(TUtil.convertDipToPx(getActivity(), vSpace));
        gridview.setHorizontalSpacing(TUtil.convertDipToPx(getActivity(), hSpace));
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setPadding(TUtil.convertDipToPx(getActivity(), l), TUtil.convertDipToPx(getActivity(), t), TUtil.convertDipToPx(getActivity(), r), TUtil.convertDipToPx(getActivity(), b));
        gridview.setBackgroundColor(getResources().getColor(R.color.bg_daynight2));
        gridview.setExpanded(true);
        gridview.setSelector(android.R.color.transparent);
        return gridview;
    }

    /**
     * Caches the group row's views and is stored in the row's tag, so rebinding skips
     * findViewById.
     */
    public static class ViewHolder {
        ImageView imgArrow;
        IconView imgGid;
        FidBookmarkBtnView cbFavGid;
        TextView tvForumName;
        TextView tvFavCount;

        public ViewHolder(View view) {
            imgArrow = view.findViewById(R.id.imgArrow);
            imgGid = view.findViewById(R.id.imgGid);
            cbFavGid = view.findViewById(R.id.cbFavGid);
            tvForumName = view.findViewById(R.id.tvForumName);
            tvFavCount = view.findViewById(R.id.tvFavCount);
        }
    }

    /**
     * Builds one grid cell per forum; -1 is passed as the resource id because getView inflates its
     * own layout.
     */
    public static class ForumListAdapter extends ArrayAdapter<TForumFid>{
        private final Context mContext;
        public List<TForumFid> forumList;

        public ForumListAdapter(Context context, int textViewResourceId, List<TForumFid> objects) {
            super(context, textViewResourceId, objects);
            forumList=objects;
            mContext=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Assign the view we are converting to a local variable
            View v = convertView;
            // Check if an existing view is being reused, otherwise inflate the view
            if (v == null) {
                LayoutInflater inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.cell_short_cut_selector_forum, parent, false);
            }

            TForumFid fid = getItem(position);
            String fidName = fid.getName();

            // Lookup view for data population
            TextView tvName = v.findViewById(R.id.tvChildForumName);
            // Permission is checked first, so a forum the user may not view shows as disabled even
            // if it is in the bookmark map; otherwise bookmarked forums are orange-red with white
            // text and the rest grey.
            if (!ForumsFun.allowFidView(fid.getFid())) {
                v.setBackgroundResource(R.drawable.bg_round_grey_stroke_darkgreybg);
                tvName.setTextColor(getContext().getResources().getColor(R.color.text_disabled_grey));
            } else if (isFidBookmarked(fid.getFid())) {
                v.setBackgroundResource(R.drawable.bg_round_orange_red_big);
                tvName.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                v.setBackgroundResource(R.drawable.bg_round_grey_stroke_greybg);
                tvName.setTextColor(getContext().getResources().getColor(R.color.darkgray));
            }
            tvName.setText(fidName);
            // Text is centered on tablets and only vertically centered on phones.
            tvName.setGravity(DeviceUtil.isTablet(mContext) ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

            // Return the completed view to render on screen
            return v;

        }

    }

    /**
     * If a search panel is on the child back stack, it is popped, the query cleared and the group
     * list refreshed so counts show changes made there, and true consumes the press; false lets
     * the host handle back.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.popBackStackImmediate()) {
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
            mShortcutSearchFragment = null;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit handleSubmitClick(MyShortCutSelectorFragment self, Integer id) {
        // Delegates to the private handler and returns its null result.
        return self.handleSubmitClick(id);
    }

    public static void scrollToGroup(MyShortCutSelectorFragment self, int groupPosition) {
        // Runs the scroll at once, whereas expanGid posts it.
        self.scrollToGroup(groupPosition);
    }
}
