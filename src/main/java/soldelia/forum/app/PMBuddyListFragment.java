/*
 * Lets the user pick buddies from a paged grid. getBuddyList fetches 25 buddies per page and
 * appends them to mMyBuddies. The adapter marks a cell when its uid is in mSelectedBuddies, and
 * tapping an avatar toggles it through selectPosition under the mMaxSelection cap. Buddies passed
 * in as pre-selected are merged into the selection by uid as pages arrive, so ones not yet loaded
 * still count. State survives recreation through a bundle kept in a view model, and the toolbar
 * action posts the final selection to PMBuddyListActivity over EventBus.
 */
package soldelia.forum.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TBuddyListWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.OutlineImageView;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;

import unnamed.LogStringHelpers;

public class PMBuddyListFragment extends BaseFragment {
    private static final String TAG = PMBuddyListFragment.class.getSimpleName();
    /**
     * Holds every loaded page in arrival order; adapter positions index straight into this list.
     */
    private List<TBuddy> mMyBuddies = new ArrayList<>();
    private PagingRecyclerView mRvList;
    private View mProgressView;
    private View mEmptyView;
    private BuddyListAdapter mAdapter;
    /**
     * Current selection in tap order; it may hold pre-selected entries whose buddy has not been
     * loaded yet.
     */
    private ArrayList<TBuddy> mSelectedBuddies = new ArrayList<>();
    /**
     * -1 means none; a restored value of 0 or more is replayed through selectPosition in
     * onActivityCreated.
     */
    private int mLastPosition = -1;
    /**
     * Stores the caller's list reference; selectPosition removes entries from it or clears it, so
     * the list passed in is changed in place.
     */
    private List<TBuddy> mPreSelectedBuddies;
    /**
     * Integer.MAX_VALUE means no cap on the number of selections.
     */
    private int mMaxSelection = Integer.MAX_VALUE;
    /**
     * 1-based number of the page last requested; the server's reply can overwrite it.
     */
    private int mPage = 1;

    // Saved instance state
    private final String SAVED_BUDDY_LIST      = "SAVED_BUDDY_LIST";
    private final String SAVED_SELECTED_ITEMS  = "SAVED_SELECTED_ITEMS";
    private final String SAVED_MAX_SELECTION   = "SAVED_MAX_SELECTION";
    private final String SAVED_LAST_POSITION   = "SAVED_LAST_POSITION";
    private final String SAVED_PAGE            = "SAVED_PAGE";

    public static PMBuddyListFragment newInstance() {
        PMBuddyListFragment fragment = new PMBuddyListFragment();
        return fragment;
    }

    /**
     * With maxSelection 1, each new tap replaces the previous pick; the pre-selected list seeds
     * the initial check marks.
     */
    public static PMBuddyListFragment newInstance(final List<TBuddy> preSelectedBuddies, final int maxSelection) {
        PMBuddyListFragment fragment = new PMBuddyListFragment();
        fragment.setPreSelectedBuddies(preSelectedBuddies);
        fragment.setMaxSelection(maxSelection);

        return fragment;
    }

    public class BuddyListAdapter extends RecyclerView.Adapter<BuddyListAdapter.NormalTextViewHolder> {
        private List<TBuddy> mUserList;
        private final LayoutInflater mLayoutInflater;

        public BuddyListAdapter(final Context context, final List<TBuddy> userList) {
            this.mUserList = userList;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(final ViewGroup parent,
                                                       final int viewType) {
            View normalTextCellView = mLayoutInflater.inflate(R.layout.cell_my_buddy_list, parent,
                    false);

            return new NormalTextViewHolder(normalTextCellView);
        }

        @Override
        public void onBindViewHolder(final NormalTextViewHolder holder,
                                     final int position) {
            // Binding needs an attached fragment for getString and resources, so it is skipped
            // once the fragment is detached.
            if(getActivity() == null || getView() == null)
                return;

            final TBuddy buddy = mUserList.get(position);

            if(buddy != null) {
                final String avatarUrl = buddy.getAvatar();

                if(UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarUrl)) {
                    holder.imgAvatar.setImageBitmap(
                            ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false));
                } else {
                    ImageUtil.loadImageUrl(holder.imgAvatar, avatarUrl, true, R.drawable.noavatar_circle);
                }

                /**
                 * To keep the selected mark in latter pages selected.
                 */
                final boolean isSelected = isSelectedBuddy(buddy);
                // Views are touched only when the holder's current mark differs. Recycled holders
                // carry the previous buddy's state, so this comparison also clears stale marks.
                if(holder.checkBox.isSelected() != isSelected) {
                    holder.checkBox.setSelected(isSelected);
                    holder.checkBox.setVisibility(isSelected ? View.VISIBLE: View.GONE);
                }

                holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than capturing the bound
                        // position, so the index stays correct after the list changes.
                        PMBuddyListFragment.this.selectPosition(holder.getAdapterPosition());
                    }
                });

                holder.tvName.setText(buddy.getUsername());
                holder.imgOnline.setImageResource("1".equals(buddy.getOnline()) ? R.drawable.friend_online : R.drawable.friend_offline);

                final String firstCol = buddy.getGrouptitle();
                // The group title is shown only for moderator groups; other titles leave the level
                // text empty.
                if(firstCol != null && firstCol.contains(getString(R.string.xd_buddylist_patternModerator))) {
                    holder.tvLevel.setText(firstCol);
                } else {
                    holder.tvLevel.setText("");
                }

                final String badgeID = buddy.getBadge();
                // A badge takes precedence over the VIP flag; a badge id with no known drawable
                // (-1) hides the icon.
                if(AppUtil.isValidStr(badgeID)) {
                    final int drawableResId = AppUtil.getUserBadgeDrawableResId(badgeID);
                    if(drawableResId != -1) {
                        holder.imgVipIcon.setImageResource(drawableResId);
                        holder.imgVipIcon.setVisibility(View.VISIBLE);
                        UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, buddy.getBadgeUrl(), getContext());
                    } else {
                        holder.imgVipIcon.setVisibility(View.GONE);
                    }
                } else {
                    if(holder.imgVipIcon != null) {
                        // Restores the layout's original icon and drops any badge click, since
                        // this recycled holder may have shown a badge before.
                        holder.imgVipIcon.setImageDrawable(holder.vipDrawable);
                        holder.imgVipIcon.setOnClickListener(null);
                        holder.imgVipIcon.setClickable(false);
                        if ("1".equals(buddy.getIsVip())) {
                            holder.imgVipIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.imgVipIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemViewType(final int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mUserList == null ? 0 : mUserList.size();
        }

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {

            OutlineImageView imgAvatar;
            TextView tvName;
            ImageView imgOnline;
            TextView tvLevel;
            IconView checkBox;
            ImageView imgVipIcon;
            Drawable vipDrawable;

            public NormalTextViewHolder(View itemView) {
                super(itemView);
                imgAvatar = (OutlineImageView) itemView.findViewById(R.id.imgAvatar);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvLevel = (TextView) itemView.findViewById(R.id.tvLevel);
                imgOnline = (ImageView) itemView.findViewById(R.id.imgOnline);
                checkBox = (IconView) itemView.findViewById(R.id.checkBox);
                imgVipIcon = (ImageView) itemView.findViewById(R.id.imgVipIcon);
                // Captured once from the inflated layout so the VIP branch can restore it after a
                // badge drawable replaced it.
                vipDrawable = imgVipIcon != null ? imgVipIcon.getDrawable() : null;
            }
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    private boolean isSelectedBuddy(final TBuddy buddy) {
        if(mSelectedBuddies != null && buddy != null) {
            for(TBuddy t: mSelectedBuddies) {
                // Compares by uid, so copies restored from saved state or supplied by the caller
                // still match the loaded buddy objects.
                if(t.getUid().equals(buddy.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Make actions in response to a changed buddy selection
     */
    private void selectPosition(final int paramPos) {
        // The toggle direction comes from indexOf, which uses the list's equals check on the buddy
        // at paramPos.
        final boolean isToSelect = mSelectedBuddies.indexOf(mMyBuddies.get(paramPos)) < 0;

        // Example: with mMaxSelection 3 and three buddies selected, tapping a fourth clears both
        // lists and leaves only the fourth selected.
        if(isToSelect && mSelectedBuddies.size() >= mMaxSelection) {
            /**
             * When "maxSelection" names are already selected,
             * only keep the new one as the selected,
             * and remove the previous selections.
             */
            mSelectedBuddies.clear();
            if(mPreSelectedBuddies != null)
                mPreSelectedBuddies.clear();
            mSelectedBuddies.add(mMyBuddies.get(paramPos));
        } else {
            if(isToSelect)
                mSelectedBuddies.add(mMyBuddies.get(paramPos));
            else {
                mSelectedBuddies.remove(mMyBuddies.get(paramPos));

                if(mPreSelectedBuddies != null) {
                    for(final TBuddy buddy : mPreSelectedBuddies) {
                        if(buddy.getUid().equals(mMyBuddies.get(paramPos).getUid())) {
                            // Breaking right after the removal keeps the for-each loop from
                            // continuing over a list it just modified, which would throw
                            // ConcurrentModificationException.
                            mPreSelectedBuddies.remove(buddy);
                            break;
                        }
                    }
                }
                TUtil.logError(TAG, "selectPosition(" + paramPos + ") mSelectedBuddies size: " + mSelectedBuddies.size() + ", mPreSelectedBuddies size: " + (mPreSelectedBuddies == null ? 0 : mPreSelectedBuddies.size()));
            }
        }
        // Refreshes the whole grid, because the cap branch can unmark any number of visible cells.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for the Kotlin Unit result the toolbar callback expects.
     */
    private Unit onToolbarItemSelected(Integer itemId) {
        if(itemId == R.id.action_select) {
            completeSelections();
        }
        return null;
    }

    private void completeSelections() {
        // Posts the live selection list itself, not a copy.
        EventBus.getDefault().post(new PMBuddyListActivity.PickBuddyCompleteMsg(mSelectedBuddies));
    }

    private void setupToolbar() {
        AppToolbar appToolbar = getView().findViewById(R.id.app_toolbar);
        appToolbar.addMenu(R.menu.pick_photo, this::onToolbarItemSelected);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        mProgressView = getView().findViewById(R.id.progressView);
        mEmptyView  = getView().findViewById(R.id.emptyView);
        mRvList = (PagingRecyclerView)getView().findViewById(R.id.rvBuddies);
        // About 110dp per column; for example, a 360dp-wide screen gives floor(360/110) = 3
        // columns.
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(),
                (int) Math.floor(DeviceUtil.getScreenWidthDp(getActivity())/110)));
        // The listener casts the layout manager to LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        mRvList.setOnScrollListener(mListOnScrollListener);

        // Restore saved instance state from the View Model
        initBundleViewModel(this);
        // State has to be restored before the emptiness check below, otherwise a recreated
        // fragment would refetch page 1 and duplicate rows.
        Bundle bundle = getSavedBundleFromViewModel();
        restoreStates(bundle);

        if(mMyBuddies == null || mMyBuddies.size() == 0) {
            getBuddyList();
        } else {
            // Restored buddies are shown without a network call; paging then continues from the
            // restored mPage.
            mAdapter = new BuddyListAdapter(getActivity(), mMyBuddies);
            mRvList.setAdapter(mAdapter);
        }

        if(mLastPosition >= 0) {
            selectPosition(mLastPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_pm_buddy_list, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle bundle = new Bundle();
        // Copies into ArrayList because the bundle needs a Serializable value, and the fields are
        // typed only as List.
        bundle.putSerializable(SAVED_BUDDY_LIST, new ArrayList<>(mMyBuddies));
        // The selection is saved here but restored into mPreSelectedBuddies, and mergePreSelection
        // then rebuilds mSelectedBuddies from it.
        bundle.putSerializable(SAVED_SELECTED_ITEMS, new ArrayList<>(mSelectedBuddies));
        bundle.putInt(SAVED_MAX_SELECTION, mMaxSelection);
        if(mRvList != null) {
            bundle.putInt(SAVED_LAST_POSITION, mLastPosition);
        }
        bundle.putInt(SAVED_PAGE, mPage);
        saveBundleViewModel(bundle);
    }

    public void setMaxSelection(int max) {
        this.mMaxSelection = max;
    }

    public void setPreSelectedBuddies(List<TBuddy> preSelectedBuddies) {
        this.mPreSelectedBuddies = preSelectedBuddies;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private void getBuddyList() {
        LogStringHelpers.appendAndLog(new StringBuilder("getBuddyList() page: "), mPage, TAG);
        mProgressView.setVisibility(View.VISIBLE);
        // Arguments are the page number, an empty string and a page size of "25"; the scroll
        // listener's 25 * mPage check depends on that page size.
        TPhoneService.newInstance(this).getMyBuddyList(new Response.Listener<TBuddyListWrapper>() {
            @Override
            public void onResponse(TBuddyListWrapper myBuddyListWrapper) {
                if(mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }

                if(getActivity() == null)
                    return;

                if(myBuddyListWrapper != null && myBuddyListWrapper.getBuddyList() != null) {
                    // The page number from the server replaces mPage; if it cannot be parsed, the
                    // current value is kept.
                    mPage = NumberUtil.parseInt(myBuddyListWrapper.getBuddyList().getPage(), mPage);
                    final List<TBuddy> buddies = myBuddyListWrapper.getBuddyList().getBuddies();

                    if(AppUtil.isValidList(buddies)) {
                        mMyBuddies.addAll(buddies);

                        // Merging after each page swaps pre-selected entries for the newly loaded
                        // objects with the same uid.
                        mergePreSelection();

                        // The adapter is created on the first page that has buddies; later pages
                        // only notify it.
                        if(mAdapter == null) {
                            mAdapter = new BuddyListAdapter(getActivity(), mMyBuddies);
                            mRvList.setAdapter(mAdapter);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The empty view appears only when no page has produced any buddy.
                        if(mMyBuddies == null || mMyBuddies.size() < 1) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                if(mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }

                // Undoes the increment made by the scroll listener, so the next scroll-to-end
                // retries the same page.
                if(mPage > 1)
                    mPage = mPage - 1;

                return super.handleErrorResponse(volleyError);
            }
        }, "" + mPage, "", "25");
    }

    private void restoreStates(final Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mMyBuddies = (List<TBuddy>) savedInstanceState.getSerializable(SAVED_BUDDY_LIST);
            mPreSelectedBuddies = (ArrayList<TBuddy>) savedInstanceState.getSerializable(SAVED_SELECTED_ITEMS);
            mMaxSelection = savedInstanceState.getInt(SAVED_MAX_SELECTION);
            // -1 keeps the "no replay" meaning when the position was never saved.
            mLastPosition = savedInstanceState.getInt(SAVED_LAST_POSITION, -1);

            if(savedInstanceState.containsKey(SAVED_PAGE)) {
                mPage = savedInstanceState.getInt(SAVED_PAGE);
            }

            mergePreSelection();
        }
    }

    private void mergePreSelection() {
        if(mPreSelectedBuddies != null && mMyBuddies != null) {
            boolean found = false;
            for(TBuddy preSelectedBuddy: mPreSelectedBuddies) {
                // Each pre-selected entry is removed with an equals check, then replaced by the
                // loaded buddy with the same uid if one exists. Otherwise the pre-selected object
                // itself is re-added, so buddies on unloaded pages stay selected.
                mSelectedBuddies.remove(preSelectedBuddy);
                found = false;

                for(TBuddy myBuddy: mMyBuddies) {
                    if(preSelectedBuddy.getUid().equals(myBuddy.getUid())) {
                        found = true;

                        if(!mSelectedBuddies.contains(myBuddy))
                            mSelectedBuddies.add(myBuddy);
                        break;
                    }
                }

                if(!found)
                    mSelectedBuddies.add(preSelectedBuddy);
            }
        }
        TUtil.log(TAG, "mergePreSelection() mSelectedBuddies size: " + mSelectedBuddies.size());
        TUtil.log(TAG, "mergePreSelection() mPreSelectedBuddies size: " + (mPreSelectedBuddies == null ? 0 : mPreSelectedBuddies.size()));
    }

    private RecyclerView.OnScrollListener mListOnScrollListener = new RecyclerView.OnScrollListener() {
        private boolean isLastRow = false;

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if(layoutManager != null) {
                // Example: with 60 items and position 52 as the last visible one, 60 <= 62 counts
                // as the last row.
                final int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

                /**
                 * Treat the list as scrolled to its end once one of
                 * the last 10 items is visible
                 */
                isLastRow = (mAdapter.getItemCount() <= lastVisibleItemPos + 10);
            }
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if(mAdapter != null) {
                TUtil.log(TAG, "onScrollStateChanged(): " + isLastRow + ", " + mPage + ", " + 25 * mPage + " <-> " + mAdapter.getItemCount());
            }

            // Paging is triggered only once scrolling settles, not on every scroll step.
            if(mAdapter != null && isLastRow && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // A next page is requested only if every page so far came back full. With mPage 2,
                // fetching needs at least 50 items; with 47 items the list has ended.
                if(25 * mPage <= mAdapter.getItemCount()) {
                    // mPage is incremented first because getBuddyList sends the current mPage as
                    // the page to fetch.
                    mPage ++;
                    getBuddyList();

                    /**
                     * To prevent repeated trigger for PullToLoad
                     * in the timing of (isLastItem == true) <-> (isLastItem == false)
                     */
                    isLastRow = false;
                }
            }
        }
    };
}
