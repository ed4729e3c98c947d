package soldelia.forum.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.dto.TForumFilterOption;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TThreadList;
import soldelia.forum.dto.TTutorialSpotItem;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.interfaces.ThreadPulldownListener;
import soldelia.forum.ui.BottomSheet;
import soldelia.forum.ui.CustomFloatingActionsMenu;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.NewPostFloatingActionButton;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.ThreadPulldownView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.PullDownMenuHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.TutorialShowcaseManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.AuthenticationFun;
import unnamed.ThreadFragmentRunnable;

/**
 * Fragment for a forum's thread list. Its onEventMainThread overloads are called by EventBus on
 * the main thread. Several handlers remove sticky events so a message is handled once and not
 * replayed to later subscribers.
 */
public class ThreadFragment extends BaseFragment implements BackPressedListener, ThreadPulldownListener {
    private final String TAG;

    // pb view only used in thread list
    private View mProgressView;
    private View mLoadingFooterView;
    private PagingRecyclerView mRvThread;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private HeaderViewAdpater mHeaderViewAdpater;

    private int mPageNum;
    private ThreadPulldownView threadPulldownView;
    private TForumFilterOption mFilter;
    private TForumFilterOption mOrderBy;
    private String mFid; // forum id
    private String mCustomTitle;
    private ContentActivity.ForumSelection mForumSelection;
    private ArrayList<TThread> mThreads;
    private ArrayList<TThread> mStickyThreadList; // 置頂
    private TThreadList mListThread;
    private int mStickyThreadTotal = 0;
    private TNavigation mNavigation;
    protected String mABTestSessionCode;

    public int mViewMode; //0 for text, 1 for gallery

    private int mListSelection;
    private boolean mIsEndOfList;
    private boolean mImmediateViewThread;
    private int mSavedPos;
    private boolean mForceDisableSplash;
    private String mFidForSaveMode;
    private String mAscDesc;

    private PullDownMenuHelper mPullDownMenu;
    private View mFabNewPost;
    private boolean hasRecommendBookmarkAdded;
    private BottomSheet mBottomSheet;
    private View mOverlayBubble;
    private AppToolbar mToolbar;
    private ArrayList<TDfpKv> mDfpKv;

    /**
     * Posted 500 ms after the thread list tutorial is shown, and only when that tutorial found at
     * least one target.
     */
    final Runnable mCheckIfTutorialForThreadListDoneRunnable;

    /**
     * Carries the origin string handed to gaScreenViewlog.
     */
    public static class ThreadFragmentLogGaScreenView {
        String from;

        public ThreadFragmentLogGaScreenView(String from) {
            this.from = from;
        }
    }

    /**
     * tid is compared with TThread.getTid() to pick the thread to recolour.
     */
    public static class RefreshColorNow {
        String tid;

        public RefreshColorNow(String tid) {
            this.tid = tid;
        }
    }

    /**
     * mode "neutral" switches on the neutral filter. Any other value clears it. from is only
     * logged.
     */
    public static class FilterSwitchThreadModeEvent {
        public String mode;
        public String from;
        public FilterSwitchThreadModeEvent(String mode, String from) {
            this.mode = mode;
            this.from = from;
        }
    }

    /**
     * Each key is applied only when present, so missing keys leave the current field values
     * unchanged. A null bundle is a no-op.
     */
    public void restoreStates(Bundle outState){
        if (outState != null) {
            if (outState.containsKey("SAVED_THREAD_LIST")) {
                mThreads = (ArrayList<TThread>) outState.getSerializable("SAVED_THREAD_LIST");
            }
            if (outState.containsKey("SAVED_THREAD_LIST_POS")) {
                mSavedPos = outState.getInt("SAVED_THREAD_LIST_POS", 0);
            }
            if (outState.containsKey("SAVED_IMMEDIATE_VIEW_THREAD")) {
                mImmediateViewThread = outState.getBoolean("SAVED_IMMEDIATE_VIEW_THREAD", false);
            }
            if (outState.containsKey("ARGS_EXTRA_CUSTOM_THREAD_TITLE")) {
                mCustomTitle = outState.getString("ARGS_EXTRA_CUSTOM_THREAD_TITLE");
            }
            if (outState.containsKey("SAVED_FORUM_SELECTION")) {
                // A null saved selection is ignored, so a previously set selection and fid are
                // kept.
                ContentActivity.ForumSelection forumSelectionSaved = (ContentActivity.ForumSelection)outState.getSerializable("SAVED_FORUM_SELECTION");
                if (forumSelectionSaved != null) {
                    mForumSelection = forumSelectionSaved;
                    if (mForumSelection.forum != null) {
                        mFid = mForumSelection.forum.getFid();
                        // Only "gallery" gives 1; any other or null display mode falls back to
                        // text (0).
                        mViewMode = ("gallery".equals(mForumSelection.forum.getDisplayMode()) ) ? 1 : 0;
                    }
                }
            }
            // This must stay after the forum selection block. The view mode taken from the forum's
            // display mode is only a default, and an explicitly saved view mode overrides it.
            if (outState.containsKey("SAVED_VIEW_MODE")) {
                mViewMode = outState.getInt("SAVED_VIEW_MODE", 0);
            }
            if (outState.containsKey("SAVED_FORUM_NAVIGATION")) {
                TNavigation navigation = (TNavigation)outState.getSerializable("SAVED_FORUM_NAVIGATION");
                if (navigation != null)
                    mNavigation = navigation;
            }
            if (outState.containsKey("SAVED_LIST_SELECTION")) {
                mListSelection = outState.getInt("SAVED_LIST_SELECTION");
            }
            if (outState.containsKey("SAVED_FORCE_DISABLE_SPLASH")) {
                mForceDisableSplash = outState.getBoolean("SAVED_FORCE_DISABLE_SPLASH", false);
            }
            if (outState.containsKey("SAVED_FILTER")) {
                mFilter = (TForumFilterOption) outState.getSerializable("SAVED_FILTER");
            }
            if (outState.containsKey("SAVED_ORDERBY")) {
                mOrderBy = (TForumFilterOption) outState.getSerializable("SAVED_ORDERBY");
            }
            if (outState.containsKey("SAVED_ISEND")) {
                mIsEndOfList = outState.getBoolean("SAVED_ISEND");
            }
            if (outState.containsKey("SAVED_LIST_THREAD")) {
                mListThread = (TThreadList) outState.getSerializable("SAVED_LIST_THREAD");
            }
            if (outState.containsKey("SAVED_PAGE_NUM")) {
                mPageNum = outState.getInt("SAVED_PAGE_NUM");
            }
            if (outState.containsKey("SAVED_HAS_RECOMMEND_BOOKMARK_ADDED")) {
                hasRecommendBookmarkAdded = outState.getBoolean("SAVED_HAS_RECOMMEND_BOOKMARK_ADDED", false);
            }
            if (outState.containsKey("SAVED_ACTUAL_FID")) {
                mFidForSaveMode = outState.getString("SAVED_ACTUAL_FID");
            }
            if (outState.containsKey("SAVED_ASCDESC")) {
                mAscDesc = outState.getString("SAVED_ASCDESC");
            }
            if (outState.containsKey("SAVED_AB_SESSION_CODE")) {
                setABTestSessionCode(outState.getString("SAVED_AB_SESSION_CODE"));
            }
            if (outState.containsKey("SAVED_THREAD_LIST_PIN_TOP")) {
                mStickyThreadList = (ArrayList<TThread>) outState.getSerializable("SAVED_THREAD_LIST_PIN_TOP");
            }
            if (outState.containsKey("SAVED_THREAD_TOTAL_PIN_TOP")) {
                mStickyThreadTotal = outState.getInt("SAVED_THREAD_TOTAL_PIN_TOP", 0);
            }
            if (outState.containsKey("SAVED_DFP_KV")) {
                mDfpKv = (ArrayList<TDfpKv>) outState.getSerializable("SAVED_DFP_KV");
            }

        }
    }

    public void scrollToTop () {
        // Does nothing until the list, header adapter and layout manager all exist.
        if (mRvThread != null && mHeaderViewAdpater != null && mLayoutManager != null) {
            int wrapperHeaderSize = 1;
            // Targets position 1, past the one wrapper header row at position 0.
            scrollToPosition(wrapperHeaderSize, 0);

            // A second step runs 100 ms after the first scroll request.
            mRvThread.postDelayed(new ThreadFragmentRunnable(this, 1), 100);
            TUtil.log(TAG, "scrollToTop() scroll to pos: " + (0));
        }
    }

    public void setABTestSessionCode(String code) {
        mABTestSessionCode = code;
    }

    public void setLoadingFooterView (boolean toShow) {
        if (mLoadingFooterView  != null) {
            // GONE rather than INVISIBLE, so the footer takes no space when hidden. Before the
            // view exists this is a no-op.
            mLoadingFooterView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressView (boolean toShow) {
        if (mProgressView  != null) {
            mProgressView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * mFabNewPost may be either button type. A view of any other type is left as it is.
     */
    public void showFloatButton() {
        if (mFabNewPost != null) {
            if (mFabNewPost instanceof NewPostFloatingActionButton)
                ((NewPostFloatingActionButton)mFabNewPost).show();
            if (mFabNewPost instanceof CustomFloatingActionsMenu)
                ((CustomFloatingActionsMenu)mFabNewPost).show();
        }
    }

    public void showOverlayBubble () {
        // Skipped when already visible, so repeated calls do not restart the 200 ms fade.
        if (mOverlayBubble != null && mOverlayBubble.getVisibility() != View.VISIBLE && getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            anim.setDuration(200);
            mOverlayBubble.startAnimation(anim);
            mOverlayBubble.setVisibility(View.VISIBLE);
        }
    }

    public void showTutorialForPullDownMenu () {
        // No tutorial once the activity is gone or finishing, or once "ThreadListMenu" is recorded
        // as finished.
        if (getActivity() == null || getView() == null || getActivity().isFinishing() || TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "ThreadListMenu")) {
            return;
        }
        if (mPullDownMenu == null || mPullDownMenu.wrapperPullMenu == null) {
            return;
        }
        // Spots need on-screen targets, so nothing is shown while the pulldown menu is hidden.
        if (mPullDownMenu.wrapperPullMenu.getVisibility() != View.VISIBLE) {
            return;
        }

        ArrayList<TTutorialSpotItem> tutorialSpotItems = new ArrayList<TTutorialSpotItem>();

        View gallery = mPullDownMenu.wrapperPullMenu.findViewById(R.id.cbGalleryMode);
        if (gallery != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(gallery, getString(R.string.xd_tutorial_threadList_menuViewModeGallery));
            // The view mode spots use 20 padding and the favourite and rules icons use 5. On a
            // tablet in landscape the description for the gallery and favourite spots is left
            // aligned.
            spotItem.setShapePadding(20);
            if (TutorialShowcaseManager.isTabletLandscape(getActivity().getApplicationContext()))
                spotItem.setDescriptionTextGravity(Gravity.LEFT);
            tutorialSpotItems.add(spotItem);
        }

        View text = mPullDownMenu.wrapperPullMenu.findViewById(R.id.cbTextMode);
        if (text != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(text, getString(R.string.xd_tutorial_threadList_menuViewModeText));
            spotItem.setShapePadding(20);

            tutorialSpotItems.add(spotItem);
        }

        // 我的最愛
        View myfav = mPullDownMenu.wrapperPullMenu.findViewById(R.id.cbFav);
        if (myfav != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(myfav, getString(R.string.xd_tutorial_threadList_menuPersonal));
            spotItem.setShapePadding(5);

            if (TutorialShowcaseManager.isTabletLandscape(getActivity().getApplicationContext()))
                spotItem.setDescriptionTextGravity(Gravity.LEFT);
            tutorialSpotItems.add(spotItem);
        }

        // 討論區站規
        View rules = mPullDownMenu.wrapperPullMenu.findViewById(R.id.imgRules);
        if (rules != null) {
            TTutorialSpotItem spotItem = new TTutorialSpotItem(rules, getString(R.string.xd_tutorial_threadList_menuRules));
            spotItem.setShapePadding(5);

            tutorialSpotItems.add(spotItem);
        }

        // The tutorial starts only when at least one target view was found. Otherwise it is not
        // started and is not marked finished.
        if (tutorialSpotItems.size() > 0) {
            TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(getActivity(), "ThreadListMenu", tutorialSpotItems);
        }
    }

    public void showTutorialForThreadList () {
        if (getActivity() == null || getView() == null || getActivity().isFinishing() || TutorialShowcaseManager.isTutorialFinished(getActivity().getApplicationContext(), "ThreadList")) {
            return;
        }
        if (mToolbar == null) {
            return;
        }

        ArrayList<TTutorialSpotItem> tutorialSpotItems = new ArrayList<TTutorialSpotItem>();
        // The overflow item's view is found in the toolbar by the menu item's id. If the item or
        // its view is missing, no tutorial or check runs.
        MenuItem item = mToolbar.getToolbarMenu().findItem(R.id.action_more);
        if (item != null) {
            View moreview = mToolbar.getToolbar().findViewById(item.getItemId());
            if (moreview != null) {
                TTutorialSpotItem spotItem = new TTutorialSpotItem(moreview, getString(R.string.xd_tutorial_threadList_more));
                spotItem.setShapePadding(10);

                tutorialSpotItems.add(spotItem);
            }
        }

        if (tutorialSpotItems.size() > 0) {
            TutorialShowcaseManager.getInstance(getActivity()).showTutorialByCaseId(getActivity(), "ThreadList", tutorialSpotItems);
            if (getView() != null) {
                TUtil.log(TAG, "showcase mCheckIfTutorialForThreadListDoneRunnable pending");
                getView().postDelayed(mCheckIfTutorialForThreadListDoneRunnable, 500);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(ContentActivity.ViewModeMsg msg) {
        if (msg != null) {
            changeViewMode(msg.viewMode);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ThreadFragmentLogGaScreenView msg) {
        if (msg != null) {
            gaScreenViewlog(msg.from);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(EventBusMsg.AdminPasswordVerifiedDoneActionMsg msg) {
        // The admin session is updated for every action, while only "adminThread" consumes the
        // sticky event and reopens the bottom sheet.
        TUtil.log(TAG, "onEventMainThread(AdminPasswordVerifiedDoneActionMsg) action: " + msg.action);
        ForumAdminUtil.updateAdminSession();

        if ("adminThread".equals(msg.action)) {
            EventBus.getDefault().removeStickyEvent(msg);
            if (mBottomSheet != null)
                mBottomSheet.show();
        }
    }

    /**
     * Takes the first thread whose tid matches. If the list is empty or null, msg is null or
     * nothing matches, getColorCodeAndRefresh still runs with null.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(RefreshColorNow msg) { //based on TThread.getTid() to find that tThread and notify the change
        TThread tThread = null;
        if (mThreads != null && !mThreads.isEmpty() && msg != null) for (int i = 0; i < mThreads.size(); i++) {
            if (mThreads.get(i).getTid().equals(msg.tid)) {
                tThread = mThreads.get(i);
                break;
            }
        }
        getColorCodeAndRefresh(tThread);
    }

    public void onEventMainThread(EventBusMsg.AdminReasonDoneActionMsg msg) {
        TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) action: " + msg.action + ", from: " + msg.from);
        // Only messages from the thread list screen are consumed. Others stay sticky for other
        // subscribers. Both branches below only log.
        if (msg.from != null && msg.from.equals(getString(R.string.xd_ga_threadList))) {
            EventBus.getDefault().removeStickyEvent(msg);

            if ("adminRemoveThread".equals(msg.action)) {
                TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_REMOVE_THREAD, removed sticky event.");
            }
            else if ("adminBumpThread".equals(msg.action)) {
                TUtil.log(TAG, "onEventMainThread(AdminReasonDoneActionMsg) ADMIN_ACTION_BUMP_THREAD, removed sticky event.");
            }
        }
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        if (msg != null) {
            if (msg.action.equals(getString(R.string.xd_ga_fav))) {
                EventBus.getDefault().removeStickyEvent(msg);
                // Deferred by 1000 ms. Nothing is scheduled if the pulldown view does not exist
                // yet, but the event is still removed.
                if (threadPulldownView != null)
                    threadPulldownView.postDelayed(new ThreadFragmentRunnable(this, 0), 1000);
            }
            else if (msg.action.equals(getString(R.string.xd_ga_newThreadForm))) {
                EventBus.getDefault().removeStickyEvent(msg);
                if (mFabNewPost != null) {
                    mFabNewPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may lose its view during the 500 ms delay, so the view
                            // and button are checked again when the runnable runs.
                            if (getView() != null && getFabNewPost(ThreadFragment.this) != null) {
                                if (getFabNewPost(ThreadFragment.this) instanceof CustomFloatingActionsMenu)
                                    ((CustomFloatingActionsMenu) getFabNewPost(ThreadFragment.this)).action_createPost();
                                else
                                    getFabNewPost(ThreadFragment.this).performClick();
                            }
                        }
                    }, 500);
                }
            }
            else if (msg.action.equals(getString(R.string.xd_ga_viewCamera))) {
                EventBus.getDefault().removeStickyEvent(msg);
                if (mFabNewPost != null) {
                    mFabNewPost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Opening the camera is only possible from the custom floating menu. A
                            // plain new post button does nothing here.
                            if (getView() != null && getFabNewPost(ThreadFragment.this) != null
                                    && getFabNewPost(ThreadFragment.this) instanceof CustomFloatingActionsMenu) {
                                ((CustomFloatingActionsMenu) getFabNewPost(ThreadFragment.this)).action_openCamera();
                            }
                        }
                    }, 500);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(MyInfoManager.UpdateBannedUserUI msg) {
        TUtil.log(TAG, "onEventMainThread(UpdateBannedUserUI) ");
        if(msg != null || !ContentActivity.isFragmentOnTop(getActivity().getSupportFragmentManager(), this.getClass().getSimpleName())) {
            EventBus.getDefault().removeStickyEvent(msg);
        }
        // The floating menu is refreshed on every call, whether or not the event was removed.
        refreshFloatingMenu();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(FilterSwitchThreadModeEvent msg) {
        TUtil.log(TAG, "onEventMainThread(FilterSwitchThreadModeEvent) mode: " + msg.mode + ", from: " + msg.from);
        // The filter is only replaced for a discuss news forum while the fragment is attached.
        // reload() below still runs in every case.
        if (isAdded() && mFid != null && AppUtil.isDiscussNewsFid(mFid)) {
            EventBus.getDefault().removeStickyEvent(msg);
            // "neutral" gets a labelled filter with thread mode "neutral". Any other mode clears
            // both the label and the thread mode.
            if ("neutral".equals(msg.mode)) {
                mFilter = new TForumFilterOption(getString(R.string.xd_threadList_filter_neutral), "", false);
                mFilter.setThreadMode("neutral");
            }
            else {
                mFilter = new TForumFilterOption("", "", false);
                mFilter.setThreadMode(null);
            }
        }

        TUtil.log(TAG, "onEventMainThread(FilterSwitchThreadModeEvent) AFTER mFilter: " + (GsonHelper.getGson().toJson(mFilter)));
        reload();
    }

    public void onEventMainThread(UpdateAdVisibilityActionMsg msg) {
        // Consumed before the list check, so the event is dropped even when no list exists yet.
        EventBus.getDefault().removeStickyEvent(msg);
        if(mRvThread == null) {
            return;
        }

        int visibility;

        MyInfoManager manager = MyInfoManager.getInstance(getContext());
        boolean isIapSubscribed = manager.isIapSubscribed();
        // Only child views currently attached are updated. Holders bound later take their
        // visibility from the adapter.
        for(int i = 0; i < mRvThread.getChildCount(); i++) {
            View itemView = mRvThread.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRvThread.findContainingViewHolder(itemView);
            TUtil.log(TAG, "onEventMainThread UpdateAdVisibilityActionMsg thread viewHolder " + viewHolder.toString());

            if(viewHolder instanceof ThreadListBaseAdapter.ThreadViewHolder) {
                ThreadListBaseAdapter.ThreadViewHolder threadVH = (ThreadListBaseAdapter.ThreadViewHolder) viewHolder;

                if(threadVH.wrapperAdContainer != null) {
                    // Subscribed users get GONE, so the ad slot takes no space. Everyone else gets
                    // VISIBLE.
                    visibility = isIapSubscribed ? View.GONE : View.VISIBLE;
                    TUtil.log(TAG, "onEventMainThread UpdateAdVisibilityActionMsg thread visibility " + (isIapSubscribed ? "View.GONE " : "View.VISIBLE"));
                    threadVH.wrapperAdContainer.setVisibility(visibility);
                }
            }
        }
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> getDecoratedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        return adapter;
    }

}
