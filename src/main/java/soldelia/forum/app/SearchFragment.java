package soldelia.forum.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TSearch;
import soldelia.forum.dto.TSearchPosts;
import soldelia.forum.dto.TSearchSuggestion;
import soldelia.forum.dto.TSearchWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.HotSearchHistoryView;
import soldelia.forum.ui.ListViewForScrollView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;
import unnamed.SearchFragmentCallbacks;

/**
 * Search screen covering history, thread, forum, user and per-thread post results. It also handles
 * the back key through BackPressedListener.
 */
public class SearchFragment extends BaseFragment implements BackPressedListener {

    /**
     * Row views shared with the adapters. The deco helpers fill its fields through the static
     * invokers.
     */
    public static class ViewHolder {
        public IconView  imgGid;
        public TextView  tvForumName;
        public TextView  tvSubject;
        public ViewGroup loHashTag;
        public View      tvMoreResult;
        public TextView  tvTime;
        public TextView  tvPreMessage;
        public TextView  tvThreadRead;
    }

    public interface OnListItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Tag put into the LoginDoneMsg by the add-friend click handler.
     */
    protected static final String ACTION_TAG_SEARCH_ADD_BUDDY = "search_add_buddy";
    public  static final String TAG                         = "SearchFragment";
    private       CustomSearchView mSearchView;
    private       HotSearchHistoryView hotSearchHistory;
    private       ViewGroup            wrapperAdContainer;
    private       View                 wrapperSearchBy;
    private       View                 btnResultOrderBy;
    private       View                 btnResultTimeRange;
    private       TextView             tvResultOrderBy;
    private       TextView             tvResultTimeRange;
    private       ScrollView           mWrapperSearch;
    // Searched Hot Keywords
    private       ArrayList<String>    mHotSearchList;

    private       TextView      btnSearchAll;
    private       TextView      btnSearchFid;

    /**
     * View modes kept in mViewMode and passed to setViewMode. The field starts at 0, which is
     * VIEW_HISTORY.
     */
    private final int VIEW_HISTORY          = 0;
    private final int VIEW_SEARCH_RESULT    = 1;
    private final int VIEW_USER_THREAD      = 2;
    private final int VIEW_MORE_THREAD_POSTS= 3;
    private       int mViewMode             = 0;
    private View emptyView;

    /***************************
     * User Search Result Structure
     **************************/
    private View     userView;

    private View  mLoSearchView;

    private IconView      mImgBack;
    private TextView      mTvUserName;
    private ImageView     mImgAvatar;
    private ImageView       imgVipIcon;

    private TextView      mTvAddFriend;
    private String        mQuery;

    // main
    private TextView      mTvHeaderTitle;

    // SuggestionData
    private TextView         tvHeaderEmptyResultHashTag;
    private RecyclerView     mLvSuggestionList;
    private RecyclerView     mLvResultSuggestForum;
    private ViewGroup        mLoSuggestionList;
    private View             mBgSuggestionView;
    private TextView         mTvHeaderResultFid;
    /**
     * Current suggestion task. It is cleared only through cancelPopulateSearchSuggestionTask.
     */
    private AsyncTask<Void,Void,Boolean> mSearchSuggestionTask;
    private ArrayList<TForum> mSearchedSuggestForumList;
    /**
     * Stored so other classes can fetch it through getQueryForSuggestionAction.
     */
    private Runnable mQueryForSuggestionAction;
    private ListViewForScrollView mLvResultThread;
    private TextView mTvHeaderResultThread;
    private SuggestForumListAdapter mSuggestForumListAdapter;
    private SectionedRecyclerViewAdapter mSuggestionSectionedAdapter;
    private PostListLastReadPositionManager mPostListLastReadPositionManager;

    /**
     * Default sort sent with a search. The time range starts empty.
     */
    private String         mSearchResultOrderBy    = "most_relevant";
    private String         mSearchResultTimeRange  = "";
    /**
     * Null until filled. invokeGetSearchTimeRangeApiValue reads an API value by index.
     */
    private ArrayList<String> mSearchTimeRangeNames    = null;
    private ArrayList<String> mSearchTimeRangeApiValues = null;
    private boolean            isSearchedHashTagMatched = false;
    private boolean            hasHashTagInQuery        = false;
    // search parameters
    private String mParamKeyword     = null;
    private String mParamFrom        = null;
    private String mParamFromTid     = null;
    private String mParamOrderBy     = null;
    private String mParamSrchfid     = null;
    private String mParamRefererFrom = null;
    private boolean    isServerCallProcessing = false;
    private boolean    isSubmitRequest        = false;
    private boolean    isSearchSuggestionQueryByGoogle = false;

    /**************************
     * Search API Structure
     **************************/

    // Search
    private ArrayList<TForum> mSearchInfo_Fid;
    private TSearch           mSearchInfo_Thread;
    private TSearchPosts      mSearchInfo_ThreadPosts;

    // Searched user info
    private String     mSearchedUserName = null;
    private String     mUid              = null;
    private String     mAvatarUrl        = null;
    private boolean    isFriend          = false;

    // Search User Thread
    private TSearch   mUser_Thread;
    private View     mUserAllThreadHeaderView;
    private TextView userFoundHeaderView;
    private ListView  mLvUserThread;
    private UserALlThreadAdapter mUserAllThreadAdapter;
    private TextView  mTvUserThreads;

    private View     mMoreThreadSearchPostsHeaderView;
    private ListView mLvMoreThreadSearchPosts;

    // Search Adapter
    private ThreadSearchAdapter mThreadSearchAdapter;
    private ThreadSearchPostsAdapter mThreadSearchPostsAdapter;
    private RelativeLayout     rlResultTid;
    private TextView           tvTidHeader;

    /**************************
     * Instance State Keys
     *************************/
    private final String SAVE_VIEW_MODE             = "SAVE_VIEW_MODE";
    /**
     * These values are the keys the saved state is stored under. Changing one means state saved
     * under the old key is no longer restored. The USER_NAME key does not follow the SAVE_ prefix
     * used by the others.
     */
    private final String SAVE_ADAPTER_FID           = "SAVE_ADAPTER_FID";
    private final String SAVE_ADAPTER_THREAD        = "SAVE_ADAPTER_THREAD";
    private final String SAVE_QUERY                 = "SAVE_QUERY";
    private final String SAVE_LAST_QUERY_CHANGED    = "SAVE_LAST_QUERY_CHANGED";
    private final String SAVE_UID                   = "SAVE_UID";
    private final String SAVE_USERNAME              = "USER_NAME";
    private final String SAVE_USER_THREAD           = "SAVE_USER_THREAD";
    private final String SAVE_AVATAR                = "SAVE_AVATAR";
    private final String SAVE_ISFRIEND              = "SAVE_ISFRIEND";
    private final String SAVE_TID_THREAD            = "SAVE_TID_THREAD";
    private final String SAVE_ADAPTER_THREAD_POSTS  = "SAVE_ADAPTER_THREAD_POSTS";

    /**
     * Per-section result flags. clearAllSearchView does not reset them.
     */
    private boolean hasResultFid         = false;
    private boolean hasResultThread      = false;
    private boolean hasResultUser        = false;
    private boolean hasResultUserThread  = false;
    private boolean hasResultThreadPosts = false;
    private boolean hasResultTid         = false;

    private TThread mSearchedTidThread = null;
    private String  mCurrentSrchfid    = null;

    /**
     * The login check gets an intent carrying a LoginDoneMsg tagged ACTION_TAG_SEARCH_ADD_BUDDY.
     * When the check fails, nothing else happens here: no dialog and no analytics event.
     */
    public View.OnClickListener mAddFriendOnCLick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String gaFrom = SearchFragment.this.getString(R.string.xd_ga_search);
            Intent intent = new Intent();
            intent.putExtra("actionMsg",
                    new AuthenticationFun.LoginDoneMsg(ACTION_TAG_SEARCH_ADD_BUDDY, gaFrom, null, Integer.valueOf(0)));
            if (!AuthenticationFun.isValidUserForAction(SearchFragment.this.getActivity(), gaFrom, intent)) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchFragment.this.getActivity());
            // The message embeds mSearchedUserName, which clearAllSearchView sets to null. This
            // must therefore run while a user result is loaded.
            builder.setMessage(SearchFragment.this.getString(R.string.xd_buddylist_confirmAdd, mSearchedUserName))
                    .setPositiveButton(SearchFragment.this.getString(R.string.xd_general_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fireAddFriend();
                                }
                            })
                    .setNegativeButton(SearchFragment.this.getString(R.string.xd_general_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
            // Logged as soon as the dialog is shown, before the user confirms. Cancelled adds are
            // counted too.
            GAHelper.log_click_on_add_friends_event(SearchFragment.this.getActivity(), "Search");
        }
    };

    boolean isPendingToAddBuddy = false;
    /**
     * Starts as an empty list rather than null.
     */
    private ArrayList<TThread> mAutoCompleteList = new ArrayList<>(0);
    private String mLastQueryTextChanged = null;
    private boolean shouldShowAllSectionForumItems = false;
    private boolean isSuggestionListScrolled = false;
    /**
     * Starts as an empty list rather than null.
     */
    private ArrayList<String> mAutoCompleteKeywords = new ArrayList<>(0);

    public SearchFragment() {
        super();
    }

    /**
     * These static accessors and invokers expose private fields and methods to helper classes such
     * as SearchFragmentCallbacks. They pass no checks of their own, so any state rule must be kept
     * by the caller.
     */
    public static ListView getLvMoreThreadSearchPosts(SearchFragment sf) {
        return sf.mLvMoreThreadSearchPosts;
    }

    public static void setThreadSearchPostsAdapter(SearchFragment searchFragment, ThreadSearchPostsAdapter threadSearchPostsAdapter) {
        searchFragment.mThreadSearchPostsAdapter = threadSearchPostsAdapter;
    }

    public static ListViewForScrollView getLvResultThread(SearchFragment searchFragment) {
        return searchFragment.mLvResultThread;
    }

    public static void setUid(SearchFragment searchFragment, String uid) {
        searchFragment.mUid = uid;
    }

    public static View getMoreThreadSearchPostsHeaderView(SearchFragment sf) {
        return sf.mMoreThreadSearchPostsHeaderView;
    }

    public static void setUserThread(SearchFragment searchFragment, TSearch userThread) {
        searchFragment.mUser_Thread = userThread;
    }

    public static String getQuery(SearchFragment searchFragment) {
        return searchFragment.mQuery;
    }

    /**
     * Only ever switches the flag on. Nothing in this class turns it back off.
     */
    public static void enableShowAllSectionForumItems(SearchFragment sf) {
        sf.shouldShowAllSectionForumItems = true;
    }

    public static Runnable getQueryForSuggestionAction(SearchFragment sf) {
        return sf.mQueryForSuggestionAction;
    }

    public static void setUserFoundHeaderView(SearchFragment searchFragment, TextView userFoundHeaderView) {
        searchFragment.userFoundHeaderView = userFoundHeaderView;
    }

    public static ArrayList<TForum> getSearchInfoFid(SearchFragment sf) {
        return sf.mSearchInfo_Fid;
    }

    /**
     * Silently does nothing when the history view is not created.
     */
    public static void pushHistory(SearchFragment searchFragment, String mQuery) {
        searchFragment.addHistory(mQuery);
    }

    public static TSearch getSearchInfoThread(SearchFragment sf) {
        return sf.mSearchInfo_Thread;
    }

    public static void invokeClearAllSearchView(SearchFragment sf) {
        sf.clearAllSearchView();
    }

    public static TSearchPosts getSearchInfoThreadPosts(SearchFragment sf) {
        return sf.mSearchInfo_ThreadPosts;
    }

    public static void invokeDecoDatelineForThreads(SearchFragment sf, TextView tv, TThread thread) {
        sf.decoDatelineForThreads(tv, thread);
    }

    public static String getSearchResultTimeRange(SearchFragment sf) {
        return sf.mSearchResultTimeRange;
    }

    public static void invokeDecoHashTags(SearchFragment sf, ViewHolder holder, TThread thread) {
        sf.decoHashTags(holder, thread);
    }

    public static CustomSearchView getSearchView(SearchFragment sf) {
        return sf.mSearchView;
    }

    public static void invokeDecoThreadRead(SearchFragment sf, ViewHolder holder, TThread thread) {
        sf.decoThreadRead(holder, thread);
    }

    public static TThread getSearchedTidThread(SearchFragment sf) {
        return sf.mSearchedTidThread;
    }

    public static void invokeDecoThumbImage(SearchFragment sf, IconView iv, TThread thread) {
        sf.decoThumbImage(iv, thread);
    }

    public static String getSearchedUserName(SearchFragment sf) {
        return sf.mSearchedUserName;
    }

    public static void invokeDecoThumbImageByGid(SearchFragment sf, IconView view, String gid) {
        sf.decoThumbImageByGid(view, gid);
    }

    public static SuggestForumListAdapter getSuggestForumListAdapter(SearchFragment sf) {
        return sf.mSuggestForumListAdapter;
    }

    public static void invokeDismissSuggestionList(SearchFragment sf) {
        sf.dismissSuggestionList();
    }

    public static SectionedRecyclerViewAdapter getSuggestionSectionedAdapter(SearchFragment sf) {
        return sf.mSuggestionSectionedAdapter;
    }

    public static void invokeFireAddFriend(SearchFragment sf) {
        sf.fireAddFriend();
    }

    public static ThreadSearchAdapter getThreadSearchAdapter(SearchFragment sf) {
        return sf.mThreadSearchAdapter;
    }

    public static void invokeFireMemberInfo(SearchFragment sf, String uid) {
        sf.fireMemberInfo(uid);
    }

    public static ThreadSearchPostsAdapter getThreadSearchPostsAdapter(SearchFragment sf) {
        return sf.mThreadSearchPostsAdapter;
    }

    public static void invokeFireUserSearch(SearchFragment sf, String nameStr) {
        sf.fireUserSearch(nameStr);
    }

    public static TextView getTvAddFriend(SearchFragment sf) {
        return sf.mTvAddFriend;
    }

    public static void invokeGeneralLogViewThread(SearchFragment sf, TThread thread) {
        sf.generalLog_ViewThread(thread);
    }

    public static TextView getTvHeaderResultThread(SearchFragment searchFragment) {
        return searchFragment.mTvHeaderResultThread;
    }

    public static ArrayList<String> invokeGetHashTagInQuery(SearchFragment sf, String query) {
        return sf.getHashTagInQuery(query);
    }

    public static TextView getTvUserThreads(SearchFragment sf) {
        return sf.mTvUserThreads;
    }

    public static String invokeGetSearchTimeRangeApiValue(SearchFragment sf, int index) {
        return sf.getSearchTimeRangeApiValue(index);
    }

    public static String getUid(SearchFragment sf) {
        return sf.mUid;
    }

    public static void invokeHandleQueryForSuggestion(SearchFragment sf, String query) {
        sf.handleQueryForSuggestion(query);
    }

    public static UserALlThreadAdapter getUserAllThreadAdapter(SearchFragment sf) {
        return sf.mUserAllThreadAdapter;
    }

    public static void invokeHandleSuggestionSectionedItemOnClicked(SearchFragment sf, TSearchSuggestion suggestion) {
        sf.handleSuggestionSectionedItemOnClicked(suggestion);
    }

    public static View getUserAllThreadHeaderView(SearchFragment sf) {
        return sf.mUserAllThreadHeaderView;
    }

    public static void invokeHideSearchResultViews(SearchFragment sf) {
        sf.hideSearchResultViews();
    }

    public static ScrollView getWrapperSearch(SearchFragment sf) {
        return sf.mWrapperSearch;
    }

    public static void invokePendingToCloseWaitDialog(SearchFragment sf) {
        sf.pendingToCloseWaitDialog();
    }

    public static RelativeLayout getRlResultTid(SearchFragment sf) {
        return sf.rlResultTid;
    }

    public static void invokePopulateSearchSuggestionData(SearchFragment sf) {
        sf.populateSearchSuggestionData();
    }

    public static TextView getTvHeaderEmptyResultHashTag(SearchFragment sf) {
        return sf.tvHeaderEmptyResultHashTag;
    }

    public static void invokePopulateSearchThreadsWithMatchedHashTag(SearchFragment sf, TSearch search) {
        sf.populateSearchThreadsWithMatchedHashTag(search);
    }

    public static TextView getTvTidHeader(SearchFragment sf) {
        return sf.tvTidHeader;
    }

    public static void invokePopulateThreadDataIfUsingSearchInFid(SearchFragment sf, TThread thread) {
        sf.populateThreadDataIfUsingSearchInFid(thread);
    }

    public static TextView getUserFoundHeaderView(SearchFragment sf) {
        return sf.userFoundHeaderView;
    }

    public static void invokeSearchTidFillData(SearchFragment sf, TThread thread) {
        sf.searchTidFillData(thread);
    }

    /**
     * hotSearchHistory may be null before the view exists, so the query is simply dropped then.
     */
    private void addHistory(String query) {
        if (hotSearchHistory != null) {
            hotSearchHistory.addHistory(query);
        }
    }

    public static void invokeOnResultOrderByClicked(SearchFragment sf, View view) {
        sf.onResultOrderByClicked(view);
    }

    public static View getUserView(SearchFragment sf) {
        return sf.userView;
    }

    public static void invokeSetViewMode(SearchFragment sf, int viewMode) {
        sf.setViewMode(viewMode);
    }

    public static void invokeRunQueryForSuggestion(SearchFragment sf, String query) {
        sf.runQueryForSuggestion(query);
    }

    public static void setHasHashTagInQuery(SearchFragment sf, boolean hasKeyword) {
        sf.hasHashTagInQuery = hasKeyword;
    }

    public static void invokeShowMoreThreadSearchPosts(SearchFragment sf, TThread thread) {
        sf.showMoreThreadSearchPosts(thread);
    }

    /**
     * Synchronized so two callers cannot both see the same task and cancel it twice. cancel(true)
     * may interrupt a running background step. Nulling the field lets the next suggestion task be
     * stored fresh. Calling this with no task is a no-op.
     */
    private synchronized void cancelPopulateSearchSuggestionTask() {
        if (mSearchSuggestionTask != null) {
            mSearchSuggestionTask.cancel(true);
            mSearchSuggestionTask = null;
        }
    }

    /**
     * Clears the result data and hides every result view. Each view is null-checked so this also
     * works before the views are inflated. The hasResult* flags, mQuery and mViewMode are left
     * unchanged, so callers must reset them separately.
     */
    private void clearAllSearchView() {
        TUtil.log(TAG, "clearAllSearchView()");
        mUid = null;
        mSearchedUserName = null;
        mAvatarUrl = null;
        mSearchInfo_Thread = null;
        mUser_Thread = null;
        mSearchedSuggestForumList = null;
        mSearchInfo_ThreadPosts = null;
        if (mTvHeaderResultFid != null) {
            mTvHeaderResultFid.setVisibility(View.GONE);
        }
        if (mLvResultSuggestForum != null) {
            mLvResultSuggestForum.setVisibility(View.GONE);
        }
        if (mThreadSearchAdapter != null) {
            mThreadSearchAdapter.setSearchThreads(null);
            mThreadSearchAdapter.notifyDataSetChanged();
        }
        if (mLvResultThread != null) {
            mLvResultThread.setVisibility(View.GONE);
        }
        if (mThreadSearchPostsAdapter != null) {
            mThreadSearchPostsAdapter.setSearchInfo(null);
            mThreadSearchPostsAdapter.notifyDataSetChanged();
        }
        // This list has its adapter detached, while the thread and thread-posts adapters above are
        // kept and only emptied.
        if (mLvMoreThreadSearchPosts != null) {
            mLvMoreThreadSearchPosts.setAdapter(null);
            mLvMoreThreadSearchPosts.setVisibility(View.GONE);
        }
        if (userView != null) {
            userView.setVisibility(View.GONE);
        }
        if (userFoundHeaderView != null) {
            userFoundHeaderView.setVisibility(View.GONE);
        }
        // Search ad reset happens along with the result views.
        resetSearchAd();
        if (tvTidHeader != null) {
            tvTidHeader.setVisibility(View.GONE);
        }
        if (rlResultTid != null) {
            rlResultTid.setVisibility(View.GONE);
        }
    }

    /**
     * A null forum from the adapter is ignored. Otherwise the click is logged, the forum opens,
     * and only then is the analytics source set.
     */
    private OnListItemClickListener createOnSuggestForumItemClickListener() {
        return new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TForum forum = mSuggestForumListAdapter.getItem(position);
                if (forum != null) {
                    GAHelper.log_click_on_search_result_forums(SearchFragment.this.getContext(), forum.getFid());
                    NaviManager.viewThread(SearchFragment.this.getActivity(), forum, null);
                    GAHelper.setGa_from(SearchFragment.this.getString(R.string.xd_ga_search_v2_result));
                }
            }
        };
    }

    /**
     * Each call builds a new SearchFragmentCallbacks that holds a reference to this fragment.
     */
    private Response.Listener<TSearchWrapper> createSuggestionQueryResponseListener() {
        return new SearchFragmentCallbacks(this);
    }

    /**
     * Static because closeWaitDialog needs no fragment instance.
     */
    public static void invokeCloseWaitDialog() {
        closeWaitDialog();
    }

    public static void setHasResultThread(SearchFragment sf, boolean hasResultThread) {
        sf.hasResultThread = hasResultThread;
    }

    public static void invokeShowSearchResultViews(SearchFragment sf) {
        sf.showSearchResultViews();
    }

    /**
     * Does nothing if the view or thread is null.
     */
    private void decoDatelineForThreads(TextView tv, TThread thread) {
        if (tv == null || thread == null)
            return;

        // NumberUtil.parseLong returns -1 when the dateline cannot be parsed, so a negative stored
        // value is treated the same way and also shows as "now". A valid value such as 1500000000
        // seconds becomes 1500000000000 ms before it is passed on.
        long convertTime = NumberUtil.parseLong(thread.getDateline(), -1);

        // Dateline is in seconds; fall back to now when it cannot be parsed
        if (convertTime < 0)
            convertTime = System.currentTimeMillis();
        else
            convertTime *= 1000;
        // The result is concatenated onto an empty string so setText always receives a String.
        tv.setText("" + AppUtil.getElapsedTimeForSearchThreads(tv.getContext(), convertTime, true, true));
    }
}
