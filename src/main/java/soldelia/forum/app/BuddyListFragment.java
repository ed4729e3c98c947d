/*
 * Lists the member's buddies a page at a time in a grid. The adapter reads the same ArrayList the
 * fragment fills, so every change is an edit of that list followed by notifyDataSetChanged.
 * onViewCreated either restores the list and page from saved state or fetches page 1. After that,
 * the scroll listener asks for the next page near the end, and reload (from swipe-to-refresh or
 * the sticky event) clears everything and starts again. EventBus delivery runs only between
 * onStart and onStop, and a generation counter keeps a late reply from mixing into a fresh list.
 */
package soldelia.forum.app;

import android.content.Context;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import kotlin.Unit;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TBuddyListWrapper;
import soldelia.forum.navigation.NaviManager;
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

/**
 * The member's buddies, 25 a page in a grid. A tap opens the buddy's profile; the toolbar's
 * search action opens the add-buddy page. Adding or removing a buddy anywhere posts a sticky
 * RefreshBuddyList, which reloads the list from page 1.
 */
public class BuddyListFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();

    private static final int PAGE_SIZE = 25;

    private PagingRecyclerView mRvList;
    private SwipeRefreshLayout mSwipeLayout;
    private View mProgressView;
    private View mEmptyView;

    /**
     * Owned by the fragment and handed by reference to BuddyListAdapter, so the adapter keeps no
     * list of its own; it is also what onSaveInstanceState stores.
     */
    private final ArrayList<TBuddy> mMyBuddies = new ArrayList<>();
    private BuddyListAdapter mAdapter;
    /**
     * 1-based page of the last buddy request.
     */
    private int mPage = 1;
    /**
     * Set while a request is out, and fireApiGetList returns early while it is true, so scrolling
     * cannot start a second request for the same page. reload clears it so that a fresh request is
     * not blocked by one whose reply will be dropped.
     */
    private boolean isDataLoading = false;
    /**
     * Bumped on every reload, so that a response to an older request is ignored.
     */
    private int mLoadGeneration = 0;

    private final String SAVED_BUDDY_LIST = "SAVED_BUDDY_LIST";
    private final String SAVED_PAGE = "SAVED_PAGE";

    public static BuddyListFragment newInstance() {
        return new BuddyListFragment();
    }

    /**
     * Posted when a buddy was added or removed, so the list reloads when it is next shown.
     */
    public static class RefreshBuddyList {
        public RefreshBuddyList() {
        }
    }

    public void onEventMainThread(RefreshBuddyList msg) {
        // Removing the sticky event first keeps registerSticky in the next onStart from delivering
        // the same event again and reloading a second time.
        EventBus.getDefault().removeStickyEvent(msg);
        reload();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buddy_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);
        mProgressView = view.findViewById(R.id.progressView);
        mEmptyView = view.findViewById(R.id.emptyView);
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        // The grid gets one column per 110 dp, floored: a screen 360 dp wide gets 3 columns, and
        // Math.max keeps at least one column on screens narrower than 110 dp.
        mRvList = view.findViewById(R.id.rvBuddies);
        // One column per 110 dp of screen width, as in the PM buddy picker.
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(),
                Math.max(1, (int) Math.floor(DeviceUtil.getScreenWidthDp(getActivity()) / 110))));
        // The scroll listener casts the layout manager to LinearLayoutManager, which
        // GridLayoutManager extends, so this grid passes that cast.
        mRvList.addOnScrollListener(mListOnScrollListener);
        mAdapter = new BuddyListAdapter(getActivity(), mMyBuddies);
        mRvList.setAdapter(mAdapter);

        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reload();
                }
            });
        }

        // A restored list is shown as it is with its saved page, and no request is sent; a fresh
        // view with nothing saved loads page 1.
        if (savedInstanceState != null && savedInstanceState.getSerializable(SAVED_BUDDY_LIST) != null) {
            mMyBuddies.addAll((List<TBuddy>) savedInstanceState.getSerializable(SAVED_BUDDY_LIST));
            mPage = savedInstanceState.getInt(SAVED_PAGE, 1);
            mAdapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            fireApiGetList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers a RefreshBuddyList posted while the fragment was stopped,
        // which is how a buddy change made on another screen reaches this list once it is shown
        // again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistering here keeps events away from a fragment that is no longer visible; sticky
        // ones wait for the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is stored as a separate snapshot, so a later clear or append on mMyBuddies does
        // not alter what was saved.
        outState.putSerializable(SAVED_BUDDY_LIST, new ArrayList<>(mMyBuddies));
        outState.putInt(SAVED_PAGE, mPage);
    }

    private void setupToolbar(View v) {
        AppToolbar toolbarView = v.findViewById(R.id.app_toolbar);
        if (getActivity() == null || toolbarView == null)
            return;
        // Of this menu, only the action_search_user item is acted on, in onToolbarMenuItem.
        toolbarView.addMenu(R.menu.block_user_list, this::onToolbarMenuItem);
    }

    private Unit onToolbarMenuItem(Integer itemId) {
        if (itemId != null && itemId == R.id.action_search_user) {
            if (getActivity() != null)
                NaviManager.viewAddBuddy(getActivity());
        }
        return null;
    }

    /**
     * Entry point for the listener classes that forward the toolbar's menu clicks.
     */
    public static Unit handleToolbarMenuItem(BuddyListFragment fragment, Integer itemId) {
        return fragment.onToolbarMenuItem(itemId);
    }

    /**
     * Order matters here: the generation bump makes any reply still in flight stale, and clearing
     * isDataLoading lets fireApiGetList start at once instead of waiting for that reply.
     */
    private synchronized void reload() {
        mLoadGeneration++;
        isDataLoading = false;
        mPage = 1;
        mMyBuddies.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        fireApiGetList();
    }

    private synchronized void fireApiGetList() {
        if (isDataLoading || getActivity() == null) return;
        isDataLoading = true;
        // Captured per request; both callbacks compare it with mLoadGeneration, and a mismatch
        // means reload ran in between.
        final int generation = mLoadGeneration;
        TUtil.log(TAG, "fireApiGetList() page: " + mPage);
        // The full-screen progress view appears only while the list is empty, that is, for the
        // first page; later pages load with no indicator here.
        if (mProgressView != null && mMyBuddies.isEmpty()) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        TPhoneService.newInstance(this).getMyBuddyList(new Response.Listener<TBuddyListWrapper>() {
            @Override
            public void onResponse(TBuddyListWrapper wrapper) {
                // A stale reply is dropped entirely, leaving isDataLoading and the page as the
                // newer request set them.
                if (generation != mLoadGeneration)
                    return;
                isDataLoading = false;
                completeLoading();
                if (getActivity() == null || getView() == null)
                    return;

                if (wrapper != null && wrapper.getBuddyList() != null) {
                    // The page number the server reports replaces mPage; if it cannot be parsed,
                    // mPage keeps the value that was sent.
                    mPage = NumberUtil.parseInt(wrapper.getBuddyList().getPage(), mPage);
                    List<TBuddy> buddies = wrapper.getBuddyList().getBuddies();
                    if (AppUtil.isValidList(buddies)) {
                        mMyBuddies.addAll(buddies);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the reply had no buddies, so an empty first page shows the empty
                // view.
                updateEmptyView();
            }
        }, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // A stale error still reaches the base listener's toast but changes no state here.
                if (generation != mLoadGeneration)
                    return super.handleErrorResponse(error);
                isDataLoading = false;
                completeLoading();
                // The next scroll asks for the same page again.
                if (mPage > 1)
                    mPage = mPage - 1;
                updateEmptyView();
                return super.handleErrorResponse(error);
            }
        }, "" + mPage, "", "" + PAGE_SIZE);
    }

    private void completeLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mMyBuddies.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private final RecyclerView.OnScrollListener mListOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Checked only once scrolling settles, so one fling leads to at most one page check.
            if (layoutManager == null || mAdapter == null || newState != RecyclerView.SCROLL_STATE_IDLE)
                return;
            // True when the last visible item is within 10 positions of the end: with 25 items, a
            // last visible position of 15 or more qualifies.
            boolean isLastRow = mAdapter.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 10;
            // A next page is asked for only while every loaded page was full.
            if (isLastRow && PAGE_SIZE * mPage <= mAdapter.getItemCount()) {
                // Worked case: after page 1 brings 25 buddies, 25 * 1 <= 25 holds and page 2 is
                // requested; with 24 buddies the test fails and paging stops.
                mPage++;
                fireApiGetList();
            }
        }
    };

    public class BuddyListAdapter extends RecyclerView.Adapter<BuddyListAdapter.BuddyViewHolder> {
        private final List<TBuddy> mUserList;
        private final LayoutInflater mLayoutInflater;

        public BuddyListAdapter(Context context, List<TBuddy> userList) {
            this.mUserList = userList;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public BuddyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BuddyViewHolder(mLayoutInflater.inflate(R.layout.cell_my_buddy_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final BuddyViewHolder holder, int position) {
            // Binding stops when the fragment has no activity or view, since getString and the
            // image helpers below need them.
            if (getActivity() == null || getView() == null)
                return;
            final TBuddy buddy = mUserList.get(position);
            if (buddy == null)
                return;

            final String avatarUrl = buddy.getAvatar();
            // Members without an avatar get the bundled round placeholder set directly; the others
            // load by URL, with the same drawable as fallback.
            if (UserAvatarUploadManager.checkIfUserHasNoAvatar(avatarUrl)) {
                holder.imgAvatar.setImageBitmap(
                        ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false));
            } else {
                ImageUtil.loadImageUrl(holder.imgAvatar, avatarUrl, true, R.drawable.noavatar_circle);
            }
            holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviManager.viewUserProfile(getActivity(), buddy.getUid(), buddy.getUsername(), holder.imgAvatar);
                }
            });

            // There is nothing to select here, so the selection mark stays hidden.
            holder.checkBox.setVisibility(View.GONE);
            holder.tvName.setText(buddy.getUsername());
            // Only the exact string "1" counts as online; any other value, null included, shows
            // the offline icon.
            holder.imgOnline.setImageResource("1".equals(buddy.getOnline()) ? R.drawable.friend_online : R.drawable.friend_offline);

            final String groupTitle = buddy.getGrouptitle();
            // The group title is shown only when it contains the moderator pattern text; otherwise
            // the text is cleared, so a recycled cell does not keep the previous buddy's title.
            if (groupTitle != null && groupTitle.contains(getString(R.string.xd_buddylist_patternModerator))) {
                holder.tvLevel.setText(groupTitle);
            } else {
                holder.tvLevel.setText("");
            }

            final String badgeID = buddy.getBadge();
            // A badge id takes precedence over the VIP flag: an id that AppUtil maps to -1 hides
            // the icon rather than falling back to the flag.
            if (AppUtil.isValidStr(badgeID)) {
                final int drawableResId = AppUtil.getUserBadgeDrawableResId(badgeID);
                if (drawableResId != -1) {
                    holder.imgVipIcon.setImageResource(drawableResId);
                    holder.imgVipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.imgVipIcon.setVisibility(View.GONE);
                }
            } else {
                holder.imgVipIcon.setVisibility("1".equals(buddy.getIsVip()) ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mUserList == null ? 0 : mUserList.size();
        }

        public class BuddyViewHolder extends RecyclerView.ViewHolder {
            OutlineImageView imgAvatar;
            TextView tvName;
            ImageView imgOnline;
            TextView tvLevel;
            View checkBox;
            ImageView imgVipIcon;

            public BuddyViewHolder(View itemView) {
                super(itemView);
                imgAvatar = (OutlineImageView) itemView.findViewById(R.id.imgAvatar);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvLevel = (TextView) itemView.findViewById(R.id.tvLevel);
                imgOnline = (ImageView) itemView.findViewById(R.id.imgOnline);
                checkBox = itemView.findViewById(R.id.checkBox);
                imgVipIcon = (ImageView) itemView.findViewById(R.id.imgVipIcon);
            }
        }
    }
}
