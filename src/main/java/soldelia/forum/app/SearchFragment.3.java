package soldelia.forum.app;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import kotlin.Unit;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAd;
import soldelia.forum.ads.NWAdListener;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TConfigSetting;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TSearchSuggestion;
import soldelia.forum.dto.TSearchWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.HotSearchHistoryView;
import soldelia.forum.ui.ListViewForScrollView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;
import unnamed.LogStringHelpers;

public class SearchFragment extends BaseFragment implements BackPressedListener {
    public static final String TAG;

    private String mParamFrom;
    private String mParamSrchfid;
    private CustomSearchView mSearchView;
    private boolean isSubmitRequest = false;
    private boolean isServerCallProcessing = false;
    private String mQuery;

    private RelativeLayout rlResultTid;

    private TextView mTvHeaderResultFid, mTvHeaderResultThread, tvTidHeader;

    private RecyclerView mLvResultSuggestForum;

    // Search Time Range
    private ArrayList<String> mSearchTimeRangeApiValues, mSearchTimeRangeNames;
    private boolean isSearchSuggestionQueryByGoogle;
    private HotSearchHistoryView hotSearchHistory;
    private ViewGroup wrapperAdContainer;

    private ArrayList<TForum> mSearchInfo_Fid;
    private ArrayList<TThread> mAutoCompleteList;

    private boolean hasResultUser = false, hasResultFid = false, hasResultThread = false, hasResultTid = false, hasResultUserThread = false;

    private String mCurrentSrchfid;
    private boolean isFriend;
    private String mAvatarUrl;
    private ArrayList<String> mHotSearchList;

    private View emptyView;
    
    private boolean hasHashTagInQuery = false;

    private ListViewForScrollView mLvResultThread;
    private View btnResultOrderBy, btnResultTimeRange;

    private ViewGroup mLoSuggestionList;

    private String mLastQueryTextChanged;

    private Runnable mQueryForSuggestionAction;

    private boolean isSuggestionListScrolled = false;

    private ArrayList<String> mAutoCompleteKeywords;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    private void loadSearchAd(String query) {
        TUtil.log(TAG, "loadSearchAd(" + query + ")");
        if (getActivity() == null) return;
        // The previous ad is cleared before the checks below, so a null query or missing container
        // still leaves no stale ad.
        resetSearchAd();
        if (wrapperAdContainer == null || query == null) return;

        TAdParam param = new TAdParam();
        param.setAdContainer(wrapperAdContainer);
        param.setPageClassName("SEARCH");
        param.setSearchQuery(query);
        param.setContentUrl("https://www.forum.example/search.php?searchsubmit=yes&srchtxt=" + query);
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

    private ArrayList<String> getHashTagInQuery(String query) {
        // Full-width '＃' is treated the same as '#'
        ArrayList<String> result = new ArrayList<>(0);
        // A tag runs from '#' up to the next '#' or whitespace, so "#a#b c" yields "#a" and "#b",
        // and a lone "#" matches nothing. Tags come back with a half-width '#', because full-width
        // ones are replaced before matching.
        Pattern p = Pattern.compile("(#[^#\\s]+)");
        Matcher m = p.matcher(query.replace("＃", "#"));
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    /**
     * Only sections that had results are hidden. INVISIBLE keeps their layout space, so the page
     * does not jump.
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

    private void highlightSpanText(Spannable spannable, String spanText, boolean firstOnly) {
        try {
            // spanText is compiled as a regular expression, not matched literally. Text that is
            // not a valid pattern is caught below and leaves the spannable unchanged.
            Pattern pattern = Pattern.compile(spanText, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannable);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                int color = getActivity().getResources().getColor(R.color.app_orange);
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With firstOnly, only the first match is coloured. Otherwise every match,
                // case-insensitively, gets its own span.
                if (firstOnly) return;
            }
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private EditText getEditTextFromSearchView(CustomSearchView searchView) {
        int searchEditTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        return (EditText) searchView.findViewById(searchEditTextId);
    }

    private void initSearchTimeRangeApiValues() {
        // Built once. Names and API values are filled together, so index i in one list matches
        // index i in the other. An empty config leaves both lists empty rather than null, so they
        // are not rebuilt later.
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
     * An unknown value or an empty list falls back to index 0, the first option.
     */
    private int getSearchTimeRangeIndex(String apiValue) {
        if (!AppUtil.isValidList(mSearchTimeRangeApiValues)) return 0;
        for (int i = 0; i < mSearchTimeRangeApiValues.size(); i++) {
            if (TUtil.Null2Str(apiValue).equals(mSearchTimeRangeApiValues.get(i))) return i;
        }
        return 0;
    }

    private String getSearchTimeRangeStr(int strIndex) {
        String _null = getString(R.string.xd_search_time_range_no_limit);
        if (!AppUtil.isValidList(mSearchTimeRangeNames)) return _null;
        // An out-of-range index shows the "no limit" label. The API value for the same index is
        // "".
        String result = strIndex >= 0 && strIndex < mSearchTimeRangeNames.size() ? mSearchTimeRangeNames.get(strIndex) : _null;
        return result;
    }

    private String getSearchTimeRangeApiValue(int apiValueIndex) {
        if (!AppUtil.isValidList(mSearchTimeRangeApiValues)) return "";
        String result = apiValueIndex >= 0 && apiValueIndex < mSearchTimeRangeApiValues.size() ? mSearchTimeRangeApiValues.get(apiValueIndex) : "";
        return result;
    }

    /**
     * A null layout counts as not showing.
     */
    private boolean isSuggestionListShowing(){
        return mLoSuggestionList != null && mLoSuggestionList.getVisibility() == View.VISIBLE;
    }

    /**
     * Debounce: any pending suggestion lookup is cancelled first, so only the last text typed
     * within 300 ms is queried. Nothing happens while a submit is in progress.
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
     * Responses that arrive after a submit has started are dropped, so late suggestions cannot
     * cover the results.
     */
    private void handleSuggestionQueryResponse(TSearchWrapper r){
        if (getActivity() == null || r == null || isSubmitRequest) return;
        // An empty thread list only resets the list. Forum and keyword suggestions from the same
        // response are still applied below.
        if(r.getAutoComplete() == null || r.getAutoComplete().size() == 0) {
            LogStringHelpers.debugConcat("createSuggestionQueryResponseListener EMPTY result for [", r.getSrchTxt(), "]", TAG);
            resetSuggestionList();
        }
        mAutoCompleteList = r.getAutoComplete();
        mSearchInfo_Fid = r.getAutocompleteForums();
        mAutoCompleteKeywords = r.getAutocompleteKeywords();
        populateSearchSuggestionData();
    }

    private void handleSuggestionSectionedItemOnClicked(TSearchSuggestion searchSuggestionData) {
        //Click On Suggestion List
        if(getActivity() == null || searchSuggestionData == null)return;
        // Type 0 opens a forum and needs a fid. Type 2 opens a thread and needs a tid. Any other
        // type is treated as a keyword and submitted as a search.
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
                    // Set before setQuery submits, so the text change it causes does not trigger
                    // another suggestion lookup.
                    isSubmitRequest = true;
                    mSearchView.setQuery(searchSuggestionData.getKey(), true);
                }
                break;
        }
    }

    /**
     * Returns Unit as null so it can serve as a Kotlin callback. The flag and source are set
     * before setQuery submits, so that search is tagged as coming from a hashtag.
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

    private void onSuggestionQueryResponse(TSearchWrapper wrapper) {
        LogStringHelpers.logWithFlag(new StringBuilder("createSuggestionQueryResponseListener for [").append(wrapper.getSrchTxt())
                .append("], isServerCallProcessing: ").append(isServerCallProcessing).append(", isSubmitRequest: "),
                isSubmitRequest, TAG);
        handleSuggestionQueryResponse(wrapper);
    }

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
        // The text is recorded before firing, so the same text never fires twice in a row, and
        // nothing fires while a server call is pending.
        if (!isSubmitRequest && !isServerCallProcessing && query != null
                && !query.equals(mLastQueryTextChanged)) {
            mLastQueryTextChanged = query;
            fireSuggestionQuery(query);
        }
    }

    /**
     * Static so that the delayed method reference below holds no reference to the fragment.
     */
    private static void closeWaitDialogNow() {
        AppUtil.closeWaitDialog();
    }

    private void onSearchAllClicked(View view) {
        // A null srchfid means searching across all forums.
        mCurrentSrchfid = null;
        generalLog_GenericTrackForSearchInFidAction(null);
        updateSearchByViews();
        startSearchBy();
    }

    private void onSearchInFidClicked(View view) {
        // Restricts the search to the forum passed in as a parameter.
        mCurrentSrchfid = mParamSrchfid;
        generalLog_GenericTrackForSearchInFidAction(mCurrentSrchfid);
        updateSearchByViews();
        startSearchBy();
    }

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
     * The wait dialog closes 500 ms later, and only if the fragment is attached and has a view at
     * this moment. If not, it is not closed here.
     */
    private void pendingToCloseWaitDialog() {
        if (getActivity() != null && getView() != null && isAdded()) {
            new Handler().postDelayed(SearchFragment::closeWaitDialogNow, 500L);
        }
    }

    private void generalLog_ViewThread(TThread thread){
        // Logging needs an attached fragment with a view, and only runs when the feature flag is
        // on.
        if(getActivity() == null || getActivity().getApplicationContext() == null || getView() == null) return;
        if (thread == null) return;
        if(Feature.ENABLE_AB_TEST_GENERAL_LOG_VIEWTHREAD_REVISION) {
            Bundle bundle = new Bundle();
            bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(thread.getFid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(thread.getGid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(thread.getTid()));
            bundle.putString(AB_GeneralLog.PARAM_TR_REF, AB_GeneralLog.VALUE_TR_REF_SEARCH);
            String label = null;
            // The description is filled only for a non-empty query. Otherwise an empty label is
            // sent.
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

    /**
     * Clears the pending-call flag so runSuggestionQuery can fire again.
     */
    public static void clearServerCallProcessing(SearchFragment fragment) {
        fragment.isServerCallProcessing = false;
    }

    public static void callUpdateSearchResultOrderByViews(SearchFragment fragment) {
        fragment.updateSearchResultOrderByViews();
    }

    public static void callOnSuggestionQueryResponse(SearchFragment fragment, TSearchWrapper wrapper) {
        fragment.onSuggestionQueryResponse(wrapper);
    }

    /**
     * While true, typed text does not trigger suggestion lookups and suggestion responses are
     * ignored.
     */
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

}
