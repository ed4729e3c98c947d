/*
 * Static helpers for a forum post list: thread and post flags read from "1"-valued string fields,
 * mapping between list positions, pages and pids, pin and hide requests, and the quote dialog for
 * a single post. A quote starts in showSinglePostQuote, which reads pid and ptid from a findpost
 * redirect URL. For a post in the same thread it fetches that single post, whose result reaches
 * onSinglePostLoaded and then showPostQuoteDialog. The dialog itself is created by
 * PostListDismissHandler after the web view loads, and is recorded in the static weak-reference
 * list that the dismiss methods walk. Pin and hide requests show a wait dialog first, and the
 * result and error paths close it and report back through the caller's callback.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.collection.ArrayMap;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.app.AvatarView;
import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.PostListBaseFragment;
import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.app.R;
import soldelia.forum.app.donate.CandyUtil;
import soldelia.forum.app.post.PostInfoView;
import soldelia.forum.app.post.PostWebView;
import soldelia.forum.app.post.PostWebViewManager;
import soldelia.forum.dto.TAuthor;
import soldelia.forum.dto.TNavigation;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TSinglePostWrapper;
import soldelia.forum.dto.TStatus;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.ui.PostImageGridListView;
import soldelia.forum.util.post.PostWebViewUtil;
import soldelia.forum.util.user.AuthenticationFun;
import soldelia.forum.util.user.UserManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.CommonHelpers;
import unnamed.MultiCallback;
import unnamed.LogStringHelpers;
import unnamed.HiddenPostResponseListener;

public class PostListUtil {

    private static final String TAG = "PostListUtil";

    public static long lastPostReportedTime = -1;
    /**
     * Entries are appended in the order dialogs are shown, so index 0 is the oldest quote dialog
     * and the last index is the newest.
     */
    private static final ArrayList<WeakReference<Dialog>> sWeakRefPostQuoteDialogList = new ArrayList<>(0);

    /** Handles the successful response of a hide/unhide reply request. */
    public static void onThreadAuthorHiddenPostResult(Activity activity, HiddenPostCallbacks callback
            , int position, boolean hide, TStatusWrapper response) {
        onThreadAuthorHiddenPostResultImpl(activity, callback, position, hide, response);
    }

    public static void onSinglePostLoaded(String targetTid, Activity activity, UrlHandlingMethodInterface fun, TSinglePostWrapper postWrapper) {
        onSinglePostLoadedImpl(targetTid, activity, fun, postWrapper);
    }

    /**
     * Newlines are stripped before the quote pattern runs because ".*?" does not cross line breaks
     * by default. Example: "a<br>b\n<p><quote>x</quote></p>" becomes
     * "a<br>b<p><quote>x</quote></p>", then "a b<p><quote>x</quote></p>", then "a b", before
     * images are removed. Only the exact "<br>" form and a single whitespace character between
     * tags are affected.
     */
    public static String convertPostContent(String postContent) {
        String tmpContent = postContent;

        // Clean up and Simplify the HTML content
        tmpContent = tmpContent.replaceAll("\n", "");
        tmpContent = tmpContent.replaceAll("\t", "");
        tmpContent = tmpContent.replaceAll("\r", "");
        tmpContent = tmpContent.replaceAll(">\\s</", "></");
        tmpContent = tmpContent.replaceAll("<br>", " ");
        tmpContent = tmpContent.replaceAll("<p><quote>.*?</quote></p>", "");

        return PostImageGridListView.getHtmlContentWithoutImages(tmpContent);
    }

    /** Handles the successful response of a pin/unpin reply request. */
    public static void onPinPostResult(Activity activity, PinPostCallbacks callback
            , int position, boolean pin, TStatusWrapper response) {
        onPinPostResultImpl(activity, callback, position, pin, response);
    }

    /**
     * A non-negative targetIndex must be below the list size, otherwise get() throws. For a
     * negative index, every referent is closed and the list is cleared. Entries whose dialog has
     * already been collected yield null, which dismissDialog skips.
     */
    private static void dismissAllPostQuoteDialogs(int targetIndex) {
        // A negative index dismisses all quote dialogs
        if (AppUtil.isValidList(sWeakRefPostQuoteDialogList)) {
            if (targetIndex < 0) {
                for (WeakReference<Dialog> dlg : sWeakRefPostQuoteDialogList) {
                    dismissDialog(dlg.get());
                }
                sWeakRefPostQuoteDialogList.clear();
            } else {
                dismissDialog(sWeakRefPostQuoteDialogList.get(targetIndex).get());
                sWeakRefPostQuoteDialogList.remove(targetIndex);
            }
        }
    }

    /**
     * The post web view inside the dialog is destroyed before the dialog is dismissed; a null
     * dialog from a collected weak reference returns immediately.
     */
    private static void dismissDialog(final Dialog dialog) {
        if (dialog == null) return;
        final PostWebView webView = dialog.findViewById(R.id.postWebView);
        if (webView != null) {
            PostWebViewUtil.destroyWebView(webView);
        }
        dialog.dismiss();
    }

    public static String getTag() { return TAG; }

    /**
     * Returns the shared list itself, so callers that add to it, as PostListDismissHandler does,
     * change the state that the dismiss methods act on.
     */
    public static ArrayList<WeakReference<Dialog>> getPostQuoteDialogList() {
        return sWeakRefPostQuoteDialogList;
    }

    public static void dismissPostQuoteDialogsAt(int targetIndex) {
        dismissAllPostQuoteDialogs(targetIndex);
    }

    /**
     * An empty subject falls back to the thread's own subject, so currentThread must be non-null
     * in that case. Archived takes precedence over closed, so at most one emoji is prefixed, e.g.
     * an archived and closed thread gets only the archive emoji, a space, then the subject.
     */
    public static String getDisplaySubject(TThread currentThread, String subject) {
        String retval = subject;
        if (!AppUtil.isValidStr(retval)) {
            retval = currentThread.getSubject();
        }

        if (isArchived(currentThread)) {
            // Add archive emoji
            retval = CommonHelpers.concat3(AppUtil.getEmojiByUnicode(0x1F5C3), " ", retval);
        } else if (isThreadClosed(currentThread)) {
            // Add closed emoji
            retval = CommonHelpers.concat3(AppUtil.getEmojiByUnicode(0x1F512), " ", retval);
        }
        return retval;
    }

    /**
     * Linear scan that stops at the first post with a matching pid. The result is that post's
     * number string parsed with -1 as the fallback, so -1 means not found, empty input or an
     * unparsable number.
     */
    public static int getFloorByPidAndList(String targetPid, ArrayList<TPost> postList) {
        int retval = -1;
        if (AppUtil.isValidStr(targetPid) && AppUtil.isValidList(postList)) {
            Iterator<TPost> iterator = postList.iterator();
            TPost post;
            while(iterator.hasNext()) {
                post = iterator.next();
                if (targetPid.equals(post.getPid())) {
                    retval = NumberUtil.parseInt(post.getNumber(), -1);
                    break;
                }
            }
        }
        TUtil.log(TAG, "getFloorByPidAndList() pid: " + targetPid + ", retval: " + retval);
        return retval;
    }

    /**
     * Pages are searched in the map's key order and the first matching pid wins. A
     * NullPointerException while walking one page is logged and the search continues with the next
     * page.
     */
    public static TPost getPostByPid(String targetPid, ArrayMap<Integer, ArrayList<TPost>> postList) {
        if (AppUtil.isValidStr(targetPid) && postList != null) {
            for (Integer pageNum : postList.keySet()) {
                if (pageNum != null && AppUtil.isValidList(postList.get(pageNum))) {
                    try {
                        for (TPost post : postList.get(pageNum)) {
                            if (post != null && post.getPid() != null
                                    && post.getPid().equals(targetPid)) {
                                TUtil.log(TAG, "getPostByPid(" + targetPid + ") found in the dataset!");
                                return post;
                            }
                        }
                    } catch (NullPointerException e) {
                        TUtil.printException(e);
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Positions are zero-based across all loaded pages, while page keys start at 1. With N posts
     * per page, position p is looked up at index p % N of page p / N + 1; were N 20, position 45
     * maps to page 3, index 5. postList must be non-null, and a page that is not loaded or too
     * short gives null.
     */
    public static TPost getPostByPosition(int targetPosition, int maxPosition, ArrayMap<Integer, ArrayList<TPost>> postList) {
        if (targetPosition >= 0 && targetPosition <= maxPosition) {
            int targetPage = getTargetPageByPosition(targetPosition);
            int targetIndexInPage = getTargetIndexInPageByPosition(targetPosition, maxPosition);

            if (targetPage > 0 && targetIndexInPage >= 0 && postList.containsKey(targetPage)) {
                final ArrayList<TPost> target = postList.get(targetPage);
                if (target != null && targetIndexInPage < target.size()) {
                    return target.get(targetIndexInPage);
                }
            }
        }
        return null;
    }

    public static int getTargetIndexInPageByPosition(int targetPosition, int maxPosition) {
        if (targetPosition >= 0 && targetPosition <= maxPosition) {
            // Returns -1 for positions outside 0..maxPosition, which getPostByPosition treats as
            // not found.
            return targetPosition % PostListBaseFragment.NUM_POSTS_PER_PAGE;
        }
        return -1;
    }

    public static int getTargetPageByPosition(int targetPosition) {
        // Any negative position gives -1; otherwise pages count from 1.
        return targetPosition >= 0 ? (targetPosition / PostListBaseFragment.NUM_POSTS_PER_PAGE) + 1 : -1;
    }

    public static String getThreadSubjectColor(TThread thread) {
        // Null when the thread or its highlight is missing, so callers must handle the absence of
        // a colour.
        return (thread != null && thread.getHighlight() != null) ? thread.getHighlight().getColor() : null;
    }

    public static String getThreadSubjectWeight(TThread thread) {
        return (thread != null && thread.getHighlight() != null) ? thread.getHighlight().getWeight() : null;
    }

    /**
     * Unpinning sends "0" as the value, and pinning sends the thread id. The wait dialog is opened
     * before the request and closed in the error listener below. The success response goes to
     * HiddenPostResponseListener, built with 2 here and with 1 for the hide request.
     */
    public static void handlePinPost(final Activity activity, String tid, final int position, boolean shouldRemove, String page, String pageMax, String albumPage, String pid, final PinPostCallbacks callback) {
        if (activity != null && activity.getApplicationContext() != null) {
            AppUtil.showWaitDialog(activity);

            final String pinValue = shouldRemove ? "0" : tid;

            TPhoneService
                    .newInstance(activity)
                    .pinPost(new HiddenPostResponseListener(activity, callback, position, shouldRemove, 2)
                            , new ToastErrorListener(activity) {
                        @Override
                        public boolean handleErrorResponse(VolleyError errorResp) {
                            AppUtil.closeWaitDialog();
                            // Without a context the listener returns false and skips the callback.
                            // Otherwise it logs, reports success=false with the same position and
                            // flag, and returns true.
                            if (getContext() == null) return false;
                            final String msg = VolleyErrorHelper.getMessage(errorResp, getContext());
                            CommonHelpers.logErrorConcat2("handlePinPost ERROR: ", msg, TAG);
                            if (callback != null) {
                                callback.onFinished(false, position, shouldRemove, msg);
                            }
                            return true;
                        }
                    }, pid, pinValue);
        }
    }

    /**
     * The hide string is sent unchanged as the request value, while shouldHideReply only travels
     * to the listeners and the callback.
     */
    public static void handleThreadAuthorHiddenPost(final Activity activity, String hide, final int position, boolean shouldHideReply, String page, String pageMax, String albumPage, String pid, final HiddenPostCallbacks callback) {
        if (activity != null && activity.getApplicationContext() != null) {
            AppUtil.showWaitDialog(activity);

            TPhoneService
                    .newInstance(activity)
                    .hiddenPostByTA(new HiddenPostResponseListener(activity, callback, position, shouldHideReply, 1)
                            , new ToastErrorListener(activity) {
                        @Override
                        public boolean handleErrorResponse(VolleyError errorResp) {
                            AppUtil.closeWaitDialog();
                            // Same error handling as the pin request: no context returns false,
                            // otherwise the callback receives success=false and the resolved error
                            // message.
                            if (getContext() == null) return false;
                            final String msg = VolleyErrorHelper.getMessage(errorResp, getContext());
                            CommonHelpers.logErrorConcat2("handleHiddenReply ERROR: ", msg, TAG);
                            if (callback != null) {
                                callback.onFinished(false, position, shouldHideReply, msg);
                            }
                            return true;
                        }
                    }, pid, hide);
        }
    }

    public static boolean hasWaterPost(TThread thread) {
        // The water-post count string is parsed, and only a value above zero counts.
        return thread != null && NumberUtil.parseInt(thread.getWaterPostCount()) > 0;
    }

    public static boolean isArchived(TThread thread) {
        return thread != null && "1".equals(thread.getArchived());
    }

    public static boolean isAuthor(final TThread thread, final TAuthor author) {
        // An empty or missing author uid on the thread never matches, so two blank uids are not
        // treated as the same author.
        if (thread != null && thread.getAuthor() != null && author != null) {
            final String postUid = TUtil.Null2Str(thread.getAuthor().getUid());
            if (postUid.length() > 0 && postUid.equals(author.getUid())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAutoClosed(TThread thread) {
        return thread != null && "1".equals(thread.getAutoClose());
    }

    public static boolean isBlockReply(TThread thread) {
        return thread != null && "1".equals(thread.getBlockReply());
    }

    public static boolean isModerator(TThread thread) {
        return thread != null && "1".equals(thread.getIsModerator());
    }

    public static boolean isMyPost(TPost post) {
        if (post == null) return false;

        // A logged-out user never owns a post, and both uids must be non-empty before they are
        // compared.
        String myUid = UserManager.isLoggedIn() ? UserManager.getUid() : null;
        String targetUid = post.getAuthor() != null ? post.getAuthor().getUid() : null;

        return AppUtil.isValidStr(myUid) && AppUtil.isValidStr(targetUid) && myUid.equals(targetUid);
    }

    /** Whether the current user has blocked the post author. */
    public static boolean isPostAuthorBlockedByMe(@NonNull TPost post) {
        return post != null && "1".equals(post.getAuthorUserBlocked());
    }

    /** Whether the post author has blocked the current user. */
    public static boolean isPostAuthorBlockedMe(@NonNull TPost post) {
        return post != null && "1".equals(post.getBlockQuote());
    }

    /** Whether the post author belongs to a banned user group. */
    public static boolean isPostAuthorWasBanned(@NonNull TPost post) {
        return post != null && post.getAuthor() != null
                && ("4".equals(post.getAuthor().getGroupid())
                || "5".equals(post.getAuthor().getGroupid()));
    }

    public static boolean isPostOpenable(@NonNull TPost post) {
        return post != null && "1".equals(post.getIsOpenable());
    }

    public static boolean isReplyAllowed(TThread thread) {
        return thread != null && "1".equals(thread.getAllowreply());
    }

    public static boolean isSeniorModerator(TThread thread) {
        return thread != null && "1".equals(thread.getIsSeniorModerator());
    }

    private static boolean isTargetImageURLToBeParsed(String targetURL) {
        // Accepts image URLs except those containing the "/images/common/back.gif" path.
        if (targetURL != null && AppUtil.isImageUrl(targetURL) && !targetURL.contains("/images/common/back.gif")) {
            return true;
        }
        return false;
    }

    public static boolean isThreadAuthor(@Nullable Context context, @Nullable TThread thread) {
        // The context is only checked for null; the match is the logged-in uid against the thread
        // author's uid.
        if (context != null && thread != null && thread.getAuthor() != null) {
            return UserManager.getUid().equals(thread.getAuthor().getUid());
        }
        return false;
    }

    public static boolean isThreadClosed(TThread thread) {
        return thread != null && "1".equals(thread.getClosed());
    }

    public static boolean isThreadForBuySale(TThread thread) {
        return thread != null && "1".equals(thread.getBuySale());
    }

    /**
     * Success is reported only when the activity still has an application context and the response
     * carries a status; otherwise only the wait dialog is closed and the callback is not called.
     */
    private static void onPinPostResultImpl(Activity activity, PinPostCallbacks callback, int position, boolean pin, TStatusWrapper response) {
        AppUtil.closeWaitDialog();
        if (activity != null && activity.getApplicationContext() != null && response != null && response.getStatus() != null) {
            if (callback != null) {
                final String msg = response.getStatus().getMessage();
                callback.onFinished(true, position, pin, msg);
            }
        }
    }

    /**
     * Same guards as the pin result: nothing reaches the callback unless the activity is alive and
     * the response has a status.
     */
    private static void onThreadAuthorHiddenPostResultImpl(Activity activity, HiddenPostCallbacks callback, int position, boolean hideReply, TStatusWrapper response) {
        AppUtil.closeWaitDialog();
        if (activity != null && activity.getApplicationContext() != null && response != null && response.getStatus() != null) {
            if (callback != null) {
                final String msg = response.getStatus().getMessage();
                callback.onFinished(true, position, hideReply, msg);
            }
        }
    }

    /**
     * A response without a thread still yields a dialog, using a bare thread that holds only the
     * requested tid. showPostQuoteDialog needs a non-null thread to load the post web view.
     */
    private static void onSinglePostLoadedImpl(String targetTid, Activity activity, UrlHandlingMethodInterface fun, TSinglePostWrapper postWrapper) {
        AppUtil.closeWaitDialog();
        if (postWrapper != null && postWrapper.getPost() != null) {
            TThread thread = postWrapper.getThread();
            if (thread == null) {
                thread = new TThread();
                thread.setTid(targetTid);
            }
            final TPost post = postWrapper.getPost();
            showPostQuoteDialog(activity, post, thread, fun);
        }
    }

    /**
     * Returns null only when Jsoup throws or yields no document. Only anchors that contain an img
     * element are considered, and their href is kept when it passes isTargetImageURLToBeParsed.
     */
    public static ArrayList<String> parseAllImageURLs(String html) {
        Document doc = null;
        try {
            doc = Jsoup.parse(html);
        } catch (Exception ex) {
            TUtil.printException(ex);
        }
        if (doc == null) {
            TUtil.logError(TAG, "parseAllImageURLs EMPTY INPUT!");
            return null;
        }

        final ArrayList<String> imgURLList = new ArrayList<>();
        // Select all links; those wrapping an image are collected
        Elements imgTags = doc.select("a[href]");
        if (imgTags != null && imgTags.size() > 0) {
            // index counts every anchor, not only image anchors, so a text link followed by an
            // image link logs the image as #1.
            int index = 0;
            for (Element elem : imgTags) {
                Elements subImgTags = elem.select("img");
                if (subImgTags != null && subImgTags.size() > 0) {
                    // Add the image URL to the original source array
                    String targetURL = elem.attr("href");
                    if (isTargetImageURLToBeParsed(targetURL)) {
                        imgURLList.add(targetURL);
                    }
                    TUtil.log(TAG, "  parseAllImageURLs #" + index + ", URL:>" + targetURL);
                }
                index++;
            }
        }
        LogStringHelpers.logIntMessage("parseAllImgURLs original size: ", imgURLList.size(), TAG);
        return imgURLList;
    }

    public static boolean shouldPostBeMinimized(@NonNull TPost post) {
        return post != null && "1".equals(post.getIsMinimize());
    }

    /**
     * Checks run in order: the thread must have water posts, the post must be flagged as one, it
     * must not be floor "1", and it must not belong to the logged-in user. Only then is the
     * per-thread filter state read, and the post is shown as water only when that state is 1.
     */
    public static boolean shouldShowAsWaterPost(@NonNull TThread thread, @NonNull TPost post) {
        if (!hasWaterPost(thread)) {
            return false;
        }

        if (!"1".equals(post.getWaterPost())) {
            return false;
        }
        if ("1".equals(post.getNumber())) {
            return false;
        }

        // Posts of the current user are never shown as water posts
        if (UserManager.isLoggedIn()) {
            String uid = UserManager.getUid();
            TAuthor author = post.getAuthor();

            if (uid != null && author != null && author.getUid() != null) {
                if (uid.equals(author.getUid())) {
                    return false;
                }
            }
        }

        final WaterPostFilterManager filterMgr = WaterPostFilterManager.getInstance(BaseApplication.getAppContext());
        boolean retval = filterMgr.getFilterState(thread.getTid()) == 1;

        TUtil.logError(TAG, "shouldShowAsWaterPost #" + post.getNumber() + " -> " + retval);
        return retval;
    }

    public static boolean shouldShowImageModeButton(TThread thread) {
        if (thread == null) return false;
        // The parsed image-mode count must be above one for the button to appear.
        return NumberUtil.parseInt(thread.getImageModeCount()) > 1;
    }

    private static void showPostQuoteDialog(final Activity activity, final TPost inputPost, final TThread inputThread, UrlHandlingMethodInterface fun) {

        if (activity == null) {
            return;
        }
        if (inputPost == null) {
            return;
        }

        inputPost.getPid();
        TUtil.Null2Str(inputPost.getContent());

        // Inflated without a parent, and the same view is later handed to PostListDismissHandler
        // to become the dialog content.
        final View dlgView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_post_quote, null);
        if (dlgView == null) {
            // For certain phones, we possibly won't be able to inflate this view
            return;
        }

        // Highlight candy if possible
        BaseBundle colorBundle = CandyUtil.getPostQuoteHeaderCandyBannerColors(activity);
        TextView candyTextView = dlgView.findViewById(R.id.candyText);
        String output = String.format(activity.getString(R.string.xd_donate_system_candy_title_others),
                CandyUtil.getFormattedCandyCount(NumberUtil.parseInt(inputPost.getCandy())));
        candyTextView.setText(output);
        candyTextView.setTextColor(AppCompatResources.getColorStateList(activity, colorBundle.getInt("text")));
        candyTextView.setBackgroundTintList(AppCompatResources.getColorStateList(activity, colorBundle.getInt("background")));
        // Set visibility of candy banner
        candyTextView.setVisibility(AppUtil.isValidStr(inputPost.getCandy()) ? View.VISIBLE : View.GONE);
        ((AvatarView) dlgView.findViewById(R.id.avatarView)).setUrlAndBadge(
                inputPost.getAuthor().getAvatarThumb()
                , inputPost.getAuthor().getBadge()
                , inputPost.getAuthor().getBadgeUrl());

        final PostInfoView postInfoView = dlgView.findViewById(R.id.postInfoView);
        postInfoView.setHideUserGroup(true);
        postInfoView.setThreadAndPost(inputThread, inputPost);

        final AppCompatButton redirectBtn = dlgView.findViewById(R.id.redirectBtn);
        redirectBtn.setText(R.string.xd_createPost_openURL);
        redirectBtn.setTextSize(14.0f);
        redirectBtn.setTypeface(Typeface.DEFAULT);
        // The button closes every open quote dialog, then posts a sticky event so a subscriber
        // that registers later still receives it. That event scrolls to the post when the post web
        // view is allowed, otherwise it asks the list to refresh around the pid.
        redirectBtn.setOnClickListener(view -> {
            dismissAllPostQuoteDialogs(-1);
            EventBus.getDefault().postSticky(PostWebViewManager.getAllowPostWebView(activity)
                    ? new PostWebViewListFragment.Companion.ScrollToPostMsg(inputPost.getPid(), null, null)
                    : new PostListBaseFragment.RefreshByPidMsg(inputPost.getPid()));
        });

        // The dialog is created only in PostListDismissHandler.onPageFinished, so nothing is shown
        // unless this branch sets the client and the page finishes loading.
        if (inputThread != null) {
            final PostWebView webView = dlgView.findViewById(R.id.postWebView);
            // Stops if the activity behind the web view's context is no longer usable; the cast
            // requires that context to be an Activity.
            if (AuthenticationFun.isActivityInvalid((Activity) webView.getContext())) return;
            webView.setWebViewClient(new PostListDismissHandler(activity, dlgView));
            webView.displayContent(inputThread, inputPost, false, null, false);
        }
    }

    /**
     * Returns false only when the URL is not a findpost redirect, so the caller can handle it
     * another way. Every other path returns true, including when pid or ptid cannot be found and
     * nothing happens.
     */
    public static boolean showSinglePostQuote(Activity activity, String currentTID, TNavigation nav, String targetURL, UrlHandlingMethodInterface fun) {

        if (!targetURL.contains("forum.example")
                || !targetURL.contains("redirect.php")
                || !targetURL.contains("goto=findpost")) {
            return false;
        }

        TUtil.printMessage("showSinglePostQuote() currentTid[" + currentTID + "] Captured URL:>" + targetURL);

        // Expected form: redirect.php?goto=findpost&pid=...&ptid=...
        String targetTid = null;
        String targetPid = null;
        try {
            // Matches each name=value pair that follows "?" or "&". For
            // "?goto=findpost&pid=77&ptid=5" it yields goto=findpost, pid=77 and ptid=5, and only
            // pid and ptid are kept, matched case-insensitively.
            Pattern pattern = Pattern.compile("[\\?&]([^&=]+)=([^&=]+)");
            Matcher matcher = pattern.matcher(targetURL);

            while (matcher.find()) {
                TUtil.printMessage("matcher group count=" + matcher.groupCount());
                if (matcher.groupCount() == 2) {
                    String name = matcher.group(1);
                    String value = matcher.group(2);
                    if ("pid".equalsIgnoreCase(name)) {
                        targetPid = value;
                    } else if ("ptid".equalsIgnoreCase(name)) {
                        targetTid = value;
                    }
                    TUtil.printMessage(String.format(">>> name=[%s], value=[%s]%n", name, value));
                }
            }
        } catch (Exception ex) {
            TUtil.printException(ex);
        }

        if (targetTid != null && targetPid != null) {
            // A null currentTID treats the target as the same thread, so the post is fetched in
            // place rather than navigated to.
            if (currentTID == null || targetTid.equals(currentTID)) {
                AppUtil.showWaitDialog(activity);
                TPhoneService
                        .newInstance(PostListUtil.TAG)
                        .getSinglePost(new MultiCallback(targetTid, 10, activity, fun)
                                , new ToastErrorListener(activity) {
                                    @Override
                                    public boolean handleErrorResponse(VolleyError errorResp) {
                                        AppUtil.closeWaitDialog();
                                        // The base listener gets the first chance. If it does not
                                        // handle the error, a non-status error gets a generic
                                        // error dialog. A status error with code
                                        // "postlist_index_out_of_bound" gets the no-message
                                        // dialog, and other status codes show nothing.
                                        if (!super.handleErrorResponse(errorResp)) {
                                            if (activity != null) {
                                                if (errorResp == null || !(errorResp instanceof NWServiceStatusError)) {
                                                    AppUtil.showSimpleErrorDialog(activity, errorResp);
                                                } else {
                                                    TStatus groupStatus = ((NWServiceStatusError) errorResp).getTstatus();
                                                    if (groupStatus != null && "postlist_index_out_of_bound".equals(groupStatus.getCode())) {
                                                        AppUtil.showDlg(activity, activity.getString(R.string.xd_postList_singlepost_no_message));
                                                    }
                                                }
                                            }
                                        }
                                        return true;
                                    }
                                }, targetTid, targetPid);
            } else {
                TUtil.logError("showSinglePostQuote() currentTid[" + currentTID + "] not in the same tid [target tid: " + targetTid + "], go to URL:>" + targetURL);
                // For a post in another thread, the URL is opened with the group and forum
                // context; a non-null nav must provide both group and forum.
                String gid = "";
                String gname = "";
                String fid = "";
                if (nav != null) {
                    gid = nav.getGroup().getGid();
                    gname = nav.getGroup().getName();
                    fid = nav.getForum().getFid();
                }
                NaviManager.handleUrl(activity, targetURL, null, false, "Post List", CommonHelpers.concat2(gid, gname), fid, targetTid, null);
                return true;
            }
        }
        return true;
    }

    /**
     * position and the pin flag are echoed back unchanged so the caller can match the result to
     * the row that started the request.
     */
    public interface PinPostCallbacks {
        void onFinished(boolean success, int position, boolean pin, String output);
    }

    public interface HiddenPostCallbacks {
        void onFinished(boolean success, int position, boolean hidePost, String output);
    }

    /**
     * Passed through unchanged to the single-post fetch, and from there to onSinglePostLoaded.
     */
    public interface UrlHandlingMethodInterface {
        boolean call(Activity activity, String url, String threadTitle);
    }

    /**
     * Reply of a pin/unpin: closes the wait dialog and tells the caller with the server message.
     */
    public static void onPinPostResponse(Activity activity, PinPostCallbacks callback, int position, boolean pin, TStatusWrapper wrapper) {
        // Unlike onPinPostResult, this reports success even when the wrapper or its status is
        // missing, passing a null message in that case.
        AppUtil.closeWaitDialog();
        TStatus status = wrapper != null ? wrapper.getStatus() : null;
        if (callback != null) {
            callback.onFinished(true, position, pin, status != null ? status.getMessage() : null);
        }
    }

    /**
     * Reply of the thread author hiding/showing a reply.
     */
    public static void onHiddenPostResponse(Activity activity, HiddenPostCallbacks callback, int position, boolean hide, TStatusWrapper wrapper) {
        // Reports success whenever a callback is given; the message is null when the wrapper has
        // no status.
        AppUtil.closeWaitDialog();
        TStatus status = wrapper != null ? wrapper.getStatus() : null;
        if (callback != null) {
            callback.onFinished(true, position, hide, status != null ? status.getMessage() : null);
        }
    }
}
