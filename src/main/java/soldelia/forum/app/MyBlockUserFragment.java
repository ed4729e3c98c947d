/*
 * Shows the user's block list in a swipe-to-refresh RecyclerView, where each row has an avatar,
 * name, online dot, optional badge and a button that toggles blocking for that user. Loading goes
 * through reload, which clears mFullList and calls fireApiGetList. The response listener then
 * appends the returned items to mFullList and builds a new UserBlockListAdapter wrapped in a
 * HeaderViewAdpater. The fragment and the list adapter share the same mFullList object, so changes
 * the adapter makes to items are seen by the row click handler and by the saved state. A sticky
 * RefreshMyBlockUserList event, which the fragment registers for in onStart, either patches one
 * row or triggers a full reload.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMyBlocksSectionItem;
import soldelia.forum.dto.TMyBlocksWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyBlockUserManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserUtil;

public class MyBlockUserFragment extends BaseFragment {
    /**
     * Log tag shared by the fragment and its inner adapter.
     */
    private final String TAG = getClass().getSimpleName();

    private PagingRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private AppBarLayout mAppbar;
    private View mEmptyView;

    /**
     * The list the rows are drawn from, passed by reference to the adapter. It is written to the
     * instance-state bundle under "KEY_FULL_LIST", so a recreated view with a non-empty saved list
     * skips the network request.
     */
    private ArrayList<TMyBlocksSectionItem> mFullList = new ArrayList<>();

    /**
     * The adapter actually set on the RecyclerView, which is the header wrapper. mListAdpater is
     * the inner list adapter, kept for uid lookups and status updates.
     */
    private RecyclerView.Adapter mAdapter;
    private HeaderViewAdpater mHeaderAdpater;
    private UserBlockListAdapter mListAdpater;

    /**
     * Set just before the list request and cleared by both the success listener and the error
     * handler. While it is true, fireApiGetList returns without sending, so only one list request
     * runs at a time.
     */
    private boolean isDataLoading = false;

    public static MyBlockUserFragment newInstance() {
        Bundle args = new Bundle();
        MyBlockUserFragment fragment = new MyBlockUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears isDataLoading before the activity check, so a request that finishes after the
     * fragment detaches does not block later loads. A missing or empty list shows the empty view,
     * hides the RecyclerView and removes the refresh listener, so swipe-to-refresh stays off until
     * a later non-empty response puts it back.
     */
    private Response.Listener<TMyBlocksWrapper> myBlocksResponseListener = new Response.Listener<TMyBlocksWrapper>() {
        @Override
        public void onResponse(TMyBlocksWrapper response) {
            isDataLoading = false;

            if (getActivity() == null)
                return;

            if (response == null || response.getMyBlocks() == null || response.getMyBlocks().getBlockList() == null || response.getMyBlocks().getBlockList().isEmpty()) {
                if(mEmptyView!=null){
                    mEmptyView.setVisibility(View.VISIBLE);
                    if (mSwipeLayout != null && mRecyclerView != null) {
                        mSwipeLayout.setRefreshing(false);
                        mSwipeLayout.setOnRefreshListener(null);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
                return;
            }else {
                if(mEmptyView!=null){
                    mEmptyView.setVisibility(View.GONE);
                    if (mSwipeLayout != null && mRecyclerView != null) {
                        mSwipeLayout.setRefreshing(false);
                        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Appends rather than replaces. reload empties mFullList before requesting, so the new
            // items normally land in an empty list.
            mFullList.addAll(response.getMyBlocks().getBlockList());
            shouldShowEmptyView(mFullList);

            // Every successful load builds a fresh adapter pair instead of notifying the old one,
            // so earlier adapter instances are dropped.
            mListAdpater = new UserBlockListAdapter(getActivity(), mFullList);
            mHeaderAdpater = new HeaderViewAdpater(mListAdpater);
            mAdapter = mHeaderAdpater;
            mRecyclerView.setAdapter(mAdapter);

            mSwipeLayout.setRefreshing(false);
            GAHelper.log_my_blacklist_screen_view(getActivity());
        }
    };

    /**
     * Positions reported here include header rows, so the header count is subtracted before
     * indexing mFullList. For example, with one header, a tap at position 3 opens the profile for
     * mFullList index 2. Taps on a header return early. Every path returns false.
     */
    private RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {
            if(getActivity()==null)
                return false;

            if(DeviceUtil.isPortraitMode(getActivity())){
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
            } else {
                mRecyclerItemClickListener.reset();
            }
            if (position < mHeaderAdpater.getHeaderViewCount()) {
                return false;
            }

            position = position - mHeaderAdpater.getHeaderViewCount();
            if(position < 0)
                return false;


            // Looks up the uid and avatar of the tapped row and opens that user's profile, then
            // logs the profile-view event for this screen.
            if (mFullList != null && !mFullList.isEmpty() && mFullList.get(position) != null) {
                String uid = mFullList.get(position).getUid();
                String avatar = mFullList.get(position).getAvatar();
                NaviManager.viewUserProfile(getActivity(), uid, avatar, null);
                GAHelper.log_click_on_view_member_info_event(getActivity(), getScreenName(), getString(R.string.xd_ga_BlackList));
            }

            return false;
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }
    });

    /**
     * Pull-to-refresh shows the spinner and discards the current list through reload. The spinner
     * is turned off again by the response listener or the error handler.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(true);
            }
            reload();
        }
    };

    @Override
    public String getScreenName() {
        return "Black List";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_block_user_list, container, false);
        return v;
    }


    /**
     * Event carrying one user's uid and new blocked state. It is received through EventBus's
     * sticky delivery, so an event posted while this fragment was stopped still arrives once it
     * registers.
     */
    public static class RefreshMyBlockUserList {
        String uid;
        boolean isBlocked;

        public RefreshMyBlockUserList(String uid, boolean isBlocked) {
            this.uid = uid;
            this.isBlocked = isBlocked;
        }
    }


    /**
     * Removes the sticky copy first so the same event is not delivered again on the next
     * registerSticky. If the uid is already a row, only that row's flag and view change. Otherwise
     * the whole list is fetched again; for example, a user blocked from another screen appears
     * after the reload. When mListAdpater is null, which is the case during a reload, it always
     * falls back to reload.
     */
    public void onEventMainThread(RefreshMyBlockUserList msg) {
        EventBus.getDefault().removeStickyEvent(RefreshMyBlockUserList.class);
        TUtil.log(TAG, "onEventMainThread(RefreshMyBlockUserList) msg: " + GsonHelper.getGson().toJson(msg));

        if (getActivity() == null)
            return;

        if (msg != null) {
            if (mListAdpater != null && mListAdpater.findUserInList(msg.uid) >= 0) {
                mListAdpater.updateUserBlockedStatus(msg.uid, msg.isBlocked);
            } else {
                reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the whole list so that onViewCreated can rebuild the adapter without a request.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable("KEY_FULL_LIST", mFullList);
        super.onSaveInstanceState(outState);
    }


    /**
     * registerSticky also delivers any RefreshMyBlockUserList that is still held sticky right
     * away, which routes it through onEventMainThread.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * The saved list is restored first because it decides between reloading and reusing. Views are
     * looked up before reload runs because the response listener and refresh logic use
     * mSwipeLayout, mEmptyView and mRecyclerView.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null &&  savedInstanceState.containsKey("KEY_FULL_LIST")){
            mFullList = (ArrayList<TMyBlocksSectionItem>) savedInstanceState.getSerializable("KEY_FULL_LIST");
        }

        mAppbar = view.findViewById(R.id.appbar);
        setupToolbar(view);
        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = view.findViewById(R.id.rvList);
        // Paging is turned off because the list arrives in a single getMyBlockUserList call that
        // takes no page argument.
        mRecyclerView.enablePaging(false);
        mRecyclerView.addOnItemTouchListener(mRecyclerItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AppUtil.fixNestedScrolling(mRecyclerView, mSwipeLayout, mAppbar);

        if(mFullList==null || mFullList.isEmpty()){
            reload();
        }else{
            mListAdpater = new UserBlockListAdapter(getActivity(), mFullList);
            mHeaderAdpater = new HeaderViewAdpater(mListAdpater);
            mAdapter = mHeaderAdpater;
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Empties the shared list and notifies the old adapter before dropping it, so the rows clear
     * while the request runs. With mListAdpater null, incoming events fall back to reload until
     * new data arrives. If a request is already in flight, fireApiGetList ignores this call and
     * that request's result fills the list.
     */
    private synchronized void reload(){
        mFullList.clear();
        if(mListAdpater!=null)
            mListAdpater.notifyDataSetChanged();
        mListAdpater = null;
        fireApiGetList();
    }

    /**
     * Does nothing without an activity or a view, or while a request is pending. On error, the
     * handler clears the flag and the spinner and re-checks the empty view against mFullList,
     * which reload has usually already emptied. It then hands the error to ToastErrorListener and
     * returns that result.
     */
    private synchronized void fireApiGetList() {
        if (getActivity() == null || getView() == null || isDataLoading)
            return;

        isDataLoading = true;
        TPhoneService.newInstance(getActivity()).getMyBlockUserList(myBlocksResponseListener, new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                isDataLoading = false;
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                shouldShowEmptyView(mFullList);
                return super.handleErrorResponse(error);
            }
        });
    }


    /**
     * Adds the block-list menu to the custom toolbar and routes selected item ids to
     * handleToolbarMenuItem. If the layout has no toolbar, no menu is added.
     */
    private void setupToolbar(View v){
        AppToolbar toolbarView = v.findViewById(R.id.app_toolbar);
        if(getActivity() == null)
            return;

        if(toolbarView!=null){
            toolbarView.addMenu(R.menu.block_user_list, this::handleToolbarMenuItem);
        }
    }

    /**
     * Only the search action is handled, and it opens the screen for adding a blocked user. Other
     * ids are ignored.
     */
    private Unit handleToolbarMenuItem(Integer itemId){
        switch(itemId){
            case R.id.action_search_user:
                if(getActivity()!=null)
                    NaviManager.viewAddBlockUser(getActivity());
                break;
        }
        return null;
    }


    /**
     * Returns true only when the empty view exists and the list is null or empty. Both callers
     * ignore the return value and rely only on the visibility change.
     */
    private boolean shouldShowEmptyView(ArrayList<TMyBlocksSectionItem> list) {
        if (mEmptyView != null) {
            if (list == null || list.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                return true;
            }else{
                mEmptyView.setVisibility(View.GONE);
                return false;
            }
        }
        return false;

    }

    /**
     * Binds TMyBlocksSectionItem rows. mItemList is the fragment's mFullList object itself, so
     * flag changes made here show up in the fragment's list too.
     */
    public class UserBlockListAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;
        private ArrayList<TMyBlocksSectionItem> mItemList = new ArrayList<>();

        /**
         * A null list does not fail; it starts a list request instead, and getItemCount reports 0
         * until then.
         */
        public UserBlockListAdapter(Context context, ArrayList<TMyBlocksSectionItem> list) {
            mContext = context;
            mItemList = list;
            if(mItemList==null){
                fireApiGetList();
            }
        }

        @Override
        public int getItemCount() {
            if (mItemList == null)
                return 0;

            else return mItemList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TUtil.log(TAG, "onCreateViewHolder");
            ViewHolder v = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_my_block_user, parent, false));
            return v;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            TUtil.log(TAG, "onBindViewHolder pos " + position);


            final TMyBlocksSectionItem item = mItemList.get(position);
            if (item == null)
                return;

            if(holder.getImgAvatar() != null){
                holder.getImgAvatar().setImageBitmap(null);
                ImageUtil.loadImageUrl(holder.getImgAvatar(), item.getAvatar(), true, R.drawable.noavatar_circle);
            }

            if (holder.getTvUserName()  != null) {
                holder.getTvUserName().setText(item.getUsername());
            }

            // Anything other than "0" counts as blocked
            if(!"0".equals(item.getIsBlocked())){
                // Normalising in place changes the shared item, so later binds and the button
                // click see exactly "1". For example, a null flag becomes "1" and the row shows
                // the unblock style.
                item.setIsBlocked("1");
            }

            if (holder.getImgOnlineState()  != null) {
                holder.getImgOnlineState().setImageResource("1".equals(item.getOnline())?R.drawable.friend_online:R.drawable.friend_offline);
            }

            // An unblocked row shows a red-outlined block button, and a blocked row shows a filled
            // unblock button. The click handler captures this bound item and toggles it according
            // to its current flag.
            if (holder.getBtnBlock()  != null) {
                if (!"1".equals(item.getIsBlocked())) {
                    holder.getBtnBlock().setText(getString(R.string.xd_blackList_blockUser));
                    holder.getBtnBlock().setBackgroundResource(R.drawable.bg_round_white_stroke_red_big);
                    holder.getBtnBlock().setTextColor(ContextCompat.getColor(getActivity(),R.color.red));
                }else{
                    holder.getBtnBlock().setText(getString(R.string.xd_blackList_unblockUser));
                    holder.getBtnBlock().setBackgroundResource(R.drawable.bg_round_red_stroke_white_big);
                    holder.getBtnBlock().setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                }
                holder.getBtnBlock().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireUpdateBlockedUser(item);
                    }
                });
            }

            // A value of -1 means the badge has no drawable, so the icon is hidden. Otherwise the
            // icon is shown and linked to the item's badge URL.
            int drawableId = AppUtil.getUserBadgeDrawableResId(item.getBadge());

            if(drawableId != -1){
                holder.getImgVipIcon().setImageResource(drawableId);
                holder.getImgVipIcon().setVisibility(View.VISIBLE);
                UserUtil.Companion.makeBadgeClickable(holder.getImgVipIcon(),item.getBadgeUrl(),getContext());
            }else{
                holder.getImgVipIcon().setVisibility(View.GONE);
            }
        }

        /**
         * Chooses the call from the item's current flag: "1" removes the block, and anything else
         * adds one. The item's flag is not changed here; rows change only through
         * updateUserBlockedStatus.
         */
        private void fireUpdateBlockedUser(@NonNull TMyBlocksSectionItem item){
            if(getActivity()== null || item ==null || item.getUid() ==null)
                return;
            if("1".equals(item.getIsBlocked()))
                fireDeleteBlockUser(item.getUid());
            else
                fireAddBlockUser(item.getUid());
        }

        /**
         * Stores the new state as "1" or "0" on the matching item and redraws that row. A uid that
         * is not in the list is ignored.
         */
        public void updateUserBlockedStatus(String uid, boolean isBlocked) {
            int index = findUserInList(uid);
            if (index >= 0) {
                mItemList.get(index).setIsBlocked(isBlocked?"1":"0");
                if(mAdapter!=null){
                    mAdapter.notifyItemChanged(index);
                }else{
                    notifyItemChanged(index);
                }
            }
        }

        /**
         * Linear scan that returns the first index whose uid matches. It returns -1 for a null
         * list, a null uid or no match.
         */
        public int findUserInList(String uid) {
            if (mItemList == null || uid == null)
                return -1;

            int size = mItemList.size();
            for (int i = 0; i < size; i++) {
                if (uid.equals(mItemList.get(i).getUid())) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Holds one row's child views, looked up once per inflated cell_my_block_user layout. The
     * private getters are still reachable from the adapter because both are nested in the
     * fragment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgAvatar;
        private ImageView imgOnlineState;
        private TextView tvUserName;
        private TextView btnBlock;
        private ImageView imgVipIcon;

        public ViewHolder(View view) {
            super(view);
            imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
            imgOnlineState = (ImageView) view.findViewById(R.id.imgOnlineState);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            btnBlock = view.findViewById(R.id.btnBlock);
            imgVipIcon = view.findViewById(R.id.imgVipIcon);
        }

        private ImageView getImgAvatar() {
            return imgAvatar;
        }

        private ImageView getImgOnlineState() {
            return imgOnlineState;
        }

        private TextView getTvUserName() {
            return tvUserName;
        }

        private TextView getBtnBlock(){
            return btnBlock;
        }

        private ImageView getImgVipIcon() {
            return imgVipIcon;
        }

    }

    /**
     * Without an activity, or with a uid that AppUtil.isValidStr rejects, nothing is sent.
     * Otherwise a wait dialog covers the call, and the callback closes it before checking whether
     * the activity still exists. It then shows a toast with the server status on success, or an
     * error dialog on failure.
     */
    private void fireAddBlockUser(String uid){
        if(getActivity() == null || !AppUtil.isValidStr(uid))
            return;

        AppUtil.showWaitDialog(getActivity());
        MyBlockUserManager.getInstance(getActivity()).addBlockUser(uid, getScreenName(), getString(R.string.xd_ga_BlackList), null, null, new MyBlockUserManager.OnAddBlockUserListener() {
            @Override
            public void onAddedDone(boolean bSuccess, TStatusWrapper statusWrapper, VolleyError error) {
                AppUtil.closeWaitDialog();
                if(getActivity() ==null)
                    return;

                if(bSuccess){
                    AppUtil.closeWaitDialog();
                    if(getActivity()==null)
                        return;
                    if (bSuccess) {
                        AppUtil.showToastStatusMsg(getActivity(), statusWrapper, null);
                    } else {
                        AppUtil.showSimpleErrorDialog(getActivity(), error);
                    }
                }else {
                    AppUtil.showSimpleErrorDialog(getActivity(), error);
                }
            }
        });
    }


    /**
     * Same flow as fireAddBlockUser, for removing a block: a wait dialog during the call, then a
     * status toast on success or an error dialog on failure, skipped if the activity is gone.
     */
    private void fireDeleteBlockUser(String uid){
        if(getActivity() == null || !AppUtil.isValidStr(uid))
            return;

        AppUtil.showWaitDialog(getActivity());
        MyBlockUserManager.getInstance(getActivity()).deleteBlockUser(uid, getScreenName(), getString(R.string.xd_ga_BlackList), new MyBlockUserManager.OnDeleteBlockUserListener() {
            @Override
            public void onDeletedDone(boolean bSuccess, TStatusWrapper statusWrapper, VolleyError error) {
                AppUtil.closeWaitDialog();
                if(getActivity() ==null)
                    return;

                if(bSuccess){
                    AppUtil.showToastStatusMsg(getActivity(), statusWrapper, null);
                }else{
                    AppUtil.showSimpleErrorDialog(getActivity(), error);
                }
            }
        });
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static Unit handleToolbarMenuItem(MyBlockUserFragment self, Integer itemId) {
        return self.handleToolbarMenuItem(itemId);
    }
}
