/*
 * Shows one tab of the notification center, either every notification or only personal ones, as a
 * card list in a RecyclerView. The fragment does not fetch data itself: a pull-to-refresh clears
 * the list and posts ReloadListingMsg, and results come back as UpdateListingMsg, which replaces
 * the list through showListing. Tapping a card marks it read locally and on the server and posts
 * UpdateMessageAsReadMsg, so subscribed tabs can update their copy and decide whether to clear the
 * personal new-alert. The tap then opens the notification's target. The inner MessageListAdapter
 * owns the list, wrapped by HeaderViewAdpater with a loading footer. The list is saved to and
 * restored from a view-model bundle, so a recreated view can show it without reloading.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TNotification;
import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.EarnPointsTutorialManager;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.UserManager;

public class NotificationCenterTabListFragment extends BaseFragment {

    private static final String TAG = NotificationCenterTabListFragment.class.getSimpleName();

    /**
     * Page types passed to newInstance; PAGE_PERSONAL picks the personal list in showListing and
     * makes checkIfAllPersonalMessagesAsRead clear the alert at once.
     */
    public static final String PAGE_ALL = "PAGE_ALL";
    public static final String PAGE_PERSONAL = "PAGE_PERSONAL";

    /**
     * Replaced in onViewCreated by the KEY_PAGE_TYPE argument, and sent inside posted events so
     * handlers know which tab acted.
     */
    private String mPageType = PAGE_ALL;

    private NotificationCenterManager mNotificationCenterManager;

    private SwipeRefreshLayout mRefreshLayout;
    private PagingRecyclerView mRvList;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private View mLoadingFooterView;
    private View mEmptyView;
    private View mProgressView;

    private HeaderViewAdpater mHeaderViewAdpater;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Set only by restoreStates; MessageListAdapter keeps this list object as its backing list
     * when it is non-null, instead of making a new one.
     */
    ArrayList<TNotification> preloadDataSet = null;

    /**
     * Handles taps on list rows and returns true only when a real message row was handled; header,
     * footer and detached-fragment taps return false.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener
            = new RecyclerItemClickListener(getActivity(),
        true,
        new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                if (getActivity() == null) {
                    return false;
                }

                if (DeviceUtil.isPortraitMode(getActivity())) {
                    AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                } else {
                    mRecyclerItemClickListener.reset();
                }

                // Positions arrive in the wrapping adapter's numbering, so taps on header views
                // are dropped and the position is shifted down by the header count to index the
                // message list.
                if (mHeaderViewAdpater == null
                        || position < mHeaderViewAdpater.getHeaderViewCount()) {
                    return false;
                }

                position -= mHeaderViewAdpater.getHeaderViewCount();
                // Drops taps on footer rows. With no headers, five messages and the loading
                // footer, getItemCount is 6 and the bound is 6 - 1 - 1 = 4, so the footer at
                // position 5 is rejected.
                if (position > mHeaderViewAdpater.getItemCount() - mHeaderViewAdpater.getFooterViewCount() - 1) {
                    return false;
                }

                if (mMessageListAdapter != null) {
                    TNotification data = mMessageListAdapter.getItem(position);

                    // Order matters: the item is marked read before the event is posted, so
                    // handlers and the unread check see the new state, and navigation comes last.
                    if (data != null) {
                        GAHelper.log_click_on_notification_center_item(getActivity(), data.getType());
                        GAHelper.setGa_from(getString(R.string.xd_ga_notification_center));

                        generalLog_ViewThread(data);

                        setMessageRead(data);

                        // Posted on the default EventBus; the UpdateMessageAsReadMsg handler below
                        // refreshes the row and runs the personal-alert check using mPageType as
                        // the source tab.
                        EventBus.getDefault().post(new UpdateMessageAsReadMsg(mPageType, data));

                        gotoPageByNotification(data);
                    }
                }

                return true;
            }
        });

    private final String mInfoBarUrl = null;

    public NotificationCenterTabListFragment() {
    }

    /**
     * The page type is stored as a string argument and read back in onViewCreated with
     * getSerializable, which works because String is Serializable.
     */
    public static NotificationCenterTabListFragment newInstance(String pageType) {
        NotificationCenterTabListFragment f = new NotificationCenterTabListFragment();
        Bundle args = new Bundle();
        args.putString("KEY_PAGE_TYPE", pageType);
        f.setArguments(args);

        return f;
    }

    /**
     * Shows the full-screen progress view only when the swipe spinner is not already running, so
     * one indicator is visible. The list is emptied at once and a reload is requested; new rows
     * arrive later through UpdateListingMsg. Needs the views set up in onActivityCreated.
     */
    private void reload() {
        if (getActivity() == null
                || getView() == null) {
            return;
        }

        if (!mRefreshLayout.isRefreshing()) {
            setProgressView(true);
            setLoadingFooterView(false);
        }

        mMessageListAdapter.getDataSet().clear();
        mAdapter.notifyDataSetChanged();

        EventBus.getDefault().post(new NotificationCenterTabsFragment.ReloadListingMsg(mPageType));
    }

    /**
     * Reads the list written by onSaveInstanceState under the same key; a null bundle leaves
     * preloadDataSet null, so the adapter starts with an empty list.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            preloadDataSet
                    = (ArrayList<TNotification>) savedInstanceState
                    .getSerializable("SAVED_NOTIFICATION_LIST");
        }
    }

    /**
     * Only an unread notification with a valid id is changed, so an already-read item never
     * triggers another server sync. The local flag is set before the sync call, so the row can
     * show as read right away.
     */
    private void setMessageRead(TNotification notification) {
        if (mNotificationCenterManager != null
                && notification != null) {
            if (!"1".equals(notification.getIsread())
                    && AppUtil.isValidStr(notification.getId())) {
                notification.setIsread("1");

                // Sync with server
                mNotificationCenterManager.syncMessageRead(notification.getId());
            }
        }
    }

    /**
     * Routes a tapped notification. "hotrank" needs a tid query parameter and opens the
     * rank-topics screen with UTM parameters from the same query; without a tid it returns
     * silently. Other types hand the URL to NaviManager.handleUrl with a bundle marking the
     * notification center as the source, and an empty URL is only logged.
     */
    private void gotoPageByNotification(TNotification notificationData) {
        if (getActivity() == null
                || notificationData == null
                || notificationData.getType() == null) {
            return;
        }

        // A null URL goes through TUtil.Null2Str here, so Uri.parse and the isValidStr check below
        // get a non-null string.
        String rawUrl = TUtil.Null2Str(notificationData.getUrl());

        String type = notificationData.getType();
        switch (type) {
            case "hotrank":
                Uri uri = Uri.parse(rawUrl);
                if (uri == null) {
                    return;
                }

                Bundle queryParams = AppUtil.getQueryParams(uri.getQuery());
                if (queryParams == null
                        || !queryParams.containsKey("tid")) {
                    return;
                }

                String tid = queryParams.getString("tid");
                NaviManager
                    .viewRankTopicsAsNewActivity(getActivity(),
                        tid,
                        "",
                        NaviManager.getUtm_param(queryParams));
                break;

            default:
                if (AppUtil.isValidStr(rawUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_AB_TR_REF"
                        , AB_GeneralLog.VALUE_TR_REF_NOTIFICATION_CENTER);
                    NaviManager.handleUrl(getActivity()
                        , notificationData.getUrl()
                        , bundle
                        , false
                        , getScreenName()
                        , null);
                } else {
                    TUtil.logError(TAG, "gotoPageByNotification Empty data!");
                }
                break;
        }
    }

    private void generalLog_ViewThread(TNotification data) {
        if (getActivity() == null
                || getActivity().getApplicationContext() == null
                || getView() == null
                || data == null
                || data.getUrl() == null
                || !Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            return;
        }

        String fid;
        // gid and tr_des are never assigned below, so they always go through Null2Str as null.
        String gid = null;
        String tid;
        String tr_ref = AB_GeneralLog.VALUE_TR_REF_NOTIFICATION_CENTER;
        String tr_des = null;

        // Find tid
        Uri uri = Uri.parse(data.getUrl());
        if (uri == null) {
            return;
        }

        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery();

        if (host == null
                || path == null) {
            return;
        }

        if (host.contains("forum.example")
                && path.contains("viewthread.php")) {
            Bundle queryParams = AppUtil.getQueryParams(query);

            tid = null;
            if (queryParams != null
                    && queryParams.containsKey("tid")) {
                tid = queryParams.getString("tid");
            }
        } else {
            return;
        }

        fid = data.getFid();

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(gid));
        bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));
        bundle.putString(AB_GeneralLog.PARAM_TR_REF, tr_ref);
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(tr_des));

        ABTestManager.getInstance(getActivity()).generalLog_ViewThread(bundle);
    }

    /**
     * Puts the daily-mission view into the container whose id names a Facebook Like box and shows
     * it. Tapping anywhere in that container opens the daily mission screen with the source
     * "notification_center".
     */
    private void setupDailyMissionHeader() {
        RelativeLayout rlFBLikeContainer
                = (RelativeLayout) getView().findViewById(R.id.rlFBLikeContainer);

        rlFBLikeContainer.setVisibility(View.VISIBLE);

        View dailyMissionHeader = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.view_daily_mission_nc, null);

        rlFBLikeContainer.addView(dailyMissionHeader, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        rlFBLikeContainer.setOnClickListener(v -> NaviManager.viewDailyMission(getActivity(), "notification_center"));
    }

    private void setupFBLike() {
        // do nothing
    }

    /**
     * When EarnPointsTutorialManager enables the feature, shows the earn-points header and peach
     * image, logs the impression and opens the tutorial with request code 100 on tap. Otherwise
     * both are hidden, and the discuss app shows the daily-mission header instead.
     * onActivityResult calls this again after the tutorial.
     */
    private void setupEntryPointsView() {
        if (getActivity() == null
                || getView() == null) {
            return;
        }

        RelativeLayout imgEarnpointHeader
                = (RelativeLayout) getView().findViewById(R.id.rlEarnpointsheader);
        ImageView imgPeach = (ImageView) getView().findViewById(R.id.imgPeach);

        EarnPointsTutorialManager earnPointsManager = EarnPointsTutorialManager.getInstance(getActivity());

        // Both branches set visibility explicitly, so a repeat call after the tutorial can hide a
        // header that was shown before.
        if (earnPointsManager.shouldFeatureOn()) {
            TUtil.log(TAG, "setupEarnPointsView shouldFeatureOn");

            String uid = UserManager.getUid();
            GAHelper.log_show_earnpoints_tutorial_header(getActivity(), uid);
            imgEarnpointHeader.setVisibility(View.VISIBLE);
            imgPeach.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                imgEarnpointHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GAHelper.log_click_on_earnpoints_tutorial_header(getActivity());
                        Intent intent = new Intent(getActivity(), EarnPointsTutorialActivity.class);
                        startActivityForResult(intent, 100);
                    }
                });
            }

        } else {
            TUtil.log(TAG, "setupEarnPointsView shouldFeatureOn = false");
            imgEarnpointHeader.setVisibility(View.GONE);
            imgPeach.setVisibility(View.GONE);

            if (AppUtil.isDiscussApp()) {
                setupDailyMissionHeader();
            } else {
                setupFBLike();
            }
        }
    }


    /**
     * Decides whether the personal new-alert can be cleared. A request from the personal tab
     * clears it at once. Otherwise, this fragment's list is scanned, skipping nulls and marketing,
     * subscription and follow items, and the method returns on the first unread item. For example,
     * [follow unread, pm read] posts a clear, while [pm unread] does nothing. An empty list also
     * posts a clear.
     */
    synchronized public void checkIfAllPersonalMessagesAsRead(String from) {
        if (PAGE_PERSONAL.equals(from)) {
            TUtil.log(TAG, "checkIfAllPersonalMessagesAsRead() request from PAGE_PERSONAL, clear new alert");
            EventBus.getDefault().post(new NotificationCenterTabsFragment.ClearPersonalNewAlertMsg(from));
            return;
        }

        if (mMessageListAdapter == null
                || mMessageListAdapter.getDataSet() == null) {
            return;
        }

        for (TNotification notificationData : mMessageListAdapter.getDataSet()) {
            if (notificationData == null
                    || "marketing".equals(notificationData.getType())
                    || "subscription".equals(notificationData.getType())
                    || "follow".equals(notificationData.getType())) {
                continue;
            }

            if (!"1".equals(notificationData.getIsread())) {
                return;
            }
        }

        TUtil.log(TAG, "checkIfAllPersonalMessagesAsRead() all personal messages have been read, clear new alert");
        EventBus.getDefault().post(new NotificationCenterTabsFragment.ClearPersonalNewAlertMsg(mPageType));
    }

    /**
     * Turns off every loading indicator. Called by showListing and showErrorDialog and when a
     * preloaded list is shown, so it needs mRefreshLayout and mRvList from onActivityCreated.
     */
    public void completeRefreshing() {
        mRefreshLayout.setRefreshing(false);
        mRvList.completeLoadingPage();
        setLoadingFooterView(false);
        setProgressView(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_center_tab_list, container, false);
    }

    /**
     * Setup order matters: the manager is created before the adapter, because binding reads reply
     * counts from it, and states are restored before the adapter takes preloadDataSet as its
     * backing list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Init NotificationCenterManager
        mNotificationCenterManager = NotificationCenterManager.newInstance(getActivity());

        // Restore states
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());

        // Progress view
        mProgressView = getView().findViewById(R.id.progressView);
        mEmptyView = getView().findViewById(R.id.empty_view);

        // Init SwipeRefreshView
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Init RecyclerView
        mRvList = (PagingRecyclerView) getView().findViewById(R.id.rvList);
        // Paging is off, so a whole tab comes from one listing response instead of page by page.
        mRvList.enablePaging(false);

        mLayoutManager = new LinearLayoutManager(getActivity());

        mRvList.setLayoutManager(mLayoutManager);
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);

        mMessageListAdapter = new MessageListAdapter(getActivity(), preloadDataSet);

        // Wrap with header/footer adapter
        mHeaderViewAdpater = new HeaderViewAdpater(mMessageListAdapter);

        mLoadingFooterView = getLoadingFooterView();
        mHeaderViewAdpater.addFooterView(mLoadingFooterView);

        // The RecyclerView gets the header/footer wrapper, not MessageListAdapter, which is why
        // tap positions and notify calls go through mAdapter.
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvList.setAdapter(mAdapter);

        // A non-empty restored list is shown as is: indicators are cleared and no reload is
        // requested here.
        if (preloadDataSet != null && preloadDataSet.size() >= 1) {
            TUtil.logError(TAG, "[" + mPageType + "] preload from existing data");
            completeRefreshing();
        }

        setupEntryPointsView();
    }

    /**
     * Every result is first passed to the Facebook callback manager. Request code 100 is the
     * earn-points tutorial started in setupEntryPointsView; on RESULT_OK, member info is reloaded
     * and the header is rebuilt only if that sync succeeds.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            TUtil.log(TAG, "requestCode : " + requestCode + " , resultCode : " + resultCode + " ");
            if (resultCode == Activity.RESULT_OK) {
                MyInfoManager.getInstance(getActivity()).reload(new MyInfoManager.Callbacks() {
                    @Override
                    public void onSyncDone(boolean success, TMemberWrapper member, VolleyError error) {
                        if (success) {
                            setupEntryPointsView();
                        }
                    }
                }, TAG);
            }
        }

        // Independent of the request code: any OK result whose extras carry the Facebook
        // RESULT_ARGS bundle has its like fields read and logged.
        if (resultCode == Activity.RESULT_OK) {
            TUtil.log(TAG, "onActivityResult RESULT_OK ");
            if (data != null && data.getExtras() != null) {
                TUtil.log(TAG, "onActivityResult data != null ");
                TUtil.log(TAG, "onActivityResult facebook action ");
                Bundle bundle = data.getExtras().getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                if (bundle != null) {
                    TUtil.log(TAG, "onActivityResult setupFBLike");
                    setupFBLike();
                    TUtil.log(TAG, "onActivityResult bundle != null ");

                    boolean isLiked = bundle.getBoolean("object_is_liked");
                    int didComplete = bundle.getInt("didComplete");
                    int likeCount = bundle.getInt("like_count");
                    String likeCountStr = bundle.getString("like_count_string");
                    String socialSentance = bundle.getString("social_sentence");
                    String completionGesture = bundle.getString("completionGesture");

                    TUtil.log(TAG, "onActivityResult isliked " + isLiked);
                    TUtil.log(TAG, "onActivityResult didComplete " + didComplete);
                    TUtil.log(TAG, "onActivityResult likecount " + likeCount);
                    TUtil.log(TAG, "onActivityResult likeCountStr " + likeCountStr);
                    TUtil.log(TAG, "onActivityResult socialSentance " + socialSentance);
                    TUtil.log(TAG, "onActivityResult completionGesture " + completionGesture);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check prevents a second registration when onStart runs again, since EventBus rejects
        // registering the same subscriber twice. It stays registered until onDestroy, so it also
        // gets events while stopped.
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Clears the notification count through a fresh manager instance whenever the view is
            // torn down and the activity is still present.
            NotificationCenterManager.newInstance(getActivity()).clearNotificationCount();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SettingManager.getTextSizeChangedEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The list is saved through saveBundleViewModel instead of outState; restoreStates reads it
     * back under "SAVED_NOTIFICATION_LIST". The page type is not saved because it comes back from
     * the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle data = new Bundle();

        if (mMessageListAdapter != null) {
            data.putSerializable("SAVED_NOTIFICATION_LIST"
                , mMessageListAdapter.getDataSet());
        }

        saveBundleViewModel(data);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_notification_center);
    }

    /**
     * Returns the adapter unchanged, so the wrapper built in onActivityCreated is what the
     * RecyclerView shows.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> getDecoratedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        return adapter;
    }

    /**
     * Runs before onActivityCreated, so mPageType is set before the list and its events use it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // If the argument is missing, mPageType becomes null; since PAGE_PERSONAL.equals(null)
            // is false, the tab then acts as the all-notifications list.
            mPageType = (String) getArguments().getSerializable("KEY_PAGE_TYPE");
        }

        if (AppUtil.isUwantsApp()) {
            mEmptyView = view.findViewById(R.id.empty_view);
            if (mEmptyView != null) {
                mEmptyView.setBackgroundColor(getResources().getColor(soldelia.forum.app.R.color.white));
            }
        }
    }

    public void setEmptyView(boolean isEmpty) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isEmpty? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Assigns the footer field and also returns it. It is inflated with mRvList only for layout
     * params and not attached, because HeaderViewAdpater shows it; mRvList must already be set.
     */
    private View getLoadingFooterView() {
        return mLoadingFooterView = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.view_thread_loading_footer, mRvList, false);
    }

    public void setLoadingFooterView(boolean isLoading) {
        if (mLoadingFooterView != null) {
            mLoadingFooterView.setVisibility(isLoading? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressView(boolean isLoading) {
        if (mProgressView != null) {
            mProgressView.setVisibility(isLoading? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops all loading indicators and shows the empty view only when no rows are left. When an
     * error and activity are present, the message from VolleyErrorHelper is shown in a dialog.
     * Existing rows stay as they are.
     */
    public void showErrorDialog(VolleyError error) {
        completeRefreshing();

        setEmptyView(
                mMessageListAdapter == null ||
                mMessageListAdapter.getItemCount() <= 0);

        if (error != null
                && getActivity() != null) {
            String errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
            AppUtil.showDlg(getActivity(), errorMsg);
        }
    }

    /**
     * Appends the tab's list from a listing response. The personal tab takes
     * getPersonalNotification and every other type takes getGetNotification. The caller clears old
     * rows first, so the result replaces the list. A null or empty response only updates the empty
     * view.
     */
    public void showListing(TNotificationWrapper response) {
        if (getActivity() == null) {
            return;
        }

        completeRefreshing();

        if (response == null) {
            if (mMessageListAdapter != null) {
                setEmptyView(mMessageListAdapter.getItemCount() <= 0? true: false);
            }
            return;
        }

        ArrayList<TNotification> notificationDataSet;
        if (PAGE_PERSONAL.equals(mPageType)) {
            notificationDataSet = response.getPersonalNotification();
        } else {
            notificationDataSet = response.getGetNotification();
        }

        // Nothing new to add
        if (notificationDataSet == null
                || notificationDataSet.size() == 0) {
            if (mMessageListAdapter != null) {
                setEmptyView(mMessageListAdapter.getItemCount() <= 0? true: false);
            }
            return;
        }

        // Add to data set
        if (notificationDataSet.size() > 0) {
            if (mMessageListAdapter != null) {
                mMessageListAdapter.addItems(notificationDataSet);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (mMessageListAdapter != null) {
            setEmptyView(mMessageListAdapter.getItemCount() <= 0? true: false);
        }
    }

    /**
     * Linear search by notification id. The first match is flagged read and its row refreshed, and
     * the return value tells whether any row matched. An invalid id returns false without
     * searching.
     */
    public boolean updateMessageAsReadInList(String notificationId) {
        boolean isConsumed = false;

        if (AppUtil.isValidStr(notificationId)) {
            if (mMessageListAdapter != null
                && mMessageListAdapter.getDataSet() != null) {
                int size = mMessageListAdapter.getItemCount();

                for (int index = 0; index < size; index++) {
                    TNotification notification = mMessageListAdapter.getDataSet().get(index);
                    if (notificationId.equals(notification.getId())) {
                        notification.setIsread("1");

                        if (mAdapter != null) {
                            // index is a message-list index passed straight to the wrapping
                            // adapter; it matches the row's adapter position only while no header
                            // views come before the messages.
                            mAdapter.notifyItemChanged(index);
                        }

                        isConsumed = true;
                        break;
                    }
                }
            }
        }

        TUtil.logError(TAG, "MessageListAdapter::updateMessageAsReadInList(" + notificationId + ") [" + mPageType + "] isConsumed: " + isConsumed);
        return isConsumed;
    }

    /**********
     ** EventBus
     **********/

    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg event) {
        // Only a change to the ThreadSubject size rebinds rows, because onBindViewHolder reads
        // getTextSizeThreadSubject for the subject text.
        if (event != null
                && event.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mHeaderViewAdpater != null) {
                mHeaderViewAdpater.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(NotificationCenterTabListFragment.UpdateListingMsg event) {
        if (event != null) {
            // A successful fetch empties the list before showListing appends, so the new response
            // replaces the rows; a failed one keeps the current rows and shows the error.
            if (event.isSuccess) {
                mMessageListAdapter.getDataSet().clear();
                mAdapter.notifyDataSetChanged();
                showListing(event.response);
            } else {
                showErrorDialog(event.error);
            }

            TUtil.logError(TAG, "onEventMainThread(UpdateListingMsg) [" + mPageType + "]");
        }
    }

    public void onEventMainThread(NotificationCenterTabListFragment.UpdateMessageAsReadMsg event) {
        // Refreshes this tab's copy of the tapped item and then rechecks the personal alert using
        // the tab the tap came from.
        if (event != null
                && event.notification != null) {
            TUtil.logError(TAG, "onEventMainThread(UpdateMessageAsReadMsg) [" + mPageType + "]" + " from: " + event.from);
            updateMessageAsReadInList(event.notification.getId());
            checkIfAllPersonalMessagesAsRead(event.from);
        }
    }

    /**********
     ** EventBus Class
    **********/

    public static class UpdateListingMsg {
        /**
         * Fetch result sent by the loader; response is read only when isSuccess is true and error
         * only when it is false. Fields are package-private and read directly by the handler.
         */
        TNotificationWrapper response;
        boolean isSuccess;
        VolleyError error;

        public UpdateListingMsg(boolean isSuccess,
                                TNotificationWrapper _response,
                                VolleyError _error) {
            this.isSuccess = isSuccess;
            this.response = _response;
            this.error = _error;
        }
    }

    public static class UpdateMessageAsReadMsg {
        /**
         * The page type of the tab where the tap happened; checkIfAllPersonalMessagesAsRead uses
         * it to skip the scan for the personal tab.
         */
        String from;
        TNotification notification;

        public UpdateMessageAsReadMsg(String _from, TNotification _notification) {
            this.from = _from;
            this.notification = _notification;
        }
    }

    /**
     * Inner, non-static adapter, because binding uses the fragment's activity, resources and
     * mNotificationCenterManager. Its backing list is the one given to the constructor when
     * non-null, so getDataSet returns the live list that the fragment clears and fills.
     */
    public class MessageListAdapter extends RecyclerView.Adapter<MessageHolder> implements SelectableAdapter {
        private final Context mContext;
        private final ArrayList<TNotification> mDataSet;
        private int mSelection = -1;

        public MessageListAdapter(Context context, ArrayList<TNotification> dataSet) {
            mContext = context;
            mDataSet = dataSet == null? new ArrayList<TNotification>(): dataSet;
        }

        /**
         * Runs last in onBindViewHolder, so its bg_daynight color replaces the white set by
         * decoUnreadMessage. Corners are square in the Uwants app and 6dp elsewhere.
         */
        private void decoCardView(MessageHolder holder) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_daynight));

            if (AppUtil.isUwantsApp()) {
                holder.cardView.setRadius(0);
            } else {
                holder.cardView.setRadius(DeviceUtil.dp2px(getActivity(), 6));
            }
        }

        /**
         * Loads the avatar URL as a center-cropped bitmap with Glide and shows it as a circular
         * drawable, using the no-avatar placeholder while loading. Without a valid avatar, the
         * placeholder is set directly. The target skips the image if the fragment has detached.
         */
        private void decoNotificationMessageTypeIconByMemberAvatar(final ImageView imgIcon, TNotification data) {
            if (mContext == null
                    || imgIcon == null) {
                return;
            }

            if (data != null
                    && AppUtil.isValidStr(data.getAvatar())) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(data.getAvatar())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.noavatar_circle)
                        .into(new BitmapImageViewTarget(imgIcon) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (getActivity() == null
                                        || resource == null
                                        || getResources() == null
                                        || imgIcon == null) {
                                    return;
                                }

                                RoundedBitmapDrawable circularBitmapDrawable
                                        = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imgIcon.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            } else {
                imgIcon.setImageResource(R.drawable.noavatar_circle);
            }
        }

        /**
         * Builds the HTML subject text. For "subscription", the manager's stored totals per tid
         * give the count of new replies, which replaces <NUM>. Other types use the default
         * message, or the push content when that is empty. Line breaks become <br/> so
         * Html.fromHtml keeps them.
         */
        private String decoNotificationSubject(@NonNull TNotification data) {
            String result = null;

            if (data != null) {
                int newReplies = 0;

                switch (TUtil.Null2Str(data.getType())) {
                    case "subscription":
                        if (mNotificationCenterManager != null) {
                            int lastTotalReplies = 0;
                            String tid = data.getTid();

                            // Starts from the stored new-reply count, so a row whose reply total
                            // has not grown since the last bind shows the same number again.
                            int lastNewReplies = mNotificationCenterManager.getNewRepliesByTid(tid);
                            newReplies = lastNewReplies;
                            // last total replies
                            lastTotalReplies = mNotificationCenterManager.getTotalRepliesByTid(tid);

                            // total replies
                            int currentTotalReplies = NumberUtil.parseInt(data.getReplies());

                            // Initialize last total replies
                            if (lastTotalReplies < 0
                                    && currentTotalReplies > 0) {
                                lastTotalReplies = currentTotalReplies - 1;
                                mNotificationCenterManager.updateTotalRepliesByTid(tid, lastTotalReplies);
                            }

                            // Update new replies count
                            if (currentTotalReplies != lastTotalReplies) {
                                // When the total grows, the difference is stored as the new-reply
                                // count. For example, stored 10 and current 13 gives 3. The stored
                                // total itself is not changed here, so later binds at 13 give 3
                                // again.
                                if (lastTotalReplies >= 0
                                        && currentTotalReplies > lastTotalReplies) {
                                    newReplies = currentTotalReplies - lastTotalReplies;
                                    mNotificationCenterManager.updateNewRepliesByTid(tid, newReplies);
                                }
                            }

                            result = data.getDefaultMessage();
                            if (result != null) {
                                // Show at least 1 new reply
                                result = result.replace("<NUM>", String.valueOf(newReplies > 1 ? newReplies : 1));
                            }
                            TUtil.logError(TAG, "decoNotificationSubject() tid: " + tid + ", lastTotalReplies: " + lastTotalReplies + ", currentTotalReplies: " + currentTotalReplies + ", lastNewReplies: " + lastNewReplies + ", newReplies: " + newReplies);
                        } else {
                            // skip subscription msg
                            result = null;
                        }
                        break;

                    default:
                        if (AppUtil.isValidStr(data.getDefaultMessage())) {
                            result = data.getDefaultMessage();
                        } else {
                            result = data.getPushContent();
                        }
                        break;
                }
            }

            //Update new line
            result= TUtil.Null2Str(result).replaceAll("\n", "<br/>");

            return result;
        }

        /**
         * Sets both states every time because holders are recycled. An unread item shows the new
         * badge and a bold subject; a read one hides the badge with INVISIBLE, keeping its layout
         * space, and uses normal weight.
         */
        private void decoUnreadMessage(MessageHolder holder, TNotification data) {
            holder.cardView.setCardBackgroundColor(NotificationCenterTabListFragment.this.getResources().getColor(R.color.white));

            holder.imgNew.setVisibility("1".equals(data.getIsread())? View.INVISIBLE : View.VISIBLE);

            holder.tvSubject.setTypeface(
                    "1".equals(data.getIsread())? Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                                               : Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        /**
         * Picks the type icon; a null or unknown type falls back to the default icon. "follow"
         * sets its icon and then starts the avatar load, which replaces it. "tag_user" uses the
         * avatar only in the discuss app.
         */
        private void setIconByMessageType(ImageView imgIcon, TNotification data) {
            if (data == null
                    || imgIcon == null) {
                return;
            }

            switch (TUtil.Null2Str(data.getType())) {
                case "follow":
                    imgIcon.setImageResource(R.drawable.notification_icon_5);
                    decoNotificationMessageTypeIconByMemberAvatar(imgIcon, data);
                    break;

                case "marketing":
                    imgIcon.setImageResource(R.drawable.notification_icon_3);
                    break;

                case "subscription":
                    imgIcon.setImageResource(R.drawable.notification_icon_2);
                    break;

                case "pm":
                    imgIcon.setImageResource(R.drawable.notification_icon_4);
                    break;

                case "hotrank":
                case "achievement":
                    imgIcon.setImageResource(R.drawable.notification_icon_1);
                    break;

                case "quote":
                    imgIcon.setImageResource(R.drawable.notification_icon_7);
                    break;

                case "gift":
                    imgIcon.setImageResource(R.drawable.notification_icon_10);
                    break;

                case "new_fan":
                    imgIcon.setImageResource(R.drawable.notification_icon_8);
                    break;

                case "tag_user":

                    if (AppUtil.isDiscussApp()) {
                        decoNotificationMessageTypeIconByMemberAvatar(imgIcon, data);
                    } else {
                        imgIcon.setImageResource(R.drawable.notification_icon_tag_user);
                    }
                    break;

                default:
                    imgIcon.setImageResource(R.drawable.notification_icon_default);
                    break;
            }
        }

        /**
         * Appends without removing duplicates; null or empty input is ignored. The caller must
         * notify the adapter.
         */
        public void addItems(List<TNotification> items) {
            if (items != null
                    && !items.isEmpty()) {
                mDataSet.addAll(items);
            }
        }

        public ArrayList<TNotification> getDataSet() {
            return mDataSet;
        }

        /**
         * Returns null for a position at or past the end of the list instead of throwing.
         */
        public TNotification getItem(int position) {
            if (mDataSet != null
                    && mDataSet.size() > position) {
                return mDataSet.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        @Override
        public int getSelection() {
            return mSelection;
        }

        /**
         * Stores the selection and rebinds every row.
         */
        @Override
        public void setSelection(int position) {
            mSelection = position;
            notifyDataSetChanged();
        }

        /**
         * Subject size comes from settings: 24 or more limits the subject to one line, so 24 gives
         * 1 line and 18 gives 2. The date is shown as returned by getDateTimeStr.
         */
        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            TNotification data = mDataSet.get(position);

            setIconByMessageType(holder.imgType, data);

            // Msg
            holder.tvSubject.setText(Html.fromHtml(decoNotificationSubject(data)));
            float textSize = SettingManager.getTextSizeThreadSubject();
            if (textSize >= 24) {
                holder.tvSubject.setMaxLines(1);
            } else {
                holder.tvSubject.setMaxLines(2);
            }
            holder.tvSubject.setTextSize(textSize);

            // Date
            holder.tvDate.setText(data.getDateTimeStr());

            // Unread state
            decoUnreadMessage(holder, data);

            // Deco CardView
            decoCardView(holder);
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.cell_notification_center, parent, false);

            return new MessageHolder(v);
        }
    }

    /**
     * Finds each cell's views once when the cell is inflated, so binding only sets values on them.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder {
        public View root;
        public CardView cardView;
        public TextView tvSubject;
        public ImageView imgType;
        public TextView tvDate;
        public ViewGroup wrapperAdContainer;
        public ImageView imgNew;

        public MessageHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rootCell);
            cardView = (CardView)itemView.findViewById(R.id.cardView);
            tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
            imgType = (ImageView)itemView.findViewById(R.id.imgType);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            wrapperAdContainer = (ViewGroup) itemView.findViewById(R.id.wrapperAdContainer);
            imgNew = (ImageView)itemView.findViewById(R.id.imgNew);
        }
    }
}
