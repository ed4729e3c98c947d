package soldelia.forum.app;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostListWrapper;
import soldelia.forum.dto.TReadingProgressWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TThread;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorSwipeRefreshListener;
import soldelia.forum.ui.ExtendedReadingListView;
import soldelia.forum.ui.ThreadHashTagsView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ForumDetailsManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.user.UserManager;

import unnamed.BuilderHelpers;
import unnamed.CallbackAdapter;
import unnamed.LogHelpers;
import unnamed.LogStringHelpers;
import unnamed.PostListListener;
import unnamed.PostListRunnable2;
import unnamed.PostListRunnable3;
import unnamed.TextHelpers;

public class PostListFragment extends PostListBaseFragment {

    private static final String TAG;

    SwipeRefreshLayout       mSwipeLayout;
    ViewGroup             wrapperThreadHashTags;
    ThreadHashTagsView    footerHashTagsView;
    LinearLayout       mFooterAdContainer;
    LinearLayoutManager mLayoutManager;

    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private int lastScrolledY;
    private int mSelectedFloor = -1;
    private String mBottomSheetERSMode;
    private ArrayList<TThread> mExtendedReadingList;
    private ArrayList<TThread> mExtendedReadingRelatedList;
    private Handler mHandler;

    private void fireSubmitVoteChoices(List<String> choices) {
        // The progress view is shown before the request; the vote listeners are responsible for
        // hiding it.
        mProgressView.setVisibility(View.VISIBLE);
        TPhoneService.newInstance(phoneServiceTag).vote(new PostListListener(this, 2), new CallbackAdapter(this, 2),
                getFid(), mTid, choices);
    }

    public static void submitVoteChoices(PostListFragment fragment, List choices) {
        fragment.fireSubmitVoteChoices(choices);
    }

    boolean isGetReadingProgress_beforeGetPostList_InProgress;
    Runnable mGetReadingProgress_beforeGetPostList_initAction;
    private boolean getReadingProgress_beforeGetPostList(String threadID, final int targetPage
    ) {
        // A missing activity, an invalid thread id or a logged-out user returns false without any
        // request. The caller then has to do the initial load itself.
        if (getActivity() == null || !AppUtil.isValidStr(threadID)) {
            isGetReadingProgress_beforeGetPostList_InProgress = false;
            return false;
        }

        if (!UserManager.isLoggedIn()) {
            isGetReadingProgress_beforeGetPostList_InProgress = false;
            return false;
        }

        isGetReadingProgress_beforeGetPostList_InProgress = true;
        TUtil.log(TAG, "getReadingProgress_beforeGetPostList passed ");
        mGetReadingProgress_beforeGetPostList_initAction = new PostListRunnable2(this, targetPage, 2);

        TPhoneService.newInstance(phoneServiceTag).get_reading_progress(new Response.Listener<TReadingProgressWrapper>() {
            @Override
            public void onResponse(TReadingProgressWrapper response) {

                // Cancel the pending fallback first, because this response now decides which page
                // or post gets loaded.
                if (mGetReadingProgress_beforeGetPostList_initAction != null && getHandler(PostListFragment.this) != null) {
                    getHandler(PostListFragment.this).removeCallbacks(mGetReadingProgress_beforeGetPostList_initAction);
                }

                LogHelpers.logConcat2("getReadingProgress_beforeGetPostList SUCCESS,  response:>", GsonHelper.getGson().toJson(response), logTag());
                if(response != null    && response.getProgress() != null && AppUtil.isValidList(response.getProgress()) ){
                    for (TReadingProgressWrapper.TReadingProgress progress : response.getProgress()) {
                        if (progress != null &&
                                AppUtil.isValidStr(progress.getTid()) &&
                                progress.getTid().equals(threadID)
                                ) {
                            TUtil.log(logTag(), "getReadingProgress_beforeGetPostList progress >>> \n" + GsonHelper.getGson().toJson(progress));
                            // Only progress last saved on Android can yield to a local last
                            // reading position. Progress from any other platform, or Android
                            // progress with no local position, always jumps by pid below.
                            if("android".equalsIgnoreCase(progress.getLastPlatform())){
                                TUtil.log(logTag(),
                                        TextHelpers.newBuilderConcat5("getReadingProgress_beforeGetPostList remote[platform: ", progress.getLastPlatform(), ", progressFloorIndex: ", progress.getFloorIndex(), "], loca[mLastReadPos: ")
                                                .append(mLastReadPos)
                                                .append(", lastScrolledY: ").append(getLastScrolledY(PostListFragment.this))
                                                .append("]")
                                                .toString());

                                // a local last reading position takes priority over the remote progress
                                if(mLastReadPos >= 0){
                                    // A target page of 0 or less falls back to page 1.
                                    loadDataByPage(
                                            targetPage > 0 ? targetPage : 1
                                    );
                                    TUtil.logError(logTag(),
                                            "getReadingProgress_beforeGetPostList success BUT will be overwritten by local last reading setting! ");

                                    return;
                                }
                            }

                            TUtil.logError(logTag(),
                                    "getReadingProgress_beforeGetPostList  different platform found, progress.getPid() "
                                            + progress.getPid());
                            mThreadSelection.pid = progress.getPid();
                            loadDataByPid(progress.getPid());
                            TUtil.log(logTag(),
                                    "getReadingProgress_beforeGetPostList success! ");
                            return;


                        }
                    }
                }

                // No progress entry matches this thread, so the initial load runs now instead of
                // waiting for the timeout.
                TUtil.log(logTag(), "getReadingProgress_beforeGetPostList no data ");
                if(mGetReadingProgress_beforeGetPostList_initAction != null) mGetReadingProgress_beforeGetPostList_initAction.run();
                isGetReadingProgress_beforeGetPostList_InProgress = false;
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {

                // The fallback runs from here only when a handler exists to cancel it from.
                if (mGetReadingProgress_beforeGetPostList_initAction != null && getHandler(PostListFragment.this) != null) {
                    getHandler(PostListFragment.this).removeCallbacks(mGetReadingProgress_beforeGetPostList_initAction);
                    mGetReadingProgress_beforeGetPostList_initAction.run();
                }
                isGetReadingProgress_beforeGetPostList_InProgress = false;
                TUtil.logError(logTag(), "getReadingProgress_beforeGetPostList fail! ");
            }
        }, UserManager.getUid(), threadID);
        TUtil.log(TAG, "getReadingProgress_beforeGetPostList START... ");
        // fall back to the initial load if the reading progress does not arrive in time
        if(mGetReadingProgress_beforeGetPostList_initAction != null && mHandler != null) mHandler.postDelayed(mGetReadingProgress_beforeGetPostList_initAction, 3000);
        return true;
    }

    private Response.ErrorListener getApiGetPostListErrorListener(final int page) {
        return new ToastErrorSwipeRefreshListener(getActivity(), mSwipeLayout) {
            @Override
            public boolean handleErrorResponse(final VolleyError error) {
                boolean handled = super.handleErrorResponse(error);
                // Removing the page from retrievingPages lets it be requested again. The refresh
                // spinner stops even when the fragment is already detached.
                PostListFragment.this.retrievingPages.remove(page);
                applyRefreshing(PostListFragment.this, false);
                if (PostListFragment.this.getActivity() == null) {
                    return handled;
                }
                TUtil.logError(PostListFragment.logTag(),
                        VolleyErrorHelper.getMessage(error, PostListFragment.this.getActivity()));
                if (error instanceof NWServiceStatusError) {
                    TStatus status = ((NWServiceStatusError) error).getTstatus();
                    if (status != null) {
                        String code = status.getCode();
                        // These status codes mean the thread cannot be shown. The non-cancelable
                        // dialog forces the user to go back, and that removes this post fragment
                        // through the event bus.
                        if ("thread_nonexistence".equalsIgnoreCase(code)
                                || "thread_nopermission".equalsIgnoreCase(code)
                                || "forum_nopermission".equalsIgnoreCase(code)
                                || "not_serve_in_app".equalsIgnoreCase(code)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PostListFragment.this.getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(status.getMessage());
                            builder.setPositiveButton(R.string.xd_general_back, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onErrorDialogBack(PostListFragment.this);
                                    EventBus.getDefault().post(new ContentActivity.RemovePostFragmentActionMsg(error));
                                }
                            });
                            builder.show();
                        }
                    }
                }
                return handled;
            }
        };
    }

    private Response.Listener<TPostListWrapper> getApiGetPostListResponseListener(
            final String gid, final String tid) {
        final PostListFragment fragment = this;
        // handlePostListResponse takes tid before gid, the reverse of this method's parameter
        // order.
        return response -> fragment.handlePostListResponse(tid, gid, response);
    }

    private int getCurrentPage() {
        // The last visible position is clamped to the last post and then divided by the page size,
        // which gives a 0-based page. With no posts the upper bound is 0, so the result is page 0.
        return Math.min(getRecyclerViewHelper().findLastVisibleItemPosition(), Math.max(getTotalPosts() - 1, 0))
                / PostListBaseFragment.NUM_POSTS_PER_PAGE;
    }

    private View getListFooterAdView() {
        // The container is created once and reused. On reuse the previous ad is destroyed first.
        // It is always returned hidden.
        if (mFooterAdContainer == null) {
            mFooterAdContainer = new LinearLayout(getView().getContext());
            mFooterAdContainer.setGravity(Gravity.CENTER);
            mFooterAdContainer.setOrientation(LinearLayout.VERTICAL);
            mFooterAdContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primaryBackground));

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // android:layout_width="match_parent"
                    ViewGroup.LayoutParams.WRAP_CONTENT // android:layout_height="wrap_content"
            );
            mFooterAdContainer.setLayoutParams(params);

        } else {
            destroyFooterAd();
        }
        mFooterAdContainer.setVisibility(View.GONE);
        return mFooterAdContainer;
    }

    private View getListFooterViewRefresh() {
        // Inflated against lvPost without attaching, so list layout params apply while the list
        // adds the view itself.
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.view_post_list_footer_refresh, lvPost, false);
        View mBtnFooterRefresh = view.findViewById(R.id.btnFooterRefresh);
        if (mBtnFooterRefresh != null) {
            mBtnFooterRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) return;
                    getProgressView(PostListFragment.this).setVisibility(View.VISIBLE);
                    // Suggestion lists are cleared so they are rebuilt together with the refreshed
                    // page.
                    setExtendedReadingList(PostListFragment.this, new ArrayList<TThread>());
                    setExtendedReadingRelatedList(PostListFragment.this, new ArrayList<TThread>());
                    // With no posts this asks for the page of position -1; any result below 1
                    // refreshes page 1.
                    int targetPage = PostListUtil.getTargetPageByPosition(getTotalPosts() - 1);
                    refreshPostListByPage(targetPage > 0 ? targetPage : 1, -1);

                    LogStringHelpers.logIntMessage("getListFooterViewRefresh() btnFooterRefresh onClicked!!! targetPage: ", targetPage, logTag());

                }
            });
        }
        return view;
    }

    private View getListFooterViewThreadHashTags() {
        View view = LayoutInflater.from(getActivity())
                                  .inflate(R.layout.view_post_list_footer_thread_hashtags, lvPost, false);
        wrapperThreadHashTags = (ViewGroup) view.findViewById(R.id.wrapperThreadHashTags);
        footerHashTagsView = (ThreadHashTagsView) view.findViewById(R.id.threadHashTags);
        return view;
    }


    private View getListFooterView_furtherAction() {
        if (getActivity() == null) return null;
        ExtendedReadingListView extendedReadingListView = new ExtendedReadingListView(getActivity());
        extendedReadingListView.setOnItemClickListener(new PostListListener(this, 0));

        return extendedReadingListView;
    }

    /**
     * Created lazily and bound to the lvPost present at the first call.
     */
    private synchronized RecyclerViewPositionHelper getRecyclerViewHelper() {
        if (mRecyclerViewHelper == null) {
            mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(lvPost);
        }
        return mRecyclerViewHelper;
    }

    private String getViewCacheKeyForFooterQuickReply() {
        return "footer_quick_reply";
    }

    private ViewGroup mBottomSheetERSContainerExpanded;
    private View mProgressView;

    public static ViewGroup getBottomSheetERSContainerExpanded(PostListFragment fragment) {
        return fragment.mBottomSheetERSContainerExpanded;
    }

    public static void followUser(PostListFragment fragment, TPost post) {

        fragment.followUserClick(post);
    }
    private void followUserClick(TPost post) {
        if (post == null) return;
        // Assumes a non-null post always has an author.
        UserFollowingManager.getInstance().toggleFollowUid(getContext()
                , post.getAuthor().getUid()
                , post.getAuthor().getUsername()
                , "Post List", getFid(), getTid()
                );
    }

    public static int getLastScrolledY(PostListFragment fragment) {
        return fragment.lastScrolledY;
    }

    private synchronized void generalLog_AB_Cover_Photo(TThread thread, String gid, String fid) {
        // Runs only in the Uwants app, and only for threads that have a cover image variant and
        // have not been logged yet. The flag is set before logging, so re-entry cannot log the
        // same thread twice.
        if (!AppUtil.isUwantsApp() || thread == null || thread.getImageAB() == null || thread.isLoggedAbCover()) return;

        thread.setLoggedAbCover(true);
        TUtil.log("tester >>>> generalLog_AB_Cover_Photo fid " + fid + " , gid " + gid + " ");
        Bundle generalLog = new Bundle();
        generalLog.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_POSTLIST);
        generalLog.putString(AB_GeneralLog.PARAM_TR_GID, gid);
        generalLog.putString(AB_GeneralLog.PARAM_TR_FID, fid);
        generalLog.putString(AB_GeneralLog.PARAM_TR_TID, thread.getTid());
        String abp = String.format(AB_GeneralLog.VALUE_TR_ABP, thread.getImageAB());
        String des = String.format(AB_GeneralLog.VALUE_TR_DES_HP, getABTestExtendedThreadListSessionCode())
                .concat(abp);
        TUtil.log("tester >>>> generalLog_AB_Cover_Photo extend reading des " + des + " ");
        generalLog.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));
        ABTestManager.getInstance(getActivity()).generalLog_CoverPhoto(generalLog);
    }

    private synchronized  void generalLog_ExtendedThreadList(String logMessageExtra) {
        // && binds tighter than ||, so the one-time flag only suppresses calls without an extra
        // message. Calls that carry an extra (the bottom sheet mode) always log, as long as the
        // activity, its context and the view exist.
        if (logMessageExtra == null && is_generalLog_ExtendedThreadList_done || getActivity(
        ) == null || getActivity().getApplicationContext() == null || getView() == null) return;
        String ABSession = getABTestExtendedThreadListSessionCode();
        List<TThread> logItems = mExtendedReadingList;
        if (ABSession == null || (logItems == null || logItems.isEmpty())) {
            TUtil.logError("general", "generalLog_ExtendedThreadList EMPTY LIST! Ignore actions!");
            return;
        }

        // The flag is set only after the empty-list check passes, so an early call with no
        // suggestions does not use up the single default log.
        if (logMessageExtra == null) is_generalLog_ExtendedThreadList_done = true;

        // The extra is remembered as the bottom sheet mode; generalLog_GenericTrackkForERSClose
        // logs nothing until a mode has been stored here.
        if (logMessageExtra != null) mBottomSheetERSMode = logMessageExtra;
        String tr_gid = "";
        String tr_fid = "";

        if (mNavigation != null) {
            if (mNavigation.getGroup() != null) {
                tr_gid = TUtil.Null2Str(mNavigation.getGroup()
                                             .getGid());
            }
            if (mNavigation.getForum() != null) {
                tr_fid = TUtil.Null2Str(mNavigation.getForum()
                                             .getFid());
            }
        }

        Bundle generalLog = new Bundle();
        generalLog.putString("tr_gid", TUtil.Null2Str(tr_gid));
        generalLog.putString("tr_fid", TUtil.Null2Str(tr_fid));
        generalLog.putString("tr_tid", TUtil.Null2Str(getTid()));
        generalLog.putString("tr_h", TUtil.Null2Str(ABSession));

        StringBuilder params = new StringBuilder();
        int resultCountEXH = 0;
        int resultCountEXM = 0;

        for (TThread topic : logItems) {

            String AB_exo = topic.getAB_exo();

            if ("h".equalsIgnoreCase(AB_exo)) {
                resultCountEXH++;
            }
            else if ("m".equalsIgnoreCase(AB_exo)) {
                resultCountEXM++;
            }
        }

        if (mExtendedReadingRelatedList != null && mExtendedReadingRelatedList.size() > 0) {
            for (TThread topic : mExtendedReadingRelatedList) {

                String AB_exo = topic.getAB_exo();

                if ("h".equalsIgnoreCase(AB_exo)) {
                    resultCountEXH++;
                }
                else if ("m".equalsIgnoreCase(AB_exo)) {
                    resultCountEXM++;
                }
            }
        }

        // tr_des is built as EXNM count, then "|", then EXNH count, then "|" and the extra. For
        // example, 2 "m" and 3 "h" threads across both lists give the EXNM part with 2, "|", then
        // the EXNH part with 3. A zero count leaves its part out.
        if (resultCountEXM > 0) {

            params.append(String.format(AB_GeneralLog.VALUE_TR_DES_EXNM, resultCountEXM
            ));

        }
        if (params.length() > 0)
            params.append("|");

        if (resultCountEXH > 0)

        {

            params.append(String.format(AB_GeneralLog.VALUE_TR_DES_EXNH, resultCountEXH));

        }

        if (AppUtil.isValidStr(logMessageExtra)) {
            params.append("|" + TUtil.Null2Str(logMessageExtra));
        }

        generalLog.putString("tr_des", params.toString());

        ABTestManager.getInstance(getActivity()).generalLog_ExtendedThreadList(generalLog);

        // Cover photo logging covers only the main suggestion list, not the related list. Each
        // thread is logged at most once because of its logged flag.
        for (TThread ert : logItems) {
            generalLog_AB_Cover_Photo(ert, tr_gid, tr_fid);

        }
    }

    private void generalLog_GenericTrackkForERSClose() {
        if (getContext() == null || mBottomSheetERSMode == null) return;

        // The full-mode value gives the full close event. Any other stored mode counts as the
        // single close event.
        String des = AB_GeneralLog.VALUE_TR_DES_EX_MIDDLE_FULL.equals(mBottomSheetERSMode)
                ? "extended_reading_suggest_full_close" : "extended_reading_suggest_single_close";
        Bundle generalLog = new Bundle();
        generalLog.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));
        generalLog.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));
        ABTestManager.getInstance(BaseApplication.getAppContext()).generalLog_GenericTracking(generalLog);
    }

    private String getABValueDesForViewThreadFromExtendedReading(TThread thread) {
        if (thread == null) return null;

        String sessionCode = null;
        StringBuilder des = new StringBuilder();
        String threadSessionCode = TUtil.Null2Str(thread.getAB_sessionCode());
        if (AppUtil.isValidStr(threadSessionCode)) {
            sessionCode = threadSessionCode;
        }
        // With a session code the result is the HP part, "|", then EXOH or EXOM. Without one it is
        // only EXOH or EXOM. Any exo value other than "h", including null, maps to EXOM.
        if (sessionCode != null) {
            des.append(String.format(AB_GeneralLog.VALUE_TR_DES_HP, sessionCode));
        }
        if (des.toString().length() > 0) {
            des.append("|");
        }
        String result = des.append("h".equalsIgnoreCase(thread.getAB_exo())
                ? AB_GeneralLog.VALUE_TR_DES_EXOH : AB_GeneralLog.VALUE_TR_DES_EXOM).toString();
        TUtil.log("general", LogStringHelpers.concatFiveStrings("getABValueDesForViewThreadFromExtendedReading retval: ", result, " [H: ", sessionCode, "]"));
        return result;
    }

    private void gotoNewPost(String _pid) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            // The fid extra is only added when it is a valid string.
            if (AppUtil.isValidStr(getFid())) {
                intent.putExtra("fid", getFid());
            }
            TForum tForum = new TForum();
            // Assumes the navigation always carries a forum when it is present.
            if (getNavigation() != null) {
                tForum.setName(getNavigation().getForum()
                                              .getName());
                tForum.setFid(getNavigation().getForum()
                                             .getFid());
            }
            NaviManager.viewPostCreate(getActivity(), intent, _pid, getFid(), tForum, ForumDetailsManager.PostType.Post, "newThread_postList", new ForumDetailsManager.Callbacks() {
                @Override
                public void onInitDone(boolean success, TForum forum, VolleyError error) {
                    LogHelpers.logBoolean("gotoNewPost onInitDone success ", success, logTag());
                }
            }, PostCreateActivity.class);
        }
    }

    private String phoneServiceTag;
    boolean is_generalLog_ExtendedThreadList_done;

    private void gotoPage(int page) {
        if (mListAdapter == null || mLayoutManager == null) return;
        // Worked example: page p gives dataSize p*N+1, where N is NUM_POSTS_PER_PAGE, so the
        // scroll target is index p*N. Page 0 gives index 0. The target is clamped to the last
        // loaded post, and with no posts there is no scroll and the index becomes -1.
        int dataSize = page * PostListBaseFragment.NUM_POSTS_PER_PAGE + 1;
        int targetIndex = Math.min(getTotalPosts(), dataSize);
        if (targetIndex > 0) {
            targetIndex = targetIndex - 1;
            mLayoutManager.scrollToPositionWithOffset(targetIndex, 0);
        } else {
            targetIndex = -1;
        }
        int targetNewPage = PostListUtil.getTargetPageByPosition(targetIndex);
        // Page numbers are 1-based here; anything below 1 becomes page 1.
        targetNewPage = targetNewPage > 0 ? targetNewPage : 1;
        // When the target page is not loaded yet, the post is remembered as a 1-based floor (index
        // + 1) so it can be located once the page arrives.
        if (!retrievedPages.contains(targetNewPage) && targetIndex >= 0) {
            mSelectedFloor = targetIndex + 1;
            TUtil.log(TAG, LogStringHelpers.buildNumberedString("gotoPage() retrievedPages(",
                    targetNewPage, ") not found, set selected floor: ", mSelectedFloor, ")"));
        }

        loadDataByPage(targetNewPage);

        TUtil.log(TAG, BuilderHelpers.newBuilderConcat5("gotoPage() scroll to floor: ", targetIndex, " (data size: ", dataSize, ", total posts: ")
                .append(getTotalPosts())
                .append(", targetPage: ")
                .append(targetNewPage)
                .append(")")
                .toString());
        // Assumes mHandler is already set. The follow-up runnable fires 500 ms after the load
        // request.
        mHandler.postDelayed(new PostListRunnable3(this, 0), 500);
    }


}
