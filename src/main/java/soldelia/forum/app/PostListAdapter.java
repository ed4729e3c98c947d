/*
 * Binds a paged list of forum posts to RecyclerView cells. Posts live in mDataset keyed by page
 * number. Each bind resets the reused holder, decides whether the post shows minimized, as a water
 * post or in full, and then renders its content, moderator menu, poll, footer and action entries
 * before asking the ad manager to fill the cell's ad slot. Long-content detection runs as a layout
 * listener that stores a state on the post, so later binds can truncate without measuring again.
 * User actions go to OnPostListAdapterEventListener, and admin selection toggles are sent over
 * EventBus.
 */
package soldelia.forum.app;

import kotlin.Unit;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.litesuits.common.utils.HandlerUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.app.donate.CandyUtil;
import soldelia.forum.app.post.PostFooterView;
import soldelia.forum.app.post.PostInfoView;
import soldelia.forum.dto.TAttachment;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPoll;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.TTooltip;
import soldelia.forum.dto.ThreadsBankViewModel;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.ui.BubbleTextGetter;
import soldelia.forum.ui.ForumLikeBarView;
import soldelia.forum.ui.TouchRelativeLayout;
import soldelia.forum.ui.VoteView;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import soldelia.forum.ui.simple_webview.QuickReplyImageGetter;
import soldelia.forum.ui.simple_webview.SimpleWebView;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.ImageUtil;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListTooltipEventManager;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserAvatarUploadManager;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.UserUtil;
import soldelia.forum.util.common.AnimUtil;
import soldelia.forum.util.post.PostPermissionUtil;
import soldelia.forum.util.setting.SettingManager;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.ViewHolder> implements BubbleTextGetter {
    private static final String TAG = "PostListAdapter";
    /**
     * Holds up to ten ad containers keyed by Integer. The default LruCache sizeOf counts each
     * entry as one, so the eleventh put evicts the least recently used entry.
     */
    private final int NUM_CELL_VIEWS_TO_CACHE = 10;  // For Post List Ad "recycle" cache
    private LruCache<Integer, LinearLayout> adViewCache =
            new LruCache<Integer, LinearLayout>(this.NUM_CELL_VIEWS_TO_CACHE) {
                @Override
                protected void entryRemoved(boolean evicted, Integer key, LinearLayout oldValue, LinearLayout newValue) {
                    // entryRemoved also fires on remove, on replacement and on evictAll, not only
                    // on capacity eviction, so each container that leaves the cache goes through
                    // NWAdManager.recycleAdView.
                    if (oldValue != null) {
                        NWAdManager.recycleAdView(oldValue);
                        super.entryRemoved(evicted, key, oldValue, newValue);

                        TUtil.log("TAd", "Post List Ad LRU entryRemoved #" + key);
                    }
                }
            };
    Context mContext;
    FragmentManager mChildFragmentManager;
    /**
     * Maps a page number to the posts of that page. The map object is the caller's, so add, clear
     * and destroy change the caller's map as well.
     */
    ArrayMap<Integer, ArrayList<TPost>> mDataset;
    /**
     * Posts picked in admin selection mode. isAdminPostSelected matches against them by pid.
     */
    List<TPost> mAdminPostSelectedList;
    ArrayMap<Integer, ArrayList<TImage>> mPostListImageMap;  // <Integer: pageNum, ArrayList<TImage>: imgList>
    CustomLinkMovementMethod.OnLinkTouchedListener mPostCellOnCustomLinkTouchedListener;
    TThread mThreadInfo;
    TNavigation mNavigation;
    String mTid;
    /**
     * Item count reported to RecyclerView. It can exceed the number of loaded posts, and positions
     * without a loaded post then get the dummy cell. Starts at 1, and clear() sets it back to 1.
     */
    int mTotalPosts = 1;
    /**
     * 0 means normal browsing and 1 means admin selection, as read by isNormalBrowseMode and
     * isAdminSelectionMode.
     */
    int mViewMode = 0;
    /**
     * Width passed to SimpleWebView.loadData for laying out post content. It stays -1 until the
     * constructor sets it.
     */
    int mParentViewWidth = -1;
    String mFilterAuthorId;

    // Post List Event Variables
    int scrolledY = -1;
    int scrollState = -1;
    /**
     * Set by the owning screen through setScrollDirection. If the value is 2 when a height check
     * starts, a post found to be long gets its state stored but its views are left undecorated
     * until its next bind.
     */
    int scrollDirection = 0;

    /**
     * A measured content height at or above this value marks a post as long content.
     */
    final int CONTENT_HEIGHT_LIMIT = ConfigSettingManager.POST_HEIGHT_LIMIT;
    /**
     * Max height given to a long post's content view until the user expands it.
     */
    final int CONTENT_MAX_HEIGHT_DISPLAY = ConfigSettingManager.POST_HEIGHT_MAX_HEIGHT;
    /**
     * Maps a page number to a flag read by isGoogleAdsExcluded. Only an entry equal to
     * Boolean.TRUE excludes that page, and a missing entry counts as not excluded.
     */
    ArrayMap<Integer, Boolean> mGoogleAdBlockMap = new ArrayMap<Integer, Boolean>();
    /**
     * Global image switch. While it is true every post loads images and the pid set below is not
     * consulted.
     */
    boolean isImageLoadingAllowed = true;
    /**
     * Pids whose images still load while isImageLoadingAllowed is false. The set is only consulted
     * in that case.
     */
    Set<String> mImageLoadingAllowedExcludedListByPid = new HashSet<>();  // pid: "65437976"
    /**
     * Extra views passed to the ad parameters along with each cell's own containers. Null means
     * there are none.
     */
    ArrayList<View> mVponCoveredViews = null;

    // For all tooltips related features
    PostListTooltipEventManager mPostListTooltipEventManager;

    // For the hide post tooltip only
    Runnable mActionToDismissTooltipForTAHidePost = null;
    /**
     * Once set it is never cleared, so after the first dismissal
     * showTooltipForTAHidePostIfApplicable returns before building anything.
     */
    boolean isActionToDismissTooltipForTAHidePostDone = false;

    // Activity or Fragment that implements this "Listener" will be able to receive the implemented event
    OnPostListAdapterEventListener mListener;

    /**
     * Forwards poll submissions from every VoteView built in decoPolling to the screen listener.
     * destroy sets it to null.
     */
    private VoteView.VoteChoiceListener mVoteChoiceListener = new VoteView.VoteChoiceListener() {
        @Override
        public void onSubmitVoteChoices(List<String> indexes) {
            if (mListener != null) {
                mListener.onVoteChoicesSubmit(indexes);
            }
        }
    };

    /**
     * One instance is shared by every ForumLikeBarView. The method is synchronized on this
     * callback object, so concurrent clicks are forwarded one at a time.
     */
    private final ForumLikeBarView.Callbacks mEngageBarViewCallbacks = new ForumLikeBarView.Callbacks() {
        @Override
        public synchronized void onEngageBtnClicked(ForumLikeBarView view, String reaction, TPost post) {
            if (mListener != null) {
                mListener.onForumLikeBarButtonClicked(view, reaction, post);
            }
        }
    };

    // Provide a suitable constructor (depends on the kind of dataset)
    public PostListAdapter(Context context,
                           FragmentManager childFragmentManager,
                           ArrayMap<Integer, ArrayList<TPost>> dataset,
                           ArrayMap<Integer, ArrayList<TImage>> postListImageMap,
                           List<TPost> adminPostSelectedList,
                           int parentViewWidth,
                           OnPostListAdapterEventListener listener) {
        // Stores references, not copies. The dataset, image map and selection list stay shared
        // with the caller, and destroy empties them in place.
        mContext = context;
        mChildFragmentManager = childFragmentManager;
        mDataset = dataset;
        mParentViewWidth = parentViewWidth;
        mPostListImageMap = postListImageMap;  // For All images from List used in Photo Browser
        mAdminPostSelectedList = adminPostSelectedList;
        mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PostListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 1 and 2 both inflate cell_post. Keeping them apart gives position 0 its own
        // recycled pool. Type 0, used for positions with no loaded post, gets the placeholder
        // layout.
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_post, parent, false);
                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_post, parent, false);
                break;
            }
            default: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_post_dummy, parent, false);
                break;
            }
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostListAdapter.ViewHolder holder, final int position) {
        TUtil.log(TAG, "onBindViewHolder(" + position + ") authorId: " + this.getFilterAuthorId());

        // After destroy() the context is null, so binding stops before any view is touched.
        if (this.getContext() == null) {
            return;
        }

        // Prepare data set (post obj)
        resetViewHolder(holder);
        // The result is null while the page that holds this position has not been loaded.
        final TPost post = PostListUtil.getPostByPosition(position, mTotalPosts, mDataset);

        // Without both a post and thread info the content steps are skipped. The dividers are
        // still set, and showAd returns early on a null post.
        if(post != null && getThreadInfo() != null) {
            // Runs before rendering because renderMajorContainerViews does nothing once the
            // minimized logic has hidden majorContainer.
            showHide_minimized_post(post, holder, position);

            // The swipe listener is attached only when the thread-swipe feature is off or its
            // setting is off. Otherwise the holder keeps whatever listener it had.
            if (!ThreadsBankViewModel.isFeatureOn(getContext()) || !SettingManager.getThreadSwipe()) {
                if (holder.rootContent != null) {
                    holder.rootContent.setTouchRelativeLayoutListener(createPostCellTouchRelativeLayoutListener(post));
                }
            }

            renderMajorContainerViews(post, holder, position);
        }

        if ((holder.dividerThick != null) && (holder.dividerThin != null)) {
            // Only the first cell in the isDiscussApp variant gets the thick divider. For example,
            // position 0 gets the thick divider and position 1 gets the thin one.
            if (AppUtil.isDiscussApp() && position == 0) {
                holder.dividerThick.setVisibility(View.VISIBLE);
                holder.dividerThin.setVisibility(View.GONE);
            } else {
                holder.dividerThick.setVisibility(View.GONE);
                holder.dividerThin.setVisibility(View.VISIBLE);
            }
        }

        // Decide & Show/Load Ad
        showAd(position, post, holder.wrapperAdContainer, holder);
    }

    /**
     * Swipe gesture support on the post cell
     * @param post Post
     * @return    TouchRelativeLayoutListener
     */
    private TouchRelativeLayout.TouchRelativeLayoutListener createPostCellTouchRelativeLayoutListener(TPost post) {
        // A null result is passed straight to setTouchRelativeLayoutListener by the caller.
        if (post == null) return null;

        TouchRelativeLayout.TouchRelativeLayoutListener touchRelativeLayoutListener = new TouchRelativeLayout.TouchRelativeLayoutListener() {
            // Start and latest pointer positions of the current gesture. They are kept per
            // listener, so each bound post has its own.
            private float downX, downY;
            private float lastX, lastY;

            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                // Never consumes at dispatch. Interception below makes the decision.
                return false;
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Only MOVE events are evaluated, measured from the last DOWN. UP and CANCEL leave
                // the stored points as they are, and the next DOWN overwrites them.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.downX = ev.getX();
                        this.downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP: break;
                    case MotionEvent.ACTION_MOVE:
                        this.lastX = ev.getX();
                        this.lastY = ev.getY();

                        float x = this.lastX - this.downX;
                        float y = this.lastY - this.downY;
                        // A rightward move and a vertical move fall through and return false, so
                        // only a leftward move of more than 70 px is acted on. For example, DOWN
                        // at x=200 then MOVE to x=120 gives x=-80. That is not above 70, but
                        // |x|=80 is, so the search panel opens. A MOVE to x=280 gives x=80, which
                        // takes the first branch and is ignored.
                        if (x > 70.0F) {
                            // handle gesture; swipe right ->
                        } else if (Math.abs(x) > 70.0F) {
                            // handle gesture; swipe left ->
                            if (mListener != null) mListener.onShowSearchThreadPanel(post);
                            // Returning true asks the layout to intercept the rest of the gesture
                            // instead of passing it to child views such as the content view.
                            return true;
                        } else if (y > 70.0F) {
                            // handle gesture; swipe down ->
                        } else if (Math.abs(y) > 70.0F) {
                            // handle gesture; swipe up ->
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                String postNumber = post.getNumber();
                float x1 = ev.getX();
                float x2 = ev.getY();

                // Always returns false, so this listener never consumes touches that reach the
                // layout itself.
                return false;
            }
        };
        return touchRelativeLayoutListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether a post is loaded and on position 0. A loaded first post
        // gives 2, any other loaded post gives 1, and an unloaded position gives 0.
        if (PostListUtil.getPostByPosition(position, mTotalPosts, mDataset) != null) {
            if (position == 0) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return this.mTotalPosts;
    }

    @Override
    public long getItemId(int position) {
        TPost post = PostListUtil.getPostByPosition(position, this.mTotalPosts, this.mDataset);
        // Ids come from TPost.hashCode, so equal posts share an id. Unloaded positions report -1.
        long id = (post == null) ? -1 : post.hashCode();
        return id;
    }

    @Override
    public String getTextToShowInBubble(int pos){
        // The label is 1-based: position 0 shows "1".
        return String.valueOf(pos + 1);
    }

    /**
     * position is the page key, not an adapter position. A negative total keeps the current count:
     * add(-1, 3, list) only stores page 3, while add(45, 2, list) also sets the count to 45. A
     * null list is stored as given. This method sends no change notifications to RecyclerView.
     */
    public void add(int total, int position, ArrayList<TPost> list) {
        Integer itemsSize = (list != null) ? Integer.valueOf(list.size()) : null;
        String log = "list adapter page: " + position + ", items size: " + itemsSize + ", total: " + total;
        TUtil.log(TAG, log);

        if (total >= 0) {
            this.mTotalPosts = total;
        }
        mDataset.put(position, list);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public PostInfoView postInfoView;  // discuss app
        public ImageView imgUser;
        public TextView tvPostNum;
        public TextView tvUser;
        public TextView tvUserGroup;
        public TextView tvIsAuthor;
        public TextView tvPostTime;
        public ImageView imgVipIcon;
        public IconView imgBookmarkPost;

        public SimpleWebView tvContent;
        public TextView tvContentExpand;
        public ImageView btnPullDownRight;
        public ViewGroup pollingContainer;

        public TouchRelativeLayout rootContent;
        public View dividerThick;  // discuss app
        public View dividerThin;
        public ViewGroup wrapperAdContainer;

        public ViewGroup wrapperAdminSelectionContainer;
        public ImageView imgAdminSelection;

        public View lySummary;
        public View lineView;

        public ViewGroup header;
        public FollowBtnView followBtn;
        public RelativeLayout postFooterOld;
        public PostFooterView postFooter;
        public ViewGroup wrapperEngage;
        public ForumLikeBarView engageBarView;
        public TextView tvQuotedList;
        public LinearLayout tvMagicItems;
        public TextView tvMagicItemsText;
        public IconView btnPostQuote;
        public ImageView btnBuySale;
        public ViewGroup wrapperWVcontent;
        public ViewGroup wrapperViolationRemind;
        public ViewGroup wrapperViolationHeader;
        public IconView imgShowViolation;
        public TextView violation_tvPostNum;
        public TextView violation_tvPostByUser;
        public TextView tvViolationMessage;
        public TextView violation_tvRemind;
        public ImageView imgLightBulb;
        public ViewGroup majorContainer;
        public ViewGroup btnShowViolation;
        public TextView tvShowViolation;

        public ViewGroup loTooltipPullDownRight;

        /**
         * Looks up every view once per holder. findViewById returns null for ids missing from the
         * inflated layout, so holders built from the dummy layout have null fields, and many bind
         * steps check for that.
         */
        public ViewHolder(View v) {
            super(v);
            postInfoView = (PostInfoView) v.findViewById(R.id.postInfoView);
            imgUser = (ImageView) v.findViewById(R.id.imgUser);
            tvPostNum = (TextView) v.findViewById(R.id.tvPostNum);
            tvUser = (TextView) v.findViewById(R.id.tvUser);
            tvUserGroup = (TextView) v.findViewById(R.id.tvUserGroup);
            tvIsAuthor = (TextView) v.findViewById(R.id.tvIsAuthor);
            tvPostTime = (TextView) v.findViewById(R.id.tvPostTime);
            imgVipIcon = (ImageView) v.findViewById(R.id.imgVipIcon);
            imgBookmarkPost = (IconView) v.findViewById(R.id.imgBookmarkPost);

            tvContent = (SimpleWebView) v.findViewById(R.id.tvContent);
            tvContentExpand = (TextView) v.findViewById(R.id.tvContentExpand);
            btnPullDownRight = (ImageView) v.findViewById(R.id.btnPullDownRight);
            pollingContainer = (ViewGroup) v.findViewById(R.id.pollingContainer);

            dividerThick = v.findViewById(R.id.dividerThick);
            dividerThin = v.findViewById(R.id.dividerThin);
            wrapperAdContainer = (ViewGroup) v.findViewById(R.id.wrapperAdContainer);

            wrapperAdminSelectionContainer = (ViewGroup) v.findViewById(R.id.wrapperAdminSelectionContainer);
            imgAdminSelection = (ImageView) v.findViewById(R.id.imgAdminSelection);

            lySummary = v.findViewById(R.id.lySummary);
            lineView = v.findViewById(R.id.lineView);

            rootContent = (TouchRelativeLayout) v.findViewById(R.id.rootContent);

            followBtn = (FollowBtnView) v.findViewById(R.id.followBtn);
            postFooter = (PostFooterView) v.findViewById(R.id.postFooter);
            postFooterOld = (RelativeLayout) v.findViewById(R.id.postFooterOld);
            wrapperEngage = (ViewGroup) v.findViewById(R.id.wrapperEngage);
            header = (ViewGroup) v.findViewById(R.id.header);
            tvQuotedList = (TextView) v.findViewById(R.id.tvQuotedList);
            tvMagicItems = (LinearLayout) v.findViewById(R.id.tvMagicItems);
            tvMagicItemsText = (TextView) v.findViewById(R.id.tvMagicItemsText);
            btnPostQuote = (IconView) v.findViewById(R.id.btnPostQuote);
            btnBuySale = (ImageView) v.findViewById(R.id.btnBuySale);
            wrapperWVcontent = (ViewGroup) v.findViewById(R.id.wrapperWVcontent);
            wrapperViolationRemind = (ViewGroup) v.findViewById(R.id.wrapperViolationRemind);
            wrapperViolationHeader = (ViewGroup) v.findViewById(R.id.wrapperViolationHeader);
            imgShowViolation = (IconView) v.findViewById(R.id.imgShowViolation);
            violation_tvPostNum = (TextView) v.findViewById(R.id.violation_tvPostNum);
            violation_tvPostByUser = (TextView) v.findViewById(R.id.violation_tvPostByUser);
            tvViolationMessage = (TextView) v.findViewById(R.id.tvViolationMessage);
            imgLightBulb = (ImageView) v.findViewById(R.id.imgLightBulb);
            majorContainer = (ViewGroup) v.findViewById(R.id.majorContainer);
            btnShowViolation = (ViewGroup) v.findViewById(R.id.btnShowViolation);
            tvShowViolation = (TextView) v.findViewById(R.id.tvShowViolation);

            loTooltipPullDownRight = (ViewGroup) v.findViewById(R.id.loTooltipPullDownRight);
        }
    }

    private void renderMajorContainerViews(TPost post, ViewHolder holder, int position) {
        // Posts whose majorContainer was hidden by the minimized logic are skipped here, so
        // collapsed posts load no content.
        if (post == null || holder == null || getContext() == null
                || (holder.majorContainer != null && holder.majorContainer.getVisibility() != View.VISIBLE)) {
            TUtil.logError(TAG, "This post is hidden @ #" + position + ", ignore action!");
            return;
        }

        // Runs first. Outside selection mode it makes btnPullDownRight visible, and the moderator
        // check further down can make it invisible again.
        setupAdminSelectionModeLayer(holder, position, post);

        this.decoImgUser(holder, post);
        if (Feature.ENABLE_POWER_SAVE_MODE) {
            // Animated drawables in the content are turned off while power-save mode is on.
            holder.tvContent.setAnimationDrawableEnabled(!SettingManager.getPowerSaveMode());
        }
        // In admin selection mode links get no touch listener.
        holder.tvContent.setOnCustomLinkTouchedListener(isAdminSelectionMode()? null : mPostCellOnCustomLinkTouchedListener);
        holder.tvContent.setOnSingleTapUpListener(new SimpleWebView.OnSingleTapUpListener() {
            @Override
            public boolean onSingleTapUp() {
                if (mListener != null){
                    mListener.onPostContentSingleTapUp();
                }
                return true;
            }
        });
        // Expanded flag and height state together choose the load path. State 1 (long) and not
        // expanded skips loadData here and leaves it to handleShouldCheckHeightCaseIfApplicable,
        // which caps the height first. Every other combination loads immediately.
        boolean isExpanded = "1".equals(post.getIsLongContentExpanded());
        int targetPage = PostListUtil.getTargetPageByPosition(position);
        int layoutWidth = mParentViewWidth;

        if (Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING) {
            // Set before loadData below so that this render uses the per-pid image permission.
            holder.tvContent.setImageLoadingAllowed(isAllowedToLoadImageForThisPid(post.getPid()));
        }

        // Prepare all "Rendered" Content Views
        int checkHeightState = post.getCheckHeightState();
        boolean shouldCheckHeight = (checkHeightState == 1) && !isExpanded;
        if (!shouldCheckHeight) {
            holder.tvContent.loadData(post, targetPage, layoutWidth);
        }

        holder.tvContent.setTextSize(SettingManager.getTextSizePostContent());
        // Every image in the thread, in page order, is handed to each post's content view.
        holder.tvContent.setmAttachmentList(this.transformAllImagesFromImagesListToTAttachment());
        holder.tvContent.setTid(getTid());

        // If this post has content beyond the Content Height Limitation,
        // deco the UI, update longContentExpandView and loadData
        this.handleShouldCheckHeightCaseIfApplicable(holder, post, position, layoutWidth);
        // Colours the header by hidden-reply state or by candy count.
        decoHiddenReply(holder.header, post, position);

        ////// Moderator Options //////
        // Bind View pulldown right arrow button to brand new PopUpWindow
        if (shouldViewModeraterFunction(post, false) && !isAdminSelectionMode()) {
            // With view set to false, the menu button is shown to everyone for ordinary posts and
            // only to moderators for restricted ones. It stays hidden in admin selection mode.
            holder.btnPullDownRight.setVisibility(View.VISIBLE);
            // The pending runnable is removed before posting, so several quick taps before it runs
            // queue one popup, not several.
            final Runnable pulldownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onShowPopUpMenu(holder.btnPullDownRight, holder, position, post);
                }
            };
            holder.btnPullDownRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on the menu dismisses the hide-post tooltip first.
                    dismissTooltipForTAHidePost(post, position);

                    if (pulldownRunnable != null) { v.removeCallbacks(pulldownRunnable); }
                    v.post(pulldownRunnable);
                }
            });

            // The tooltip is only offered on cells where the menu button is shown.
            this.showTooltipForTAHidePostIfApplicable(post, holder, position);
        } else {
            holder.btnPullDownRight.setVisibility(View.INVISIBLE);
        }

        //// End of Moderator Options

        // Show poll view
        this.decoPolling(position, holder, post);

        this.updatePostInfo(post, holder, position);

        // The isDiscussApp variant uses PostFooterView, and other variants show the older footer
        // layout.
        if (AppUtil.isDiscussApp()) {
            holder.postFooterOld.setVisibility(View.GONE);
            this.updatePostFooter(post, holder, position);
        } else {
            holder.postFooter.setVisibility(View.GONE);
            holder.postFooterOld.setVisibility(View.VISIBLE);
        }
        // Each remaining entry decides its own visibility from post and thread flags.
        this.showFollowButton(post, holder, position);
        this.showEngageBar(post, holder, position);
        this.showQuoteListEntry(post, holder);
        this.showMagicItemsEntry(post, holder);
        this.showPostQuoteEntry(post, holder);
        this.showBuySaleEntry(post, holder);
    }

    private void handleShouldCheckHeightCaseIfApplicable(final ViewHolder holder, final TPost post, int position, int layoutWidth) {
        if (holder == null || holder.tvContent == null || post == null) return;

        // getCheckHeight marks posts that need a height check at all. getCheckHeightState holds
        // the result: 0 not measured yet, 1 long, 2 normal.
        boolean shouldCheckHeight = "1".equals(post.getCheckHeight());
        boolean isExpanded = "1".equals(post.getIsLongContentExpanded());
        int checkHeightState = post.getCheckHeightState();
        // For a post already known to be long, the height cap is applied before loadData, so the
        // content never lays out at full height.
        if (shouldCheckHeight && checkHeightState == 1 && !isExpanded) {
            // Already marked as long content
            decoLongContentViews(holder, post);
            holder.tvContent.loadData(post, PostListUtil.getTargetPageByPosition(position), layoutWidth);
        } else if (shouldCheckHeight && checkHeightState == 0) {
            // Not measured yet: watch the content height until it settles
            final boolean shouldUpdateView = getScrollDirection() != 2;
            // shouldUpdateView above is read once at registration, so later scroll-direction
            // changes do not affect this listener. The weak reference is dereferenced at once, and
            // from then on the ViewTreeObserver holds the listener strongly until the listener
            // removes itself.
            Reference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef = new WeakReference<>(new ViewTreeObserver.OnGlobalLayoutListener() {
                // State carried across layout passes: the previous height, the largest height
                // seen, and how many passes in a row matched both.
                int lastHeight = -1;
                int maxHeight = -1;
                int maxMeasureCount = 0;

                private void removeOnGlobalLayoutListener() {
                    if (holder.tvContent != null) {
                        holder.tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

                @Override
                public void onGlobalLayout() {
                    // If the holder was recycled to another position or the content view is gone,
                    // the check ends without recording a result for this post.
                    if (holder.tvContent == null || post == null || holder.getAdapterPosition() != position) {
                        removeOnGlobalLayoutListener();
                        return;
                    }

                    boolean isCheckHeight = "1".equals(post.getCheckHeight());
                    boolean isContentExpanded = "1".equals(post.getIsLongContentExpanded());
                    int heightState = post.getCheckHeightState();
                    // The post may already be settled (state above 0), expanded by the user, or no
                    // longer flagged for checking. In each of these cases there is nothing left to
                    // measure.
                    if (!isCheckHeight || isContentExpanded || heightState > 0) {
                        removeOnGlobalLayoutListener();
                        return;
                    }

                    int measuredHeight = holder.tvContent.getMeasuredHeight();
                    TUtil.log(TAG, "holder.tvContent post #" + post.getNumber() + " [holder #" + holder.getLayoutPosition()
                            + "] OnGlobalLayoutListener START: measuredHeight: " + measuredHeight + ", maxHeight: " + maxHeight
                            + ", lastHeight: " + lastHeight + " [maxMeasureCount: " + maxMeasureCount + ", shouldCheckHeight: "
                            + isCheckHeight + ", checkHeightState: " + heightState + "]", isCheckHeight);

                    int previousHeight = lastHeight;
                    // The stable count grows only when the height equals both the previous and the
                    // largest height. Any change resets it to 0.
                    if (previousHeight == measuredHeight && maxHeight == measuredHeight) {
                        maxMeasureCount++;
                    } else {
                        maxMeasureCount = 0;
                    }

                    // Marking as long needs the height at or above the limit and no smaller than
                    // earlier passes, so a view that is still shrinking is not marked. For
                    // example, with a limit of 800, passes of 600 then 900 mark the post long on
                    // the 900 pass.
                    if (isCheckHeight && !isContentExpanded && measuredHeight >= CONTENT_HEIGHT_LIMIT
                            && previousHeight <= measuredHeight && maxHeight <= measuredHeight) {
                        removeOnGlobalLayoutListener();
                        post.setCheckHeightState(1);
                        TUtil.log(TAG, "holder.tvContent post #" + post.getNumber()
                                + " OnGlobalLayoutListener >>> Mark as Long Content!!! [maxMeasureCount: " + maxMeasureCount + "]", isCheckHeight);
                        // Even when the view update is skipped, state 1 is stored, so the next
                        // bind of this post truncates through the state-1 branch.
                        if (shouldUpdateView) {
                            decoLongContentViews(holder, post);
                        } else {
                            TUtil.log(TAG, "holder.tvContent post #" + post.getNumber()
                                    + " OnGlobalLayoutListener >>> Skip view update!!! [maxMeasureCount: " + maxMeasureCount
                                    + ", shouldUpdateView: " + shouldUpdateView + "]", true);
                        }
                        return;
                    }

                    // Height has been stable for a while -> normal content
                    if (maxMeasureCount > 3) {
                        // Reached after five passes at one height below the limit. For example,
                        // heights 500,500,500,500,500 give counts 0,1,2,3,4, and 4 > 3 ends the
                        // check with state 2.
                        removeOnGlobalLayoutListener();
                        post.setCheckHeightState(2);
                        TUtil.log(TAG, "holder.tvContent post #" + post.getNumber()
                                + " OnGlobalLayoutListener >>> Normal View!!! [maxMeasureCount: " + maxMeasureCount + "]", false);
                        maxMeasureCount = 0;
                        return;
                    }

                    // Updated only when no decision was made, ready for the next pass.
                    maxHeight = Math.max(measuredHeight, maxHeight);
                    lastHeight = measuredHeight;
                    TUtil.log(TAG, "holder.tvContent post #" + post.getNumber() + " [holder #" + holder.getLayoutPosition()
                            + "] OnGlobalLayoutListener END: measuredHeight: " + measuredHeight + ", maxHeight: " + maxHeight
                            + ", lastHeight: " + lastHeight + "  [maxMeasureCount: " + maxMeasureCount + ", shouldCheckHeight: "
                            + isCheckHeight + ", checkHeightState: " + heightState + "]", isCheckHeight);
                }
            });
            holder.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(listenerRef.get());
        }
    }

    /**
     * Undoes every per-post change a bind can make to reused views: content, height cap, expand
     * button, poll children, selection overlay and click listeners.
     */
    private void resetViewHolder(ViewHolder holder) {
        TUtil.recycleImageView(holder.imgUser);

        if (holder.tvContent != null) holder.tvContent.loadData("");
        // Removes the cap set by decoLongContentViews, so a normal post shown in a recycled
        // long-post holder is not truncated.
        if (holder.tvContent != null) holder.tvContent.setMaxHeight(Integer.MAX_VALUE);
        if (holder.tvContentExpand != null) holder.tvContentExpand.setVisibility(View.GONE);
        if (holder.btnPullDownRight != null) holder.btnPullDownRight.setOnClickListener(null);

        // decoPolling adds new children on every bind, and clearing them here stops them from
        // piling up.
        if (holder.pollingContainer != null) holder.pollingContainer.removeAllViews();

        if (holder.wrapperAdminSelectionContainer != null) holder.wrapperAdminSelectionContainer.setVisibility(View.GONE);
        if (holder.wrapperAdminSelectionContainer != null) holder.wrapperAdminSelectionContainer.setOnClickListener(null);

        if (holder.tvQuotedList != null) holder.tvQuotedList.setOnClickListener(null);
        if (holder.tvMagicItems != null) holder.tvMagicItems.setOnClickListener(null);
        if (holder.btnPostQuote != null) holder.btnPostQuote.setOnClickListener(null);
        if (holder.btnBuySale != null) holder.btnBuySale.setOnClickListener(null);
        if (holder.btnShowViolation != null) holder.btnShowViolation.setOnClickListener(null);
    }

    /**
     * In selection mode the menu arrow is hidden and a full-cell overlay shows the selection. It
     * is dimmed with the on icon when the pid is in the selection list, and transparent with the
     * off icon otherwise. Tapping the overlay requests a toggle.
     */
    private void setupAdminSelectionModeLayer(ViewHolder holder, int position, final TPost post) {
        if (isAdminSelectionMode()) {
            holder.btnPullDownRight.setVisibility(View.INVISIBLE);
            if (isAdminPostSelected(post.getPid())) {
                holder.wrapperAdminSelectionContainer.setBackgroundResource(R.color.layerDim);
                holder.imgAdminSelection.setImageResource(R.drawable.boardmaster_hidepost_on);
            } else {
                holder.wrapperAdminSelectionContainer.setBackgroundResource(R.color.transparent);
                holder.imgAdminSelection.setImageResource(R.drawable.boardmaster_hidepost_off);
            }
            holder.wrapperAdminSelectionContainer.setVisibility(View.VISIBLE);
            holder.wrapperAdminSelectionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAdminSelectionCellViewByPost(post);
                }
            });
        } else {
            holder.btnPullDownRight.setVisibility(View.VISIBLE);
            holder.wrapperAdminSelectionContainer.setVisibility(View.GONE);
            holder.wrapperAdminSelectionContainer.setOnClickListener(null);
        }
    }

    /**
     * Returns false when the context, post or thread info is missing. With view false: banned
     * posts, posts by forum-banned authors and authors in group 4 or 5 return true only for
     * moderators, and every other post returns true. With view true: returns true only for a
     * banned post seen by a moderator, a forum-banned author, an author in group 4 or 5, or an
     * author blocked by the current user.
     */
    private boolean shouldViewModeraterFunction(TPost post, boolean view) {
        if (getContext() == null || post == null || getThreadInfo() == null) return false;

        if(view){
            if ("1".equals(post.getBanPost()) && (!PostListUtil.isModerator(getThreadInfo()))){
                return false;
            }
            return ("1".equals(post.getBanPost()) && PostListUtil.isModerator(getThreadInfo())) || post.isAuthorFIdBanned() || (post.getAuthor() != null && "4".equals(post.getAuthor().getGroupid())) || "5".equals(post.getAuthor().getGroupid()) || PostListUtil.isPostAuthorBlockedByMe(post);
        } else {
            if ("1".equals(post.getBanPost()) || post.isAuthorFIdBanned() || (post.getAuthor() != null && "4".equals(post.getAuthor().getGroupid())) || "5".equals(post.getAuthor().getGroupid())) {
                return PostListUtil.isModerator(getThreadInfo());
            }
        }

        return true;
    }

    private void showAd(final int position, final TPost post, final ViewGroup wrapperAdContainer, final ViewHolder holder) {
        // Cells without a post number send no ad request at all.
        if (post == null || TUtil.Null2Str(post.getNumber()).length() <= 0 || wrapperAdContainer == null) return;

        // Check array index out of bound
        int targetIndex;
        try {
            // Post numbers are 1-based. For example, "1" gives 0 and passes, "0" gives -1 and
            // returns, and a non-numeric number throws, is logged and returns.
            targetIndex = Integer.valueOf(post.getNumber()) - 1;
            if (targetIndex < 0) return;
        } catch (Exception e) {
            TUtil.printException(e);
            return;
        }

        // Each navigation id stays an empty string when the navigation or that part of it is
        // missing.
        String gid = "", fup = "", fid = "";
        if (mNavigation != null) {
            gid = (mNavigation.getGroup() != null) ? TUtil.Null2Str(mNavigation.getGroup().getGid()) : "";
            fup = (mNavigation.getFup() != null) ? TUtil.Null2Str(mNavigation.getFup().getFid()) : "";
            fid = (mNavigation.getForum() != null) ? TUtil.Null2Str(mNavigation.getForum().getFid()) : "";
        }

        TAdParam tAdParam = new TAdParam();
        tAdParam.setAdContainer(wrapperAdContainer);
        tAdParam.setPageClassName("POST_LIST");
        tAdParam.setPosition(position);
        tAdParam.setGid(gid);
        tAdParam.setFid(fid);
        tAdParam.setFup(fup);
        tAdParam.setTid(getTid());
        if (getThreadInfo() != null && getThreadInfo().getAuthor() != null) {
            tAdParam.setAuthorId(getThreadInfo().getAuthor().getUid());
        }

        // The content URL names the thread page that this position falls on.
        int targetPage = PostListUtil.getTargetPageByPosition(position);
        String perContentBaseUrl = "https://www.forum.example/viewthread.php?tid=" + getTid() + "&page=" + targetPage;
        tAdParam.setContentUrl(perContentBaseUrl);
        // Neighbouring page URLs and covered views are gathered only when the manager will show an
        // ad at this position.
        if (NWAdManager.getInstance(getContext()).isShowAdByPosition(tAdParam)) {
            tAdParam.setNeighboringContentUrls(NWAdManager.getNeighboringContentUrlsForPostList(getTid(), mDataset, position, mTotalPosts));

            // A new list is built each time, so adding this cell's containers never changes the
            // shared mVponCoveredViews list.
            ArrayList<View> vponCoveredViews = new ArrayList<>(0);
            if (this.getVponCoveredViews() != null) vponCoveredViews.addAll(this.getVponCoveredViews());
            if (holder != null) {
                vponCoveredViews.add(holder.wrapperViolationHeader);
                vponCoveredViews.add(holder.majorContainer);
                vponCoveredViews.add(holder.pollingContainer);
                vponCoveredViews.add(holder.wrapperAdminSelectionContainer);
            }
            tAdParam.setVponCoveredViews(vponCoveredViews);
        }
        tAdParam.setGoogleAdsExcluded(this.isGoogleAdsExcluded(targetPage));
        if (getThreadInfo() != null && getThreadInfo().getDfpKv() != null) tAdParam.setDfpKvTargeting(getThreadInfo().getDfpKv());
        // A thread whose disable-ad flag is "1" sets the all-ads-disabled flag. The request still
        // goes to showAd with that flag set.
        tAdParam.setAllAdsDisabled(getThreadInfo() != null && "1".equals(getThreadInfo().getDisableAd()));
        // Passing the LRU cache lets the manager reuse ad containers. Containers that fall out of
        // the cache are recycled by its entryRemoved.
        NWAdManager.getInstance(getContext()).showAd(tAdParam, adViewCache);
    }

    public ArrayList<View> getVponCoveredViews() {
        return mVponCoveredViews;
    }

    public void setVponCoveredViews(ArrayList<View> vponCoveredViews) {
        this.mVponCoveredViews = vponCoveredViews;
    }

    /**
     * Flattens the page-to-images map into attachments in ascending page order. For example, pages
     * {3, 1, 2} are read as 1, 2, 3, and the list order within each page is kept. Null images are
     * skipped, and a null map returns null rather than an empty list.
     */
    public ArrayList<TAttachment> transformAllImagesFromImagesListToTAttachment() {
        if (mPostListImageMap == null) return null;

        ArrayList<TAttachment> attachments = new ArrayList<>();
        // The TreeMap copy only serves to sort the page keys.
        TreeMap<Integer, ArrayList<TImage>> mPostListImageMapWithSortedKeys = new TreeMap<>(mPostListImageMap);
        for (int pageNumber : mPostListImageMapWithSortedKeys.keySet()) {
            if (!mPostListImageMap.containsKey(pageNumber)) continue;

            ArrayList<TImage> mList = mPostListImageMap.get(pageNumber);
            for (TImage image : mList) {
                if (image != null) {
                    TAttachment attachment = new TAttachment();
                    attachment.setFullPath(image.getFullpath());
                    attachment.setThumbPath(image.getThumbPath());
                    attachment.setLocationStr(image.getLocation());
                    attachment.setLatlng(image.getLatlng());
                    attachment.setShowLocation(AppUtil.isValidStr(image.getLocation()));
                    attachments.add(attachment);
                }
            }
        }
        return attachments;
    }

    public void destroy() {  // Release references to prevent memory leaks
        // These collections are shared with the caller, so clear() empties them for the caller too
        // before the fields are dropped.
        if (mDataset != null) { mDataset.clear(); }
        if (mPostListImageMap != null) { mPostListImageMap.clear(); }
        if (mAdminPostSelectedList != null) { mAdminPostSelectedList.clear(); }
        if (mImageLoadingAllowedExcludedListByPid != null) mImageLoadingAllowedExcludedListByPid.clear();
        // Must run while adViewCache is still set, because evictAll recycles each cached ad view.
        // clear() and clearAdViewCache() need the cache, so they must not be called after destroy.
        this.clearAdViewCache();

        mPostListTooltipEventManager = null;
        adViewCache = null;
        mAdminPostSelectedList = null;
        mImageLoadingAllowedExcludedListByPid = null;
        mPostListImageMap = null;
        mDataset = null;

        mPostCellOnCustomLinkTouchedListener = null;
        mListener = null;
        mVoteChoiceListener = null;

        mThreadInfo = null;
        mNavigation = null;
        mTid = null;
        mContext = null;
    }

    /**
     * Linear scan by pid. An empty or null list returns false, and a null pid never matches.
     */
    public boolean isAdminPostSelected(String pid) {
        if (AppUtil.isValidList(mAdminPostSelectedList)) {
            for (TPost p : mAdminPostSelectedList) {
                String selectedPid = p.getPid();
                if (selectedPid != null && selectedPid.equals(pid)) {
                    TUtil.log(TAG, "isAdminPostSelected(" + pid + ") found!");
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The adapter does not change the selection list itself. It posts an add message when the pid
     * is absent and a remove message when it is present, and leaves the update to whoever handles
     * the message.
     */
    private void updateAdminSelectionCellViewByPost(TPost targetP) {
        if (this.isAdminSelectionMode() && targetP != null){
            boolean add = !isAdminPostSelected(targetP.getPid());
            EventBus.getDefault().post(new PostListBaseFragment.AddRemoveAdminSelectedPostActionMsg(add, targetP));
        }
    }

    /////// in-house functions
    public Context getContext() {
        return mContext;
    }

    public CustomLinkMovementMethod.OnLinkTouchedListener getPostCellOnCustomLinkTouchedListener() {
        return mPostCellOnCustomLinkTouchedListener;
    }

    public void setPostCellOnCustomLinkTouchedListener(CustomLinkMovementMethod.OnLinkTouchedListener postCellOnCustomLinkTouchedListener) {
        this.mPostCellOnCustomLinkTouchedListener = postCellOnCustomLinkTouchedListener;
    }

    public TNavigation getNavigation() {
        return mNavigation;
    }

    public void setNavigation(TNavigation navigation) {
        mNavigation = navigation;
    }

    public TThread getThreadInfo() {
        return mThreadInfo;
    }

    public void setThreadInfo(TThread threadInfo) {
        this.mThreadInfo = threadInfo;
    }

    public String getTid() {
        return mTid;
    }

    public void setTid(String tid) {
        this.mTid = tid;
    }

    public int getViewMode() {
        return mViewMode;
    }

    public void setViewMode(int viewMode) {
        this.mViewMode = viewMode;
    }

    /**
     * Modes are plain ints set through setViewMode: 0 is browse and 1 is admin selection. Any
     * other value makes both checks false.
     */
    public boolean isNormalBrowseMode() {
        return this.mViewMode == 0;
    }

    public boolean isAdminSelectionMode() {
        return this.mViewMode == 1;
    }

    /**
     * Leaves a single placeholder cell: the count becomes 1 and no pages remain. The ad cache is
     * emptied first, and each of its views is recycled.
     */
    public void clear(){
        this.clearAdViewCache();  // Cleanup ad view cache
        this.mTotalPosts = 1;
        mDataset.clear();
    }

    public void clearAdViewCache() {
        this.adViewCache.evictAll();
    }

    public String getFilterAuthorId() {
        return mFilterAuthorId;
    }

    public void setFilterAuthorId(String filterAuthorId) {
        this.mFilterAuthorId = filterAuthorId;
    }

    public int getScrolledY() {
        return scrolledY;
    }

    public void setScrolledY(int scrolledY) {
        this.scrolledY = scrolledY;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**
     * Can be called from any thread, because rendering is posted to the UI thread through
     * HandlerUtil. It re-renders without resetting the holder first.
     */
    public void updatePostUi(final TPost tPost, final ViewHolder holder, final int position) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PostListAdapter.this.renderMajorContainerViews(tPost, holder, position);
            }
        });
    }

    // UpdatePostUI Event
    public static class UpdatePostUIMsg {
        /**
         * Event payload that names a post and its adapter position for a UI refresh.
         */
        public TPost post;
        public int position;

        public UpdatePostUIMsg(TPost post, int position) {
            this.post = post;
            this.position = position;
        }
    }

    /// Google Ads Exclude List
    public ArrayMap<Integer, Boolean> getGoogleAdBlockMap() {
        return mGoogleAdBlockMap;
    }
    public void setGoogleAdBlockMap(ArrayMap<Integer, Boolean> mGoogleAdBlockMap) {
        this.mGoogleAdBlockMap = mGoogleAdBlockMap;
    }
    /**
     * A missing page or any value other than Boolean.TRUE gives false. For example, a map of {2:
     * TRUE} excludes page 2 only.
     */
    public boolean isGoogleAdsExcluded(int page) {
        boolean isExcluded = mGoogleAdBlockMap != null && mGoogleAdBlockMap.get(page) != null && mGoogleAdBlockMap.get(page) == Boolean.TRUE;
        return isExcluded;
    }
    /// Image loading
    public boolean isImageLoadingAllowed() {
        return isImageLoadingAllowed;
    }
    public void setImageLoadingAllowed(boolean imageLoadingAllowed) {
        isImageLoadingAllowed = imageLoadingAllowed;
    }
    /**
     * Blank or null pids are ignored, and duplicates collapse because the field is a set.
     */
    public void addPidForImageLoadingAllowed(String pid) {
        if (mImageLoadingAllowedExcludedListByPid != null && AppUtil.isValidStr(pid)) {
            mImageLoadingAllowedExcludedListByPid.add(pid);
        }
    }
    public void clearAllPidsForImageLoadingAllowed() {
        if (mImageLoadingAllowedExcludedListByPid != null) mImageLoadingAllowedExcludedListByPid.clear();
    }
    /**
     * With the global switch on, every pid returns true. With it off, only pids added through
     * addPidForImageLoadingAllowed return true. For example, after adding "42", the pid "42" is
     * allowed and "43" is not.
     */
    public boolean isAllowedToLoadImageForThisPid(String pid) {
        if (isImageLoadingAllowed) {
            return true;
        }
        if (pid != null && mImageLoadingAllowedExcludedListByPid != null && mImageLoadingAllowedExcludedListByPid.contains(pid)) {
            TUtil.log(TAG, "isAllowedToLoadImageForThisPid pid[" + pid + "] ---> YES");
            return true;
        }
        return false;
    }

    /**
     * Shows the thread poll only in the first cell, and only when that post's author is the thread
     * author. Other cells hide the container. When the thread has no poll, nothing here changes
     * the container's visibility.
     */
    private void decoPolling(int position, ViewHolder holder, TPost post) {
        if(mThreadInfo != null && mThreadInfo.getPoll() != null) {
            TPoll poll = mThreadInfo.getPoll();
            String threadAuthorID = mThreadInfo.getAuthor().getUid();
            if (position == 0 && threadAuthorID.equals(post.getAuthor().getUid())) {
                holder.pollingContainer.setVisibility(View.VISIBLE);
                // A new VoteView is built on each bind, and resetViewHolder has already removed
                // the previous one.
                VoteView tempPollView = new VoteView(getContext());
                if(getContext() instanceof Activity){
                    tempPollView.setActivity((Activity) (getContext()));
                }
                tempPollView.setData(poll, mThreadInfo.getArchived());
                if(getNavigation()!=null && getNavigation().getForum()!=null) {
                    tempPollView.setGa_fid(getNavigation().getForum().getFid());
                    tempPollView.setTidWithSubject(getTid()+mThreadInfo.getSubject());
                }
                tempPollView.setVoteChoiceListener(mVoteChoiceListener);
                if(tempPollView.getParent()!=null){
                    ((ViewGroup) tempPollView.getParent()).removeAllViews();
                }
                tempPollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // 10 dp converted to pixels for the current screen density.
                int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
                tempPollView.setPadding(p,p,p,p);

                if (isAdminSelectionMode()) {
                    // Do nothing
                } else {
                    tempPollView.setAnimate(true);
                }

                Drawable temp = getContext().getResources().getDrawable(R.drawable.bg_vote_divider);
                View tempDiv = new View(getContext());
                tempDiv.setBackgroundDrawable(temp);
                int width = DeviceUtil.dp2px(getContext(), 1);
                tempDiv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        width));
                // Order matters: the 1 dp divider is added above the poll.
                holder.pollingContainer.addView(tempDiv);
                holder.pollingContainer.addView(tempPollView);

                // Hands the newly built poll view to the screen.
                if (mListener != null) mListener.onVoteViewPlaceHolderUpdate(tempPollView);
            } else {
                holder.pollingContainer.setVisibility(View.GONE);
            }
        }
    }

    private void decoImgUser(final ViewHolder holder, final TPost post) {
        if (getContext() == null) return;

        String avatar = post.getAuthor().getAvatarThumb();
        holder.imgUser.setVisibility(View.VISIBLE);

        // In the isDiscussApp variant the VIP icon follows the badge. A badge with a known
        // drawable shows it and makes it open the badge URL. An unknown badge (-1) hides the icon.
        // With no badge, an isVip value of "1" alone makes the icon visible with whatever image it
        // already holds.
        if (AppUtil.isDiscussApp() && holder.imgVipIcon != null) {
            if (AppUtil.isValidStr(post.getAuthor().getBadge())) {
                // Has Badge -> VIP user
                int badgeId = AppUtil.getUserBadgeDrawableResId(post.getAuthor().getBadge());
                if (badgeId != -1) {
                    // Handle badge id for app styling and size
                    holder.imgVipIcon.setImageResource(badgeId);
                    holder.imgVipIcon.setVisibility(View.VISIBLE);

                    // Handle badge html content page clicking
                    UserUtil.Companion.makeBadgeClickable(holder.imgVipIcon, post.getAuthor().getBadgeUrl(), getContext());

                } else {
                    // No badge id & no url => not VIP anymore
                    holder.imgVipIcon.setVisibility(View.GONE);
                }
            } else {
                // No badge
                if ("1".equals(post.getAuthor().getIsVip()))  {
                    holder.imgVipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.imgVipIcon.setVisibility(View.GONE);
                }
            }
        }

        // Authors without an avatar get either no avatar view or the bundled circle placeholder,
        // depending on the feature flag.
        if (UserAvatarUploadManager.checkIfUserHasNoAvatar(avatar)) {
            if (Feature.UWANTS_SP23_DISMISS_AVATAR_ICON) {
                holder.imgUser.setVisibility(View.GONE);
            } else {
                Bitmap bm = ImageUtil.getBitmapFromResources(getContext().getApplicationContext(), R.drawable.noavatar_circle, false);
                holder.imgUser.setImageBitmap(bm);
            }

        } else {
            // Loads a 100x100 center-cropped bitmap and shows it as a circular drawable.
            // DiskCacheStrategy.RESOURCE caches only the transformed result. Using the application
            // context ties the request to the app's lifecycle rather than to this screen's.
            Glide.with(getContext().getApplicationContext())
                    .asBitmap()
                    .load(post.getAuthor().getAvatarThumb())
                    .override(100, 100)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.noavatar_circle)
                    .into(new BitmapImageViewTarget(holder.imgUser) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The adapter can be destroyed before the load finishes, and a null
                            // context then drops the result.
                            if (resource == null || getContext() == null || getContext().getResources() == null) return; // Error handling for resource null corner case
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.imgUser.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (mListener != null) mListener.onUserAvatarClick(holder.imgUser, post);
            }
        });
    }

    private void decoLongContentViews(ViewHolder holder, TPost post) {
        if (holder == null || post == null) return;

        if (holder.tvContent != null) {
            // Animated drawables stay off while the content is truncated and come back on expand.
            holder.tvContent.setAnimationDrawableEnabled(false);
            holder.tvContent.setMaxHeight(CONTENT_MAX_HEIGHT_DISPLAY);
        }
        if (holder.tvContentExpand != null) {
            holder.tvContentExpand.setVisibility(View.VISIBLE);
            // The click handler captures this post and holder, and resetViewHolder hides the
            // expand view on the next bind.
            holder.tvContentExpand.setOnClickListener(v -> onLongContentExpandClick(post, holder, v));
        }

        // Records that the truncated view was shown; it can fire once per bind of a long post.
        String eventName = "post_long_content_show";
        String currentScreen = "viewthread";
        this.generalLog_PostLongContentAction(eventName, post, currentScreen);
        TUtil.log(TAG, "  >> " + "decoLongContentViews post #" + post.getNumber() + " [holder #" + holder.getLayoutPosition() + "]");
    }

    /**
     * Sends an analytics bundle with the event name, forum id, thread id, screen name and pid,
     * each passed through TUtil.Null2Str. Nothing is sent when the context, thread info or any
     * argument is null.
     */
    private void generalLog_PostLongContentAction(String eventName, TPost post, String currentScreen) {
        if (getContext() == null || getThreadInfo() == null || eventName == null || post == null || currentScreen == null) return;  // error handling

        String fid = (getNavigation() != null && getNavigation().getForum() != null) ? getNavigation().getForum().getFid() : "";
        String tid = getThreadInfo().getTid();
        String pid = post.getPid();

        Bundle bundle = new Bundle();
        bundle.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(eventName));
        bundle.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(fid));
        bundle.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(tid));
        bundle.putString("tr_data", TUtil.Null2Str(currentScreen));
        bundle.putString("tr_data2", TUtil.Null2Str(pid));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(bundle);
    }

    private void onLongContentExpandClick(TPost post, ViewHolder holder, View view) {
        // The flag stays on the post, so later binds skip truncation and the height listener stops
        // checking it.
        if (post != null) post.setIsLongContentExpanded("1");  // Long Content is fully expanded

        if (holder.tvContent != null) {
            holder.tvContent.setMaxHeight(Integer.MAX_VALUE);
            // Animation comes back unless power-save mode is both enabled as a feature and
            // switched on.
            holder.tvContent.setAnimationDrawableEnabled(!Feature.ENABLE_POWER_SAVE_MODE || (!SettingManager.getPowerSaveMode()));
        }
        if (holder.tvContentExpand != null) {
            holder.tvContentExpand.setVisibility(View.GONE);
        }

        String eventName = "post_long_content_click";
        String currentScreen = "viewthread";
        this.generalLog_PostLongContentAction(eventName, post, currentScreen);
    }
    ///////

    //  [Start] Helpers
    private void dismissTooltipForTAHidePost(final TPost post, int position) {
        if (getContext() == null || post == null || !AppUtil.isValidList(post.getTooltip()) || mPostListTooltipEventManager == null) {
            return;
        }
        // The stored dismiss action runs at most once because it is cleared right after. The done
        // flag stops showTooltipForTAHidePostIfApplicable from building another tooltip
        // for the life of this adapter. The daily cap is counted here, on dismissal, not when the
        // tooltip is shown.
        if (mActionToDismissTooltipForTAHidePost != null) {
            isActionToDismissTooltipForTAHidePostDone = true;
            mActionToDismissTooltipForTAHidePost.run();
            mActionToDismissTooltipForTAHidePost = null;

            // Daily Cap +1
            mPostListTooltipEventManager.updateTooltipDailyCap("hide_post");
            TUtil.logError(TAG, "dismissTooltipForTAHidePost() done #" + post.getNumber());

            // GA "CLICK"
            String fid = (mNavigation != null && mNavigation.getForum() != null) ? TUtil.Null2Str(mNavigation.getForum().getFid()) : "";
            mPostListTooltipEventManager.generalLog_GenericTrack(getTid(), fid, "hide_post_tooltip_click");
        }
    }

    /**
     * Hidden when following is disabled, for the current user's own posts, and in the isUwantsApp
     * variant for every cell except the first.
     */
    private void showFollowButton(TPost post, ViewHolder holder, int position) {
        if (holder.followBtn == null) return;  // Error handling

        if (UserFollowingManager.isFollowEnable(getContext()) && !PostPermissionUtil.isAuthorUid(post.getAuthor().getUid())
                && !(AppUtil.isUwantsApp() && position != 0)) {
            String fid = (getNavigation() != null && getNavigation().getForum() != null) ? getNavigation().getForum().getFid() : "";
            holder.followBtn.setParams(post.getAuthor().getUid(), post.getAuthor().getUsername(), "Post List", fid, getTid());
            holder.followBtn.setVisibility(View.VISIBLE);
        } else {
            holder.followBtn.setVisibility(View.GONE);
        }
    }

    private void decoMinimizedPost(ViewHolder holder, TPost post, int position) {
        if (holder == null || post == null || getContext() == null) return;  // Error handling

        // There are two levels. A post that should be minimized always shows the violation header,
        // but its body is collapsed only while its isViolationHidden flag is "1".
        boolean isNormalPost = !PostListUtil.shouldPostBeMinimized(post);
        boolean showAsMinimized = !isNormalPost && "1".equals(post.getIsViolationHidden());
        String log = "  >> " + "decoMinimizedPost #" + post.getNumber() + " pid[" + post.getPid() + "] isNormalPost: " + isNormalPost + ", showAsMinimized: " + showAsMinimized;
        if (isNormalPost) {
            TUtil.log(TAG, log);
        } else {
            TUtil.logError(TAG, log);
        }

        if (holder.majorContainer != null) {
            holder.majorContainer.setVisibility(showAsMinimized? View.GONE : View.VISIBLE);
        }

        if (holder.wrapperViolationHeader != null) {
            holder.wrapperViolationHeader.setVisibility(isNormalPost? View.GONE : View.VISIBLE);
        }

        // Show as Minimized
        if (!isNormalPost) {
            // Post number visibility is changed only for posts that are not normal.
            this.updatePostNoVisibility(holder);

            if (holder.violation_tvPostNum != null) {
                holder.violation_tvPostNum.setText("#"+post.getNumber());
            }
            if (holder.violation_tvPostByUser != null) {
                String content = String.format(getContext().getResources().getString(R.string.xd_postlist_violationPost_info), post.getAuthor().getUsername());
                holder.violation_tvPostByUser.setText(content);
            }
            if (holder.imgShowViolation != null && holder.btnShowViolation != null) {
                // Only openable posts get the toggle, and its icon shows collapsed or expanded
                // according to the current state.
                if (PostListUtil.isPostOpenable(post)) {
                    holder.imgShowViolation.setVisibility(View.VISIBLE);
                    holder.imgShowViolation.updateIcon(getContext(), showAsMinimized? R.drawable.collapsed_yes : R.drawable.collapsed_no);
                    // Passes !showAsMinimized as shouldShowPost and leaves the state change and
                    // rebind to the listener.
                    holder.btnShowViolation.setOnClickListener(view -> {
                        if (getContext() == null) return;

                        boolean shouldBeVisible = !showAsMinimized;
                        TUtil.log(TAG, "violation_decoPost click on violation, isHidden: " + shouldBeVisible);

                        // - handle post show/hide action
                        if (mListener != null) {
                            mListener.onShowViolationButtonClick(post, position, shouldBeVisible);
                        }
                    });
                } else {
                    holder.imgShowViolation.setVisibility(View.INVISIBLE);
                    holder.imgShowViolation.setOnClickListener(null);

                    holder.btnShowViolation.setOnClickListener(null);
                }
            }
            if (holder.tvShowViolation != null) {
                // The label tells a post by a blocked author apart from an ordinary hidden post.
                String sUserName = PostListUtil.isPostAuthorBlockedByMe(post) ? getContext().getString(R.string.xd_postlist_userBlacklist_blocked) : getContext().getString(R.string.xd_postlist_violationPost_hidden);
                holder.tvShowViolation.setText(sUserName);
            }
        }

        // Show remind message
        if (holder.wrapperViolationRemind != null) {
            // The reminder appears for any post that has a violation message, normal or not, and
            // the message is rendered as HTML.
            if(post.getViolationMessage() != null){
                holder.wrapperViolationRemind.setVisibility(View.VISIBLE);
                if (holder.tvViolationMessage != null) {
                    holder.tvViolationMessage.setText(Html.fromHtml(post.getViolationMessage()));
                }
            }else{
                holder.wrapperViolationRemind.setVisibility(View.GONE);
            }
        }
    }

    private void decoHiddenReply(ViewGroup header, TPost post, int position) {
        if (header == null || post == null || !Feature.ENABLE_ADMIN_HIDDEN_REPLY) return;

        // A hidden-reply value other than "0" picks the header colour: "1" gives the admin-hidden
        // colour, "2" the author-hidden colour, and anything else transparent. For "0", a positive
        // candy count with the candy feature on gives the candy colour, otherwise the default
        // header background. For example, hiddenReply "0" with candy "3" gives the candy colour.
        if (!"0".equals(post.getHiddenReply())) {
            int color = R.color.transparent;
            String hiddenReply = post.getHiddenReply();
            switch (hiddenReply) {
                case "1": color = R.color.postlist_admin_hidden_post_bg; break;
                case "2": color = R.color.postlist_author_hidden_post_bg; break;
            }
            header.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        } else {
            int candy = NumberUtil.parseInt(post.getCandy());
            if (candy > 0 && FeatureManager.shouldFeatureOn(getContext(), "candy")) {
                header.setBackgroundColor(ContextCompat.getColor(getContext(), CandyUtil.getPostHeaderCandyBgColor(mContext)));
            } else {
                header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.post_header_background));
            }
        }
    }

    private void decoUserName(ViewHolder holder, TPost post){
        if(holder == null || holder.tvUser == null || post == null) return;

        // Only the isUwantsApp variant sets the name text and click here. Other variants leave
        // tvUser as it is.
        if (AppUtil.isUwantsApp()) {
            // decoUsername for VIP Users [Start]
            if (post.getAuthor() != null && post.getAuthor().getIsVip() != null && "1".equals(post.getAuthor().getIsVip())) {
                // Two spaces are appended and the icon span covers the second one, which leaves
                // one space between name and icon. For example, "amy" (length 3) becomes "amy  "
                // with the span on index 4.
                SpannableString appendedDrawableString =
                        new SpannableString(post.getAuthor().getUsername() + "  ");
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.user_ver_icon);
                int iLength = DeviceUtil.dp2px(getContext()  , 8);
                // The verified icon is drawn as an 8 dp square, aligned to the text baseline.
                drawable.setBounds(0, 0, iLength, iLength);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                appendedDrawableString.setSpan(imageSpan, post.getAuthor().getUsername().length()+1, post.getAuthor().getUsername().length()+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvUser.setText(appendedDrawableString);
            } else {
                holder.tvUser.setText(post.getAuthor().getUsername());
            }
            // decoUsername for VIP Users [End]

            holder.tvUser.setOnClickListener(v -> onUserNameClick(post, v));
        }
    }

    /**
     * Logs the click, then opens the author's profile with the forum and thread ids. Nothing opens
     * when the context is not an Activity.
     */
    private void onUserNameClick(TPost post, View v){
        GAHelper.log_click_on_view_member_info_event(getContext(),
                "Post List",
                getContext().getString(R.string.xd_ga_postList));

        String fid = mNavigation != null && mNavigation.getForum() != null ? TUtil.Null2Str(mNavigation.getForum().getFid()) : "";
        String tid = TUtil.Null2Str(getTid());
        if(getContext() != null && getContext() instanceof Activity){
            NaviManager.viewUserProfile((Activity) getContext(), post.getAuthor().getUid(), post.getAuthor().getAvatarThumb(), null, fid, tid);
        }
    }

    private void decoPostTime(TextView tvPostTime, String datelineStr) {
        if (tvPostTime == null && !AppUtil.isValidStr(datelineStr)) return;

        // Without the feature flag the whole dateline goes into the one view.
        if (!Feature.UWANTS_SP23_DISMISS_AVATAR_ICON) {
            tvPostTime.setText(datelineStr);
            return;
        }

        // Split the date and time around a dot
        ViewGroup parent = (ViewGroup) tvPostTime.getParent();
        // The dateline is split on spaces. The first token stays in tvPostTime, a dot image goes
        // at index 1, and the remaining tokens are joined with no separator into a new TextView at
        // index 2. For example, "A B C" shows "A", a dot, then "BC".
        String[] str = TUtil.Null2Str(datelineStr).trim().split(" ");
        if (parent == null || !(parent instanceof LinearLayout) || str == null) return;

        // Clearing the parent removes the dot and text added by this holder's previous bind before
        // tvPostTime is put back.
        parent.removeAllViews();
        tvPostTime.setText(str[0]);
        parent.addView(tvPostTime);

        ImageView imgDot = new ImageView(getContext());
        imgDot.setImageResource(R.drawable.pid_dot);
        int width = DeviceUtil.dp2px(getContext(), 10);
        int padding = DeviceUtil.dp2px(getContext(), 3);
        int topMargin = DeviceUtil.dp2px(getContext(), 1);
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, topMargin, 0, 0);
        imgDot.setLayoutParams(params);
        imgDot.setPadding(padding, 0, padding, 0);
        parent.addView(imgDot, 1);

        if (str.length > 1) {
            StringBuilder sb = new StringBuilder();
            for(int i = 1; i < str.length; i++) { sb.append(str[i]);}

            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.post_cell_header_textsize));
            tv.setTextColor(getContext().getResources().getColor(R.color.smallColor));
            tv.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            tv.setLayoutParams(layoutParams);
            tv.setText(sb.toString());
            parent.addView(tv, 2);
        }
    }

    private void updatePostInfo(TPost post, ViewHolder holder, int position) {
        if(AppUtil.isDiscussApp()) {
            holder.postInfoView.setThreadAndPost(getThreadInfo(), post);
        } else {
            // The number comes from the adapter position, not from post.getNumber(). Position 0
            // shows "#1".
            holder.tvPostNum.setText("#" + (position + 1));
            this.decoUserName(holder, post);

            if (holder.tvUserGroup != null && post.getAuthor() != null) {
                holder.tvUserGroup.setText(TUtil.Null2Str(post.getAuthor().getGrouptitle()));
            }
            holder.tvIsAuthor.setVisibility(PostListUtil.isAuthor(getThreadInfo(), post.getAuthor()) ? View.VISIBLE : View.GONE);
            this.decoPostTime(holder.tvPostTime, post.getDatelineStr());
            holder.imgBookmarkPost.setVisibility("1".equals(post.getIsBookmarked()) ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePostFooter(TPost post, ViewHolder holder, int position) {
        // The footer gets two callbacks: the quote action through the static onPostAction, and a
        // refresh that re-renders this holder on the UI thread. Both return null as the Unit
        // result the Kotlin side expects.
        holder.postFooter.updatePostFooterView(getThreadInfo(), post, () -> onPostAction(this, post), () -> {
            updatePostUi(post, holder, position);
            return null;
        });
        holder.postFooter.setVisibility(View.VISIBLE);
    }

    /**
     * The isDiscussApp variant delegates to PostInfoView. Otherwise the post number is hidden when
     * the avatar-dismiss feature flag is on.
     */
    private void updatePostNoVisibility(ViewHolder holder) {
        if(AppUtil.isDiscussApp()) {
            holder.postInfoView.updatePostNoVisibility();
        } else {
            holder.tvPostNum.setVisibility(Feature.UWANTS_SP23_DISMISS_AVATAR_ICON? View.GONE : View.VISIBLE);
        }
    }

    private void showMagicItemsEntry(TPost post, ViewHolder holder) {
        if (AppUtil.isUwantsApp()) return;

        // Only the thread's first post (getFirst "1") shows the entry. Other posts leave its
        // visibility unchanged here.
        if(getContext() != null && post != null && holder != null && holder.tvMagicItems != null
                && holder.tvMagicItemsText != null && Objects.equals(post.getFirst(), "1")
                ) {
            holder.tvMagicItems.setVisibility(View.VISIBLE);
            holder.tvMagicItems.setOnClickListener(v -> onMagicItemsEntryClick(v));
            int magicItemCount = NumberUtil.parseInt(mThreadInfo.getMagicUseTotal());
            // A positive count picks the entry string that includes the count. A count of zero or
            // less picks the control-panel label.
            int sI = (magicItemCount > 0) ? R.string.xd_postList_magicItem_entry : R.string.xd_postList_controlPanel_magicItem;
            String content = getContext().getResources().getString(sI, magicItemCount);
            holder.tvMagicItemsText.setText(content);
        }
    }

    private void showQuoteListEntry(TPost post, final ViewHolder holder) {
        if (AppUtil.isUwantsApp()) return;

        // Restricted posts never show the quoted-by entry. These are posts with actions
        // disallowed, banned posts, and posts whose author is in group 4 or 5.
        if(getContext() != null && post != null && holder != null && holder.tvQuotedList != null){
            // Respect allowAction
            if ("0".equals(post.getAllowPostActions()) || "1".equals(post.getBanPost()) || (post.getAuthor() != null && "4".equals(post.getAuthor().getGroupid())) || "5".equals(post.getAuthor().getGroupid())) {
                holder.tvQuotedList.setVisibility(View.GONE);
                return;
            }

            int cnt = NumberUtil.parseInt(post.getQuotedCount());
            // For example, a quotedCount of "2" shows the entry with that count, and "0" hides it.
            if(cnt > 0){
                holder.tvQuotedList.setVisibility(View.VISIBLE);
                String content = getContext().getResources().getString(R.string.xd_quotedList_quotedBy, post.getQuotedCount()).toString();
                holder.tvQuotedList.setText(content);
                holder.tvQuotedList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onQuoteListButtonClick(post);
                        }
                    }
                });
            } else {
                holder.tvQuotedList.setVisibility(View.GONE);
            }
        }
    }

    private void showPostQuoteEntry(final TPost post, ViewHolder holder) {
        if(getContext() != null && post != null && holder != null && holder.btnPostQuote != null && holder.tvContent != null && getThreadInfo() != null){
            // Starts hidden and with no double-tap listener, so a reused holder never keeps the
            // previous post's quote action.
            holder.btnPostQuote.setVisibility(View.GONE);
            holder.tvContent.setOnDoubleTapListener(null);

            // Respect allowAction
            if ("0".equals(post.getAllowPostActions()) || "1".equals(post.getBanPost()) || (post.getAuthor() != null && "4".equals(post.getAuthor().getGroupid())) || "5".equals(post.getAuthor().getGroupid())) {
                return;
            }

            // The isUwantsApp variant also blocks quoting posts by authors banned in the forum.
            if (AppUtil.isUwantsApp() && "1".equals(post.getAuthorFIdBanned())) return;

            // Quoting needs replies allowed, an open thread and a thread that is not buy/sell.
            // When all three hold, both the button and a double tap on the content start a quote.
            if (PostListUtil.isReplyAllowed(getThreadInfo()) && !PostListUtil.isThreadClosed(getThreadInfo()) && !(PostListUtil.isThreadForBuySale(getThreadInfo()))) {
                holder.btnPostQuote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.onPostQuoteButtonClick(post);
                        }
                    }
                });
                holder.btnPostQuote.setVisibility(View.VISIBLE);

                holder.tvContent.setOnDoubleTapListener(new SimpleWebView.OnDoubleTapListener() {
                    @Override
                    public boolean onDoubleTap() {
                        TUtil.log(TAG, "tvContent Gesture DoubleTap detected, do next!");

                        // Vibrate HapticFeedBack
                        if (holder != null && holder.tvContent != null) {
                            // Vibrates even when the system haptic setting is off, because
                            // FLAG_IGNORE_GLOBAL_SETTING is passed.
                            holder.tvContent.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        }

                        if (mListener != null) mListener.onPostContentDoubleTap(post);
                        return true;
                    }
                });
            }
        }
    }

    private void showEngageBar(TPost post, ViewHolder holder, int position) {
        if (getContext() != null && post != null && post.getPostReaction() != null
                && holder.wrapperEngage != null
                && FeatureManager.shouldFeatureOn(getContext(), "post_reaction")) {

            // Once the reaction data and feature checks pass, the wrapper is emptied and a new
            // ForumLikeBarView is built on each bind. If those first checks fail, the wrapper is
            // left as it was.
            holder.wrapperEngage.removeAllViews();

            // With per-forum gating on, a thread whose allowreaction is not "1" hides the bar.
            if (Feature.ENABLE_POST_REACTION_ALLOWED_BY_FID
                    && getThreadInfo() != null
                    && !("1".equals(getThreadInfo().getAllowreaction()))) {
                holder.wrapperEngage.setVisibility(View.GONE);
                return;
            }

            // Respect allowAction
            if ("0".equals(post.getAllowPostActions()) || "1".equals(post.getBanPost()) || (post.getAuthor() != null && "4".equals(post.getAuthor().getGroupid()))
                    || "5".equals(post.getAuthor().getGroupid()) || (AppUtil.isUwantsApp() && "1".equals(post.getAuthorFIdBanned())) ) {
                holder.wrapperEngage.setVisibility(View.GONE);
                return;
            }

            holder.wrapperEngage.setVisibility(View.VISIBLE);
            holder.engageBarView = new ForumLikeBarView(getContext());
            holder.wrapperEngage.addView(holder.engageBarView);

            if (getContext() != null && holder.engageBarView != null) {
                holder.engageBarView.setPost(post);
                holder.engageBarView.setCallbacks(mEngageBarViewCallbacks);

                if (mListener != null) mListener.onForumLikeBarViewPlaceHolderUpdate(holder.engageBarView, post);
            }
        }
    }

    private void showBuySaleEntry(TPost post, ViewHolder holder) {
        if(getContext() != null && post != null && holder != null
                && holder.btnBuySale != null && getThreadInfo() != null) {
            // Hidden first so that every early return leaves it hidden. It is shown only for
            // buy/sell threads and posts without restrictions.
            holder.btnBuySale.setVisibility(View.GONE);
            if (!"1".equals(getThreadInfo().getBuySale())) { return; }
            if ("1".equals(post.getBanPost()) || "4".equals(post.getAuthor().getGroupid()) || "5".equals(post.getAuthor().getGroupid())) { return; }

            holder.btnBuySale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onBuySaleButtonClick(post);
                }
            });
            holder.btnBuySale.setVisibility(View.VISIBLE);
        }
    }

    private void waterpost_hidePost(final ViewHolder holder, final TPost post, final int position, boolean shouldAllowManualPostOpen) {
        // Collapses the body and shows a one-line preview: the author name, " : ", then the
        // converted content rendered as HTML with inline images.
        if (holder == null || getContext() == null ) return;  // Error handling

        // Show as MINIMIZED
        if (holder.majorContainer != null) {
            holder.majorContainer.setVisibility(View.GONE);
        }

        if (holder.wrapperViolationHeader != null) {
            holder.wrapperViolationHeader.setVisibility(View.VISIBLE);
            if (holder.violation_tvPostNum != null) {
                holder.violation_tvPostNum.setText("#"+post.getNumber());
            }
            if (holder.violation_tvPostByUser != null) {
                String oriUsername = post.getAuthor().getUsername();
                String str = oriUsername + " : " + PostListUtil.convertPostContent(post.getContent());
                CharSequence spanned = HtmlUtils.fromHtml(getContext(), str, new QuickReplyImageGetter(holder.violation_tvPostByUser), null);
                holder.violation_tvPostByUser.setText(spanned);
            }
        }

        // When manual opening is allowed, the toggle calls onShowWaterPostButtonClick with false.
        // Otherwise the icon is only made invisible.
        if (holder.imgShowViolation != null && holder.btnShowViolation != null && shouldAllowManualPostOpen) {
            holder.imgShowViolation.setVisibility(View.VISIBLE);
            holder.imgShowViolation.updateIcon(getContext(), R.drawable.collapsed_yes);
            holder.btnShowViolation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() == null) return;

                    // - handle post show/hide action
                    if (mListener != null) {
                        mListener.onShowWaterPostButtonClick(post, position, false);
                    }
                }
            });
        } else {
            holder.imgShowViolation.setVisibility(View.INVISIBLE);
            holder.imgShowViolation.setOnClickListener(null);
        }

        if (holder.tvShowViolation != null) {
            holder.tvShowViolation.setText("");
        }
    }

    private void waterpost_showPost(final ViewHolder holder, final TPost post, final int position) {
        // Same header and preview as the hidden case, but the body stays visible, the toggle icon
        // shows expanded and its click passes true.
        if (holder == null || getContext() == null ) return;  // Error handling

        // Show as NORMAL POST
        if (holder.majorContainer != null) {
            holder.majorContainer.setVisibility(View.VISIBLE);
        }

        if (holder.wrapperViolationHeader != null) {
            holder.wrapperViolationHeader.setVisibility(View.VISIBLE);
            if (holder.violation_tvPostNum != null) {
                holder.violation_tvPostNum.setText("#"+post.getNumber());
            }
            if (holder.violation_tvPostByUser != null) {
                String oriUsername = post.getAuthor().getUsername();
                String str = oriUsername + " : " + PostListUtil.convertPostContent(post.getContent());
                CharSequence spanned = HtmlUtils.fromHtml(getContext(), str, new QuickReplyImageGetter(holder.violation_tvPostByUser), null);
                holder.violation_tvPostByUser.setText(spanned);
            }
        }

        if (holder.imgShowViolation != null && holder.btnShowViolation != null) {
            holder.imgShowViolation.setVisibility(View.VISIBLE);
            holder.imgShowViolation.updateIcon(getContext(), R.drawable.collapsed_no);
            holder.btnShowViolation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() == null) return;

                    // - handle post show/hide action
                    if (mListener != null) {
                        mListener.onShowWaterPostButtonClick(post, position, true);
                    }
                }
            });
        }

        if (holder.tvShowViolation != null) {
            holder.tvShowViolation.setText("");
        }
    }
    private void showHide_waterpost(final TPost post, final ViewHolder holder, final int position) {
        if (getThreadInfo() == null || post == null || holder == null || getContext() == null) return;

        updatePostNoVisibility(holder);
        TUtil.log(TAG, "showHide_minimize waterpost #" + post.getNumber() + " shouldHide: " + post.getIsWaterPostHidden());

        // Always true here, so hidden water posts can always be reopened by hand.
        final boolean shouldAllowManualPostOpen = true;
        // Hidden state comes from the post's isWaterPostHidden flag.
        if ("1".equals(post.getIsWaterPostHidden())) {
            waterpost_hidePost(holder, post, position, shouldAllowManualPostOpen);
        } else {
            waterpost_showPost(holder, post, position);
        }
    }

    private void showHide_minimized_post(TPost post, ViewHolder holder, int position) {
        if (post == null || holder == null || getContext() == null) return;  // Error handling

        // Minimized posts take precedence. Water-post handling applies only to posts that are not
        // minimized and that PostListUtil judges to be water posts for this thread.
        if (!PostListUtil.shouldPostBeMinimized(post) && PostListUtil.shouldShowAsWaterPost(getThreadInfo(), post)) {
            showHide_waterpost(post, holder, position);
        } else {
            decoMinimizedPost(holder, post, position);
        }
    }

    private void showTooltipForTAHidePostIfApplicable(TPost post, ViewHolder holder, int position) {
        if (getContext() == null || post == null || holder == null || holder.loTooltipPullDownRight == null) return;
        // Cleared on each bind so that a recycled holder never shows a tooltip from a previous
        // post.
        holder.loTooltipPullDownRight.removeAllViews();
        holder.loTooltipPullDownRight.setVisibility(View.GONE);
        holder.loTooltipPullDownRight.setOnClickListener(null);

        // Shown only once: skip after it has been dismissed
        if (isActionToDismissTooltipForTAHidePostDone) {
            TUtil.logError(TAG, "showTooltipForTAHidePostIfApplicable() #"+post.getNumber()+" init! [pid: "+post.getPid()+"][isActionToDismissTooltipForTAHidePostDone: "+isActionToDismissTooltipForTAHidePostDone+"]");
            return;
        }

        // 1. Is Tooltip available ?
        if (!AppUtil.isValidList(post.getTooltip())) return;

        // Only the first entry of type hide_post is used, and other tooltip types are ignored.
        TTooltip tooltip = null;
        for (TTooltip t : post.getTooltip()) {
            if (t != null && "hide_post".equals(t.getType())) {
                tooltip = t;
                break;
            }
        }
        if (tooltip == null) {
            TUtil.logError(TAG, "showTooltipForTAHidePostIfApplicable() #"+post.getNumber()+" init! [pid: "+post.getPid()+"] " + "No tooltip[hide_post] found!");
            return;
        }

        // Created lazily on first use. dismissTooltipForTAHidePost returns early while it is null.
        if (mPostListTooltipEventManager == null) mPostListTooltipEventManager = PostListTooltipEventManager.newInstance(getContext());

        // A capped tooltip is not shown. The cap count itself grows only on dismissal.
        if (mPostListTooltipEventManager.isTooltipDailyCapReached(tooltip)) {
            TUtil.logError(TAG, "showTooltipForTAHidePostIfApplicable() #"+post.getNumber()+" init! [pid: "+post.getPid()+"] " + "isTooltipDailyCapReached[" + tooltip.getType() + "] CAPPED!");
            return;
        }

        // 2. Tooltip init
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_tooltip_right, null);
        TextView tvTooltip = (TextView) view.findViewById(R.id.tvTooltip);
        tvTooltip.setText(TUtil.Null2Str(tooltip.getText()));

        // - store the dismiss callback
        mActionToDismissTooltipForTAHidePost = () -> hideTooltipWithAnimation(view, holder);

        holder.loTooltipPullDownRight.addView(view);
        holder.loTooltipPullDownRight.setVisibility(View.VISIBLE);
        // Tapping the tooltip dismisses it after 200 ms through dismissTooltipForTAHidePost, the
        // same path the menu button uses.
        AnimUtil.makeViewScalableAndClickable(holder.loTooltipPullDownRight, () -> {
            // Call dismissTooltipForTAHidePost
            holder.loTooltipPullDownRight.postDelayed(() -> dismissTooltipForTAHidePost(post, position), 200L);
            return null;
        });

        // - GA "SHOWN"
        String fid = (mNavigation != null && mNavigation.getForum() != null) ? TUtil.Null2Str(mNavigation.getForum().getFid()) : "";
        // The shown event name is the type plus "_tooltip_shown", for example
        // "hide_post_tooltip_shown".
        mPostListTooltipEventManager.generalLog_GenericTrack(getTid(), fid, tooltip.getType() + "_" + "tooltip_shown");

        TUtil.log(TAG, "showTooltipForTAHidePostIfApplicable() #"+post.getNumber()+" show! [pid: "+post.getPid()+"]["+GsonHelper.getGson().toJson(post.getTooltip())+"]");
    }

    /**
     * True while a hide-post tooltip has been built and not yet dismissed. Each bind that builds
     * one replaces the stored action, so only the latest tooltip can be dismissed through it.
     */
    public boolean isTooltipForTAHidePostShown() {
        return mActionToDismissTooltipForTAHidePost != null;
    }

    private void hideTooltipWithAnimation(View tooltipRight, final ViewHolder holder) {
        if (getContext() == null || tooltipRight == null || holder == null || holder.loTooltipPullDownRight == null) return;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear_from_middle);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are removed only when the disappear animation ends, so the animation
                // plays on a view that is still attached.
                holder.loTooltipPullDownRight.removeAllViews();
                holder.loTooltipPullDownRight.setVisibility(View.GONE);
                holder.loTooltipPullDownRight.setOnClickListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tooltipRight.startAnimation(animation);
    }

    // [End] Helpers

    //  [Start] Fragment & Activity Helpers (including Event Propagation)
    private void onMagicItemsEntryClick(View v) {
        // The context is cast to Activity, so it must be an Activity.
        NaviManager.viewThreadMagicItems((Activity) getContext(), getThreadInfo());
    }

    // Activity or Fragment that implements this "Listener" will be able to receive the implemented event
    public interface OnPostListAdapterEventListener {
        void onUserAvatarClick(ImageView imgUser, TPost post);
        void onPostContentDoubleTap(TPost post);
        void onPostContentSingleTapUp();
        void onShowPopUpMenu(View anchor, ViewHolder holder, int position, TPost post);
        void onQuoteListButtonClick(TPost post);
        void onPostQuoteButtonClick(TPost post);
        void onForumLikeBarButtonClicked(ForumLikeBarView view, String type, TPost post);
        void onBuySaleButtonClick(TPost post);
        void onShowWaterPostButtonClick(TPost post, int position, boolean shouldShowPost);
        void onShowViolationButtonClick(TPost post, int position, boolean shouldShowPost);
        void onForumLikeBarViewPlaceHolderUpdate(ForumLikeBarView view, TPost post);
        void onVoteViewPlaceHolderUpdate(VoteView view);
        void onVoteChoicesSubmit(List<String> chosenIndexesAgainstOptionsToBeDeleted);
        void onShowSearchThreadPanel(TPost post);
    }
    //  [End] Fragment & Activity Helpers

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void onLongContentExpandClick(PostListAdapter self, TPost post, ViewHolder holder, View view) {
        // These static forwarders let code that holds the adapter call its private click handlers.
        self.onLongContentExpandClick(post, holder, view);
    }

    public static void onUserNameClick(PostListAdapter self, TPost post, View v) {
        self.onUserNameClick(post, v);
    }

    /**
     * The quote button of a post's footer.
     */
    public static Unit onPostAction(PostListAdapter adapter, TPost post) {
        // Returns null as the Unit result the Kotlin footer expects. The listener must be set,
        // because it is called without a null check.
        adapter.mListener.onPostQuoteButtonClick(post);
        return null;
    }
}
