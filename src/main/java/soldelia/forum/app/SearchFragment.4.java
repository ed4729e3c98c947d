package soldelia.forum.app;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TSearch;
import soldelia.forum.dto.TSearchPosts;
import soldelia.forum.dto.TSearchSuggestion;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.HotSearchHistoryView;
import soldelia.forum.ui.ListViewForScrollView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;

public class SearchFragment extends BaseFragment
                           implements BackPressedListener
{
    public static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Bundle keys for saved state. The save side and restoreAfterOrientationChange must use the
     * same constant.
     */
    private final static String SAVE_QUERY = "SAVE_QUERY";
    private final static String SAVE_LAST_QUERY_CHANGED = "SAVE_LAST_QUERY_CHANGED";
    private final static String SAVE_ADAPTER_FID = "SAVE_ADAPTER_FID";
    private final static String SAVE_ADAPTER_THREAD = "SAVE_ADAPTER_THREAD";
    private final static String SAVE_ADAPTER_THREAD_POSTS = "SAVE_ADAPTER_THREAD_POSTS";
    private final static String SAVE_VIEW_MODE = "SAVE_VIEW_MODE";
    private final static String SAVE_UID = "SAVE_UID";
    private final static String USER_NAME = "USER_NAME";
    private final static String SAVE_USER_THREAD = "SAVE_USER_THREAD";
    private final static String SAVE_ISFRIEND = "SAVE_ISFRIEND";
    private final static String SAVE_AVATAR = "SAVE_AVATAR";
    private final static String SAVE_TID_THREAD = "SAVE_TID_THREAD";

    /**
     * Stored in saved state under SAVE_VIEW_MODE, so changing these numbers changes which mode a
     * saved instance restores to.
     */
    private final static int VM_NONE = 0;
    private final static int VM_SEARCH = 1;
    private final static int VM_USER = 2;
    private final static int VM_MORE_THREAD_SEARCH_POSTS = 3;

    private String mQuery                         = null;
    private String mLastQueryTextChanged          = null;
    private String mUid                           = null;
    private String mSearchedUserName              = null;
    private String mAvatarUrl                     = null;
    private String mCurrentSrchfid                = null;  // set if current search is in specific fid.
    private int mViewMode                         = VM_NONE;

    private boolean isSuggestionListScrolled      = false;
    private boolean hasResultFid                  = false;
    private boolean hasResultThread               = false;
    private boolean hasResultUser                 = false;
    private boolean hasResultUserThread           = false;
    private boolean hasResultThreadPosts          = false;
    private boolean isFriend                      = false;
    private boolean isSearchedHashTagMatched      = false;
    private boolean hasHashTagInQuery             = false;

    private TSearch mSearchInfo_Thread            = null;
    private TSearchPosts mSearchInfo_ThreadPosts  = null;
    private TSearch mUser_Thread                  = null;

	private SectionedRecyclerViewAdapter mSuggestionSectionedAdapter = null;
    private View wrapperSearchBy                  = null;
    private View mLoSearchView                    = null;
    private View mMoreThreadSearchPostsHeaderView = null;
    private ListView mLvUserThread                = null;
    private IconView mImgBack                     = null;
    private CustomSearchView mSearchView          = null;
    private TextView mTvHeaderTitle               = null;
    private TextView mTvHeaderResultFid           = null;
    private TextView mTvHeaderResultThread        = null;
    private TextView tvTidHeader                  = null;
    private View btnResultOrderBy                 = null;
    private View btnResultTimeRange               = null;
    private TextView tvResultOrderBy              = null;
    private TextView tvResultTimeRange            = null;
    private TextView tvHeaderEmptyResultHashTag   = null;
    private ViewGroup wrapperAdContainer          = null;
    private RecyclerView mLvResultSuggestForum    = null;
    private RecyclerView mLvSuggestionList        = null;
    private RelativeLayout rlResultTid            = null;
    private ListViewForScrollView mLvResultThread = null;
    private ListView mLvMoreThreadSearchPosts     = null;

    private ScrollView mWrapperSearch             = null;

    private ThreadSearchAdapter mThreadSearchAdapter                   = null;
    private ThreadSearchPostsAdapter mThreadSearchPostsAdapter         = null;
	private HotSearchHistoryView hotSearchHistory                      = null;
    private String mParamFromTid                                       = null;
	private TThread mSearchedTidThread                                 = null;
	/**
	 * Only the latest task is kept, and it is the one that gets cancelled when a new one starts.
	 */
	private AsyncTask<Void, Void, Boolean> mSearchSuggestionTask       = null;
	private ArrayList<TForum> mSearchInfo_Fid                          = null;
	private ArrayList<TForum> mSearchedSuggestForumList                = null;
	private ArrayList<TThread> mAutoCompleteList                       = null;
	private ArrayList<String> mAutoCompleteKeywords                    = null;

	private boolean isSubmitRequest                                    = false;

    /**
     * Cancels any running suggestion task before starting a new one, so only the latest query's
     * task can show suggestions. Synchronized so two callers cannot both start a task and lose
     * track of one in mSearchSuggestionTask.
     */
    private synchronized void populateSearchSuggestionData()
    {
        TUtil.log(TAG, "populateSearchSuggestionData");

        cancelPopulateSearchSuggestionTask();

		mSearchSuggestionTask = new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            public Boolean doInBackground(Void... params)
            {
                Boolean isDataPopulated = false;
                TUtil.log(TAG, "populateSearchSuggestionData::doInBackground start");

                // Skips only when all three sources are null. Non-null but empty lists still
                // return true, so the list is shown with no sections.
                if (getAutoCompleteKeywords(SearchFragment.this) == null && getSearchInfoFid(SearchFragment.this) == null
                        && getAutoCompleteList(SearchFragment.this) == null)
                {
                    TUtil.logError(TAG, "populateSearchSuggestionData::doInBackground EMPTY DATA, ignore action!");
                    return isDataPopulated;
                }

                // The adapter is reused across queries. Removing every section first keeps the
                // previous query's sections from stacking under the new ones.
                if(getSuggestionSectionedAdapter(SearchFragment.this)==null){
					setSuggestionSectionedAdapter(SearchFragment.this, new SectionedRecyclerViewAdapter());
				}else{
					getSuggestionSectionedAdapter(SearchFragment.this).removeAllSections();
				}

                // Add Keywords data
                if (getAutoCompleteKeywords(SearchFragment.this) != null && getAutoCompleteKeywords(SearchFragment.this).size() > 0)
                {
                    ArrayList<TSearchSuggestion> data = new ArrayList<>(0);
                    TSearchSuggestion keywordsData = new TSearchSuggestion();
                    // Type codes used by the suggestion cells: 1 keywords, 0 forums, 2 threads.
                    // The whole keyword list goes into one suggestion item.
                    keywordsData.setType(1);
                    keywordsData.setSuggestedKeywords(getAutoCompleteKeywords(SearchFragment.this));
					data.add(keywordsData);
                    getSuggestionSectionedAdapter(SearchFragment.this).addSection("TAG_SECTION_KEYWORDS", new SearchSuggestionSection(null, data));
                }

				// Add Fid data
                if (getSearchInfoFid(SearchFragment.this) != null && getSearchInfoFid(SearchFragment.this).size() > 0)
                {
                    ArrayList<TSearchSuggestion> data = new ArrayList<>(0);
                    TSearchSuggestion fidData = new TSearchSuggestion();
                    fidData.setType(0);
					fidData.setSuggestedForums(getSearchInfoFid(SearchFragment.this));
					data.add(fidData);
                    // The header shows the forum count, e.g. 3 matched forums fill the format
                    // argument with 3.
                    String header = String.format(getString(R.string.xd_search_header_fid), getSearchInfoFid(SearchFragment.this).size());
                    getSuggestionSectionedAdapter(SearchFragment.this).addSection("TAG_SECTION_FORUM", new SearchSuggestionSection(header, data));
                }

				// Add threads data
				if (getAutoCompleteList(SearchFragment.this) != null && getAutoCompleteList(SearchFragment.this).size() > 0)
				{
                    ArrayList<TSearchSuggestion> data = new ArrayList<>(0);
					// Each thread becomes its own type 2 item. The subject is stored as the key
					// text.
					for (TThread thread : (ArrayList<TThread>) getAutoCompleteList(SearchFragment.this))
					{
						TSearchSuggestion threadsData = new TSearchSuggestion();
                        threadsData.setType(2);
						threadsData.setTid(thread.getTid());
						threadsData.setFid(thread.getFid());
						threadsData.setKey(thread.getSubject());
						data.add(threadsData);
					}
                    String header = String.format(getString(R.string.xd_search_header_thread), getAutoCompleteList(SearchFragment.this).size());
                    getSuggestionSectionedAdapter(SearchFragment.this).addSection("TAG_SECTION_THREADS", new SearchSuggestionSection(header, data));
				}
                
                isDataPopulated = true;
                return isDataPopulated;
            }

            @Override
            public void onPostExecute(Boolean isSuccessful)
            {
                TUtil.log(TAG, "populateSearchSuggestionData::onPostExecute start");

                // A false result leaves the suggestion list's current visibility unchanged.
                if (!isSuccessful)
                    return;
                // New data starts unscrolled, so the scrolled flag is reset before the list is
                // shown.
                setSuggestionListScrolled(SearchFragment.this, false);
                requestShowSuggestionList(SearchFragment.this);
            }
		};
        mSearchSuggestionTask.execute();
    }
  

    /**
     * Marks each thread with at most one matched hashtag. This is the first query hashtag, in
     * query order, whose text after "#" equals one of the thread's tags exactly. Matching is
     * case-sensitive and only the query side is trimmed, e.g. query tag " #cat " matches thread
     * tag "cat" but not "#cat" or "Cat". When there are no threads, both flags keep their previous
     * values.
     */
    private void populateSearchThreadsWithMatchedHashTag(TSearch searchThreads) {
        if (searchThreads != null && searchThreads.getThread() != null && !searchThreads.getThread().isEmpty()) {
            // The returned list must not be null: it is iterated and checked with isEmpty below.
            ArrayList<String> queryHashTags = getHashTagInQuery(mQuery);
            int matchedCount = 0;

            for (TThread thread : searchThreads.getThread()) {
                if (thread.getHashTags() != null && !thread.getHashTags().isEmpty()) {
                    for (String queryHashTag : queryHashTags) {
                        // A thread that already has a match, including one set by an earlier call
                        // on the same object, is skipped and not counted again.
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
            // True only if at least one thread gained a match in this call.
            isSearchedHashTagMatched = matchedCount > 0;

            TUtil.log(TAG, "populateSearchThreadsWithMatchedHashTag total matched hashtag added: " + matchedCount + ", hasHashTagInQuery: " + hasHashTagInQuery + ", isSearchedHashTagMatched: " + isSearchedHashTagMatched);
        }
    }

    /**
     * Searching inside a forum tags the thread as "fidsearch" with that fid. Otherwise it is
     * tagged "search" and its referer fid is left as it was.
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
     * Returns early, with data untouched, if the view is not created yet. Dropping the adapter
     * makes the next populate build a fresh one. The lists are cleared in place, so anyone holding
     * the same list sees it emptied.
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
     * Each field is restored only while it is still null, so values already set before this runs
     * win over saved state. The view mode and isFriend are primitives and are always overwritten
     * when present. Requires setupResultView and setupMoreThreadSearchPostsView to have run first,
     * because their adapter and list are used here without null checks.
     */
    private void restoreAfterOrientationChange(Bundle savedInstanceState)
    {
        if (savedInstanceState == null) return;

        if (mQuery == null && savedInstanceState.containsKey(SAVE_QUERY))
        {
            mQuery = savedInstanceState.getString(SAVE_QUERY);
            // The ad is reloaded for the restored query, since ad views are not part of the saved
            // state.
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
            // The thread adapter is refreshed even when the restored value is null.
            mThreadSearchAdapter.setSearchThreads(mSearchInfo_Thread);
            mThreadSearchAdapter.notifyDataSetChanged();

            if (mSearchInfo_Thread != null && mSearchInfo_Thread.getThread() != null && mSearchInfo_Thread.getThread().size() > 0)
                hasResultThread = true;
        }

        if (mSearchInfo_ThreadPosts == null && savedInstanceState.containsKey(SAVE_ADAPTER_THREAD_POSTS))
        {
            mSearchInfo_ThreadPosts = (TSearchPosts)savedInstanceState.getSerializable(SAVE_ADAPTER_THREAD_POSTS);
            // The posts adapter is created here if it does not exist yet.
            if (mThreadSearchPostsAdapter == null)
                mThreadSearchPostsAdapter = new ThreadSearchPostsAdapter(getActivity());
            mThreadSearchPostsAdapter.setSearchInfo(mSearchInfo_ThreadPosts);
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

        // Computed from whatever mUser_Thread now holds, whether it was restored here or already
        // set.
        if (mUser_Thread != null && mUser_Thread.getThread() != null && mUser_Thread.getThread().size() > 0)
            hasResultUserThread = true;

        // With both uid and name, the user view is rebuilt from saved data. With only a name,
        // member info is fetched again.
        if (mUid != null && mSearchedUserName != null)
        {
            hasResultUser = true;
            updateUserView();
            setupUserThreadView();
        }
        else
        {
            if (mSearchedUserName != null)
                fireMemberInfo(mSearchedUserName);
        }
        if (mSearchedTidThread == null && savedInstanceState.containsKey(SAVE_TID_THREAD))
            mSearchedTidThread = (TThread)savedInstanceState.getSerializable(SAVE_TID_THREAD);

        // Applied last so the chosen mode's visibility sees every restored field.
        setViewMode(mViewMode);
    }

    /**
     * Raw list type. populateSearchSuggestionData casts items from the other getters it uses.
     */
    public static ArrayList getAutoCompleteKeywords(SearchFragment fragment)
	{ return fragment.mAutoCompleteKeywords; }
    public static void setSearchInfoThread(SearchFragment fragment, TSearch mSearchInfo_Thread)
	{ fragment.mSearchInfo_Thread = mSearchInfo_Thread; }

    /**
     * The result cell is inflated into rlResultTid only once, on the first call, and reused after
     * that. If mWrapperSearch is still null, only the tid header is updated.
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

            // The icon is picked by the group that owns the thread's forum.
            String gid = ForumsManager.getGidByFid(thread.getFid());
            AppUtil.getIconByGidWithUrl((IconView)rlResultTid.findViewById(R.id.imgGid), null, gid);
        }

    }

    /**
     * VM_NONE shows search history only. VM_SEARCH shows history and results together. VM_USER and
     * VM_MORE_THREAD_SEARCH_POSTS hide the search box with INVISIBLE, which keeps its layout
     * space, and show the back button. Any other value changes nothing except focus, and mViewMode
     * keeps its old value.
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
			// Dropping the posts adapter in every mode except the posts mode releases the previous
			// posts result.
			mLvMoreThreadSearchPosts.setAdapter(null);
			mLvMoreThreadSearchPosts.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mImgBack.setVisibility(View.GONE);
            mTvHeaderTitle.setVisibility(View.GONE);
            mLoSearchView.setVisibility(View.VISIBLE);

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
            // wrapperSearchBy is hidden only here and in the posts mode. The other modes leave its
            // visibility to updateSearchByViews.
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
            mTvHeaderTitle.setVisibility(View.VISIBLE);
            mLoSearchView.setVisibility(View.GONE);
            wrapperSearchBy.setVisibility(View.GONE);
        }

        // Focus is cleared in every case so the keyboard does not stay up after a mode switch.
        mSearchView.clearFocus();
    }

	/**
	 * Safe to call more than once: the old header is removed before a new one is added, so headers
	 * do not pile up.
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

		// On older platform versions, ListView accepts header views only before an adapter is set.
		mLvMoreThreadSearchPosts.addHeaderView(mMoreThreadSearchPostsHeaderView);
	}

    private void setupResultView()
    {
        mLvResultThread = (ListViewForScrollView) mWrapperSearch.findViewById(R.id.lvResultThread);
        mThreadSearchAdapter = new ThreadSearchAdapter(getActivity());
        mLvResultThread.setAdapter(mThreadSearchAdapter);
        mLvResultThread.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Positions index straight into the thread list, which holds only while
                // lvResultThread has no header views.
                if(mSearchInfo_Thread == null)
                    return;
                CommonHelpers.fireThread(getActivity(), mSearchInfo_Thread.getThread().get(position), false);
            }
        });

        mTvHeaderResultThread = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderResultThread);
        if (mTvHeaderResultThread != null)
        {
            mTvHeaderResultThread.setVisibility(View.GONE);
            mTvHeaderResultThread.setText("");
        }

        btnResultOrderBy = mWrapperSearch.findViewById(R.id.btnResultOrderBy);
        tvResultOrderBy = (TextView) mWrapperSearch.findViewById(R.id.tvResultOrderBy);
        updateSearchResultOrderByViews();

        btnResultTimeRange = mWrapperSearch.findViewById(R.id.btnResultTimeRange);
        tvResultTimeRange = (TextView) mWrapperSearch.findViewById(R.id.tvResultTimeRange);
        updateSearchResultTimeRangeViews();

        tvHeaderEmptyResultHashTag = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderEmptyResultHashTag);
        tvHeaderEmptyResultHashTag.setVisibility(View.GONE);
        // Resets with the hidden empty-hashtag header, so a new result view never starts in the
        // matched state.
        isSearchedHashTagMatched = false;

        mTvHeaderResultFid = (TextView) mWrapperSearch.findViewById(R.id.tvHeaderResultFid);
        if (mTvHeaderResultFid != null)
        {
            mTvHeaderResultFid.setVisibility(View.GONE);
            mTvHeaderResultFid.setText("");
        }

        mLvResultSuggestForum = (RecyclerView) mWrapperSearch.findViewById(R.id.rvResultSuggestForum);
        // Not focusable, so the enclosing ScrollView does not jump to this list when it gets
        // content.
        mLvResultSuggestForum.setFocusable(false);
        mLvResultSuggestForum.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // No adapter is attached until forum results exist.
        mLvResultSuggestForum.setAdapter(null);

    }

}
