/*
 * A home-screen tab that lists personalized threads for a logged-in user and switches between
 * three states: a login prompt, an empty "pick your forums" screen with suggested forums, or the
 * thread list. The pager's first updateFragmentView call marks the content as initialized and runs
 * updateContentViews, which picks the state. Threads come from TPhoneService. Each response
 * replaces mThreads, drops the old adapters, and runs updateContentViews again, which rebuilds a
 * ThreadAdapter wrapped in a HeaderViewAdpater. An empty result triggers up to
 * MAX_DATA_RELOAD_RETRY more requests. State goes to a view-model bundle, and refresh, network and
 * text-size messages arrive over EventBus.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.ABTest_Discuss;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.menu.forums.FidBookmarkBtnView;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.THomePersonalizedWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.ItemClickSupport;
import soldelia.forum.ui.NWRecyclerClickSupport;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.HomeTabManager;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.RecyclerViewOnFlingHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsFun;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.UserManager;

import unnamed.MixedValueHelpers;
import unnamed.LogStringHelpers;

/**
 * mThreads is shared by the adapters, by click handling and by ad binding. Once built,
 * mThreadAdapter is wrapped by mHeaderViewAdpater, and that wrapper is both stored in mAdapter and
 * attached to mRvThread.
 */
public class HomePersonalizeFragment extends HomeListBaseFragment implements View.OnClickListener
{
    private final static String TAG = HomePersonalizeFragment.class.getSimpleName();
    private PagingRecyclerView mRvThread;
    private View mProgressView, mUnloginLayout, mUnselectLayout, mBtnLogin, mBtnEdit;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * This is the same list object handed to ThreadAdapter in setupWithExistingData, so clearing
     * it in place empties the adapter's data too. Each network response replaces it with a fresh
     * list, and onSaveInstanceState stores it as a serializable.
     */
    private ArrayList<TThread> mThreads;
    private LinearLayoutManager mLayoutManager;
    private ThreadFragment.DividerItemDecoration mDivider;
    /**
     * A value of -1 means no row is selected. Otherwise it is an index into mThreads without the
     * header offset, and setupWithExistingData adds the header count to it before scrolling.
     */
    private int mListSelection = -1;
    /**
     * With a value of 3, an empty result leads to at most three extra loadNextPage calls before
     * updateMemberContentView only logs an error.
     */
    protected static final int MAX_DATA_RELOAD_RETRY = 3;

    /**
     * Set on the first logged-in pass of updateContentViews so the forum-tree refresh message is
     * posted once. clearThreadData resets it, so logging out and back in posts the message again.
     */
    private boolean isPersonalizeSynced = false;
    /**
     * Forced to 1 by updateContentViews and getHeaderView. setDividerByViewMode picks the gallery
     * divider for any value other than 0.
     */
    private int mViewMode = 1;
    /**
     * Reset to 0 by reload and by the refresh message. The empty-page log in
     * updateMemberContentView fires only while it is still 0.
     */
    private int mDataReloadRetryCount = 0;
    /**
     * ThreadAdapter binding sets this when a row near the end of the list is bound, and
     * mScrollListener reads it on each large enough scroll.
     */
    private boolean shouldSetupFbBtn = false;

    private HeaderViewAdpater mHeaderViewAdpater;
    private ThreadAdapter mThreadAdapter;

    public static HomePersonalizeFragment newInstance() {
        return new HomePersonalizeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Clearing the flag means the next updateFragmentView performs the first content pass for
        // this new view. Views are only looked up later, in onViewCreated.
        setIsContentViewInitialized(false);
        View v = inflater.inflate(R.layout.fragment_home_personalize, container, false);
        return v;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public List<? extends TThread> getListDataSet() {
        // Returns null until setupWithExistingData has built an adapter, and again after
        // onDestroyView.
        if(mThreadAdapter == null) return null;
        return mThreadAdapter.getItems();
    }

    @Override
    public int getViewMode() {
        return mViewMode;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager before the result code is
        // checked, so it also sees cancelled results.
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);

        getActivity();
        if (resultCode == Activity.RESULT_OK)
        {
            TUtil.log(TAG, "onActivityResult RESULT_OK ");

            if (data != null && data.getExtras() != null)
            {
                TUtil.log(TAG, "onActivityResult data != null ");
                TUtil.log(TAG, "onActivityResult facebook action ");


                // Only results carrying this extras bundle reach setupFBLike. The values read
                // after it are used only for logging and feed nothing else.
                Bundle bundle = data.getExtras().getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                if(bundle != null)
                {
                    TUtil.log(TAG, "onActivityResult setupFBLike");
                    setupFBLike();

                    TUtil.log(TAG, "onActivityResult bundle != null ");
                    boolean hasError = bundle.getBoolean("object_is_liked");
                    int nothing = bundle.getInt("didComplete");
                    int object_is_liked = bundle.getInt("like_count");
                    String like_count_string = bundle.getString("like_count_string");
                    String social_sentence = bundle.getString("social_sentence");
                    String json_stringCompletionGesture = bundle.getString("completionGesture");

                    TUtil.log(TAG, "onActivityResult isliked " + hasError);
                    TUtil.log(TAG, "onActivityResult didComplete " + nothing);
                    TUtil.log(TAG, "onActivityResult likecount " + object_is_liked);
                    TUtil.log(TAG, "onActivityResult likeCountStr " + like_count_string);
                    TUtil.log(TAG, "onActivityResult socialSentance " + social_sentence);
                    TUtil.log(TAG, "onActivityResult completionGesture " + json_stringCompletionGesture);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has been detached, or after its view has been torn
        // down, are ignored.
        if(getActivity() == null || getView() == null) return;
        String label= null, action= null;

        // The empty-state button and the header button both open the shortcut selector. Only the
        // analytics action and label differ between them.
        if (v.getId() == R.id.btnEdit || v.getId() == R.id.btnPersonalizeEdit) {
             if (v.getId() == R.id.btnEdit) {
                action = getString(R.string.xd_ga_emptyPersonal);
                label = "Empty Personal";
            } else if (v.getId() == R.id.btnPersonalizeEdit) {
                action = getString(R.string.xd_ga_personal);
                label = "Personal";
            }

            GAHelper.log_click_on_custom_shortcut_event(getActivity(), label, action);

            // The extra tracking log is sent only when the hot-forums feature flag is on.
            if (Feature.ENABLE_HOME_PERSONALIZE_HOT_FORUMS) {
                generalLog_GenericTrackForPersonalizedSugestedForumsMore();
            }

            NaviManager.viewShortcutSelector(getActivity());
        }
        else if (v.getId() == R.id.btnLogin) {
            // Which login screen opens depends on the app-flavor check; the other flavor goes to
            // the authentication activity.
            if (AppUtil.isUwantsApp())
                NaviManager.viewMemberLogin(getActivity(), null, getString(R.string.xd_ga_personal),getString(R.string.xd_login_pleaseLoginBeforeAction));
            else
                NaviManager.toAuthenticationActivity(getActivity(), null);
        }
    }


    /**
     * Wired up by updateButtonUpdateView only while the user has bookmarked forums. It logs the
     * bookmarked fids first, then runs a full reload.
     */
    private void onUpdateButtonClicked(View v)
    {
        generalLog_GenericTrackForPersonalizedSugestedForumsAdded();

        reload();
    }


    @Override
    public void onDestroyView() {
        // Decoration, click support, scroll listeners and adapter are detached before the
        // references are nulled, so the discarded RecyclerView keeps no adapter or listener tied
        // to this fragment. mPagingRecyclerView is the base-class alias of the same view.
        if(mRvThread != null) {
            if(mDivider != null) {
                mRvThread.removeItemDecoration(mDivider);
                mDivider = null;
            }

            ItemClickSupport.removeFrom(mRvThread);
            mRvThread.clearOnScrollListeners();
            mRvThread.setAdapter(null);
            mRvThread = null;
            mPagingRecyclerView = null;
        }

        // Evicting the ad cache runs entryRemoved for each cached container, which recycles it
        // through NWAdManager before the adapter is dropped.
        if(mThreadAdapter != null) mThreadAdapter.clearAdViewCache();
        mThreadAdapter = null;
        mHeaderViewAdpater = null;
        mAdapter = null;

        super.onDestroyView();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedBundle) {
        super.onViewCreated(view, savedBundle);

        // No work is done if the fragment is already detached or has no view.
        if(getActivity() == null || getView() == null) return;

        // State comes from the view-model bundle written in onSaveInstanceState, not from
        // savedBundle. It is restored before any view work so updateContentViews sees the saved
        // threads, selection and sync flag.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        mUnloginLayout = getView().findViewById(R.id.unloginLayout);
        mUnselectLayout = getView().findViewById(R.id.unselectLayout);
        mBtnLogin = getView().findViewById(R.id.btnLogin);
        mBtnEdit = getView().findViewById(R.id.btnEdit);
        // The hot-forums views belong to the empty-state layout and are filled in by
        // updateUnSelectHotForumsViewsB.
        wrapperHotForums  = getView().findViewById(R.id.wrapperHotForums);
        rvForums  = (RecyclerView) getView().findViewById(R.id.rvForums);
        btnUpdate = getView().findViewById(R.id.btnUpdate);

        mProgressView = getView().findViewById(R.id.progressView);
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        mRvThread = (PagingRecyclerView) getView().findViewById(R.id.rvThread);
        // The base class reaches the same list through mPagingRecyclerView. mRvThread must be
        // assigned before setupOverlayBubble, which returns early while it is null.
        mPagingRecyclerView = mRvThread;
        mRvThread.addOnScrollListener(mScrollListener);
        setupOverlayBubble();

        // A pull-to-refresh runs reload. Because the layout is already refreshing, reload does not
        // also show the progress view.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Only the layout manager is set here. The adapter is attached later by
        // setupWithExistingData once data has been chosen.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvThread.setLayoutManager(mLayoutManager);

        updateRecyclerListener();

        RecyclerViewOnFlingHelper.createHelper(mRvThread);

        // Only the empty-state buttons are wired here. The header's edit button is wired each time
        // getHeaderView inflates it.
        mBtnEdit.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }



    /**
     * "custom" is the key passed to the GA logs and to HomeTabManager's tab-index lookup.
     */
    @Override
    public String getTabType(){return "custom";}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreStates. The bundle goes into the view
        // model rather than outState.
        Bundle viewModelState = new Bundle();
        viewModelState.putSerializable("SAVED_THREAD_LIST", mThreads);
        viewModelState.putInt("SAVED_LIST_SELECTION", mListSelection);
        viewModelState.putBoolean("SAVED_PERSONALIZE_SYNC", isPersonalizeSynced);
        viewModelState.putBoolean("isAtFront", isAtFront());
        viewModelState.putBoolean("SAVED_SHOULD_FACEBOOK_SETUP", shouldSetupFbBtn);

        saveBundleViewModel(viewModelState);
    }


    @Override
    public void onResume() {
        super.onResume();

        // registerSticky in onStart has already handed any pending refresh message to
        // onEventMainThread. Removing it here stops it from being delivered again on the next
        // onStart.
        RefreshPersonalizeViewsActionMsg stickyEventMsg = EventBus.getDefault().getStickyEvent(RefreshPersonalizeViewsActionMsg.class);
        if(stickyEventMsg != null) {
            TUtil.log(TAG, "onResume() EventBus StickyEvent found: RefreshPersonalizeViewsActionMsg");
            EventBus.getDefault().removeStickyEvent(stickyEventMsg);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart and unregistration in onStop, so the default-bus pair
        // stays balanced. The text-size bus is only unregistered in onDestroy, so the isRegistered
        // check stops a repeated onStart from registering twice.
        EventBus.getDefault().registerSticky(this);

        if(!SettingManager.getTextSizeChangedEventBus().isRegistered(this))
            SettingManager.getTextSizeChangedEventBus().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SettingManager.getTextSizeChangedEventBus().unregister(this);
    }


    /**
     * Only a thread-subject size change redraws the list, through mAdapter, which is the header
     * adapter.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg)
    {
        if(msg == null) return;
        if (msg.getTextSizeType() == TextSizeType.ThreadSubject)
        {
            if(mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Clearing mThreads in place and notifying the header adapter removes the rows at once. With
     * the retry counter reset and the list empty, updateContentViews goes on to the load-and-retry
     * path.
     */
    public void onEventMainThread(RefreshPersonalizeViewsActionMsg msg)
    {
        if(getActivity() == null || getView() == null || msg == null) return;
        TUtil.logError(TAG, "onEventMainThread(RefreshPersonalizeViewsActionMsg) refresh now! from: " + msg.from + ", list size: " + (mThreads != null ? mThreads.size() : null));

        if(mThreads != null) mThreads.clear();
        if(mHeaderViewAdpater != null) mHeaderViewAdpater.notifyDataSetChanged();

        mDataReloadRetryCount = 0;
        updateContentViews();
    }

    /**
     * On reconnect, content is reloaded only when the list is null or empty. A populated list is
     * left alone.
     */
    public void onEventMainThread(EventBusMsg.NetworkStateMsg networkStateMsg){
        if(networkStateMsg == null) return;

        if(networkStateMsg.isConnected){
            if(!(AppUtil.isValidList(mThreads))) {
                updateContentViews();
            }
        }
    }


    /**
     * This does nothing until updateFragmentView has marked the content initialized. It stops the
     * indicators and hides both empty layouts, then either shows the member content or, when
     * logged out, shows the login prompt and clears the data.
     */
    public void updateContentViews()
    {
        TUtil.log(TAG, "updateContentViews() isContentViewInitialized: " + isContentViewInitialized());

        if(getActivity() == null || getView() == null) return;
        if(!isContentViewInitialized()) return;

        // The view mode is forced to 1 before the divider is rebuilt, so the gallery divider is
        // always used here.
        mViewMode = 1;
        setDividerByViewMode();
        loadingCompleted();
        setUnLoginView(false);
        setUnSelectView(false);

        if(UserManager.isLoggedIn())
        {
            // The forum-tree refresh is posted only on the first pass after a clear. Later passes
            // just refresh the member content.
            if(!isPersonalizeSynced) {
                isPersonalizeSynced = true;
                updateMemberContentView();

                EventBus.getDefault().post(new LeftForumTreeFragment.RefreshForumTreeViewsActionMsg(TAG));
            }
            else
                updateMemberContentView();
        }
        else
        {
            TUtil.log(TAG, "updateContentViews(): display unlogin");
            setUnLoginView(true);
            setUnSelectView(false);
            clearThreadData();
        }
    }

    /**
     * This runs the content pass once per created view; later calls are no-ops because the flag
     * stays set until onCreateView clears it.
     */
    @Override
    public void updateFragmentView()
    {
        TUtil.log(TAG, TAG + "::updateFragmentView("+getCurrentViewPagerPage()+"): isContentViewInitialized: " + isContentViewInitialized());
        if (!isContentViewInitialized())
        {
            setIsContentViewInitialized(true);
            updateContentViews();
        }
    }





    /**
     * The empty image is decoded when the layout is shown and recycled when it is hidden, so the
     * bitmap is held only while it is visible.
     */
    public void setUnLoginView(boolean isShow)
    {
        if(mUnloginLayout != null)
        {
            mUnloginLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ImageView ivUnlogin =(ImageView)mUnloginLayout.findViewById(R.id.ivUnlogin);
            if(ivUnlogin != null) {
                setEmptyImage(ivUnlogin, isShow);
            }
        }
    }








    /**
     * This works the same way as setUnLoginView, but for the no-forums-selected layout.
     */
    public void setUnSelectView(boolean isShow)
    {
        if (mUnselectLayout != null)
        {
            mUnselectLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ImageView ivUnselect =(ImageView)mUnselectLayout.findViewById(R.id.ivUnselect);
            if(ivUnselect != null) {
                setEmptyImage(ivUnselect, isShow);
            }
        }
    }


    @Override
    public int getLastVisibleListContentPos() {
        return AppUtil.getActualContentPosForThreadList(mRvThread);
    }

    /**
     * The list jumps straight to position 1, the first row under the header at position 0. After
     * 100 ms it smooth-scrolls to 0, so the animation covers only that last step.
     */
    @Override
    public void scrollToTop()
    {
        if(mRvThread == null || mHeaderViewAdpater == null || mLayoutManager == null) return;

        mLayoutManager.scrollToPositionWithOffset(1, 0);
        mRvThread.postDelayed(() -> runScrollToTop(HomePersonalizeFragment.this), 100);

        if(getActivity() != null)
            GAHelper.log_click_on_home_tab_go_to_top(getActivity(), getTabType(), HomeTabManager.getInstance(getActivity()).getTabIndexByType(getTabType()));
    }

    /**
     * A static helper used by the delayed lambda in scrollToTop.
     */
    public static void runScrollToTop(final HomePersonalizeFragment fragment) {
        fragment.scrollToTopPosition();
    }


    private void scrollToTopPosition()
    {
        if (mRvThread != null)
        {
            if (mLayoutManager != null)
                mLayoutManager.smoothScrollToPosition(mRvThread, null, 0);
        }
    }






    /**
     * When mLayoutManager is null, neither branch runs and no scroll happens.
     */
    private void scrollToPosition(int listPosition, int actualPosition)
    {
        if(mLayoutManager instanceof LinearLayoutManager)
            mLayoutManager.scrollToPositionWithOffset(listPosition, actualPosition);
        else if(mLayoutManager instanceof GridLayoutManager)
            ((GridLayoutManager) mLayoutManager).scrollToPositionWithOffset(listPosition, actualPosition);
    }







    /**
     * The list is cleared in place and the adapter detached, but the adapter fields are kept. The
     * selection and sync flag return to their defaults.
     */
    private void clearThreadData()
    {
        isPersonalizeSynced = false;

        if(mThreads != null) {
            mThreads.clear();
        }

        if(mRvThread != null) mRvThread.setAdapter(null);
        mListSelection = -1;
    }




    /**
     * A fresh A/B session code is set before each request, and ThreadAdapter reads it when it is
     * next constructed. The response replaces the whole list rather than appending a page.
     */
    private void loadNextPage(){
        if(getActivity() == null) return;

        setABTestSessionCode(ABTestManager.genSessionCode(getActivity()));
        fireGetPersonalizedThreads();
    }




    /**
     * The progress view appears only when no swipe refresh is running, so only one indicator shows
     * at a time. This needs the views from onViewCreated, since both are dereferenced without a
     * null check.
     */
    private void reload(){
        if(!mRefreshLayout.isRefreshing())
            mProgressView.setVisibility(View.VISIBLE);
        mDataReloadRetryCount = 0;
        clearThreadData();
        loadNextPage();
    }




    /**
     * Hides both loading indicators. The swipe layout and progress view must already exist.
     */
    private void loadingCompleted()
    {
        mRefreshLayout.setRefreshing(false);
        mProgressView.setVisibility(View.GONE);
    }





    /**
     * A null bundle leaves every field at its default. The saved list is cast back from its
     * serializable form.
     */
    private void restoreStates(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            setIsAtFront(savedInstanceState.getBoolean("isAtFront"));
            shouldSetupFbBtn = savedInstanceState.getBoolean("SAVED_SHOULD_FACEBOOK_SETUP");
            mThreads = (ArrayList<TThread>) savedInstanceState.getSerializable("SAVED_THREAD_LIST");
            mListSelection = savedInstanceState.getInt("SAVED_LIST_SELECTION");
            isPersonalizeSynced = savedInstanceState.getBoolean("SAVED_PERSONALIZE_SYNC");
        }
    }






    /**
     * The header is inflated with mRvThread as the parent for layout params but is not attached to
     * it. When detached this returns null, and setupWithExistingData then adds no header.
     */
    private View getHeaderView() {
        if(getActivity() == null || getView() == null) return null;

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_personalize_header, mRvThread, false);
        View btnEdit = headerView.findViewById(R.id.btnPersonalizeEdit);
        if(btnEdit != null) btnEdit.setOnClickListener(this);
        mViewMode = 1;
        return headerView;
    }



    /**
     * The click mode comes from an A/B test, and the position passed to the listener is the header
     * adapter's position.
     */
    private void updateRecyclerListener()
    {
        if(getActivity() == null || mRvThread == null) return;

        int mode = ABTest_Discuss.expt11_getClickMode(getActivity());
        NWRecyclerClickSupport.addTo(mRvThread).setClickMode(mode).setOnItemClickListener(new NWRecyclerClickSupport.OnItemClickListener() {
            @Override
            public void onClick(ViewGroup recyclerView, View view, int position) {
                if(getActivity() == null || getView() == null || getHeaderViewAdapter() == null) return;

                handleThreadItemClick(position);
            }

            @Override
            public void onLongClick(ViewGroup recyclerView, View view, int position) {}
        });
    }


    /**
     * Positions include the header. For example, with 1 header, 0 footers and 6 items, position 0
     * is ignored, 6 or higher is ignored, and position 3 maps to mThreads index 2.
     */
    private void handleThreadItemClick(int position)
    {
        if(getActivity() == null ||mHeaderViewAdpater == null || position < mHeaderViewAdpater.getHeaderViewCount()) return;
        // the footer check uses the adapter position, before the header offset is removed
        if(position >= (mHeaderViewAdpater.getItemCount() - mHeaderViewAdpater.getFooterViewCount())) return;
        position -= mHeaderViewAdpater.getHeaderViewCount();

        TThread thread = mThreads.get(position);
        if(thread == null) return;

        TUtil.log("general","handleThreadItemClick(int position) :: " + this.getClass().getSimpleName());

        // The read-stop log is sent only when the activity is not in two-panel mode.
        if(getActivity() != null && getActivity() instanceof ContentActivity) {
            if(!((ContentActivity) getActivity()).isTwoPanel()) {
                generalLog_ReadStop();
            }
        }

        generalLog_DisplayThread(mThreads, getViewMode());
        generalLog_ViewThread(getTabType(), thread, position);

        // The threads bank is updated with the full list before the selection is posted on the
        // default bus.
        updateThreadsBank(mThreads);
        viewThread(new ContentActivity.ThreadSelection(position, thread));
        GAHelper.setGa_from(getString(R.string.xd_ga_personal));

        String gid = mThreads.get(position).getGid();
        String gidName = ForumsManager.getGidLongName(gid);
        String fid = mThreads.get(position).getFid();
        String fidName = ForumsManager.getFidName(fid);
        GAHelper.log_click_on_personal_item_event(getActivity(), gid, gidName, fid, fidName);
        EventBus.getDefault().post(new HomepageFragment.HomepageTabsLinkClickedActionMsg(TAG, getCurrentViewPagerPage(), thread));

        // The unshifted index is stored so setupWithExistingData can restore the selection and
        // scroll back to it.
        mListSelection = position;
        mHeaderViewAdpater.setSelection(position);
    }


    private void viewThread(ContentActivity.ThreadSelection selection) {
        EventBus.getDefault().post(selection);
    }




    /**
     * The old decoration is removed first, so repeated updateContentViews calls do not stack
     * dividers.
     */
    private void setDividerByViewMode(){
        if(getActivity() == null || mRvThread == null) return;

        if (mDivider != null) mRvThread.removeItemDecoration(mDivider);
        if (mViewMode == 0)
            mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider_thread_list));
        else
            mDivider = new HomeDividerItemDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.divider_thread_list_gallery));

        mRvThread.addItemDecoration(mDivider);
    }

    /**
     * When visible, the empty-star bitmap is decoded into the view; when hidden, the view's image
     * is recycled.
     */
    private void setEmptyImage(@NonNull ImageView ivEmptyScreen, boolean isVisible)
    {
        if(ivEmptyScreen == null || ivEmptyScreen.getContext() == null) return;

        if(isVisible)
            ivEmptyScreen.setImageBitmap(ImageUtil.getBitmapFromResources(ivEmptyScreen.getContext(), R.drawable.empty_screen_empty_star,false));
        else
            ImageUtil.recycleImageView(ivEmptyScreen, false);
    }


    /**
     * Every item gets space below it (vertical) or to its right, sized by the divider drawable.
     * Item 0 gets none.
     */
    public class HomeDividerItemDecoration extends ThreadFragment.DividerItemDecoration
    {
        public HomeDividerItemDecoration(Context context, int orientation, Drawable drawable)
        {
            super(context, orientation, drawable);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
        {
            if (mOrientation == VERTICAL_LIST)
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            else
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);

            // no divider space above the header row
            if (itemPosition == 0)
                outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Up to 20 ad container layouts are kept in an LRU cache keyed by Integer. The A/B session
     * code is taken from the fragment at construction.
     */
    public class ThreadAdapter extends ThreadListBaseAdapter
    {
        private final LruCache<Integer, LinearLayout> adViewCache;
        private final int NUM_CELL_VIEWS_TO_CACHE = 20;

        public ThreadAdapter(Context context, List<? extends TThread> threads)
        {
            super(context, threads, ThreadListBaseAdapter.Screen.HOME_PAGE, HomePersonalizeFragment.this.getABTestSessionCode());
            adViewCache = new LruCache<Integer, LinearLayout>(NUM_CELL_VIEWS_TO_CACHE)
            {
                @Override
                public void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue)
                {
                    // Runs on eviction, on evictAll and on replacement. Only non-null old
                    // containers are recycled and logged.
                    if (oldValue != null)
                    {
                        NWAdManager.recycleAdView(oldValue);
                        super.entryRemoved(evicted, key, oldValue, newValue);
                        LogStringHelpers.logBoxedError("Home Personalize Ad LRU entryRemoved #", key, "TAd");
                    }
                }
            };
            setViewMode(1);
        }



        /**
         * For each bound row, the container is emptied and hidden before the request, so a
         * recycled row never shows a stale ad. NWAdManager then decides from the params whether to
         * fill it.
         */
        private void showAd(final int position, ViewGroup wrapperAdContainerView)
        {
            if(getActivity() == null || getView() == null) return;

            if(wrapperAdContainerView != null) {
                wrapperAdContainerView.removeAllViews();
                wrapperAdContainerView.setVisibility(View.GONE);
            }

            TAdParam adParam = new TAdParam();
            adParam.setAdContainer(wrapperAdContainerView);
            adParam.setPageClassName("HOME_PERSONALIZE");
            adParam.setViewMode(readViewMode(HomePersonalizeFragment.this));
            adParam.setPosition(position);
            adParam.setContentUrl("https://www.forum.example");

            // Neighboring content URLs are computed only when the manager reports an ad for this
            // position.
            if(NWAdManager.getInstance(getActivity()).isShowAdByPosition(adParam))
                adParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForThreadList(getActivity(), mThreads, position));

            adParam.setVponCoveredViews(getVponCoveredViews());
            NWAdManager.getInstance(getActivity()).showAd(adParam, adViewCache);
        }


        /**
         * Called before the adapter is dropped, so every cached ad view is recycled.
         */
        public void clearAdViewCache() {
            adViewCache.evictAll();
        }



        /**
         * After the base binding, this adjusts the row per app flavor, requests an ad, and clears
         * the avatar click. The last step sets the setup flag on every bind: with 10 threads,
         * positions 7 to 9 set it true, and binding any earlier row sets it back to false.
         */
        @Override
        public void onBindViewHolder(ThreadViewHolder holder, final int position)
        {
            super.onBindViewHolder(holder, position);

            if(AppUtil.isUwantsApp() && holder.wrapperReply != null)
                holder.wrapperReply.setVisibility(View.GONE);

            if(AppUtil.isDiscussApp())
            {
                if(holder.tvThreadType != null && mThreads != null)
                {
                    // In the discuss flavor, the group's long name is shown as the type label only
                    // for threads that have a valid fid.
                    if(mThreads.get(position) != null && AppUtil.isValidStr(mThreads.get(position).getFid()))
                    {
                        holder.tvThreadType.setVisibility(View.VISIBLE);
                        holder.tvThreadType.setText(ForumsManager.getGidLongName(mThreads.get(position).getGid()));


                    }
                }
                if(holder.wrapperLastPost != null)
                    holder.wrapperLastPost.setVisibility(View.GONE);
            }

            showAd(position, holder.wrapperAdContainer);

            if(holder.imgAvatar != null)
                holder.imgAvatar.setOnClickListener(null);

            setFbSetupNeeded(HomePersonalizeFragment.this, mThreads != null && position>= mThreads.size() - 3);
        }
    }



    private HeaderViewAdpater getHeaderViewAdapter() {
        return mHeaderViewAdpater;
    }






    /**
     * The value is used as the animation's start offset in milliseconds.
     */
    private void shake(View v, int widthOffset)
    {
        if(getActivity() == null) return;

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        anim.setStartOffset(widthOffset);
        v.startAnimation(anim);
    }




    /**
     * Errors go to ToastErrorSwipeRefreshListener along with the refresh layout. On success, a new
     * list is filled and the old adapters are dropped, with their ad cache evicted. Then
     * updateContentViews builds new adapters from it.
     */
    private void fireGetPersonalizedThreads() {
        if(getActivity() == null) {
            return;
        }

        TPhoneService tService = TPhoneService.newInstance(this);
        tService.getPersonalizedThreadsList(new Response.Listener<THomePersonalizedWrapper>() {
            @Override
            public void onResponse(THomePersonalizedWrapper wrapper) {
                if(getActivity() == null || wrapper == null){
                    return;
                }

                // mThreads is reassigned before updateContentViews, so updateMemberContentView
                // judges the fresh data.
                mThreads = new ArrayList<>();
                clearThreadAdapter(HomePersonalizeFragment.this);
                clearHeaderViewAdapter(HomePersonalizeFragment.this);
                mThreads.addAll(wrapper.getThreads());

                // Stored suggested forums are kept when the response has none, so the hot-forums
                // list survives an empty suggestion list.
                if(AppUtil.isValidList(wrapper.getSuggestForums())) // Only update the datas when the lists is available.
                    ForumsManager.updateSuggestForumFids(wrapper.getSuggestForums());

                updateContentViews();
                loadingCompleted();
                GAHelper.log_Home_Tab_Screen_View(getActivity(), "custom" ,HomeTabManager.getInstance(getActivity()).getTabIndexByType("custom"));
                setupFBLike();
            }
        }, new ToastErrorSwipeRefreshListener(getActivity(), mRefreshLayout));
    }




    /**
     * Sends one tracking event marking the personalized page as empty.
     */
    private void generalLog_GenericTrackForPersonalizedPageEmpty() {
        if(getContext() == null) return;
        Bundle payload = new Bundle();
        payload.putString(AB_GeneralLog.PARAM_TR_DES, "empty_personalized_page");

        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(payload);
    }





    /**
     * Keys are joined with "|" and the trailing separator is cut: keys 12 and 34 give "12|34|",
     * which becomes "12|34".
     */
    private void generalLog_GenericTrackForPersonalizedSugestedForumsAdded() {
        if(getContext() == null) return;

        StringBuilder sb = new StringBuilder();
        List<String> keys = ForumsManager.getBookmarkedFidsKeys();

        for(String key : keys){
            sb.append(key).append("|");
        }

        String bookmarkedFidsStrs = sb.toString().substring(0,  sb.length()-1);

        Bundle payload = new Bundle();
        payload.putString(AB_GeneralLog.PARAM_TR_DES, "personalized_suggested_forums_add");
        payload.putString("tr_data", bookmarkedFidsStrs);

        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(payload);
    }




    /**
     * Keys are joined the same way, but a null key list sends null tr_data and an empty one sends
     * "".
     */
    private void generalLog_GenericTrackForPersonalizedSugestedForumsMore() {
        if(getContext() == null) return;

        StringBuilder sb = new StringBuilder();
        List<String> keys = ForumsManager.getBookmarkedFidsKeys();
        String fidsStr = null;

        if(keys != null) {
            for (String key : keys) {
                sb.append(key).append("|");
            }

            if(sb.length() > 0){
                fidsStr = sb.toString().substring(0,  sb.length()-1);
            }else {
                fidsStr = "";
            }
        }

        Bundle payload = new Bundle();
        payload.putString(AB_GeneralLog.PARAM_TR_DES, "personalized_suggested_forums_more");
        payload.putString("tr_data", fidsStr);

        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(payload);
    }





    /**
     * These are found in onViewCreated and used only by the hot-forums empty state.
     */
    private View wrapperHotForums;
    private View btnUpdate;

    private RecyclerView rvForums  = null;



    /**
     * With no bookmarks and no threads, the empty state is used. When the feature is on and there
     * are no suggested forums, it requests more data and shows nothing yet. Each response
     * re-enters here through updateContentViews, so the counter goes 1, 2, 3 and then stops.
     */
    private void updateMemberContentView(){
        if(getActivity() == null || getView() == null) return;

        boolean isEmpty =  ForumsManager.getBookmarkedFidsKeys().isEmpty();
        if (isEmpty && !AppUtil.isValidList(mThreads)) {
            TUtil.log(TAG, "updateContentViews(): display unselect");


            // Log for A/B testing
            if (mDataReloadRetryCount == 0){
                generalLog_GenericTrackForPersonalizedPageEmpty();
            }

            if (Feature.ENABLE_HOME_PERSONALIZE_HOT_FORUMS) {
                if(!(AppUtil.isValidList(ForumsManager.getSuggestForumFids()))){
                    TUtil.log(TAG, "updateContentViews(): display unselect, try to update the hot forums...");

                    if (mDataReloadRetryCount < MAX_DATA_RELOAD_RETRY) {
                        mDataReloadRetryCount++;
                        loadNextPage();
                    } else {
                        TUtil.logError(TAG, "Still no data returned after retry attempts, total: " + mDataReloadRetryCount);
                    }
                    return;
                }
            }

            setUnLoginView(false);
            setUnSelectView(true);
            clearThreadData();

            updateUnSelectHotForumsViewsB();
        } else {
            TUtil.log(TAG, "updateContentViews(): display listing, size: " + (mThreads != null ? mThreads.size() : null));

            if (!AppUtil.isValidList(mThreads)) { // No threads returned, retry the request.
                if (mDataReloadRetryCount < MAX_DATA_RELOAD_RETRY) {
                    mDataReloadRetryCount++;
                    loadNextPage();
                } else
                    TUtil.logError(TAG, "Still no data returned after retry attempts, total: " + mDataReloadRetryCount);
            }

            // This runs even while a retry is pending, so the header and the current, possibly
            // empty, list are shown meanwhile.
            setupWithExistingData();
        }
    }

    /**
     * The wrapper is hidden when the feature is off or there are no suggestions. Suggested fids
     * are deduplicated: "5","7","5" yields rows for 5 and 7, and the second 5 is logged. A new
     * adapter is set on each call, but the divider is added only once.
     */
    private void updateUnSelectHotForumsViewsB() {


        if (!Feature.ENABLE_HOME_PERSONALIZE_HOT_FORUMS || !(AppUtil.isValidList(ForumsManager.getSuggestForumFids()))) {
            if(wrapperHotForums != null)
                wrapperHotForums.setVisibility(View.GONE);
            return;
        }

        if(getContext() == null) return;
        if(rvForums == null) return;
        if(wrapperHotForums == null ) return;
        if(btnUpdate == null) return;

        //Update Hot Forum List
        btnUpdate.setVisibility(View.GONE);
        rvForums.setVisibility(View.GONE);

        ArrayList<TForumFid> fids = new ArrayList<>(0);
        ArrayList<String> fidLogs = new ArrayList<>(0);

        if(!ForumsManager.getSuggestForumFids().isEmpty()) {
            for (int i = 0; i < ForumsManager.getSuggestForumFids().size(); i++) {
                String fid = ForumsManager.getSuggestForumFids().get(i);
                if (!fidLogs.contains(fid)) {
                    fidLogs.add(fid);
                    fids.add(ForumsManager.getForumFid(fid));
                }else {
                    TUtil.logError(TAG, LogStringHelpers.concatFiveStrings("updateUnSelectHotForumsViewsB() fid already added, fid:[",fid, "-",ForumsManager.getForumFid(fid).getName() ,"]"));
                }
            }
        }



        //Show Hot Forum List
        if(!fids.isEmpty()) {
            rvForums.setVisibility(View.VISIBLE);

            rvForums.setLayoutManager(new LinearLayoutManager(getContext()));

            rvForums.setAdapter(new HotForumsListAdapter(fids));
            if (rvForums.getItemDecorationCount() == 0)
                rvForums.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        }

        //Remove Button Update if no forum selected.
        updateButtonUpdateView();

        wrapperHotForums.setVisibility(View.VISIBLE);

        fidLogs.clear();
    }

    /**
     * When the user has bookmarks, the button is shown with a reload listener and shaken after 100
     * ms. Otherwise it is hidden and its listener is removed.
     */
    private void updateButtonUpdateView(){
        if(getContext() == null) return;
        if(btnUpdate == null) return;

        if(!AppUtil.isValidList(ForumsManager.getBookmarkedFidsKeys())) {
            btnUpdate.setVisibility(View.GONE);
            btnUpdate.setOnClickListener(null);
        }
        else
        {
            btnUpdate.setVisibility(View.VISIBLE);
            btnUpdate.setOnClickListener(v -> onUpdateButtonClicked(v));
            shake(btnUpdate, 100);
        }
    }



    /**
     * A null forum list becomes an empty one, so getItemCount is 0.
     */
    public class HotForumsListAdapter extends RecyclerView.Adapter<HotForumsListAdapter.ItemViewHolder> {

        private final ArrayList<TForumFid> mForums;

        public HotForumsListAdapter(@Nullable ArrayList<TForumFid> forums) {
            mForums = forums != null ? forums : new ArrayList<TForumFid>(0);
        }


        @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.cell_personalize_hot_forum_list_item, parent, false);
            ItemViewHolder newHolder = new ItemViewHolder(itemView);
            return newHolder;
        }

        @Override public int getItemCount() {
            return mForums.size();
        }

        public TForumFid getItem(int position){
            return mForums.get(position);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener, View.OnLongClickListener {

            public final ViewGroup rootCell;
            public final FidBookmarkBtnView btnAdd;
            public final IconView imgIcon;
            public final TextView tvName;

            /**
             * Both itemView listeners are no-ops (a long click returns false, so it is not
             * consumed). The working click is set on rootCell in bind.
             */
            public ItemViewHolder(View itemView){
                super(itemView);
                rootCell = itemView.findViewById(R.id.rootCell);
                btnAdd = itemView.findViewById(R.id.btnAdd);
                imgIcon = itemView.findViewById(R.id.imgIcon);
                tvName = itemView.findViewById(R.id.tvName);

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            /**
             * Records the visited group with the ad manager and logs the click, then opens the
             * forum from its fid alone.
             */
            private void handleForumClick(String gid, String fid, View v) {
                NWAdManager.getInstance(HomePersonalizeFragment.this.getContext()).setVisitedGid(gid);
                GAHelper.log_action_on_forumlist_recent_event(HomePersonalizeFragment.this.getActivity(), "click");
                TForum forum = new TForum();
                forum.setFid(fid);
                NaviManager.viewThread(HomePersonalizeFragment.this.getActivity(), forum, null);
            }

            /**
             * The name falls back from the item's name, to ForumsManager's name, to "FID-" plus
             * the fid: fid 42 with no names gives "FID-42". The bookmark button receives the fid.
             */
            public void bind(TForumFid forumFid){

                if(forumFid == null) return;

                String fid = forumFid.getFid();
                String gid = ForumsManager.getGidByFid(fid);
                String name = forumFid.getName();

                if(!AppUtil.isValidStr(name))
                    name = ForumsManager.getFidName(fid);


                if(!AppUtil.isValidStr(name))
                    name = MixedValueHelpers.concatTwoStrings("FID-",fid);

                tvName.setText(name);
                imgIcon.setImageDrawable(ForumsFun.getGidDrawable(imgIcon, gid));

                btnAdd.setParams(forumFid.getFid());
                rootCell.setOnClickListener(v -> handleForumClick(gid, fid, v));
            }


            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override public void onClick(View v) {


            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }



        }
    }


    /**
     * A sticky EventBus message. The from field names the sender and is only logged.
     */
    public static class RefreshPersonalizeViewsActionMsg implements Serializable
    {
        public String from;

        public RefreshPersonalizeViewsActionMsg(String from) {
            this.from = from;
        }
    }

    /**
     * Both adapters are rebuilt on every call, and then the saved selection is restored. With a
     * header and no selection, it scrolls to 1, leaving the first thread at the top. With
     * selection 4, it scrolls to 5.
     */
    private void setupWithExistingData()
    {
        if(getActivity() == null) return;
        if(mThreads == null) mThreads = new ArrayList<>();
        mThreadAdapter = new ThreadAdapter(getActivity(), mThreads);
        mThreadAdapter.setViewMode(mViewMode);

        mHeaderViewAdpater = new HeaderViewAdpater(mThreadAdapter);
        int startLocation = 0;
        View headerView = getHeaderView();
        if(headerView != null)
        {
            mHeaderViewAdpater.addHeaderView(headerView);
            startLocation++;
        }

        setupFBLike();

        mAdapter = mHeaderViewAdpater;
        mRvThread.setAdapter(mAdapter);

        if(mListSelection >= 0)
        {
            mThreadAdapter.setSelection(mListSelection);

            startLocation = startLocation + mListSelection;
        }

        scrollToPosition(startLocation, 0);
    }


    /**
     * The ad cache is evicted before the reference is dropped, so the cached ad views are
     * recycled.
     */
    public static void clearThreadAdapter(HomePersonalizeFragment thisFragment) {
        if (thisFragment.mThreadAdapter != null) thisFragment.mThreadAdapter.clearAdViewCache();
        thisFragment.mThreadAdapter = null;
    }

    /**
     * Only the field is cleared. mRvThread keeps its current adapter until setupWithExistingData
     * attaches a new one.
     */
    public static void clearHeaderViewAdapter(HomePersonalizeFragment thisFragment) {
        thisFragment.mHeaderViewAdpater = null;
    }


    public static ArrayList getThreads(HomePersonalizeFragment thisFragment) {
        return thisFragment.mThreads;
    }

    public static void setThreads(HomePersonalizeFragment thisFragment, ArrayList threads) {
        thisFragment.mThreads = threads;
    }


    public static void invokeLoadingCompleted(final HomePersonalizeFragment thisFragment) {
        thisFragment.loadingCompleted();
    }
    public static void invokeReload(final HomePersonalizeFragment thisFragment) {
        thisFragment.reload();
    }

    /**
     * showAd reads this to set the view mode on each ad request.
     */
    public static int readViewMode(HomePersonalizeFragment thisFragment) {
        return thisFragment.mViewMode;
    }


    /**
     * Written on each ThreadAdapter bind and read by mScrollListener.
     */
    public static void setFbSetupNeeded(HomePersonalizeFragment thisFragment, boolean shouldSetupFbBtn){
        thisFragment.shouldSetupFbBtn = shouldSetupFbBtn;
    }

    public static boolean isFbSetupNeeded(HomePersonalizeFragment thisFragment){
        return thisFragment.shouldSetupFbBtn;
    }

    public static void invokeSetupFbLike(HomePersonalizeFragment thisFragment) {
        thisFragment.setupFBLike();
    }


    private void setupFBLike() {
        Activity activity = getActivity();
        if(activity == null) return;
    }


    /**
     * Adds the overlay-bubble scroll listener only when the go-to-top logging flag is on. It must
     * run after mRvThread is set.
     */
    private void setupOverlayBubble(){
        if(Feature.ENABLE_LOG_HOME_GO_TO_TOP) {
            if(getView() == null) return;
            if(mRvThread == null) return;
            mRvThread.addOnScrollListener(createOverlayBubbleOnScrollListener());
        }
    }


    /**
     * Appends the three overlay views to the list filled by the base class. showAd passes the
     * result with each ad request.
     */
    @Override
    public ArrayList<View> getVponCoveredViews() {
        super.getVponCoveredViews();
        mVponCoveredViews.add(mUnloginLayout);
        mVponCoveredViews.add(mUnselectLayout);
        mVponCoveredViews.add(mProgressView);
        return mVponCoveredViews;
    }


    /**
     * Scrolls smaller than 5 px per callback in either direction are ignored. For example, a dy of
     * 3 does nothing, while -8 runs setupFBLike if the flag is set.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(dy >= 5 || dy <= -5) {
                if(isFbSetupNeeded(HomePersonalizeFragment.this)){
                    invokeSetupFbLike(HomePersonalizeFragment.this);
                }
            }
        }
    };



    /**
     * The same object as mHeaderViewAdpater once setupWithExistingData runs. Text-size changes
     * notify it, and onDestroyView nulls it.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
}
