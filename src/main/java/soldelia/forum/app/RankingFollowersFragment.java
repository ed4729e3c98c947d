/*
 * Shows a ranking of members by follower count inside a parent ranking screen, with the top three
 * drawn together in one header cell and the rest as numbered rows below it. When the content view
 * is first built, the fragment wires the list, pull-to-refresh and the go-to-top scroll listener,
 * then requests the ranking through TPhoneService. The success listener hands the members to
 * FollowerRankingAdapter, and the error listener ends the spinners and shows a message.
 * Follow-state changes arrive as sticky EventBus events, which the fragment either turns into a
 * follow toggle or passes to the adapter to update one member's button and count in place. The
 * adapter keeps a placeholder entry at index 0 of its row list so that adapter position 0 maps to
 * the header cell.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import soldelia.forum.dto.TFollowSectionItem;
import soldelia.forum.dto.TTopFollowersMemberWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.user.UserManager;

public class RankingFollowersFragment extends HomeListBaseFragment {
    /**
     * Sent as the source value with profile-click analytics, and also returned as this fragment's
     * screen name.
     */
    public static final String GA_FROM = "top_ranking_follower";
    /**
     * Screen label passed with every follow button, every follow toggle and every profile-click
     * analytics event from this list.
     */
    public static final String GA_SCREEN_NAME_TOP_RANKING_FOLLOWER = "Top Ranking Follower";

    private SwipeRefreshLayout refreshLayout;
    private View progressView;
    private RecyclerView recyclerView;
    /**
     * Declared as the general type, but the only assignment creates a LinearLayoutManager, which
     * scrollToTop relies on when it casts it.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Created on the first successful response and reused on later refreshes. It is cleared in
     * onDestroyView, and scrollToTop and both event handlers do nothing while it is null.
     */
    private FollowerRankingAdapter adapter;

    @Override
    public void generalLog_ReadStart() {

    }

    @Override
    public void generalLog_ReadStop() {

    }

    @Override
    public int getViewMode() {
        return 1;
    }

    @Override
    public String getTabType() {
        // Also the key passed to HomeTabManager to find this tab's index for the analytics events
        // below.
        return "hotrank";
    }

    @Override
    public String getScreenName() {
        return GA_FROM;
    }

    private void completeRefreshing() {
        // Called after a request finishes, whether it succeeded or failed. The guard skips the
        // view work when the response arrives after the fragment has lost its activity or view.
        if (getActivity() == null || getView() == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        progressView.setVisibility(View.GONE);

    }

    public Response.Listener<TTopFollowersMemberWrapper> getSuccessListener() {

        return new Response.Listener<TTopFollowersMemberWrapper>() {
            @Override
            public void onResponse(TTopFollowersMemberWrapper response) {
                // onDestroyView sets recyclerView to null, so a response that arrives after the
                // view is gone is dropped here.
                if (getActivity() == null || recyclerView == null) {
                    return;
                }
                completeRefreshing();
                // A missing or empty list leaves the current adapter contents untouched and only
                // shows a short no-data message.
                if (response == null || response.getListTopFollowersMember() == null || response.getListTopFollowersMember().size() == 0) {
                    Snackbar.make(recyclerView, getString(R.string.xd_general_noData), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // setData sends no change notification itself, so setAdapter is called after it on
                // every response, which makes the list rebind with the new contents.
                if (adapter == null) {
                    adapter = new FollowerRankingAdapter(getActivity());
                }
                adapter.setData(response.getListTopFollowersMember());
                recyclerView.setAdapter(adapter);
                // Counted as a view of the follower variant of the hot-ranking tab, at that tab's
                // index.
                GAHelper.log_Home_Tab_Screen_View(getActivity(), "hotrankfollower", HomeTabManager.getInstance(getActivity()).getTabIndexByType("hotrank"));
            }
        };

    }

    public Response.ErrorListener getErrorListener() {
        return new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {
                // The spinners end first on any failure. When the base ToastErrorListener does not
                // handle the error and the activity still exists, a dialog shows the message from
                // VolleyErrorHelper. Returning true in every case reports the error as handled.
                completeRefreshing();
                if (!super.handleErrorResponse(error) && RankingFollowersFragment.this.getActivity() != null) {
                    String errorMsg = VolleyErrorHelper.getMessage(error, RankingFollowersFragment.this.getActivity());
                    AppUtil.showDlg(RankingFollowersFragment.this.getActivity(), errorMsg);
                }
                return true;
            }
        };
    }

    private void fetchTopFollowers() {
        // A new service and new listeners are created on each call, so every initial load and
        // every pull-to-refresh sends its own request.
        TPhoneService service = TPhoneService.newInstance(this);
        service.getTopFollowersMemberList(getSuccessListener(), getErrorListener());
    }

    private void loadData() {
        // During pull-to-refresh the swipe spinner is already showing, so the centered progress
        // view is shown only for loads that did not come from a swipe.
        if (!refreshLayout.isRefreshing())
            progressView.setVisibility(View.VISIBLE);
        fetchTopFollowers();
    }

    public static RankingFollowersFragment newInstance() {
        return new RankingFollowersFragment();
    }

    @Override
    public void scrollToTop() {
        // Does nothing until data has loaded, because the adapter is created only by the first
        // successful response.
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return;
        }
        ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(1, 0);

        // The list first jumps to position 1 with no offset. After the 100 ms delay, the smooth
        // scroll to position 0 then only has to animate across about one row instead of the whole
        // list.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runScrollToTop();
            }
        }, 100L);
        // Logged under the follower variant of the hot-ranking tab, the same labels the
        // screen-view event uses.
        if (getActivity() != null) {
            GAHelper.log_click_on_home_tab_go_to_top(getActivity(), "hotrankfollower", HomeTabManager.getInstance(getActivity()).getTabIndexByType("hotrank"));
        }
    }

    @Override
    public void updateFragmentView() {
        // onCreateView resets this flag, so the views are wired and the first load runs once for
        // each created view, not on every call.
        if (!isContentViewInitialized()) {
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }

    private void runScrollToTop() {
        // Runs after a delay, by which time onDestroyView may have cleared recyclerView, so both
        // references are checked again.
        if (recyclerView != null && layoutManager != null)
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }

    private void updateContentViews() {
        // Views are looked up inside the fragment's own view, so this only works after
        // onCreateView, which is why it is reached from onActivityCreated.
        if (getActivity() == null || getView() == null) {
            return;
        }

        recyclerView = getView().findViewById(R.id.rvFollowerRanking);
        layoutManager = new LinearLayoutManager(getContext());
        progressView = getView().findViewById(R.id.progressView);
        refreshLayout = getView().findViewById(R.id.swipeLayout);

        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewOnFlingHelper.createHelper(recyclerView);

        // Has to run after recyclerView is assigned above, otherwise setupOverlayBubble finds it
        // null and adds no scroll listener.
        setupOverlayBubble();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The first load starts as soon as the views are wired. Later loads come only from
        // pull-to-refresh.
        loadData();
    }


    private void setupOverlayBubble() {
        // The go-to-top bubble is tracked only when the feature flag is on and the list view
        // exists.
        if (!Feature.ENABLE_LOG_HOME_GO_TO_TOP || getView() == null || recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(createOverlayBubbleOnScrollListener());
    }

    @Override
    public void showOverlayBubble() {
        // The bubble belongs to the parent RankingFragment. Under any other parent, or with no
        // parent, this call does nothing.
        if (getParentFragment() == null || !(getParentFragment() instanceof RankingFragment)) {
            return;
        }
        RankingFragment rankingFragment = (RankingFragment)getParentFragment();
        rankingFragment.showOverlayBubble();
    }

    @Override
    public void hideOverlayBubble() {
        // Same parent check as showOverlayBubble, so hiding is also a no-op outside a
        // RankingFragment.
        if (getParentFragment() == null || !(getParentFragment() instanceof RankingFragment)) {
            return;
        }
        RankingFragment rankingFragment = (RankingFragment)getParentFragment();
        rankingFragment.hideOverlayBubble();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setIsContentViewInitialized(false);
        // Passing false keeps the inflater from attaching the view, because the fragment manager
        // adds it to the container itself.
        return inflater.inflate(R.layout.fragment_ranking_followers, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment's view exists by now, so the one-time view setup and the first load can run
        // here.
        updateFragmentView();
    }

    @Override
    public void onDestroyView() {
        // Once the adapter and recyclerView are cleared, late network responses and EventBus
        // events find null and return. Detaching the adapter also lets the recycler release its
        // view holders.
        adapter = null;
        if(recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice on repeated resumes. registerSticky delivers the
        // latest sticky RefreshFollowBtn or FollowUserAfterLogin event right away, so an event
        // posted while this screen was not showing still reaches it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * Sticky event carrying a member's new follow state. The matching onEventMainThread below uses
     * it to update that member's button and follower count.
     */
    public static class RefreshFollowBtn {
        boolean isFollowed;
        String uid;
        public RefreshFollowBtn(boolean isFollowed, String uid) {
            this.isFollowed = isFollowed;
            this.uid = uid;
        }
    }

    /**
     * Sticky event naming the uid of a member to follow once the user has logged in.
     */
    public static class FollowUserAfterLogin {
        String uid;
        public FollowUserAfterLogin(String uid) {
            this.uid = uid;
        }
    }

    public void onEventMainThread(FollowUserAfterLogin msg) {
        unnamed.LogHelper.logConcat("onEventMainThread(FollowUserAfterLogin) msg: ", GsonHelper.getGson().toJson(msg), ")", "RankingFollowersFragmen");
        // The sticky event is removed only after this check passes. While there is no adapter, for
        // example before the first response arrives, the event stays posted.
        if(msg == null || msg.uid == null || adapter == null) {
            Log.e("RankingFollowersFragmen", "onEventMainThread: event null");
            return;
        }
        EventBus.getDefault().removeStickyEvent(msg);

        if (getActivity() == null || getView() == null) {
            Log.e("RankingFollowersFragmen", "onEventMainThread: activity || view is null");
            return;
        }
        TFollowSectionItem targetItem = null;

        // Header members are searched first, then the ranked rows, and the first matching uid
        // wins.
        for(int index = 0; index < adapter.headerItems.size(); index++) {
            TFollowSectionItem item = adapter.headerItems.get(index);
            if (item == null) {
                continue;
            }
            if (msg.uid.equals(item.getUid())) {
                targetItem = item;
                break;
            }
        }
        if (targetItem == null) {
            for(int index = 0; index < adapter.items.size(); index++) {
                TFollowSectionItem item = adapter.items.get(index);
                if (item == null) {
                    continue;
                }
                if (msg.uid.equals(item.getUid())) {
                    targetItem = item;
                    break;
                }
            }
        }

        // The toggle runs only when the member is in the loaded ranking, because the username it
        // needs comes from that entry.
        if (targetItem != null) {
            UserFollowingManager.getInstance().toggleFollowUid(getContext(), msg.uid, targetItem.getUsername(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, null, null);
        }
    }

    public void onEventMainThread(RefreshFollowBtn event) {
        // Removed by class rather than by instance, which clears the current sticky
        // RefreshFollowBtn before any of the checks below can return.
        EventBus.getDefault().removeStickyEvent(RefreshFollowBtn.class);

        if (getActivity() == null) {
            return;
        }
        if (event == null || adapter == null)
            return;

        // The adapter changes that member's follow flag and count, then redraws only the cell that
        // shows the member.
        adapter.setUserHasFollowed(event.uid, event.isFollowed);
    }

    /**
     * items holds a blank TFollowSectionItem at index 0, followed by ranks 4 and up. headerItems
     * holds ranks 1 to 3, all drawn by the single header cell at position 0. For example, a
     * response of 5 members gives headerItems of 3 and items of 3 (placeholder plus 2), so
     * getItemCount is 3 and the rows read 4 and 5.
     */
    public static class FollowerRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TFollowSectionItem> items;
        private List<TFollowSectionItem> headerItems;
        /**
         * Held weakly so the adapter does not keep the activity alive. Click handlers check it for
         * null and cast it to ContentActivity for navigation.
         */
        private final WeakReference<Context> context;

        private void decoUserBadge(ImageView imgVipIcon, TFollowSectionItem item) {
            if (imgVipIcon == null || item == null) {
                return;
            }

            // Without a badge string the icon only reflects the VIP flag: it is shown when
            // getIsVip is "1" and hidden otherwise, and its image is left unchanged.
            if (!AppUtil.isValidStr(item.getBadge())) {
                imgVipIcon.setVisibility( "1".equals(item.getIsVip()) ? View.VISIBLE : View.GONE);
                return;
            }
            // A badge that maps to no drawable (-1) hides the icon. Otherwise the icon shows that
            // drawable and opens the badge URL on tap.
            int imgResId = AppUtil.getUserBadgeDrawableResId(item.getBadge());
            if (imgResId != -1) {
                imgVipIcon.setImageResource(imgResId);
                imgVipIcon.setVisibility(View.VISIBLE);
                UserUtil.Companion.makeBadgeClickable(imgVipIcon, item.getBadgeUrl(), context.get());
            }
            else {
                imgVipIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Requires headerItems to hold one to three entries, each with a numeric total follow count;
         * a missing second or third entry hides its slot.
         * Long.parseLong throws NumberFormatException on null or non-digit text. Each bitmap is
         * cleared first, so a recycled view does not show the old avatar while the new one loads.
         */
        private void updateHeaderView(final HeaderViewHolder headerHolder) {
            final TFollowSectionItem item1 = headerItems.get(0);
            final TFollowSectionItem item2 = headerItems.size() > 1 ? headerItems.get(1) : null;
            final TFollowSectionItem item3 = headerItems.size() > 2 ? headerItems.get(2) : null;
            // INVISIBLE rather than GONE keeps the empty slots' space in the layout when fewer
            // than three members are ranked.
            headerHolder.secondContainer.setVisibility(item2 != null ? View.VISIBLE : View.INVISIBLE);
            headerHolder.thirdContainer.setVisibility(item3 != null ? View.VISIBLE : View.INVISIBLE);

            // The signed-in user's uid. A ranked entry with the same uid gets no follow button.
            final String userId = UserManager.getUid();

            headerHolder.firstAvatar.setImageBitmap(null);

            ImageUtil.loadImageUrl(headerHolder.firstAvatar, item1.getAvatar(), true, R.drawable.noavatar_circle);
            headerHolder.firstAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context.get() == null) {
                        return;
                    }
                    GAHelper.log_click_on_view_member_info_event(context.get(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, GA_FROM);
                    NaviManager.viewUserProfile((ContentActivity) context.get(), item1.getUid(), item1.getAvatar(), headerHolder.firstAvatar);
                }
            });
            // The count is grouped by the default locale. For example, a total of "12345" shows as
            // 12,345 in an English locale.
            headerHolder.firstFollower.setText(String.format(Locale.getDefault(), "%,d", Long.parseLong(item1.getTotalFollows())));
            headerHolder.firstFidLabel.setText(item1.getActiveFname());
            headerHolder.firstFidLabel.setVisibility(AppUtil.isValidStr(item1.getActiveFname()) ? View.VISIBLE : View.INVISIBLE);

            decoUserBadge(headerHolder.firstImgVipIcon, item1);

            // A user cannot follow themselves, so their own slot hides the button. INVISIBLE keeps
            // the button's space so the slot keeps its shape.
            if (AppUtil.isValidStr(userId) && userId.equals(item1.getUid())) {
                headerHolder.firstFollowBtn.setVisibility(View.INVISIBLE);
            }
            else {
                headerHolder.firstFollowBtn.setParams(item1.getUid(), item1.getUsername(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, null, null);
                headerHolder.firstFollowBtn.setVisibility(View.VISIBLE);
            }
            headerHolder.firstUsername.setText(item1.getUsername());
            // With only one member, the second and third slots keep their old contents, but they
            // were already made invisible above.
            if (item2 == null) {
                return;
            }

            headerHolder.secondAvatar.setImageBitmap(null);
            headerHolder.secondAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context.get() == null) {
                        return;
                    }
                    GAHelper.log_click_on_view_member_info_event(context.get(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, GA_FROM);
                    NaviManager.viewUserProfile((ContentActivity) context.get(), item2.getUid(), item2.getAvatar(), headerHolder.secondAvatar);
                }
            });
            ImageUtil.loadImageUrl(headerHolder.secondAvatar, item2.getAvatar(), true, R.drawable.noavatar_circle);
            headerHolder.secondFollower.setText(String.format(Locale.getDefault(), "%,d", Long.parseLong(item2.getTotalFollows())));
            headerHolder.secondFidLabel.setText(item2.getActiveFname());
            headerHolder.secondFidLabel.setVisibility(AppUtil.isValidStr(item2.getActiveFname()) ? View.VISIBLE : View.INVISIBLE);
            decoUserBadge(headerHolder.secondImgVipIcon, item2);

            if (AppUtil.isValidStr(userId) && userId.equals(item2.getUid())) {
                headerHolder.secondFollowBtn.setVisibility(View.INVISIBLE);
                headerHolder.secondFollowBtn.setOnClickListener(null);
            }
            else {
                headerHolder.secondFollowBtn.setParams(item2.getUid(), item2.getUsername(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, null, null);
                headerHolder.secondFollowBtn.setVisibility(View.VISIBLE);
            }
            headerHolder.secondUsername.setText(item2.getUsername());
            // The second and third places get plain-text rank labels, while the first slot's rank
            // view is an IconView and is not set here.
            headerHolder.secondRow.setText("2");
            if (item3 == null) {
                return;
            }

            headerHolder.thirdAvatar.setImageBitmap(null);
            headerHolder.thirdAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context.get() == null) {
                        return;
                    }
                    GAHelper.log_click_on_view_member_info_event(context.get(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, GA_FROM);
                    NaviManager.viewUserProfile((ContentActivity) context.get(), item3.getUid(), item3.getAvatar(), headerHolder.thirdAvatar);
                }
            });
            ImageUtil.loadImageUrl(headerHolder.thirdAvatar, item3.getAvatar(), true, R.drawable.noavatar_circle);
            headerHolder.thirdFollower.setText(String.format(Locale.getDefault(), "%,d", Long.parseLong(item3.getTotalFollows())));
            headerHolder.thirdFidLabel.setText(item3.getActiveFname());
            headerHolder.thirdFidLabel.setVisibility(AppUtil.isValidStr(item3.getActiveFname()) ? View.VISIBLE : View.INVISIBLE);
            decoUserBadge(headerHolder.thirdImgVipIcon, item3);

            if (AppUtil.isValidStr(userId) && userId.equals(item3.getUid())) {
                headerHolder.thirdFollowBtn.setVisibility(View.INVISIBLE);
                headerHolder.thirdFollowBtn.setOnClickListener(null);
            }
            else {
                headerHolder.thirdFollowBtn.setParams(item3.getUid(), item3.getUsername(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, null, null);
                headerHolder.thirdFollowBtn.setVisibility(View.VISIBLE);
            }
            headerHolder.thirdUsername.setText(item3.getUsername());
            headerHolder.thirdRow.setText("3");

        }

        public FollowerRankingAdapter(Context context) {
            this.context = new WeakReference<Context>(context);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            return VIEW_TYPE_NORMAL;
        }

        @Override
        public int getItemCount() {
            // The placeholder at index 0 is counted, so the header takes one position. Before any
            // data is loaded this returns 0 and nothing is drawn.
            if (AppUtil.isValidList(items)) {
                return items.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if(viewType == VIEW_TYPE_HEADER) {
                // The header and row layouts are inflated with the weakly held context.
                View view = LayoutInflater.from(context.get()).inflate(R.layout.cell_ranking_follower_header, parent, false);
                HeaderViewHolder headerHolder = new HeaderViewHolder(view);
                return headerHolder;
            } else {
                View view = LayoutInflater.from(context.get()).inflate(R.layout.cell_ranking_follower, parent, false);
                ViewHolder holder = new ViewHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holderGeneral, int position) {
            // At position 0 this is the placeholder, which is never null, so the header is still
            // bound from headerItems.
            final TFollowSectionItem item = items.get(position);
            if (item == null || holderGeneral == null) {
                return;
            }

            if(position == 0) {
                final HeaderViewHolder headerHolder = (HeaderViewHolder) holderGeneral;
                updateHeaderView(headerHolder);
            } else {
                final ViewHolder holder = (ViewHolder) holderGeneral;
                String userId = UserManager.getUid();

                holder.container.getRootView().setVisibility(View.VISIBLE);

                // For example, position 1 holds the fourth member of the response and is labelled
                // 4.
                holder.row.setText(String.valueOf(position + 3)); // 3 headers
                holder.avatar.setImageBitmap(null);
                // The whole user-info area opens the profile, passing the member's uid, avatar URL
                // and the avatar view.
                holder.userInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context.get() == null) {
                            return;
                        }
                        GAHelper.log_click_on_view_member_info_event(context.get(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, GA_FROM);
                        NaviManager.viewUserProfile((ContentActivity) context.get(), item.getUid(), item.getAvatar(), holder.avatar);
                    }
                });
                ImageUtil.loadImageUrl(holder.avatar, item.getAvatar(), true, R.drawable.noavatar_circle);

                decoUserBadge(holder.imgVipIcon, item);

                holder.username.setText(item.getUsername());
                // Long.parseLong throws NumberFormatException when the total is null or not a
                // whole number.
                holder.follower.setText(String.format(Locale.getDefault(), "%,d", Long.parseLong(item.getTotalFollows())));
                holder.fidLabel.setText(item.getActiveFname());
                holder.fidLabel.setVisibility(AppUtil.isValidStr(item.getActiveFname()) ? View.VISIBLE : View.INVISIBLE);

                // Unlike the header, a normal row removes the signed-in user's own button with
                // GONE, so it takes no space.
                if (AppUtil.isValidStr(userId) && userId.equals(item.getUid())) {
                    holder.followBtn.setVisibility(View.GONE);
                }
                else {
                    holder.followBtn.setParams(item.getUid(), item.getUsername(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, null, null);
                    holder.followBtn.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderGeneral, int position, List<Object> payloads) {
            // With no payload, the bind redraws the whole cell.
            if (payloads.isEmpty()) {
                onBindViewHolder(holderGeneral, position);
            }
            else {
                // setUserHasFollowed passes the changed header member as payload for position 0,
                // and the header is redrawn entirely from headerItems.
                if (position == 0) { // header view
                    updateHeaderView((HeaderViewHolder) holderGeneral);
                }
                else {
                    ViewHolder holder = (ViewHolder)holderGeneral;
                    // For other rows the first payload must be a TFollowSectionItem, and only the
                    // follow button is reset from it. The count text is not updated on this path.
                    TFollowSectionItem obj = (TFollowSectionItem)payloads.get(0);
                    holder.followBtn.setParams(obj.getUid(), obj.getUsername(), GA_SCREEN_NAME_TOP_RANKING_FOLLOWER, null, null);
                }
            }
        }

        /**
         * Caches the views of one ranked row, looked up once when the holder is created.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView row;
            ImageView avatar;
            TextView username;
            TextView follower;
            TextView fidLabel;
            FollowBtnView followBtn;
            View container;
            View userInfo;
            ImageView imgVipIcon;

            public ViewHolder(View itemView) {
                super(itemView);

                userInfo = itemView.findViewById(R.id.llUserInfo);
                container = itemView.findViewById(R.id.rlContainer);
                row = (TextView) itemView.findViewById(R.id.tvRow);
                avatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
                username = (TextView) itemView.findViewById(R.id.tvUsername);
                follower = (TextView) itemView.findViewById(R.id.tvFollower);
                followBtn = (FollowBtnView) itemView.findViewById(R.id.followBtn);
                fidLabel = (TextView) itemView.findViewById(R.id.tvFidLabel);
                imgVipIcon = itemView.findViewById(R.id.imgVipIcon);
            }
        }

        /**
         * Holds the views of the three podium slots in the header cell.
         */
        public static class HeaderViewHolder extends RecyclerView.ViewHolder {
            IconView firstRow;
            ImageView firstAvatar;
            TextView firstUsername;
            TextView firstFollower;
            TextView firstFidLabel;
            FollowBtnView firstFollowBtn;
            ImageView firstImgVipIcon;

            TextView secondRow;
            ImageView secondAvatar;
            TextView secondUsername;
            TextView secondFollower;
            TextView secondFidLabel;
            FollowBtnView secondFollowBtn;
            ImageView secondImgVipIcon;

            TextView thirdRow;
            ImageView thirdAvatar;
            TextView thirdUsername;
            TextView thirdFollower;
            TextView thirdFidLabel;
            FollowBtnView thirdFollowBtn;
            ImageView thirdImgVipIcon;

            View firstContainer;
            View secondContainer;
            View thirdContainer;

            final WeakReference<Context> context;

            public HeaderViewHolder(View v) {
                super(v);
                context = new WeakReference<Context>(v.getContext());

                firstContainer = v.findViewById(R.id.followerRankingFirstContainer);
                secondContainer = v.findViewById(R.id.followerRankingSecondContainer);
                thirdContainer = v.findViewById(R.id.followerRankingThirdContainer);

                // The same child ids are looked up inside each container, so each slot gets its
                // own views even though the ids repeat.
                firstAvatar = firstContainer.findViewById(R.id.imgAvatar);
                // The first slot's rank view is an IconView, while the second and third are
                // TextViews.
                firstRow = (IconView)firstContainer.findViewById(R.id.imgRow);
                firstUsername = (TextView)firstContainer.findViewById(R.id.tvUsername);
                firstFollower = (TextView)firstContainer.findViewById(R.id.tvFollower);
                firstFollowBtn = (FollowBtnView)firstContainer.findViewById(R.id.followBtn);
                firstFidLabel = (TextView) firstContainer.findViewById(R.id.tvFidLabel);
                firstImgVipIcon = firstContainer.findViewById(R.id.imgVipIcon);

                secondAvatar = secondContainer.findViewById(R.id.imgAvatar);
                secondRow = (TextView)secondContainer.findViewById(R.id.imgRow);
                secondUsername = (TextView)secondContainer.findViewById(R.id.tvUsername);
                secondFollower = (TextView)secondContainer.findViewById(R.id.tvFollower);
                secondFollowBtn = (FollowBtnView)secondContainer.findViewById(R.id.followBtn);
                secondFidLabel = (TextView) secondContainer.findViewById(R.id.tvFidLabel);
                secondImgVipIcon = secondContainer.findViewById(R.id.imgVipIcon);

                thirdAvatar = thirdContainer.findViewById(R.id.imgAvatar);
                thirdRow = (TextView)thirdContainer.findViewById(R.id.imgRow);
                thirdUsername = (TextView)thirdContainer.findViewById(R.id.tvUsername);
                thirdFollower = (TextView)thirdContainer.findViewById(R.id.tvFollower);
                thirdFollowBtn = (FollowBtnView)thirdContainer.findViewById(R.id.followBtn);
                thirdFidLabel = (TextView) thirdContainer.findViewById(R.id.tvFidLabel);
                thirdImgVipIcon = thirdContainer.findViewById(R.id.imgVipIcon);
            }
        }

        /**
         * Chosen by getItemViewType: position 0 is the header and every other position is a normal
         * row.
         */
        private final static int VIEW_TYPE_HEADER = 0;
        private final static int VIEW_TYPE_NORMAL = 1;


        public void setData(ArrayList<TFollowSectionItem> item) {
            // Both lists are rebuilt in place, and index 0 of items always gets a fresh
            // placeholder for the header. The first three members go to headerItems and the rest
            // follow the placeholder in order.
            if (items == null) {
                items = new ArrayList<>();
                items.add(new TFollowSectionItem());
                headerItems = new ArrayList<>();
            }
            else {
                items.clear();
                items.add(new TFollowSectionItem());
                headerItems.clear();
            }

            // collect uids for updating follow btns
            HashMap<String,String> followUids = new HashMap<>();
            for(int i = 0; i < item.size(); i++) {
                final TFollowSectionItem followSectionItem = item.get(i);
                // top 3 cells
                if (i < 3) {
                    headerItems.add(followSectionItem);
                }
                else {
                    items.add(followSectionItem);
                }

                // Every member, header or not, is put into the map keyed by uid. If a uid repeats,
                // only its last value is kept.
                followUids.put(followSectionItem.getUid(),
                        UserFollowingManager.constructFollowedUidsValue(followSectionItem.getUsername(), followSectionItem.isFollowing()));
            }
            // The adapter itself is not notified here. The success listener calls setAdapter right
            // after this.
            UserFollowingManager.getInstance().updateFollowedUids(followUids, false);

        }

        public void setUserHasFollowed(String uid, boolean isFollowed) {
            // Stops at the first member with the given uid, and a null uid matches nothing. The
            // stored count moves by one in the direction of the new state.
            for(int i = 0; i < headerItems.size(); i++) {
                if (uid != null && uid.equals(headerItems.get(i).getUid())) {
                    headerItems.get(i).setIsFollow(isFollowed == true ? "1" : "0");
                    if (isFollowed) {
                        headerItems.get(i).increasementTotalFollowers();
                    }
                    else {
                        headerItems.get(i).decreaseTotalTotalFollowers();
                    }

                    // A change to a header member goes to position 0 with that member as payload,
                    // and the payload bind then redraws the whole header.
                    notifyItemChanged(0, headerItems.get(i));
                    return;
                }
            }
            for(int i = 0; i < items.size(); i++) {
                if (uid != null && uid.equals(items.get(i).getUid())) {
                    items.get(i).setIsFollow(isFollowed == true ? "1" : "0");
                    if (isFollowed) {
                        items.get(i).increasementTotalFollowers();
                    }
                    else {
                        items.get(i).decreaseTotalTotalFollowers();
                    }

                    // The list index equals the adapter position here, because items and the
                    // adapter both keep the placeholder at 0. No payload is sent, so the row is
                    // fully rebound, count included.
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void runScrollToTop(RankingFollowersFragment self) {
        // Static entry point that forwards to the private smooth-scroll method of the given
        // fragment.
        self.runScrollToTop();
    }
}
