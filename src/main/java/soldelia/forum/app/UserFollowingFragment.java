/*
 * Shows either the users the current user follows or the users who follow them, loaded through
 * TPhoneService, with a search box above the list that filters by username. onViewCreated reads
 * the mode from the arguments and restores saved state from a BundleViewModel. It then wires the
 * views and either rebuilds the list from a restored mFullList or calls reload, which clears the
 * lists and fires getMyFollows or getMyFans. The response listener appends the items, records
 * follow status in UserFollowingManager, and sets a fresh UserFollowingAdapter wrapped in a
 * HeaderViewAdpater whose header is the reused search box. Typing reruns userNameSearching, which
 * swaps in an adapter over a filtered list, and sticky RefreshFollowBtn events update one row's
 * follow flag.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.BundleViewModel;
import soldelia.forum.dto.TFollowSectionItem;
import soldelia.forum.dto.TUserFollowingWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.UserUtil;

/**
 * Implements View.OnClickListener only to handle the clear icon inside the search header.
 */
public class UserFollowingFragment extends AppFragment
        implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private AppBarLayout mAppbar;
    private SwipeRefreshLayout mSwipeLayout;
    private PagingRecyclerView mRvList;
    private TextView mEmptyView;
    private ImageView mImgEmpty;
    /**
     * Adapter currently set on mRvList; the code here always assigns it a HeaderViewAdpater, so
     * its positions include the header row.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private UserFollowingAdapter mFollowingAdpater;
    private HeaderViewAdpater mHeaderAdpater;
    private EditText mSearchView;
    /**
     * Inflated once and reused by every header adapter built later, so the typed keyword and the
     * EditText instance survive each adapter rebuild.
     */
    private View SearchViewContainer;
    private IconView imgClear;

    /**
     * Every item loaded since the last reload; reload swaps in a new instance, and restoreStates
     * may replace it with the saved list.
     */
    private ArrayList<TFollowSectionItem> mFullList = new ArrayList<>();
    protected BundleViewModel mBundleViewModel;
    /**
     * reload sets this to 1, and both listeners log their screen view only when it equals 1.
     */
    private int page = 0;
    /**
     * True only when the "KEY_TYPE" argument is exactly "following"; any other value, or no
     * argument, selects the fans list.
     */
    private boolean isFollowType = false;
    /**
     * Results of the last non-empty keyword search; while it is non-empty, item clicks index into
     * it instead of mFullList.
     */
    private ArrayList<TFollowSectionItem> mSearchingList = new ArrayList<>();
    private String searchingKeyword = null;
    private String type = null;
    /**
     * In fans mode, the fans that pass the showBlockedUser rule; when blocked users are shown it
     * holds the same items as mFullList.
     */
    private ArrayList<TFollowSectionItem> mFilterList = new ArrayList<>();
    private final ArrayList<TFollowSectionItem> mBlockedSearchingList = new ArrayList<>();
    /**
     * When false, fans whose blocked flag is not "0" are left out of mFilterList and the list
     * source searches use.
     */
    private boolean showBlockedUser = true;
    /**
     * 0 while blocked users are shown and 1 otherwise; it is saved and restored along with the
     * other state.
     */
    private int dialogSelected = 0;

    private final TextWatcher textChangeListener = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Remembers the keyword so a later response or a state restore can reapply it, then
        // rebuilds the list; clearing the text also lands here and brings back the unfiltered
        // list.
        public void afterTextChanged(Editable s) {
            searchingKeyword = s.toString();
            userNameSearching(s.toString());
        }
    };

    private final Response.Listener<TUserFollowingWrapper> followslistener = new Response.Listener<TUserFollowingWrapper>() {
        @Override
        public void onResponse(TUserFollowingWrapper dto) {
            // Responses can arrive after the fragment is detached, and getString and the adapter
            // both need an attached activity.
            if (getActivity() == null) return;

            // A null wrapper, a missing list or an empty list all fall through to the empty-page
            // message below.
            if (dto != null && dto.getMyFollowList() != null && dto.getMyFollowList().getFollows() != null && !dto.getMyFollowList().getFollows().isEmpty()) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                    if (mImgEmpty != null) {
                        mImgEmpty.setVisibility(View.GONE);
                    }

                    if (mSwipeLayout != null && mRvList != null) {
                        mRvList.setVisibility(View.VISIBLE);
                    }
                }
                // Appends instead of replacing, so reload must clear mFullList before each fetch
                // or rows would repeat.
                mFullList.addAll(dto.getMyFollowList().getFollows());
                // Passing true records every returned user as followed, because this response is
                // the user's own following list.
                updateFollowedUids(dto.getMyFollowList().getFollows(), true);
                // A new adapter is built on each response; getHeaderView reuses the same search
                // header, so the typed text is kept.
                mFollowingAdpater = new UserFollowingAdapter(getActivity(), mFullList);
                mHeaderAdpater = new HeaderViewAdpater(mFollowingAdpater);
                View view = getHeaderView();
                if( view != null ){
                    mHeaderAdpater.addHeaderView( view );
                }
                mAdapter = mHeaderAdpater;
                mRvList.setAdapter(mAdapter);
                // Reapplies a keyword typed before the response arrived, so the list shows
                // filtered results instead of the full list.
                if (searchingKeyword != null && !searchingKeyword.isEmpty()){
                    userNameSearching(searchingKeyword);
                }

                mSwipeLayout.setRefreshing(false);

                if (page == 1) {
                    GAHelper.log_user_following_screen_view(getActivity());
                }
            } else {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setText(getString(R.string.xd_follow_followList_empty_page));
                    // The illustration is shown only when AppUtil.isUwantsApp() returns true;
                    // otherwise only the text appears.
                    if (mImgEmpty != null && AppUtil.isUwantsApp()) {
                        mImgEmpty.setVisibility(View.VISIBLE);
                        mImgEmpty.setImageResource(R.drawable.follow_list_empty_pic);
                    }

                    if (mSwipeLayout != null && mRvList != null) {
                        mSwipeLayout.setRefreshing(false);
                        mRvList.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    private final Response.Listener<TUserFollowingWrapper> fanslistener = new Response.Listener<TUserFollowingWrapper>() {
        @Override
        public void onResponse(TUserFollowingWrapper dto) {
            if (getActivity() == null) return;

            if (dto != null && dto.getMyFanList() != null && dto.getMyFanList().getFans() != null && !dto.getMyFanList().getFans().isEmpty()) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                    if (mImgEmpty != null) {
                        mImgEmpty.setVisibility(View.GONE);
                    }

                    if (mSwipeLayout != null && mRvList != null) {
                        mRvList.setVisibility(View.VISIBLE);
                    }
                }
                mFullList.addAll(dto.getMyFanList().getFans());
                // Passing false makes each fan's followed value come from that item's own
                // isFollowing() flag.
                updateFollowedUids(dto.getMyFanList().getFans(), false);

                // Builds the visible fans list. Example: fans with blocked flags "0", "1" and
                // null, with showBlockedUser false, leave only the first in mFilterList, because
                // the check is an exact "0" comparison.
                if( showBlockedUser ){
                    mFilterList.addAll( mFullList );
                }
                else {
                    for( TFollowSectionItem item : mFullList ){
                        if( "0".equals(item.getIsBlocked()) ){
                            mFilterList.add(item);
                        }
                    }
                }

                // Covers the case where the server returned fans but the blocked filter removed
                // all of them, so the empty message still appears.
                shouldShowEmptyView(mFilterList, R.string.xd_follow_fansList_empty_page, true );

                // Binds to mFilterList, not mFullList, so the blocked-user rule applies to what is
                // displayed.
                mFollowingAdpater = new UserFollowingAdapter(getActivity(), mFilterList );
                mHeaderAdpater = new HeaderViewAdpater(mFollowingAdpater);
                View view = getHeaderView();
                if( view != null ){
                    mHeaderAdpater.addHeaderView( view );
                }
                mAdapter = mHeaderAdpater;
                mRvList.setAdapter(mAdapter);

                if (searchingKeyword != null && !searchingKeyword.isEmpty()){
                    userNameSearching(searchingKeyword);
                }

                mSwipeLayout.setRefreshing(false);

                if (page == 1) {
                    GAHelper.log_followers_screen_view(getActivity());
                }
            } else {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setText(getString(R.string.xd_follow_fansList_empty_page));
                    if (mImgEmpty != null && AppUtil.isUwantsApp()) {
                        mImgEmpty.setVisibility(View.VISIBLE);
                        mImgEmpty.setImageResource(R.drawable.fans_list_empty_pic);
                    }

                    if (mSwipeLayout != null && mRvList != null) {
                        mSwipeLayout.setRefreshing(false);
                        mRvList.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Sticky EventBus payload saying that uid's follow state changed; onEventMainThread consumes
     * it and updates the matching row.
     */
    public static class RefreshFollowBtn {
        String uid;
        boolean isFollowed;

        public RefreshFollowBtn(boolean isFollowed, String uid) {
            this.isFollowed = isFollowed;
            this.uid = uid;
        }
    }

    public UserFollowingFragment() {

    }

    /**
     * Passing "following" selects the following list; any other string selects the fans list.
     */
    public static UserFollowingFragment newInstance(String type) {
        Bundle args = new Bundle();

        UserFollowingFragment fragment = new UserFollowingFragment();


        args.putString("KEY_TYPE", type);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Sets no "KEY_TYPE", so isFollowType stays false and the fans list is shown.
     */
    public static UserFollowingFragment newInstance() {
        Bundle args = new Bundle();

        UserFollowingFragment fragment = new UserFollowingFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_following, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.getArguments() != null) {
            if (this.getArguments().containsKey("KEY_TYPE")) {
                type = this.getArguments().getString("KEY_TYPE");
                isFollowType = "following".equals(type);
                TUtil.log("userfollowingfragment type " + type);
            }
        }

        // Runs before restoreStates, so a restored KEY_DIALOG_SELECTED value overwrites this
        // derived one.
        dialogSelected = showBlockedUser ? 0 : 1;

        // Must run before the views are set up. restoreStates can replace mFullList and
        // isFollowType, which setupToolbar and the restore-or-reload branch below both read.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        mAppbar = (AppBarLayout) view.findViewById(R.id.appbar);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRvList = (PagingRecyclerView) view.findViewById(R.id.rvList);
        // Any scroll state change drops focus from the search box and hides the keyboard.
        mRvList.setOnScrollListener(onScrollListener);
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        mEmptyView = (TextView) view.findViewById(R.id.empty_view);
        mImgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);

        setupToolbar(view);

        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        AppUtil.fixNestedScrolling(mRvList, mSwipeLayout, mAppbar);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        mRvList.setPagingListener(new PagingListener() {

            @Override
            public void onLoadNextPage() {
            }
        });

        // A restored non-empty list is shown again without a network call. Otherwise reload
        // fetches from the server.
        if (!mFullList.isEmpty() && mFullList != null) {
            mRvList.enablePaging(true);
            mFollowingAdpater = new UserFollowingAdapter(getActivity(), mFullList);
            mHeaderAdpater = new HeaderViewAdpater(mFollowingAdpater);
            View headerview = getHeaderView();
            if( headerview != null ){
                mHeaderAdpater.addHeaderView( headerview );
            }
            mAdapter = mHeaderAdpater;
            mRvList.setAdapter(mAdapter);
            if (searchingKeyword != null && !searchingKeyword.isEmpty()) {
                if( mSearchView != null ){
                    // Setting the saved keyword fires textChangeListener, which runs
                    // userNameSearching and reapplies the filter to the restored list.
                    mSearchView.setText(searchingKeyword);
                }
            }
        } else {
            reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered as sticky, so a RefreshFollowBtn posted while this fragment was off screen is
        // delivered on resume; the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into the BundleViewModel rather than outState, so it is available when the
        // view is rebuilt while the same view model instance lives.
        Bundle bundle = new Bundle();
        bundle.putSerializable( "KEY_DESPLAY_LIST", mFullList );
        bundle.putBoolean("KEY_IS_FOLLOW_TYPE", isFollowType );
        bundle.putString( "KEY_SEARCH_KEYWORD", searchingKeyword );
        bundle.putSerializable( "KEY_FILTER_LIST", mFilterList );
        bundle.putBoolean( "KEY_SHOW_BLOCKED_USER", showBlockedUser );
        bundle.putInt("KEY_DIALOG_SELECTED", dialogSelected);
        saveBundleViewModel(bundle);
    }

    /**
     * Removes the sticky event first so it is not delivered again the next time the fragment
     * registers.
     */
    public void onEventMainThread(RefreshFollowBtn event) {
        EventBus.getDefault().removeStickyEvent(RefreshFollowBtn.class);
        TUtil.log(TAG, "onEventMainThread RefreshFollowBtn");
        if (getActivity() == null) return;

        if (event != null && mFollowingAdpater != null) {
            mFollowingAdpater.setUserHasFollowed(event.uid, event.isFollowed);
            mFollowingAdpater.notifyDataSetChanged();
        }
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mSearchView != null) {
                mSearchView.clearFocus();
                TUtil.hideKeyboard(getActivity());
            }
        }
    };

    /**
     * Handles row taps. In portrait, stopClickAfterWhile throttles repeat taps; in landscape the
     * listener is reset at once. Taps on header rows are ignored and return false.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int pos) {
            if (getActivity() == null) return false;
            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            } else {
                mRecyclerItemClickListener.reset();
            }
            if (pos < mHeaderAdpater.getHeaderViewCount()) {
                return false;
            }
            String uid = "";
            String username = "";
            // Converts an adapter position to a list index. Example: with one header, a tap at
            // position 3 reads item 2.
            pos -= mHeaderAdpater.getHeaderViewCount();
            // A non-empty search result list takes priority, since the adapter is then bound to
            // it.
            if (mSearchingList != null && !mSearchingList.isEmpty()) {
                uid = mSearchingList.get(pos).getUid();
                username = mSearchingList.get(pos).getAvatar();
            } else if (mFullList != null && !mFullList.isEmpty()) {
                uid = mFullList.get(pos).getUid();
                username = mFullList.get(pos).getAvatar();
            }
            // Passes the item's uid and the value from getAvatar() as the second argument to the
            // profile screen.
            NaviManager.viewUserProfile(getActivity(), uid, username, null);
            return false;
        }

    });

    /**
     * Resets the screen for a fresh first-page fetch. It is called on pull-to-refresh and when no
     * restored list exists.
     */
    private void reload() {
        page = 1;
        // Clearing the old instance first empties any adapter still bound to it. The notify below
        // then shows an empty list, and fresh instances are swapped in for the next response.
        mFullList.clear();
        mFullList = new ArrayList<>();
        mFilterList.clear();
        mFilterList = new ArrayList<>();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mFollowingAdpater = null;
        // Turns paging on for the list before the new fetch starts.
        mRvList.enablePaging(true);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            // The empty view doubles as a loading message until a listener hides it or replaces
            // its text.
            mEmptyView.setText(getString(R.string.xd_follow_data_loading));
        }
        if( mImgEmpty != null ){
            mImgEmpty.setVisibility(View.GONE);
        }
        fireApiGetList();
    }

    private void fireApiGetList() {
        if (getActivity() == null) return;
        // The mode picks both the endpoint and the listener; failures go to a ToastErrorListener
        // instead of these listeners.
        if (isFollowType) {
            TPhoneService.newInstance(getActivity()).getMyFollows(
                    followslistener,
                    new ToastErrorListener(getActivity()));
        } else {
            TPhoneService.newInstance(getActivity()).getMyFans(
                    fanslistener,
                    new ToastErrorListener(getActivity()));
        }
    }

    /**
     * The title depends on isFollowType, so this must run after restoreStates.
     */
    private void setupToolbar(View mRoot) {
        AppToolbar mAppToolbar = (AppToolbar) mRoot.findViewById(R.id.app_toolbar);

        if (getActivity() == null || mAppToolbar == null) return;

        mAppToolbar.updateTitle(getString(isFollowType ? R.string.xd_follow_do_follow_action_title : R.string.xd_menu_fans));
    }

    /**
     * Builds a uid-to-value map from each item's username and followed state, then passes it to
     * UserFollowingManager in one call. A status of true marks every item followed; if a uid
     * repeats, the later item's value wins in the HashMap.
     */
    private void updateFollowedUids(ArrayList<TFollowSectionItem> list, Boolean status) {
        HashMap<String, String> uids = new HashMap<>();
        for (TFollowSectionItem obj : list) {
            uids.put(obj.getUid(), UserFollowingManager.constructFollowedUidsValue(obj.getUsername(), status || obj.isFollowing()));
        }
        UserFollowingManager.getInstance().updateFollowedUids(uids, false);
    }

    public Bundle getSavedBundleFromViewModel() {
        // Returns null until initBundleViewModel has run.
        return mBundleViewModel != null ? mBundleViewModel.bundle : null;
    }

    public void initBundleViewModel(@NonNull Fragment fragment) {
        // ViewModelProvider scoped to the fragment returns the same BundleViewModel across view
        // recreation, which is what lets saved state outlive the view.
        mBundleViewModel = new ViewModelProvider(fragment).get(BundleViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // Only the clear icon is handled; emptying the text fires the text watcher, which restores
        // the unfiltered list.
        int id = view.getId();
        if( id == R.id.imgClear ){
            if( mSearchView != null ){
                mSearchView.setText( "" );
            }
        }
    }

    /**
     * Binds rows straight from the list it is given. It keeps the caller's list rather than a
     * copy, so later changes to that list show after the next notify.
     */
    public class UserFollowingAdapter
            extends RecyclerView.Adapter<FollowViewHolder> {

        private final Context mContext;
        private ArrayList<TFollowSectionItem> mItemList;

        public UserFollowingAdapter(@NonNull Context context, ArrayList<TFollowSectionItem> list) {
            this.mContext = context;
            this.mItemList = new ArrayList<>();
            // The empty list made on the previous line is replaced at once by the caller's list.
            this.mItemList = list;
            // A null list triggers a fresh fetch of the current mode's data.
            if (list == null) {
                fireApiGetList();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets type 0 and all others type 1, but onCreateViewHolder inflates the
            // same row layout for both.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            return mItemList != null ? mItemList.size() : 0;
        }

        @Override
        public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TUtil.log(TAG, "onCreateViewHolder");
            View view = LayoutInflater.from(mContext).inflate(R.layout.cell_user_following, parent, false);
            return new FollowViewHolder(view);
        }

        /**
         * Updates only the first row whose uid matches, storing "1" or "0"; a null uid matches
         * nothing.
         */
        public void setUserHasFollowed( String uid, boolean hasFollowed ){
            for( int i = 0 ; i < mItemList.size() ; i++ ){
                if( uid != null && uid.equals( mItemList.get(i).getUid()) ){
                    mItemList.get(i).setHasFollowed( hasFollowed ? "1" : "0" );
                    // Notifies mAdapter, the outer header adapter, rather than this inner adapter.
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onBindViewHolder(FollowViewHolder holder, int position) {
            TUtil.log(TAG, "onBindViewHolder pos " + position);
            if ( holder.imgAvatar != null ) {
                // Clears the recycled view's old avatar so it is not shown while the new image
                // loads.
                holder.imgAvatar.setImageBitmap( null );
                ImageUtil.loadImageUrl( holder.imgAvatar , mItemList.get(position).getAvatar(), true, R.drawable.noavatar_circle );
            }
            if (holder.tvUserName != null) {
                holder.tvUserName.setText(mItemList.get(position).getUsername());
            }

            // In following mode, any hasFollowed value other than "0", null included, is set to
            // "1" as the row binds.
            if (isFollowType && !"0".equals(mItemList.get(position).getHasFollowed())) {
                mItemList.get(position).setHasFollowed("1");
            }

            if ( holder.imgOnlineState != null ){
                // An item counts as online only when its status is exactly "1".
                holder.imgOnlineState.setImageResource( "1".equals(mItemList.get(position).getStatus()) ? R.drawable.friend_online : R.drawable.friend_offline );
            }

            if (holder.followBtn != null) {
                // The last string tells the follow button which list it sits in: "Following List"
                // or "Follower List".
                holder.followBtn.setParams(mItemList.get(position).getUid(), mItemList.get(position).getUsername(), isFollowType ? "Following List" : "Follower List", null, null);
            }

            if( holder.imgNew != null ){
                // The new marker is visible only when the isNew value, after TUtil.Null2Str,
                // equals "1".
                if( "1".equals(TUtil.Null2Str( mItemList.get(position).getIsNew() ) )){
                    holder.imgNew.setVisibility( View.VISIBLE );
                }
                else
                    holder.imgNew.setVisibility( View.GONE );
            }

            // The icon starts hidden. A non-empty badge string takes precedence: it shows its
            // drawable and makes it clickable, or stays hidden when the lookup returns -1. Without
            // a badge, an isVip of "1" shows the icon, and a null isVip leaves it hidden.
            if ( holder.imgVipIcon != null ) {
                holder.imgVipIcon.setVisibility(View.GONE);
                if (AppUtil.isValidList(mItemList) && mItemList.get(position) != null) {
                    if (AppUtil.isValidStr(mItemList.get(position).getBadge())) {
                        int badgeIcon = AppUtil.getUserBadgeDrawableResId(mItemList.get(position).getBadge());
                        if (badgeIcon != -1) {
                            holder.imgVipIcon.setImageResource(badgeIcon);
                            holder.imgVipIcon.setVisibility(View.VISIBLE);

                            UserUtil.Companion.makeBadgeClickable(
                                    holder.imgVipIcon,
                                    mItemList.get(position).getBadgeUrl(),
                                    UserFollowingFragment.this.getContext());
                        } else {
                            holder.imgVipIcon.setVisibility(View.GONE);
                        }
                    } else if (mItemList.get(position).getIsVip() != null) {
                        holder.imgVipIcon.setVisibility(
                                "1".equals(mItemList.get(position).getIsVip())
                                        ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Looks up the row views once per inflated cell. findViewById returns null for ids absent from
     * the layout, which is why onBindViewHolder null-checks each field.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgAvatar;
        private final ImageView imgOnlineState;
        private final FollowBtnView followBtn;
        private final TextView tvUserName;
        private final EditText mSearchView;
        private final LinearLayout ratingContainer;
        private final ImageView imgNew;
        private final ImageView imgVipIcon;

        public FollowViewHolder(View itemView) {
            super(itemView);
            mSearchView = (EditText) itemView.findViewById(R.id.searchView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
            imgOnlineState = (ImageView) itemView.findViewById(R.id.imgOnlineState);
            followBtn = (FollowBtnView) itemView.findViewById(R.id.followBtn);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            ratingContainer = itemView.findViewById(R.id.wrapperRatingContainer);
            imgNew = itemView.findViewById(R.id.imgNew);
            imgVipIcon = itemView.findViewById(R.id.imgVipIcon);
        }
    }

    /**
     * Shows emptyMsg and returns true when the list is empty, and hides the message otherwise. The
     * image appears only if shouldShowImg is set and the AppUtil check passes. It returns false
     * whenever mEmptyView is null.
     */
    private boolean shouldShowEmptyView(ArrayList<TFollowSectionItem> list, int emptyMsg, boolean shouldShowImg ){
        if ( mEmptyView != null ) {
            if ( list.isEmpty() ) {
                mEmptyView.setVisibility( View.VISIBLE );
                mEmptyView.setText( getString(emptyMsg) );
                if ( mImgEmpty != null && AppUtil.isUwantsApp()) {
                    mImgEmpty.setVisibility( shouldShowImg ? View.VISIBLE : View.GONE );
                }
                return true;
            } else {
                mEmptyView.setVisibility( View.GONE );
                if ( mImgEmpty != null ) {
                    mImgEmpty.setVisibility( View.GONE );
                }
            }
        }
        return false;
    }

    /**
     * Returns the shared search header, or null when detached. The text watcher is attached only
     * on the first call, so rebuilding adapters never stacks listeners.
     */
    private View getHeaderView() {
        if (getActivity() == null) return null;

        if (SearchViewContainer == null) {
            // mRvList is passed only for layout params; the view is not attached here because the
            // header adapter adds it.
            SearchViewContainer = LayoutInflater.from(getActivity()).inflate(R.layout.cell_edit_text_search_view, mRvList, false);
        }

        if (SearchViewContainer != null) {
            if (mSearchView == null) {
                mSearchView = (EditText) SearchViewContainer.findViewById(R.id.searchView);
                mSearchView.addTextChangedListener(textChangeListener);
            } else {
                // On later calls, the focus request is posted to the Handler so it runs after the
                // current work, once the reused header sits in the newly set adapter.
                new Handler().post(new Runnable() {
                    public void run() {
                        if ( getActivity() == null ) return;
                        if (mSearchView != null)
                            mSearchView.requestFocus();
                    }
                });
            }

            // The clear icon is looked up and wired once, along with the shared header.
            if( imgClear == null ){
                imgClear = (IconView)SearchViewContainer.findViewById(R.id.imgClear);
                imgClear.setOnClickListener( this );
            }
        }

        return SearchViewContainer;
    }

    /**
     * Filters the current source list by username and rebuilds the adapter. The source is
     * mFullList when blocked users are shown or in following mode, and mFilterList otherwise.
     */
    private void userNameSearching(String keyword) {
        ArrayList<TFollowSectionItem> list = new ArrayList<>();
        TUtil.log(TAG, "testing userNameSearching keyword = " + keyword);
        TUtil.log(TAG, "testing userNameSearching showBlockedUser = " + showBlockedUser);
        ArrayList<TFollowSectionItem> sourceList;
        if( showBlockedUser || isFollowType ){
            sourceList = mFullList;
        }
        else {
            sourceList = mFilterList;
        }
        if (sourceList != null) {
            // An empty keyword restores an adapter over the unfiltered source and empties
            // mSearchingList, so clicks index into the full list again.
            if (keyword == null || keyword.isEmpty() || keyword == "") {
                mSearchingList.clear();
                if( showBlockedUser || isFollowType ){
                    mFollowingAdpater = new UserFollowingAdapter(getActivity(), mFullList);
                }
                else {
                    mFollowingAdpater = new UserFollowingAdapter(getActivity(), mFilterList);
                }
                mHeaderAdpater = new HeaderViewAdpater(mFollowingAdpater);
                View view = getHeaderView();
                if (view != null) {
                    mHeaderAdpater.addHeaderView( view );
                }
                mAdapter = mHeaderAdpater;
                mRvList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                shouldShowEmptyView(sourceList, R.string.xd_follow_fansList_empty_page, true );
            } else {
                mSearchingList.clear();
                mSearchingList = new ArrayList<>();
                // Case-insensitive substring match: keyword "An" keeps "anna" and "Dan" but not
                // "Ben".
                for (int i = 0; i < sourceList.size(); i++) {
                    if (sourceList.get(i).getUsername().toLowerCase().contains(keyword.toLowerCase())) {
                        mSearchingList.add(sourceList.get(i));
                    }
                }
                // No-results text is shown without the illustration, since shouldShowImg is false
                // here.
                shouldShowEmptyView( mSearchingList, R.string.xd_follow_search_filter_no_results, false );
                mFollowingAdpater = new UserFollowingAdapter(getActivity(), mSearchingList);
                mHeaderAdpater = new HeaderViewAdpater(mFollowingAdpater);
                View view = getHeaderView();
                if (view != null) {
                    mHeaderAdpater.addHeaderView( view );
                }
                mAdapter = mHeaderAdpater;
                mRvList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the bundle reference in the view model. In debug builds it also logs every key saved.
     */
    public void saveBundleViewModel(Bundle bundle) {
        if (mBundleViewModel != null) {
            mBundleViewModel.bundle = bundle;
            if( TUtil.isDebugging() ) {
                TUtil.log("BundleViewModel","--- START --- @" + getClass().getSimpleName());
                for (String key : bundle.keySet()) {
                    TUtil.log("BundleViewModel", "- " + key);
                }
                TUtil.log("BundleViewModel","--- END --- @" + getClass().getSimpleName());
            }
        }
    }

    /**
     * Each key is optional, and a missing key leaves the current field value unchanged; the two
     * lists are read back as Serializable and cast.
     */
    public void restoreStates( Bundle bundle ){
        if( bundle != null ){
            if( bundle.containsKey( "KEY_DESPLAY_LIST") ){
                mFullList = (ArrayList<TFollowSectionItem>)bundle.getSerializable( "KEY_DESPLAY_LIST");
            }
            if( bundle.containsKey("KEY_IS_FOLLOW_TYPE")){
                isFollowType = bundle.getBoolean("KEY_IS_FOLLOW_TYPE");
            }
            if( bundle.containsKey("KEY_SEARCH_KEYWORD" )){
                searchingKeyword = bundle.getString( "KEY_SEARCH_KEYWORD" );
            }
            if( bundle.containsKey( "KEY_FILTER_LIST" )){
                mFilterList = (ArrayList<TFollowSectionItem>)bundle.getSerializable( "KEY_FILTER_LIST" );
            }
            if( bundle.containsKey( "KEY_SHOW_BLOCKED_USER" )){
                showBlockedUser = bundle.getBoolean( "KEY_SHOW_BLOCKED_USER" );
            }
            if( bundle.containsKey( "KEY_DIALOG_SELECTED" )){
                dialogSelected = bundle.getInt( "KEY_DIALOG_SELECTED" );
            }
        }
    }
}
