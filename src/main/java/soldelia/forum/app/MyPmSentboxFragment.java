/*
 * Shows the user's sent private messages in a paged RecyclerView. Pages are fetched with
 * TPhoneService.getPm and appended to mPm, and that list is shared by the adapter, the tap
 * handlers and both delete paths. In view mode 0 a tap opens a message. In mode 1 a tap toggles
 * its id in mDelSelectedArr for a batch delete. EventBus events switch modes, confirm deletes and
 * trigger reloads; the fragment registers for sticky delivery in onStart or onResume and
 * unregisters in onPause. After a single delete, refreshThisPage refetches the last loaded page so
 * the gap left at its end is filled.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TPm;
import soldelia.forum.dto.TPmWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;

import unnamed.LogStringHelpers;

public class MyPmSentboxFragment extends BaseFragment {
    private AppBarLayout mAppbar;

    UserTopicVoteAdapter adapter;
    public static String threadId;
    /**
     * Next page number to request. It starts at 1 and is incremented only when a response brings
     * items, so page - 1 is always the last page loaded.
     */
    private int page = 1;
    /**
     * Page number that refreshThisPage refetches; each caller sets it to page - 1 just before
     * calling.
     */
    private int pageTemp = 0;
    private int num = ConfigSettingManager.PM_PERPAGE; // 每頁載入幾筆
    /**
     * Ids of PMs picked in view mode 1. toggleDel adds and removes them, they are cleared on
     * return to mode 0 and after a batch delete succeeds, and they are read when deleting.
     */
    private ArrayList<String> mDelSelectedArr = new ArrayList<String>();
    /**
     * Backing list for the adapter. reload replaces it with a new instance rather than clearing
     * it, which is why the adapter is dropped at the same time. Within each page, announcements
     * come before ordinary PMs.
     */
    private ArrayList<TPm> mPm = new ArrayList<TPm>();
    PagingRecyclerView mRvList;
    SwipeRefreshLayout mSwipeLayout;

    View emptyView;

    /**
     * Static, so every instance shares it. It is set by DetectSentboxIsFrontMsg or restored state,
     * and it decides whether loadNextPage logs a screen view.
     */
    private static boolean isAtFront = false;
    /**
     * 0 is normal browsing and 1 is delete selection; the tap handler and onBindViewHolder both
     * branch on it.
     */
    private int viewMode;


    /**
     * Sends every selected id in one request. On success it clears the selection, toasts the
     * server's message, reloads from page 1 and posts a sticky ChangeViewModeEvent so subscribers,
     * including ones that register later, leave delete mode.
     */
    private void fireDeletePMIds(ArrayList<String> pmIds) {
        AppUtil.showWaitDialog(getActivity());

        // Remove cells
        TPhoneService.newInstance(this).deletePmIds(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper response) {
                // Nothing is touched once the fragment has lost its activity or the response is
                // missing.
                if (getActivity() == null || response == null)
                    return;

                mDelSelectedArr.clear();
                Toast.makeText(getActivity(), response.getStatus().getMessage(), Toast.LENGTH_SHORT).show();

                MyPmSentboxFragment.this.reload();
                EventBus.getDefault().postSticky(new PmMainFragment.ChangeViewModeEvent(0, -1));
                AppUtil.closeWaitDialog();

            }
        }, new ToastErrorListener(getActivity()), pmIds, "track");

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments travel through the Bundle set in newInstance instead.
     */
    public MyPmSentboxFragment() {
    }

    private static final String KEY_IS_AT_FRONT = "isAtFront";
    public static final String KEY_PM_LIST = "pm_list";
    public static final String KEY_PAGE = "page";
    public static final String KEY_MAX_PM = "maxPm";

    /**
     * Stores maxPmSize in the arguments Bundle under KEY_MAX_PM, so the value survives the
     * fragment being recreated.
     */
    public static MyPmSentboxFragment newInstance(int maxPmSize) {
        MyPmSentboxFragment fragment = new MyPmSentboxFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_MAX_PM, maxPmSize);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shared by both RecyclerItemClickListeners. What a tap does depends on viewMode at the moment
     * of the tap, not on which listener caught it.
     */
    private RecyclerItemClickListener.OnItemClickListener onItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {

        @Override
        public boolean onItemClick(View view, int position) {
            // Stale positions are possible, for example after reload swapped in an empty mPm. The
            // tap is consumed without any action.
            if (mPm == null || mPm.isEmpty() || position >= mPm.size() || !MyPmSentboxFragment.this.isAdded())
                return true;

            TPm pm = mPm.get(position);

            // Mode 0: open the message on its content screen.
            if (viewMode == 0) {

                if (DeviceUtil.isPortraitMode(getActivity())) {
                    AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                } else {
                    mRecyclerItemClickListener.reset();
                }

                NaviManager.viewPmContent(getActivity(), pm.getId(), "track", null);

                return true;

            } else if (viewMode == 1) {

                // 選中的PM
                String pmId = pm.getId();

                // Announcements cannot be selected for deletion. This matches onBindViewHolder,
                // which hides their delete icon.
                if ("1".equals(pm.getAnnounce())) {
                    LogStringHelpers.logWithNumber("It is an announcement, ignore actions at item #", position, "MyPmSentboxFragment");
                } else {
                    // The icon is found in the tapped row itself, so its color changes at once
                    // without rebinding the list.
                    IconView btnDel = (IconView) view.findViewById(R.id.btnFavDel);
                    toggleDel(btnDel, pmId);
                }

                return true;
            }

            // Any viewMode other than 0 or 1 leaves the tap unhandled.
            return false;
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            // Long press is ignored for announcements and for positions outside the current list.
            if (getActivity() == null || mPm == null || mPm.isEmpty() || mPm.size() <= position || "1".equals(mPm.get(position).getAnnounce())) {
                return false;
            }

            // Confirmation dialog showing the subject: the neutral button deletes this one PM and
            // the positive button forwards it.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.xd_menu_pm) + " : ")
                    .setMessage(mPm.get(position).getSubject())
                    .setNeutralButton(getString(R.string.xd_general_delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // GA event group
                            GAHelper.log_click_on_delete_pm_event(
                                    getActivity(),
                                    "PM Outbox List",
                                    getString(R.string.xd_ga_pmOutboxList)
                            );

                            // Remove from server by PM ID.
                            AppUtil.showWaitDialog(getActivity());
                            // The id is captured at confirm time. The response handler finds the
                            // row by this id, because mPm can change while the request is in
                            // flight, through a reload or another delete.
                            final String pmId = mPm.get(position).getId();
                            TPhoneService.newInstance(this)
                                    .deletePm(new Response.Listener<TStatusWrapper>() {
                                        @Override
                                        public void onResponse(TStatusWrapper response) {
                                            if (getActivity() == null || response == null)
                                                return;

                                            Toast.makeText(getActivity(), response.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                                            // Removes by the id captured when the delete was
                                            // confirmed.
                                            int index = indexOfPm(pmId);
                                            // The PM is already gone from the list, for example
                                            // because a reload replaced it, so only the wait
                                            // dialog is closed.
                                            if (index < 0) {
                                                AppUtil.closeWaitDialog();
                                                return;
                                            }
                                            mPm.remove(index);
                                            adapter.notifyDataSetChanged();

                                            // Removing the last row triggers a full reload from
                                            // page 1, which also shows the empty view if the
                                            // server has nothing left.
                                            if (mPm.size() == 0) {
                                                MyPmSentboxFragment.this.reload();
                                            } else {
                                                // Refill the current page from the server.
                                                pageTemp = MyPmSentboxFragment.this.page - 1;
                                                MyPmSentboxFragment.this.refreshThisPage();
                                            }

                                            AppUtil.closeWaitDialog();

                                        }
                                    }, new ToastErrorListener(getActivity()), pmId, "track");
                        }
                    })
                    .setPositiveButton(getString(R.string.xd_pm_forward), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Both outcomes are wrapped as Runnables. When the feature is on,
                            // NeardIMUtil.checkImActivationStatusForPM decides which one runs;
                            // when it is off, the forward runs directly.
                            Runnable forwardPmIfICanRunnable = new Runnable() {
                                public void run() {
                                    forwardPm(position);
                                }
                            };

                            Runnable showForwardDisabledNoticeRunnable = new Runnable() {
                                public void run() {
                                    showForwardDisabled();
                                }
                            };

                            if (NeardIMUtil.isFeatureOn(getActivity())) {
                                NeardIMUtil.checkImActivationStatusForPM(
                                        getActivity(), forwardPmIfICanRunnable,
                                        showForwardDisabledNoticeRunnable);
                            } else {
                                forwardPmIfICanRunnable.run();
                            }
                        }
                    }).show();

            return false;
        }

        // Opens the send screen in "forward" mode for the PM at the position captured at
        // long-press time. The list is checked again because it may have changed while the dialog
        // was open.
        private void forwardPm(final int position) {
            if (getActivity() == null || !AppUtil.isValidList(mPm)) {
                return;
            }

            TBuddy neardIMbub = new TBuddy();

            // The TBuddy carries only the GA source label for this screen.
            neardIMbub.setGa_from(getString(R.string.xd_ga_pmOutboxList));

            NaviManager.viewPmSend(getActivity(), mPm.get(position).getId(), "forward", neardIMbub);
        }

        // Shows a dialog saying forwarding through the IM feature is disabled; it does nothing
        // once the activity is gone.
        private void showForwardDisabled() {
            if (getActivity() == null) {
                return;
            }

            AppUtil.showDlg(getActivity(), getActivity().getString(R.string.xd_pm_neard_im_forward_disabled));
        }

    };

    /**
     * Two wrappers around the same callbacks, built with different boolean flags. setViewMode
     * attaches exactly one of them at a time.
     */
    private RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, onItemClickListener);
    private RecyclerItemClickListener mDelModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), false, onItemClickListener);

    public static boolean isAtFront() {
        return isAtFront;
    }

    public static void setAtFront(boolean atFront) {
        MyPmSentboxFragment.isAtFront = atFront;
    }

    // == lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_pm_sentbox, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state comes from BaseFragment's view-model bundle and is restored before the list
        // is built, so the mPm check below can reuse a restored list instead of hitting the
        // network.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        emptyView = view.findViewById(R.id.empty_view);

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRvList = (PagingRecyclerView) view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);

        // mAppbar is whatever setAppbar stored before this point, or null if it was never called.
        AppUtil.fixNestedScrolling(mRvList, mSwipeLayout, mAppbar);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新時
                MyPmSentboxFragment.this.reload();
            }
        });

        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                MyPmSentboxFragment.this.loadNextPage();

            }
        });

        // An empty list starts from page 1. A restored list is shown as it is, and paging
        // continues from the restored page value.
        if (mPm.isEmpty()) {
            reload();
        } else {
            mRvList.enablePaging(true);
            adapter = new UserTopicVoteAdapter(getActivity(), mPm);
            mRvList.setAdapter(adapter);
        }
    }

    /**
     * Requests page number page with num items per page. Announcements and then PMs are appended
     * to mPm, and page is incremented. An empty first page shows the empty view, and an empty
     * later page turns paging off.
     */
    private void loadNextPage() {
        TPhoneService.newInstance(this).getPm(new Response.Listener<TPmWrapper>() {
            @Override
            public void onResponse(TPmWrapper response) {
                if (getActivity() == null || response == null || response.getPmList() == null)
                    return;

                // The empty view is used only when the first page has neither PMs nor
                // announcements; getPm() is dereferenced here without a null check.
                if (page == 1 && response.getPmList().getPm().size() == 0 && (response.getPmList().getAnnouncements() == null || response.getPmList().getAnnouncements().size() == 0)) {
                    // 沒有資料, Empty View 要出現!!!
                    emptyView.setVisibility(View.VISIBLE);

                    mRvList.setVisibility(View.GONE);
                    mSwipeLayout.setRefreshing(false);
                } else {
                    // 不是空的的話, 把Empty View隱藏掉
                    emptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);

                    // A page counts as having data when either announcements or PMs are non-empty.
                    if (response.getPmList().getAnnouncements() != null && response.getPmList().getAnnouncements().size() != 0 || (response.getPmList() != null && response.getPmList().getPm() != null && response.getPmList().getPm().size() > 0)) {
                        ++page;
                        if (response.getPmList().getAnnouncements() != null) {
                            mPm.addAll(response.getPmList().getAnnouncements());
                            mPm.addAll(response.getPmList().getPm());
                        } else {
                            mPm.addAll(response.getPmList().getPm());
                        }

                        // A null adapter means reload just ran. A new adapter is bound to the new
                        // mPm instance so the old one does not keep pointing at the discarded
                        // list.
                        if (adapter == null) {
                            adapter = new UserTopicVoteAdapter(getActivity(), mPm);
                            mRvList.setAdapter(adapter);
                        } else {
                            int pastCount = mPm.size();
                            adapter.notifyItemRangeInserted(pastCount, response.getPmList().getPm().size());
                        }
                        // This rebinds every row, whatever range was announced on the line above.
                        adapter.notifyDataSetChanged();

                        mSwipeLayout.setRefreshing(false);
                        mRvList.completeLoadingPage();

                        // The screen view is logged only while the sentbox tab is at the front.
                        if (MyPmSentboxFragment.this.isAtFront()) {
                            GAHelper.log_PMList_Screen_View(getActivity(), "outbox", "PM Outbox List");
                        }

                    } else {
                        // Nothing more to load
                        mRvList.completeLoadingPage();
                        // A later page came back empty, so paging is switched off and reaching the
                        // end of the list stops requesting more; reload turns it back on.
                        mRvList.enablePaging(false);
                    }

                }

            }
        }, new ToastErrorListener(getActivity()), page + "", "", num + "", "track", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Removes the first row whose id matches the event and then refetches the last loaded page to
     * fill the gap. Events whose id is not in mPm are ignored.
     */
    public void onEventMainThread(RefreshFromSentboxDetail msg){
        if(msg == null || msg.pmId == null){
            return;
        }
        for(int i = 0; i < mPm.size(); i++ ){
            if(msg.pmId.equals(mPm.get(i).getId()))
            {
                mPm.remove(i);
                adapter.notifyDataSetChanged();
                pageTemp = page - 1;
                refreshThisPage();
                return;
            }
        }
    }

    /**
     * Event carrying the id of a PM, which onEventMainThread(RefreshFromSentboxDetail) removes
     * from the list.
     */
    public static class RefreshFromSentboxDetail {
        String pmId;

        public RefreshFromSentboxDetail(String pmId){
            this.pmId = pmId;
        }
    }

    /**
     * Starts over from page 1 with a fresh list. Dropping the adapter makes the first response
     * create one bound to the new list, and paging is re-enabled in case an empty page had
     * switched it off.
     */
    private void reload() {
        page = 1;
        mPm = new ArrayList<>();
        adapter = null;
        mRvList.enablePaging(true);

        loadNextPage();
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public MyPmSentboxFragment setAppbar(AppBarLayout appbar) {
        this.mAppbar = appbar;

        return MyPmSentboxFragment.this;
    }


    /**
     * This is paired with the registration in onStart and onResume, so no events are delivered
     * while paused.
     */
    @Override
    public void onPause() {
        // Unregistered in onPause and registered again in onStart or onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Before super.onResume(): BaseFragment registers without sticky delivery when it finds
        // this fragment unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Both onStart and onResume register, so the isRegistered check prevents registering
            // twice.
            EventBus.getDefault().registerSticky(this);
        }
        super.onResume();
        // Sticky events still present after registration have already been delivered to the
        // handlers, so they are only removed here.
        RefreshSentboxListActionMsg refreshListActionMsg =
                EventBus.getDefault().getStickyEvent(RefreshSentboxListActionMsg.class);

        if (refreshListActionMsg != null) {
            TUtil.log("MyPmSentboxFragment", "onResume() EventBus StickyEvent found: RefreshSentboxListActionMsg");

            // Sticky events are removed here because registerSticky in onStart or onResume has already
            // delivered them. Otherwise the next onStart would deliver them again.
            EventBus.getDefault().removeStickyEvent(refreshListActionMsg);
        }

        RefreshFromSentboxDetail refreshFromSentboxDetail =
                EventBus.getDefault().getStickyEvent(RefreshFromSentboxDetail.class);

        if (refreshFromSentboxDetail != null) {
            TUtil.log("MyPmSentboxFragment", "onResume() EventBus StickyEvent found: RefreshFromSentboxDetail");

            EventBus.getDefault().removeStickyEvent(refreshFromSentboxDetail);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into the view-model bundle rather than outState. The whole list is serialized
        // so onViewCreated can show it again without refetching.
        Bundle bundle = new Bundle();

        bundle.putBoolean(KEY_IS_AT_FRONT, isAtFront());

        // 記錄目前page.
        bundle.putSerializable(KEY_PM_LIST, mPm);
        bundle.putInt(KEY_PAGE, page);

        saveBundleViewModel(bundle);
    }

    /**
     * A null bundle leaves the defaults: page 1 and the empty list. setAtFront writes the static
     * flag that all instances share.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.setAtFront(savedInstanceState.getBoolean(KEY_IS_AT_FRONT));
            page = savedInstanceState.getInt(KEY_PAGE);
            mPm = (ArrayList<TPm>) savedInstanceState.getSerializable(KEY_PM_LIST);
        }
    }

    // Dynamically change View Mode
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;

        mRvList.removeOnItemTouchListener(mDelModeRecyclerItemClickListener);
        mRvList.removeOnItemTouchListener(mRecyclerItemClickListener);

        if (this.viewMode == 0) {
            mDelSelectedArr.clear();
            mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        } else {
            mRvList.addOnItemTouchListener(mDelModeRecyclerItemClickListener);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Membership in mDelSelectedArr is toggled, and the icon turns orange when selected or goes
     * back to the default color when not.
     */
    private void toggleDel(IconView input, String pmId) {
        if (mDelSelectedArr.contains(pmId)) {
            mDelSelectedArr.remove(pmId);
            updateBtnDelColor(input, false);
        } else {
            mDelSelectedArr.add(pmId);
            updateBtnDelColor(input, true);
        }
    }

    private void updateBtnDelColor(IconView input, boolean hasSelected) {
        input.updateIconColor(
                getContext(),
                hasSelected ? R.color.app_orange : R.color.change_avatar
        );
    }

    // == Data classes

    public static class DetectSentboxIsFrontMsg {
        public DetectSentboxIsFrontMsg(boolean isAtFront) {
            this.isAtFront = isAtFront;
        }

        boolean isAtFront;
    }

    /**
     * Any instance triggers a full reload; the handler does not read from.
     */
    public static class RefreshSentboxListActionMsg {
        String from;

        public RefreshSentboxListActionMsg(String from) {
            this.from = from;
        }
    }

    // == Event Bus

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onStart() {
        // registerSticky also delivers any sticky events already posted, such as a pending
        // ChangeViewModeEvent.
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * Inner adapter over the list passed in. Rows flagged as announcements use view type 1 and a
     * separate layout, and binding reads the fragment's viewMode and mDelSelectedArr to draw the
     * delete icon.
     */
    public class UserTopicVoteAdapter extends RecyclerView.Adapter<UserTopicVoteAdapter.NormalTextViewHolder> {
        private final LayoutInflater mLayoutInflater;
        private ArrayList<TPm> mPmList;
        private ArrayList<TPm> mAnnounceList;

        public UserTopicVoteAdapter(Context context, ArrayList<TPm> data) {
            this.mPmList = data;
            this.mAnnounceList = mAnnounceList;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Returns null for positions at or past the end instead of throwing.
         */
        public TPm getItem(int position) {
            if (mPm != null && mPm.size() > position)
                return mPm.get(position);
            else
                return null;
        }

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            TextView mTvSubject;
            TextView mTvUserName;
            ImageView imgAvatar;
            TextView mTvTime;
            ImageView imgRead;
            private ImageView imgVipIcon;
            IconView btnDel;

            public NormalTextViewHolder(View itemView) {
                super(itemView);
                mTvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
                mTvUserName = (TextView) itemView.findViewById(R.id.tvAuthor);
                // imgAvatar stays null when the layout has no imgGid view. onBindViewHolder
                // touches it only for rows whose announce flag is "0".
                if(itemView.findViewById(R.id.imgGid) != null) {
                    imgAvatar = (ImageView) itemView.findViewById(R.id.imgGid);
                }
                mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
                imgRead = (ImageView) itemView.findViewById(R.id.imgUnreadGrey);
                imgVipIcon = (ImageView) itemView.findViewById(R.id.imgVipIcon);
                btnDel = (IconView) itemView.findViewById(R.id.btnFavDel);
            }
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NormalTextViewHolder vh = null;

            // getItemViewType returns only 0 or 1, so one of these two cases always runs.
            switch (viewType) {
                case 0:
                    vh = new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_pm, parent, false));
                    break;
                case 1:
                    vh = new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_pm_announce, parent, false));
                    break;
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            TPm pm = mPmList.get(position);
            boolean isAnnounce = "1".equals(pm.getAnnounce());

            holder.mTvSubject.setText(pm.getSubject());

            // When the admin-handled text appears in a report-handled PM, it is colored along with
            // one character on each side, clamped to the subject. For example, in a subject of
            // length 20 with the text of length 8 at index 5, the span covers 4 to 14.
            String subject = pm.getSubject();
            String scannedText = getString(R.string.xd_pm_admin_handled);
            SpannableString textToShow = new SpannableString(subject);

            // 需要出現 "管理員已介入處理"
            if (subject.contains(scannedText) && realSystemMsg(pm)) {
                int startPos = subject.indexOf(scannedText);
                textToShow.setSpan(
                        new ForegroundColorSpan(
                                getResources().getColor(R.color.bgTopBar)),
                        Math.max(0, startPos - 1), Math.min(subject.length(), startPos + scannedText.length() + 1),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            holder.mTvSubject.setText(textToShow);

            holder.mTvUserName.setText(pm.getMsgTo());

            // DataLine holds seconds as a decimal string; it is trimmed and multiplied by 1000 for
            // milliseconds, so " 90 " becomes 90000. A non-numeric value makes parseLong throw
            // NumberFormatException.
            long millisecond = Long.parseLong(pm.getDataLine().trim()) * 1000;
            holder.mTvTime.setText(TUtil.getViewDayWithTime(getActivity(), millisecond, !isAnnounce));

            // Avatars are loaded only for ordinary PMs, with the no-avatar drawable used when
            // checkIfUserHasNoAvatar reports none.
            if ("0".equals(pm.getAnnounce())) {
                String strImageUrl = pm.getAvatar();
                if (!UserAvatarUploadManager.checkIfUserHasNoAvatar(strImageUrl)) {
                    ImageUtil.loadImageUrl(holder.imgAvatar, strImageUrl, true, R.drawable.noavatar_circle);
                } else {
                    holder.imgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(getContext(), R.drawable.noavatar_circle, false));
                }
            }

            // The unread marker is shown only when isNew is "1".
            if ("1".equals(pm.getIsNew())) {
                holder.imgRead.setVisibility(View.VISIBLE);
            } else {
                holder.imgRead.setVisibility(View.GONE);
            }

            // VIP user
            if (holder.imgVipIcon != null && AppUtil.isValidStr(pm.getMsgToBadge())) {
                int drawableResId = AppUtil.getUserBadgeDrawableResId(pm.getMsgToBadge());

                if (drawableResId != -1) {
                    holder.imgVipIcon.setImageResource(drawableResId);
                    holder.imgVipIcon.setVisibility(View.VISIBLE);

                    UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, pm.getMsgToBadgeUrl(), getContext());
                } else
                    holder.imgVipIcon.setVisibility(View.GONE);

            } else if (holder.imgVipIcon != null && pm.getMsgToIsVip() != null) {
                holder.imgVipIcon.setVisibility("1".equals(pm.getMsgToIsVip()) ? View.VISIBLE : View.GONE);
            }


            // The delete icon shows only in mode 1 and never on announcements. Its color is
            // redrawn from mDelSelectedArr so recycled rows show the right selection.
            if (viewMode == 0) {
                holder.btnDel.setVisibility(View.GONE);
            } else if (viewMode == 1) {

                if (isAnnounce) {
                    holder.btnDel.setVisibility(View.GONE);
                } else {
                    holder.btnDel.setVisibility(View.VISIBLE);
                    updateBtnDelColor(holder.btnDel, mDelSelectedArr.contains(pm.getId()));
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            if ("1".equals(mPmList.get(position).getAnnounce())) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            return mPmList == null ? 0 : mPmList.size();
        }

        @Override
        public void onViewDetachedFromWindow(NormalTextViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * A PM counts as a system message only when its report-handled flag is exactly "1".
     */
    private boolean realSystemMsg(TPm pm) {
        return pm != null && ("1".equals(pm.getReportpostHandled()));
    }

    /**
     * Index of the first PM in mPm with the given id, or -1 when there is none.
     */
    private int indexOfPm(String pmId) {
        // A null id never matches, so it always gives -1.
        for (int i = 0; i < mPm.size(); i++) {
            if (pmId != null && pmId.equals(mPm.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * In mode 1 with a non-empty selection, every row is rebound so the delete icons show their
     * selection colors.
     */
    public void reselectDelCell(int viewMode) {

        if (viewMode == 1) {
            if (mDelSelectedArr != null && !mDelSelectedArr.isEmpty()) {
                mRvList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    //============= 確認刪除=========================

    public void onEventMainThread(PmMainFragment.ChangeViewModeEvent msg) {
        if (msg == null) {
            return;
        }

        // Only events for screen 1 are handled. The sticky copy is removed so that registering
        // again does not replay the mode change.
        if (msg.screen == 1) {
            EventBus.getDefault().removeStickyEvent(msg);

            setViewMode(msg.viewMode);
            reselectDelCell(msg.viewMode);
        }
    }

    /**
     * Any refresh request throws away the loaded pages and starts again from page 1.
     */
    public void onEventMainThread(RefreshSentboxListActionMsg msg) {
        TUtil.log("PM", "onEventMainThread(RefreshSentboxListActionMsg)");

        if (msg == null) {
            return;
        }

        reload();
    }

    /**
     * Updates the shared static flag that loadNextPage checks before logging a screen view.
     */
    public void onEventMainThread(DetectSentboxIsFrontMsg msg) {
        if (msg == null) {
            return;
        }

        this.setAtFront(msg.isAtFront);
    }

    /**
     * Only tab 1 is handled. With nothing selected, the confirm just returns to view mode 0;
     * otherwise the user is asked to confirm deleting the selected count.
     */
    public void onEventMainThread(PmMainFragment.ConfirmDeletePMEvent msg) {

        if (msg == null) {
            return;
        }

        if (msg.tab == 1) {
            EventBus.getDefault().removeStickyEvent(msg);

            if (mDelSelectedArr != null && mDelSelectedArr.size() == 0) {
                EventBus.getDefault().postSticky(new PmMainFragment.ChangeViewModeEvent(0, -1));
            } else
                createAndShowDeleteDialog();

        }
    }

    private void createAndShowDeleteDialog() {
        // The number of selected ids is formatted into the confirmation message.
        String message = String.format(getString(R.string.xd_pm_confirm_delete_multiple),
                String.valueOf(mDelSelectedArr.size()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without an adapter no list has loaded yet, so confirming does nothing.
                        if (MyPmSentboxFragment.this.adapter == null)
                            return;


                        // Remove cells
                        ArrayList<String> pmIds = new ArrayList<String>();
                        // The ids are copied into a new list, so the request gets its own list
                        // while mDelSelectedArr is cleared when the delete succeeds.
                        for (String pmId : mDelSelectedArr) {
                            pmIds.add(pmId);
                        }


                        fireDeletePMIds(pmIds);

                    }
                })
                .setNegativeButton(getString(R.string.xd_general_cancel), null)
                .show();
    }

    /**
     * Refetches page pageTemp with the same page size as loadNextPage. It appends at most one row
     * and then closes the wait dialog opened by the long-press delete.
     */
    public void refreshThisPage() {
        TPhoneService.newInstance(this).getPm(new Response.Listener<TPmWrapper>() {
            @Override
            public void onResponse(TPmWrapper response) {
                if (getActivity() == null || response == null || response.getPmList() == null)
                    return;

                // Only a refetch of page 1 with no PMs and no announcements shows the empty view.
                if (pageTemp == 1 && response.getPmList().getPm().size() == 0 && (response.getPmList().getAnnouncements() == null || response.getPmList().getAnnouncements().size() == 0)) {
                    // 沒有資料, Empty View 要出現!!!
                    emptyView.setVisibility(View.VISIBLE);
                    mSwipeLayout.setRefreshing(false);
                } else {

                    // 不是空的的話, 把Empty View隱藏掉
                    emptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);

                    // Only one item is appended: the last of the refetched page, and only when
                    // that item is not in the list yet, so it moved into the page from beyond it.
                    // For example, with 20 per page, deleting one of 20 shown leaves 19; the
                    // page 1 refetch returns 20, and its 20th item is new, so it fills the
                    // gap.
                    if (response.getPmList().getPm().size() > 0 && indexOfPm(response.getPmList().getPm().get(response.getPmList().getPm().size() - 1).getId()) < 0) {
                        mPm.add(response.getPmList().getPm().get(response.getPmList().getPm().size() - 1));
                        adapter.notifyItemRangeInserted(mPm.size(), 1);
                    }

                    // Rebinds all rows, because the removal that led here was announced only by
                    // notifyDataSetChanged.
                    adapter.notifyDataSetChanged();

                    AppUtil.closeWaitDialog();

                }

            }
        }, new ToastErrorListener(getActivity()), pageTemp + "", "", num + "", "track", "");
    }


}
