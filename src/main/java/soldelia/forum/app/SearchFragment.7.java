package soldelia.forum.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TSearch;
import soldelia.forum.dto.TSearchPosts;
import soldelia.forum.dto.TThread;
import soldelia.forum.interfaces.BackPressedListener;
import soldelia.forum.ui.CustomSearchView;
import soldelia.forum.ui.ListViewForScrollView;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;
import unnamed.LogStringHelpers;

/*
 * Fragment that shows search results for threads and posts, plus a block for a matched user.
 */
public class SearchFragment extends BaseFragment implements BackPressedListener {
    public static final String TAG;

    private           TSearchPosts                mSearchInfo_ThreadPosts;
    private           CustomSearchView            mSearchView;
    private           String                      mSearchedUserName;
    private           String                      mUid;
    private           String                      mAvatarUrl;
    private           String                      mCurrentSrchfid;
    private           boolean                     isFriend;
    private           ScrollView                  mWrapperSearch;
    public            View.OnClickListener        mAddFriendOnCLick;
    private           TSearch                     mSearchInfo_Thread;

    private           ListViewForScrollView       mLvResultThread;
    private           ListView                    mLvMoreThreadSearchPosts;
    private           TextView                    mTvUserName;
    private           ImageView                   mImgAvatar;
    private           TextView                    mTvAddFriend;
    private           ImageView                   imgVipIcon;
    private           ThreadSearchPostsAdapter    mThreadSearchPostsAdapter;
    private           ThreadSearchAdapter         mThreadSearchAdapter;
    private           SectionedRecyclerViewAdapter mSuggestionSectionedAdapter;
    private           View                        userView;
    private           TextView                    userFoundHeaderView;
    private           TSearch                     mUser_Thread;
    private           ListView                    mLvUserThread;
    private           UserALlThreadAdapter        mUserAllThreadAdapter;
    private           int                         mViewMode;
    boolean isPendingToAddBuddy;


    /**
     * After the view is recreated, pushes the retained search results back into any adapters that
     * already exist, then reapplies the user block, focus and suggestion list. Each setter runs
     * before its notifyDataSetChanged, because the setter rebuilds the adapter's list that the
     * notify step counts.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        updateSearchedSuggestForumView();
        if (mThreadSearchAdapter != null) {
            mThreadSearchAdapter.setSearchThreads(mSearchInfo_Thread);
            mThreadSearchAdapter.notifyDataSetChanged();
            // This runs after notifyDataSetChanged, so the thread list ends up visible even when
            // the notify step has just hidden it for an empty result.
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
            mLvUserThread.setVisibility(View.VISIBLE);
        }

        // The user-threads entry is refreshed only when a user search returned a thread list.
        if (mUser_Thread != null && mUser_Thread.getThread() != null) {
            updateUserThreadsEntry();
        }
        // In view mode 1 the search field gives up focus after a restore.
        if (mViewMode == 1) {
            mSearchView.clearFocus();
        }
        // The suggestion list is shown again only if its adapter was already created.
        if (mSuggestionSectionedAdapter != null) {
            showSuggestionList();
        }
    }

    /**
     * Lists the matched threads for the current TSearch. The visible rows are a copy kept in
     * mDataSet, which flush() rebuilds every time setSearchThreads is called.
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
         * Reuses the same list object and empties it first, so getDataSet() is non-null after the
         * first flush. A null searchInfo leaves an empty list. In hashtag-only mode, only threads
         * with a non-null matched hashtag are kept.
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

        private void onThreadClick(TThread mThread, View view) {
            SearchFragment.showMoreThreadPosts(SearchFragment.this, mThread);
        }


        @Override
        public void notifyDataSetChanged() {
            // Notifying also refreshes the surrounding header and filter views, not only the rows.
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

            // The empty-hashtag header is hidden first. The no-hashtag-match step runs last, after
            // super, so that step has the final say on its visibility.
            SearchFragment.getTvHeaderEmptyResultHashTag(SearchFragment.this).setVisibility(View.GONE);

            SearchFragment.runUpdateSearchResultOrderByViews(SearchFragment.this);
            SearchFragment.runUpdateSearchResultTimeRangeViews(SearchFragment.this);
            super.notifyDataSetChanged();
            SearchFragment.runUpdateSearchResultNoHashTagMatchedViews(SearchFragment.this);
        }

        @Override
        public int getCount() {
            // Returns 0 while no TSearch is set, even if the list object exists.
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
            return getDataSet().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ArrayList<TThread> getDataSet() {
            return mDataSet;
        }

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

            // A match flag of the string "1" shows the more-results link, which opens the thread's
            // matching posts, and cuts the preview to 2 lines. Otherwise the preview gets 3 lines
            // and the link is hidden with its listener cleared.
            if ("1".equals(mThread.getMatchMultiplePid())) {
                holder.tvPreMessage.setMaxLines(2);
                holder.tvMoreResult.setOnClickListener(view -> onThreadClick(mThread, view));
                holder.tvMoreResult.setVisibility(View.VISIBLE);
            } else {
                holder.tvPreMessage.setMaxLines(3);
                holder.tvMoreResult.setOnClickListener(null);
                holder.tvMoreResult.setVisibility(View.GONE);
            }

            // Split keywords from the server take precedence. Only when there are none is the
            // fragment's query used for highlighting.
            if (searchInfo.getSplitKeywords() != null && searchInfo.getSplitKeywords().size() > 0) {
                holder.tvSubject.setText(highlightSearchWord(mThread.getSubject(), searchInfo.getSplitKeywords()));
                holder.tvPreMessage.setText(highlightSearchWord(mThread.getMessage(), searchInfo.getSplitKeywords()));
            } else {
                holder.tvSubject.setText(highlightSearchWord(mThread.getSubject(), SearchFragment.getQuery(SearchFragment.this)));
                holder.tvPreMessage.setText(highlightSearchWord(mThread.getMessage(), SearchFragment.getQuery(SearchFragment.this)));
            }
            String fname = mThread.getFname();
            // Forums without a usable name show their id instead, e.g. fid 12 gives "FID-12".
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
     * An empty or null query returns the text with no spans. The igroneCase flag is handed
     * unchanged to highlightSpanText.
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
     * Each keyword is highlighted on its own pass over the same spannable, so overlapping matches
     * each get a span.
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
     * Lists the posts matched inside a single thread, for the more-results view.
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

        /**
         * Same rebuild rules as the thread adapter: the list is reused, cleared, and left empty
         * when searchInfo is null. Both branches copy every post.
         */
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

            // The application context keeps the request independent of the activity. The bitmap is
            // decoded at 100x100 and centre-cropped, then drawn circular.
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
                            // The callback can arrive after the fragment has detached.
                            // getResources() needs an attached fragment, so the result is dropped
                            // in that case.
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
            postContent = PostImageGridListView.getHtmlContentWithoutImages(postContent);

            // Before the fragment view exists, the screen width is used instead of the view width.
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

                    // This changes the shared thread object held by the search result, so the
                    // ThreadSelection event carries this post's url.
                    clickedThread.setUrl(post.getUrl());
                    SearchFragment.populateThreadDataInFid(SearchFragment.this, clickedThread);
                    // GA
                    GAHelper.log_click_on_search_result_threads(getContext(), "threads", clickedThread.getTid(), "n");
                    SearchFragment.logViewThread(SearchFragment.this, clickedThread);
                    // The threads bank is reset with null before the selection event is posted.
                    updateThreadsBank(null);
                    ContentActivity.ThreadSelection evt = new ContentActivity.ThreadSelection(0, clickedThread);
                    EventBus.getDefault().post(evt);


                    // GA
                    GAHelper.setGa_from(getString(R.string.xd_ga_search_v2_result));

                }
            });

            // Font size
            holder.tvContent.setTextSize(SettingManager.getTextSizePostContent());

            // Highlighting reads the text that loadData has just set, so it must come after
            // loadData.
            if (searchInfo.getSplitKeywords() != null && searchInfo.getSplitKeywords().size() > 0) {

                for (String key : searchInfo.getSplitKeywords()) {
                    highlightSearchWord(holder.tvContent, key);

                }
            } else {
                // Highlight query keyword.
                highlightSearchWord(holder.tvContent, SearchFragment.getQuery(SearchFragment.this));
            }
        }


        @Override
        public void notifyDataSetChanged() {
            // The header subject comes from the thread info, or is blank when there is none.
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

        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
            // A new holder and cell are made on every call, with no recycling.
            final SearchPostViewHolder holder = new SearchPostViewHolder();
            v = LayoutInflater.from(ctx).inflate(R.layout.cell_post_search, null);

            holder.rootCell = v.findViewById(R.id.rootCell);
            holder.tvContent = (SimpleWebView) v.findViewById(R.id.tvContent);
            holder.imgUser = (ImageView) v.findViewById(R.id.imgUser);
            holder.tvUser = (TextView) v.findViewById(R.id.tvUser);
            holder.imgTime = (IconView) v.findViewById(R.id.imgTime);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.btnPullDownRight = v.findViewById(R.id.btnPullDownRight);

            // An empty data set yields a blank inflated cell rather than an exception.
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
         * The view's text must already be Spannable, or the cast fails. The query is compiled as a
         * case-insensitive regex, so regex characters in a keyword act as pattern syntax. An
         * invalid pattern is caught and leaves the text unstyled.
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
     * Shows the found-user block only for a search with both a username and uid and no forum
     * filter.
     */
    private void updateUserView(boolean isVIP) {
        // gone the user found
        if (mSearchedUserName == null || mUid == null || mCurrentSrchfid != null) {
            // userFoundHeaderView is assigned only by the visible branch below, so hiding has an
            // effect only after the block has been shown once.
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
     * Holds the views of one thread cell, filled on each getView call.
     */
    public static class ViewHolder {
        public IconView imgGid;
        public ViewGroup loHashTag;
        public TextView tvForumName;
        public View tvMoreResult;
        public TextView tvPreMessage;
        public TextView tvSubject;
        public TextView tvThreadRead;
        public TextView tvTime;
    }
}
