/*
 * Shows the signed-in user's private-message inbox as a paged, filterable list. It has a normal
 * mode for opening, replying to and forwarding messages, and a selection mode for deleting several
 * at once. loadNextPage fetches one page at a time into mPm, which the RecyclerView adapter
 * renders; page tracks the next page to request and pageTemp the page that refreshThisPage
 * refetches after one message changes. Pull-to-refresh, the filter dialog and bulk deletion all go
 * through reload, which resets the list and paging before fetching page one again. EventBus
 * messages switch modes, confirm deletions and patch single items, while unread changes adjust the
 * shared badge count through MyInfoManager and the storage quota in each response drives the
 * counter header and isOutOfLimit.
 */
package soldelia.forum.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.TPm;
import soldelia.forum.dto.TPmType;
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
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.user.UserManager;

public class MyPmInboxFragment extends BaseFragment {
    private static final String TAG = "MyPmInboxFragment";
    /**
     * Static, so every instance shares it. It is set through setAtFront, from
     * DetectInboxIsFrontMsg or from restored state, and loadNextPage reads it to decide whether to
     * log a screen view.
     */
    private static boolean isAtFront = true;
    TextView tvPmReturnNum, tvPmMaxNum, tvSpace, emptyView;
    IconView imgBox;
    PagingRecyclerView mRvList;
    SwipeRefreshLayout mSwipeLayout;
    UserTopicVoteAdapter adapter;
    private String maxPm;
    private String totalPm;
    private String filterId;

    private static final String KEY_MAX_PM = "KEY_MAX_PM";
    private static final String KEY_TOTAL_PM = "KEY_TOTAL_PM";
    public static final String KEY_FILTER_ID = "KEY_FILTER_ID";
    public static final String KEY_SELECTED_FILTER_POSITION = "KEY_SELECTED_FILTER_POSITION";
    public static final String KEY_SELECTED_FILTER_LIST = "KEY_SELECTED_FILTER_LIST";
    public static final String KEY_SELECTED_FILTER = "KEY_SELECTED_FILTER";
    public static final String KEY_ANNOUNCE_COUNT = "KEY_ANNOUNCE_COUNT";
    /**
     * Next page number to request. It starts at 1, reload resets it to 1, and each non-empty
     * response increments it, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;
    /**
     * Page number sent by refreshThisPage. Callers set it to page - 1 before calling, which is the
     * last page loaded (3 - 1 = 2 in the example above).
     */
    private int pageTemp = 0;
    /**
     * Page size sent with every request. A response with fewer messages than this is taken as the
     * last page.
     */
    private final int num = ConfigSettingManager.PM_PERPAGE;
    /**
     * Backing list that the adapter renders. Each response's announcements are added before its
     * messages, so list positions count announcements as well.
     */
    private ArrayList<TPm> mPm = new ArrayList<>();
    private boolean isOutOfLimit = false;        //isOutOfLimit 是否超出私訊儲存上限
    /**
     * Size of the announcement list in the latest response that carried one. It is subtracted from
     * list counts when comparing with the server total or computing which page a message is on.
     */
    private int announceCount = 0;
    private int mSelectedFilterPos = -1;  //-1代表未設
    private ArrayList<TPmType> mPmType = new ArrayList<>();
    private TPmType mSelectedFilter = new TPmType();
    private LinearLayout btnFilter;
    private AppBarLayout mAppbar;

    /**
     * Handles taps and long presses on list rows according to viewMode: 0 is normal browsing and 1
     * is picking messages to delete.
     */
    private final RecyclerItemClickListener.OnItemClickListener onItemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View childView, int position) {
            // Taps can arrive for positions the list no longer holds, for example while it is
            // being reloaded, so such taps are consumed and ignored.
            if(mPm == null || mPm.isEmpty()) return true;
            if(position >= mPm.size()) return true;

            if (!isAdded()) return true;

            TPm pm = mPm.get(position);
            if (viewMode == 0){
                // Portrait and landscape prepare the click listener differently, with
                // stopClickAfterWhile or reset, before the message is opened.
                if (DeviceUtil.isPortraitMode(getActivity())){
                    AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                }else{
                    mRecyclerItemClickListener.reset();
                }
                // Over the storage limit, the message opens without being marked read locally and
                // without lowering the badge, so its unread flag stays as it was.
                if (!isOutOfLimit) {
                    if("1".equals(pm.getIsNew())) {
                        updateBadgeByMinusOne();
                    }
                    pm.setIsNew("0");
                }
                // Redraws the row so the unread dot follows the flag that may have just been
                // cleared.
                adapter.notifyItemChanged(position);
                NaviManager.viewPmContent(getActivity(), pm.getId(), "inbox", pm.getAnnounce());
                return true;
            }else if (viewMode == 1){
                // Announcements cannot be picked for deletion, and onBindViewHolder also hides
                // their delete button in this mode.
                if ("1".equals(pm.getAnnounce())){
                    TUtil.logError(TAG, "It is an announcement, ignore actions at item #" + position + ", id: " + pm.getId());
                    return true;
                }
                // The delete icon is looked up inside the tapped row so its colour changes at
                // once, without rebinding the row.
                IconView delIcon = (IconView) childView.findViewById(R.id.btnFavDel);
                toggleDel(delIcon, pm.getId());
                return true;
            }else{
                return false;
            }
        }
        @Override
        public boolean onItemLongClick(View childView, int position) {
            if (getActivity() == null) return true;
            // Long presses do nothing in selection mode. Otherwise every non-announcement message
            // gets a dialog offering delete, reply and forward.
            if (viewMode == 1) return true;

            if (mPm == null || position >= mPm.size()) return true;
            if (!"1".equals(mPm.get(position).getAnnounce())) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.xd_menu_pm)+ " : ")
                        .setMessage(mPm.get(position).getSubject())
                        .setNeutralButton(getString(R.string.xd_general_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getActivity() == null) return;

                                GAHelper.log_click_on_delete_pm_event(getActivity(), "PM Inbox List", getString(R.string.xd_ga_pmInboxList));
                                AppUtil.showWaitDialog(getActivity());
                                // The id is captured now so the response handler can still find
                                // the message if positions shift before the server answers.
                                final String pmId = mPm.get(position).getId();
                                TPhoneService.newInstance(this).deletePm(new Response.Listener<TStatusWrapper>() {
                                    @Override
                                    public void onResponse(TStatusWrapper r) {
                                        if (getActivity() != null && r != null) {
                                            Toast.makeText(getActivity(), r.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                                            // The PM is found by the id captured when the delete
                                            // was confirmed, as the list may have been reloaded.
                                            int index = -1;
                                            for (int i = 0; i < mPm.size() && index < 0; i++) {
                                                if (pmId != null && pmId.equals(mPm.get(i).getId())) index = i;
                                            }
                                            if (index < 0) {
                                                AppUtil.closeWaitDialog();
                                                return;
                                            }
                                            if ("1".equals(mPm.get(index).getIsNew())) {
                                                updateBadgeByMinusOne();
                                            }
                                            mPm.remove(index);
                                            adapter.notifyDataSetChanged();
                                            // If removing the message empties the list, the whole
                                            // list is reloaded from page one. Otherwise the last
                                            // loaded page is refetched so refreshThisPage can
                                            // append a message that now falls inside it.
                                            if (mPm.size() == 0) {
                                                reload(TUtil.NullEmpty2zero(mSelectedFilter.getValue()));
                                            } else {
                                                pageTemp = page - 1;
                                                refreshThisPage(TUtil.NullEmpty2zero(mSelectedFilter.getValue()));
                                            }
                                            AppUtil.closeWaitDialog();
                                        }
                                    }
                                }, new ToastErrorListener(getActivity()), pmId, "inbox");
                            }
                        })
                        .setPositiveButton(getString(R.string.xd_pm_reply), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getActivity() == null) return;

                                // Reply and forward both wrap their navigation in a Runnable, so
                                // that when the IM feature is on NeardIMUtil can choose between it
                                // and an alternative runnable.
                                Runnable replyPmRunnable = () -> replyPmAt(position);

                                if (NeardIMUtil.isFeatureOn(getActivity())) {
                                    String uid = mPm.get(position).getMsgFromId();
                                    // With the IM feature on, the alternative to replying by
                                    // message is opening a chat with the sender, found by uid.
                                    Runnable gotoChatRunnable = NeardIMUtil.createRunnableGoToChatroomByUid(getActivity(), uid);
                                    NeardIMUtil.checkImActivationStatusForPM(getActivity(), replyPmRunnable, gotoChatRunnable);
                                } else {
                                    replyPmRunnable.run();
                                }
                            }
                            // Builds the recipient from the sender's avatar, uid and name, then
                            // opens the send screen in reply mode for this message id.
                            private void replyPmAt(int index) {
                                if (getActivity() != null && AppUtil.isValidList(mPm)) {
                                    TBuddy p = new TBuddy();
                                    p.setAvatar(mPm.get(index).getAvatar());
                                    p.setUid(mPm.get(index).getMsgFromId());
                                    p.setUsername(mPm.get(index).getMsgFrom());
                                    p.setGa_from(getString(R.string.xd_ga_pmInboxList));
                                    NaviManager.viewPmSend(getActivity(), mPm.get(index).getId(), "reply", p);
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.xd_pm_forward), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getActivity() == null) return;

                                Runnable forwardPmRunnable = () -> forwardPmAt(position);

                                if (NeardIMUtil.isFeatureOn(getActivity())) {
                                    // With the IM feature on, the alternative to forwarding is a
                                    // dialog saying forwarding is disabled.
                                    Runnable disabledPromptRunnable = () -> showForwardDisabledDlg();
                                    NeardIMUtil.checkImActivationStatusForPM(getActivity(), forwardPmRunnable, disabledPromptRunnable);
                                } else {
                                    forwardPmRunnable.run();
                                }
                            }
                            // Forwarding passes only the message id and the analytics source. No
                            // recipient fields are set on the buddy.
                            private void forwardPmAt(int index) {
                                if (getActivity() != null && AppUtil.isValidList(mPm)) {
                                    GAHelper.log_click_on_forward_pm_event(getActivity(), "PM Inbox List", getResources().getString(R.string.xd_ga_pmInboxList));
                                    TBuddy p = new TBuddy();
                                    p.setGa_from(getString(R.string.xd_ga_pmInboxList));
                                    NaviManager.viewPmSend(getActivity(), mPm.get(index).getId(), "forward", p);
                                }
                            }
                            private void showForwardDisabledDlg() {
                                if (getActivity() == null) return;

                                AppUtil.showDlg(getActivity(), getActivity().getString(R.string.xd_pm_neard_im_forward_disabled));
                            }
                        })
                        .show();
            }

            // Returning false after showing the dialog leaves the long press unconsumed.
            // Announcements also reach this return, without any dialog.
            return false;
        }
    };

    /**
     * Touch listener for normal mode. setViewMode swaps it with mDelModeRecyclerItemClickListener
     * so only one of the two is attached at a time.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, onItemClickListener);

    /**
     * EventBus message whose only effect here is to set the shared isAtFront flag.
     */
    public static class DetectInboxIsFrontMsg {
        boolean isAtFront;

        public DetectInboxIsFrontMsg(boolean isAtFront) {
            this.isAtFront = isAtFront;
        }
    }

    /**
     * EventBus message, received sticky, asking this list to update or drop one message after the
     * detail screen acted on it. With a null action, the message is removed.
     */
    public static class RefreshFromInboxDetail {
        String action = null;
        String pmId;

        public RefreshFromInboxDetail(String pmId, String action) {
            this.pmId = pmId;
            this.action = action;
        }

        public RefreshFromInboxDetail(String pmId) {
            this.pmId = pmId;
        }
    }

    public static String threadId;
    /**
     * Ids picked for deletion in selection mode. It is cleared when switching to normal mode and
     * after a successful bulk delete.
     */
    private final ArrayList<String> mDelSelectedArr = new ArrayList<>();
    private final RecyclerItemClickListener mDelModeRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), false, onItemClickListener);
    /**
     * Opens the filter dialog only once a response has supplied the filter types.
     */
    private final View.OnClickListener filterBtnOnCliCkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPmType == null || mPmType.size() <= 0) return;

            createListDialog(mPmType, getString(R.string.xd_pm_filter));
        }
    };

    public static boolean isAtFront() {
        return isAtFront;
    }

    public static MyPmInboxFragment newInstance(int maxPm){
        MyPmInboxFragment frag = new MyPmInboxFragment();
        Bundle args = new Bundle();
        args.putInt("maxPm", maxPm);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_pm_inbox, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Registering with sticky delivery also hands over the latest sticky events of the handled
     * types, such as mode changes or detail-screen results, posted while this fragment was
     * unregistered.
     */
    @Override
    public void onStart(){
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * Unregistering here means events posted while paused are seen later only if they were posted
     * sticky.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Before super.onResume(): BaseFragment registers without sticky delivery when it finds
        // this fragment unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        super.onResume();
        // Any sticky RefreshFromInboxDetail has already been delivered by registerSticky in
        // onStart or above. Removing it here stops it from firing again on the next registration.
        RefreshFromInboxDetail event = EventBus.getDefault().getStickyEvent(RefreshFromInboxDetail.class);
        if (event != null) {
            TUtil.log(TAG, "onResume() EventBus StickyEvent found: RefreshFromInboxDetail");
            EventBus.getDefault().removeStickyEvent(event);
        }

        // Reloads when the counter still shows the unverified state but the user has since become
        // valid.
        refreshIfUserHaveBeenValidated();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State saved by onSaveInstanceState is read back from the view model before the views are
        // set up, so a restored list can be shown without refetching.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        btnFilter = (LinearLayout) view.findViewById(R.id.btnFilter);
        btnFilter.setOnClickListener(filterBtnOnCliCkListener);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        tvPmReturnNum = (TextView) view.findViewById(R.id.tvPmReturnNum);
        tvPmMaxNum = (TextView) view.findViewById(R.id.tvPmMaxNum);
        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        imgBox = (IconView) view.findViewById(R.id.imgBox);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRvList = (PagingRecyclerView) view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Normal mode is the starting mode, so its listener is attached here.
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        AppUtil.fixNestedScrolling(mRvList, mSwipeLayout, mAppbar);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload(TUtil.NullEmpty2zero(mSelectedFilter.getValue()));
            }
        });
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage(TUtil.NullEmpty2zero(mSelectedFilter.getValue()));
            }
        });

        // When the list is empty, because the fragment is new or nothing was restored, page one is
        // loaded with filter "0". A restored list instead reuses the saved page, quota and items,
        // and paging is re-enabled.
        if(mPm.isEmpty()){
            reload();
        }else{
            mRvList.enablePaging(true);
            setStorageNum(maxPm, totalPm);
            adapter = new UserTopicVoteAdapter(getActivity(), mPm);
            mRvList.setAdapter(adapter);
        }
    }

    /**
     * mAppbar is read by fixNestedScrolling in onViewCreated, so the app bar set here takes part
     * only if this is called before that point.
     */
    public MyPmInboxFragment setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
        return this;
    }

    /**
     * A quota of "0" marks an unverified user: the counter is blanked and replaced by a notice.
     * Otherwise both strings must parse as integers. For example, total "120" against max "100"
     * turns the count red and sets isOutOfLimit, while "80" of "100" keeps it grey and clears the
     * flag.
     */
    public void setStorageNum(String maxPm, String totalPm){
        this.maxPm = maxPm;
        this.totalPm = totalPm;
        if("0".equals(maxPm)){
            tvSpace.setText(getString(R.string.xd_pm_totalPM_notVerify));
            tvPmReturnNum.setText("");
            tvPmMaxNum.setText("");
            imgBox.setVisibility(View.GONE);
        }
        else{
            imgBox.setVisibility(View.VISIBLE);
            tvSpace.setText(getString(R.string.xd_pm_totalPM));
            tvPmReturnNum.setText(" " + totalPm);
            if (Integer.parseInt(totalPm) > Integer.parseInt(maxPm)){
                tvPmReturnNum.setTextColor(getResources().getColor(R.color.red));
                isOutOfLimit = true;
            }else {
                tvPmReturnNum.setTextColor(getResources().getColor(R.color.text_grey));
                isOutOfLimit = false;
            }
            tvPmMaxNum.setText(" / " + maxPm);
        }
    }

    /**
     * 0 means normal browsing and 1 means delete selection. With any other value, taps return
     * unhandled and onBindViewHolder leaves the delete buttons as they were.
     */
    private int viewMode;
    public void setViewMode(int pmViewMode) {
        viewMode = pmViewMode;
        // Both listeners are removed first, so switching modes, even to the mode already active,
        // never leaves two listeners attached.
        mRvList.removeOnItemTouchListener(mDelModeRecyclerItemClickListener);
        mRvList.removeOnItemTouchListener(mRecyclerItemClickListener);
        if (pmViewMode == 0){
            // Returning to normal mode drops any picks, so they do not carry over into the next
            // selection.
            mDelSelectedArr.clear();
            mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        }else {
            mRvList.addOnItemTouchListener(mDelModeRecyclerItemClickListener);
        }
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds rows on entering selection mode while picks are already held, so their delete icons
     * show as selected.
     */
    private void reselectDelCell(int pmViewMode) {
        if (pmViewMode == 1) {
            if (mDelSelectedArr != null && !mDelSelectedArr.isEmpty() && mRvList.getAdapter() != null){
                mRvList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the same keys that onSaveInstanceState writes. A null bundle leaves the field defaults
     * in place.
     */
    private void restoreStates(Bundle savedInstanceState){
        if(savedInstanceState != null){
            setAtFront(savedInstanceState.getBoolean("isAtFront"));
            page = savedInstanceState.getInt("page");
            mPm = (ArrayList<TPm>) savedInstanceState.getSerializable("pm_list");
            maxPm = savedInstanceState.getString(KEY_MAX_PM);
            totalPm = savedInstanceState.getString(KEY_TOTAL_PM);
            filterId = savedInstanceState.getString(KEY_FILTER_ID);
            mSelectedFilterPos = savedInstanceState.getInt(KEY_SELECTED_FILTER_POSITION);
            mSelectedFilter = (TPmType) savedInstanceState.get(KEY_SELECTED_FILTER);
            mPmType = (ArrayList<TPmType>) savedInstanceState.get(KEY_SELECTED_FILTER_LIST);
            announceCount = savedInstanceState.getInt(KEY_ANNOUNCE_COUNT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into a separate bundle kept by the view model rather than into outState, and
        // restoreStates reads it back in onViewCreated.
        Bundle frag = new Bundle();
        frag.putBoolean("isAtFront", MyPmInboxFragment.isAtFront());
        frag.putSerializable("pm_list", mPm);
        frag.putInt("page", page);
        frag.putString(KEY_MAX_PM, maxPm);
        frag.putString(KEY_TOTAL_PM, totalPm);
        frag.putString(KEY_FILTER_ID, filterId);
        frag.putInt(KEY_SELECTED_FILTER_POSITION, mSelectedFilterPos);
        frag.putSerializable(KEY_SELECTED_FILTER, mSelectedFilter);
        frag.putSerializable(KEY_SELECTED_FILTER_LIST, mPmType);
        frag.putInt(KEY_ANNOUNCE_COUNT, announceCount);
        saveBundleViewModel(frag);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * EventBus calls each onEventMainThread handler on the main thread for matching events,
     * including sticky ones, while this fragment is registered.
     */
    public void onEventMainThread(DetectInboxIsFrontMsg msg) {
        if (msg == null) return;
        MyPmInboxFragment.setAtFront(msg.isAtFront);
    }

    public void onEventMainThread(PmMainFragment.ChangeViewModeEvent event) {
        if (event == null) return;
        // Only events for screen 0 belong to this list; others are left untouched.
        if  (event.screen != 0) return;

        // The sticky event is removed once handled, so registering again in onStart or onResume
        // does not apply it a second time.
        EventBus.getDefault().removeStickyEvent(event);
        setViewMode(event.viewMode);
        reselectDelCell(event.viewMode);
    }

    public void onEventMainThread(PmMainFragment.ConfirmDeletePMEvent event) {
        if (event == null) return;

        // Tab 0 is this inbox; confirmations for other tabs are ignored and left in place.
        if (event.tab != 0) return;

        EventBus.getDefault().removeStickyEvent(event);
        // With nothing picked, no dialog is shown. Instead it posts the same sticky
        // ChangeViewModeEvent(0, -1) that fireDeletePMIds posts after a delete.
        if (mDelSelectedArr != null && mDelSelectedArr.size() == 0){
            EventBus.getDefault().postSticky(new PmMainFragment.ChangeViewModeEvent(0, -1));
            return;
        }
        createAndShowDeleteDialog();
    }

    /**
     * Acts only when the message is in the loaded list, and stops at the first match because the
     * item may have just been removed.
     */
    public void onEventMainThread(RefreshFromInboxDetail event) {
        TUtil.log(TAG, "onEventMainThread(RefreshFromInboxDetail)");
        if (event == null || event.pmId == null) return;

        for(int index = 0; index < mPm.size(); index++) {
            if (event.pmId.equals(mPm.get(index).getId())) {
                // By default, refetches the last loaded page.
                pageTemp = page - 1;
                if (event.action != null) {
                    switch(event.action) {
                        case "BUNDLE_ACTION_REPORT_HANDLED":
                            // Recomputes the page that holds the item from its list position minus
                            // the announcements. For index 30 with 2 announcements, ceil((30 - 2 +
                            // 1) / 25.0) = ceil(1.16) = 2.
                            pageTemp = (int) Math.ceil(((double)index - announceCount + 1) / 25.0);
                            break;
                        case "BUNDLE_ACTION_PM_DELETED":
                            mPm.remove(index);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                } else {
                    mPm.remove(index);
                    adapter.notifyDataSetChanged();
                }

                // Refetches the last loaded page, or for the report-handled action the item's own
                // page.
                refreshThisPage(TUtil.NullEmpty2zero(mSelectedFilter.getValue()), event.pmId);
                break;
            }
        }
    }

    /**
     * Asks to confirm deleting the picked messages, with their count formatted into the prompt.
     */
    private void createAndShowDeleteDialog(){
        String message = String.format(getString(R.string.xd_pm_confirm_delete_multiple), mDelSelectedArr.size());
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming does nothing while no adapter exists yet.
                        if (adapter == null) return;

                        // Sends a copy of the picks, so later toggles cannot change the list the
                        // request and updateBadge work from.
                        ArrayList<String> delIds = new ArrayList<>();
                        for (String id : mDelSelectedArr) {
                            delIds.add(id);
                        }
                        fireDeletePMIds(delIds);
                    }
                })
                .setNegativeButton(getString(R.string.xd_general_cancel), null)
                .show();
    }

    /**
     * Highlights the current filter in the dialog. Choosing one updates the button label, stores
     * the position and filter, and reloads page one with its value passed through
     * TUtil.NullEmpty2zero.
     */
    private void createListDialog(final ArrayList<TPmType> options, String title) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(title);
        // -1 is passed as the row layout because OptionAdapter inflates its own rows in getView.
        final OptionAdapter arrayAdapter = new OptionAdapter(getActivity(), -1, options);
        arrayAdapter.setSelection(mSelectedFilterPos);
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView)btnFilter.findViewById(R.id.tvFilter)).setText(options.get(which).getName());
                mSelectedFilterPos = which;
                mSelectedFilter = options.get(which);
                GAHelper.log_click_on_pm_filter(getActivity(), mSelectedFilter.getName());
                reload(TUtil.NullEmpty2zero(mSelectedFilter.getValue()));
            }
        });
        builderSingle.show();
    }

    private void reload(){
        reload("0");
    }

    /**
     * Clearing and notifying the old adapter empties the screen at once and turns paging off, so
     * no next-page request starts while page one loads. The list and adapter are then replaced,
     * and loadNextPage builds a fresh adapter around the new list.
     */
    private void reload(String filterId){
        if (mRvList != null && adapter != null && mPm != null) {
            mRvList.enablePaging(false);
            mPm.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        mPm = new ArrayList<>();
        adapter = null;
        loadNextPage(filterId);
    }

    /**
     * Requests page number page, with size num, from the inbox under the given filter and appends
     * the results. Each response also refreshes the quota header, the filter types and the badge.
     */
    private void loadNextPage(String filterID){
        TPhoneService.newInstance(this).getPm(new Response.Listener<TPmWrapper>() {
            @Override
            public void onResponse(TPmWrapper r) {
                if(getActivity() == null) return;
                if (r == null || r.getPmList() == null) {
                    return;
                }

                if (r.getPmList().getMaxPm() != null && r.getPmList().getTotalPm() != null) {
                    setStorageNum(r.getPmList().getMaxPm(), r.getPmList().getTotalPm());
                }

                // An empty first page shows the empty view and stops the refresh spinner. A null
                // announcement list counts as empty.
                if (page == 1 && r.getPmList().getPm().size() == 0 && (r.getPmList().getAnnouncements() == null || r.getPmList().getAnnouncements().size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    mSwipeLayout.setRefreshing(false);
                    return;
                } else {
                    emptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);
                }

                // A later page with neither announcements nor messages ends paging.
                if ((r.getPmList().getAnnouncements() == null || r.getPmList().getAnnouncements().size() == 0) &&
                        (r.getPmList() == null || r.getPmList().getPm() == null || r.getPmList().getPm().size() <= 0)) {
                    mRvList.completeLoadingPage();
                    mRvList.enablePaging(false);
                    return;
                }

                // Fewer than num messages means this was the last page. With a page size of 20,
                // for example, 7 messages disable paging while 20 keep it on.
                if (r.getPmList() != null && r.getPmList().getPm() != null && r.getPmList().getPm().size() < num) {
                    mRvList.enablePaging(false);
                    TUtil.log(TAG, "fetch all records already, disable paging.");
                } else {
                    mRvList.enablePaging(true);
                }
                // Advanced before the items are added, so page always names the next page to
                // request.
                page++;

                if (r.getPmList().getAnnouncements() != null) {
                    mPm.addAll(r.getPmList().getAnnouncements());
                    announceCount = r.getPmList().getAnnouncements().size();
                    mPm.addAll(r.getPmList().getPm());
                } else {
                    mPm.addAll(r.getPmList().getPm());
                }
                // The first response after reload creates the adapter around mPm; later responses
                // only notify the existing adapter.
                if(adapter == null) {
                    adapter = new UserTopicVoteAdapter(getActivity(), mPm);
                    mRvList.setAdapter(adapter);
                }
                else {
                    int positionStart = mPm.size();
                    adapter.notifyItemRangeInserted(positionStart, r.getPmList().getPm().size());
                }
                adapter.notifyDataSetChanged();
                mSwipeLayout.setRefreshing(false);
                mRvList.completeLoadingPage();
                if(isAtFront()) {
                    GAHelper.log_PMList_Screen_View(getActivity(), "inbox", "PM Inbox List");
                }

                // The filter list is replaced only when it is empty or its size differs from the
                // server's. A list of the same size with changed entries is kept.
                if (r.getPmList().getPmType() != null) {
                    if (mPmType == null || mPmType.isEmpty() ||
                            r.getPmList().getPmType().size() > mPmType.size() ||
                            r.getPmList().getPmType().size() < mPmType.size()) {
                        mPmType.clear();
                        mPmType.addAll(r.getPmList().getPmType());
                    }

                    // Until a filter has been picked, the button shows the generic filter label.
                    if (mSelectedFilterPos < 0) {
                        ((TextView) btnFilter.findViewById(R.id.tvFilter)).setText(getString(R.string.xd_pm_filter));
                    }
                }

                // The server's unread count replaces any local decrements made since the last
                // fetch.
                MyInfoManager.getInstance(getActivity()).updateBadge(r.getPmList().getUnreadPm());

            }
        }, new ToastErrorListener(getActivity()), page + "", "", num + "", "inbox", TUtil.NullEmpty2zero(filterID));
    }

    public void refreshThisPage(String filterID){
        refreshThisPage(filterID, "");
    }
    /**
     * Refetches page pageTemp and merges it into the loaded list without resetting it, then swaps
     * in the server's copy of the message with id pmId. The one-argument form passes "" as the id.
     */
    public void refreshThisPage(final String filterID, final String pmId){
        TPhoneService.newInstance(this).getPm(new Response.Listener<TPmWrapper>() {
            @Override
            public void onResponse(TPmWrapper r) {
                if (getActivity() == null) return;
                if(r == null || r.getPmList() == null) return;

                // The empty check uses pageTemp, so the empty view appears only when page one
                // itself came back empty.
                if(pageTemp == 1 && r.getPmList().getPm().size() == 0 && (r.getPmList().getAnnouncements() == null || r.getPmList().getAnnouncements().size() == 0)){
                    emptyView.setVisibility(View.VISIBLE);
                    mSwipeLayout.setRefreshing(false);
                    return;
                }else{
                    emptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);
                }

                if (r.getPmList().getMaxPm() != null && r.getPmList().getTotalPm() != null){
                    setStorageNum(r.getPmList().getMaxPm(), r.getPmList().getTotalPm());
                }

                // Both counts leave out announcements. If the server holds more messages than are
                // loaded and the fetched page ends on a different message than the list does, that
                // last message is appended. For example, after a delete leaves 39 of 41 loaded, a
                // message that has moved into the fetched page is added at the end.
                int serverRecordCount = Integer.parseInt(r.getPmList().getTotalPm());   //server記錄筆數
                int currentLatestCount = (adapter.getItemCount() - announceCount);
                if(serverRecordCount > currentLatestCount) {
                    if (r.getPmList().getPm().size() > 0) {
                        String pmCurrentLatest = mPm.isEmpty() ? "" : mPm.get(mPm.size() - 1).getId();
                        String pmServerLatest = r.getPmList().getPm().get(r.getPmList().getPm().size() - 1).getId();
                        if (r.getPmList().getPm().size() < Integer.parseInt(r.getPmList().getTotalPm()) && !pmCurrentLatest.equals(pmServerLatest)) {
                            mPm.add(r.getPmList().getPm().get(r.getPmList().getPm().size() - 1));
                            adapter.notifyItemRangeInserted(mPm.size(), 1);
                        }
                    }
                }

                // Replaces each loaded item with id pmId by the fetched copy, when the fetched
                // page contains it, so the row shows the server's current fields.
                if (pmId != null) {
                    for (int index = 0; index < mPm.size(); index++) {
                        TPm currentItem = mPm.get(index);
                        if (pmId.equals(currentItem.getId())) {
                            for (int index2 = 0; index2 < r.getPmList().getPm().size(); index2++) {
                                if (pmId.equals(r.getPmList().getPm().get(index2).getId())) {
                                    mPm.set(index, r.getPmList().getPm().get(index2));
                                    break;
                                }
                            }
                        }
                    }
                }

                // Rebinds all rows after the merge.
                adapter.notifyDataSetChanged();
            }
        }, new ToastErrorListener(getActivity()), pageTemp + "", "", num + "", "inbox", filterID);
    }

    /**
     * A quota of "0" marks an unverified user. Once UserManager reports the user as valid, the
     * list is reloaded to get the real quota and messages.
     */
    private void refreshIfUserHaveBeenValidated() {
        if ("0".equals(maxPm) && UserManager.isValidUserForAction()) {
            reload();
        }
    }

    /**
     * The badge is adjusted before reload because updateBadge looks the ids up in mPm, which
     * reload clears.
     */
    private void fireDeletePMIds(final ArrayList<String> ids){
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(this).deletePmIds(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper r) {
                if (getActivity() == null || r == null) return;

                mDelSelectedArr.clear();
                Toast.makeText(getActivity(), r.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                updateBadge(ids);
                reload(TUtil.NullEmpty2zero(mSelectedFilter.getValue()));
                EventBus.getDefault().postSticky(new PmMainFragment.ChangeViewModeEvent(0, -1));

                AppUtil.closeWaitDialog();
            }
        }, new ToastErrorListener(getActivity()), ids, "inbox");
    }

    /**
     * Counts the ids that match a loaded unread message, each id counted at most once, and lowers
     * the badge by that number. Ids not in the list add nothing.
     */
    private void updateBadge(ArrayList<String> ids) {
        int readCount = 0;
        for (int idsIndex = 0; idsIndex < ids.size(); idsIndex++) {
            String id = ids.get(idsIndex);
            for (int pmIndex = 0; pmIndex < mPm.size(); pmIndex++) {
                TPm pm = mPm.get(pmIndex);
                if (pm.getId().equals(id) && "1".equals(pm.getIsNew())) {
                    readCount++;
                    break;
                }
            }
        }

        updateBadgeMinusBy(readCount);
    }

    private void updateBadgeByMinusOne() {
        updateBadgeMinusBy(1);
    }

    /**
     * The result is clamped at zero: an unread count of 2 lowered by 3 gives -1, which becomes 0.
     */
    private void updateBadgeMinusBy(int num) {
        int pmCount = MyInfoManager.getInstance(getActivity()).getPmUnRead() - num;
        if (pmCount < 0) pmCount = 0;
        MyInfoManager.getInstance(getActivity()).updateBadge(String.valueOf(pmCount));
    }

    /**
     * Toggles the id's membership in mDelSelectedArr and colours the icon orange when picked, or
     * in the unpicked colour otherwise.
     */
    private void toggleDel(IconView delIcon, String id) {
        if (mDelSelectedArr.contains(id)) {
            mDelSelectedArr.remove(id);
            updateBtnDelColor(delIcon, false);
        } else {
            mDelSelectedArr.add(id);
            updateBtnDelColor(delIcon, true);
        }
    }

    private void updateBtnDelColor(IconView delIcon, boolean isSelected) {
        int resIdToFill = isSelected ? R.color.app_orange : R.color.change_avatar;
        delIcon.updateIconColor(getContext(), resIdToFill);
    }

    /**
     * Renders rows from the list it was given, with one layout for announcements and another for
     * messages. It holds the list object passed at creation, so reload builds a new adapter after
     * replacing mPm.
     */
    public class UserTopicVoteAdapter extends RecyclerView.Adapter<UserTopicVoteAdapter.NormalTextViewHolder> {
        private final ArrayList<TPm> mPmList;
        private final LayoutInflater mLayoutInflater;

        /**
         * Reads from the fragment's mPm and returns null for an out-of-range index instead of
         * throwing.
         */
        public TPm getItem(int index){
            if(mPm == null) return null;
            if(index < 0 || index >= mPm.size()) return null;
            return mPm.get(index);
        }

        public UserTopicVoteAdapter(Context context, ArrayList<TPm> mPmList) {
            this.mPmList = mPmList;
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 selects the announcement layout in onCreateViewHolder, and type 0 the
            // message layout.
            if ("1".equals(mPmList.get(position).getAnnounce())) return 1;
            else return 0;
        }

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            TextView mTvSubject, mTvUserName, mTvTime;
            ImageView imgAvatar, imgRead;
            private final ImageView imgVipIcon;
            IconView btnDel;

            public NormalTextViewHolder(View view) {
                super(view);
                mTvSubject = (TextView) view.findViewById(R.id.tvSubject);
                mTvUserName = (TextView) view.findViewById(R.id.tvAuthor);
                // The avatar view is set only when the inflated layout contains imgGid, and
                // onBindViewHolder uses it only for messages whose announce is "0".
                if (view.findViewById(R.id.imgGid) != null) {
                    imgAvatar = (ImageView) view.findViewById(R.id.imgGid);
                }
                mTvTime = (TextView) view.findViewById(R.id.tvTime);
                imgRead = (ImageView) view.findViewById(R.id.imgUnreadRed);
                imgVipIcon = (ImageView) view.findViewById(R.id.imgVipIcon);
                btnDel = (IconView) view.findViewById(R.id.btnFavDel);
            }
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            String targetImgHoloderId = "";
            TPm pm = mPmList.get(position);
            boolean isAnnounce = "1".equals(pm.getAnnounce()) ? true : false;
            String subjectStr = pm.getSubject();
            String adminHandled = getString(R.string.xd_pm_admin_handled);
            SpannableString spannableSubjectStr = new SpannableString(subjectStr);
            // Highlights the admin-handled marker only for handled-report messages. The span
            // covers one character before and after the marker, within the subject.
            if (subjectStr.contains(adminHandled) && realSystemMsg(mPmList.get(position))) {
                // For example, a marker found at index 3 with length 4 gives a span from 2 to 8,
                // clamped to the subject's bounds.
                int indexOfAdminHandled = subjectStr.indexOf(adminHandled);
                spannableSubjectStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bgTopBar)), Math.max(0, indexOfAdminHandled - 1), Math.min(subjectStr.length(), indexOfAdminHandled + adminHandled.length() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.mTvSubject.setText(spannableSubjectStr);
            holder.mTvUserName.setText(pm.getMsgFrom());
            // dataLine holds seconds as a string and is converted to milliseconds, so "60" becomes
            // 60000. The last argument passed to getViewDayWithTime is false for announcements.
            long currentTime = Long.parseLong(pm.getDataLine().trim())*DateUtils.SECOND_IN_MILLIS;
            String dateStr = TUtil.getViewDayWithTime(getActivity(), currentTime, !isAnnounce);
            holder.mTvTime.setText(dateStr);
            // Only messages whose announce is "0" load an avatar, using the bundled placeholder
            // when the user has none.
            if ("0".equals(pm.getAnnounce())) {
                targetImgHoloderId = pm.getAvatar();
                if (!UserAvatarUploadManager.checkIfUserHasNoAvatar(targetImgHoloderId)) {
                    ImageUtil.loadImageUrl(holder.imgAvatar, targetImgHoloderId, true, R.drawable.noavatar_circle);
                } else {
                    Bitmap bitmap = ImageUtil.getBitmapFromResources(getContext(), R.drawable.noavatar_circle, false);
                    holder.imgAvatar.setImageBitmap(bitmap);
                }
            }

            // The unread dot follows isNew, so clearing the flag in onItemClick and notifying the
            // row hides the dot.
            if ("1".equals(pm.getIsNew())){
                holder.imgRead.setVisibility(View.VISIBLE);
            } else {
                holder.imgRead.setVisibility(View.GONE);
            }

            // A badge string takes precedence, and when it maps to no drawable (-1) the icon is
            // hidden. Without a badge string, a VIP flag of "1" alone makes the icon visible.
            if (holder.imgVipIcon != null && AppUtil.isValidStr(pm.getMsgFromBadge())) {
                int badgeResId = AppUtil.getUserBadgeDrawableResId(pm.getMsgFromBadge());
                if (badgeResId != -1) {
                    holder.imgVipIcon.setImageResource(badgeResId);
                    holder.imgVipIcon.setVisibility(View.VISIBLE);
                    UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, pm.getMsgFromBadgeUrl(), getContext());
                } else {
                    holder.imgVipIcon.setVisibility(View.GONE);
                }
            } else if (holder.imgVipIcon != null && pm.getMsgFromIsVip() != null) {
                holder.imgVipIcon.setVisibility(("1").equals(pm.getMsgFromIsVip()) ? View.VISIBLE : View.GONE);
            }

            // Delete buttons are managed only while multiple deletion is enabled. In selection
            // mode, announcements never show one and messages show whether they are picked.
            if (Feature.ENABLE_DELETE_MULTIPLE_PM) {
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
        }

        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Any view type other than 0 or 1 returns null.
            switch (viewType) {
                case 0:
                    return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_pm, viewGroup, false));
                case 1:
                    return new NormalTextViewHolder(mLayoutInflater.inflate(R.layout.cell_pm_announce, viewGroup, false));
                default:
                    break;
            }
            return null;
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
     * Rows for the filter dialog: the row at mSelection gets an orange icon and the others a
     * transparent one, so -1 highlights none.
     */
    public class OptionAdapter extends ArrayAdapter<TPmType> {
        private int mSelection = -1;

        public OptionAdapter(Context context, int textViewResourceId, List<TPmType> items) {
            super(context, textViewResourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the view tag; a new row is inflated and its views cached
            // only when no convertView is passed in.
            if (convertView == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                convertView = vi.inflate(R.layout.cell_custom_filter, parent, false);

                holder = new ViewHolder();
                holder.icon = (IconView) convertView.findViewById(R.id.icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvDisplayName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.tvName != null) {
                holder.tvName.setText(getItem(position).getName());
                int resIdToFill = (position == mSelection) ? R.color.app_orange : R.color.transparent;
                holder.icon.updateIconColor(getContext(), resIdToFill);
            }

            return convertView;
        }

        public void setSelection(int position) {
            mSelection = position;
        }

        public class ViewHolder {
            TextView tvName;
            IconView icon;
        }
    }

    /**
     * A message counts as a handled-report system message only when reportpostHandled is "1"; a
     * null message gives false.
     */
    private boolean realSystemMsg(TPm pm) {
        return pm != null ? "1".equals(pm.getReportpostHandled()) : false;
    }

    /**
     * Writes the shared static flag that isAtFront returns.
     */
    public static void setAtFront(boolean isAtFront) {
        MyPmInboxFragment.isAtFront = isAtFront;
    }

}
