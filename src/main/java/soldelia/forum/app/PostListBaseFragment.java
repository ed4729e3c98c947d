/*
 * Keeps a thread's post list state and turns user actions on a post into permission checks,
 * network helper calls, new screens or EventBus messages. Loaded posts and their images are held
 * per page number, alongside the thread, navigation, view mode and ad-exclusion flags. Most
 * actions first pass a checkIfXxxAllowed gate, which wraps a LoginDoneMsg in an Intent and asks
 * AuthenticationFun whether the user may act. Asynchronous results come back through callbacks
 * that re-check the activity before touching the UI. Every link tapped inside post content goes
 * through handleShouldOverrideUrlLoading. Several actions read the navigation directly, so
 * setThreadSelection, setNavigation or restoreStates has to have filled it first.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.ab_test.AB_GeneralLog;
import soldelia.forum.app.billing.BillingType;
import soldelia.forum.app.sns.SNS;
import soldelia.forum.app.sns.SocialShareDialog;
import soldelia.forum.app.sns.SocialShareTool;
import soldelia.forum.dto.TBuddy;
import soldelia.forum.dto.THiddenPostByTACheckWrapper;
import soldelia.forum.dto.TImage;
import soldelia.forum.dto.TMember;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.dto.menu.TForumFid;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.keyboard.QuickReplyView;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.ui.PagingRecyclerView;
import soldelia.forum.ui.ThreadHashTagsView;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSettingManager;
import soldelia.forum.util.CreateScreenShotTask;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.Feature;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.ForumUserRightManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.MyBlockUserManager;
import soldelia.forum.util.MyCollectionHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.PostListUtil;
import soldelia.forum.util.RecyclerViewPositionHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.UserFollowingManager;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

import org.jsoup.Jsoup;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.MixedValueHelpers;
import unnamed.TextHelpers;

/**
 * lvPost, mAppbar, mFooterQuickReply and mListAdapter are read here but never assigned in this
 * class. fireAddShare always throws here, so gotoShare only completes when a subclass overrides
 * it.
 */
public class PostListBaseFragment extends BaseFragment
{
    private static final String TAG = "PostListBaseFragment";

    /**
     * Screen label passed to follow toggling, URL handling and the external-link log, separate
     * from the resource-based name getScreenName returns.
     */
    protected static final String GA_SCREEN = "Post List";

    /**
     * Action tags carried inside LoginDoneMsg. Of these, only post_reply, quick_reply and
     * bookmark_post are used in this class.
     */
    public static final String ACTION_TAG_POST_REPLY = "post_reply";
    public static final String ACTION_TAG_QUICK_REPLY = "quick_reply";
    public static final String ACTION_TAG_QUICK_REPLY_SEND = "quick_reply_send";
    public static final String ACTION_TAG_FORUM_LIKE = "post_reaction";
    public static final String ACTION_TAG_NEW_THREAD_POSTLIST = "newThread_postList";
    public static final String ACTION_TAG_BOOKMARK = "bookmark";
    public static final String ACTION_TAG_BOOKMARK_POST = "bookmark_post";

    /**
     * Static, so one value is shared by every instance. It is passed to AuthenticationFun in
     * checkIfBookmarkAllowed and to GAHelper.setGa_from in gotoImageViewer.
     * OnPopupMenuItemClickListener declares its own field of the same name, which hides this one
     * inside that class.
     */
    public static String ga_from = "nav";

    /**
     * Nothing in this class assigns these views. Uses of mAppbar and mFooterQuickReply are
     * null-guarded, and so is the lvPost read in onSaveInstanceState.
     */
    PagingRecyclerView lvPost;
    AppBarLayout mAppbar;
    QuickReplyView mFooterQuickReply;
    /**
     * Page size copied from ConfigSettingManager when the class is loaded.
     */
    public static final int NUM_POSTS_PER_PAGE = ConfigSettingManager.POSTS_PERPAGE;

    /**
     * Keys for the state that onSaveInstanceState writes. restoreStates reads a key back only when
     * it is present, so a missing key leaves the field's default in place.
     */
    public static final String BUNDLE_KEY_TOTAL_POSTS = "BUNDLE_KEY_TOTAL_POSTS";
    public static final String BUNDLE_KEY_LAST_READ_POS = "BUNDLE_KEY_LAST_READ_POS";
    public static final String BUNDLE_KEY_THREAD_INFO = "BUNDLE_KEY_THREAD_INFO";
    public static final String BUNDLE_KEY_VIEW_MODE = "BUNDLE_KEY_VIEW_MODE";
    public static final String BUNDLE_KEY_ADMIN_SELECTION_LIST = "BUNDLE_KEY_ADMIN_SELECTION_LIST";
    public static final String BUNDLE_KEY_ALERT_THREAD_CLOESD_SHOWN = "BUNDLE_KEY_ALERT_THREAD_CLOESD_SHOWN";
    public static final String BUNDLE_KEY_THREAD_SELECTION = "BUNDLE_KEY_THREAD_SELECTION";

    // For ab experiment purpose only.
    protected String mABTestExtendedThreadListSessionCode;

    /**
     * Page number to the posts of that page. Readers that need page order sort the keys
     * themselves. refreshBookmarkPostStatus_ifPidExistInPost and the link-reminder lookup scan
     * every page.
     */
    protected ArrayMap<Integer, ArrayList<TPost>> mDataset = new ArrayMap<>();    // HashMap<PageNum, List<Post>>
    /**
     * Number of posts including the thread's first post. setThreadSelection derives it from the
     * reply count, and updateSpecificPost uses it as the upper bound for a position.
     */
    protected int mTotalPosts = 1;  // default value is 1
    PostListAdapter mListAdapter;
    protected TNavigation mNavigation;
    protected TThread mThreadInfo;
    protected String mTid;
    /**
     * null means posts by all authors are shown. The "aim this user" menu item toggles it between
     * null and the tapped post author's uid.
     */
    protected String mFilterUserId = null;
    /**
     * Stays -1 until onSaveInstanceState records the first visible position of lvPost.
     */
    protected int mLastReadPos = -1;
    protected String mAB_hp_session_code = null;
    protected String mAB_tr_ref = null;
    protected ContentActivity.ThreadSelection mThreadSelection;
    /**
     * Page number to the images found on that page. getAllImageUrls and
     * transformAllImages_to_TImage read it in ascending page order.
     */
    protected ArrayMap<Integer,ArrayList<TImage>> mPostListImageMap = new ArrayMap<>();
    /**
     * When this is false and Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING is on, a tap on an image
     * whose post may not load images asks to reveal that post's images instead of opening the
     * viewer.
     */
    protected boolean isImageLoadingAllowed = true;
    protected HashSet<Integer> retrievedPages = new HashSet<>();
    protected HashSet<Integer> retrievingPages = new HashSet<>();

    /**
     * Event carrying a single enabled flag.
     */
    static public class RefreshWaterPostFilterStatus
    {
        boolean enabled;

        public RefreshWaterPostFilterStatus(boolean enabled)
        {
            this.enabled = enabled;
        }
    }

    /**
     * Posted after MyCollectionHelper reports a successful bookmark change. It carries the clicked
     * adapter position and the post's new bookmark state.
     */
    public static class BookmarkPostdMsg implements Serializable
    {
        public int position;
        public boolean isBookmarked ;

        public BookmarkPostdMsg(int position , boolean isBookmarked)
        {
            this.position = position ;
            this.isBookmarked = isBookmarked ;

        }
    }
    /**
     * Posted after a successful admin hide or unhide of a reply, with the clicked position and the
     * new hidden state.
     */
    public static class HiddenReplyPostdMsg implements Serializable
    {
        public int position;
        public boolean isHidden ;

        public HiddenReplyPostdMsg(int position , boolean isHidden)
        {
            this.position = position ;
            this.isHidden = isHidden ;
        }
    }
    /**
     * Posted by handleShouldOverrideUrlLoading with isSettingUpdated false when an image tap must
     * first reveal the images of post pid. The constructor takes the flag first and the pid
     * second.
     */
    static public class ShowImagesByPidMsg implements Serializable {
        public String pid;
        public boolean isSettingUpdated;
        public ShowImagesByPidMsg(boolean isSettingUpdated , String pid){
            this.pid = pid ;
            this.isSettingUpdated = isSettingUpdated ;
        }
    }
    /**
     * Event carrying a list of posts.
     */
    static public class RefreshBookmarkPostStatus
    {
        public ArrayList<TPost> post;

        public RefreshBookmarkPostStatus(ArrayList<TPost> post)
        {
            this.post = post;
        }
    }

    /**
     * gotoPostListByTargetPid posts this sticky with only the pid set. The one-argument
     * constructor leaves both flags false.
     */
    static public class RefreshByPidMsg implements Serializable
    {
        public String pid;
        public boolean removeUpperFragment = false;
        public boolean isFromImageViewer = false ;

        public RefreshByPidMsg(String pid, boolean removeUpperFragment, final boolean isFromImageViewer)
        {
            this.pid = pid;
            this.removeUpperFragment = removeUpperFragment;
            this.isFromImageViewer = isFromImageViewer;
        }

        public RefreshByPidMsg(String pid)
        {
            this.pid = pid;
        }
    }

    /**
     * Request to reload the list at a page and floor. showSnackBar is false unless the second or
     * third constructor sets it, quotePid is set only by the third, and filterUserId only by the
     * fourth. "Aim this user" uses the fourth with page 1, floor 1 and an empty pid.
     */
    static public class RefreshListByPageActionMsg implements Serializable
    {
        public String fid;
        public String tid;
        public String pid;
        public int page;
        public int floor;
        public String filterUserId;
        public boolean showSnackBar;
        public String quotePid;

        public RefreshListByPageActionMsg(String fid, String tid, String pid, int page, int floor)
        {
            this.fid = fid;
            this.tid = tid;
            this.pid = pid;
            this.page = page;
            this.floor = floor;
            this.showSnackBar = false;
        }

        public RefreshListByPageActionMsg(String fid, String tid, String pid, int page, int floor, boolean showSnackBar)
        {
            this.fid = fid;
            this.tid = tid;
            this.pid = pid;
            this.page = page;
            this.floor = floor;
            this.showSnackBar = showSnackBar;
        }

        public RefreshListByPageActionMsg(String fid, String tid, String pid, int page, int floor, boolean showSnackBar, String quotePid)
        {
            this.fid = fid;
            this.tid = tid;
            this.pid = pid;
            this.page = page;
            this.floor = floor;
            this.showSnackBar = showSnackBar;
            this.quotePid = quotePid;
        }

        public RefreshListByPageActionMsg(String fid, String tid, String pid, int page, int floor, String filterUserId)
        {
            this.fid = fid;
            this.tid = tid;
            this.pid = pid;
            this.page = page;
            this.floor = floor;
            this.showSnackBar = false;
            this.filterUserId = filterUserId;
        }


    }

    /**
     * from names the sender. The popup menu posts this when it opens a quote in the quick-reply
     * footer.
     */
    static public class HideExtendedReadingSuggestionViewsActionMsg
    {
        public String from;

        public HideExtendedReadingSuggestionViewsActionMsg(String from)
        {
            this.from = from;
        }
    }

    /**
     * startAdminSelectionMode posts this with enable true before it marks the first selected post.
     */
    static public class EnableAdminSelectionViewModeActionMsg implements Serializable
    {
        public boolean enable;

        public EnableAdminSelectionViewModeActionMsg(boolean enable)
        {
            this.enable = enable;
        }
    }

    /**
     * isAdded true marks post as selected in admin selection mode.
     */
    static public class AddRemoveAdminSelectedPostActionMsg implements Serializable
    {
        public boolean isAdded;
        public TPost post;

        public AddRemoveAdminSelectedPostActionMsg(boolean isAdded, TPost post)
        {
            this.isAdded = isAdded;
            this.post = post;
        }
    }

    /**
     * Posted by startAdminBanMember only after ForumAdminUtil.checkIfAdminSessionActive returns
     * true, with fid and tid already copied onto the post.
     */
    static public class AdminBanMemberActionMsg implements Serializable
    {
        public TPost post;

        public AdminBanMemberActionMsg(TPost post)
        {
            this.post = post;
        }
    }

    /**
     * Posted by startAdminRatePost once the admin session check passes.
     */
    static public class AdminRatePostActionMsg implements Serializable
    {
        public TPost post;

        public AdminRatePostActionMsg(TPost post)
        {
            this.post = post;
        }
    }

    /**
     * Posted by startAdminHideReply once the admin session check passes. The position is also
     * stored on the post itself.
     */
    static public class AdminHideReplyActionMsg implements Serializable
    {
        public TPost post;
        public int position;

        public AdminHideReplyActionMsg(TPost post , int position)
        {
            this.post = post;
            this.position = position ;
        }
    }

    /**
     * Only these two values are recognised. Any other int stored through setViewMode makes both
     * isAdminSelectionMode and isNormalBrowseMode return false.
     */
    protected static final int VIEW_MODE_BROWSE = 0;
    protected static final int VIEW_MODE_ADMIN_SELECTION = 1;
    protected int mViewMode = VIEW_MODE_BROWSE;
    /**
     * Posts chosen in admin selection mode. The list is saved as a Serializable and restored with
     * an unchecked cast.
     */
    protected ArrayList<TPost> mAdminPostSelectedList = new ArrayList<>();
    /**
     * Once true, showAlertForThreadClosedIfApplicable returns at once. It is saved and restored so
     * a recreated fragment does not show the alert again.
     */
    protected boolean isThreadClosedAlertShown = false;
    /**
     * The closed-thread alert task currently posted on the view. It is kept so that a later
     * schedule can remove it before posting a new one.
     */
    protected Runnable mShowAlertForThreadClosedRunnable = null;
    /**
     * Page number to whether ads of the kind named by isGoogleAdExcluded are excluded on that
     * page, filled by updateGoogleAdExcluded.
     */
    protected ArrayMap<Integer, Boolean> mGoogleAdBlockMap = new ArrayMap<>();

    @Override
    public String getScreenName()
    {
        // Resource-based screen name, also passed as the screen argument to the add and delete
        // block-user calls.
        return getString(R.string.xd_ga_postList);
    }

    /**
     * Builds a flat list of copies of the cached images for every page held in mDataset, in
     * ascending page order. Only pages that have both posts and an image entry contribute. For
     * example, pages 2 and 1 holding 3 and 2 images yield page 1's two images first, then page 2's
     * three. Each copy takes its pid from the source's thumb pid. The list is registered with
     * ImageViewerActivity under the tid before the viewer or the search panel opens.
     */
    public ArrayList<TImage> transformAllImages_to_TImage() {//transform the image info of other pages from the arraymap<integer,arrraylist<Timage>> to arraylist<TImage> then return

        TImage img_obj;

        if (mPostListImageMap == null && mDataset==null)
            return null;

        ArrayList<TImage> imgList_all_fromImageList = new ArrayList<>();
        ArrayList<TImage> imgList_fromImageList  = new ArrayList<>();
        ArrayList<TImage> imgList_fromPost  = new ArrayList<>();
        // The TreeMap copy orders the pages ascending whatever order the ArrayMap keeps its keys
        // in.
        TreeMap<Integer, ArrayList<TPost>> sortedDataSet = new TreeMap<>(mDataset);
        for (Integer pageNum : sortedDataSet.keySet())
        {
            TUtil.log(TAG,"transformAllImages_to_TImage sorted page "+pageNum);
            if(mPostListImageMap.containsKey(pageNum)){

                // Copies rather than reuses each TImage, carrying over only the paths, location
                // and coordinates, and taking the pid from getThumbPid.
                for(TImage img: mPostListImageMap.get(pageNum)){
                    img_obj = new TImage();
                    img_obj.setPid(img.getThumbPid());
                    img_obj.setFullpath(img.getFullpath());
                    img_obj.setThumbPath(img.getThumbPath());
                    img_obj.setLocation(img.getLocation());
                    img_obj.setLatlng(img.getLatlng());
                    imgList_fromImageList.add(img_obj);

                }

            }

        }
        for(int i=imgList_fromImageList.size()-1;i>=0;i--){
            LogStringHelpers.logIntMessage("transformAllImages_to_TImage imgList_fromImageList i ",i,TAG);
            for(int p = 0; p<imgList_fromPost.size();p++){
                if(imgList_fromPost.get(p)!=null&&imgList_fromImageList.get(i)!=null){
                    TUtil.log(TAG,"transformAllImages_to_TImage storeList storeList.get(i).getThumbPath() "+imgList_fromImageList.get(i).getThumbPath());
                    TUtil.log(TAG,"transformAllImages_to_TImage storeList imgList_fromPost.get(j).getThumbPath() "+imgList_fromPost.get(p).getThumbPath());
                    if(imgList_fromImageList.get(i).getPid().equals(imgList_fromPost.get(p).getPid())&&imgList_fromImageList.get(i).getThumbPath().equals(imgList_fromPost.get(p).getThumbPath())){
                        imgList_fromImageList.set(i,imgList_fromPost.get(p));
                        TUtil.log(TAG,"transformAllImages_to_TImage storeList remove i "+i);
                        break;
                    }
                }
            }
        }

        imgList_all_fromImageList.addAll(imgList_fromImageList);

        return imgList_all_fromImageList;

    }
    /**
     * The arguments may carry a ThreadSelection. Passing it through setThreadSelection sets the
     * tid, the total post count and the AB codes before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            setThreadSelection((ContentActivity.ThreadSelection) getArguments().getSerializable(BUNDLE_KEY_THREAD_SELECTION));

        // Pre-load in-app product details
        if (AppUtil.isDiscussApp())
            ((App) requireActivity().getApplication()).getBillingClientLifecycle().querySkuDetails(BillingType.Iap);
    }

    /**
     * State is restored only after super.onViewCreated, so the base class has finished its view
     * setup first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        restoreStates(savedInstanceState);
    }

    /**
     * A null bundle is a no-op. Each field is overwritten only when its key is present. When a
     * thread is restored, setNavigation also runs, which posts a forum-tree selection event and
     * copies gid and fid back onto the thread. The AB session code uses a literal key that must
     * match the one in onSaveInstanceState.
     */
    public void restoreStates(final Bundle savedInstanceState)
    {
        if (savedInstanceState == null) return;

        if (savedInstanceState.containsKey(BUNDLE_KEY_LAST_READ_POS))
            mLastReadPos = savedInstanceState.getInt(BUNDLE_KEY_LAST_READ_POS);

        if (savedInstanceState.containsKey(BUNDLE_KEY_TOTAL_POSTS))
            mTotalPosts = savedInstanceState.getInt(BUNDLE_KEY_TOTAL_POSTS);

        if (savedInstanceState.containsKey(BUNDLE_KEY_THREAD_INFO)) {
            mThreadInfo = (TThread) savedInstanceState.getSerializable(BUNDLE_KEY_THREAD_INFO);

            // setNavigation dereferences its argument, so a thread whose navigation is null would
            // fail here.
            if (mThreadInfo != null)
                setNavigation(mThreadInfo.getNavigation());
        }

        if (savedInstanceState.containsKey(BUNDLE_KEY_ADMIN_SELECTION_LIST))
            mAdminPostSelectedList = (ArrayList<TPost>) savedInstanceState.getSerializable(BUNDLE_KEY_ADMIN_SELECTION_LIST);

        // The stored int goes straight into setViewMode without any range check.
        if (savedInstanceState.containsKey(BUNDLE_KEY_VIEW_MODE))
            setViewMode(savedInstanceState.getInt(BUNDLE_KEY_VIEW_MODE));

        if (savedInstanceState.containsKey("SAVED_AB_EXTENDED_THREADLIST_SESSION_CODE"))
            setABTestExtendedThreadListSessionCode(savedInstanceState.getString("SAVED_AB_EXTENDED_THREADLIST_SESSION_CODE"));

        if (savedInstanceState.containsKey(BUNDLE_KEY_ALERT_THREAD_CLOESD_SHOWN))
            this.isThreadClosedAlertShown = savedInstanceState.getBoolean(BUNDLE_KEY_ALERT_THREAD_CLOESD_SHOWN, false);
    }

    /**
     * The state goes into the bundle held through the view-model helpers rather than into
     * outState, and outState is left to super. Starting from the existing saved bundle keeps
     * entries stored there earlier, and each key written here replaces its old value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        TUtil.logError(TAG, "onSaveInstanceState");

        Bundle newState = getSavedBundleFromViewModel();
        if (newState == null)
            newState = new Bundle();

        newState.putInt(BUNDLE_KEY_TOTAL_POSTS, mTotalPosts);

        // The read position is refreshed only while the list has a layout manager. Otherwise the
        // previously saved position, if any, stays in the bundle.
        if (lvPost != null && lvPost.getLayoutManager() != null)
        {
            mLastReadPos = RecyclerViewPositionHelper.createHelper(lvPost).findFirstVisibleItemPosition();
            TUtil.logError(TAG, "onSaveInstanceState lastReadPos: " + mLastReadPos);
            newState.putInt(BUNDLE_KEY_LAST_READ_POS, mLastReadPos);
        }

        newState.putSerializable(BUNDLE_KEY_THREAD_INFO, mThreadInfo);

        newState.putSerializable(BUNDLE_KEY_ADMIN_SELECTION_LIST, mAdminPostSelectedList);
        newState.putInt(BUNDLE_KEY_VIEW_MODE, mViewMode);

        newState.putString("SAVED_AB_EXTENDED_THREADLIST_SESSION_CODE", mABTestExtendedThreadListSessionCode);

        newState.putBoolean(BUNDLE_KEY_ALERT_THREAD_CLOESD_SHOWN, isThreadClosedAlertShown);

        saveBundleViewModel(newState);

        super.onSaveInstanceState(outState);
    }

    /**
     * Flattens image URLs across pages in ascending page order, skipping null page keys, null
     * images and empty paths. isFullSizeImage picks full paths over thumb paths. An empty list
     * comes back when the map is null. For example, page 1 with images A(thumb only) and B(both),
     * and page 3 with C(both), gives [B, C] for full size and [A, B, C] for thumbs.
     */
    public ArrayList<String> getAllImageUrls(final boolean isFullSizeImage){
        if (mPostListImageMap!=null && mPostListImageMap.keySet()!=null) {
            ArrayList<Integer> sortedAllKey = new ArrayList<>();
            for (Integer pageNum : mPostListImageMap.keySet()){
                if(pageNum!=null) {
                    sortedAllKey.add(pageNum);
                }
            }
            Collections.sort(sortedAllKey);
            ArrayList<String> return_imgArray = new ArrayList<>();
            ArrayList<TImage> imgArray = new ArrayList<>();
            for(int sortIndex=0;sortIndex<sortedAllKey.size();sortIndex++) {
                imgArray = mPostListImageMap.get(sortedAllKey.get(sortIndex));
                if (imgArray!=null&&imgArray.size()>0) {
                    int imgArraySize = imgArray.size();
                    for (int loopIndex = 0; loopIndex < imgArraySize; loopIndex++) {
                        TImage _tImage = imgArray.get(loopIndex);
                        if (_tImage != null) {
                            if (isFullSizeImage) {
                                if (TUtil.Null2Str(_tImage.getFullpath()).length() > 0) {
                                    return_imgArray.add(_tImage.getFullpath());
                                }
                            } else {
                                if (TUtil.Null2Str(_tImage.getThumbPath()).length() > 0) {
                                    return_imgArray.add(_tImage.getThumbPath());
                                }
                            }
                        }
                    }
                }
            }
            return return_imgArray ;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the index of the first entry equal to selectedImageUrl. It returns 0 both for a
     * match at index 0 and for no match, null list or empty URL. For example, "b" in [a, b] gives
     * 1, and "c" gives 0.
     */
    public int getImageUrlPositionInList(final String selectedImageUrl,
                                                ArrayList<String> imageUrls){
        if (imageUrls!=null &&
                TUtil.Null2Str(selectedImageUrl).length()>0) {
            final int totalImage = imageUrls.size();
            for (int imgPosition = 0; imgPosition < totalImage; imgPosition++) {
                if(selectedImageUrl.equals(TUtil.Null2Str(imageUrls.get(imgPosition)))){
                    return imgPosition;
                }
            }
        }
        return 0 ;
    }

    /**
     * A null selection or a selection without a thread only stores the reference. Otherwise it
     * sets tid and total posts from the thread, and copies the AB session code and tracking ref.
     */
    public void setThreadSelection(ContentActivity.ThreadSelection threadSelection)
    {
        mThreadSelection = threadSelection;

        if (mThreadSelection != null)
        {
            if (mThreadSelection.thread != null)
            {
                int ab_homeTabIndex = mThreadSelection.thread.getAB_homeTabIndex();
                String ab_sessionCode = mThreadSelection.thread.getAB_sessionCode();
                String ab_tr_ref = mThreadSelection.thread.getAB_tr_ref();
                int bankIndex = mThreadSelection.thread.getBankIndex();

                TUtil.log(TAG, "setThreadSelection from hometab[#" + ab_homeTabIndex + "], hp_session[" + ab_sessionCode + "], ref[" + ab_tr_ref + "], bankIndex[" + bankIndex + "]");

                setTid(mThreadSelection.thread.getTid());
                // The replies count excludes the opening post, so "24" replies gives 25 total
                // posts.
                setTotalPosts(NumberUtil.parseInt(mThreadSelection.thread.getReplies()) + 1);   // "+1" -> the thread's first post is not counted in replies

                // The AB fields are replaced only by non-null values, so a selection without codes
                // keeps codes set earlier.
                if (mThreadSelection.thread.getAB_sessionCode() != null)
                    mAB_hp_session_code = mThreadSelection.thread.getAB_sessionCode();
                if (mThreadSelection.thread.getAB_tr_ref() != null)
                    mAB_tr_ref = mThreadSelection.thread.getAB_tr_ref();
            }
        }
    }

    public void setABTestExtendedThreadListSessionCode(String session_code)
    {
        mABTestExtendedThreadListSessionCode = session_code;
    }

    /**
     * Stores the mode as given. Admin selection is entered through startAdminSelectionMode, and it
     * only goes ahead from browse mode.
     */
    public void setViewMode(int viewMode)
    {
        mViewMode = viewMode;
    }

    public int getViewMode()
    {
        return mViewMode;
    }

    public boolean isAdminSelectionMode()
    {
        return mViewMode == VIEW_MODE_ADMIN_SELECTION;
    }

    public boolean isNormalBrowseMode()
    {
        return mViewMode == VIEW_MODE_BROWSE;
    }

    public void setTid(String tid)
    {
        mTid = tid;
    }

    /**
     * Also used as the upper bound in updateSpecificPost and passed into PostListUtil to map a
     * position to an index within a page.
     */
    public void setTotalPosts(int totalPosts)
    {
        mTotalPosts = totalPosts;
    }

    public int getTotalPosts()
    {
        return mTotalPosts;
    }

    public void setThreadInfo(TThread threadInfo)
    {
        mThreadInfo = threadInfo;
    }

    public TThread getThreadInfo()
    {
        return mThreadInfo;
    }

    public TNavigation getNavigation()
    {
        return mNavigation;
    }

    /**
     * navigation must not be null. It is posted to LeftForumTreeFragment as the selected group and
     * forum. Its gid and fid are copied onto the thread only if the thread is already set, so set
     * the thread info before the navigation to keep them in step.
     */
    public void setNavigation(TNavigation navigation)
    {
        mNavigation = navigation;
        EventBus.getDefault().post(new LeftForumTreeFragment.gidFidSelection(navigation.getForum(), navigation.getGroup()));

        if (getThreadInfo() != null)
        {
            if (getNavigation().getGroup() != null)
            {
                String gid = getNavigation().getGroup().getGid();
                getThreadInfo().setGid(gid);
            }
            if (getNavigation().getForum() != null) {
                String fid = getNavigation().getForum().getFid();
                getThreadInfo().setFid(fid);
            }
        }
    }

    /**
     * Opens the in-thread search panel only when the "search_in_thread" feature is on and the
     * thread has a tid. The image list is registered for the viewer first. The filter flag tells
     * the panel whether an author filter is active. An exception during the transaction is logged,
     * but the tap still counts as consumed.
     */
    public boolean showSearchThreadPanel(TPost selectedPost) {
        boolean isConsumed = false;
        if (getActivity()!=null &&
                FeatureManager.shouldFeatureOn(getActivity(), "search_in_thread") &&
                getThreadInfo() != null &&
                getThreadInfo().getTid() != null) {
            try {
                ImageViewerActivity.addImgObjList(getTid(), transformAllImages_to_TImage());
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_in_right,  // enter
                                R.anim.slide_out_left_partial,  // exit
                                R.anim.slide_in_left_partial,  // popEnter
                                R.anim.slide_out_right)
                        .add(R.id.post_container, PostListControlPanelFragment.newInstance(getThreadInfo(),
                                null, mFilterUserId != null && !mFilterUserId.isEmpty()),
                                PostListControlPanelFragment.class.getName())
                        .addToBackStack(null)
                        .commit();
            } catch (Exception e) {
                TUtil.printException(e);
            }
            isConsumed = true;
        }
        CommonHelpers.logConcatBoolean("showSearchThreadPanel isConsumed: ", isConsumed, TAG);
        return isConsumed;
    }

    /**
     * null when there is no navigation or forum. Otherwise the fid passed through TUtil.Null2Str.
     */
    public String getFid()
    {
        return (mNavigation != null && mNavigation.getForum() != null) ?
                TUtil.Null2Str(mNavigation.getForum().getFid()) :
                null;
    }

    public String getTid()
    {
        return mTid;
    }

    /**
     * Same rule as getFid, for the group id.
     */
    public String getGid()
    {
        return (mNavigation != null && mNavigation.getGroup() != null) ?
                TUtil.Null2Str(mNavigation.getGroup().getGid()) :
                null;
    }


    /**
     * false when no adapter is attached. Otherwise the adapter decides per post id.
     */
    public boolean isAllowedToLoadImageByPid(String pid) {
        return mListAdapter != null ? mListAdapter.isAllowedToLoadImageForThisPid(pid) : false;
    }

    /**
     * Pages never recorded return false. The identity check against Boolean.TRUE matches stored
     * true values because autoboxing a boolean yields the canonical Boolean.TRUE instance.
     */
    public boolean isGoogleAdExcluded(int page)
    {
        return mGoogleAdBlockMap != null && mGoogleAdBlockMap.get(page) != null
                && mGoogleAdBlockMap.get(page) == Boolean.TRUE;
    }

    /**
     * A null thread leaves the map unchanged. Otherwise the page is marked excluded exactly when
     * the thread's violate keyword passes AppUtil.isValidStr, replacing any earlier value for that
     * page. Every stored entry is then logged.
     */
    public void updateGoogleAdExcluded(int page, TThread thread)
    {
        if (thread == null)
            return;

        String violateKeywordRaw = thread.getViolateKeywordRaw();
        String violateAuthorId = thread.getViolateAuthorId();
        TUtil.logError(TAG, "updateGoogleAdExcluded(#" + page + ") violate keyword:[" + violateKeywordRaw + "] authorId:[" + violateAuthorId + "]");

        mGoogleAdBlockMap.put(page, AppUtil.isValidStr(thread.getViolateKeyword()));

        for (Integer pageNum : mGoogleAdBlockMap.keySet())
        {
            TUtil.logError(TAG, String.format("    >>> mGoogleAdBlockMap data --> page #%s: %s", pageNum, mGoogleAdBlockMap.get(pageNum)));
        }
    }

    /**
     * false unless the host activity is a ContentActivity, whose own flag is then returned.
     */
    public boolean isPostContainerExpanded()
    {
        return (getActivity() != null && getActivity() instanceof ContentActivity) ?
                ((ContentActivity) getActivity()).isPostContainerExpanded() :
                false;
    }

    /**
     * Two-pane layout is detected purely by the presence of a loTwoPanel view in the activity.
     */
    public boolean isTwoPane()
    {
        return getActivity() != null && getActivity().findViewById(R.id.loTwoPanel) != null;
    }

    /**
     * Adapter handed to PostListUtil.showSinglePostQuote, so links tapped inside a shown
     * single-post quote come back through the same handleShouldOverrideUrlLoading routing.
     */
    public class MyUrlHandlingMethodImpl implements PostListUtil.UrlHandlingMethodInterface
    {
        @Override
        public boolean call(Activity activity, String selectedURL, String fromRef)
        {
            LogStringHelpers.logConcatenatedMessage("MyUrlHandlingMethodImpl::call() fromRef[", fromRef, "] url:>", selectedURL, TAG);

            return handleShouldOverrideUrlLoading(selectedURL, fromRef);
        }
    }

    /**
     * Click handler shared by the per-post popup menu buttons, dispatching on the clicked view id.
     * Which constructor is used decides the extra data. position stays 0 unless the int
     * constructor is used, and ga_from stays null unless the String constructor is used.
     */
    public class OnPopupMenuItemClickListener implements View.OnClickListener
    {
        private String ga_from;
        private final PostListAdapter.ViewHolder holder;
        private final TPost post;
        private PopupWindow popup;
        private int position ;

        public OnPopupMenuItemClickListener(TPost post , PopupWindow popup , final PostListAdapter.ViewHolder holder)
        {
            this.post = post;
            this.popup = popup;
            this.holder = holder;
        }

        public OnPopupMenuItemClickListener(TPost post , PopupWindow popup , final PostListAdapter.ViewHolder holder , String ga_from)
        {
            this.post = post;
            this.popup = popup;
            this.holder = holder;
            this.ga_from = ga_from;
        }

        public OnPopupMenuItemClickListener(TPost post , PopupWindow popup , final PostListAdapter.ViewHolder holder , int position)
        {
            this.post = post;
            this.popup = popup;
            this.holder = holder;
            this.position = position ;
        }

        public void setPopup(PopupWindow popup)
        {
            this.popup = popup;
        }

        public PopupWindow getPopup()
        {
            return popup;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed before any action runs. Both Exception and Error from dismiss
            // are caught, so a failed dismissal does not block the action.
            if (this.popup != null)
                try
                {
                    this.popup.dismiss();
                } catch (Exception e)
                {
                    TUtil.printException(e);
                } catch (Error ee)
                {
                    TUtil.printError(ee);
                }

            if (v.getId() == R.id.btnQuote) {
                // Quoting is abandoned if the reply gate refuses. The gate itself shows the reason
                // or starts login.
                if (!checkIfPostReplyAllowed(getString(R.string.xd_ga_quotePostForm), post, ga_from)) return;

                String quoteGaFrom;
                if (AppUtil.isValidStr(ga_from))
                    quoteGaFrom = ga_from;
                else
                    quoteGaFrom = getString(R.string.xd_ga_post_more_quote_btn);

                // With quick-reply quoting enabled and a footer present, the quote opens inline
                // and the app bar is expanded. Otherwise the full quote screen is launched.
                if (Feature.ENABLE_QUICK_REPLY_QUOTE) {
                    if (mFooterQuickReply != null) {
                        // The footer needs a fid on the post, so a missing one is filled from the
                        // current navigation.
                        if (!AppUtil.isValidStr(this.post.getFid()) && getNavigation() != null && getNavigation().getForum() != null)
                            this.post.setFid(getNavigation().getForum().getFid());

                        showAppBarAndFooter(true);
                        mFooterQuickReply.showQuoteMessage(this.post, quoteGaFrom);

                        generalLog_PostQuoteEntryClicked(quoteGaFrom);
                        EventBus.getDefault().post(new HideExtendedReadingSuggestionViewsActionMsg("OnPopupMenuItemClickListener"));
                    }
                    else
                        gotoPostQuote(post, quoteGaFrom);
                }
                else
                    gotoPostQuote(post, quoteGaFrom);

                // This logging reads group and forum from the navigation without null checks, so
                // both must be set whenever a quote is tapped.
                String gid = getNavigation().getGroup().getGid();
                String fid = getNavigation().getForum().getFid();
                String group = ForumsManager.getGidLongName(gid);
                String forum = ForumsManager.getFidName(fid);
                GAHelper.log_click_on_quote_event(getActivity(), gid, group, fid, forum, getTid());
            } else if (v.getId() == R.id.btnEdit) {
                gotoPostEdit(post);
            }
            else if (v.getId() == R.id.btnAimThisUser)
            {
                if (getThreadInfo() != null && post != null && post.getAuthor() != null)
                {
                    // Toggle: the first tap filters to this post's author, and the next tap clears
                    // the filter even if it hits a different author. The list then reloads from
                    // page 1, floor 1.
                    if (mFilterUserId == null)
                        mFilterUserId = post.getAuthor().getUid();
                    else
                        mFilterUserId = null;

                    RefreshListByPageActionMsg msg = new RefreshListByPageActionMsg(getThreadInfo().getFid(), getTid(), "", 1, 1, mFilterUserId);
                    EventBus.getDefault().post(msg);
                }
            }
            else if (v.getId() == R.id.btnReportThisUser) {
                gotoReportPost(post);
            } else if (v.getId() == R.id.btnBlockUser) {
                startBlockUser(post);
            } else if (v.getId() == R.id.btnAdminBanPost) {
                startAdminSelectionMode(post);
            } else if (v.getId() == R.id.btnAdminBanMember) {
                startAdminBanMember(post);
            } else if (v.getId() == R.id.btnAdminRatePost) {
                startAdminRatePost(post);
            } else if (v.getId() == R.id.btnBookmarkPost)
            {
                // The position is only meaningful when the int constructor was used. Otherwise 0
                // is passed along.
                if (post != null)
                    bookmarkPost(post, position);
            }  else if (v.getId() == R.id.btnAdminHideReply){
                startAdminHideReply(post , position);
            } else if (v.getId() == R.id.btnThreadAuthorHidePost) {
                // The menu click is logged before the confirmation dialog, so cancelled attempts
                // are counted too.
                generalLog_ThreadAuthorHiddenPostMenuClicked(post.getPid());
                startThreadAuthorHidePost(post,position);
            }  else if (v.getId() == R.id.btnThreadAuthorPinPost){
                startPinPost(post, position, false);
            }else if (v.getId() == R.id.btnGotoPid){
                gotoPostListByTargetPid(post);
            }else if (v.getId() == R.id.btnViewRatings) {
                gotoViewRatingByPid(post);
            }else if (v.getId() == R.id.btnShare){
                gotoShare(post);
            }else if (v.getId() == R.id.btnFollowUser)
            {
                if (post == null)
                    return;

                // Follow state is toggled by UserFollowingManager using the author's uid and name
                // plus the current fid and tid for tracking.
                UserFollowingManager.getInstance()
                        .toggleFollowUid(getContext(), post.getAuthor().getUid()
                                , post.getAuthor().getUsername(), GA_SCREEN, getFid(), getTid());
            }
            else if (v.getId() == R.id.btnCandy)
            {
                // Logs the candy list entry from the post menu, then opens the rewards list for
                // this post and position.
                ABTestManager.addGeneralLog_Candy(v.getContext(), "candy_list", "post_more", null, null, null, post.getPid());

                NaviManager.viewPostCandyRewardsList(getActivity(), getThreadInfo(), post, position);
            }
        }
    }

    /**
     * Only the app bar is expanded or collapsed, with animation. A missing app bar is ignored.
     */
    public void showAppBarAndFooter(boolean show)
    {
        // Expand or collapse the app bar
        if (mAppbar != null)
            mAppbar.setExpanded(show, true);
    }


    /**
     * Opens PostEditActivity with action code 3 (quote uses 2 and reply uses 1) for the post's pid
     * and number. It does nothing when fid, tid or pid is not valid. The navigation's forum must
     * be non-null. The result comes back to the activity under REQUEST_POST_REPLY_REFRESH_ACTION.
     */
    public void gotoPostEdit(TPost post)
    {
        if (getActivity() == null)
            return;

        String fid = TUtil.Null2Str(getNavigation().getForum().getFid());
        String tid = getTid();
        String pid = post.getPid();
        String postNumber = post.getNumber();
        if (AppUtil.isValidStr(fid) && AppUtil.isValidStr(tid) && AppUtil.isValidStr(pid))
        {
            Bundle args = MixedValueHelpers.newBundleWithPairs(
                    "fid", fid,
                    "tid", tid);
            args.putString("pid", pid);
            args.putString("BUNDLE_KEY_POST_NUM", postNumber);
            args.putInt("BUNDLE_KEY_POST_ACTION", 3);

            Intent intent = new Intent(getActivity(), PostEditActivity.class);
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION);
        }
    }

    /**
     * After the PM gate passes, builds a TBuddy from the post author with the current fid and tid
     * as origin and opens the PM composer. post and its author must be non-null.
     */
    public void gotoPmSend(TPost post, String actionTag)
    {
        if (getActivity() == null)
            return;

        if (!checkIfPmSendAllowed(actionTag, post))
            return;

        TBuddy buddy = new TBuddy();
        buddy.setUid(post.getAuthor().getUid());
        buddy.setUsername(post.getAuthor().getUsername());
        buddy.setAvatar(post.getAuthor().getAvatarFull());
        buddy.setFromFid(getFid());
        buddy.setFromTid(getTid());
        buddy.setGa_from(getString(R.string.xd_ga_postList));
        NaviManager.viewPmSend(getActivity(), null, null, buddy);
    }

    /**
     * Toggles the post's bookmark. The login gate runs first with the post and position. Only "0"
     * counts as not bookmarked, so any other value, including null, leads to removal. On success
     * the callback posts BookmarkPostdMsg and shows a toast. A failed result gets no feedback
     * here.
     */
    public void bookmarkPost(final TPost post , final int position) {
        if(!checkIfBookmarkAllowed(ACTION_TAG_BOOKMARK_POST,post , position)) return;
        Activity activity = getActivity();
        if (activity == null)
            return;

        if (post == null)
            return;


        boolean toBookmark = "0".equals(post.getIsBookmarked());

        ArrayList<String> pidsList = new ArrayList<>();
        pidsList.add(post.getPid());

        MyCollectionHelper.handleBookmarkPost(
                activity
                , pidsList
                , position
                , toBookmark
                , post.getFid()
                , "Post List"
                , getResources().getString(R.string.xd_ga_postList),
                getTid(),
                new MyCollectionHelper.Callbacks()
                {
                    @Override
                    public void onFinished(boolean result, int clickedPostPosition, boolean isPostBookmarked, String errorMessage)
                    {

                        if (result)
                        {
                            EventBus.getDefault().post(new BookmarkPostdMsg(clickedPostPosition , isPostBookmarked));
                            showToastResource(isPostBookmarked ? R.string.xd_bookmark_addSuccess_post : R.string.xd_bookmark_delSuccess_post);
                        }
                    }
                }

        );
    }

    /**
     * Admin hide or unhide of a single reply, gated by the feature flag and ForumAdminUtil's
     * permission check. Only "0" counts as visible, so any other hidden value leads to unhiding.
     * The callback checks that the fragment is still attached before posting HiddenReplyPostdMsg
     * and showing a toast.
     */
    public void hideReply(final TPost post, final int position)
    {
        if (!Feature.ENABLE_ADMIN_HIDDEN_REPLY)
            return;

        if (getActivity() == null || getThreadInfo() == null || post == null)
            return;

        if (!ForumAdminUtil.isHiddenReplyFeatureAllowed(getActivity()))
        {
            TUtil.logError(TAG, "This feature is for specific admin only!");
            return;
        }

        if (getActivity() == null)
            return;

        boolean toHide = "0".equals(post.getHiddenReply());

        ArrayList<String> pidsList = new ArrayList<>();
        pidsList.add(post.getPid());

        ForumAdminUtil.handleHiddenReply(
                getActivity()
                , pidsList
                , position
                , toHide
                , "Post List"
                , getResources().getString(R.string.xd_ga_postList)
                , post.getFid()
                , getTid()
                , new ForumAdminUtil.HiddenReplyCallbacks()
                {
                    @Override
                    public void onFinished(boolean result, int clickedPostPosition, boolean isHidden, String errorMessage)
                    {
                        if (getActivity() != null && isAdded() && result)
                        {
                            EventBus.getDefault().post(new HiddenReplyPostdMsg(clickedPostPosition, isHidden));
                            showToastResource(isHidden ? R.string.xd_postList_hidepost_done : R.string.xd_postList_showpost_done);
                        }
                    }
                }
        );
    }

    /**
     * Listener for links touched in post text, routed through handleShouldOverrideUrlLoading so
     * that touches and WebView-style overrides share one path.
     */
    public CustomLinkMovementMethod.OnLinkTouchedListener createPostCellOnCustomLinkTouchedListener()
    {
        return new CustomLinkMovementMethod.OnLinkTouchedListener()
        {
            @Override
            public boolean onLinkTouched(String touchedLinkUrl, String fromRef)
            {
                return handleShouldOverrideUrlLoading(touchedLinkUrl, fromRef);
            }
        };
    }


    /**
     * Builds share data from the thread subject and a text body, then shows the post share dialog
     * with lvPost as the screenshot source. The body starts as the thread message. When
     * AppUtil.isDiscussApp() is true it comes from the post's share message. Otherwise it is the
     * plain text of the post HTML, and a parse failure keeps the thread message.
     */
    public void showShareDialog(TPost post) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        if (mThreadInfo == null || post == null)
            return;

        String title = mThreadInfo.getSubject();
        String content = mThreadInfo.getMessage();//init content using the tid description
        if(AppUtil.isDiscussApp()){
            if(AppUtil.isValidStr(post.getSharePostMessage())){
                //just remove line break or return characteristic & limit message to 1024 letters
                String converted_newLine = post.getSharePostMessage().replace("\r"," ");
                converted_newLine = converted_newLine.replace("\n"," ");
                converted_newLine = converted_newLine.replace("<br>"," ");
                // Caps the body at 1024 characters. For example, 1500 characters become the first
                // 1021 plus "...", which is exactly 1024.
                if(converted_newLine.length()>1024)
                    content = converted_newLine.substring(0,1024-3)+"...";
                else
                    content = converted_newLine;
            }
        }else{
            try
            {
                if(AppUtil.isValidStr(post.getContent())){
                    org.jsoup.nodes.Document doc = Jsoup.parse(post.getContent());
                    content = doc.text();
                    if(content.length()>1024)
                        content = content.substring(0,1024-3)+"...";
                }

            } catch (Exception ex)
            {
                TUtil.printException(ex);
            }
        }




        String linkUrl = IForumConstant.getSharePostThreadUrl(getTid(), post.getPid());
        String imgUrl = "";
        // The share image comes from the post's share image when AppUtil.isDiscussApp() is true,
        // and from the thread cover image otherwise. A null becomes empty.
        if(AppUtil.isDiscussApp()){
            imgUrl = TUtil.Null2Str(post.getSharePostImage());
        }else{
            imgUrl = TUtil.Null2Str(mThreadInfo.getCoverimage());
        }

        SNS.ShareDataForPost shareData = new SNS.ShareDataForPost(title, content, linkUrl, imgUrl, mThreadInfo.getTid(), mTotalPosts, mThreadInfo.getNavigation());
        SocialShareDialog shareDialog = new SocialShareDialog(activity, "MODE_POST");
        SocialShareTool shareTool = shareDialog.getSocialShareTool();
        shareTool.setShareDataObj("post", shareData);
        shareTool.setScreenshotView(lvPost);
        shareTool.setScreenShotListener(new CreateScreenShotTask.ScreenShotListener()
        {
            @Override
            public void onFileCreated(File capturedImage)
            {
                CommonHelpers.logConcat2("ScreenShotListener::onFileCreated: ", capturedImage.getAbsolutePath(), TAG);

                if (getActivity() == null)
                    return;

                if (capturedImage.exists())
                {
                    // Posted sticky so that ScreenCapShareFragment still receives the path if it
                    // subscribes after the file is written.
                    EventBus.getDefault().postSticky(new ScreenCapShareFragment.GetMergedImgPath(capturedImage.getAbsolutePath(), getTid()));
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Same screenshot handling as the listener built inline in showShareDialog, offered for
     * callers that set up their own share tool.
     */
    public CreateScreenShotTask.ScreenShotListener createShareScreenShotListener()
    {
        return new CreateScreenShotTask.ScreenShotListener()
        {
            @Override
            public void onFileCreated(File capturedImage)
            {
                CommonHelpers.logConcat2("ScreenShotListener::onFileCreated: ", capturedImage.getAbsolutePath(), TAG);
                
                if (getActivity() == null)
                    return;
                
                if (capturedImage.exists())
                {
                    EventBus.getDefault().postSticky(new ScreenCapShareFragment.GetMergedImgPath(capturedImage.getAbsolutePath(), getTid()));
                }
            }
        };
    }

    /**
     * Confirmation-button adapter: the dialog and button arguments are ignored and only the
     * runnable runs.
     */
    private static void runOnDialogConfirm(Runnable runnable, DialogInterface dialogInterface, int which) {
        runnable.run();
    }

    /**
     * Asks for confirmation, then blocks or unblocks the post's author. It returns silently
     * without fid and tid, without an author, or when the post's allow-user-block flag is not "1".
     * The author counts as already blocked only when the flag is "1", and that case offers
     * unblocking.
     */
    public void startBlockUser(final TPost post) {

        Activity activity = getActivity();
        if (activity == null)
            return;

        if (getFid() == null || getTid() == null)
            return;

        if (post == null || post.getAuthor() == null || !"1".equals(post.getAllowUserBlock()))
            return;


        boolean isUnblock = "1".equals(post.getAuthorUserBlocked());
        String uid = post.getAuthor().getUid();
        String name = post.getAuthor().getUsername();

        Runnable runnable;
        String msg;
        if (isUnblock) {
            // The uid is captured now, so the confirmation acts on this author even if the post
            // object changes afterwards.
            runnable = () -> runDeleteBlockUser(uid);
            msg = getString(R.string.xd_blackList_unblockUserAlert, name);
        } else {
            runnable = () -> runAddBlockUser(uid);
            msg = getString(R.string.xd_blackList_blockUserAlert, name);
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.xd_general_confirm), (dialog, which) -> runOnDialogConfirm(runnable, dialog, which));
        builder.setNegativeButton(getString(R.string.xd_general_cancel), null);
        builder.show();
    }
    /**
     * Unpinning asks for confirmation first, while pinning fires immediately.
     */
    public void startPinPost(final TPost post , final int position , final boolean isUndo) {
        Activity activity = getActivity();
        if (activity == null || post == null)
            return;
        if(isUndo){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setMessage(isUndo ? "確定取消置頂此帖子？" : "確定置頂此帖子？");
            builder.setNegativeButton(R.string.xd_general_cancel, null);
            builder.setPositiveButton(R.string.xd_general_confirm, (dialog, which) -> {
                firePinPost(post,position, isUndo);
            });
            builder.create().show();
        } else {
            firePinPost(post, position, isUndo);
        }
    }
    /**
     * Ignored once the fragment is detached. Otherwise it closes the wait dialog and toasts the
     * server message. On success it posts three refreshes in order: the current page, the overlay
     * subject header, and the thread highlights.
     */
    private void onPinPostFinished(boolean result, int clickedPostPosition , boolean isPushed, String returnMessage) {
        Activity activity = getActivity();
        if (activity == null || !isAdded())
            return;

        AppUtil.closeWaitDialog();
        AppUtil.showToastStatusMsg(activity, returnMessage, null);

        if (result) {

            EventBus.getDefault().post(new PostListFragment.RefreshPostListInOnePage("firePinPost"));
            EventBus.getDefault().post(new PostListFragment.ShowOverlaySubjectHeaderViewMsg());
            EventBus.getDefault().post(new PostListFragment.UpdateThreadHighlightsMsg());
        }
    }
    /**
     * The thread author must confirm hiding in a dialog whose text comes from the localized
     * config. The hide is only requested on confirm.
     */
    public void startThreadAuthorHidePost(final TPost post , final int position) {
        Activity activity = getActivity();
        if (activity == null || post == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage(ConfigSettingManager.getLocalization(getContext()).xd_threadauthor_hide_post_dialog_message);
        builder.setNegativeButton(R.string.xd_general_cancel, null);
        builder.setPositiveButton(R.string.xd_general_confirm, (dialog, which) -> {
            fireThreadAuthorHidePost(post, position);
        });
        builder.create().show();
    }
    /**
     * Unlike the pin callback, the server message is shown in a dialog, and only the current page
     * is refreshed on success.
     */
    private void onThreadAuthorHidePostFinished(boolean result,int clickedPostPosition, boolean isHiden ,String returnMessage ){
        Activity activity = getActivity();
        if (activity == null || !isAdded())
            return;

        AppUtil.closeWaitDialog();
        AppUtil.showDlg(activity,returnMessage);

        if(result){
            EventBus.getDefault().post(new PostListFragment.RefreshPostListInOnePage("fireThreadAuthorHidePost"));
        }

    }
    /**
     * The position is stored on the post, so the AdminPasswordVerifiedDoneActionMsg handed to the
     * session check carries it as well. AdminHideReplyActionMsg is posted here only when
     * checkIfAdminSessionActive returns true.
     */
    public void startAdminHideReply(final TPost post ,final int position){
        Activity activity = getActivity();
        if (activity == null)
            return;

        if (ForumAdminUtil.isHiddenReplyFeatureAllowed(activity)) {
            if (post == null)
                return;
            post.setPosition(position);
            if(ForumAdminUtil.checkIfAdminSessionActive(activity,
                    new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminHideReply", post)))
                EventBus.getDefault().post(new AdminHideReplyActionMsg(post ,position));
        }

    }
    /**
     * Network failure of the thread-author hide check: closes the wait dialog and shows the Volley
     * error message. Report is not opened.
     */
    private void onReportPostError(VolleyError error)
    {
        AppUtil.closeWaitDialog();
        AppUtil.showDlg(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()));
    }

    /**
     * When the check returns a limit-reach value, report opens with the thread-author hide
     * options, meaning the allow flag and that limit value. Otherwise it falls back to a plain
     * report. post and its author are dereferenced, so both must be non-null.
     */
    private void onHiddenPostByTACheckFinished(TPost post, THiddenPostByTACheckWrapper thiddenPostByTACheckWrapper)
    {
        AppUtil.closeWaitDialog();

        if (isAdded() && getActivity() != null && thiddenPostByTACheckWrapper != null && AppUtil.isValidStr(thiddenPostByTACheckWrapper.getLimitReach()))
        {
            final String allow_ta_hide_post = post.getAllowHiddenPostByThreadAuthor();
            final String limitReach = thiddenPostByTACheckWrapper.getLimitReach();
            String dbg_msg = "gotoReportPost() [tid: " + getTid() + "][pid: " + post.getPid() + "][allow_ta_hide_post: " + allow_ta_hide_post + ", ta_hide_post_limit_reached: " + limitReach + "]";
            TUtil.log(TAG, dbg_msg);
            NaviManager.reportPost(getActivity(), getTid(), post.getPid(), post.getAuthor().getUsername(), getGid(), getFid(), allow_ta_hide_post, limitReach);
            return;
        }

        if (getActivity() == null)
            return;

        if (post != null)
            NaviManager.reportPost(getActivity(), getTid(), post.getPid(), post.getAuthor().getUsername(), getGid(), getFid());
    }

    /**
     * A successful block toasts the server status, and a failure shows the Volley error. Nothing
     * happens once the activity is gone.
     */
    private void onBlockUserResult(boolean result, TStatusWrapper tStatusWrapper, VolleyError error) {
        if(getActivity() == null)
            return;

        if(result)
            AppUtil.showToastStatusMsg(getActivity(), tStatusWrapper, null);
        else
            AppUtil.showSimpleErrorDialog(getActivity(),error);

    }

    private void onUnblockUserFinished(boolean result, TStatusWrapper tStatusWrapper, VolleyError error) {
        if(getActivity() == null)
            return;

        if(result)
            AppUtil.showToastStatusMsg(getActivity(), tStatusWrapper, null);
        else
            AppUtil.showSimpleErrorDialog(getActivity(),error);

    }
    /**
     * Removes uid from the block list through MyBlockUserManager and reports through
     * onUnblockUserFinished.
     */
    private void runDeleteBlockUser(String uid) {
        if(getActivity() == null)
            return;

        MyBlockUserManager.getInstance(getActivity()).deleteBlockUser(uid,
                getScreenName(),
                getString(R.string.xd_ga_postList),
                (result, tStatusWrapper, error) -> onUnblockUserFinished(result, tStatusWrapper, error));

    }
    /**
     * Adds uid to the block list with the current fid and tid for tracking, and reports through
     * onBlockUserResult.
     */
    private void runAddBlockUser(String uid) {
        if(getActivity() == null)
            return;

        MyBlockUserManager.getInstance(getActivity()).addBlockUser(uid,
                getScreenName(),
                getString(R.string.xd_ga_postList),
                getFid(),getTid(),
                (result, tStatusWrapper, error) -> onBlockUserResult(result, tStatusWrapper, error));

    }

    /**
     * Order: dialog, log, then fireAddShare. Because the base fireAddShare throws, this only
     * completes in a subclass that overrides it.
     */
    public void gotoShare(TPost post) {
        showShareDialog(post);
        GAHelper.log_click_on_share_btn_in_post_level_event(getContext(), "Post List",post.getPid());
        fireAddShare();
    }

    /**
     * Hook for recording a share. Subclasses must override it, since gotoShare calls it on every
     * share.
     */
    public void fireAddShare() {
        throw new UnsupportedOperationException("child class to handle the details");
    }

    /**
     * Requires a loaded thread and a post. The result lands in onPinPostFinished with the clicked
     * position.
     */
    public void firePinPost(final TPost post , final int position , boolean isUndo){
        if(getActivity() != null && getThreadInfo() != null && post != null){
            PostListUtil.handlePinPost(getActivity(), post.getPid(), position, isUndo
                    , "Post List"
                    , getResources().getString(R.string.xd_ga_postList), post.getFid(), getTid()
                    ,(result, clickedPostPosition, isPushed, returnMessage) -> onPinPostFinished(result, clickedPostPosition, isPushed, returnMessage));
        }
    }

    /**
     * Always requests hiding (true). This path has no unhide.
     */
    public void fireThreadAuthorHidePost(final TPost post , final int position){
        if (getActivity() != null && getThreadInfo() != null && post != null) {
            PostListUtil.handleThreadAuthorHiddenPost(getActivity(), post.getPid(), position, true
                    , "Post List"
                    , getResources().getString(R.string.xd_ga_postList),post.getFid(), getTid()
                    ,(result, clickedPostPosition, isHiden, returnMessage) -> onThreadAuthorHidePostFinished(result, clickedPostPosition, isHiden, returnMessage));
        }
    }

    /**
     * Opens the admin ratings view for the post's pid in this thread.
     */
    public void gotoViewRatingByPid(final TPost post){
        Activity activity = getActivity();
        if (activity == null)
            return;

        NaviManager.viewAdminViewRatings(getActivity(), getTid(), post.getPid());
    }
    /**
     * Opens the report flow for a post, subject to a throttle and the report gate. When the thread
     * author may hide the post, it first checks the server for the hide limit behind a wait
     * dialog. Otherwise report opens directly.
     */
    public void gotoReportPost(TPost post) {

        Activity activity = getActivity();
        if (activity == null || post == null)
            return;
        // Reports are throttled to one per 60000 ms. A report 30 s ago toasts the wait message and
        // stops, while one 61 s ago proceeds. A stored time of 0 or less means no earlier report.
        if(PostListUtil.lastPostReportedTime > 0 && (System.currentTimeMillis() - PostListUtil.lastPostReportedTime) < 60000){
            String tip_notAllowReportShortly = AppUtil.isDiscussApp()?ConfigSettingManager.getLocalization(getContext()).xd_postList_not_allow_report_shortly: getString(R.string.xd_postList_not_allow_report_shortly);
            AppUtil.showToastStatusMsg(getActivity(), tip_notAllowReportShortly, null);
            return;
        }


        if (!checkIfReportPostAllowed(getString(R.string.xd_ga_postList) + " - report", post)) return;


        // Only "1" enables the thread-author hide check. Any other value opens a plain report.
        if ("1".equals(post.getAllowHiddenPostByThreadAuthor()))
        {
            AppUtil.showWaitDialog(getActivity());
            TPhoneService tps = TPhoneService.newInstance(TAG);
            tps.hiddenPostByTACheck(wrapper -> onHiddenPostByTACheckFinished(post, wrapper),
                    error -> onReportPostError(error),
                    getTid());
        }
        else
        {
            NaviManager.reportPost(getActivity(), getTid(), post.getPid(), post.getAuthor().getUsername(), getGid(), getFid());
        }
    }

    /**
     * When fid-based restriction is on and the post names a fid, the forum must be known to
     * ForumsManager with a name, or nothing happens. Only moderators or senior moderators proceed.
     * fid and tid are copied onto the post before the ban event is posted.
     */
    public void startAdminBanMember(TPost post)
    {
        if (Feature.RESTRICT_ACCESS_BY_FID && AppUtil.isValidStr(post.getFid()))
        {
            TForumFid forum;
            forum = ForumsManager.getForumFid(post.getFid());
            if (forum==null || forum.getName() == null)
                return;
        }

        Activity activity = getActivity();
        if (activity == null)
            return;

        if (PostListUtil.isModerator(getThreadInfo()) || PostListUtil.isSeniorModerator(getThreadInfo()))
        {
            if (post == null)
                return;

            if(ForumAdminUtil.checkIfAdminSessionActive(activity,
                    new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminBanMember", post)))
            {
                post.setFid(getFid());
                post.setTid(getTid());
                EventBus.getDefault().post(new AdminBanMemberActionMsg(post));
            }
        }
    }

    /**
     * Rating is offered to moderators only, unlike banning, which also accepts senior moderators.
     * The event is posted only when the admin session check returns true.
     */
    public void startAdminRatePost(TPost post)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;

        if (!PostListUtil.isModerator(getThreadInfo()))
            return;

        if (post == null)
            return;

        if (ForumAdminUtil.checkIfAdminSessionActive(activity,
                new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminRatePost", post)))
        {
            EventBus.getDefault().post(new AdminRatePostActionMsg(post));
        }
    }

    /**
     * Enters admin selection only from browse mode and only for moderators. The two events go out
     * in this order: first the mode switch, then the request to mark this post as selected.
     */
    public void startAdminSelectionMode(final TPost post)
    {
        Activity activity = getActivity();
        if (activity == null)
            return;

        if (!PostListUtil.isModerator(getThreadInfo()) || post == null)
            return;


        if (!isNormalBrowseMode())
            return;

        if (ForumAdminUtil.checkIfAdminSessionActive(activity,
                new EventBusMsg.AdminPasswordVerifiedDoneActionMsg("adminBanPost", post)))
        {
            // Go to Admin Selection view mode.
            EventBus.getDefault().post(new EnableAdminSelectionViewModeActionMsg(true));

            // Mark the current post as "selected" status.
            EventBus.getDefault().post(new AddRemoveAdminSelectedPostActionMsg(true, post));
        }
    }

    /**
     * Overloads that fill the missing reply text or tracking source with null.
     */
    public void gotoPostQuote(TPost post)
    {
        gotoPostQuote(post, null , null);
    }

    public void gotoPostQuote(TPost post, String quoteGaFrom)
    {
        gotoPostQuote(post, null , quoteGaFrom);
    }

    /**
     * Opens PostReplyActivity with action code 2 for the quoted pid, plus optional prefilled text
     * and tracking source. The reply gate runs again here even when the popup already checked it.
     * The navigation's forum must be non-null, and nothing opens unless fid, tid and pid are
     * valid.
     */
    public void gotoPostQuote(TPost post, String replyMsg , String quoteGaFrom)
    {
        Activity activity = getActivity();
        if (activity == null) return;

        if (!checkIfPostReplyAllowed(getString(R.string.xd_ga_quotePostForm), post, quoteGaFrom)) return;

        String fid = TUtil.Null2Str(getNavigation().getForum().getFid());
        String tid = getTid();
        String pid = post.getPid();
        if (AppUtil.isValidStr(fid) && AppUtil.isValidStr(tid) && AppUtil.isValidStr(pid))
        {
            Bundle args = MixedValueHelpers.newBundleWithPairs(
                    "fid", fid,
                    "tid", tid);
            args.putString("pid", pid);
            args.putInt("BUNDLE_KEY_POST_ACTION", 2);
            args.putString("BUNDLE_KEY_REPLY_MSG", replyMsg);
            args.putString("BUNDLE_KEY_GA_FROM", quoteGaFrom);

            // The home tab index is forwarded only when it is zero or more.
            if (mThreadSelection!=null &&
                    mThreadSelection.thread!=null){
                int ab_homeTabIndex = mThreadSelection.thread.getAB_homeTabIndex();
                if(ab_homeTabIndex>=0)
                    args.putInt("BUNDLE_KEY_AB_HOME_TAB_INDEX", ab_homeTabIndex);
            }
            Intent intent = new Intent(activity, PostReplyActivity.class);
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION);
        }
    }

    /**
     * Opens a plain reply (action code 1). It returns without navigation, forum, valid fid or
     * valid tid. FLAG_ACTIVITY_SINGLE_TOP reuses a reply screen already on top instead of stacking
     * a second one.
     */
    public void gotoPostReply(String replyMsg)
    {
        Activity activity = getActivity();
        if (activity == null) return;

        if (getNavigation() == null) return;
        if (getNavigation().getForum() == null) return;

        String fid = TUtil.Null2Str(getNavigation().getForum().getFid());
        String tid = getTid();
        if (AppUtil.isValidStr(fid) && AppUtil.isValidStr(tid))
        {
            Bundle args = MixedValueHelpers.newBundleWithPairs(
                    "fid", fid,
                    "tid", tid);
            args.putInt("BUNDLE_KEY_POST_ACTION", 1);
            args.putString("BUNDLE_KEY_REPLY_MSG", replyMsg);

            if (mThreadSelection!=null &&
                    mThreadSelection.thread!=null){
                int ab_homeTabIndex = mThreadSelection.thread.getAB_homeTabIndex();
                if(ab_homeTabIndex>=0)
                    args.putInt("BUNDLE_KEY_AB_HOME_TAB_INDEX", ab_homeTabIndex);
            }
            Intent intent = new Intent(activity, PostReplyActivity.class);
            intent.putExtras(args);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivityForResult(intent, IConstant.REQUEST_POST_REPLY_REFRESH_ACTION);
        }
    }

    /**
     * Opens the image viewer for the whole thread in view mode 1. The tracking source is set only
     * when a pid is given. SINGLE_TOP and CLEAR_TOP bring an existing viewer forward instead of
     * adding another.
     */
    public void gotoImageViewer(String pid){
        if(getActivity()!=null&&getThreadInfo()!=null) {
            if(pid!=null){

                GAHelper.setGa_from(ga_from);
            }

            Intent i = new Intent(getActivity(), ImageViewerActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("ARGS_THREAD", getThreadInfo());
            b.putInt("ARGS_VIEW_MODE", 1);
            i.putExtras(b);

            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NaviManager.startActivity(getActivity(), i);
        }

    }

    public String getABTestExtendedThreadListSessionCode()
    {
        return mABTestExtendedThreadListSessionCode;
    }


    /**
     * Marks the first post with this pid as not bookmarked ("0") and stops. Pages are scanned in
     * the map's iteration order, and other posts sharing the pid are untouched.
     */
    public void refreshBookmarkPostStatus_ifPidExistInPost(String pid) {
        if (pid == null )
            return;
        if (mDataset != null) {
            for (Integer pageNum : mDataset.keySet()) {
                for (int loopIndex = 0; loopIndex < mDataset.get(pageNum).size(); loopIndex++){
                    if (pid.equals(mDataset.get(pageNum).get(loopIndex).getPid())){
                        mDataset.get(pageNum).get(loopIndex).setIsBookmarked("0");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces the post at a global list position in its cached page. Positions below 0 or above
     * mTotalPosts are ignored. So is a page that is not loaded or an index past the page's end.
     * PostListUtil maps the position to a page and an in-page index.
     */
    public void updateSpecificPost(TPost post, int position)
    {
        if (position < 0 || position > mTotalPosts)
            return;

        int targetPage = PostListUtil.getTargetPageByPosition(position);
        int targetIndex = PostListUtil.getTargetIndexInPageByPosition(position, mTotalPosts);
        if (targetPage > 0 && targetIndex >= 0 && mDataset.containsKey(targetPage))
        {
            TextHelpers.logTwoInts("alex updateSpecificPost targetPage ", targetPage, " , targetIndex ", targetIndex, TAG);
            ArrayList<TPost> posts = mDataset.get(targetPage);
            if (posts != null && targetIndex < posts.size())
                mDataset.get(targetPage).set(targetIndex, post);
        }
    }


    /**
     * Returns the placeholder text for the reply box, or null when replying is allowed. The checks
     * run in order and a later match overwrites an earlier one. For example, a closed thread
     * viewed while logged out when AppUtil.isDiscussApp() is true shows the login placeholder, and
     * a logged-out view of an archived thread shows the archived text.
     */
    public String msgHint_checkIfPostReplyAllowed()
    {
        if (getActivity() == null)
            return "";

        String hint = null;
        if (getThreadInfo() != null && !"1".equals(getThreadInfo().getAllowreply()))
            hint = "" + getActivity().getString(R.string.xd_quickReply_reply);

        if (PostListUtil.isBlockReply(getThreadInfo()))
            hint = "" + getActivity().getString(R.string.xd_quickReply_reply);

        // getInstance is called only to make sure the manager is set up before the static member
        // lookup.
        MyInfoManager.getInstance(getActivity());
        TMember member = MyInfoManager.getMemberInfo();
        if (member != null && member.isBanned(getFid()))
            hint = "" + getActivity().getString(R.string.xd_quickReply_reply);

        if (PostListUtil.isThreadClosed(getThreadInfo())
                || PostListUtil.isThreadForBuySale(getThreadInfo())
                || PostListUtil.isAutoClosed(getThreadInfo())
                || PostListUtil.isArchived(getThreadInfo())
                )
        {
            hint = PostListUtil.isArchived(getThreadInfo()) ?
                    getActivity().getString(R.string.xd_postList_thread_archived_alert) :
                    getActivity().getString(R.string.xd_postList_thread_closed_alert) ;

        }

        if (AppUtil.isDiscussApp() && !UserManager.isLoggedIn())
        {
            hint = PostListUtil.isArchived(getThreadInfo()) ?
                    getActivity().getString(R.string.xd_postList_thread_archived_alert) :
                    getActivity().getString(R.string.xd_postList_nologin_placeholderReply) ;

        }


        return hint;
    }

    /**
     * Mirrors msgHint_checkIfPostReplyAllowed: null when replying is allowed, otherwise a listener
     * that re-runs the reply gate to explain the refusal. The last matching rule wins, so a
     * logged-out user, when AppUtil.isDiscussApp() is true, gets the quick-reply handler instead.
     */
    public View.OnClickListener viewOnClickListener_checkIfPostReplyAllowed()
    {
        if (getActivity() == null)
            return null;

        View.OnClickListener cb = null;
        if (getThreadInfo() != null && !"1".equals(getThreadInfo().getAllowreply()))
            cb = v -> checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);

        if (PostListUtil.isBlockReply(getThreadInfo()))
            cb = v -> checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);

        MyInfoManager.getInstance(getActivity());
        TMember member = MyInfoManager.getMemberInfo();
        if (member != null && member.isBanned(getFid()))
            cb = v -> checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);

        if (PostListUtil.isThreadClosed(getThreadInfo())
                || PostListUtil.isThreadForBuySale(getThreadInfo())
                || PostListUtil.isAutoClosed(getThreadInfo())
                || PostListUtil.isArchived(getThreadInfo())
                )
            cb = v -> checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);

        if (AppUtil.isDiscussApp() && !UserManager.isLoggedIn())
            cb = v -> onQuickReplyClick(this, v);

        return cb;
    }

    /**
     * Toast failures, for example when the fragment has no context, are logged instead of thrown.
     */
    private void showToastResource(int messageId)
    {
        try
        {
            Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
        } catch(Exception e)
        {
            TUtil.printException(e);
        }
    }

    /**
     * Shows the closed-thread dialog at most once per fragment state, and only for closed,
     * auto-closed or archived threads. synchronized keeps two callers from both passing the flag
     * check and scheduling twice.
     */
    public synchronized void showAlertForThreadClosedIfApplicable()
    {
        if (isThreadClosedAlertShown || getActivity() == null || getView() == null
                || getActivity().getSupportFragmentManager() == null || getTid() == null)
            return;

        if (!PostListUtil.isThreadClosed(getThreadInfo())
                && !PostListUtil.isAutoClosed(getThreadInfo())
                && !PostListUtil.isArchived(getThreadInfo()))
            return;

        try
        {
            TUtil.logError(TAG, "showAlertForThreadClosedIfApplicable() This thread was already closed! tid: " + getTid());
            // The flag is set before scheduling, so later calls return at once even while the
            // dialog is still pending.
            isThreadClosedAlertShown = true;

            // Any pending task from an earlier schedule is removed before a new one is posted.
            if (mShowAlertForThreadClosedRunnable != null)
            {
                getView().removeCallbacks(mShowAlertForThreadClosedRunnable);
                mShowAlertForThreadClosedRunnable = null;
            }

            mShowAlertForThreadClosedRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (getActivity() == null || getView() == null
                                || getActivity().getSupportFragmentManager() == null || getTid() == null)
                            return;

                        // Retry later while the window has no focus
                        if (getActivity() != null && !getActivity().hasWindowFocus())
                        {
                            TUtil.logError(TAG, "showAlertForThreadClosed Activity Window is not in focus, schedule for next 3 seconds!");
                            // While the activity window lacks focus, the task re-posts itself
                            // every 3000 ms instead of showing the dialog.
                            getView().postDelayed(this, 3000L);
                            return;
                        }

                        boolean isArchived = PostListUtil.isArchived(getThreadInfo());
                        PostListThreadClosedDialogFragment.newInstance(getTid(), isArchived)
                                .show(getActivity().getSupportFragmentManager(), "DialogPostListThreadClosed");
                    } catch (Exception e)
                    {
                        TUtil.printException(e);
                    }
                }
            };
            // The first attempt waits 1500 ms after scheduling.
            getView().postDelayed(mShowAlertForThreadClosedRunnable, 1500L);
        } catch (Exception e)
        {
            TUtil.printException(e);
        }
    }

    /**
     * Returns the message as a Spannable, with every case-insensitive match of each keyword
     * decorated. No keywords, or a null list, returns the plain text.
     */
    public Spannable decoContentKeywordSearch(String message, List<String> queryKeywords)
    {
        final Spannable spannable = new SpannableString(message);
        if (queryKeywords == null || queryKeywords.size() == 0)
            return spannable;

        for (String queryKeyword : queryKeywords)
        {
            decoContentKeywordSearchSpanText(spannable, queryKeyword, false);
        }

        return spannable;
    }

    /**
     * The keyword is compiled as a regular expression, so metacharacters are interpreted rather
     * than matched literally. An invalid pattern is caught and the text is left undecorated. Each
     * match gets an underline, a click that opens in-thread search for the keyword's hashtag form,
     * and the primary text color. stopAfterFirstMatch limits this to the first match.
     */
    public void decoContentKeywordSearchSpanText(final Spannable spannable, final String keyword, boolean stopAfterFirstMatch)
    {
        try
        {
            //regex
            Pattern p = Pattern.compile(keyword,Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(spannable);

            while(m.find()) {
                int start = m.start();
                int end = m.end();

                spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Tapping does nothing once the fragment is detached or the tid is unknown.
                spannable.setSpan(new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        if (getActivity() == null)
                            return;

                        if (AppUtil.isValidStr(keyword) && getTid()!=null)
                        {
                            String prefixKeyword = ThreadHashTagsView.getHashTag(keyword);
                            NaviManager.viewSearch(getActivity(), prefixKeyword, "vt_title_menu",getTid(),null,null,null);
                        }
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // getActivity() is read here without a null check, so this has to run while the
                // fragment is attached.
                int primaryTextColor = getActivity().getResources().getColor(R.color.primaryText);
                spannable.setSpan(new ForegroundColorSpan(primaryTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if(stopAfterFirstMatch){
                    break;
                }
            }

        }
        catch(PatternSyntaxException e) {
            e.printStackTrace();
        }
        catch(Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks the list to jump to this post by posting a sticky RefreshByPidMsg, so it is still
     * delivered to a subscriber that registers later. The click is then logged as landing from
     * search on the control panel.
     */
    public void gotoPostListByTargetPid(final TPost post){

        EventBus.getDefault().postSticky(new RefreshByPidMsg(post.getPid()));

        String dest = "Control Panel";
        String source = "Search";
        GAHelper.log_click_on_land_to_post_event(getActivity(), source, dest, post.getTid(), post.getPid());
    }

    /**
     * Opens the screenshot share sheet with the current navigation, using the fragment's own
     * fragment manager.
     */
    public void viewScreenCapShare() {
        if(getActivity() == null)
            return;

        ScreenCapShareFragment.newInstance(
                getResources().getString(R.string.xd_ga_systemScreenshot),
                getNavigation())
                .show(getFragmentManager(), "ScreenCapShareFragment");

    }

    /**
     * When AppUtil.isUwantsApp() is true, liking is always allowed. Otherwise the login gate
     * decides, and it gets the action tag and post for the pending action.
     */
    public boolean checkIfForumLikeAllowed(String action_tag, TPost post)
    {
        if (getActivity() == null)
            return false;

        if (AppUtil.isUwantsApp())
        {
            return true;
        }
        else
        {
            Intent intent = new Intent();
            String filter = getString(R.string.xd_ga_postList);
            intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(action_tag, filter, post, 0));
            return AuthenticationFun.isValidUserForAction(getActivity(), filter, intent);
        }
    }

    /**
     * Sends a generic tracking event for the thread-author hide menu: the description, then fid,
     * tid and pid in the data slots. Nothing is sent without a context, fid, thread or valid pid.
     */
    public void generalLog_ThreadAuthorHiddenPostMenuClicked(String pid)
    {
        if (getContext() == null)
            return;

        if (getFid() == null || getThreadInfo() == null || !AppUtil.isValidStr(pid))
            return;

        Bundle params = new Bundle();
        // General tracking -> tr_des
        params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str("ta_hidden_post_menu_click"));
        // General tracking -> tr_data
        params.putString("tr_data", TUtil.Null2Str(getFid()));
        // General tracking -> tr_data2
        params.putString("tr_data2", TUtil.Null2Str(getThreadInfo().getTid()));

        // General tracking -> tr_data3
        params.putString("tr_data3", TUtil.Null2Str(pid));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(params);
    }

    /**
     * Maps the quote entry point to a tracking description. Unknown entries fall to the same value
     * as the more-menu button. The event carries fid and tid.
     */
    public void generalLog_PostQuoteEntryClicked(String entry)
    {
        if (getContext() == null)
            return;

        if (getFid() == null || getThreadInfo() == null || !AppUtil.isValidStr(entry))
            return;


        String des;
        switch(entry)
        {
            case "post_content_double_click":
                des = "post_quote_double_click";
                break;
            case "post_content_quote_btn":
                des = "post_quote_button_click";
                break;
            case "post_more_quote_btn":
            default:
                des = "post_quote_more_click";
                break;
        }


        Bundle params = new Bundle();
        // General tracking -> tr_des
        params.putString(AB_GeneralLog.PARAM_TR_DES, TUtil.Null2Str(des));
        // General tracking -> tr_data
        params.putString("tr_data", TUtil.Null2Str(getFid()));
        // General tracking -> tr_data2
        params.putString("tr_data2", TUtil.Null2Str(getThreadInfo().getTid()));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(params);
    }

    /**
     * Tracks opening the quote list, with gid, fid and tid in their own fields and the given value
     * as data. Unlike the other loggers, it does no null guard on the context.
     */
    public void generalLog_QuoteListEntryClicked(String pid)
    {
        Bundle params = new Bundle();
        // General tracking -> tr_des
        params.putString(AB_GeneralLog.PARAM_TR_DES, "quote_list");

        // General tracking -> tr_gid
        params.putString(AB_GeneralLog.PARAM_TR_GID, TUtil.Null2Str(getGid()));
        // General tracking -> tr_fid
        params.putString(AB_GeneralLog.PARAM_TR_FID, TUtil.Null2Str(getFid()));
        // General tracking -> tr_tid
        params.putString(AB_GeneralLog.PARAM_TR_TID, TUtil.Null2Str(getTid()));

        // General tracking -> tr_data
        params.putString("tr_data", TUtil.Null2Str(pid));
        ABTestManager.getInstance(getContext()).generalLog_GenericTracking(params);
    }

    public void generalLog_NewThreadOrPostWarning(String des , String reason)
    {
        ABTestManager.addGeneralLog_NewThreadOrPostWarning(getActivity(), des, reason, getFid(), getTid());
    }

    /**
     * Logs a subscribe with group and forum each passed as id and name concatenated.
     */
    public void logFaLegacy_SubscribeContent(Context context)
    {
        if (context == null || getNavigation() == null)
            return;

        String gid = null;
        String groupName = null;
        String fid = null;
        String forumName = null;
        if (getNavigation() != null)
        {
            if (getNavigation().getGroup() != null)
            {
                gid = TUtil.Null2Str(getNavigation().getGroup().getGid());
                groupName = TUtil.Null2Str(getNavigation().getGroup().getName());
            }
            if (getNavigation().getForum() != null)
            {
                fid = TUtil.Null2Str(getNavigation().getForum().getFid());
                forumName = TUtil.Null2Str(getNavigation().getForum().getName());
            }
        }
        FaLegacyHelper.logSubscribeContent(context, gid + groupName, fid + forumName);
    }

    public void logFaLegacy_UnsubscribeContent(Context context)
    {
        if (context == null || getNavigation() == null)
            return;

        String gid = null;
        String groupName = null;
        String fid = null;
        String forumName = null;
        if (getNavigation() != null)
        {
            if (getNavigation().getGroup() != null)
            {
                gid = TUtil.Null2Str(getNavigation().getGroup().getGid());
                groupName = TUtil.Null2Str(getNavigation().getGroup().getName());
            }
            if (getNavigation().getForum() != null)
            {
                fid = TUtil.Null2Str(getNavigation().getForum().getFid());
                forumName = TUtil.Null2Str(getNavigation().getForum().getName());
            }
        }
        FaLegacyHelper.logUnsubscribeContent(context, gid + groupName, fid + forumName);
    }

    /**
     * Records an external-link click only when the fragment is attached, the thread is loaded and
     * the URL is valid. Parsing or logging errors are swallowed.
     */
    public void logGA_ViewthreadExternalLink(String url, String from)
    {
        if (getActivity() == null || !isAdded() || getThreadInfo() == null || !AppUtil.isValidStr(url))
            return;

        try
        {
            String gid = null;
            String groupName = null;
            String fid = null;
            String forumName = null;
            if (getNavigation() != null)
            {
                if (getNavigation().getGroup() != null)
                {
                    gid = TUtil.Null2Str(getNavigation().getGroup().getGid());
                    groupName = TUtil.Null2Str(getNavigation().getGroup().getName());
                }
                if (getNavigation().getForum() != null)
                {
                    fid = TUtil.Null2Str(getNavigation().getForum().getFid());
                    forumName = TUtil.Null2Str(getNavigation().getForum().getName());
                }
            }
            String tid = getThreadInfo().getTid();
            String subject = getThreadInfo().getSubject();
            String host = Uri.parse(url).getHost();
            // Only links leaving the forum's own site are logged
            if (host != null && !host.contains("forum.example"))
                GAHelper.log_click_on_viewthread_external_link(getActivity(), from, fid, forumName, gid, groupName, tid, subject, host);
        } catch (Exception e)
        {
            TUtil.printException(e);
        }
    }

    /**
     * Routes a tapped URL, in this order: a single-post quote link, then an image URL, then any
     * other link through NaviManager.handleUrl with ad and link-reminder extras. Every path sets
     * isConsumed to true, so the result is true unless an exception escapes. fromRef is the pid of
     * the post the link came from.
     */
    public boolean handleShouldOverrideUrlLoading(final String selectedUrl, final String fromRef)
    {
        boolean isConsumed = false;

        LogStringHelpers.logConcatenatedMessage("handleShouldOverrideUrlLoading selectedUrl ", selectedUrl, ", fromRef: ", fromRef, TAG);

        isConsumed = PostListUtil.showSinglePostQuote(
                getActivity(),
                getTid(),
                getNavigation(),
                selectedUrl,
                new MyUrlHandlingMethodImpl());
        if (!isConsumed)
        {
            if (AppUtil.isImageUrl(selectedUrl))
            {
                isConsumed = true;
                // With image auto-loading off for this post, the first tap only asks to reveal the
                // images of post fromRef, and a later tap opens the viewer.
                if (Feature.ENABLE_AUTO_LOAD_IMAGES_SETTING && !isImageLoadingAllowed)
                {
                    if (!isAllowedToLoadImageByPid(fromRef))
                    {
                        EventBus.getDefault().post(new ShowImagesByPidMsg(false, fromRef));
                        return isConsumed;
                    }
                }

                // GIFs open in the in-app browser.
                if (selectedUrl.endsWith(".gif"))
                {
                    NaviManager.viewInAppBrowser(getActivity(), selectedUrl);
                    return isConsumed;
                }

                // Both URL lists are built and searched for the selected image, though the viewer
                // extras below pass only the selected URL and pid.
                ArrayList<String> fullSizeImage = getAllImageUrls(true);
                ArrayList<String> thumbImage = getAllImageUrls(false);
                getImageUrlPositionInList(selectedUrl, fullSizeImage);
                getImageUrlPositionInList(selectedUrl, thumbImage);

                // The viewer receives the thread flagged with page 1's ad exclusion.
                getThreadInfo().setGoogleAdExcluded(isGoogleAdExcluded(1));

                Intent i = new Intent(getActivity(), ImageViewerActivity.class);
                Bundle b = MixedValueHelpers.newBundleWithPairs(
                        "ARGS_SELECTED_IMG", selectedUrl,
                        "ARGS_SELECTED_IMG_PID", fromRef
                );
                b.putSerializable("ARGS_THREAD", getThreadInfo());
                //Use global memory to store  arraymap<integer,ArrayList<TImage>>
                ImageViewerActivity.addImgObjList(getTid(),transformAllImages_to_TImage());
                i.putExtras(b);

                // SINGLE_TOP and CLEAR_TOP make an existing viewer take the new selection instead
                // of stacking.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                NaviManager.startActivity(getActivity(), i);
            }
            else
            {
                isConsumed = true;

                // Non-image links read group and forum from the navigation without null checks.
                String gid = getNavigation().getGroup().getGid();
                String group = ForumsManager.getGidLongName(gid);
                String fid = getNavigation().getForum().getFid();
                String tid = getTid();

                Bundle extraArgs = new Bundle();
                if (getThreadInfo()!= null && getThreadInfo().getDfpKv() != null)
                    extraArgs.putSerializable("dfp_kv", getThreadInfo().getDfpKv());
                // The ad content URL always points at page 1 of this thread, whichever page the
                // link was on.
                extraArgs.putString("KEY_ADPARAM_CONTENT_URL",
                        "https://www.forum.example/viewthread.php?tid=" + tid + "&page=1");
                extraArgs.putBoolean("KEY_ADPARAM_GOOGLE_AD_EXCLUDED", isGoogleAdExcluded(1));
                extraArgs.putBoolean("KEY_ADPARAM_ALL_AD_DISABLED", "1".equals(getThreadInfo().getDisableAd()));
                if (fid != null)
                {
                    extraArgs.putString("ARGS_EXTRA_FROM_FID", fid);
                }

                // The reminder flag starts from the thread setting. A post whose skip flag is "1"
                // turns it to "0". For example, thread "1" with post skip "1" gives "0", and
                // thread "1" with post skip null stays "1". Without thread info no reminder extras
                // are sent.
                String linkReminderEnabled_TID = "";
                String linkReminderEnabled_PID = null;
                String shouldLinkReminderEnable = linkReminderEnabled_TID;
                if (mThreadInfo != null)
                {
                    linkReminderEnabled_TID = mThreadInfo.getLinkReminderEnabled();
                    shouldLinkReminderEnable = linkReminderEnabled_TID;
                    if ("1".equals(linkReminderEnabled_TID) && fromRef != null && mDataset != null)
                    {
                        TPost post = PostListUtil.getPostByPid(fromRef, mDataset);
                        if (post != null)
                        {
                            linkReminderEnabled_PID = post.getSkipLinkReminder();
                            if ("1".equals(linkReminderEnabled_PID))
                                shouldLinkReminderEnable = "0";
                        }
                    }

                    String dbgMsg = "  >> handleShouldOverrideUrlLoading(pid: " + fromRef + ") "
                            + "TID-LinkReminderEnabled[" + mThreadInfo.getLinkReminderEnabled() + "]"
                            + " PID-SkipLinkReminder[" + linkReminderEnabled_PID + "]"
                            + ", shouldLinkReminderEnable[" + shouldLinkReminderEnable + "]";
                    TUtil.log(TAG, dbgMsg);
                    extraArgs.putString(
                            "link_reminder_enabled",
                            TUtil.Null2Str(shouldLinkReminderEnable));
                    extraArgs.putString(
                            "link_reminder_extra_url_params",
                            "&fid="+getFid());
                }

                // The outgoing URL may be rewritten for tracking by ABTestManager before it is
                // opened, logged and recorded as an audience landing.
                String targetUrl = ABTestManager.getExternalUrlWithDncTrackingIfApplicable(getContext(), getThreadInfo(), selectedUrl);
                NaviManager.handleUrl(getActivity(), targetUrl, extraArgs, false, GA_SCREEN, gid + group, fid, tid, null);

                logGA_ViewthreadExternalLink(targetUrl, GA_SCREEN);

                ABTestManager.logAudienceTrackLanding(getContext(), getThreadInfo(), targetUrl);
            }
        }

        TUtil.logError("handleShouldOverrideUrlLoading() isConsumed: " + isConsumed);
        return isConsumed;

    }

    /**
     * Uses the action tag as both the action and the tracking source.
     */
    public boolean checkIfPostReplyAllowed(String actionTag, TPost post)
    {
        return checkIfPostReplyAllowed(actionTag, post, actionTag);
    }

    /**
     * The reply gate. Each refusal shows its own message and logs a warning reason. The checks run
     * in order: user validity, thread closed or similar, the post author blocking me, thread-level
     * reply block, a fid ban, then the thread's allow-reply flag. A null thread passes the later
     * checks.
     */
    public boolean checkIfPostReplyAllowed(String from, TPost post, String ga_from)
    {
        if (getActivity() == null)
            return false;
        
        Intent intent = new Intent();
        intent.putExtra("actionMsg", new AuthenticationFun.LoginDoneMsg(from, ga_from, post, 0));
        // An invalid user stops here. AuthenticationFun receives the LoginDoneMsg wrapped in the
        // intent.
        if(!AuthenticationFun.isValidUserForAction(getActivity(), ga_from, intent)) {
            generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_MEMBER_NOT_VERIFIED);
            return false;
        }
        

        // Buy-sale threads are refused like closed ones. The logged reason picks archived first,
        // then auto-closed, and otherwise closed, so a buy-sale thread is logged as closed.
        if (PostListUtil.isThreadClosed(getThreadInfo())
                || PostListUtil.isThreadForBuySale(getThreadInfo())
                || PostListUtil.isAutoClosed(getThreadInfo())
                || PostListUtil.isArchived(getThreadInfo())
                )
        {
            if(AppUtil.isDiscussApp()){
                int message_res_id = R.string.xd_postList_thread_closed_alert;
                if(PostListUtil.isArchived(getThreadInfo()))message_res_id = R.string.xd_postList_thread_archived_alert;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setMessage(message_res_id);
                builder.setPositiveButton(R.string.xd_general_confirm , null);
                builder.create().show();
            }else{
                AppUtil.showDlg(getActivity(), getString(R.string.xd_postList_thread_closed_alert));

            }
            String reason = AB_GeneralLog.VALUE_TR_DES_REASON_THREAD_CLOSED;
            if(PostListUtil.isArchived(getThreadInfo()))
                reason = AB_GeneralLog.VALUE_TR_DES_REASON_THREAD_ARCHIVED;
            else if(PostListUtil.isAutoClosed(getThreadInfo()))
                reason = AB_GeneralLog.VALUE_TR_DES_REASON_SYSTEM_AUTO_CLOSED;
            generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, reason);
            return false;
        }
        
        // The blocked message is shown and logged only when the post supplies one, but the action
        // is refused either way.
        if (PostListUtil.isPostAuthorBlockedMe(post))
        {
            String err_msg = post.getBlockQuoteMessage();
            TUtil.logError(TAG, "checkIfPostReplyAllowed PostAuthorBlockedMe for post quote, Ignore action! err_msg: " + err_msg);
            if (AppUtil.isValidStr(err_msg)){
                AppUtil.showDlg(getActivity(), err_msg);
                generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_BLOCKED_BY_AUTHOR);
            }

            return false;
        }

        if (PostListUtil.isBlockReply(getThreadInfo()))
        {
            AppUtil.showDlg(getActivity(), ConfigSettingManager.getLocalization(getActivity()).xd_postlist_userBlacklist_blockReply);
            generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_BLOCKED_BY_AUTHOR);
            return false;
        }

        MyInfoManager.getInstance(getContext());
        TMember member = MyInfoManager.getMemberInfo();
        // A member banned in the current forum gets the disabled-reply dialog.
        if(member != null && member.isBanned(getFid())){
            ForumUserRightManager.showUserDisabledReply(getActivity());
            generalLog_NewThreadOrPostWarning(AB_GeneralLog.VALUE_TR_DES_TYPE_NEW_POST, AB_GeneralLog.VALUE_TR_DES_REASON_BANNED_BY_FID);
            return false;
        }

        TUtil.log(TAG,"checkIfPostReplyAllowed" +
                " feature "+Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW+
                " , needFBUpdate " + UserManager.getUpdateUsername()+" \n"+
                "!&& "+(!(Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW&&UserManager.getUpdateUsername())) +" ");
        // While this feature is on and a username update is pending, the remaining thread checks
        // are skipped and replying is allowed.
        if (Feature.ENABLE_UWANTS_SP32_IMPROVE_FACEBOOK_REG_FLOW &&
                UserManager.getUpdateUsername()){
            return true;
        }

        if (getThreadInfo() == null)
            return true;

        // Only "1" allows replies. Anything else shows the reply-permission dialog for this forum
        // and thread, which requires the navigation's forum.
        if("1".equals(getThreadInfo().getAllowreply())) {
            return true;
        }else
        {
            ForumUserRightManager.showUserRightDialog(getActivity(), getNavigation().getForum().getFid(), ForumUserRightManager.PermType.REPLY, getTid());
            return false;
        }
    }


    public boolean checkIfBookmarkAllowed(String actionTag)
    {
        return checkIfBookmarkAllowed(actionTag,null,-1);
    }
    /**
     * The gate message carries the post and position only when both are usable. Otherwise it
     * carries no post and position 0.
     */
    public boolean checkIfBookmarkAllowed(String actionTag , TPost post , int position )
    {
        if (getActivity() == null)
            return false;


        String filter = getString(R.string.xd_ga_postList) + " - " + getString(R.string.xd_ga_bookmark);

        AuthenticationFun.LoginDoneMsg msg = new AuthenticationFun.LoginDoneMsg(actionTag, filter, null, 0);
        if (post != null && position >=0)
            msg = new AuthenticationFun.LoginDoneMsg(actionTag, filter, post, position);

        Intent intent = new Intent();
        intent.putExtra("actionMsg", msg);
        return AuthenticationFun.isValidUserForAction(getActivity(), ga_from, intent);

    }

    /**
     * Report gate: builds the LoginDoneMsg with the report filter label and asks AuthenticationFun
     * whether the user may act.
     */
    public boolean checkIfReportPostAllowed(String actionTag, TPost post) {
        if (getActivity() == null)
            return false;

        Intent intent = null;
        String filter = getString(R.string.xd_ga_postList) + " - " + getString(R.string.xd_ga_reportPostForm);
        AuthenticationFun.LoginDoneMsg msg = new AuthenticationFun.LoginDoneMsg(actionTag, filter, post, 0);
        intent = new Intent();
        intent.putExtra("actionMsg", msg);

        return AuthenticationFun.isValidUserForAction(getActivity(), filter, intent);

    }

    /**
     * PM gate, tagged with the post list label as its filter.
     */
    public boolean checkIfPmSendAllowed(String actionTag, TPost post)
    {
        if (getActivity() == null)
            return false;

        Intent intent = null;
        String filter = getString(R.string.xd_ga_postList);
        AuthenticationFun.LoginDoneMsg msg = new AuthenticationFun.LoginDoneMsg(actionTag, filter, post, 0);

        intent = new Intent();
        intent.putExtra("actionMsg", msg);

        return AuthenticationFun.isValidUserForAction(getActivity(), filter, intent);
    }


    /**
     * Slides the quoted-by list over the post container and adds it to the back stack so Back
     * closes it. The value passed as data is also what gets logged.
     */
    public void viewQuoteList(String pid, String data)
    {
        if (getActivity() == null)
            return;

        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.quote_slide_up_fade_in,
                        R.anim.quote_slide_down_fade_out,
                        R.anim.quote_slide_up_fade_in,
                        R.anim.quote_slide_down_fade_out)
                .add(R.id.post_container, QuotedByListNewFragment.newInstance(pid, data),
                        QuotedByListNewFragment.class.getName())
                .addToBackStack(null)
                .commit();

        generalLog_QuoteListEntryClicked(data);
    }

    /* ---- Entry points for the listener and callback classes that act on this fragment. ---- */

    public static void addBlockUserInternal(PostListBaseFragment fragment, String uid) {
        // Static forwarders that let listener and callback code holding a fragment reference reach
        // the private handlers. Each one calls its handler directly, with no extra checks.
        fragment.runAddBlockUser(uid);
    }

    public static void deleteBlockUserInternal(PostListBaseFragment fragment, String uid) {
        fragment.runDeleteBlockUser(uid);
    }

    public static void handleBlockUserResult(PostListBaseFragment fragment, boolean result, TStatusWrapper tStatusWrapper, VolleyError error) {
        fragment.onBlockUserResult(result, tStatusWrapper, error);
    }

    public static void handleUnblockUserResult(PostListBaseFragment fragment, boolean result, TStatusWrapper tStatusWrapper, VolleyError error) {
        fragment.onUnblockUserFinished(result, tStatusWrapper, error);
    }

    public static void handleHiddenPostByTACheck(PostListBaseFragment fragment, TPost post, THiddenPostByTACheckWrapper wrapper) {
        fragment.onHiddenPostByTACheckFinished(post, wrapper);
    }

    public static void handlePinPostResult(PostListBaseFragment fragment, boolean result, int clickedPostPosition, boolean isPushed, String returnMessage) {
        fragment.onPinPostFinished(result, clickedPostPosition, isPushed, returnMessage);
    }

    public static void handleThreadAuthorHidePostResult(PostListBaseFragment fragment, boolean result, int clickedPostPosition, boolean isHiden, String returnMessage) {
        fragment.onThreadAuthorHidePostFinished(result, clickedPostPosition, isHiden, returnMessage);
    }

    public static void handleReportPostError(PostListBaseFragment fragment, VolleyError error) {
        fragment.onReportPostError(error);
    }

    /**
     * The reply views of a thread that takes no reply (closed, blocked, banned member...): the
     * check explains why.
     */
    public static void onPostReplyViewClicked(PostListBaseFragment fragment, View view) {
        // Each of these reply-view entry points runs the same reply gate with the post_reply tag,
        // so tapping only explains why replying is refused.
        fragment.checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);
    }

    public static void onPostReplyTap(PostListBaseFragment fragment, View view) {
        fragment.checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);
    }

    public static void onPostReplyButtonClick(PostListBaseFragment fragment, View view) {
        fragment.checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);
    }

    public static void onPostReplyClick(PostListBaseFragment fragment, View view) {
        fragment.checkIfPostReplyAllowed(ACTION_TAG_POST_REPLY, null, ACTION_TAG_POST_REPLY);
    }

    public static void onQuickReplyClick(PostListBaseFragment fragment, View view) {
        if (fragment.getActivity() == null)
            return;
        // Logged-in users get nothing from this handler. Logged-out users go through the reply
        // gate with the quick_reply tag.
        if (!UserManager.isLoggedIn())
            fragment.checkIfPostReplyAllowed(ACTION_TAG_QUICK_REPLY, null, ACTION_TAG_QUICK_REPLY);
    }
}
