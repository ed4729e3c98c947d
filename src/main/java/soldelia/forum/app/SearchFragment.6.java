package soldelia.forum.app;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TSearch;
import soldelia.forum.dto.TSearchPosts;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.common.AnimUtil;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;

import unnamed.SearchClickListener;
import unnamed.ThunkDispatcher0;

/**
 * Search screen with a search box, suggestion list, and sections for forum, thread, post, user and
 * tid results. mViewMode selects the visible layer (0 to 3), and back presses step down through
 * those layers.
 */
public class SearchFragment extends BaseFragment implements BackPressedListener {
    public static final String TAG = SearchFragment.class.getSimpleName();
    private RecyclerView mLvResultSuggestForum;
    private ImageView mImgAvatar;
    private CustomSearchView mSearchView;
    private View emptyView;
    private View mBgSuggestionView;
    private ScrollView mWrapperSearch;
    private TSearch mSearchInfo_Thread;
    private TSearchPosts mSearchInfo_ThreadPosts;
    private ArrayList<TForum> mSearchedSuggestForumList;
    private TSearch mUser_Thread;
    private TextView mTvHeaderResultFid, mTvHeaderResultThread, mTvUserThreads;
    private Runnable mQueryForSuggestionAction;

    //Suggestion list collection (Adapter)
    private  ThreadSearchAdapter mThreadSearchAdapter;
    private  SuggestForumListAdapter mSuggestForumListAdapter;
    private ArrayList<String> mHotSearchList;             //Hot-Search list

    //Thread search suggestion variables (book-keeping)
    private String mLastQueryTextChanged;             //Last QueryTextChanged

    private ArrayList<String> mSearchTimeRangeNames;

    private PostListLastReadPositionManager mPostListLastReadPositionManager;

    //data
    private String mQuery;
    private String mParamKeyword;
    private String mParamFrom;
    private String mParamFromTid;
    private String mParamSrchfid;
    private String mParamOrderBy;
    private String mCurrentSrchfid;
    private String mParamRefererFrom;
    private String mSearchedUserName;
    private String mUid;
    private String mAvatarUrl;
    private String mSearchResultOrderBy;
    private String mSearchResultTimeRange;
    private View btnResultOrderBy;
    private View btnResultTimeRange;
    private TextView tvResultOrderBy;
    private TextView tvResultTimeRange;
    private View wrapperSearchBy;
    private TextView btnSearchAll;
    private TextView btnSearchFid;


    private boolean isFriend;
    private int mViewMode = 0;
    private boolean hasHashTagInQuery;
    private boolean isSearchedHashTagMatched;
    private boolean hasResultFid, hasResultThread, hasResultThreadPosts, hasResultUser, hasResultUserThread, hasResultTid;
    boolean isPendingToAddBuddy;
    private boolean isSearchSuggestionQueryByGoogle = false;
    private TThread mSearchedTidThread;

    private boolean isSubmitRequest = false;

    private ViewGroup wrapperAdContainer;

    //View
    private TextView tvHeaderEmptyResultHashTag;
    private SectionedRecyclerViewAdapter mSuggestionSectionedAdapter;



    //<-- View update methods for displaying data -->
    private void updateEmptyView() {
        // When the search is limited to one forum, forum and user results do not count. The empty
        // view then hides only for thread, tid or post results.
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


    private void updateSearchByViews() {
        if (getActivity() == null || getView() == null) return;
        if (wrapperSearchBy == null || btnSearchAll == null || btnSearchFid == null) return;

        // Without a forum id argument the all/forum toggle is hidden entirely.
        if (mParamSrchfid == null) {
            wrapperSearchBy.setVisibility(View.GONE);
            return;
        }

        String fidName = ForumsManager.getFidName(mParamSrchfid);
        // Fall back to the raw id when the forum has no known name, e.g. id 123 shows "FID-123".
        if (!AppUtil.isValidStr(fidName)) {
            fidName = "FID-" + mParamSrchfid;
        }
        btnSearchFid.setText(fidName);

        EditText txtSearch = getEditTextFromSearchView(mSearchView);
        if (txtSearch != null) {
            txtSearch.setHint(mCurrentSrchfid != null ? R.string.xd_search_in_fid_placeholder : R.string.xd_search_hint);
        }

        // The selected scope button gets the selected background and orange text, and the other
        // one is reset to normal with white text.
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

    private void updateSearchResult(String query) {
        if (getActivity() == null) return;

        mQuery = query;
        mWrapperSearch.setVisibility(View.VISIBLE);

        setupResultView();

        // An empty query only prepares the result view. Every result flag is cleared before the
        // new search fires, so flags from the previous query cannot keep the empty view hidden.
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


    private void updateSearchResultNoHashTagMatchedViews() {
        if (mWrapperSearch == null) return;
        // The no-matching-hashtag header only applies when thread results are listed.
        if (mThreadSearchAdapter == null || mThreadSearchAdapter.getCount() == 0) return;

        if (tvHeaderEmptyResultHashTag == null) return;
        if (hasHashTagInQuery && !isSearchedHashTagMatched) {
                    // Strip both the ASCII '#' and the full-width '＃', e.g. "#abc" becomes "abc".
                    // Both forms are highlighted in the message.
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

    private void updateSearchResultOrderByViews() {
        if (btnResultOrderBy == null || tvResultOrderBy == null) return;

        // Hide the button and detach its listener first. It comes back only while the thread
        // results header is visible.
        btnResultOrderBy.setVisibility(View.GONE);
        btnResultOrderBy.setOnClickListener(null);
        if (mTvHeaderResultThread == null || mTvHeaderResultThread.getVisibility() != View.VISIBLE) return;

        btnResultOrderBy.setVisibility(View.VISIBLE);
        btnResultOrderBy.setOnClickListener(new SearchClickListener(this, 3));
        // Any value other than "most_relevant", including null, shows the newest label.
        int textResId = "most_relevant".equals(mSearchResultOrderBy) ? R.string.xd_search_sort_by_more_relevant : R.string.xd_search_sort_by_newest;
        tvResultOrderBy.setText(textResId);
    }

    private void updateSearchResultTimeRangeViews() {
        if (btnResultTimeRange == null || tvResultTimeRange == null) return;

        btnResultTimeRange.setVisibility(View.GONE);
        btnResultTimeRange.setOnClickListener(null);
        if (mTvHeaderResultThread == null || mTvHeaderResultThread.getVisibility() != View.VISIBLE) return;

        // The time range button needs a non-empty list of range names to choose from.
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

    private void updateSearchedSuggestForumView() {
        if (getActivity() == null) return;
        if (mLvResultSuggestForum == null || mTvHeaderResultFid == null) return;

        // In forum-scoped search the forum suggestions are left untouched.
        if (mCurrentSrchfid != null) return;
        // A null or empty list clears the adapter and hides both the list and its header.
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

    private void updateUserThreadsEntry() {
        if (mTvUserThreads == null) return;
        mTvUserThreads.setVisibility(View.GONE);
        // The user-threads entry shows only when the searched user has at least one thread. The
        // label carries that count.
        if (mUser_Thread == null || mUser_Thread.getThread() == null || mUser_Thread.getThread().size() <= 0) return;

        mTvUserThreads.setText(getString(R.string.xd_search_threadsByUser, mSearchedUserName, String.valueOf(mUser_Thread.getThread().size())));
        mTvUserThreads.setVisibility(View.VISIBLE);
    }

    private void updateUserView() {
        updateUserView(false);
    }
    //<-- View Updates END -->

    // Static field accessors
    public static String getLastQueryTextChanged(SearchFragment instance) {
        // Static accessors reach private state through an explicit instance, which must not be
        // null.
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
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_search, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each argument overwrites its field only when present, and is trimmed.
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
                    // A forum id argument starts the search scoped to that forum.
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

        // Chooses the suggestion source. It is read once each time the view is created.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //load saved data
        initBundleViewModel(this);
        Bundle savedBundle = getSavedBundleFromViewModel();
        restoreAfterOrientationChange(savedBundle);

        // Auto-submit the keyword argument only on first creation and when no query was restored.
        // isSubmitRequest is set before setQuery submits, so the submit handling can see it.
        if (savedInstanceState == null && mQuery == null && mParamKeyword != null) {
            isSubmitRequest = true;
            mSearchView.setQuery(mParamKeyword, true);
            TUtil.log(TAG, "\t>>> search keyword param found, keyword: " + mParamKeyword);
        }

        {
            // Any order value other than "newest" maps to "most_relevant". Without the argument
            // the current order stays.
            if (mParamOrderBy != null) {
                if ("newest".equals(mParamOrderBy)) {
                    mSearchResultOrderBy = "newest";
                } else {
                    mSearchResultOrderBy = "most_relevant";
                }
            }
        }

        // Scoped searches open with focus in the search box.
        if (mCurrentSrchfid != null) {
            mSearchView.requestFocus();
        }
    }

    public View createHashTag(String hashTag, boolean highlightBg) {
        // Returns null without an activity or for an invalid tag, so callers must handle null.
        if (getActivity() == null || !AppUtil.isValidStr(hashTag)) return null;

        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View viewHashTag = inflater.inflate(R.layout.view_search_hashtag, null);
        TextView tvHashTag = viewHashTag.findViewById(R.id.tvHashTag);
        tvHashTag.setText(TUtil.Null2Str(hashTag));

        AnimUtil.makeViewScalableAndClickable(tvHashTag, new ThunkDispatcher0(this, hashTag, 3));

        return viewHashTag;
    }

    public Spannable highlightSearchWord(final String source, final String word) {
        return highlightSearchWord(source, word, false);
    }

    @Override
    public boolean onBackPressed() {
        // Back steps down one layer. An open suggestion list closes first, modes 2 and 3 return to
        // 1, and mode 1 returns to 0 with a cleared search. Mode 0 leaves back unhandled.
        if (isSuggestionListShowing()) {
            dismissSuggestionList();

            return true;
        } else if (mViewMode == 1) {
            // When the screen was opened with a keyword, back from mode 1 is left to the host
            // instead of returning to the empty mode 0.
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

    @Override
    public void onDestroy() {
        cancelPopulateSearchSuggestionTask();

        // Remove the pending suggestion query so it cannot run against a destroyed fragment.
        if (mSearchView != null && mQueryForSuggestionAction != null) {
            mSearchView.removeCallbacks(mQueryForSuggestionAction);
            mQueryForSuggestionAction = null;
        }

        super.onDestroy();
    }

    public void onEventMainThread(AuthenticationFun.LoginDoneMsg msg) {
        TUtil.log(TAG, "onEventMainThread(LoginDoneMsg) msg: " + GsonHelper.getGson().toJson(msg) + ")");
        if (msg == null) return;

        // Remove the sticky login event, otherwise registerSticky in the next onStart would
        // deliver it again and repeat the add-buddy flow.
        if (msg.action.equals("search_add_buddy")) {
            EventBus.getDefault().removeStickyEvent(msg);
            // Set the flag before requesting member info so the member-info result can continue
            // the add-buddy step.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Search state goes into the view-model bundle, not outState.
        // restoreAfterOrientationChange reads it back in onActivityCreated.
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
        state.putSerializable("SAVE_ISFRIEND", isFriend);
        state.putSerializable("SAVE_TID_THREAD", mSearchedTidThread);

        state.putSerializable("SAVE_ADAPTER_THREAD_POSTS", mSearchInfo_ThreadPosts);
        saveBundleViewModel(state);
        
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. A sticky login event posted while stopped is
        // still delivered on the next start.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister in onStop to match the registration in onStart.
        EventBus.getDefault().unregister(this);
    }
}
