package soldelia.forum.app;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import soldelia.forum.dto.TSearchPosts;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.HotSearchHistoryView;
import soldelia.forum.ui.ListViewForScrollView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.SearchClickListener;

/**
 * Search screen: builds the query box, suggestion list, hot and history keywords, and the result
 * sections (forums, threads, a thread by id, a user and that user's threads). It also listens for
 * the back key.
 */
public class SearchFragment extends BaseFragment implements BackPressedListener {
	public static final String TAG = SearchFragment.class.getSimpleName();

	private String mAvatarUrl;
	private ImageView mImgAvatar;
	private ImageView imgVipIcon;
	private String mParamSrchfid;
	private String mCurrentSrchfid;
	private boolean isSubmitRequest;

	private ArrayList<TThread>    mAutoCompleteList;
	private TSearchPosts          mSearchInfo_ThreadPosts;

	private HotSearchHistoryView hotSearchHistory;
	private ArrayList<String>     mHotSearchList;
	private RecyclerView          mLvSuggestionList;
	private ListView              mLvMoreThreadSearchPosts;
	private RecyclerView          mLvResultSuggestForum;
	private ListViewForScrollView mLvResultThread;
	private ListView              mLvUserThread;
	private ScrollView            mWrapperSearch;
	private RelativeLayout        rlResultTid;
	private ViewGroup             mLoSuggestionList;
	private View                  mBgSuggestionView;
	private View                  emptyView;
	private View                  userView;
	private IconView              mImgBack;

	private CustomSearchView mSearchView;


	private String mQuery;
	private String mLastQueryTextChanged;

	private SectionedRecyclerViewAdapter mSuggestionSectionedAdapter;
	private ThreadSearchAdapter mThreadSearchAdapter;
	private UserALlThreadAdapter mUserAllThreadAdapter;
	private View mUserAllThreadHeaderView;

	private View wrapperSearchBy;
	private TextView btnSearchFid;
	private TextView btnSearchAll;
	private TextView tvTidHeader;
	private View btnResultOrderBy;
	private View btnResultTimeRange;

	private TextView mTvAddFriend;
	private TextView mTvHeaderResultFid;
	private TextView mTvHeaderResultThread;
	private TextView mTvUserName;
	private TextView mTvUserThreads;

	private boolean hasResultThread;
	private boolean hasResultFid;
	private boolean hasResultTid;

	private TThread mSearchedTidThread;
	private View mLoSearchView;

	private ArrayList<String> mSearchTimeRangeNames;
	private String mSearchResultOrderBy;
	private String mSearchResultTimeRange;

	private void setupSearchByViews() {
		if (getActivity() == null || getView() == null) return;

		wrapperSearchBy = getView().findViewById(R.id.wrapperSearchBy);
		btnSearchAll = (TextView) getView().findViewById(R.id.btnSearchAll);
		btnSearchFid = (TextView) getView().findViewById(R.id.btnSearchFid);

		// Without a srchfid parameter the scope buttons get no click listeners.
		// updateSearchByViews still runs either way.
		if (mParamSrchfid != null) {
			btnSearchAll.setOnClickListener(new SearchClickListener(this, 0));
			btnSearchFid.setOnClickListener(new SearchClickListener(this, 1));
		}

		updateSearchByViews();
	}
	
	private void setupSearchHistoryView() {
		if (getView() == null) return;

		hotSearchHistory = (HotSearchHistoryView) getView().findViewById(R.id.hotSearchHistory);
		if (hotSearchHistory == null) return;
		// Hot keywords are fetched only when none are cached. A held list is reused when the view
		// is rebuilt.
		if (mHotSearchList == null || mHotSearchList.size() == 0) {
			fireHotSearch();
		} else {
			hotSearchHistory.updateHotSearch(mHotSearchList);
		}

		hotSearchHistory.setCallbacks(new HotSearchHistoryView.Callbacks() {
			@Override public void onHotSearchItemClick(String keyword) {
				// Blank keywords are ignored. Both flags are set before setQuery(..., true),
				// because that call submits straight into onQueryTextSubmit.
				if (!AppUtil.isValidStr(keyword)) return;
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
				// One-shot: on the first touch, and only while both forum results and
				// auto-complete entries are present, the keywords section and its background are
				// removed. isSuggestionListScrolled stops this from repeating.
				if (!isSuggestionListScrolled &&
						mSuggestionSectionedAdapter != null &&
						AppUtil.isValidList(mSearchInfoFid) &&
						AppUtil.isValidList(mAutoCompleteList)) {
					isSuggestionListScrolled = true;
					mSuggestionSectionedAdapter.removeSection("TAG_SECTION_KEYWORDS");
					mSuggestionSectionedAdapter.notifyDataSetChanged();
					if (mBgSuggestionView != null) mBgSuggestionView.setVisibility(View.GONE);
				}

				// Returning false leaves the touch to the RecyclerView, so it still scrolls.
				return false;
			}
		});
		// Both the list and its background start hidden until showSuggestionList runs.
		if (mLoSuggestionList != null) mLoSuggestionList.setVisibility(View.GONE);
		if (mBgSuggestionView != null) mBgSuggestionView.setVisibility(View.GONE);
	}

	private void setupSearchView() {
		mLoSearchView = getView().findViewById(R.id.loSearchView);
		mSearchView = (CustomSearchView) getView().findViewById(R.id.searchView);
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

			// Runs for typed submits and also for every setQuery(..., true) in this class. Callers
			// set isSubmitRequest and mParamFrom before that call so this handler sees them.
			public boolean onQueryTextSubmit(String query) {
				CommonHelpers.appendAndLog(new StringBuilder().append("\t>>>>> onQueryTextSubmit[").append(query)
						.append("], mLastQueryTextChanged[").append(mLastQueryTextChanged)
						.append("], isSubmitRequest: "), isSubmitRequest, TAG);

				isSubmitRequest = true;

				// Drops any suggestion lookup still queued on the view, so suggestions cannot
				// reappear over the results after the submit.
				if (getQueryForSuggestionAction() != null) {
					mSearchView.removeCallbacks(getQueryForSuggestionAction());
				}

				dismissSuggestions();

				// The length is checked before trimming. An empty box shows a toast and clears
				// isSubmitRequest, so the next text change is not taken as part of a submit.
				if (query.length() == 0) {
					Toast.makeText(SearchFragment.this.getActivity(), getString(R.string.xd_search_empty_input), Toast.LENGTH_LONG).show();
					isSubmitRequest = false;
					return true;
				}

				AppUtil.showWaitDialog(SearchFragment.this.getActivity());
				resetAllSearchViews();
				GAHelper.log_click_on_search_event(SearchFragment.this.getActivity());
				// New results always start from the top of the scroll area.
				mWrapperSearch.scrollTo(0, 0);
				mQuery = query.trim();

				// Stores the trimmed text so startSearchBy can resubmit it later. The false flag
				// only rewrites the box, without firing another submit.
				mLastQueryTextChanged = query.trim();
				mSearchView.setQuery(mQuery, false);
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
			// The dimension is already in pixels, so it is applied as PX to keep it from being
			// scaled a second time.
			txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.searchview_font_size));
		}

	}

	private void showSuggestionList() {
		if (mLoSuggestionList == null || mLvSuggestionList == null) return;

		mLoSuggestionList.setVisibility(View.VISIBLE);
		// The background is hidden first, then shown again only while the keywords section still
		// exists. A list whose keywords section was removed by the first touch therefore shows no
		// background.
		if (mBgSuggestionView != null) mBgSuggestionView.setVisibility(View.GONE);

		if (mSuggestionSectionedAdapter != null) {
			// The adapter is reattached on every call.
			mLvSuggestionList.setAdapter(mSuggestionSectionedAdapter);
			if (mBgSuggestionView != null) {
				if (mSuggestionSectionedAdapter.getSection("TAG_SECTION_KEYWORDS") != null) {
					mBgSuggestionView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setupSearchedTidView() {
		tvTidHeader = mWrapperSearch.findViewById(R.id.tvHeaderTid);
		tvTidHeader.setVisibility(View.GONE);

		rlResultTid = (RelativeLayout) mWrapperSearch.findViewById(R.id.rlResultTid);
		// The cell is inflated without a parent, so its root layout params are dropped, and it is
		// then added to this container.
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

		// A thread that is already held when the views are rebuilt is filled back in and flagged,
		// so showSearchResultViews shows it again.
		if (mSearchedTidThread != null) {
			if (getActivity() == null) return;

			searchTidFillData(mSearchedTidThread);
			hasResultTid = true;
		}
	}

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
				NaviManager.viewUserProfile(getActivity(), getUid2(), mAvatarUrl, mImgAvatar);
				GAHelper.log_click_on_search_result_user_event(getContext(), "user");
				GAHelper.log_click_on_view_member_info_event(getActivity(), getString(R.string.xd_ga_search), "Search");
			}
		});
	}

	private void setupUserThreadView() {
		mLvUserThread = (ListView) SearchFragment.this.getView().findViewById(R.id.lvUserThread);
		mLvUserThread.setVisibility(View.VISIBLE);

		mImgBack = (IconView) SearchFragment.this.getView().findViewById(R.id.imgBack);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				applyViewMode(1);
			}
		});

		mUserAllThreadAdapter = new UserALlThreadAdapter(getActivity());
		// Removes the header from any earlier setup before adding a new one, so repeated setups do
		// not stack headers.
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

				// A tap on the header row opens nothing. Taps are also ignored until thread-post
				// results exist.
				if (mUserAllThreadHeaderView != null && mUserAllThreadHeaderView == view) return;
				if (mSearchInfo_ThreadPosts == null) return;
				if (position < mUserAllThreadAdapter.getCount()) {
					TSearchPosts.SearchItem selectedThread = (TSearchPosts.SearchItem) mUserAllThreadAdapter.getItem(position);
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

	private void showMoreThreadSearchPosts(TThread currentParentThread) {
		if (getActivity() == null || mLvMoreThreadSearchPosts == null || !AppUtil.isValidStr(mQuery)) return;
		// Clears the old posts before the new request, so the posts of a previous thread are not
		// shown while loading.
		mLvMoreThreadSearchPosts.setAdapter(null);
		fireSearchForMorePosts(mQuery, currentParentThread.getTid());
	}

	/**
	 * This only ever shows sections, each behind its own flag. Hiding is left to
	 * resetAllSearchViews.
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

		// The empty state shows whenever there are no thread results and the time range is
		// anything but the empty string (case ignored). A null range counts as set. The header
		// count falls back to 0 when no adapter exists.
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
	 * Resubmits the last submitted query with the current scope and sort settings. It does nothing
	 * if no valid query has been stored yet.
	 */
	private void startSearchBy() {
		if (getActivity() == null || mSearchView == null || !AppUtil.isValidStr(mLastQueryTextChanged)) return;

		String searchBy = (mCurrentSrchfid != null) ? "fid[" + mCurrentSrchfid + "]" : "ALL";
		LogStringHelpers.appendAndLog(new StringBuilder().append("\t>>> search keyword by ").append(searchBy).append(", keyword: ").append(mLastQueryTextChanged).append(", orderby: "), mSearchResultOrderBy, TAG);
		isSubmitRequest = true;
		// The true flag routes through onQueryTextSubmit, which redoes the full search flow.
		mSearchView.setQuery(mLastQueryTextChanged, true);
	}

	private void showSearchOrderByDialog() {
		if (getActivity() == null) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.xd_threadList_sortButtonTitle);
		List<String> options = new ArrayList();
		options.add(getString(R.string.xd_search_sort_by_more_relevant));
		options.add(getString(R.string.xd_search_sort_by_newest));
		final GeneralDialogOptionAdapter adapter = new GeneralDialogOptionAdapter(getActivity(), -1, options);
		// Only "newest" selects row 1. Any other value, including null, selects "most relevant".
		int selectedIndex = "newest".equals(mSearchResultOrderBy) ? 1 : 0;
		adapter.setSelection(selectedIndex);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Row 1 maps to "newest" and every other row to "most_relevant". The sort value is
				// always one of these two after a choice.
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

	private void showSearchTimeRangeDialog() {
		if (getActivity() == null) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.xd_search_time_range_title);
		List<String> options = new ArrayList();
		// The options are copied from mSearchTimeRangeNames, so a dialog row index matches an
		// index in that list.
		options.addAll(mSearchTimeRangeNames);

		final GeneralDialogOptionAdapter adapter = new GeneralDialogOptionAdapter(getActivity(), -1, options);
		int selectedIndex = getSearchTimeRangeIndex(mSearchResultTimeRange);
		adapter.setSelection(selectedIndex);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The row index is turned into the API value here. The display names are never
				// sent.
				mSearchResultTimeRange = resolveSearchTimeRangeApiValue(which);
				if (adapter != null) adapter.setSelection(which);
				requestStartSearchBy();
			}
		});
		builder.show();
	}

	/**
	 * These static accessors let code outside this class read and write the private search state.
	 */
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
}
