package soldelia.forum.app;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.dto.TSearchWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TUserInfoWrapper;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GoogleSuggestHelper;
import soldelia.forum.util.PostListLastReadPositionManager;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.forum.ForumsManager;
import unnamed.SearchFragmentCallbacks;

public class SearchFragment extends BaseFragment implements BackPressedListener {
    public static final String TAG;

    public static class ViewHolder {
        public TextView tvForumName;
        public IconView imgGid;
        public TextView tvSubject;
        public TextView tvTime;
        public ViewGroup loHashTag;
        public TextView tvPreMessage;
        public View tvMoreResult;
        public TextView tvThreadRead;
    }

    /**
     * When true, a keyword search skips the member lookup and refreshes the suggestion list
     * instead.
     */
    private boolean shouldShowAllSectionForumItems;

    /**
     * Result flags are set by each search callback before updateEmptyView runs.
     */
    private boolean hasResultThreadPosts;
    private boolean hasResultTid;
    private boolean hasResultUser;

    private PostListLastReadPositionManager mPostListLastReadPositionManager;

    private String mSearchResultTimeRange;
    private String mSearchResultOrderBy;
    private String mParamSrchfid;
    private String mParamRefererFrom;
    private String mCurrentSrchfid;
    private ViewGroup mLoSuggestionList;

    private boolean isSearchSuggestionQueryByGoogle;
    private RecyclerView mLvSuggestionList;
    private View mBgSuggestionView;

    private String mQuery;
    private String mParamFrom;
    private String mParamFromTid;
    private boolean isServerCallProcessing;
    private String mUid;

    /**
     * Returns without a request while isServerCallProcessing is set.
     */
    private void fireSearch(String query) {
        if (isServerCallProcessing) return;
        TUtil.log(TAG, "fireSearch ");
        TPhoneService.newInstance(SearchFragment.this).getSearchList_KeywordOnly(new Response.Listener<TSearchWrapper>() {
                @Override
                public void onResponse(TSearchWrapper response) {
                    // These resets run before the detach and null checks, so stale merged results
                    // and the submit flag are cleared even when the response is discarded.
                    isSubmitRequest = false;
                    updateHotSearchList();
                    mMergedSearchThread = null;
                    resetSearchResultViews();

                    if (getActivity() == null)
                        return;

                    if (response == null)
                        return;

                    if (response.getSearchThreads() != null && response.getSearchThreads().getThread() != null
                            && response.getSearchThreads().getThread().size() != 0) {

                        mSearchInfo_Thread = response.getSearchThreads();

                        setupMergedSearchThread(mSearchInfo_Thread);
                        mThreadsAdapter.setSearchThreads(mSearchInfo_Thread);
                        mThreadsAdapter.notifyDataSetChanged();

                        hasResultThread = true;
                    } else {
                        mSearchInfo_Thread = null;
                        mLvSearchList.setVisibility(View.GONE);
                        mTvSearchListHeader.setVisibility(View.GONE);
                        hasResultThread = false;
                    }
                    // The flag passed says whether forums are suggested for the current query.
                    updateNoSearchResultView(AppUtil.isValidList(getSuggestedForums(mQuery)));

                    // The tid lookup is handled only when both header views exist. Otherwise
                    // mSearchedTidThread and hasResultTid keep their previous values.
                    if (mTvThreadSrchHeader != null && mRLRootThreadSrchInfo != null) {

                        mSearchedTidThread = null;

                        if (response.getSearchThreads() != null
                                && response.getSearchThreads().getSearchByTidThread() != null
                                && response.getSearchThreads().getSearchByTidThread().getTid() != null) {
                            mSearchedTidThread = response.getSearchThreads().getSearchByTidThread();
                            setSearchedTidToHeader(mSearchedTidThread);
                            hasResultTid = true;
                        } else {
                            mTvThreadSrchHeader.setVisibility(View.GONE);
                            mRLRootThreadSrchInfo.setVisibility(View.GONE);
                            hasResultTid = false;
                        }
                    }

                    // Suggested forums are taken only while the field is still null. Once a
                    // response supplies them, later searches keep the first list; a null value
                    // leaves the next search free to fill it.
                    if (mStrSuggestedForums == null) {
                        mStrSuggestedForums = response.getSuggestForums();
                        fireUpdateRRForumsAdapter();
                    }

                    updateEmptyView();
                    // The member lookup runs only when no forums were suggested and the
                    // all-sections list is not showing. In that path the user info view and
                    // suggestion list are refreshed later by fireMemberInfo or fireUserSearch
                    // instead of here.
                    if (mStrSuggestedForums == null && !shouldShowAllSectionForumItems) {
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
                    // Clears the submit flag and closes the wait dialog before showing the error.
                    // The dialog's result is returned to the listener.
                    isSubmitRequest = false;
                    hasResultThread = false;
                    updateHotSearchList();
                    AppUtil.closeWaitDialog();
                    return AppUtil.showSimpleErrorDialog(getActivity(), error);
                }
            }, query, mSearchResultOrderBy, mParamFrom, mParamFromTid, mCurrentSrchfid, mParamRefererFrom, mSearchResultTimeRange, null);

    }

    /**
     * Does nothing unless both suggestion views exist. Clearing shouldShowAllSectionForumItems
     * lets the next keyword search reach the member lookup again.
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
     * Shows at most maxHashTags tags, followed by a "..." entry when there are more. For example,
     * 5 tags give 3 tags plus "...", and exactly 3 tags give no "...". When the thread, its tags
     * or mQuery are missing, the method returns before removeAllViews, so the container is left
     * untouched.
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
                    // Highlighting needs an exact, case-sensitive match with the matched query
                    // tag. Tags are compared without the leading "#", which is only added for
                    // display.
                    boolean highlight = tThread.getMatchedQueryHashTag() != null
                            && tThread.getMatchedQueryHashTag().equals(hashTag);
                    final View v = createHashTag("#" + hashTag, highlight);
                    if (v != null) {
                        viewHolder.loHashTag.addView(v);
                    }
                }
                if (bHasMore) {
                    // The "..." entry reuses the tag layout but gets a transparent background so
                    // it does not look like a tag. It is inflated without a parent, so layout
                    // params from the XML root are not applied.
                    View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.view_search_hashtag, null);
                    TextView tvHashTag = (TextView) v.findViewById(R.id.tvHashTag);
                    tvHashTag.setBackgroundResource(R.color.transparent);
                    tvHashTag.setText("...");
                    viewHolder.loHashTag.addView(v);
                }
            }
        }
    }

    private void decoThumbImage(final IconView imgGid, final TThread tThread) {
        if (imgGid != null && tThread != null) {
            // The gid is resolved before the load starts so the failure callback can fall back to
            // the group icon without reading tThread again.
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
                                // Glide callbacks can arrive after the fragment has detached, and
                                // Fragment.getResources() throws when it is not attached, so both
                                // callbacks stop early in that case.
                                if (getActivity() == null)
                                    return;
                                decoThumbImageByGid(imgGid, gid);
                            }

                            @Override
                            public void setResource(Bitmap resource) {
                                if (getActivity() == null)
                                    return;

                                // Inside this Glide target, getView() is the target's own
                                // ImageView (imgGid), not the fragment's root view. setResource
                                // does not call super, so the raw bitmap is never shown; only the
                                // rounded drawable is set.
                                if (resource != null && getView() != null) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    // setCornerRadius takes pixels, so corners are 20 px at any
                                    // screen density.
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
     * Clears the previous bitmap first so a reused view does not keep an old cover when gid is
     * empty. FIT_CENTER suits group icons, whereas cover images use centerCrop.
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
     * The marker is INVISIBLE rather than GONE so the row layout keeps its space. It is shown only
     * when a saved last-read position of 0 or more exists for the tid.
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

    private void fireAddFriend() {
        AppUtil.showWaitDialog(getActivity());
        TPhoneService.newInstance(SearchFragment.this).addBuddy(new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        AppUtil.closeWaitDialog();

                        // The wait dialog is closed before the detach check so it never stays open
                        // when the result is dropped.
                        if (getActivity() == null || response == null)
                            return;

                        AppUtil.showToastStatusMsg(getActivity(), response, null);
                        GAHelper.log_click_on_add_friends_event(getActivity(), "Add Friend");
                        mTvAddFriend.setText(getString(R.string.xd_buddylist_isFriend));
                        mTvAddFriend.setClickable(false);
                        // Posted as sticky, so a BuddyListFragment that registers for sticky
                        // events later still receives the refresh.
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
     * Reuses the keyword search endpoint with an empty query and "most_relevant" order only to
     * read suggested keywords, scoped to mParamSrchfid. It does nothing when the feature flag is
     * off and, unlike fireSearch, does not check isServerCallProcessing.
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

                        mHotSearchKeywords = response.getSuggestKeywords();
                        if (mHotSearchHistoryView != null) {
                            mHotSearchHistoryView.updateHotSearch(mHotSearchKeywords);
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
     * username must be non-null. An empty name only closes the wait dialog. On success the chained
     * user search uses the username returned by the server, not the typed query.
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
                            mUserAvatar = response.getUserInfo().getAvatar();
                            // Friend and VIP status are true only when the server value is exactly
                            // "1".
                            mIsFriend = "1".equals(response.getUserInfo().getIsFriend());
                            hasResultUser = true;
                            String isVip = response.getUserInfo().getIsVip();
                            mIsVip = isVip != null && "1".equals(response.getUserInfo().getIsVip());
                            updateEmptyView();
                            fireUserSearch(mSearchedUserName);
                        }
                    },
                    new ToastErrorListener(getActivity()) {
                        // On failure the user section is hidden and marked empty, then the same
                        // view refreshes that fireSearch does directly are run.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            mLoUserInfo.setVisibility(View.GONE);
                            userFoundHeaderView = (TextView) mUserProfileHeaderView.findViewById(R.id.tvHeaderUser);
                            mLvUserFoundListView.setVisibility(View.GONE);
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
     * Does nothing for a null or empty query or while a server call is in progress. The suggestion
     * source is either Google or the forum autocomplete endpoint, scoped to mParamSrchfid.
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
                            // Errors that arrive after detach are not shown.
                            if (getActivity() == null)
                                return false;
                            return AppUtil.showSimpleErrorDialog(getActivity(), error);
                        }
                    }, query, mParamSrchfid);
        }
    }

    /**
     * Searches posts within one thread (tid). The toolbar switches to mode 3 only when posts were
     * found.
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
                            mSearchPosts = response.getSearchPosts();
                            // A new adapter is created for every result set. With no posts, the
                            // list's adapter is removed so old posts are not shown.
                            mThreadSearchPostsAdapter = new ThreadSearchPostsAdapter(getActivity());
                            mThreadSearchPostsAdapter.setSearchInfo(mSearchPosts);
                            mLvSearchPosts.setAdapter(mThreadSearchPostsAdapter);
                            mThreadSearchPostsAdapter.notifyDataSetChanged();
                            changeToolBarViewSearchMode(3);
                            hasResultThreadPosts = true;
                        } else {
                            mThreadSearchPostsAdapter = null;
                            mLvSearchPosts.setAdapter(null);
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
     * username must be non-null. An empty name only closes the wait dialog.
     */
    private void fireUserSearch(final String username) {
        if (username.length() > 0 )
            TPhoneService.newInstance(SearchFragment.this).getSearchList_UserNameOnly(new Response.Listener<TSearchWrapper>() {
                                                                                          @Override
                                                                                          public void onResponse(TSearchWrapper response) {
                                                                                              if (getActivity() == null)
                                                                                                  return;

                                                                                              updateHotSearchList();

                                                                                              if (response == null) {
                                                                                                  return;
                                                                                              }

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

                                                                                                  // The toolbar is updated whether or not the user has
                                                                                                  // threads.
                                                                                                  showBackUserInfoInToolbar();
                                                                                                  hasResultUserThread = true;
                                                                                              } else {
                                                                                                  mUser_Thread = null;
                                                                                                  showBackUserInfoInToolbar();
                                                                                                  hasResultUserThread = false;
                                                                                              }
                                                                                              refreshSuggestionList();
                                                                                          }

                                                                                      },
                    new ToastErrorListener(getActivity()) {
                        @Override
                        public boolean handleErrorResponse(VolleyError error) {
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

    private void generalLog_GenericTrackForSearchInFidAction(String srchfid) {
        if (getContext() == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, "search_in_fid_action_click");
        // An invalid or empty srchfid is logged as "all".
        bundle.putString("tr_data", AppUtil.isValidStr(srchfid) ? TUtil.Null2Str(srchfid) : "all");
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(bundle);
    }
}
