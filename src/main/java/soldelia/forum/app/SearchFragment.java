/*
 * Runs the forum search screen: typed text drives a delayed auto-complete list, and a submitted
 * query drives a chain of requests that fills the result sections. Each text change goes through
 * handleQueryForSuggestion, which posts a DispatchRunnable 300 ms later; the response is turned
 * into a SectionedRecyclerViewAdapter on an AsyncTask and shown by showSuggestionList. A submit
 * sets isSubmitRequest, clears old results and calls fireSearch. Its callback fills the thread,
 * thread-by-id and suggested-forum sections and, when no forum list came back, chains
 * fireMemberInfo and then fireUserSearch; refreshSuggestionList ends the round by showing the
 * sections whose hasResult flag is set and closing the wait dialog. setViewMode switches among
 * four panes (history, results, one user's threads, more posts of one thread), onBackPressed walks
 * back through them, and state goes to a view-model bundle in onSaveInstanceState and is read back
 * in onActivityCreated.
 */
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
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import de.greenrobot.event.EventBus;
import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GoogleSuggestHelper;
import soldelia.forum.util.forum.ForumsManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import kotlin.Unit;
import soldelia.forum.ads.NWAd;
import soldelia.forum.ads.NWAdListener;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TConfigSetting;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.GsonHelper;
import unnamed.LogStringHelpers;
import android.widget.AdapterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import java.util.List;
import soldelia.forum.util.FaLegacyHelper;
import unnamed.CommonHelpers;
import unnamed.SearchClickListener;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.common.AnimUtil;
import unnamed.ThunkDispatcher0;
import android.content.Context;
import android.text.SpannableString;
import android.widget.BaseAdapter;
import soldelia.forum.dto.TPost;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

/**
 * Implements BackPressedListener so the host can hand the back key to onBackPressed, which closes
 * the suggestion list or steps back one view mode before letting the host act.
 */
public class SearchFragment extends BaseFragment implements BackPressedListener {

    /**
     * View references for one thread row. ThreadSearchAdapter and UserALlThreadAdapter both fill
     * it from cell_search_thread_item and pass it to decoHashTags and decoThreadRead. A new holder
     * is made on every getView call because neither adapter reuses convertView.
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

    /**
     * Click callback for the suggestion RecyclerView adapters. The item view holders pass an
     * adapter position that they have already checked against RecyclerView.NO_POSITION, so
     * implementations can index their adapter with it directly.
     */
    public interface OnListItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Action tag carried in the LoginDoneMsg that mAddFriendOnCLick builds. onEventMainThread
     * compares incoming messages against the same literal text to resume adding the friend once a
     * login finishes, so both places must change together.
     */
    protected static final String ACTION_TAG_SEARCH_ADD_BUDDY = "search_add_buddy";
    public  static final String TAG                         = "SearchFragment";
    private CustomSearchView mSearchView          = null;
	private HotSearchHistoryView hotSearchHistory                      = null;
    private ViewGroup wrapperAdContainer          = null;
    private View wrapperSearchBy                  = null;
    private View btnResultOrderBy                 = null;
    private View btnResultTimeRange               = null;
    private TextView tvResultOrderBy              = null;
    private TextView tvResultTimeRange            = null;

    private ScrollView mWrapperSearch             = null;
    // Searched Hot Keywords
    private       ArrayList<String>    mHotSearchList;

    private       TextView      btnSearchAll;
    private       TextView      btnSearchFid;

    private final int VIEW_HISTORY          = 0;
    private final int VIEW_SEARCH_RESULT    = 1;
    private final int VIEW_USER_THREAD      = 2;
    private final int VIEW_MORE_THREAD_POSTS= 3;
    /**
     * Holds one of 0 to 3, the same numbering as VIEW_HISTORY..VIEW_MORE_THREAD_POSTS and
     * VM_NONE..VM_MORE_THREAD_SEARCH_POSTS. onBackPressed and onViewStateRestored compare it
     * against raw numbers, so the numbering must not change. Only setViewMode and
     * restoreAfterOrientationChange write it.
     */
    private       int mViewMode             = 0;
    /**
     * Found inside mWrapperSearch in onViewCreated. updateEmptyView shows it only while every
     * hasResult flag is false; showSearchResultViews also shows it when a non-empty time range
     * returned no threads.
     */
    private View emptyView;

    /***************************
     * User Search Result Structure
     **************************/
    private View     userView;
    /**
     * Bar that holds the search field; hidden in the user-thread and more-posts modes, where
     * mImgBack takes its place.
     */
    private View mLoSearchView                    = null;
    /**
     * Back arrow shown only in modes 2 and 3; its click listener, set in setupUserThreadView,
     * returns to the search result mode.
     */
    private IconView mImgBack                     = null;
    private TextView      mTvUserName;
    private ImageView     mImgAvatar;
    private ImageView       imgVipIcon;

    /**
     * Add-friend button inside userView. updateUserView sets its label, clickability and listener
     * for the current login and friend state, and fireAddFriend relabels it once the request
     * succeeds.
     */
    private TextView      mTvAddFriend;

    //data
    private String mQuery                         = null;

    // main
    private TextView mTvHeaderTitle               = null;

    // SuggestionData
    private TextView tvHeaderEmptyResultHashTag   = null;
    /**
     * Auto-complete list. Its adapter is attached in showSuggestionList and detached in
     * resetSuggestionList; its touch listener drops the keyword section on the first touch.
     */
    private RecyclerView mLvSuggestionList        = null;
    /**
     * Horizontal row of suggested forums shown above the submitted results, bound by
     * updateSearchedSuggestForumView.
     */
    private RecyclerView mLvResultSuggestForum    = null;
    /**
     * Container of the suggestion list. Its visibility is what isSuggestionListShowing reads, so
     * onBackPressed closes suggestions first whenever it is VISIBLE.
     */
    private ViewGroup        mLoSuggestionList;
    /**
     * Backdrop behind the suggestion list. showSuggestionList shows it only while the keyword
     * section exists, and the list's first touch hides it together with that section.
     */
    private View             mBgSuggestionView;
    private TextView mTvHeaderResultFid           = null;
	/**
	 * At most one builder task is kept. populateSearchSuggestionData cancels the previous one
	 * before starting another, and onDestroy cancels the last, so an older response cannot
	 * overwrite a newer list.
	 */
	private AsyncTask<Void, Void, Boolean> mSearchSuggestionTask       = null;
	/**
	 * Forums suggested by the keyword search. fireSearch fills it only while it is null, so
	 * clearAllSearchView must null it before a new query; it is saved under SAVE_ADAPTER_FID.
	 */
	private ArrayList<TForum> mSearchedSuggestForumList                = null;
    /**
     * The pending delayed suggestion runnable posted on mSearchView. Each keystroke, each submit
     * and onDestroy remove it, so only text that stays unchanged for 300 ms is queried.
     */
    private Runnable mQueryForSuggestionAction;
    private ListViewForScrollView mLvResultThread = null;
    private TextView mTvHeaderResultThread        = null;
    private SuggestForumListAdapter mSuggestForumListAdapter;

	/**
	 * Adapter built in the background by populateSearchSuggestionData and installed in
	 * onPostExecute. The list's touch listener removes its keyword section, and
	 * onViewStateRestored re-shows the list when one is held.
	 */
	private SectionedRecyclerViewAdapter mSuggestionSectionedAdapter = null;
    /**
     * decoThreadRead asks it for the saved read position of each thread id; a value of 0 or more
     * marks the row as already read.
     */
    private PostListLastReadPositionManager mPostListLastReadPositionManager;

    /**
     * Sort order sent with fireSearch. The order dialog and onActivityCreated only ever set
     * "most_relevant" or "newest", and updateSearchResultOrderByViews shows the "newest" label for
     * anything other than "most_relevant".
     */
    private String         mSearchResultOrderBy    = "most_relevant";
    /**
     * Time range API value sent with fireSearch, chosen from mSearchTimeRangeApiValues by the time
     * range dialog. When it is non-empty, a result with zero threads still shows the thread header
     * and the range button so the user can widen the range.
     */
    private String         mSearchResultTimeRange  = "";
    /**
     * Display names and API values are read from the same config list, so index i of the names
     * labels index i of the values; the dialog relies on this to turn a tapped row into an API
     * value.
     */
    private ArrayList<String> mSearchTimeRangeNames    = null;
    private ArrayList<String> mSearchTimeRangeApiValues = null;
    /**
     * True when at least one returned thread had a hashtag equal to a hashtag in the query; with
     * hasHashTagInQuery it decides whether the no-match header appears.
     */
    private boolean            isSearchedHashTagMatched = false;
    /**
     * True when the last submitted query held at least one "#word" token, as found by
     * getHashTagInQuery.
     */
    private boolean            hasHashTagInQuery        = false;
    // search parameters
    private String mParamKeyword     = null;
    /**
     * Entry source sent with searches. It starts from the fragment arguments and is overwritten by
     * the hot keyword, history and hashtag clicks before they submit.
     */
    private String mParamFrom        = null;
    private String mParamFromTid     = null;
    private String mParamOrderBy     = null;
    /**
     * Forum id from the arguments that enables the "search in this forum" toggle; when null the
     * search-by bar stays hidden.
     */
    private String mParamSrchfid     = null;
    private String mParamRefererFrom = null;
    /**
     * When true, fireSearch, fireSuggestionQuery, fireSearchForMorePosts and runSuggestionQuery do
     * nothing. In this class it is only reset, through clearServerCallProcessing.
     */
    private boolean    isServerCallProcessing = false;
    /**
     * Set before every submit, whether typed or programmatic, so the text change that setQuery
     * causes does not start a suggestion query and late suggestion responses are dropped. It is
     * cleared when the search response or its error arrives, and at once for an empty submit.
     */
    private boolean    isSubmitRequest        = false;
    /**
     * Read from a feature flag in onViewCreated. It picks GoogleSuggestHelper over the server
     * auto-complete in fireSuggestionQuery and, when false, lets keyword rows stop the outer list
     * from stealing their touches.
     */
    private boolean    isSearchSuggestionQueryByGoogle = false;

    /**************************
     * Search API Structure
     **************************/

    // Search
    private ArrayList<TForum> mSearchInfo_Fid                          = null;

    /**
     * Thread results of the last keyword search; null when none. The result adapter is rebuilt
     * from it after a restore.
     */
    private TSearch mSearchInfo_Thread            = null;
    /**
     * Posts of one thread matching the query, shown in mode 3; the posts adapter's click handler
     * reads its thread info.
     */
    private TSearchPosts mSearchInfo_ThreadPosts  = null;

    // Searched user info
    private String     mSearchedUserName = null;
    /**
     * Member id found by fireMemberInfo. updateUserView needs both this and mSearchedUserName
     * before it shows the user block, and fireAddFriend sends it.
     */
    private String     mUid              = null;
    private String     mAvatarUrl        = null;
    /**
     * Parsed from the member info response as "1" equals friend; it chooses the add-friend button
     * label in updateUserView and is saved under SAVE_ISFRIEND.
     */
    private boolean    isFriend          = false;
    /**
     * Set from the member info response; the found-user block shows the VIP icon from it.
     */
    private boolean    mIsVip            = false;

    // Search User Thread
    private TSearch mUser_Thread                  = null;
    /**
     * Header row of the user-thread list. setupUserThreadView removes the old header before
     * inflating a new one so repeated setup never stacks two headers, and the item click handler
     * ignores taps on it.
     */
    private View     mUserAllThreadHeaderView;
    private TextView userFoundHeaderView;
    private ListView mLvUserThread                = null;
    private UserALlThreadAdapter mUserAllThreadAdapter;
    private TextView  mTvUserThreads;
    /**
     * Header of the more-posts list; ThreadSearchPostsAdapter writes the thread subject into its
     * tvHeader.
     */
    private View mMoreThreadSearchPostsHeaderView = null;
    private ListView mLvMoreThreadSearchPosts     = null;

    // Search Adapter
    private ThreadSearchAdapter mThreadSearchAdapter                   = null;
    private ThreadSearchPostsAdapter mThreadSearchPostsAdapter         = null;
    /**
     * Holder for the thread found by id; setupSearchedTidView inflates a cell_mine_list_item into
     * it once, and searchTidFillData fills that cell.
     */
    private RelativeLayout rlResultTid            = null;
    private TextView tvTidHeader                  = null;

    /**************************
     * Instance State Keys
     *************************/
    private final static String SAVE_VIEW_MODE = "SAVE_VIEW_MODE";
    private final static String SAVE_ADAPTER_FID = "SAVE_ADAPTER_FID";
    private final static String SAVE_ADAPTER_THREAD = "SAVE_ADAPTER_THREAD";

    /**
     * onSaveInstanceState writes literal strings equal to these constants rather than the
     * constants themselves, so a renamed key must be changed in both places or the restore
     * silently finds nothing.
     */
    private final static String SAVE_QUERY = "SAVE_QUERY";
    private final static String SAVE_LAST_QUERY_CHANGED = "SAVE_LAST_QUERY_CHANGED";
    private final static String SAVE_UID = "SAVE_UID";
    private final String SAVE_USERNAME              = "USER_NAME";
    private final static String SAVE_USER_THREAD = "SAVE_USER_THREAD";
    private final static String SAVE_AVATAR = "SAVE_AVATAR";
    private final static String SAVE_ISFRIEND = "SAVE_ISFRIEND";
    private final static String SAVE_TID_THREAD = "SAVE_TID_THREAD";
    private final static String SAVE_ADAPTER_THREAD_POSTS = "SAVE_ADAPTER_THREAD_POSTS";

    /**
     * One flag per result section for the current query. updateSearchResult clears all six before
     * a new request, the callbacks set them, any true flag hides emptyView, and
     * showSearchResultViews and hideSearchResultViews only touch sections whose flag is true.
     */
    private boolean hasResultFid         = false;
    private boolean hasResultThread      = false;
    private boolean hasResultUser        = false;
    private boolean hasResultUserThread  = false;

    private boolean hasResultThreadPosts = false;
    private boolean hasResultTid         = false;

    /**
     * Thread matched by id in the last keyword search; the rlResultTid click opens it, and it is
     * saved under SAVE_TID_THREAD.
     */
    private TThread mSearchedTidThread = null;
    /**
     * Forum the search is limited to, or null for all forums. It starts as mParamSrchfid and is
     * switched by the two search-by buttons. While it is set, updateEmptyView, updateUserView and
     * updateSearchedSuggestForumView ignore the forum and user sections.
     */
    private String  mCurrentSrchfid    = null;

    /**
     * Add-friend click: checks the user may act, asks for confirmation, and only then sends the
     * request through fireAddFriend.
     */
    public View.OnClickListener mAddFriendOnCLick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String gaFrom = SearchFragment.this.getString(R.string.xd_ga_search);
            Intent intent = new Intent();
            // The LoginDoneMsg tagged ACTION_TAG_SEARCH_ADD_BUDDY is the same message
            // onEventMainThread matches later to pick the add-friend action back up.
            intent.putExtra("actionMsg",
                    new AuthenticationFun.LoginDoneMsg(ACTION_TAG_SEARCH_ADD_BUDDY, gaFrom, null, Integer.valueOf(0)));
            // When the user check fails, nothing else runs here; no dialog is shown and no request
            // is sent.
            if (!AuthenticationFun.isValidUserForAction(SearchFragment.this.getActivity(), gaFrom, intent)) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchFragment.this.getActivity());
            // The confirmation names mSearchedUserName. Only the positive button calls
            // fireAddFriend; the negative one just dismisses.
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
            // Logged when the dialog opens, before the user confirms or cancels.
            GAHelper.log_click_on_add_friends_event(SearchFragment.this.getActivity(), "Search");
        }
    };

    /**
     * Set by onEventMainThread after a login for adding a friend. updateUserView consumes it once,
     * performing a click on the add-friend button when the found user is not yet a friend.
     */
    boolean isPendingToAddBuddy = false;
    /**
     * Thread suggestions from the last auto-complete response. It starts empty, but
     * handleSuggestionQueryResponse can replace it with null when the response has none.
     */
    private ArrayList<TThread> mAutoCompleteList = new ArrayList<>(0);

    //Thread search suggestion variables (book-keeping)
    private String mLastQueryTextChanged = null;

    /**
     * Set by the "more" label in a forum suggestion row. While true, fireSearch skips the member
     * lookup; dismissSuggestionList clears it.
     */
    private boolean shouldShowAllSectionForumItems = false;
    /**
     * Lets the first touch on a newly built suggestion list remove the keyword section once;
     * onPostExecute clears it for every new list.
     */
    private boolean isSuggestionListScrolled = false;
    private ArrayList<String> mAutoCompleteKeywords = new ArrayList<>(0);

    public SearchFragment() {
        super();
    }

    /**
     * Static accessors like this one read or write the field directly with no lifecycle checks, so
     * a caller gets null for any view that the setup methods have not looked up yet.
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
     * Only sets the flag to true; dismissSuggestionList is what turns it off again.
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
     * Adds nothing until setupSearchHistoryView has found the history view.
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
     * hotSearchHistory is null until setupSearchHistoryView runs, or when the layout lacks the
     * view, so the query is then not recorded.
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
     * Synchronized on the fragment, like populateSearchSuggestionData, so a cancel and a new task
     * start cannot interleave. AsyncTask does not call onPostExecute for a cancelled task, so a
     * cancelled build never installs its adapter.
     */
    private synchronized void cancelPopulateSearchSuggestionTask() {
        if (mSearchSuggestionTask != null) {
            mSearchSuggestionTask.cancel(true);
            mSearchSuggestionTask = null;
        }
    }

    /**
     * Drops every result held for the previous query and hides its sections. The hasResult flags,
     * isFriend and mLastQueryTextChanged stay as they are; updateSearchResult clears the flags
     * when the next query runs.
     */
    private void clearAllSearchView() {
        TUtil.log(TAG, "clearAllSearchView()");
        mUid = null;
        mSearchedUserName = null;
        mAvatarUrl = null;
        mSearchInfo_Thread = null;
        mUser_Thread = null;
        // Nulling this lets fireSearch take the forum list from the next response.
        mSearchedSuggestForumList = null;
        mSearchInfo_ThreadPosts = null;
        if (mTvHeaderResultFid != null) {
            mTvHeaderResultFid.setVisibility(View.GONE);
        }
        if (mLvResultSuggestForum != null) {
            mLvResultSuggestForum.setVisibility(View.GONE);
        }
        if (mThreadSearchAdapter != null) {
            // Emptying and notifying the adapter makes its notifyDataSetChanged hide the thread
            // header and list when the time range is empty.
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
        if (mLvMoreThreadSearchPosts != null) {
            // Detaching the adapter keeps the next posts query from showing the last thread's rows
            // while it loads.
            mLvMoreThreadSearchPosts.setAdapter(null);
            mLvMoreThreadSearchPosts.setVisibility(View.GONE);
        }
        if (userView != null) {
            userView.setVisibility(View.GONE);
        }
        if (userFoundHeaderView != null) {
            userFoundHeaderView.setVisibility(View.GONE);
        }
        resetSearchAd();
        if (tvTidHeader != null) {
            tvTidHeader.setVisibility(View.GONE);
        }
        if (rlResultTid != null) {
            rlResultTid.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the result-page forum row: opens the forum at the tapped position with
     * NaviManager.viewThread, passing no thread, and records the search-result source for
     * analytics. A null forum at that position does nothing.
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
     * Auto-complete listener for the server path; the Google path in fireSuggestionQuery builds
     * the same SearchFragmentCallbacks type.
     */
    private Response.Listener<TSearchWrapper> createSuggestionQueryResponseListener() {
        return new SearchFragmentCallbacks(this);
    }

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
     * Formats a thread's dateline, given in seconds, as elapsed time. Example: "90" parses to 90
     * and becomes 90000 ms; "abc" parses to the default -1, so the current time is formatted
     * instead. Both arguments must be non-null or nothing is written.
     */
    private void decoDatelineForThreads(TextView tv, TThread thread) {
        if (tv == null || thread == null)
            return;

        long convertTime = NumberUtil.parseLong(thread.getDateline(), -1);

        // Dateline is in seconds; fall back to now when it cannot be parsed
        if (convertTime < 0)
            convertTime = System.currentTimeMillis();
        else
            convertTime *= 1000;
        tv.setText("" + AppUtil.getElapsedTimeForSearchThreads(tv.getContext(), convertTime, true, true));
    }

    /**
     * Keyword search for a submitted query, with the current sort, range, forum limit and source
     * parameters. The callback fills the thread and thread-by-id sections and the forum row, then
     * either starts the member lookup or ends the round.
     */
    private void fireSearch(String query) {
        if (isServerCallProcessing) return;
        TUtil.log(TAG, "fireSearch ");
        TPhoneService.newInstance(SearchFragment.this).getSearchList_KeywordOnly(new Response.Listener<TSearchWrapper>() {
                @Override
                public void onResponse(TSearchWrapper response) {
                    // Cleared before the detached check so suggestion typing works again even if
                    // the fragment left the screen while the request ran.
                    isSubmitRequest = false;
                    updateHotSearchList();
                    // Sections that had results are made invisible first; refreshSuggestionList
                    // later shows the ones whose flags end up set.
                    resetSearchResultViews();

                    if (getActivity() == null)
                        return;

                    if (response == null)
                        return;

                    if (response.getSearchThreads() != null && response.getSearchThreads().getThread() != null
                            && response.getSearchThreads().getThread().size() != 0) {

                        mSearchInfo_Thread = response.getSearchThreads();

                        // Hashtag matches are recorded on the threads before they reach the
                        // adapter, so flush and decoHashTags see them.
                        populateSearchThreadsWithMatchedHashTag(mSearchInfo_Thread);
                        mThreadSearchAdapter.setSearchThreads(mSearchInfo_Thread);
                        mThreadSearchAdapter.notifyDataSetChanged();

                        hasResultThread = true;
                    } else {
                        mSearchInfo_Thread = null;
                        mLvResultThread.setVisibility(View.GONE);
                        mTvHeaderResultThread.setVisibility(View.GONE);
                        hasResultThread = false;
                    }
                    // The no-matching-hashtag header follows the thread result just set.
                    updateSearchResultNoHashTagMatchedViews();

                    // The by-id section is updated only when both of its views exist. The previous
                    // match is cleared first so a stale thread never stays under a new query.
                    if (tvTidHeader != null && rlResultTid != null) {

                        mSearchedTidThread = null;

                        if (response.getSearchThreads() != null
                                && response.getSearchThreads().getSearchByTidThread() != null
                                && response.getSearchThreads().getSearchByTidThread().getTid() != null) {
                            mSearchedTidThread = response.getSearchThreads().getSearchByTidThread();
                            setSearchedTidToHeader(mSearchedTidThread);
                            hasResultTid = true;
                        } else {
                            tvTidHeader.setVisibility(View.GONE);
                            rlResultTid.setVisibility(View.GONE);
                            hasResultTid = false;
                        }
                    }

                    // Only the first response after clearAllSearchView sets the forum list; a
                    // later response for the same query leaves it alone.
                    if (mSearchedSuggestForumList == null) {
                        mSearchedSuggestForumList = response.getSuggestForums();
                        updateSearchedSuggestForumView();
                    }

                    updateEmptyView();
                    // With no forum list and show-all off, the query is also looked up as a member
                    // name and the member callbacks end the round; otherwise the user block is
                    // refreshed from held data and the round ends here.
                    if (mSearchedSuggestForumList == null && !shouldShowAllSectionForumItems) {
                        resetUserInfoView();
                        fireMemberInfo(mQuery);
                    } else {
                        updateUserInfoView();
                        refreshSuggestionList();
                    }
                }
            },
            new ToastErrorListener(getActivity()) {
                @Override
                public boolean handleErrorResponse(VolleyError error) {
                    isSubmitRequest = false;
                    hasResultThread = false;
                    updateHotSearchList();
                    AppUtil.closeWaitDialog();
                    return AppUtil.showSimpleErrorDialog(getActivity(), error);
                }
            }, query, mSearchResultOrderBy, mParamFrom, mParamFromTid, mCurrentSrchfid, mParamRefererFrom, mSearchResultTimeRange, null);

    }

    /**
     * Hides the suggestion list and drops its adapter and data. It does nothing before
     * setupSearchSuggestionView has found both views, and it turns off show-all so the next list
     * starts collapsed.
     */
    private void dismissSuggestionList() {
        if(mLoSuggestionList == null || mLvSuggestionList == null)
            return;

        resetSuggestionList();
        mLoSuggestionList.setVisibility(View.GONE);
        if (mBgSuggestionView != null) {
            mBgSuggestionView.setVisibility(View.GONE);
        }
        shouldShowAllSectionForumItems = false;
    }

    /**
     * Draws at most three "#tag" chips for a thread, highlighting the one matched by the query,
     * plus a plain "..." when there are more. Example: five tags give three chips and "..."; three
     * tags give three chips and no "...". Nothing is drawn when the query is empty or the thread
     * has no tags.
     */
    private void decoHashTags(ViewHolder viewHolder, final TThread tThread) {
        if (viewHolder != null && viewHolder.loHashTag != null) {
            if (tThread == null || tThread.getHashTags() == null || !AppUtil.isValidStr(mQuery)) {
                return;
            }

            viewHolder.loHashTag.removeAllViews();
            int maxHashTags = 3;
            int displayedHashTags = 0;
            boolean bHasMore = false;
            displayedHashTags = Math.min(tThread.getHashTags().size(), maxHashTags);
            bHasMore = ( tThread.getHashTags().size() - maxHashTags ) > 0;
            if (tThread.getHashTags() != null) {

                for (int i = 0 ; i < displayedHashTags ; ++i) {
                    String hashTag = tThread.getHashTags().get(i);
                    // Highlights the chip whose tag equals the one
                    // populateSearchThreadsWithMatchedHashTag recorded for this thread.
                    boolean highlight = tThread.getMatchedQueryHashTag() != null
                            && tThread.getMatchedQueryHashTag().equals(hashTag);
                    // createHashTag returns null when the fragment is detached or the tag is
                    // empty, so only real views are added.
                    final View v = createHashTag("#" + hashTag, highlight);
                    if (v != null) {
                        viewHolder.loHashTag.addView(v);
                    }
                }
                if (bHasMore) {
                    // The "..." entry reuses the chip layout with a transparent background and
                    // gets no click action.
                    View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.view_search_hashtag, null);
                    TextView tvHashTag = (TextView) v.findViewById(R.id.tvHashTag);
                    tvHashTag.setBackgroundResource(R.color.transparent);
                    tvHashTag.setText("...");
                    viewHolder.loHashTag.addView(v);
                }
            }
        }
    }

    /**
     * Shows a thread's cover image with rounded corners, or the forum group icon when there is no
     * cover URL or the load fails. The gid is worked out before loading so the failure callback
     * can fall back without another lookup.
     */
    private void decoThumbImage(final IconView imgGid, final TThread tThread) {
        if (imgGid != null && tThread != null) {
            final String gid = ForumsManager.getGidByFid(tThread.getFid());
            String imgUrl = tThread.getThumbCoverimage();

            if (AppUtil.isValidStr(imgUrl)) {
                Glide.with(imgGid.getContext().getApplicationContext())
                        .asBitmap()
                        .load(imgUrl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .into(new BitmapImageViewTarget(imgGid) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Glide callbacks can arrive after the fragment detaches; these
                                // checks keep them from touching resources then.
                                if (getActivity() == null)
                                    return;
                                decoThumbImageByGid(imgGid, gid);
                            }

                            @Override
                            public void setResource(Bitmap resource) {
                                if (getActivity() == null)
                                    return;

                                if (resource != null && getView() != null) {
                                    // Inside the target, getView() is the target's ImageView; the
                                    // bitmap is wrapped with a 20 px corner radius.
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(20);
                                    getView().setImageDrawable(circularBitmapDrawable);
                                }
                            }
                        });
            } else {
                decoThumbImageByGid(imgGid, gid);
            }
        }
    }

    /**
     * Clears the old bitmap first, so an empty gid leaves the icon blank rather than showing
     * another thread's image; the icon is loaded only for a non-empty gid.
     */
    private void decoThumbImageByGid(IconView imgGid, String gid) {
        if (imgGid == null)
            return;

        imgGid.setImageBitmap(null);
        imgGid.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (AppUtil.isValidStr(gid)) {
            AppUtil.getIconByGidWithUrl(imgGid, null, gid);
        }
    }

    /**
     * Hides the read marker with INVISIBLE, keeping its space, and shows it only when a read
     * position of 0 or more was saved for the thread id.
     */
    private void decoThreadRead(ViewHolder viewHolder, TThread tThread) {
        if (viewHolder != null && viewHolder.tvThreadRead != null && tThread != null) {
            viewHolder.tvThreadRead.setVisibility(View.INVISIBLE);
            int loadPosition = mPostListLastReadPositionManager.load(tThread.getTid());
            if (loadPosition >= 0) {
                viewHolder.tvThreadRead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the add-friend request for mUid with a wait dialog. On success the button reads as
     * already a friend and stops taking clicks, and a sticky RefreshBuddyList is posted so a buddy
     * list that registers later still receives it.
     */
    private void fireAddFriend() {
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(SearchFragment.this).addBuddy(new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        // Closed before the detached check so the dialog never stays open after
                        // the response arrives.
                        AppUtil.closeWaitDialog();

                        if (getActivity() == null || response == null)
                            return;

                        AppUtil.showToastStatusMsg(getActivity(), response, null);
                        GAHelper.log_click_on_add_friends_event(getActivity(), "Add Friend");
                        mTvAddFriend.setText(getString(R.string.xd_buddylist_isFriend));
                        mTvAddFriend.setClickable(false);
                        EventBus.getDefault().postSticky(new BuddyListFragment.RefreshBuddyList());
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        AppUtil.showSimpleErrorDialog(getActivity(), error);
                        AppUtil.closeWaitDialog();
                    }
                }, mUid);
    }

    /**
     * Loads the hot keyword list by calling the keyword search with an empty query and
     * "most_relevant", then uses only the response's suggested keywords. Nothing happens while the
     * feature flag is off.
     */
    private void fireHotSearch() {
        if (!Feature.ENABLE_SEARCH_HOT_KEYWORDS)
            return;

        TUtil.log(TAG, "fireHotSearch");
        TPhoneService.newInstance(SearchFragment.this).getSearchList_KeywordOnly(new Response.Listener<TSearchWrapper>() {
                    @Override
                    public void onResponse(TSearchWrapper response) {
                        if (getActivity() == null || response == null)
                            return;

                        mHotSearchList = response.getSuggestKeywords();
                        if (hotSearchHistory != null) {
                            hotSearchHistory.updateHotSearch(mHotSearchList);
                        }
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        return AppUtil.showSimpleErrorDialog(getActivity(), error);
                    }
                }, "", "most_relevant", null, null, mParamSrchfid, null, null, null);
    }

    /**
     * Looks the name up as a member. On success the user fields are stored and fireUserSearch runs
     * with the member's own name; on failure the user block is hidden and the round ends. An empty
     * name closes the wait dialog at once, since no callback will.
     */
    private void fireMemberInfo(String username) {
        if (username.length() > 0) {
            TPhoneService.newInstance(SearchFragment.this).getUserInfo(new Response.Listener<TUserInfoWrapper>() {
                        @Override
                        public void onResponse(TUserInfoWrapper response) {
                            if (getActivity() == null || response == null)
                                return;

                            mSearchedUserName = response.getUserInfo().getUsername();
                            mUid = response.getUserInfo().getUid();
                            mAvatarUrl = response.getUserInfo().getAvatar();
                            // The response marks friend and VIP state with "1"; any other value,
                            // including null, counts as false.
                            isFriend = "1".equals(response.getUserInfo().getIsFriend());
                            hasResultUser = true;
                            String isVip = response.getUserInfo().getIsVip();
                            mIsVip = isVip != null && "1".equals(response.getUserInfo().getIsVip());
                            updateEmptyView();
                            // The lookup continues with the member's threads; the user block
                            // itself is drawn when that second request answers.
                            fireUserSearch(mSearchedUserName);
                        }
                    },
                    new ToastErrorListener(getActivity()) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            userView.setVisibility(View.GONE);
                            // Looked up again from the layout so updateUserView has a header view
                            // to hide.
                            userFoundHeaderView = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderUser);
                            mTvUserThreads.setVisibility(View.GONE);
                            hasResultUser = false;
                            updateEmptyView();
                            updateUserInfoView();
                            refreshSuggestionList();
                        }
                    }, "", username, "full");
        } else {
            AppUtil.closeWaitDialog();
        }
    }

    /**
     * Sends an auto-complete request for the text, either through GoogleSuggestHelper or the
     * server endpoint limited to mParamSrchfid. Null or empty text sends nothing.
     */
    private void fireSuggestionQuery(String query){
        if(query == null || query.isEmpty())
            return;

        if(isServerCallProcessing)
            return;

        TUtil.log(TAG, "fireSuggestionQuery");

        if (isSearchSuggestionQueryByGoogle) {
            GoogleSuggestHelper.suggestQuery(getContext(), query, new SearchFragmentCallbacks(this));
        } else {
            TPhoneService.newInstance(SearchFragment.this).getSearchList_AutoComplete(createSuggestionQueryResponseListener(),
                    new ToastErrorListener(getActivity()) {
                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
                            if (getActivity() == null)
                                return false;
                            return AppUtil.showSimpleErrorDialog(getActivity(), error);
                        }
                    }, query, mParamSrchfid);
        }
    }

    /**
     * Loads every post of one thread that matches the query. On a non-empty answer a new posts
     * adapter is attached and the screen switches to mode 3; otherwise the mode stays and the
     * empty view is re-checked.
     */
    private void fireSearchForMorePosts(String query, String tid) {

        if (isServerCallProcessing)
            return;

        if (getActivity() == null)
            return;

        TUtil.log(TAG, "fireSearchForMorePosts(" + query + ") tid:[" + tid + "]");

        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(SearchFragment.this).getSearchList_ListPosts(new Response.Listener<TSearchWrapper>() {
                    @Override
                    public void onResponse(TSearchWrapper response) {
                        isSubmitRequest = false;
                        updateHotSearchList();

                        if (getActivity() == null)
                            return;

                        if (response == null)
                            return;

                        if (response.getSearchPosts() != null && response.getSearchPosts().getThreadInfo() != null
                                && response.getSearchPosts().getPosts() != null && response.getSearchPosts().getPosts().size() != 0) {
                            mSearchInfo_ThreadPosts = response.getSearchPosts();
                            // A new adapter per request, so nothing from the previous thread's
                            // posts is carried over.
                            mThreadSearchPostsAdapter = new ThreadSearchPostsAdapter(getActivity());
                            mThreadSearchPostsAdapter.setSearchInfo(mSearchInfo_ThreadPosts);
                            mLvMoreThreadSearchPosts.setAdapter(mThreadSearchPostsAdapter);
                            mThreadSearchPostsAdapter.notifyDataSetChanged();
                            setViewMode(VM_MORE_THREAD_SEARCH_POSTS);
                            hasResultThreadPosts = true;
                        } else {
                            mThreadSearchPostsAdapter = null;
                            mLvMoreThreadSearchPosts.setAdapter(null);
                            hasResultThreadPosts = false;
                        }
                        updateEmptyView();
                        AppUtil.closeWaitDialog();
                    }
                },
                new ToastErrorListener(getActivity()) {
                    @Override
                    public boolean handleErrorResponse(VolleyError volleyError) {
                        isSubmitRequest = false;
                        hasResultThreadPosts = false;
                        updateHotSearchList();
                        AppUtil.closeWaitDialog();
                        return AppUtil.showSimpleErrorDialog(getActivity(), volleyError);
                    }
                }, query, tid);
    }

    /**
     * Loads the threads written by the member and ends the search round. The user block and empty
     * view are refreshed from the member lookup's fields first, then the "threads by user" entry
     * is set from the new list. An empty name closes the wait dialog at once.
     */
    private void fireUserSearch(final String username) {
        if (username.length() > 0 )
            TPhoneService.newInstance(SearchFragment.this).getSearchList_UserNameOnly(new Response.Listener<TSearchWrapper>() {
                                                                                          @Override
                                                                                          public void onResponse(TSearchWrapper response) {
                                                                                              // A response for a detached fragment is dropped
                                                                                              // before any view is touched.
                                                                                              if (getActivity() == null)
                                                                                                  return;

                                                                                              updateHotSearchList();

                                                                                              if (response == null) {
                                                                                                  return;
                                                                                              }

                                                                                              // The user block is drawn before the thread list is
                                                                                              // read; it uses mIsVip and the name set by the
                                                                                              // member lookup.
                                                                                              updateEmptyView();
                                                                                              updateUserInfoView();
                                                                                              if (response.getSearchThreads() != null
                                                                                                      && response.getSearchThreads().getThread() != null
                                                                                                      && response.getSearchThreads().getThread().size() != 0) {

                                                                                                  mUser_Thread = response.getSearchThreads();

                                                                                                  mUserAllThreadAdapter.setUserThreads(response.getSearchThreads());

                                                                                                  mUserAllThreadAdapter.notifyDataSetChanged();

                                                                                                  // Fall back to the queried name when no user info was found
                                                                                                  if (!hasResultUser
                                                                                                          && (mSearchedUserName == null || mSearchedUserName.isEmpty())) {
                                                                                                      mSearchedUserName = username;
                                                                                                  }

                                                                                                  // Shows the entry with the thread count, naming
                                                                                                  // mSearchedUserName.
                                                                                                  updateUserThreadsEntry();
                                                                                                  hasResultUserThread = true;
                                                                                              } else {
                                                                                                  mUser_Thread = null;
                                                                                                  updateUserThreadsEntry();
                                                                                                  hasResultUserThread = false;
                                                                                              }
                                                                                              // Last step of the round: show the sections that
                                                                                              // have data and close the wait dialog.
                                                                                              refreshSuggestionList();
                                                                                          }

                                                                                      },
                    new ToastErrorListener(getActivity()) {
                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
                            // On failure the dialog closes at once, and the user block is still
                            // drawn from what the member lookup found.
                            AppUtil.closeWaitDialog();
                            hasResultUserThread = false;
                            updateEmptyView();
                            updateUserInfoView();
                            return AppUtil.showSimpleErrorDialog(getActivity(), error);
                        }
                    }, username);
        else {
            AppUtil.closeWaitDialog();
        }
    }

    /**
     * Tracks the search-by toggle; the tracked value is the forum id, or "all" when no forum is
     * chosen.
     */
    private void generalLog_GenericTrackForSearchInFidAction(String srchfid) {
        if (getContext() == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, "search_in_fid_action_click");
        bundle.putString("tr_data", AppUtil.isValidStr(srchfid) ? TUtil.Null2Str(srchfid) : "all");
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(bundle);
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    /**
     * Shows the search ad for the query. The old ad is removed first, so a missing container or a
     * null query leaves the slot empty rather than showing the previous ad.
     */
    private void loadSearchAd(String query) {
        TUtil.log(TAG, "loadSearchAd(" + query + ")");
        if (getActivity() == null) return;
        resetSearchAd();
        if (wrapperAdContainer == null || query == null) return;

        TAdParam param = new TAdParam();
        param.setAdContainer(wrapperAdContainer);
        param.setPageClassName("SEARCH");
        param.setSearchQuery(query);
        // The query is percent-encoded with Uri.encode before it goes into the content URL.
        param.setContentUrl("https://www.forum.example/search.php?searchsubmit=yes&srchtxt=" + Uri.encode(query));
        NWAdManager.getInstance(getActivity()).showSearchAd(param, new NWAdListener() {

            @Override
            public void onNWAdError(int i, String s, NWAd nwAd) {
                Log.w(NWAdManager.TAG, "loadSearchAd(" + query + ") SearchAdCallbacks onFail");
            }

            @Override
            public void onNWAdLoaded(NWAd nwAd) {
                LogStringHelpers.logConcat("loadSearchAd(", query, ") SearchAdCallbacks onSuc", NWAdManager.TAG);
            }

        });
    }

    /**
     * Returns every "#word" token of the query, with the '#' kept. Example: "cats #dog＃bird"
     * becomes "cats #dog#bird" and yields "#dog" and "#bird", since a token stops at whitespace or
     * the next '#'. The query must not be null.
     */
    private ArrayList<String> getHashTagInQuery(String query) {
        // Full-width '＃' is treated the same as '#'
        ArrayList<String> result = new ArrayList<>(0);
        Pattern p = Pattern.compile("(#[^#\\s]+)");
        Matcher m = p.matcher(query.replace("＃", "#"));
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    /**
     * Hides the sections that had results with INVISIBLE, which keeps their space while new data
     * loads; sections whose flag is false are left as they are.
     */
    private void hideSearchResultViews() {
        if (hasResultFid) {
            if (mTvHeaderResultFid != null) mTvHeaderResultFid.setVisibility(View.INVISIBLE);
            if (mLvResultSuggestForum != null) mLvResultSuggestForum.setVisibility(View.INVISIBLE);
        }
        if (hasResultThread) {
            if (mTvHeaderResultThread != null) mTvHeaderResultThread.setVisibility(View.INVISIBLE);
            if (btnResultOrderBy != null) btnResultOrderBy.setVisibility(View.INVISIBLE);
            if (btnResultTimeRange != null) btnResultTimeRange.setVisibility(View.INVISIBLE);
            if (mLvResultThread != null) mLvResultThread.setVisibility(View.INVISIBLE);
        }
        if (hasResultTid) {
            if (tvTidHeader != null) tvTidHeader.setVisibility(View.INVISIBLE);
            if (rlResultTid != null) rlResultTid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colours matches in app orange. spanText is compiled as a case-insensitive regular
     * expression, so characters such as '.' or '(' in a query act as regex syntax, and a pattern
     * that fails to compile leaves the text as it was. Example: "Cat cat" with "cat" colours 0..3
     * and 4..7; with firstOnly only 0..3.
     */
    private void highlightSpanText(Spannable spannable, String spanText, boolean firstOnly) {
        try {
            Pattern pattern = Pattern.compile(spanText, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannable);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                int color = getActivity().getResources().getColor(R.color.app_orange);
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (firstOnly) return;
            }
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the text field inside the SearchView by AppCompat's search_src_text id; callers check
     * for null.
     */
    private EditText getEditTextFromSearchView(CustomSearchView searchView) {
        int searchEditTextId = androidx.appcompat.R.id.search_src_text;
        return (EditText) searchView.findViewById(searchEditTextId);
    }

    /**
     * Builds the parallel name and API value lists from the config once. After the first run both
     * lists are non-null, even when the config had no options, so the block does not run again.
     */
    private void initSearchTimeRangeApiValues() {
        if (mSearchTimeRangeApiValues == null || mSearchTimeRangeNames == null) {
            mSearchTimeRangeApiValues = new ArrayList<>(0);
            mSearchTimeRangeNames = new ArrayList<>(0);
            ArrayList<TConfigSetting> _apiValues = ConfigSettingManager.getSettingSrchtimeOptions(getContext());
            if (AppUtil.isValidList(_apiValues)) for (int i = 0; i < _apiValues.size(); i++) {
                TConfigSetting value = _apiValues.get(i);
                mSearchTimeRangeNames.add(value.getName());
                mSearchTimeRangeApiValues.add(value.getValue());
            }
        }
        TUtil.log(TAG, "initSearchTimeRangeApiValues" +
                " (mSearchTimeRangeApiValues: " + GsonHelper.getGson().toJson(mSearchTimeRangeApiValues) + ")" +
                "(mSearchTimeRangeNames: " + GsonHelper.getGson().toJson(mSearchTimeRangeNames) + ")");
    }

    /**
     * Index of an API value in mSearchTimeRangeApiValues, with null treated through Null2Str.
     * Example: values ["a","b","c"] and "c" give 2; an unknown value, or an empty list, gives 0.
     */
    private int getSearchTimeRangeIndex(String apiValue) {
        if (!AppUtil.isValidList(mSearchTimeRangeApiValues)) return 0;
        for (int i = 0; i < mSearchTimeRangeApiValues.size(); i++) {
            if (TUtil.Null2Str(apiValue).equals(mSearchTimeRangeApiValues.get(i))) return i;
        }
        return 0;
    }

    /**
     * Display name for an index, or the "no limit" string when the index is out of range or no
     * names are loaded.
     */
    private String getSearchTimeRangeStr(int strIndex) {
        String _null = getString(R.string.xd_search_time_range_no_limit);
        if (!AppUtil.isValidList(mSearchTimeRangeNames)) return _null;
        String result = strIndex >= 0 && strIndex < mSearchTimeRangeNames.size() ? mSearchTimeRangeNames.get(strIndex) : _null;
        return result;
    }

    /**
     * API value for a dialog row, or "" when the index is out of range or nothing is loaded.
     */
    private String getSearchTimeRangeApiValue(int apiValueIndex) {
        if (!AppUtil.isValidList(mSearchTimeRangeApiValues)) return "";
        String result = apiValueIndex >= 0 && apiValueIndex < mSearchTimeRangeApiValues.size() ? mSearchTimeRangeApiValues.get(apiValueIndex) : "";
        return result;
    }

    private boolean isSuggestionListShowing(){
        return mLoSuggestionList != null && mLoSuggestionList.getVisibility() == View.VISIBLE;
    }

    /**
     * Delays suggestion queries by 300 ms. Every call removes the pending runnable, so typing "a",
     * "ab", "abc" quickly fires only "abc". A single character is only stored, and an empty field
     * clears it and closes the list. Text changes caused by a submit are ignored.
     */
    private void handleQueryForSuggestion(String query) {
        if(!isSubmitRequest) {
            if (mQueryForSuggestionAction != null) mSearchView.removeCallbacks(mQueryForSuggestionAction);
            if (query.length() >= 2 ) {
                if (mSearchView != null)
                    mSearchView.postDelayed(mQueryForSuggestionAction = new DispatchRunnable(this, query, 11), 300);
            } else if (query.length() == 1 ) {
                mLastQueryTextChanged = query;
            } else if (query.length() == 0) {
                mLastQueryTextChanged = null;
                dismissSuggestionList();
            }
        }

    }

    /**
     * A response that arrives after a submit is dropped. An empty thread list clears the shown
     * list but forum and keyword data are still stored and rebuilt, so those sections can appear
     * alone.
     */
    private void handleSuggestionQueryResponse(TSearchWrapper r){
        if (getActivity() == null || r == null || isSubmitRequest) return;
        if(r.getAutoComplete() == null || r.getAutoComplete().size() == 0) {
            LogStringHelpers.debugConcat("createSuggestionQueryResponseListener EMPTY result for [", r.getSrchTxt(), "]", TAG);
            resetSuggestionList();
        }
        // These three fields are what populateSearchSuggestionData reads on its background thread;
        // any of them may become null here.
        mAutoCompleteList = r.getAutoComplete();
        mSearchInfo_Fid = r.getAutocompleteForums();
        mAutoCompleteKeywords = r.getAutocompleteKeywords();
        populateSearchSuggestionData();
    }

    /**
     * Acts on a tapped suggestion by its type: 0 opens the forum, 2 opens the thread through a
     * ThreadSelection event, and any other type submits its key as the query. Forum and thread
     * rows need a non-null fid or tid, or the tap does nothing.
     */
    private void handleSuggestionSectionedItemOnClicked(TSearchSuggestion searchSuggestionData) {
        //Click On Suggestion List
        if(getActivity() == null || searchSuggestionData == null)return;
        switch(searchSuggestionData.getType()){
            case 0:
                if (searchSuggestionData.getFid() != null) {
                    TForum f = new TForum();
                    f.setFid(searchSuggestionData.getFid());
                    f.setName(searchSuggestionData.getKey());
                    GAHelper.log_click_on_search_autocomplete_forums(getContext(), f.getFid());
                    NaviManager.viewThread(getActivity(), f, null);
                    GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_autocomplete));
                }
                break;
            case 2:
                if (searchSuggestionData.getTid() != null) {
                    // Only fid, tid and subject are known from a suggestion, so the thread opened
                    // carries just those.
                    TThread thread = new TThread();
                    thread.setFid(searchSuggestionData.getFid());
                    thread.setTid(searchSuggestionData.getTid());
                    thread.setSubject(searchSuggestionData.getKey());
                    generalLog_ViewThread(thread);
                    GAHelper.log_click_on_search_autocomplete_threads(getContext(), searchSuggestionData.getTid());
                    updateThreadsBank(null);
                    ContentActivity.ThreadSelection threadSelection = new ContentActivity.ThreadSelection(0, thread);
                    EventBus.getDefault().post(threadSelection);
                    GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_autocomplete));
                }
                break;
            default:
                if (mSearchView != null) {
                    GAHelper.log_click_on_search_autocomplete_keywords(getContext(), searchSuggestionData.getKey());
                    // Set before setQuery so the text change it causes does not start a suggestion
                    // query.
                    isSubmitRequest = true;
                    mSearchView.setQuery(searchSuggestionData.getKey(), true);
                }
                break;
        }
    }

    /**
     * Submits a tapped hashtag as the query with the hashtag source. The null return is the Unit
     * result the Kotlin callback in createHashTag expects.
     */
    private Unit applyHashTagQuery(String key) {
        if (mSearchView == null) {
            return null;
        }
        isSubmitRequest = true;
        mParamFrom = "search_v2_result_hashtag";
        mSearchView.setQuery(key, true);

        return null;
    }

    /**
     * Server-path entry from SearchFragmentCallbacks; it logs the state flags and hands the
     * response on.
     */
    private void onSuggestionQueryResponse(TSearchWrapper wrapper) {
        LogStringHelpers.logWithFlag(new StringBuilder("createSuggestionQueryResponseListener for [").append(wrapper.getSrchTxt())
                .append("], isServerCallProcessing: ").append(isServerCallProcessing).append(", isSubmitRequest: "),
                isSubmitRequest, TAG);
        handleSuggestionQueryResponse(wrapper);
    }

    /**
     * Path with a success flag; a failure shows the error dialog and keeps the current list.
     */
    private void onSuggestionQueryResult(boolean success, TSearchWrapper wrapper, VolleyError error) {
        TUtil.log(TAG, "fireSuggestionQuery SUCCESS (" + success + ") , response: " + GsonHelper.getGson().toJson(wrapper));
        if (success) {
            handleSuggestionQueryResponse(wrapper);
        } else {
            AppUtil.showSimpleErrorDialog(getActivity(), error);
        }
    }

    // Fires the delayed suggestion query unless the text is unchanged or a request is in progress
    private void runSuggestionQuery(String query) {
        // Example: after "ab" was queried, deleting to "a" stores "a", so retyping "ab" queries
        // again; the runnable firing twice for unchanged text sends only one request.
        if (!isSubmitRequest && !isServerCallProcessing && query != null
                && !query.equals(mLastQueryTextChanged)) {
            mLastQueryTextChanged = query;
            fireSuggestionQuery(query);
        }
    }

    private static void closeWaitDialogNow() {
        AppUtil.closeWaitDialog();
    }

    /**
     * Clears the forum limit and re-runs the current text over all forums.
     */
    private void onSearchAllClicked(View view) {
        mCurrentSrchfid = null;
        generalLog_GenericTrackForSearchInFidAction(null);
        updateSearchByViews();
        startSearchBy();
    }

    /**
     * Limits the search to the forum from the arguments and re-runs the current text.
     */
    private void onSearchInFidClicked(View view) {
        mCurrentSrchfid = mParamSrchfid;
        generalLog_GenericTrackForSearchInFidAction(mCurrentSrchfid);
        updateSearchByViews();
        startSearchBy();
    }

    /**
     * Mode 2 shows the found user's thread list.
     */
    private void onUserThreadsClicked(View view) {
        setViewMode(2);
        GAHelper.log_click_on_search_result_user_event(getContext(), "btn_user_threads");
    }

    private void onOrderByClicked(View view) {
        showSearchOrderByDialog();
    }

    private void onTimeRangeClicked(View view) {
        showSearchTimeRangeDialog();
    }

    /**
     * Closes the wait dialog after 500 ms, only while the fragment is added and has a view. new
     * Handler() binds to the calling thread's looper, so this must run on the main thread.
     */
    private void pendingToCloseWaitDialog() {
        if (getActivity() != null && getView() != null && isAdded()) {
            new Handler().postDelayed(SearchFragment::closeWaitDialogNow, 500L);
        }
    }

    /**
     * Sends a view-thread log with fid, gid, tid, the search referrer and a label built from the
     * query. It only runs while the feature flag is on and the fragment has an activity and a
     * view.
     */
    private void generalLog_ViewThread(TThread thread){
        if(getActivity() == null || getActivity().getApplicationContext() == null || getView() == null) return;
        if (thread == null) return;
        if(Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            Bundle bundle = new Bundle();
            bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(thread.getGid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_SEARCH);
            String label = null;
            if (AppUtil.isValidStr(mQuery)) {
                label = String.format(AB_GeneralLog.VALUE_TR_DES_SEARCH_KEYWORD, mQuery);
            }
            bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(label));
            ABTestManager manager = ABTestManager.getInstance(getActivity());
            manager.generalLog_ViewThread(bundle);
        }

    }

    // Static accessors used by callbacks declared outside this class

    public static Unit callApplyHashTagQuery(SearchFragment fragment, String key) {
        return fragment.applyHashTagQuery(key);
    }

    public static void setHasResultUserThread(SearchFragment fragment, boolean hasResultUserThread) {
        fragment.hasResultUserThread = hasResultUserThread;
    }

    public static void callUpdateSearchResult(SearchFragment fragment, String query) {
        fragment.updateSearchResult(query);
    }

    public static void callOnUserThreadsClicked(SearchFragment fragment, View view) {
        fragment.onUserThreadsClicked(view);
    }

    public static void setIsFriend(SearchFragment fragment, boolean isFriend) {
        fragment.isFriend = isFriend;
    }

    public static void callUpdateSearchResultNoHashTagMatchedViews(SearchFragment fragment) {
        fragment.updateSearchResultNoHashTagMatchedViews();
    }

    public static void callOnSuggestionQueryResult(SearchFragment fragment, boolean success, TSearchWrapper wrapper, VolleyError error) {
        fragment.onSuggestionQueryResult(success, wrapper, error);
    }

    public static void clearServerCallProcessing(SearchFragment fragment) {
        fragment.isServerCallProcessing = false;
    }

    public static void callUpdateSearchResultOrderByViews(SearchFragment fragment) {
        fragment.updateSearchResultOrderByViews();
    }

    public static void callOnSuggestionQueryResponse(SearchFragment fragment, TSearchWrapper wrapper) {
        fragment.onSuggestionQueryResponse(wrapper);
    }

    public static void setSubmitRequest(SearchFragment fragment, boolean isSubmitRequest) {
        fragment.isSubmitRequest = isSubmitRequest;
    }

    public static void callUpdateSearchResultTimeRangeViews(SearchFragment fragment) {
        fragment.updateSearchResultTimeRangeViews();
    }

    public static View getEmptyView(SearchFragment fragment) {
        return fragment.emptyView;
    }

    public static void setSuggestionListScrolled(SearchFragment fragment, boolean isSuggestionListScrolled) {
        fragment.isSuggestionListScrolled = isSuggestionListScrolled;
    }

    public static void callUpdateSearchedSuggestForumView(SearchFragment fragment) {
        fragment.updateSearchedSuggestForumView();
    }

    public static boolean getHasHashTagInQuery(SearchFragment fragment) {
        return fragment.hasHashTagInQuery;
    }

    public static void setAvatarUrl(SearchFragment fragment, String avatarUrl) {
        fragment.mAvatarUrl = avatarUrl;
    }

    public static void callUpdateUserThreadsEntry(SearchFragment fragment) {
        fragment.updateUserThreadsEntry();
    }

    public static boolean getHasResultUser(SearchFragment fragment) {
        return fragment.hasResultUser;
    }

    public static void setHotSearchList(SearchFragment fragment, ArrayList hotSearchList) {
        fragment.mHotSearchList = hotSearchList;
    }

    public static void callUpdateUserView(SearchFragment fragment, boolean z) {
        fragment.updateUserView(z);
    }

    public static HotSearchHistoryView getHotSearchHistory(SearchFragment fragment) {
        return fragment.hotSearchHistory;
    }

    public static void setLastQueryTextChanged(SearchFragment fragment, String lastQueryTextChanged) {
        fragment.mLastQueryTextChanged = lastQueryTextChanged;
    }

    public static boolean getIsSearchSuggestionQueryByGoogle(SearchFragment fragment) {
        return fragment.isSearchSuggestionQueryByGoogle;
    }

    public static void setParamFrom(SearchFragment fragment, String paramFrom) {
        fragment.mParamFrom = paramFrom;
    }
    /**
     * Same key text as SAVE_USERNAME, which the restore reads.
     */
    private final static String USER_NAME = "USER_NAME";

    /**
     * Same numbers as the VIEW_* fields; setViewMode compares against these.
     */
    private final static int VM_NONE = 0;
    private final static int VM_SEARCH = 1;
    private final static int VM_USER = 2;
    private final static int VM_MORE_THREAD_SEARCH_POSTS = 3;

    /**
     * Rebuilds the suggestion list off the main thread from the keyword, forum and thread lists,
     * then installs and shows it in onPostExecute. The sections are added in that order under
     * fixed tags that showSuggestionList and the list's touch listener look up. When all three
     * lists are null the task returns false and the screen is left unchanged.
     */
    private synchronized void populateSearchSuggestionData()
    {
        TUtil.log(TAG, "populateSearchSuggestionData");

        cancelPopulateSearchSuggestionTask();

		mSearchSuggestionTask = new AsyncTask<Void, Void, Boolean>()
        {
            private SectionedRecyclerViewAdapter builtAdapter;
            @Override
            public Boolean doInBackground(Void... params)
            {
                Boolean isDataPopulated = false;
                TUtil.log(TAG, "populateSearchSuggestionData::doInBackground start");

                if (getAutoCompleteKeywords(SearchFragment.this) == null && getSearchInfoFid(SearchFragment.this) == null
                        && getAutoCompleteList(SearchFragment.this) == null)
                {
                    TUtil.logError(TAG, "populateSearchSuggestionData::doInBackground EMPTY DATA, ignore action!");
                    return isDataPopulated;
                }

                // A fresh adapter is built here and attached in onPostExecute, so the adapter the
                // list is using is never changed off the main thread.
                builtAdapter = new SectionedRecyclerViewAdapter();

                // Add Keywords data
                if (getAutoCompleteKeywords(SearchFragment.this) != null && getAutoCompleteKeywords(SearchFragment.this).size() > 0)
                {
                    ArrayList<TSearchSuggestion> data = new ArrayList<>(0);
                    TSearchSuggestion keywordsData = new TSearchSuggestion();
                    // Type 1: one row holding every keyword, which the item holder shows as a
                    // nested vertical list.
                    keywordsData.setType(1);
                    keywordsData.setSuggestedKeywords(getAutoCompleteKeywords(SearchFragment.this));
					data.add(keywordsData);
                    builtAdapter.addSection("TAG_SECTION_KEYWORDS", new SearchSuggestionSection(null, data));
                }

				// Add Fid data
                if (getSearchInfoFid(SearchFragment.this) != null && getSearchInfoFid(SearchFragment.this).size() > 0)
                {
                    ArrayList<TSearchSuggestion> data = new ArrayList<>(0);
                    TSearchSuggestion fidData = new TSearchSuggestion();
                    // Type 0: one row holding every forum as a horizontal list; the header shows
                    // the forum count.
                    fidData.setType(0);
					fidData.setSuggestedForums(getSearchInfoFid(SearchFragment.this));
					data.add(fidData);
                    String header = String.format(getString(R.string.xd_search_header_fid), getSearchInfoFid(SearchFragment.this).size());
                    builtAdapter.addSection("TAG_SECTION_FORUM", new SearchSuggestionSection(header, data));
                }

				// Add threads data
				if (getAutoCompleteList(SearchFragment.this) != null && getAutoCompleteList(SearchFragment.this).size() > 0)
				{
                    ArrayList<TSearchSuggestion> data = new ArrayList<>(0);
					for (TThread thread : (ArrayList<TThread>) getAutoCompleteList(SearchFragment.this))
					{
						TSearchSuggestion threadsData = new TSearchSuggestion();
                        // Type 2: one row per suggested thread, keyed by its subject.
                        threadsData.setType(2);
						threadsData.setTid(thread.getTid());
						threadsData.setFid(thread.getFid());
						threadsData.setKey(thread.getSubject());
						data.add(threadsData);
					}
                    String header = String.format(getString(R.string.xd_search_header_thread), getAutoCompleteList(SearchFragment.this).size());
                    builtAdapter.addSection("TAG_SECTION_THREADS", new SearchSuggestionSection(header, data));
				}
                
                // Lists that exist but are empty still give true, so an adapter with no sections
                // is installed and the container is shown.
                isDataPopulated = true;
                return isDataPopulated;
            }

            @Override
            public void onPostExecute(Boolean isSuccessful)
            {
                TUtil.log(TAG, "populateSearchSuggestionData::onPostExecute start");

                if (!isSuccessful)
                    return;
                // Cleared so the first touch on this new list can drop its keyword section.
                setSuggestionListScrolled(SearchFragment.this, false);
                setSuggestionSectionedAdapter(SearchFragment.this, builtAdapter);
                requestShowSuggestionList(SearchFragment.this);
            }
		};
        mSearchSuggestionTask.execute();
    }

    /**
     * Records on each thread the first tag that a query hashtag names exactly, case included.
     * Example: query "#cat #dog" and thread tags ["dog","bird"] give "dog" and add 1 to the count.
     * Both hashtag flags change only when the result has threads.
     */
    private void populateSearchThreadsWithMatchedHashTag(TSearch searchThreads) {
        if (searchThreads != null && searchThreads.getThread() != null && !searchThreads.getThread().isEmpty()) {
            ArrayList<String> queryHashTags = getHashTagInQuery(mQuery);
            int matchedCount = 0;

            for (TThread thread : searchThreads.getThread()) {
                if (thread.getHashTags() != null && !thread.getHashTags().isEmpty()) {
                    for (String queryHashTag : queryHashTags) {
                        // A thread already holding a match, including one set by an earlier call
                        // on the same object, keeps it.
                        if (thread.getMatchedQueryHashTag() != null) {
                            // no need to match more hashtags
                            break;
                        }
                        if (queryHashTag != null
                            && thread.getHashTags() != null && !thread.getHashTags().isEmpty()) {
                            for (String hashTag : thread.getHashTags()) {
                                if (AppUtil.isValidStr(hashTag) && queryHashTag.trim().startsWith("#") && queryHashTag.trim().substring(1).equals(hashTag) && AppUtil.isValidStr(hashTag)) {
                                    thread.setMatchedQueryHashTag(hashTag);
                                    ++matchedCount;
                                    TUtil.log(TAG, String.format("populateSearchThreadsWithMatchedHashTag thread[%s], query hashtags:%s, matched hashtag added: %s", thread.getSubject(), queryHashTags, hashTag));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            hasHashTagInQuery = !queryHashTags.isEmpty();
            isSearchedHashTagMatched = matchedCount > 0;

            TUtil.log(TAG, "populateSearchThreadsWithMatchedHashTag total matched hashtag added: " + matchedCount + ", hasHashTagInQuery: " + hasHashTagInQuery + ", isSearchedHashTagMatched: " + isSearchedHashTagMatched);
        }
    }

    /**
     * Tags a thread about to be opened with its referrer: "fidsearch" with the forum id and query
     * while searching in one forum, otherwise "search" with the query.
     */
    private void populateThreadDataIfUsingSearchInFid(TThread thread)
    {
        if (mCurrentSrchfid != null)
        {
            thread.setRefererFrom("fidsearch");
            thread.setRefererFid(mCurrentSrchfid);
            thread.setRefererSrchtxt(mQuery);
        }
        else
        {
            thread.setRefererFrom("search");
            thread.setRefererSrchtxt(mQuery);
        }
    }

    public static boolean isSubmitRequest(SearchFragment fragment)
    { return fragment.isSubmitRequest; }

    public static void clearParamFromTid(SearchFragment fragment)
    { fragment.mParamFromTid = null; }

    public static boolean isSuggestionListScrolled(SearchFragment fragment)
    { return fragment.isSuggestionListScrolled; }

    public static void setQuery(SearchFragment fragment, String mQuery)
    { fragment.mQuery = mQuery; }

    private void resetSearchAd()
    {
        TUtil.log(TAG, "resetSearchAd");
        if (wrapperAdContainer != null)
            wrapperAdContainer.removeAllViews();
    }

    /**
     * Detaches the adapter and empties the thread and forum suggestion lists in place. Nothing is
     * cleared before setupSearchSuggestionView has found the list.
     */
    private void resetSuggestionList()
    {
        if (mLvSuggestionList == null)
            return;

        mLvSuggestionList.setAdapter(null);
        mSuggestionSectionedAdapter = null;
        if (mAutoCompleteList != null)
            mAutoCompleteList.clear();
        if (mSearchInfo_Fid != null)
            mSearchInfo_Fid.clear();
    }

    /**
     * Restores the saved state. Each field is taken from the bundle only when it is still null, so
     * values held in memory win, and the hasResult flags are recomputed from what was restored. A
     * saved uid and name redraw the user block at once; a name alone repeats the member lookup.
     */
    private void restoreAfterOrientationChange(Bundle savedInstanceState)
    {
        if (savedInstanceState == null) return;

        if (mQuery == null && savedInstanceState.containsKey(SAVE_QUERY))
        {
            mQuery = savedInstanceState.getString(SAVE_QUERY);
            loadSearchAd(mQuery);
        }
        
        if (mLastQueryTextChanged == null && savedInstanceState.containsKey(SAVE_LAST_QUERY_CHANGED))
            mLastQueryTextChanged = savedInstanceState.getString(SAVE_LAST_QUERY_CHANGED);

        // Restore from savedInstanceState
        if (mSearchedSuggestForumList == null && savedInstanceState.containsKey(SAVE_ADAPTER_FID))
        {
            mSearchedSuggestForumList = (ArrayList<TForum>)savedInstanceState.getSerializable(SAVE_ADAPTER_FID);
            if (mSearchedSuggestForumList != null && mSearchedSuggestForumList.size() > 0)
            {
                hasResultFid = true;
            }
        }

        if (mSearchInfo_Thread == null && savedInstanceState.containsKey(SAVE_ADAPTER_THREAD))
        {
            mSearchInfo_Thread = (TSearch)savedInstanceState.getSerializable(SAVE_ADAPTER_THREAD);
            // The result adapter must already exist; setupResultView creates it in onViewCreated,
            // which runs before onActivityCreated.
            mThreadSearchAdapter.setSearchThreads(mSearchInfo_Thread);
            mThreadSearchAdapter.notifyDataSetChanged();

            if (mSearchInfo_Thread != null && mSearchInfo_Thread.getThread() != null && mSearchInfo_Thread.getThread().size() > 0)
                hasResultThread = true;
        }

        if (mSearchInfo_ThreadPosts == null && savedInstanceState.containsKey(SAVE_ADAPTER_THREAD_POSTS))
        {
            mSearchInfo_ThreadPosts = (TSearchPosts)savedInstanceState.getSerializable(SAVE_ADAPTER_THREAD_POSTS);
            if (mThreadSearchPostsAdapter == null)
                mThreadSearchPostsAdapter = new ThreadSearchPostsAdapter(getActivity());
            mThreadSearchPostsAdapter.setSearchInfo(mSearchInfo_ThreadPosts);
            // Needs the more-posts list that setupMoreThreadSearchPostsView found.
            mLvMoreThreadSearchPosts.setAdapter(mThreadSearchPostsAdapter);
            mThreadSearchPostsAdapter.notifyDataSetChanged();

            if (mSearchInfo_ThreadPosts != null && mSearchInfo_ThreadPosts.getPosts() != null && mSearchInfo_ThreadPosts.getPosts().size() > 0)
                hasResultThreadPosts = true;
        }

        if (savedInstanceState.containsKey(SAVE_VIEW_MODE))
            mViewMode = savedInstanceState.getInt(SAVE_VIEW_MODE);

        if (mUid == null && savedInstanceState.containsKey(SAVE_UID))
            mUid = savedInstanceState.getString(SAVE_UID);

        if (mSearchedUserName == null && savedInstanceState.containsKey(USER_NAME))
            mSearchedUserName = savedInstanceState.getString(USER_NAME);

        if (mUser_Thread == null && savedInstanceState.containsKey(SAVE_USER_THREAD))
            mUser_Thread = (TSearch)savedInstanceState.getSerializable(SAVE_USER_THREAD);

        if (savedInstanceState.containsKey(SAVE_ISFRIEND))
            isFriend = savedInstanceState.getBoolean(SAVE_ISFRIEND);

        if (mAvatarUrl == null && savedInstanceState.containsKey(SAVE_AVATAR))
            mAvatarUrl = savedInstanceState.getString(SAVE_AVATAR);

        if (mUser_Thread != null && mUser_Thread.getThread() != null && mUser_Thread.getThread().size() > 0)
            hasResultUserThread = true;

        if (mUid != null && mSearchedUserName != null)
        {
            hasResultUser = true;
            // Passes false for VIP, so the VIP icon stays hidden until a member lookup answers.
            updateUserView();
            // Rebuilds the user-thread adapter and header; onViewStateRestored puts mUser_Thread
            // into the new adapter.
            setupUserThreadView();
        }
        else
        {
            if (mSearchedUserName != null)
                fireMemberInfo(mSearchedUserName);
        }
        if (mSearchedTidThread == null && savedInstanceState.containsKey(SAVE_TID_THREAD))
            mSearchedTidThread = (TThread)savedInstanceState.getSerializable(SAVE_TID_THREAD);

        // Applies the restored mode last, once data and flags are in place.
        setViewMode(mViewMode);
    }

    public static ArrayList getAutoCompleteKeywords(SearchFragment fragment)
	{ return fragment.mAutoCompleteKeywords; }
    public static void setSearchInfoThread(SearchFragment fragment, TSearch mSearchInfo_Thread)
	{ fragment.mSearchInfo_Thread = mSearchInfo_Thread; }

    /**
     * Fills the by-id cell with the thread's id, subject, forum name, last post time and forum
     * icon, then shows it. If rlResultTid was not found yet it is looked up and a cell is inflated
     * into it. The thread must not be null.
     */
    private void searchTidFillData(TThread thread) {
        if(rlResultTid==null&&mWrapperSearch!=null){
            rlResultTid=(RelativeLayout) mWrapperSearch.findViewById(R.id.rlResultTid);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.cell_mine_list_item,null);
            rlResultTid.addView(view);
        }

        if (tvTidHeader != null) {
            tvTidHeader.setText(getResources().getString(R.string.xd_search_tid,thread.getTid()));
            tvTidHeader.setVisibility(View.VISIBLE);
        }

        if (rlResultTid!=null){
            rlResultTid.setVisibility(View.VISIBLE);

            ((TextView)rlResultTid.findViewById(R.id.tvSubject)).setText(thread.getSubject());
            ((TextView)rlResultTid.findViewById(R.id.tvForumName)).setText(thread.getFname());
            ((TextView)rlResultTid.findViewById(R.id.tvTime)).setText(thread.getLastpostStr());

            String gid = ForumsManager.getGidByFid(thread.getFid());
            AppUtil.getIconByGidWithUrl((IconView)rlResultTid.findViewById(R.id.imgGid), null, gid);
        }

    }

    /**
     * Shows the views for one mode: 0 history only, 1 history and results, 2 one user's threads, 3
     * all matching posts of one thread. Every view it touches must have been found by the setup
     * methods. An unknown mode changes nothing but focus.
     */
    private void setViewMode(int mode)
    {
        if (mode == VM_NONE)
        {
            mViewMode = VM_NONE;
            mSearchView.clearFocus();
            hotSearchHistory.setVisibility(View.VISIBLE);
            mWrapperSearch.setVisibility(View.GONE);
            mLvUserThread.setVisibility(View.GONE);
			// Leaving mode 3 drops the posts adapter so the next thread starts empty.
			mLvMoreThreadSearchPosts.setAdapter(null);
			mLvMoreThreadSearchPosts.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mImgBack.setVisibility(View.GONE);
            mTvHeaderTitle.setVisibility(View.GONE);
            mLoSearchView.setVisibility(View.VISIBLE);

            // Redraws the history list, which may have gained entries from submits made in other
            // modes.
            hotSearchHistory.updateHistoryView();
            updateSearchByViews();
        }
        else if (mode == VM_SEARCH)
        {
            mViewMode = VM_SEARCH;
            
            hotSearchHistory.setVisibility(View.VISIBLE);
            mWrapperSearch.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            mLoSearchView.setVisibility(View.VISIBLE);
            mSearchView.clearFocus();
            mImgBack.setVisibility(View.GONE);
            mTvHeaderTitle.setVisibility(View.GONE);

            mLvUserThread.setVisibility(View.GONE);
            mLvMoreThreadSearchPosts.setAdapter(null);
			mLvMoreThreadSearchPosts.setVisibility(View.GONE);

            // The search-by bar is decided again by updateSearchByViews; modes 2 and 3 simply hide
            // it.
            updateSearchByViews();
            updateEmptyView();

        }
        else if(mode == VM_USER)
        {
            mViewMode = VM_USER;
            mWrapperSearch.setVisibility(View.GONE);
            hotSearchHistory.setVisibility(View.GONE);
            mLvUserThread.setVisibility(View.VISIBLE);
            mLvMoreThreadSearchPosts.setAdapter(null);
			mLvMoreThreadSearchPosts.setVisibility(View.GONE);
            mSearchView.setVisibility(View.INVISIBLE);
            mImgBack.setVisibility(View.VISIBLE);
            mTvHeaderTitle.setVisibility(View.GONE);
            mLoSearchView.setVisibility(View.GONE);
            wrapperSearchBy.setVisibility(View.GONE);
        }
        else if (mode == VM_MORE_THREAD_SEARCH_POSTS)
        {
            mViewMode = VM_MORE_THREAD_SEARCH_POSTS;
            mWrapperSearch.setVisibility(View.GONE);
            hotSearchHistory.setVisibility(View.GONE);
            mLvUserThread.setVisibility(View.GONE);
			mLvMoreThreadSearchPosts.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.INVISIBLE);
            mImgBack.setVisibility(View.VISIBLE);
            // The title bar shows only in mode 3; setupMoreThreadSearchPostsView sets its text.
            mTvHeaderTitle.setVisibility(View.VISIBLE);
            mLoSearchView.setVisibility(View.GONE);
            wrapperSearchBy.setVisibility(View.GONE);
        }

        mSearchView.clearFocus();
    }

	/**
	 * Finds the more-posts list and title and attaches a fresh section header. The old header is
	 * removed first so repeated setup does not stack headers; getView() must be non-null.
	 */
	private void setupMoreThreadSearchPostsView()
	{
        mTvHeaderTitle = (TextView)getView().findViewById(R.id.tvHeaderTitle);
        mTvHeaderTitle.setText(R.string.xd_search_more_thread_posts_result_title);
        mTvHeaderTitle.setVisibility(View.GONE);
        
        mLvMoreThreadSearchPosts = (ListView)getView().findViewById(R.id.lvMoreThreadSearchPosts);

		mLvMoreThreadSearchPosts.setVisibility(View.GONE);

		if (mMoreThreadSearchPostsHeaderView != null)
            mLvMoreThreadSearchPosts.removeHeaderView(mMoreThreadSearchPostsHeaderView);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mMoreThreadSearchPostsHeaderView = inflater.inflate(R.layout.cell_search_section_header, null);

		mLvMoreThreadSearchPosts.addHeaderView(mMoreThreadSearchPostsHeaderView);
	}

    /**
     * Finds the result views and attaches a new ThreadSearchAdapter. updateSearchResult calls this
     * for every query, so each search starts from an empty adapter.
     */
    private void setupResultView()
    {
        mLvResultThread = (ListViewForScrollView) mWrapperSearch.findViewById(R.id.lvResultThread);
        mThreadSearchAdapter = new ThreadSearchAdapter(getActivity());
        mLvResultThread.setAdapter(mThreadSearchAdapter);
        mLvResultThread.setOnItemClickListener(new SearchResultThreadClickListener(this));

        mTvHeaderResultThread = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderResultThread);
        if (mTvHeaderResultThread != null)
        {
            mTvHeaderResultThread.setVisibility(View.GONE);
            mTvHeaderResultThread.setText("");
        }

        btnResultOrderBy = mWrapperSearch.findViewById(R.id.btnResultOrderBy);
        tvResultOrderBy = (TextView) mWrapperSearch.findViewById(R.id.tvResultOrderBy);
        // The sort and range buttons stay hidden here, since their update methods show them only
        // while the thread header is visible.
        updateSearchResultOrderByViews();

        btnResultTimeRange = mWrapperSearch.findViewById(R.id.btnResultTimeRange);
        tvResultTimeRange = (TextView) mWrapperSearch.findViewById(R.id.tvResultTimeRange);
        updateSearchResultTimeRangeViews();

        tvHeaderEmptyResultHashTag = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderEmptyResultHashTag);
        // The hashtag header and its match flag are reset for the next result.
        tvHeaderEmptyResultHashTag.setVisibility(View.GONE);
        isSearchedHashTagMatched = false;

        mTvHeaderResultFid = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderResultFid);
        if (mTvHeaderResultFid != null)
        {
            mTvHeaderResultFid.setVisibility(View.GONE);
            mTvHeaderResultFid.setText("");
        }

        mLvResultSuggestForum = (RecyclerView) mWrapperSearch.findViewById(R.id.rvResultSuggestForum);
        mLvResultSuggestForum.setFocusable(false);
        // Suggested forums scroll sideways in one row.
        mLvResultSuggestForum.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mLvResultSuggestForum.setAdapter(null);

    }

	/**
	 * Finds the search-by bar. Its buttons get listeners only when the arguments named a forum;
	 * otherwise updateSearchByViews keeps the bar hidden.
	 */
	private void setupSearchByViews() {
		if (getActivity() == null || getView() == null) return;

		wrapperSearchBy = getView().findViewById(R.id.wrapperSearchBy);
		btnSearchAll = (TextView) getView().findViewById(R.id.btnSearchAll);
		btnSearchFid = (TextView) getView().findViewById(R.id.btnSearchFid);

		if (mParamSrchfid != null) {
			// Listener mode 0 is set on the all-forums button and mode 1 on the this-forum button.
			btnSearchAll.setOnClickListener(new SearchClickListener(this, 0));
			btnSearchFid.setOnClickListener(new SearchClickListener(this, 1));
		}

		updateSearchByViews();
	}

	/**
	 * Finds the history view, shows or fetches the hot keywords, and makes both kinds of tapped
	 * keyword submit as a query with their own source value.
	 */
	private void setupSearchHistoryView() {
		if (getView() == null) return;

		hotSearchHistory = (HotSearchHistoryView) getView().findViewById(R.id.hotSearchHistory);
		if (hotSearchHistory == null) return;
		if (mHotSearchList == null || mHotSearchList.size() == 0) {
			fireHotSearch();
		} else {
			hotSearchHistory.updateHotSearch(mHotSearchList);
		}

		hotSearchHistory.setCallbacks(new HotSearchHistoryView.Callbacks() {
			@Override public void onHotSearchItemClick(String keyword) {
				if (!AppUtil.isValidStr(keyword)) return;
				// Set before setQuery so the text change does not start a suggestion query.
				isSubmitRequest = true;
				mParamFrom = "hot_keyword";
				mSearchView.setQuery(keyword, true);
			}
			@Override public void onSearchHistoryItemClick(String keyword) {
				if (!AppUtil.isValidStr(keyword)) return;
				isSubmitRequest = true;
				mParamFrom = "search_history";
				mSearchView.setQuery(keyword, true);
			}
		});
	}

	/**
	 * The touch listener runs only while both forum and thread suggestions exist and the list has
	 * not been touched. It removes the keyword section and its backdrop, and returns false so the
	 * touch still scrolls the list.
	 */
	private void setupSearchSuggestionView() {
		// Initialize the auto-complete suggestion list
		if (getContext() == null || getView() == null) return;
		mBgSuggestionView = getView().findViewById(R.id.bgSuggestionView);
		mLoSuggestionList = (ViewGroup) getView().findViewById(R.id.loSuggestionList);
		mLvSuggestionList = (RecyclerView) getView().findViewById(R.id.rvSuggestionList);
		mLvSuggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
		mLvSuggestionList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!isSuggestionListScrolled &&
						mSuggestionSectionedAdapter != null &&
						AppUtil.isValidList(mSearchInfo_Fid) &&
						AppUtil.isValidList(mAutoCompleteList)) {
					isSuggestionListScrolled = true;
					mSuggestionSectionedAdapter.removeSection("TAG_SECTION_KEYWORDS");
					mSuggestionSectionedAdapter.notifyDataSetChanged();
					if (mBgSuggestionView != null) mBgSuggestionView.setVisibility(View.GONE);
				}

				return false;
			}
		});
		if (mLoSuggestionList != null) mLoSuggestionList.setVisibility(View.GONE);
		if (mBgSuggestionView != null) mBgSuggestionView.setVisibility(View.GONE);
	}

	private void setupSearchView() {
		mLoSearchView = getView().findViewById(R.id.loSearchView);
		mSearchView = (CustomSearchView) getView().findViewById(R.id.searchView);
		// Not iconified keeps the field expanded; the submit button lets a tap submit like the
		// keyboard action.
		mSearchView.setIconified(false);
		mSearchView.setSubmitButtonEnabled(true);

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				TUtil.logError(TAG, "\t>>>>> onQueryTextChange[" + newText + "], " +
						"mLastQueryTextChanged[" + mLastQueryTextChanged + "], " +
						"isSubmitRequest: " + isSubmitRequest);

				runQueryForSuggestion(newText);
				return true;
			}

			// Submit sequence: stop suggestions, check for empty text, then clear old results,
			// trim and store the query, record history, start the search and switch to mode 1.
			public boolean onQueryTextSubmit(String query) {
				CommonHelpers.appendAndLog(new StringBuilder().append("\t>>>>> onQueryTextSubmit[").append(query)
						.append("], mLastQueryTextChanged[").append(mLastQueryTextChanged)
						.append("], isSubmitRequest: "), isSubmitRequest, TAG);

				isSubmitRequest = true;

				if (getQueryForSuggestionAction() != null) {
					mSearchView.removeCallbacks(getQueryForSuggestionAction());
				}

				dismissSuggestions();

				// The untrimmed text is checked; whitespace-only text passes and trims to "", for
				// which updateSearchResult sends no request.
				if (query.length() == 0) {
					Toast.makeText(SearchFragment.this.getActivity(), getString(R.string.xd_search_empty_input), Toast.LENGTH_LONG).show();
					isSubmitRequest = false;
					return true;
				}

				AppUtil.showWaitDialog(SearchFragment.this.getActivity());
				resetAllSearchViews();
				GAHelper.log_click_on_search_event(SearchFragment.this.getActivity());
				mWrapperSearch.scrollTo(0, 0);
				mQuery = query.trim();

				mLastQueryTextChanged = query.trim();
				// Puts the trimmed text back in the field with submit false, so no second submit
				// fires.
				mSearchView.setQuery(mQuery, false);
				// The untrimmed text stands as the user name until the member lookup replaces it
				// with the server's spelling.
				mSearchedUserName = query;
				pushHistory(mQuery);
				runUpdateSearchResult(mQuery);
				TUtil.closeKeyboard(SearchFragment.this.getActivity(), SearchFragment.this.getView());
				applyViewMode(1);

				if (mTvUserThreads != null) {
					mTvUserThreads.setVisibility(View.GONE);
				}

				emptyView.setVisibility(View.GONE);

				FaLegacyHelper.logSearch(SearchFragment.this.getActivity(), "forum", mQuery);
				return true;
			}

		});

		TextView txtSearch = getEditTextFromSearchView(mSearchView);
		if (txtSearch != null) {
			// Text size is set in pixels from the dimension resource.
			txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.searchview_font_size));
		}

	}

	/**
	 * Attaches the held adapter and shows the list; the backdrop appears only while the keyword
	 * section is present.
	 */
	private void showSuggestionList() {
		if (mLoSuggestionList == null || mLvSuggestionList == null) return;

		mLoSuggestionList.setVisibility(View.VISIBLE);
		if (mBgSuggestionView != null) mBgSuggestionView.setVisibility(View.GONE);

		if (mSuggestionSectionedAdapter != null) {
			mLvSuggestionList.setAdapter(mSuggestionSectionedAdapter);
			if (mBgSuggestionView != null) {
				if (mSuggestionSectionedAdapter.getSection("TAG_SECTION_KEYWORDS") != null) {
					mBgSuggestionView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sets up the by-id section: inflates its cell once, hides it, and makes a tap open the
	 * matched thread with its referrer tags and logs. A thread restored before the views existed
	 * is filled in at the end.
	 */
	private void setupSearchedTidView() {
		tvTidHeader = mWrapperSearch.findViewById(R.id.tvHeaderTid);
		tvTidHeader.setVisibility(View.GONE);

		rlResultTid = (RelativeLayout) mWrapperSearch.findViewById(R.id.rlResultTid);
		rlResultTid.addView(LayoutInflater.from(getActivity()).inflate(R.layout.cell_mine_list_item, null));
		rlResultTid.setVisibility(View.GONE);
		rlResultTid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() == null || mSearchedTidThread == null) return;

				TThread selectedThread = mSearchedTidThread;
				if (selectedThread == null) return;

				populateThreadDataInFid(selectedThread);
				GAHelper.log_click_on_search_result_threads(getContext(), "threads", selectedThread.getTid(), "y");
				logViewThread(selectedThread);
				updateThreadsBank(null);
				EventBus.getDefault().post(new ContentActivity.ThreadSelection(0, selectedThread));
				GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_result));
			}
		});

		if (mSearchedTidThread != null) {
			if (getActivity() == null) return;

			searchTidFillData(mSearchedTidThread);
			hasResultTid = true;
		}
	}

	/**
	 * Finds the user block. A tap opens the member's profile with the avatar view, and listener
	 * mode 4 on the thread-count entry switches to mode 2.
	 */
	private void setupUserSearch() {
		userView = mWrapperSearch.findViewById(R.id.userSection);
		mTvAddFriend = (TextView) userView.findViewById(R.id.tvAddFriend);
		mTvUserName = (TextView) userView.findViewById(R.id.tvUserName);
		mImgAvatar = (ImageView) userView.findViewById(R.id.imgAvatar);
		mTvUserThreads = (TextView) mWrapperSearch.findViewById(R.id.tvUserThreads);
		imgVipIcon = (ImageView) mWrapperSearch.findViewById(R.id.imgVipIcon);
		mTvUserThreads.setOnClickListener(new SearchClickListener(this, 4));
		userView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviManager.viewUserProfile(getActivity(), getUid(), mAvatarUrl, mImgAvatar);
				GAHelper.log_click_on_search_result_user_event(getContext(), "user");
				GAHelper.log_click_on_view_member_info_event(getActivity(), getString(R.string.xd_ga_search), "Search");
			}
		});
	}

	/**
	 * Finds the user-thread list and back button, attaches a new adapter and header, and handles
	 * row taps. The header counts as position 0, so with one header a tap at position 3 opens
	 * adapter item 2.
	 */
	private void setupUserThreadView() {
		mLvUserThread = (ListView) SearchFragment.this.getView().findViewById(R.id.lvUserThread);
		// Made visible here; setViewMode, which runs after this in onViewCreated, decides its
		// final visibility.
		mLvUserThread.setVisibility(View.VISIBLE);

		mImgBack = (IconView) SearchFragment.this.getView().findViewById(R.id.imgBack);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				applyViewMode(1);
			}
		});

		mUserAllThreadAdapter = new UserALlThreadAdapter(getActivity());
		if (mUserAllThreadHeaderView != null) {
			mLvUserThread.removeHeaderView(mUserAllThreadHeaderView);
		}

		mUserAllThreadHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_search_history_header, null);
		mLvUserThread.addHeaderView(mUserAllThreadHeaderView);

		mLvUserThread.setAdapter(mUserAllThreadAdapter);
		mUserAllThreadAdapter.notifyDataSetChanged();
		mLvUserThread.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A tap on the header row opens nothing. Taps are also ignored until user thread
				// results exist.
				if (mUserAllThreadHeaderView != null && mUserAllThreadHeaderView == view) return;
				if (mUser_Thread == null) return;
				if (position - mLvUserThread.getHeaderViewsCount() < mUserAllThreadAdapter.getCount()) {
					TThread selectedThread = mUserAllThreadAdapter.getItem(position - mLvUserThread.getHeaderViewsCount());
					if (selectedThread == null) return;

					populateThreadDataInFid(selectedThread);
					GAHelper.log_click_on_search_result_threads(getContext(), "threads", selectedThread.getTid(), "y");
					logViewThread(selectedThread);
					updateThreadsBank(null);
					EventBus.getDefault().post(new ContentActivity.ThreadSelection(0, selectedThread));
					GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_user_threads));
				}
			}
		});
	}

	/**
	 * Needs a non-empty query and the posts list; the list is emptied before the request so old
	 * posts do not show while it loads.
	 */
	private void showMoreThreadSearchPosts(TThread currentParentThread) {
		if (getActivity() == null || mLvMoreThreadSearchPosts == null || !AppUtil.isValidStr(mQuery)) return;
		mLvMoreThreadSearchPosts.setAdapter(null);
		fireSearchForMorePosts(mQuery, currentParentThread.getTid());
	}

	/**
	 * Makes visible the sections whose hasResult flag is set. The time range button also needs
	 * loaded range names.
	 */
	private void showSearchResultViews() {
		if (hasResultFid) {
			if (mTvHeaderResultFid != null) mTvHeaderResultFid.setVisibility(View.VISIBLE);
			if (mLvResultSuggestForum != null) mLvResultSuggestForum.setVisibility(View.VISIBLE);
		}

		if (hasResultThread) {   // Search Result
			if (mTvHeaderResultThread != null) mTvHeaderResultThread.setVisibility(View.VISIBLE);
			if (btnResultOrderBy      != null) btnResultOrderBy.setVisibility(View.VISIBLE);

			if (btnResultTimeRange != null && AppUtil.isValidList(mSearchTimeRangeNames)) {
				btnResultTimeRange.setVisibility(View.VISIBLE);
			}
			if (mLvResultThread != null) mLvResultThread.setVisibility(View.VISIBLE);
		}

		if (hasResultTid) {
			if (tvTidHeader != null) tvTidHeader.setVisibility(View.VISIBLE);
			if (rlResultTid != null) rlResultTid.setVisibility(View.VISIBLE);
		}

		// No threads but a range set: the header shows the count and the sort and range buttons
		// stay available so the range can be widened. The header is made visible before the two
		// update calls, which depend on it.
		if (! hasResultThread && !"".equalsIgnoreCase(mSearchResultTimeRange)) {
			if (mTvHeaderResultThread != null) {
				int count = mThreadSearchAdapter != null ? mThreadSearchAdapter.getCount() : 0;
				mTvHeaderResultThread.setText(String.format(getString(R.string.xd_search_header_thread), count));
				mTvHeaderResultThread.setVisibility(View.VISIBLE);
			}

			updateSearchResultOrderByViews();
			updateSearchResultTimeRangeViews();


			if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resubmits the last text with the current forum limit, sort and range; nothing happens before
	 * any text was entered.
	 */
	private void startSearchBy() {
		if (getActivity() == null || mSearchView == null || !AppUtil.isValidStr(mLastQueryTextChanged)) return;

		String searchBy = (mCurrentSrchfid != null) ? "fid[" + mCurrentSrchfid + "]" : "ALL";
		LogStringHelpers.appendAndLog(new StringBuilder().append("\t>>> search keyword by ").append(searchBy).append(", keyword: ").append(mLastQueryTextChanged).append(", orderby: "), mSearchResultOrderBy, TAG);
		isSubmitRequest = true;
		mSearchView.setQuery(mLastQueryTextChanged, true);
	}

	/**
	 * Sort dialog: row 0 is most relevant, row 1 newest. A choice takes effect at once by
	 * resubmitting the query.
	 */
	private void showSearchOrderByDialog() {
		if (getActivity() == null) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.xd_threadList_sortButtonTitle);
		List<String> options = new ArrayList();
		options.add(getString(R.string.xd_search_sort_by_more_relevant));
		options.add(getString(R.string.xd_search_sort_by_newest));
		final GeneralDialogOptionAdapter adapter = new GeneralDialogOptionAdapter(getActivity(), -1, options);
		int selectedIndex = "newest".equals(mSearchResultOrderBy) ? 1 : 0;
		adapter.setSelection(selectedIndex);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 1)
					mSearchResultOrderBy = "newest";
				else
					mSearchResultOrderBy = "most_relevant";
				if (adapter != null) adapter.setSelection(which);

				requestStartSearchBy();
			}
		});
		builder.show();
	}

	/**
	 * Range dialog listing mSearchTimeRangeNames; the tapped row's index selects the API value at
	 * the same index, and the query is resubmitted.
	 */
	private void showSearchTimeRangeDialog() {
		if (getActivity() == null) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.xd_search_time_range_title);
		List<String> options = new ArrayList();
		options.addAll(mSearchTimeRangeNames);

		final GeneralDialogOptionAdapter adapter = new GeneralDialogOptionAdapter(getActivity(), -1, options);
		int selectedIndex = getSearchTimeRangeIndex(mSearchResultTimeRange);
		adapter.setSelection(selectedIndex);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mSearchResultTimeRange = resolveSearchTimeRangeApiValue(which);
				if (adapter != null) adapter.setSelection(which);
				requestStartSearchBy();
			}
		});
		builder.show();
	}

	public static ArrayList getAutoCompleteList(SearchFragment fragment) {
		return fragment.mAutoCompleteList;
	}

	public static void setSearchInfoThreadPosts(SearchFragment fragment, TSearchPosts searchInfo_ThreadPosts) {
		fragment.mSearchInfo_ThreadPosts = searchInfo_ThreadPosts;
	}

	public static String getAvatarUrl(SearchFragment fragment) {
		return fragment.mAvatarUrl;
	}

	public static void setSearchResultOrderBy(SearchFragment fragment, String searchResultOrderBy) {
		fragment.mSearchResultOrderBy = searchResultOrderBy;
	}

    //<-- View update methods for displaying data -->
    private void updateEmptyView() {
        // While searching within one forum the forum and user flags are forced false, so only
        // thread, by-id and post results can hide the empty view. Example: only hasResultUser true
        // and a forum limit set means the empty view shows.
        if (emptyView != null) {
            if (mCurrentSrchfid != null) {
                hasResultFid = false;
                hasResultUser = false;
                hasResultUserThread = false;
            }

            TUtil.log(TAG, "updateEmptyView() hasResultFid: " + hasResultFid
                    + ", hasResultThread: " + hasResultThread
                    + ", hasResultUser: " + hasResultUser
                    + ", hasResultUserThread: " + hasResultUserThread
                    + ", hasResultTid " + hasResultTid
                    + ", hasResultThreadPosts: " + hasResultThreadPosts);

            if (hasResultFid || hasResultThread || hasResultUser || hasResultUserThread || hasResultTid || hasResultThreadPosts)
                {
                emptyView.setVisibility(View.GONE);

                }
            else
                {
                emptyView.setVisibility(View.VISIBLE);

                }
            }
    }

    /**
     * Shows the search-by bar only when the arguments named a forum, labels the forum button with
     * its name or "FID-" plus the id, switches the field hint, and styles whichever button matches
     * mCurrentSrchfid as selected.
     */
    private void updateSearchByViews() {
        if (getActivity() == null || getView() == null) return;
        if (wrapperSearchBy == null || btnSearchAll == null || btnSearchFid == null) return;

        if (mParamSrchfid == null) {
            wrapperSearchBy.setVisibility(View.GONE);
            return;
        }

        String fidName = ForumsManager.getFidName(mParamSrchfid);
        if (!AppUtil.isValidStr(fidName)) {
            fidName = "FID-" + mParamSrchfid;
        }
        btnSearchFid.setText(fidName);

        EditText txtSearch = getEditTextFromSearchView(mSearchView);
        if (txtSearch != null) {
            txtSearch.setHint(mCurrentSrchfid != null ? R.string.xd_search_in_fid_placeholder : R.string.xd_search_hint);
        }

        if (mCurrentSrchfid != null) {
            btnSearchFid.setBackgroundResource(R.drawable.bg_round_search_by_selected);
            btnSearchFid.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_orange));
            btnSearchAll.setBackgroundResource(R.drawable.bg_round_search_by_normal);
            btnSearchAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            btnSearchAll.setBackgroundResource(R.drawable.bg_round_search_by_selected);
            btnSearchAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_orange));
            btnSearchFid.setBackgroundResource(R.drawable.bg_round_search_by_normal);
            btnSearchFid.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        wrapperSearchBy.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a search: stores the query, rebuilds the result views, and for non-empty text clears
     * every result flag, loads the ad and fires the keyword search.
     */
    private void updateSearchResult(String query) {
        if (getActivity() == null) return;

        mQuery = query;
        mWrapperSearch.setVisibility(View.VISIBLE);

        setupResultView();

        if (query.length() > 0) {
            hasResultThread = false;
            hasResultThreadPosts = false;
            hasResultFid = false;
            hasResultTid = false;
            hasResultUser = false;
            hasResultUserThread = false;
            loadSearchAd(query);
            fireSearch(query);
        }
    }

    /**
     * Shows a header when the query had a hashtag that no returned thread carries. Example: query
     * "#cat" with no match yields the message for "#cat" and "cat", both highlighted. Nothing
     * changes unless the thread adapter has rows.
     */
    private void updateSearchResultNoHashTagMatchedViews() {
        if (mWrapperSearch == null) return;
        if (mThreadSearchAdapter == null || mThreadSearchAdapter.getCount() == 0) return;

        if (tvHeaderEmptyResultHashTag == null) return;
        if (hasHashTagInQuery && !isSearchedHashTagMatched) {
                    String queryNoSpecialChar = mQuery.replace("#", "").replace("＃", "");
                    String content = getString(R.string.xd_search_no_matched_hashtag, mQuery, queryNoSpecialChar);
                    ArrayList<String> queryList = new ArrayList<>();
                    queryList.add(mQuery);
                    queryList.add(queryNoSpecialChar);
                    tvHeaderEmptyResultHashTag.setText(highlightSearchWord(content, queryList));
                    tvHeaderEmptyResultHashTag.setVisibility(View.VISIBLE);
                    TUtil.logError(TAG, "updateSearchResultNoHashTagMatchedViews Show EMPTY!");
            } else {
            tvHeaderEmptyResultHashTag.setVisibility(View.GONE);
            TUtil.log(TAG, "updateSearchResultNoHashTagMatchedViews HIDE!");
        }

    }

    /**
     * Hides the sort button, then shows it with listener mode 3 only while the thread header is
     * visible, so callers set the header first.
     */
    private void updateSearchResultOrderByViews() {
        if (btnResultOrderBy == null || tvResultOrderBy == null) return;

        btnResultOrderBy.setVisibility(View.GONE);
        btnResultOrderBy.setOnClickListener(null);
        if (mTvHeaderResultThread == null || mTvHeaderResultThread.getVisibility() != View.VISIBLE) return;

        btnResultOrderBy.setVisibility(View.VISIBLE);
        btnResultOrderBy.setOnClickListener(new SearchClickListener(this, 3));
        int textResId = "most_relevant".equals(mSearchResultOrderBy) ? R.string.xd_search_sort_by_more_relevant : R.string.xd_search_sort_by_newest;
        tvResultOrderBy.setText(textResId);
    }

    /**
     * Same rule as the sort button, with listener mode 2, and it also needs loaded range names.
     */
    private void updateSearchResultTimeRangeViews() {
        if (btnResultTimeRange == null || tvResultTimeRange == null) return;

        btnResultTimeRange.setVisibility(View.GONE);
        btnResultTimeRange.setOnClickListener(null);
        if (mTvHeaderResultThread == null || mTvHeaderResultThread.getVisibility() != View.VISIBLE) return;

        if (AppUtil.isValidList(mSearchTimeRangeNames)) {
            btnResultTimeRange.setVisibility(View.VISIBLE);
            btnResultTimeRange.setOnClickListener(new SearchClickListener(this, 2));
            int index = getSearchTimeRangeIndex(mSearchResultTimeRange);
            tvResultTimeRange.setText(getSearchTimeRangeStr(index));
        } else {
            btnResultTimeRange.setVisibility(View.GONE);
            btnResultTimeRange.setOnClickListener(null);
        }
    }

    /**
     * Binds the suggested-forum row with a new adapter highlighting the query. Nothing changes
     * while searching within one forum; an empty or null list clears the flag and hides the row.
     */
    private void updateSearchedSuggestForumView() {
        if (getActivity() == null) return;
        if (mLvResultSuggestForum == null || mTvHeaderResultFid == null) return;

        if (mCurrentSrchfid != null) return;
        if (mSearchedSuggestForumList == null || mSearchedSuggestForumList.size() == 0) {
            hasResultFid = false;
            mSuggestForumListAdapter = null;
            mLvResultSuggestForum.setAdapter(null);
            mLvResultSuggestForum.setVisibility(View.GONE);
            mTvHeaderResultFid.setVisibility(View.GONE);
            return;
        }

        hasResultFid = true;
        mTvHeaderResultFid.setVisibility(View.VISIBLE);
        mTvHeaderResultFid.setText(String.format(getString(R.string.xd_search_header_fid), mSearchedSuggestForumList.size()));
        mSuggestForumListAdapter = new SuggestForumListAdapter(getActivity(), mQuery, mSearchedSuggestForumList, createOnSuggestForumItemClickListener());
        mLvResultSuggestForum.setAdapter(mSuggestForumListAdapter);
    }

    /**
     * Shows the "threads by user" entry with the name and thread count only when threads were
     * found.
     */
    private void updateUserThreadsEntry() {
        if (mTvUserThreads == null) return;
        mTvUserThreads.setVisibility(View.GONE);
        if (mUser_Thread == null || mUser_Thread.getThread() == null || mUser_Thread.getThread().size() <= 0) return;

        mTvUserThreads.setText(getString(R.string.xd_search_threadsByUser, mSearchedUserName, String.valueOf(mUser_Thread.getThread().size())));
        mTvUserThreads.setVisibility(View.VISIBLE);
    }

    /**
     * Passes false for VIP; updateUserInfoView passes mIsVip instead.
     */
    private void updateUserView() {
        updateUserView(false);
    }
    //<-- View Updates END -->

    // Static field accessors
    public static String getLastQueryTextChanged(SearchFragment instance) {
        return instance.mLastQueryTextChanged;
    }
    public static void setSearchedSuggestForumList(SearchFragment instance, ArrayList<TForum> searchedSuggestForumList) {
        instance.mSearchedSuggestForumList = searchedSuggestForumList;
    }

    public static String getCurrentSrchfid(SearchFragment instance) {
        return instance.mCurrentSrchfid;
    }

    public static View getBgSuggestionView(SearchFragment instance) {
        return instance.mBgSuggestionView;
    }

    public static ArrayList<String> getHotSearchList(SearchFragment instance) {
        return instance.mHotSearchList;
    }

    public static ImageView getImgAvatar(SearchFragment instance) {
        return instance.mImgAvatar;
    }

    public static void setSearchedTidThread(SearchFragment instance, TThread searchedTidThread) {
        instance.mSearchedTidThread = searchedTidThread;
    }

    public static void setSearchedUserName(SearchFragment instance, String searchedUserName) {
        instance.mSearchedUserName = searchedUserName;
    }

    public static void setSearchResultTimeRange(SearchFragment instance, String searchResultTimeRange) {
        instance.mSearchResultTimeRange = searchResultTimeRange;
    }

    public static void setSuggestionSectionedAdapter(SearchFragment instance, SectionedRecyclerViewAdapter suggestionSectionedAdapter) {
        instance.mSuggestionSectionedAdapter = suggestionSectionedAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, null);

        return view;
    }

    /**
     * Reads the arguments, trimmed, then finds the views. A forum argument also sets
     * mCurrentSrchfid, so the screen starts limited to that forum. The order matters: range names
     * load before setupResultView uses them, and the user-thread, more-posts and search views
     * exist before setViewMode touches them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != getArguments()) {
            if (getArguments().getString("ARGS_EXTRA_KEYWORD") != null) {
                mParamKeyword = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_KEYWORD")).trim();
            }

            if (getArguments().getString("ARGS_EXTRA_FROM") != null) {
                mParamFrom = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_FROM")).trim();
            }

            if (getArguments().getString("ARGS_EXTRA_FROM_TID") != null) {
                mParamFromTid = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_FROM_TID")).trim();
            }
            if (getArguments().getString("ARGS_EXTRA_ORDERBY") != null) {
                mParamOrderBy = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_ORDERBY")).trim();
            }
            if (getArguments().getString("ARGS_EXTRA_FROM_SRCHFID") != null) {
                mParamSrchfid = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_FROM_SRCHFID")).trim();
                if (mParamSrchfid != null) {
                    mCurrentSrchfid = mParamSrchfid;
                }
            }

            if (getArguments().getString("ARGS_EXTRA_REFERER_FROM") != null) {
                mParamRefererFrom = TUtil.Null2Str(getArguments().getString("ARGS_EXTRA_REFERER_FROM")).trim();
            }
        }
        mPostListLastReadPositionManager = PostListLastReadPositionManager.newInstance(getContext());
        mWrapperSearch = view.findViewById(R.id.wrapperSearch);
        emptyView = mWrapperSearch.findViewById(R.id.empty_view);

        // Decides once per view which auto-complete source is used.
        isSearchSuggestionQueryByGoogle = FeatureManager.shouldFeatureOn(getContext(),
                "search_autocomplete_by_google");

        initSearchTimeRangeApiValues();
        initSearchAdView();
        setupSearchSuggestionView();
        setupSearchHistoryView();
        setupUserThreadView();
        setupMoreThreadSearchPostsView();

        setupSearchView();
        setupResultView();

        setupUserSearch();

        setupSearchByViews();
        setViewMode(mViewMode);
        updateUserView();

        setupSearchedTidView();
        AppFragment.applyInsetsTop(view.findViewById(R.id.searchbar));
    }
    @Override
    public String getScreenName() {
        return getString(R.string.xd_ga_search);
    }

    public void initSearchAdView() {
        if (getView() == null) return;

        wrapperAdContainer = getView().findViewById(R.id.wrapperAdContainer);
    }

    /**
     * Restores from the view-model bundle rather than savedInstanceState. A keyword argument is
     * submitted only on a first start with no restored query, and a forum limit puts focus in the
     * search field.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //load saved data
        initBundleViewModel(this);
        Bundle savedBundle = getSavedBundleFromViewModel();
        restoreAfterOrientationChange(savedBundle);

        if (savedInstanceState == null && mQuery == null && mParamKeyword != null) {
            isSubmitRequest = true;
            mSearchView.setQuery(mParamKeyword, true);
            TUtil.log(TAG, "\t>>> search keyword param found, keyword: " + mParamKeyword);
        }

        {
            // An order argument of "newest" selects newest; any other value selects most relevant.
            if (mParamOrderBy != null) {
                if ("newest".equals(mParamOrderBy)) {
                    mSearchResultOrderBy = "newest";
                } else {
                    mSearchResultOrderBy = "most_relevant";
                }
            }
        }

        if (mCurrentSrchfid != null) {
            mSearchView.requestFocus();
        }
    }

    /**
     * Builds a hashtag chip whose tap submits the chip's own text, '#' included, as a hashtag
     * query. Returns null when detached or the text is empty.
     */
    public View createHashTag(String hashTag, boolean highlightBg) {
        if (getActivity() == null || !AppUtil.isValidStr(hashTag)) return null;

        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View viewHashTag = inflater.inflate(R.layout.view_search_hashtag, null);
        TextView tvHashTag = viewHashTag.findViewById(R.id.tvHashTag);
        tvHashTag.setText(TUtil.Null2Str(hashTag));

        AnimUtil.makeViewScalableAndClickable(tvHashTag, () -> applyHashTagQuery(hashTag));

        return viewHashTag;
    }

    /**
     * Passes false on as firstOnly, so every match is coloured.
     */
    public Spannable highlightSearchWord(final String source, final String word) {
        return highlightSearchWord(source, word, false);
    }

    /**
     * Back order: close suggestions; from mode 1 return to history and clear results, unless the
     * screen was opened with a keyword, when false lets the host handle back; from modes 2 and 3
     * return to mode 1; from mode 0 return false.
     */
    @Override
    public boolean onBackPressed() {
        if (isSuggestionListShowing()) {
            dismissSuggestionList();

            return true;
        } else if (mViewMode == 1) {
            if (mParamKeyword != null) {
                return false;
            }
            setViewMode(0);
            clearAllSearchView();

            return true;
        } else if (mViewMode == 2) {
            setViewMode(1);
            return true;
        } else if (mViewMode == 3) {
            setViewMode(1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancels the builder task and the pending suggestion runnable so neither runs against a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        cancelPopulateSearchSuggestionTask();

        if (mSearchView != null && mQueryForSuggestionAction != null) {
            mSearchView.removeCallbacks(mQueryForSuggestionAction);
            mQueryForSuggestionAction = null;
        }

        super.onDestroy();
    }

    /**
     * Resumes adding a friend after login. The sticky message is removed so it is not delivered
     * again, and the member lookup is repeated; when fireUserSearch redraws the user block,
     * updateUserView sees isPendingToAddBuddy and clicks the add button. msg.action must not be
     * null.
     */
    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        if (msg == null) return;

        if (msg.action.equals("search_add_buddy")) {
            EventBus.getDefault().removeStickyEvent(msg);
            isPendingToAddBuddy = true;
            if (mSearchedUserName != null) {
                fireMemberInfo(mSearchedUserName);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setEnableDrawerMenu(false);
    }

    /**
     * State goes to the view-model bundle and is read back in onActivityCreated; outState receives
     * nothing extra.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        state.putInt("SAVE_VIEW_MODE", mViewMode);
        state.putSerializable("SAVE_ADAPTER_THREAD", mSearchInfo_Thread);
        state.putString("SAVE_QUERY", mQuery);
        state.putString("SAVE_LAST_QUERY_CHANGED", mLastQueryTextChanged);

        state.putSerializable("SAVE_ADAPTER_FID", mSearchedSuggestForumList);
        state.putString("SAVE_UID", mUid);
        state.putString("USER_NAME", mSearchedUserName);
        state.putString("SAVE_AVATAR", mAvatarUrl);
        state.putSerializable("SAVE_USER_THREAD", mUser_Thread);
        // Stored as a boxed Boolean, which getBoolean reads back on restore.
        state.putSerializable("SAVE_ISFRIEND", isFriend);
        state.putSerializable("SAVE_TID_THREAD", mSearchedTidThread);

        state.putSerializable("SAVE_ADAPTER_THREAD_POSTS", mSearchInfo_ThreadPosts);
        saveBundleViewModel(state);
        
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers a LoginDoneMsg posted while the fragment was stopped as
        // soon as it starts.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebinds each adapter that exists to the data held in the fields and sets list visibility,
     * then re-shows the suggestion list when an adapter for it is held.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateSearchedSuggestForumView();
        if (mThreadSearchAdapter != null) {
            mThreadSearchAdapter.setSearchThreads(mSearchInfo_Thread);
            mThreadSearchAdapter.notifyDataSetChanged();
            mLvResultThread.setVisibility(View.VISIBLE);
        }
        if (mThreadSearchPostsAdapter != null) {
            mThreadSearchPostsAdapter.setSearchInfo(mSearchInfo_ThreadPosts);
            mThreadSearchPostsAdapter.notifyDataSetChanged();
            mLvMoreThreadSearchPosts.setVisibility(View.VISIBLE);
        }
        if (mUserAllThreadAdapter != null) {
            mUserAllThreadAdapter.setUserThreads(mUser_Thread);
            mUserAllThreadAdapter.notifyDataSetChanged();
            mLvUserThread.setVisibility(mViewMode == VM_USER ? View.VISIBLE : View.GONE);
        }

        if (mUser_Thread != null && mUser_Thread.getThread() != null) {
            updateUserThreadsEntry();
        }
        if (mViewMode == 1) {
            mSearchView.clearFocus();
        }
        if (mSuggestionSectionedAdapter != null) {
            showSuggestionList();
        }
    }

    /**
     * Adapter for the keyword search threads. flush copies the threads into mDataSet, keeping only
     * those with a matched query hashtag when isShowingThreadsWithHashTagOnly is true.
     */
    public class ThreadSearchAdapter extends BaseAdapter {
        private final Context ctx;
        boolean isShowingThreadsWithHashTagOnly = false;
        private TSearch searchInfo;
        private ArrayList<TThread> mDataSet;

        public ThreadSearchAdapter(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Reuses the list when it exists; setSearchThreads calls this on every change, and a null
         * TSearch leaves it empty.
         */
        private void flush() {
            if (mDataSet == null) {
                mDataSet = new ArrayList<TThread>(0);
            } else {
                mDataSet.clear();
            }

            if (searchInfo == null) {
                return;
            }
            if (isShowingThreadsWithHashTagOnly) {
                for (TThread thread : searchInfo.getThread()) {
                    if (thread.getMatchedQueryHashTag() != null) {
                        mDataSet.add(thread);
                    }
                }
            } else {
                mDataSet.addAll(searchInfo.getThread());
            }
        }

        /**
         * The "more results" link loads every matching post of this thread into mode 3.
         */
        private void onThreadClick(TThread mThread, View view) {
            SearchFragment.showMoreThreadPosts(SearchFragment.this, mThread);
        }


        /**
         * Also updates the header count and list visibility, then the sort and range buttons,
         * which read the header's visibility. The hashtag header is hidden and re-checked after
         * super. Example: 0 threads with an empty range hides header and list; 0 threads with a
         * range set shows a header of 0.
         */
        @Override
        public void notifyDataSetChanged() {
            LogStringHelpers.logMessageWithNumber("SearchThreadsAdapter::notifyDataSetChanged() getCount(): ", getCount(), TAG);

            // Update dateline
            if (getCount() == 0 && "".equals(SearchFragment.getSearchResultTimeRange(SearchFragment.this))) {
                SearchFragment.getTvHeaderResultThread(SearchFragment.this).setVisibility(View.GONE);
                SearchFragment.getLvResultThread(SearchFragment.this).setVisibility(View.GONE);
            } else {
                SearchFragment.getTvHeaderResultThread(SearchFragment.this).setText(String.format(SearchFragment.this.getString(R.string.xd_search_header_thread), getCount()));
                SearchFragment.getTvHeaderResultThread(SearchFragment.this).setVisibility(View.VISIBLE);
                SearchFragment.getLvResultThread(SearchFragment.this).setVisibility(View.VISIBLE);
            }

            SearchFragment.getTvHeaderEmptyResultHashTag(SearchFragment.this).setVisibility(View.GONE);

            SearchFragment.runUpdateSearchResultOrderByViews(SearchFragment.this);
            SearchFragment.runUpdateSearchResultTimeRangeViews(SearchFragment.this);
            super.notifyDataSetChanged();
            SearchFragment.runUpdateSearchResultNoHashTagMatchedViews(SearchFragment.this);
        }

        @Override
        public int getCount() {
            if (searchInfo != null && getDataSet() != null)
                return getDataSet().size();
            else
                return 0;
        }

        public void setSearchThreads(TSearch threads) {
            searchInfo = threads;
            flush();
        }

        @Override
        public TThread getItem(int i) {
            // No bounds check; i must be between 0 and getCount() minus 1.
            return getDataSet().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ArrayList<TThread> getDataSet() {
            return mDataSet;
        }

        /**
         * Inflates a new row on every call, so no state from another thread's row carries over.
         */
        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
            final TThread mThread = getItem(position);
            ViewHolder holder;
            v = LayoutInflater.from(ctx).inflate(R.layout.cell_search_thread_item, null);
            holder = new ViewHolder();
            holder.tvSubject = (TextView) v.findViewById(R.id.tvSubject);
            holder.tvPreMessage = (TextView) v.findViewById(R.id.tvPreMessage);
            holder.tvForumName = (TextView) v.findViewById(R.id.tvForumName);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.imgGid = (IconView) v.findViewById(R.id.imgGid);
            holder.tvMoreResult = v.findViewById(R.id.tvMoreResult);
            holder.loHashTag = (ViewGroup) v.findViewById(R.id.loHashTag);
            holder.tvThreadRead = (TextView) v.findViewById(R.id.tvThreadRead);

            // thread is read or not
            SearchFragment.applyThreadRead(SearchFragment.this, holder, mThread);

            // "1" means the thread has several matching posts: the preview is cut to 2 lines and a
            // "more" link appears; otherwise the preview gets 3 lines and no link.
            if ("1".equals(mThread.getMatchMultiplePid())) {
                holder.tvPreMessage.setMaxLines(2);
                holder.tvMoreResult.setOnClickListener(view -> onThreadClick(mThread, view));
                holder.tvMoreResult.setVisibility(View.VISIBLE);
            } else {
                holder.tvPreMessage.setMaxLines(3);
                holder.tvMoreResult.setOnClickListener(null);
                holder.tvMoreResult.setVisibility(View.GONE);
            }

            // The server's split keywords are highlighted one by one; without them the whole query
            // is matched as one pattern.
            if (searchInfo.getSplitKeywords() != null && searchInfo.getSplitKeywords().size() > 0) {
                holder.tvSubject.setText(highlightSearchWord(mThread.getSubject(), searchInfo.getSplitKeywords()));
                holder.tvPreMessage.setText(highlightSearchWord(mThread.getMessage(), searchInfo.getSplitKeywords()));
            } else {
                holder.tvSubject.setText(highlightSearchWord(mThread.getSubject(), SearchFragment.getQuery(SearchFragment.this)));
                holder.tvPreMessage.setText(highlightSearchWord(mThread.getMessage(), SearchFragment.getQuery(SearchFragment.this)));
            }
            String fname = mThread.getFname();
            // A missing forum name falls back to "FID-" plus the forum id.
            if (!AppUtil.isValidStr(fname))
                fname = "FID-" + mThread.getFid();
            holder.tvForumName.setText(fname);

            // HashTags
            SearchFragment.applyHashTags(SearchFragment.this, holder, mThread);

            // tvTime
            SearchFragment.applyDatelineForThreads(SearchFragment.this, holder.tvTime, mThread);

            // image icon
            SearchFragment.applyThumbImage(SearchFragment.this, holder.imgGid, mThread);

            return v;
        }

    }

    public static class SearchPostViewHolder {
        public View      rootCell;
        public ImageView imgUser;
        public TextView  tvUser;
        public TextView tvTime;
        public IconView imgTime;
        public SimpleWebView tvContent;

        public View          btnPullDownRight;
    }

    /**
     * The boolean is passed on as firstOnly: true colours only the first match, and case is
     * ignored either way. A null or empty query returns the text uncoloured.
     */
    public Spannable highlightSearchWord(String s, String query, boolean igroneCase) {
        Spannable spannable = new SpannableString(s);

        if (query == null || query.length() == 0) {
            return spannable;
        }
        highlightSpanText(spannable, query, igroneCase);
        return spannable;
    }

    /**
     * Colours every match of each keyword in turn on the same text; a null or empty list returns
     * it uncoloured.
     */
    public Spannable highlightSearchWord(String s, List<String> splitKeyWords) {
        Spannable spannable = new SpannableString(s);

        if (splitKeyWords == null || splitKeyWords.size() == 0) {
            return spannable;
        }
        for (String key : splitKeyWords) {
            highlightSpanText(spannable, key, false);
        }
        return spannable;
    }

    /**
     * Adapter for the posts of one thread shown in mode 3. flush copies every post from searchInfo
     * into mDataSet whichever way isShowingThreadsWithHashTagOnly is set.
     */
    public class ThreadSearchPostsAdapter extends BaseAdapter {
        private final Context ctx ;
        boolean isShowingThreadsWithHashTagOnly = false;
        private TSearchPosts searchInfo;
        private ArrayList<TPost> mDataSet;

        public ThreadSearchPostsAdapter(Context ctx) {
            this.ctx = ctx;
        }

        public void setSearchInfo(TSearchPosts info) {
            searchInfo = info;
            flush();
        }

        private void flush() {
            if (mDataSet == null) {
                mDataSet = new ArrayList<TPost>(0);
            } else {
                mDataSet.clear();
            }

            if (searchInfo == null) {
                return;
            }

            if (isShowingThreadsWithHashTagOnly) {
                for (TPost thread : searchInfo.getPosts()) {
                       mDataSet.add(thread);
                }
            } else {
                mDataSet.addAll(searchInfo.getPosts());
            }

        }


        @Override
        public int getCount() {
            if (searchInfo != null && getDataSet() != null)
                return getDataSet().size();
            else
                return 0;
        }

        @Override
        public TPost getItem(int i) {
            return getDataSet().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ArrayList<TPost> getDataSet() {
            return mDataSet;
        }


        /**
         * Loads the author's avatar as a circular image.
         */
        private void decoImgAvatar(SearchPostViewHolder holder, final TPost post) {
            if (getActivity() == null) return;
            if (holder == null) return;
            if (holder.imgUser == null) return;
            if (post == null) return;
            if (post.getAuthor() == null) return;

            // Avatar
            String avatarUrl = post.getAuthor().getAvatarThumb() == null ? "" : post.getAuthor().getAvatarThumb();
            String userID    = post.getAuthor().getUid();

            int defaultAvatarId = R.drawable.noavatar_circle;
            int transImgHeight = 100;
            int transImgWidth  = 100;

            // Loads a 100 by 100 centre-cropped bitmap and draws it as a circle, skipping it if
            // the fragment detached meanwhile.
            Glide.with(getActivity().getApplicationContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .override(transImgHeight, transImgWidth)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(defaultAvatarId)
                    .into(new BitmapImageViewTarget(holder.imgUser){
                        @Override
                        public void setResource(Bitmap resource) {
                            if (resource == null || getActivity() == null || getResources() == null) {
                                return;
                            }
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.imgUser.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }


        /**
         * Fills the post content, its click action and the keyword highlighting.
         */
        private void decoPostContent(final SearchPostViewHolder holder, TPost post) {
            if (holder.tvContent == null) return;

            if (Feature.ENABLE_POWER_SAVE_MODE) {
                holder.tvContent.setAnimationDrawableEnabled(!SettingManager.getPowerSaveMode());
            }

            String postContent = TUtil.Null2Str(post.getContent());
            // Images are stripped from the post HTML before it is trimmed around the query.
            postContent = PostImageGridListView.getHtmlContentWithoutImages(postContent);

            // The fragment view's width is used when the view exists, otherwise the device screen
            // width.
            int fixedWidth = SearchFragment.this.getView() != null ? SearchFragment.this.getView().getWidth() : DeviceUtil.getScreenWidthDp(BaseApplication.getAppContext());

            holder.tvContent.loadData(
                    AppUtil.getTrimmedContentByKeyword(post.getPid(), 48, postContent, SearchFragment.getQuery(SearchFragment.this)),
                    fixedWidth,
                    false
            );
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) return;
                    if (SearchFragment.getSearchInfoThreadPosts(SearchFragment.this) == null) return;
                    if (post == null) return;

                    TThread clickedThread = SearchFragment.getSearchInfoThreadPosts(SearchFragment.this).getThreadInfo();
                    if (clickedThread == null) {
                        return;
                    }

                    // The thread info gets this post's URL before it is tagged and posted as a
                    // ThreadSelection.
                    clickedThread.setUrl(post.getUrl());
                    SearchFragment.populateThreadDataInFid(SearchFragment.this, clickedThread);
                    // GA
                    GAHelper.log_click_on_search_result_threads(getContext(), "threads", clickedThread.getTid(), "n");
                    SearchFragment.logViewThread(SearchFragment.this, clickedThread);
                    updateThreadsBank(null);
                    ContentActivity.ThreadSelection evt = new ContentActivity.ThreadSelection(0, clickedThread);
                    EventBus.getDefault().post(evt);


                    // GA
                    GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_result));

                }
            });

            // Font size
            holder.tvContent.setTextSize(SettingManager.getTextSizePostContent());

            // Each split keyword is highlighted in turn; without them the whole query is.
            if (searchInfo.getSplitKeywords() != null && searchInfo.getSplitKeywords().size() > 0) {

                for (String key : searchInfo.getSplitKeywords()) {
                    highlightSearchWord(holder.tvContent, key);

                }
            } else {
                // Highlight query keyword.
                highlightSearchWord(holder.tvContent, SearchFragment.getQuery(SearchFragment.this));
            }
        }


        /**
         * Also hides the list when empty and puts the thread subject, or "", into the header.
         */
        @Override
        public void notifyDataSetChanged() {
            if (getCount() == 0) {
                SearchFragment.getLvMoreThreadSearchPosts(SearchFragment.this).setVisibility(View.GONE);
            } else {
                SearchFragment.getLvMoreThreadSearchPosts(SearchFragment.this).setVisibility(View.VISIBLE);
            }
            if (SearchFragment.getMoreThreadSearchPostsHeaderView(SearchFragment.this) != null) {
                TextView tvHeader = (TextView) SearchFragment.getMoreThreadSearchPostsHeaderView(SearchFragment.this).findViewById(R.id.tvHeader);
                if (searchInfo != null && searchInfo.getThreadInfo() != null) {
                    tvHeader.setText(TUtil.Null2Str(searchInfo.getThreadInfo().getSubject()));
                } else {
                    tvHeader.setText("");
                }

            }
            super.notifyDataSetChanged();
        }

        /**
         * Returns a blank row when there are no posts or the post at this position is null.
         */
        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
            final SearchPostViewHolder holder = new SearchPostViewHolder();
            v = LayoutInflater.from(ctx).inflate(R.layout.cell_post_search, null);

            holder.rootCell = v.findViewById(R.id.rootCell);
            holder.tvContent = (SimpleWebView) v.findViewById(R.id.tvContent);
            holder.imgUser = (ImageView) v.findViewById(R.id.imgUser);
            holder.tvUser = (TextView) v.findViewById(R.id.tvUser);
            holder.imgTime = (IconView) v.findViewById(R.id.imgTime);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.btnPullDownRight = v.findViewById(R.id.btnPullDownRight);

            if (mDataSet == null || mDataSet.isEmpty()) return v;

            TPost post = mDataSet.get(position);
            if (post == null) return v;


            decoImgAvatar(holder, post);


            // tvUser
            if (holder.tvUser != null)
                holder.tvUser.setText(post.getAuthor().getUsername());

            // tvTime
            if (holder.tvTime != null)
                holder.tvTime.setText(post.getDatelineStr());

            if (holder.btnPullDownRight != null)
                holder.btnPullDownRight.setVisibility(View.GONE);

            // post content
            decoPostContent(holder, post);


            return v;
        }


        /**
         * Colours matches in the view's current text in place; the text must already be a
         * Spannable. Invalid patterns are caught and leave the text as it was.
         */
        private Spannable highlightSearchWord(TextView textView, String query) {
            Spannable spannable = (Spannable) textView.getText();
            if (query == null || query.length() == 0) {
                return spannable;
            }
            Matcher matcher = null;

            try {
                matcher = Pattern.compile(query, Pattern.CASE_INSENSITIVE).matcher(spannable);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    int highLightColor = getActivity().getResources().getColor(R.color.app_orange);
                    spannable.setSpan(new ForegroundColorSpan(highLightColor),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return spannable;
        }
    }

    /**
     * Draws the found-user block: name, avatar, add-friend state and VIP icon. It hides the block
     * when the name or uid is missing or a forum limit is set, and that hiding needs both the
     * block and its header view.
     */
    private void updateUserView(boolean isVIP) {
        // gone the user found
        if (mSearchedUserName == null || mUid == null || mCurrentSrchfid != null) {
            if (userView != null) {
                if (userFoundHeaderView != null) {
                    userView.setVisibility(View.GONE);
                    userFoundHeaderView.setVisibility(View.GONE);
                }
            }
            return;
        }

        userView.setVisibility(View.VISIBLE);
        //  set I found text
        userFoundHeaderView = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderUser);
        userFoundHeaderView.setVisibility(View.VISIBLE);
        userFoundHeaderView.setText(getString(R.string.xd_search_userFound));

        mTvUserName.setVisibility(View.VISIBLE);
        mTvUserName.clearComposingText();

        if (UserAvatarUploadManager.checkIfUserHasNoAvatar(mAvatarUrl)) {
            mImgAvatar.setImageBitmap(ImageUtil.getBitmapFromResources(getActivity(), R.drawable.noavatar_circle, false));
        } else {
            ImageUtil.loadImageUrl(mImgAvatar, mAvatarUrl, true, R.drawable.noavatar_circle);
        }
        mTvUserName.setText(mSearchedUserName);

        // follow system
        if (UserFollowingManager.isFollowEnable(getContext())) {
            mTvAddFriend.setVisibility(View.GONE);
        } else {
            if (UserManager.isLoggedIn()) {
                mTvAddFriend.setVisibility(View.VISIBLE);
                // if current user name is same as the search username. hide the button.
                if (UserManager.getUsername().equals(mSearchedUserName)) {
                    mTvAddFriend.setText(getString(R.string.xd_buddylist_myself));
                    mTvAddFriend.setVisibility(View.GONE);
                    mTvAddFriend.setClickable(false);
                } else if (isFriend) {
                    mTvAddFriend.setText(getString(R.string.xd_buddylist_isFriend));
                    mTvAddFriend.setClickable(false);
                } else if (!isFriend) {
                    mTvAddFriend.setText(getString(R.string.xd_buddylist_addFriend));
                    mTvAddFriend.setOnClickListener(mAddFriendOnCLick);
                    // add buddy after login
                    if (isPendingToAddBuddy) {
                        isPendingToAddBuddy = false;
                        mTvAddFriend.performClick();
                    }
                }
            } else {
                // set the Add buddy text
                mTvAddFriend.setText(getString(R.string.xd_buddylist_addFriend));
                mTvAddFriend.setOnClickListener(mAddFriendOnCLick);
            }
        }

        // Show or gone the vip member Icon
        if (imgVipIcon != null) {
            imgVipIcon.setVisibility(isVIP ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adapter for the found user's threads. It reads the TSearch list directly; setUserThreads
     * does not notify, so callers call notifyDataSetChanged afterwards.
     */
    public class UserALlThreadAdapter extends BaseAdapter {
        private final Context ctx;
        private TSearch searchInfo;

        public UserALlThreadAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override public int getCount() {
            return ((searchInfo == null || searchInfo.getThread() == null) ? 0 : searchInfo.getThread().size());
        }

        @Override
        public TThread getItem(int arg0) {
            // searchInfo and its thread list must be non-null here; getCount returns 0 otherwise,
            // so the list does not ask.
            return searchInfo.getThread().get(arg0);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder             = new ViewHolder();
            View       v                  = LayoutInflater.from(ctx).inflate(R.layout.cell_search_thread_item, null);
            holder.tvSubject = v.findViewById(R.id.tvSubject);
            holder.tvForumName = v.findViewById(R.id.tvForumName);
            holder.tvTime = v.findViewById(R.id.tvTime);
            holder.imgGid = v.findViewById(R.id.imgGid);
            holder.tvMoreResult = v.findViewById(R.id.tvMoreResult);
            holder.loHashTag = v.findViewById(R.id.loHashTag);
            holder.tvPreMessage = v.findViewById(R.id.tvPreMessage);
            holder.tvThreadRead = v.findViewById(R.id.tvThreadRead);
            v.setTag(holder);


            final TThread thread = getItem(position);
            SearchFragment.applyThreadRead(SearchFragment.this, holder, thread);
            if (searchInfo.getSplitKeywords() != null && searchInfo.getSplitKeywords().size() > 0) {
                holder.tvSubject.setText(highlightSearchWord(thread.getSubject(), searchInfo.getSplitKeywords()));
                holder.tvPreMessage.setText(highlightSearchWord(thread.getMessage(), searchInfo.getSplitKeywords()));
            } else {
                holder.tvSubject.setText(highlightSearchWord(thread.getSubject(), SearchFragment.getQuery(SearchFragment.this)));
                holder.tvPreMessage.setText(highlightSearchWord(thread.getMessage(), SearchFragment.getQuery(SearchFragment.this)));
            }
            holder.tvForumName.setText(thread.getFname());
            SearchFragment.applyDatelineForThreads(SearchFragment.this, holder.tvTime, thread);
            SearchFragment.applyThumbImage(SearchFragment.this, holder.imgGid, thread);
            SearchFragment.applyHashTags(SearchFragment.this, holder, thread);
            return v;
        }

        public ArrayList<TThread> getDataSet() {
            return (searchInfo == null ? null : searchInfo.getThread());
        }

        /**
         * Also writes the "threads by user" header with the name and thread count when data
         * exists.
         */
        @Override
        public void notifyDataSetChanged() {
            if (SearchFragment.getUserAllThreadHeaderView(SearchFragment.this) != null) {
                if (searchInfo != null && searchInfo.getThread() != null) {
                    TextView tvHeader = SearchFragment.getUserAllThreadHeaderView(SearchFragment.this).findViewById(R.id.tvHeader);
                    tvHeader.setText(getString(R.string.xd_search_threadsByUser, SearchFragment.getSearchedUserName(SearchFragment.this), String.valueOf(searchInfo.getThread().size())));
                }
            }
            super.notifyDataSetChanged();
        }

        public void setUserThreads(TSearch searchInfo) {
            this.searchInfo = searchInfo;
        }
    }

    /**
     * Option list for the sort and range dialogs. Rows use cell_custom_filter regardless of the
     * resource argument, and mSelection marks the chosen row with an orange icon; -1 marks none.
     */
    public class GeneralDialogOptionAdapter extends ArrayAdapter<String> {
        private int mSelection = -1;

        public GeneralDialogOptionAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are reused through the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_custom_filter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon   = convertView.findViewById(R.id.icon);
                viewHolder.tvName = convertView.findViewById(R.id.tvDisplayName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder.tvName != null) {
                viewHolder.tvName.setText(getItem(position));
                viewHolder.icon.updateIconColor(getContext(),
                        position == mSelection ? R.color.app_orange : R.color.transparent);
            }
            return convertView;
        }

        public void setSelection(int index) {
            mSelection = index;
        }

        public class ViewHolder {
            TextView tvName;
            IconView icon;
        }
    }

    /**
     * Vertical keyword list inside the keyword suggestion row; each keyword is highlighted with
     * the query, and a null list is treated as empty.
     */
    public class SuggestKewyordsListAdapter extends RecyclerView.Adapter<SuggestKewyordsListAdapter.ItemViewHolder> {
        private ArrayList<String> items;
        private final OnListItemClickListener mOnItemClickListener;
        private final String query;

        public SuggestKewyordsListAdapter(Context context,
                                          String query,
                                          ArrayList<String> items,
                                          OnListItemClickListener mOnItemClickListener) {
            this.query = query;
            this.items = (items == null ? new ArrayList<>(0) : items);
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public String getItem(int position) {
            return items.get(position);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(getItem(position), query);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_search_suggest_keyword, parent, false);
            return new ItemViewHolder(itemView, mOnItemClickListener);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public final TextView tvItem;

            @NonNull
            private final OnListItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull OnListItemClickListener listener) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tvItem);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // On the server path, a touch on a keyword row asks the outer suggestion list not
                // to intercept events until the finger lifts, so the nested list scrolls on its
                // own. Lookup errors are ignored, and false keeps the click working.
                if (!SearchFragment.getSearchSuggestionQueryByGoogle(SearchFragment.this)) {
                    itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            try {
                                ViewParent parentRV = AppUtil.findParentRecursively(view, R.id.rvSuggestionList);
                                if (parentRV != null) {
                                    parentRV.requestDisallowInterceptTouchEvent(MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_UP);
                                }
                            } catch (Exception e) {
                                ;
                            }
                            return false;
                        }
                    });
                }

            }

            public void bind(String item, String highlightWords) {
                tvItem.setText(highlightSearchWord(item, highlightWords));
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // A row being removed reports NO_POSITION and is ignored.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        }
    }

    /**
     * Horizontal forum list used both in the result page and in the forum suggestion row; each
     * forum name is highlighted with the query.
     */
    public class SuggestForumListAdapter extends RecyclerView.Adapter<SuggestForumListAdapter.ItemViewHolder> {
        private ArrayList<TForum> items;
        private final OnListItemClickListener mOnListItemClickListener;
        private final String query;

        public SuggestForumListAdapter(Context context, String query, ArrayList<TForum> forums, OnListItemClickListener listener) {
            this.items = (forums == null ? new ArrayList<>(0) : forums);
            mOnListItemClickListener = listener;
            this.query = query;
        }

        public TForum getItem(int position) {
            return items.get(position);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(getItem(position), query);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_search_suggest_forum, parent, false);
            return new ItemViewHolder(itemView, mOnListItemClickListener);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public final TextView tvFid;
            public final IconView imgGid;

            @NonNull
            private final OnListItemClickListener listener;

            public ItemViewHolder(View itemView, @NonNull OnListItemClickListener listener) {
                super(itemView);
                tvFid = itemView.findViewById(R.id.tvFid);
                imgGid = itemView.findViewById(R.id.imgGid);
                this.listener = listener;
                itemView.setOnClickListener(this);
            }

            /**
             * A missing forum name falls back to "FID-" plus the id; the group icon loads only
             * when the fid is set.
             */
            public void bind(TForum item, String highlightWord) {
                String fname = item.getFname();
                if (!AppUtil.isValidStr(fname)) {
                    fname = "FID-" + item.getFid();
                }
                tvFid.setText(highlightSearchWord(TUtil.Null2Str(fname), highlightWord));
                if (item.getFid() != null) {
                    AppUtil.getIconByGidWithUrl(imgGid, null, ForumsManager.getGidByFid(item.getFid()));
                }
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        }
    }

    public class SuggestionSectionedItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Entry point for DispatchClickListener: a tap on a suggestion row.
         */
        public static void onSuggestionClick(SuggestionSectionedItemViewHolder holder, TSearchSuggestion item, View view) {
            holder.handleSuggestionClick(item, view);
        }

        private final View rootView;
        private final ViewGroup loItem;
        private final View imgKeyword;
        private final TextView tvForumLabel;
        private final TextView tvItem;
        private final TextView tvMore;
        private final RecyclerView rvSuggestedForums;
        private final ViewGroup loSuggestedKeywords;
        private final RecyclerView rvSuggestedKeywords;
        private final IconView imgGid;

        private SuggestKewyordsListAdapter suggestKeywordsListAdapter;
        private SuggestForumListAdapter suggestForumListAdapter;

        public SuggestionSectionedItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            loItem = itemView.findViewById(R.id.loItem);
            tvForumLabel = itemView.findViewById(R.id.tvForumLabel);
            imgKeyword = itemView.findViewById(R.id.imgKeyword);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvMore = itemView.findViewById(R.id.tvMore);
            rvSuggestedForums = itemView.findViewById(R.id.rvSuggestedForums);
            loSuggestedKeywords = itemView.findViewById(R.id.loSuggestedKeywords);
            rvSuggestedKeywords = itemView.findViewById(R.id.rvSuggestedKeywords);
            imgGid = itemView.findViewById(R.id.imgGid);
        }

        /**
         * Opens a tapped forum from the suggestion row and records the auto-complete source.
         */
        private OnListItemClickListener createOnSuggestForumsItemClickListener() {
            return new OnListItemClickListener () {
                @Override
                public void onItemClick(int position) {
                    if (getActivity() != null && suggestForumListAdapter != null) {
                        TForum forum = suggestForumListAdapter.getItem(position);
                        if (forum != null) {
                            GAHelper.log_click_on_search_autocomplete_forums(getContext(), forum.getFid());
                            NaviManager.viewThread(getActivity(), forum, null);
                            GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_autocomplete));
                        }
                    }
                }
            };
        }

        /**
         * Submits a tapped keyword, setting isSubmitRequest first so the text change does not
         * start a suggestion query.
         */
        private OnListItemClickListener createOnSuggestionKeywordsItemClickListener() {
            return new OnListItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (SearchFragment.getSearchView(SearchFragment.this) != null && suggestKeywordsListAdapter != null) {
                        String query = suggestKeywordsListAdapter.getItem(position);
                        SearchFragment.setSubmitRequest(SearchFragment.this, true);
                        GAHelper.log_click_on_search_autocomplete_keywords(getContext(), query);
                        SearchFragment.getSearchView(SearchFragment.this).setQuery(query, true);
                    }
                }
            };
        }

        private void handleSuggestionClick(TSearchSuggestion item, View view) {
            SearchFragment.runSuggestionItemClick(SearchFragment.this, item);
        }

        /**
         * The "more" label turns on show-all and rebuilds the suggestion list.
         */
        private void handleSectionClick(View view) {
            SearchFragment.enableShowAllSectionForumItems(SearchFragment.this);
            SearchFragment.populateSuggestionData(SearchFragment.this);
        }

        /**
         * RecyclerView reuses holders, so every sub-view, listener and nested adapter is reset
         * before binding. Type 0 fills the horizontal forum list, type 1 the keyword list, and any
         * other type a single highlighted row whose tap goes to handleSuggestionClick.
         */
        public void bind(TSearchSuggestion item) {
            // Reset View
            loItem.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
            rootView.setClickable(false);

            loSuggestedKeywords.setVisibility(View.GONE);
            rvSuggestedKeywords.setLayoutManager(null);
            rvSuggestedKeywords.setAdapter(null);
            suggestKeywordsListAdapter = null;

            rvSuggestedForums.setVisibility(View.GONE);
            rvSuggestedForums.setLayoutManager(null);
            rvSuggestedForums.setAdapter(null);
            suggestForumListAdapter = null;

            if (item.getType() == 0) {
                rvSuggestedForums.setVisibility(View.VISIBLE);
                rvSuggestedForums.setFocusable(false);
                rvSuggestedForums.setLayoutManager(new LinearLayoutManager(rvSuggestedForums.getContext(),
                                                                           LinearLayoutManager.HORIZONTAL,
                                                                           false));
                suggestForumListAdapter = new SuggestForumListAdapter(rootView.getContext(),
                                                                      SearchFragment.getLastQueryTextChanged(SearchFragment.this),
                                                                      item.getSuggestedForums(),
                                                                      createOnSuggestForumsItemClickListener());
                rvSuggestedForums.setAdapter(suggestForumListAdapter);
            } else if (item.getType() == 1) {
                loSuggestedKeywords.setVisibility(View.VISIBLE);
                rvSuggestedKeywords.setFocusable(false);
                rvSuggestedKeywords.setLayoutManager(new LinearLayoutManager(rvSuggestedForums.getContext()));
                suggestKeywordsListAdapter = new SuggestKewyordsListAdapter(rootView.getContext(),
                                                                            SearchFragment.getLastQueryTextChanged(SearchFragment.this),
                                                                            item.getSuggestedKeywords(),
                                                                            createOnSuggestionKeywordsItemClickListener());
                rvSuggestedKeywords.setAdapter(suggestKeywordsListAdapter);
            } else {
                loItem.setVisibility(View.VISIBLE);
                tvItem.setVisibility(View.VISIBLE);
                tvItem.setText(highlightSearchWord(item.getKey(), SearchFragment.getLastQueryTextChanged(SearchFragment.this)));
                tvForumLabel.setVisibility(item.getType() == 0 ? View.VISIBLE : View.GONE);
                imgKeyword.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
                imgGid.setVisibility(item.getType() == 2 ? View.VISIBLE : View.GONE);
                rootView.setOnClickListener(view -> handleSuggestionClick(item, view));

                tvMore.setVisibility(View.GONE);
                tvMore.setOnClickListener(null);
                if (item.getType() == 0) {
                    if (item.isShowMoreLabel()) {
                        int remainNum = SearchFragment.getSearchInfoFid(SearchFragment.this).size() - 3;
                        tvMore.setText(getString(R.string.xd_search_matchforum_remaining, remainNum));
                        tvMore.setVisibility(View.VISIBLE);
                        tvMore.setOnClickListener(view -> handleSectionClick(view));
                    }
                }

                // Thread rows show their forum's group icon when the fid is known.
                if (item.getType() == 2) {
                    if (item.getFid() != null) {
                        AppUtil.getIconByGidWithUrl(imgGid, null, ForumsManager.getGidByFid(item.getFid()));
                    }
                }
            }
        }
    }

    /**
     * Header for one section; a null title hides it, as for the keyword section.
     */
    public class SuggestionSectionedHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        public SuggestionSectionedHeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
        }

        public void bind(String header) {
            tvHeader.setText(header);
            tvHeader.setVisibility(View.VISIBLE);
            if (header == null) {
                tvHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Section with a header and one row per suggestion; every section uses the same item and
     * header layouts.
     */
    public class SearchSuggestionSection extends StatelessSection {
        String       title;
        List<TSearchSuggestion> list;

        public SearchSuggestionSection(String title, List<TSearchSuggestion> list) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.cell_search_suggestion_item)
                    .headerResourceId(R.layout.cell_search_section_header)
                    .build());

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new SuggestionSectionedItemViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new SuggestionSectionedHeaderViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            SuggestionSectionedItemViewHolder itemHolder = (SuggestionSectionedItemViewHolder) holder;
            itemHolder.bind(list.get(position));
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            SuggestionSectionedHeaderViewHolder headerHolder = (SuggestionSectionedHeaderViewHolder) holder;
            headerHolder.bind(title);
        }
    }
    /*
     * Entry points for the listener classes (SearchClickListener, SearchFragmentCallbacks,
     * DispatchRunnable, ThunkDispatcher0, SearchResultThreadClickListener) and for this class's
     * own adapters and anonymous listeners. Each one calls a method of the given fragment, so a
     * null fragment throws NullPointerException.
     */

    public static void applyDatelineForThreads(SearchFragment sf, TextView textView, TThread thread) {
        sf.decoDatelineForThreads(textView, thread);
    }

    public static void applyHashTags(SearchFragment sf, ViewHolder holder, TThread thread) {
        sf.decoHashTags(holder, thread);
    }

    public static void applyThreadRead(SearchFragment sf, ViewHolder holder, TThread thread) {
        sf.decoThreadRead(holder, thread);
    }

    public static void applyThumbImage(SearchFragment sf, IconView iconView, TThread thread) {
        sf.decoThumbImage(iconView, thread);
    }

    public static boolean getSearchSuggestionQueryByGoogle(SearchFragment sf) {
        return sf.isSearchSuggestionQueryByGoogle;
    }

    public static void logViewThread(SearchFragment sf, TThread thread) {
        sf.generalLog_ViewThread(thread);
    }

    public static void populateThreadDataInFid(SearchFragment sf, TThread thread) {
        sf.populateThreadDataIfUsingSearchInFid(thread);
    }

    public static void populateSuggestionData(SearchFragment sf) {
        sf.populateSearchSuggestionData();
    }

    public static void showMoreThreadPosts(SearchFragment sf, TThread thread) {
        sf.showMoreThreadSearchPosts(thread);
    }

    public static void onFireSuggestionQueryResult(SearchFragment sf, boolean success, TSearchWrapper response, VolleyError error) {
        sf.onSuggestionQueryResult(success, response, error);
    }

    /** DispatchRunnable mode 11: the delayed suggestion query for the typed text. */
    public static void onSuggestionQueryChanged(SearchFragment sf, String query) {
        sf.runSuggestionQuery(query);
    }


    public static void runSuggestionItemClick(SearchFragment sf, TSearchSuggestion item) {
        sf.handleSuggestionSectionedItemOnClicked(item);
    }

    public static void runUpdateSearchResultNoHashTagMatchedViews(SearchFragment sf) {
        sf.updateSearchResultNoHashTagMatchedViews();
    }

    public static void runUpdateSearchResultOrderByViews(SearchFragment sf) {
        sf.updateSearchResultOrderByViews();
    }

    public static void runUpdateSearchResultTimeRangeViews(SearchFragment sf) {
        sf.updateSearchResultTimeRangeViews();
    }

    public static void requestShowSuggestionList(SearchFragment sf) {
        sf.showSuggestionList();
    }

    // SearchClickListener, by the button each mode is set on.

    public static void onSearchByFirstViewClick(SearchFragment sf, View view) {
        sf.onSearchAllClicked(view);
    }

    public static void onSearchBySecondViewClick(SearchFragment sf, View view) {
        sf.onSearchInFidClicked(view);
    }

    public static void onTimeRangeViewClick(SearchFragment sf, View view) {
        sf.onTimeRangeClicked(view);
    }

    public static void onOrderByViewClicked(SearchFragment sf, View view) {
        sf.onOrderByClicked(view);
    }

    public static void onUserSearchClicked(SearchFragment sf, View view) {
        sf.onUserThreadsClicked(view);
    }

    private void onResultOrderByClicked(View view) {
        onOrderByClicked(view);
    }

    private void applyViewMode(int viewMode) {
        setViewMode(viewMode);
    }

    /**
     * Closes immediately, unlike the 500 ms delay in pendingToCloseWaitDialog.
     */
    private static void closeWaitDialog() {
        closeWaitDialogNow();
    }

    private Runnable getQueryForSuggestionAction() {
        return mQueryForSuggestionAction;
    }

    private void pushHistory(String query) {
        addHistory(query);
    }

    private void dismissSuggestions() {
        dismissSuggestionList();
    }

    private String getUid() {
        return mUid;
    }

    private void logViewThread(TThread thread) {
        generalLog_ViewThread(thread);
    }

    private void populateThreadDataInFid(TThread thread) {
        populateThreadDataIfUsingSearchInFid(thread);
    }

    private void requestStartSearchBy() {
        startSearchBy();
    }

    private void resetAllSearchViews() {
        clearAllSearchView();
    }

    private void resetSearchResultViews() {
        hideSearchResultViews();
    }

    private String resolveSearchTimeRangeApiValue(int index) {
        return getSearchTimeRangeApiValue(index);
    }

    private void runQueryForSuggestion(String query) {
        handleQueryForSuggestion(query);
    }

    private void runUpdateSearchResult(String query) {
        updateSearchResult(query);
    }

    private void setSearchedTidToHeader(TThread thread) {
        searchTidFillData(thread);
    }

    private void updateUserInfoView() {
        updateUserView(mIsVip);
    }

    /**
     * Refreshes the hot keyword section after a search round: the held list is shown again, or
     * fetched when none is held yet (as setupSearchHistoryView does).
     */
    private void updateHotSearchList() {
        if (hotSearchHistory == null) return;
        if (mHotSearchList == null || mHotSearchList.size() == 0) {
            fireHotSearch();
        } else {
            hotSearchHistory.updateHotSearch(mHotSearchList);
        }
    }

    /**
     * Hides the found-user block before a new member lookup, as clearAllSearchView does.
     */
    private void resetUserInfoView() {
        if (userView != null) userView.setVisibility(View.GONE);
        if (userFoundHeaderView != null) userFoundHeaderView.setVisibility(View.GONE);
        if (mTvUserThreads != null) mTvUserThreads.setVisibility(View.GONE);
    }

    /**
     * Ends a search round (keyword, member and user-thread lookups): shows the result sections that
     * have data and closes the wait dialog the submit opened.
     */
    private void refreshSuggestionList() {
        if (getActivity() == null) return;
        // Sections are shown before the dialog closes, so they are in place when it goes away.
        showSearchResultViews();
        pendingToCloseWaitDialog();
    }
}
