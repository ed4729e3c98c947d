/*
 * Shows a notification list in a swipe-to-refresh RecyclerView and opens the matching screen when
 * a row is tapped. Data goes from the notification API call in loadNextPage, through a response
 * listener that checks a request generation, into MessageListAdapter's list, which
 * HeaderViewAdpater wraps with a loading footer before it reaches the RecyclerView. reload clears
 * that list and bumps mRequestGeneration, so only the newest request's reply is applied. The list
 * is saved into a bundle kept by the base fragment's view model and restored in the next
 * onActivityCreated, which skips the first fetch when rows come back. The fragment also runs an
 * earn-points header, a toolbar with a badge-clear callback and an IM menu item, and event-bus
 * handlers for text size and reload messages.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TNotification;
import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.interfaces.SelectableAdapter;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.HeaderViewAdpater;
import soldelia.forum.ui.PagingListener;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.RecyclerItemClickListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.EarnPointsTutorialManager;
import soldelia.forum.util.FacebookHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NeardIMUtil;
import soldelia.forum.util.NotificationCenterManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.setting.TextSizeType;
import soldelia.forum.util.user.UserManager;

/**
 * Most setup happens in onActivityCreated rather than onCreateView, so every view lookup there
 * relies on getView() already returning the inflated layout.
 */
public class NotificationCenterFragment extends BaseFragment {
    private static final String                         TAG                            = NotificationCenterFragment.class.getSimpleName();

    /**
     * Bundle key under which the adapter's notification list is saved in onSaveInstanceState and
     * read back in restoreStates.
     */
    private static final String                         SAVED_NOTIFICATION_LIST        = "SAVED_NOTIFICATION_LIST";
    private              RecyclerView.LayoutManager     mLayoutManager;
    private              HeaderViewAdpater              mHeaderViewAdpater;
    /**
     * The adapter actually set on the RecyclerView; getDecoratedAdapter returns its argument
     * unchanged, so this is the same object as mHeaderViewAdpater, and its positions include
     * header and footer rows.
     */
    private              RecyclerView.Adapter           mAdapter;
    private              View                           mEmptyView;
    /**
     * Created by getLoadingFooterView and toggled by setLoadingFooterView, which ignores calls
     * while it is still null.
     */
    private              View                           mLoadingFooterView;
    private              View                           mProgressView;
    private              SwipeRefreshLayout             mRefreshLayout;
    private              PagingRecyclerView             mRvList;
    private              MessageListAdapter             mMessageListAdapter;
    private              NotificationCenterManager      mNotificationCenterManager;
    /**
     * Incremented by each reload. Every response listener captures the value current when it was
     * built and drops its reply if the value has moved on. For example, two quick pulls set it to
     * 1 and then 2, and a late reply from the first request sees 1 != 2 and is ignored.
     */
    private              int                            mRequestGeneration             = 0;
    /**
     * Rows restored from the saved bundle. The adapter adopts this same list object, so clearing
     * the adapter's data set also empties it.
     */
    ArrayList<TNotification> preloadDataSet = null;
    private AppToolbar mToolbar;

    /**
     * Builds the fragment with no arguments, because everything it shows is loaded later in
     * onActivityCreated.
     */
    public static NotificationCenterFragment newInstance() {
        NotificationCenterFragment fragment = new NotificationCenterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_notification_center, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Used for read-state syncing and for the per-thread reply counts in the subscription
        // subject text.
        mNotificationCenterManager = NotificationCenterManager.newInstance(getActivity());
        // The view model has to be initialised before the saved bundle is read. restoreStates
        // fills preloadDataSet, and that has to happen before the adapter is built below.
        initBundleViewModel(this);
        restoreStates(getSavedBundleFromViewModel());
        setupToolbar();
        mProgressView = getView().findViewById(R.id.progressView);
        mEmptyView = getView().findViewById(R.id.empty_view);

        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        //Setup RecyclerView
        mRvList = (PagingRecyclerView) getView().findViewById(R.id.rvList);
        // Paging is switched off here. The listener set next calls loadNextPage when the view asks
        // for another page.
        mRvList.enablePaging(false);
        mRvList.setPagingListener(new PagingListener() {
            @Override
            public void onLoadNextPage() {
                loadNextPage();
            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        // Taps are handled by an item-touch listener on the RecyclerView instead of by click
        // listeners on each row.
        mRvList.addOnItemTouchListener(mRecyclerItemClickListener);
        mMessageListAdapter = new MessageListAdapter(getActivity(), preloadDataSet);
        // The message adapter is wrapped so that a loading footer can be added after the
        // notification rows.
        mHeaderViewAdpater = new HeaderViewAdpater(mMessageListAdapter);
        mHeaderViewAdpater.addFooterView(getLoadingFooterView());
        mAdapter = getDecoratedAdapter(mHeaderViewAdpater);
        mRvList.setAdapter(mAdapter);

        // A non-empty restored list is shown as it is, with the loading indicators hidden.
        // Otherwise the first page is fetched.
        if (preloadDataSet == null || preloadDataSet.size() < 1) {
            reload();
        } else {
            completeRefreshing();
        }

        setupEarnPointsView();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // When AppUtil.isUwantsApp() is true, the empty view gets a white background.
        // onActivityCreated runs after this method and looks up the same view again.
        if (AppUtil.isUwantsApp()) {
            mEmptyView = view.findViewById(R.id.empty_view);
            if (mEmptyView != null) {
                mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Leaves the text size event bus. onStart joins it, and its check keeps repeated starts
        // from registering twice.
        SettingManager.getTextSizeChangedEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SettingManager.getTextSizeChangedEventBus().isRegistered(this)) {
            SettingManager.getTextSizeChangedEventBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // A new manager is created just to call clearNotificationCount when the list's view is
            // torn down, provided the fragment still has an activity.
            NotificationCenterManager.newInstance(getActivity()).clearNotificationCount();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list goes into a separate bundle held by the base fragment's view model, not into
        // outState. restoreStates reads it back in onActivityCreated.
        Bundle bundle = new Bundle();
        if (mMessageListAdapter != null) {
            bundle.putSerializable(SAVED_NOTIFICATION_LIST, mMessageListAdapter.getDataSet());
        }
        saveBundleViewModel(bundle);

    }

    /**
     * Event-bus callback. Only a thread subject size change matters, because onBindViewHolder
     * reads that size to set each subject's text size and line count.
     */
    public void onEventMainThread(SettingManager.Companion.TextSizeChangedMsg msg) {
        // Redraw the list when the thread subject text size changes
        if (msg != null && msg.getTextSizeType() == TextSizeType.ThreadSubject) {
            if (mHeaderViewAdpater != null) {
                mHeaderViewAdpater.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts a fresh load. It shows the full-screen progress view unless the swipe spinner is
     * already showing, then empties the list, bumps the generation and fetches.
     */
    private void reload() {

        // Do not execute API if Activity or Fragment is not ready
        if (getActivity() == null || getView() == null) {
            return;
        }

        if (!mRefreshLayout.isRefreshing()) { // Do not show loading view if it is pull-to-refresh
            setProgressView(true);
            setLoadingFooterView(false);
        }

        // The list is cleared before the request, so old rows disappear while loading. mAdapter is
        // the one notified because it is the adapter attached to the view.
        mMessageListAdapter.getDataSet().clear();
        mAdapter.notifyDataSetChanged();
        // This has to be bumped before loadNextPage, because the response listener captures the
        // generation when it is created.
        mRequestGeneration++;
        loadNextPage();
    }

    private void loadNextPage() {
        // Fetch Message
        final TPhoneService phoneService = TPhoneService.newInstance(this);
        phoneService.getNotification(
                getApiResponseListener(),
                getApiErrorListener());
    }

    public void setProgressView(boolean isVisible) {
        if (mProgressView != null) {
            mProgressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingFooterView(boolean isVisible) {
        if (mLoadingFooterView != null) {
            mLoadingFooterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyView(boolean isEmpty) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides every loading indicator: the swipe spinner, the paging state, the footer and the
     * progress view. It runs on both the success and error paths, and when restored rows make a
     * fetch unnecessary.
     */
    public void completeRefreshing() {
        mRefreshLayout.setRefreshing(false);
        mRvList.completeLoadingPage();
        setLoadingFooterView(false);
        setProgressView(false);
    }

    private Response.Listener<TNotificationWrapper> getApiResponseListener() {
        // Captured once per request, so the callback can tell whether a newer reload has started
        // since.
        final int generation = mRequestGeneration;
        return new Response.Listener<TNotificationWrapper>() {
            @Override
            public void onResponse(TNotificationWrapper response) {

                // A response to a request made before the latest reload is dropped.
                if (generation != mRequestGeneration) {
                    return;
                }

                // Skips all UI work once the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                completeRefreshing();

                // A null wrapper, a null list or an empty list all count as no more data. In every
                // case the empty view is shown only when the adapter holds no rows.
                if (response != null && response.getGetNotification() != null && response.getGetNotification().size() != 0) {
                    // Done
                    GAHelper.log_notification_center_Screen_View(getActivity());
                    ArrayList<TNotification> dataList = response.getGetNotification();
                    if (dataList != null && dataList.size() > 0) {
                        if (mMessageListAdapter != null) {
                            // Rows are appended, not replaced. Only reload clears the list before
                            // a fresh first page.
                            mMessageListAdapter.addItems(dataList);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                    if (mMessageListAdapter != null) {
                        setEmptyView(mMessageListAdapter.getItemCount() <= 0);
                    }
                } else {
                    // No More Pages
                    if (mMessageListAdapter != null) {
                        setEmptyView(mMessageListAdapter.getItemCount() <= 0);
                    }
                }

            }
        };
    }

    private Response.ErrorListener getApiErrorListener() {
        // The local UI reset runs before ToastErrorListener's own handling. When that handling
        // reports the error as handled, or the fragment has lost its activity, no dialog is shown.
        return new ToastErrorListener(getActivity()) {
            @Override
            public boolean handleErrorResponse(VolleyError error) {

                // Hide Loading first
                completeRefreshing();

                // The empty view stays hidden when rows from an earlier load are still on screen.
                boolean needToShowEmptyView = mMessageListAdapter == null
                        || mMessageListAdapter.getItemCount() <= 0;

                setEmptyView(needToShowEmptyView);

                if (super.handleErrorResponse(error) ||  NotificationCenterFragment.this.getActivity() == null) {
                    return true;
                }

                // Otherwise the error is turned into readable text and shown in a dialog.
                // Returning true marks the error as handled on every path.
                String msg = VolleyErrorHelper.getMessage(error, NotificationCenterFragment.this.getActivity());
                AppUtil.showDlg(NotificationCenterFragment.this.getActivity(), msg);
                return true;
            }
        };
    }

    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_notification_center);
    }

    /**
     * Returns the given adapter unchanged, so the RecyclerView receives the header/footer wrapper
     * itself.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> getDecoratedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        return adapter;
    }

    private View getLoadingFooterView() {
        // Inflated against mRvList for its layout params, without attaching. The field is kept so
        // that setLoadingFooterView can toggle the view later.
        mLoadingFooterView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_thread_loading_footer, mRvList, false);
        return mLoadingFooterView;
    }

    /**
     * Built during field initialisation, before the fragment is attached, so the click callback
     * looks up the activity again each time it fires.
     */
    private final RecyclerItemClickListener mRecyclerItemClickListener = new RecyclerItemClickListener(getActivity(), true, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position) {

            if (getActivity() == null) {
                return false;
            }

            // In portrait, further clicks are blocked for a while to stop double taps. In
            // landscape the listener is reset at once, so the next tap is accepted.
            if (DeviceUtil.isPortraitMode(getActivity())) {
                AppUtil.stopClickAfterWhile(mRecyclerItemClickListener);
                // Disable multiple touch while not touch continuously
            } else {
                mRecyclerItemClickListener.reset();
            }
            // Turns the wrapper position into a row index in the message list by subtracting the
            // headers, and rejects taps on headers or the footer. For example, with no headers,
            // one footer and a wrapper count of 4, position 3 gives 3 > 4 - 1 - 1 and is ignored
            // as the footer.
            if (mHeaderViewAdpater != null && position >= mHeaderViewAdpater.getHeaderViewCount()) {
                int contentPosition = position - mHeaderViewAdpater.getHeaderViewCount();
                if (contentPosition > mHeaderViewAdpater.getItemCount() - mHeaderViewAdpater.getFooterViewCount() - 1) { // Exclude footerView
                    return false;
                }

                if (mMessageListAdapter != null) {
                    TNotification notification = mMessageListAdapter.getItem(contentPosition);
                    if (notification != null) {
                        GAHelper.log_click_on_notification_center_item(getActivity(), notification.getType());
                        GAHelper.setGa_from(getString(R.string.xd_ga_notification_center));
                        // Marks the row read locally before it is redrawn, so the rebind drops the
                        // unread badge and the bold subject.
                        setMessageRead(notification);

                        if (mAdapter != null) {
                            // Uses the wrapper position, because the wrapper is the adapter the
                            // RecyclerView knows.
                            mAdapter.notifyItemChanged(position);
                        }

                        gotoPageByNotification(notification);
                    }
                }
                return true;
            }
            return false;
        }

    });

    /**
     * Only hotrank notifications are routed by hand, using the tid query parameter of their URL.
     * Every other type with a non-empty URL is passed to NaviManager.handleUrl with this screen's
     * name, and an empty URL is only logged.
     */
    private void gotoPageByNotification(TNotification notification) {
        if (getActivity() != null && notification != null && notification.getType() != null) {
            String notificationStr = "";
            notificationStr = TUtil.Null2Str(notification.getUrl());
            String type = notification.getType();
            switch (type) {
                case "hotrank":
                    Uri uri = Uri.parse(notificationStr);
                    if (uri != null) {
                        Bundle bundle = AppUtil.getQueryParams(uri.getQuery());
                        // Without a tid in the query, nothing is opened.
                        if (bundle != null && bundle.containsKey("tid")) {
                            String tid = bundle.getString("tid");
                            NaviManager.viewRankTopicsAsNewActivity(
                                    getActivity(),
                                    tid,
                                    "",
                                    NaviManager.getUtm_param(bundle));
                        }
                    }
                    break;
                default:
                    if (AppUtil.isValidStr(notificationStr)) {
                        NaviManager.handleUrl(getActivity(), notification.getUrl(), null, false, getScreenName(), null);
                    } else {
                        TUtil.logError(TAG, "gotoPageByNotification Empty data!");
                    }
                    break;
            }
        }

    }

    /**
     * Reads back the list saved by onSaveInstanceState. A missing bundle leaves preloadDataSet
     * null, which leads to a fresh load.
     */
    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            preloadDataSet = (ArrayList<TNotification>) savedInstanceState.getSerializable(SAVED_NOTIFICATION_LIST);
        }
    }


    /**
     * Declared as an inner class rather than a static one, because binding reads the outer
     * fragment's manager, resources and activity.
     */
    public class MessageListAdapter extends RecyclerView.Adapter<MessageHolder> implements SelectableAdapter {

        private final Context                   mContext;
        private final ArrayList<TNotification>  mDataSet;
        private       int                       mSelection = RecyclerView.NO_POSITION;

        public MessageListAdapter(Context context, ArrayList<TNotification> dataSet) {
            // Keeps the application context, which is used to inflate rows and to start Glide
            // loads.
            mContext = context.getApplicationContext();
            // A passed list is adopted, not copied, so preloadDataSet and this adapter share one
            // list. A null argument gets a new empty list.
            mDataSet = (dataSet == null) ? new ArrayList<TNotification>() : dataSet;
        }

        public ArrayList<TNotification> getDataSet() {
            return mDataSet;
        }

        /**
         * Returns null for any position at or past the end, so click handling skips positions that
         * no longer exist.
         */
        public TNotification getItem(int position) {
            if (mDataSet != null && mDataSet.size() > position) {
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

        @Override
        public void setSelection(int selection) {

            // Every row is redrawn, because the row that was selected before also needs rebinding.
            mSelection = selection;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            final TNotification item = mDataSet.get(position);

            setIconByMessageType(holder.imgType, item);
            holder.tvSubject.setText(Html.fromHtml(decoNotificationSubject(item)));

            // Thread subject text size from the settings. At 24 or more the subject is limited to
            // one line, below that to two.
            float textSizeSubject = SettingManager.getTextSizeThreadSubject();

            if (textSizeSubject >= 24) {
                holder.tvSubject.setMaxLines(1);
            } else {
                holder.tvSubject.setMaxLines(2);
            }

            holder.tvSubject.setTextSize(textSizeSubject);

            holder.tvDate.setText(item.getDateTimeStr());

            // Read-state styling runs on every bind, because recycled holders keep the previous
            // row's badge and typeface.
            decoUnreadMessage(holder, item);
            decoCardView(holder);
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.cell_notification_center, parent, false);

            MessageHolder holder = new MessageHolder(layout);

            return holder;
        }

        /**
         * Null or empty input is ignored. Duplicates are not filtered, so the caller decides when
         * to clear.
         */
        public void addItems(List<TNotification> items) {
            if (items != null && !items.isEmpty()) {
                mDataSet.addAll(items);
            }
        }


        /**
         * Maps the type to an icon, and an empty or unknown type gets the default icon. For
         * tag_user in the discuss app, and for follow, the member avatar is loaded. For follow,
         * that call replaces the icon set just before it with the avatar or its placeholder.
         */
        private void setIconByMessageType(ImageView imgType, TNotification item) {

            // icon
            if (item != null && imgType != null) {
                switch (TUtil.Null2Str(item.getType())) {
                    default:
                        imgType.setImageResource(R.drawable.notification_icon_default);
                        break;
                    case "hotrank":
                    case "achievement":
                        imgType.setImageResource(R.drawable.notification_icon_1);
                        break;
                    case "subscription":
                        imgType.setImageResource(R.drawable.notification_icon_2);
                        break;
                    case "marketing":
                        imgType.setImageResource(R.drawable.notification_icon_3);
                        break;
                    case "pm":
                        imgType.setImageResource(R.drawable.notification_icon_4);
                        break;
                    case "quote":
                        imgType.setImageResource(R.drawable.notification_icon_7);
                        break;
                    case "new_fan":
                        imgType.setImageResource(R.drawable.notification_icon_8);
                        break;
                    case "gift":
                        imgType.setImageResource(R.drawable.notification_icon_10);
                        break;
                    case "tag_user":
                        if (AppUtil.isDiscussApp()) {
                            decoNotificationMessageTypeIconByMemberAvatar(imgType, item);
                        } else {
                            imgType.setImageResource(R.drawable.notification_icon_tag_user);
                        }
                        break;
                    case "follow":
                        imgType.setImageResource(R.drawable.notification_icon_5);
                        decoNotificationMessageTypeIconByMemberAvatar(imgType, item);
                        break;

                }
            }
        }

        /**
         * Loads the avatar as a circular bitmap. The round no-avatar image is shown while loading,
         * and also when the notification has no avatar URL.
         */
        private void decoNotificationMessageTypeIconByMemberAvatar(final ImageView imgType, TNotification item) {

            if (mContext == null || imgType == null) {
                return;
            }

            // Load avatar if possible
            if (item != null && AppUtil.isValidStr(item.getAvatar())) {

                Glide.with(mContext)
                        .asBitmap()
                        .load(item.getAvatar())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.noavatar_circle)
                        .into(new BitmapImageViewTarget(imgType) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The bitmap arrives asynchronously, so the activity check covers
                                // a fragment that has been detached in the meantime.
                                if (getActivity() != null && resource != null && getResources() != null && imgType != null) {

                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    imgType.setImageDrawable(circularBitmapDrawable);

                                }
                            }
                        });
            } else {
                imgType.setImageResource(R.drawable.noavatar_circle);
            }
        }

        /**
         * Builds the HTML subject text. For subscription rows, the <NUM> token in the default
         * message becomes the count of new replies, tracked per tid by the manager. Other types
         * use the default message, or the push content when that is empty.
         */
        private String decoNotificationSubject(@NonNull TNotification item){

            String messageStr = null;

            if (item != null) {
                switch (TUtil.Null2Str(item.getType())) {
                    case "subscription":
                        if (mNotificationCenterManager != null) {
                            String tid = item.getTid();

                            final int  lastNewReplies = mNotificationCenterManager.getNewRepliesByTid(tid);
                            final int lastTotalReplies = mNotificationCenterManager.getTotalRepliesByTid(tid);
                            final int currentTotalReplies = NumberUtil.parseInt(item.getReplies());

                            // Starts from the stored counts and adjusts them using the reply total
                            // carried by this notification.
                            int newReplies = lastNewReplies;
                            int totalReplies = lastTotalReplies;

                            //初始化問題
                            if(lastTotalReplies < 0 && currentTotalReplies > 0){
                                totalReplies = currentTotalReplies - 1;


                                mNotificationCenterManager.updateTotalRepliesByTid(tid, totalReplies);
                            }


                            //新增回覆 >> 計算新增回覆數目
                            if(currentTotalReplies != totalReplies && totalReplies >= 0 && currentTotalReplies > totalReplies){
                                newReplies = currentTotalReplies - totalReplies;
                                mNotificationCenterManager.updateNewRepliesByTid(tid, newReplies);
                            }


                            messageStr = item.getDefaultMessage();

                            if(messageStr != null){

                                // The shown count is at least 1, so a stored count of 0 or below
                                // still reads as one reply.
                                String replies = String.valueOf(newReplies > 1 ? newReplies : 1);

                                messageStr = messageStr.replace("<NUM>", replies);
                            }

                            TUtil.logError(TAG,"decoNotificationSubject() tid: " +  tid + ", lastTotalReplies: " + totalReplies + ", currentTotalReplies: " + currentTotalReplies + ", lastNewReplies: " + lastNewReplies + ", newReplies: " + newReplies);
                        }

                        break;
                    default:
                        if (AppUtil.isValidStr(item.getDefaultMessage())) {
                            messageStr = item.getDefaultMessage();
                        } else {
                            messageStr = item.getPushContent();
                        }
                        break;

                }
            }

            messageStr = TUtil.Null2Str(messageStr);
            // Newlines become <br/>, because Html.fromHtml would otherwise collapse them into
            // spaces.
            messageStr = messageStr.replaceAll("\n", "<br/>");

            return messageStr;

        }
        /**
         * An isread value of "1" means read. Any other value, including null, shows the new badge
         * and a bold subject.
         */
        private void decoUnreadMessage(MessageHolder holder, TNotification item) {
            holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
            holder.imgNew.setVisibility("1".equals(item.getIsread()) ? View.INVISIBLE : View.VISIBLE);
            holder.tvSubject.setTypeface("1".equals(item.getIsread()) ? Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) : Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        /**
         * Cards are square when AppUtil.isUwantsApp() is true; otherwise they get a 6 dp corner
         * radius converted to pixels.
         */
        private void decoCardView(MessageHolder holder) {
            if (AppUtil.isUwantsApp()) {
                holder.cardView.setRadius(0f);
            } else {
                int radius = DeviceUtil.dp2px(getActivity(), 6);
                holder.cardView.setRadius((float) radius);
            }
        }
    }


    /**
     * Only unread items with a non-empty id are changed. The local flag is set first so the redraw
     * shows it, then the manager syncs the read state for that id.
     */
    private void setMessageRead(TNotification item) {
        if (mNotificationCenterManager != null && item != null && !"1".equals(item.getIsread())) {
            if (AppUtil.isValidStr(item.getId())) {
                item.setIsread("1");
                mNotificationCenterManager.syncMessageRead(item.getId());
            }
        }
    }


    /**
     * Holds the views of one notification cell. The lookups happen once per holder, not once per
     * bind.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder {
        public View         root;
        public CardView     cardView;
        public TextView     tvSubject;
        public ImageView    imgType;
        public TextView     tvDate;
        public ViewGroup                wrapperAdContainer;
        public ImageView                imgNew;

        public MessageHolder(View view) {
            super(view);

            // Setup ViewHolder
            root = view.findViewById(R.id.rootCell);
            cardView = (CardView) view.findViewById(R.id.cardView);
            tvSubject = (TextView) view.findViewById(R.id.tvSubject);
            imgType = (ImageView) view.findViewById(R.id.imgType);
            tvDate = (TextView) view.findViewById(R.id.tvDate);

            wrapperAdContainer = (ViewGroup) view.findViewById(R.id.wrapperAdContainer);
            imgNew = (ImageView) view.findViewById(R.id.imgNew);
        }

    }

    /**
     * Has to run after the view exists, because it looks views up through getView(). When the
     * tutorial feature is on, the header and image are shown, and a tap opens
     * EarnPointsTutorialActivity with request code 100, which onActivityResult checks. Otherwise
     * both are hidden.
     */
    private void setupEarnPointsView() {

        RelativeLayout headerLayout = (RelativeLayout) getView().findViewById(R.id.rlEarnpointsheader);
        ImageView peachImage        = (ImageView) getView().findViewById(R.id.imgPeach);

        boolean shouldFeatureOn = EarnPointsTutorialManager.getInstance(getActivity()).shouldFeatureOn();

        if (shouldFeatureOn) {
            TUtil.log(TAG, "setupEarnPointsView shouldFeatureOn");
            //Display views
            String uid = UserManager.getUid();
            GAHelper.log_show_earnpoints_tutorial_header(getActivity(), uid);
            headerLayout.setVisibility(View.VISIBLE);
            peachImage.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GAHelper.log_click_on_earnpoints_tutorial_header(getActivity());
                        Intent tutorialIntent = new Intent(getActivity(), EarnPointsTutorialActivity.class);
                        startActivityForResult(tutorialIntent, 100);
                    }
                });
            }
        } else {
            TUtil.log(TAG, "setupEarnPointsView shouldFeatureOn = false");
            headerLayout.setVisibility(View.GONE);
            peachImage.setVisibility(View.GONE);
            //Hide views
            if (!AppUtil.isDiscussApp()) {
                setupFBLike();
            }
        }
    }

    private void setupFBLike() {
    }

    /**
     * Every result is first passed to the Facebook callback manager. Request code 100 is the
     * earn-points tutorial: on success the member info is reloaded and the header is rebuilt once
     * that sync succeeds, so the feature check runs again.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){

        super.onActivityResult(requestCode,resultCode,data);

        FacebookHelper.callbackManager.onActivityResult(requestCode,resultCode,data);

        if (requestCode == 100) {

            TUtil.log(TAG,"requestCode : " + requestCode + " , resultCode : " + resultCode + " ");
            if(resultCode == Activity.RESULT_OK){

                MyInfoManager.getInstance(getActivity()).reload(new MyInfoManager.Callbacks() {
                    @Override
                    public void onSyncDone(boolean isOk, TMemberWrapper memberInfoWrapper, VolleyError error) {
                        if(isOk) {
                            setupEarnPointsView();
                        }
                    }
                },TAG);
            }
        }

        // Past this point only successful results go on. Their extras are checked for a Facebook
        // result bundle, whose fields are logged.
        if (resultCode != getActivity().RESULT_OK)
            return;

        TUtil.log(TAG,"onActivityResult RESULT_OK ");

        if (data != null && data.getExtras() != null) {
            TUtil.log(TAG, "onActivityResult data != null ");
            TUtil.log(TAG, "onActivityResult facebook action ");
            Bundle results       = data.getExtras().getBundle("com.facebook.platform.protocol.RESULT_ARGS");
            if(results != null) {
                TUtil.log(TAG, "onActivityResult setupFBLike");
                setupFBLike();
                TUtil.log(TAG,"onActivityResult bundle != null ");
                boolean isliked         = results.getBoolean("object_is_liked");
                int didComplete         = results.getInt("didComplete");
                int likecount           = results.getInt("like_count");
                String likeCountStr     = results.getString("like_count_string");
                String socialSentance   = results.getString("social_sentence");
                String completionGesture = results.getString("completionGesture");

                TUtil.log(TAG,"onActivityResult isliked " + isliked);
                TUtil.log(TAG,"onActivityResult didComplete " + didComplete);
                TUtil.log(TAG,"onActivityResult likecount " + likecount);
                TUtil.log(TAG,"onActivityResult likeCountStr " + likeCountStr);
                TUtil.log(TAG,"onActivityResult socialSentance " + socialSentance);
                TUtil.log(TAG,"onActivityResult completionGesture " + completionGesture);
            }
        }

    }

    /**
     * Event that asks this screen to reload. The from field names the sender and is only logged.
     */
    public static class UpdateNotificationCenterActionMsg implements Serializable {
        public String from;

        public UpdateNotificationCenterActionMsg(String from) {
            this.from = from;
        }
    }

    /**
     * Any such event starts a full reload, which bumps the generation so a reply still in flight
     * is dropped.
     */
    public void onEventMainThread(UpdateNotificationCenterActionMsg event) {
        if (event != null) {
            TUtil.logError(TAG, " >>> onEventMainThread(UpdateNotificationCenterActionMsg) from: " + event.from);
            reload();
        }
    }

    /**
     * Needs the view, so it runs from onActivityCreated. The navigation callback clears the app
     * badge, and the IM menu item starts an activation check.
     */
    private void setupToolbar() {
        mToolbar = getView().findViewById(R.id.app_toolbar);

        if (getActivity() == null || mToolbar == null) {
            return;
        }

        mToolbar.updateNavCb(this::onSetupToolbarBadgeClear, false);

        mToolbar.addMenu(R.menu.notification_center, (matchingMenuItemId) -> {
            if (matchingMenuItemId == R.id.action_neard_im) {
                NeardIMUtil.checkIMActivationStatus(getActivity(), null);
            }

            // The toolbar's Kotlin callback returns Unit, and null is passed back in its place.
            return null;
        });

        updateToolbarMenuIcon();
    }

    /**
     * Only hides the IM item, when the feature is off. It never makes the item visible.
     */
    private void updateToolbarMenuIcon() {
        TUtil.log(TAG, "updateToolbarMenuIcon()");

        if (getActivity() == null || mToolbar == null || mToolbar.getToolbarMenu() == null) {
            return;
        }

        MenuItem mi = mToolbar.getToolbarMenu().findItem(R.id.action_neard_im);

        if (mi == null) {
            return;
        }

        if (!NeardIMUtil.isFeatureOn(getActivity())) {
            mi.setVisible(false);
        }
    }

    /**
     * Matches the Kotlin function type that the toolbar expects, returning null in place of Unit.
     */
    private Unit onSetupToolbarBadgeClear() {
        MyInfoManager.getInstance(getActivity()).clearAppBadge();
        return null;
    }
}
