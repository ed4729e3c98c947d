/*
 * Tracks a forum thread's reply, bookmark and share counts between loads and animates a push on a
 * PostPopularView for each count that grew. showPopularPush compares the incoming TThread with a
 * stored baseline, writes the differences into the newNumOf fields, has processToShowPopularPush
 * read them to schedule staggered AddPushContentRunnable posts, and then stores the incoming
 * thread as the next baseline. In author-filter mode the baseline is kept only in
 * mFilterAuthorThreadInfo; otherwise it goes through save and load, keyed by thread id. Nothing
 * runs when the "post_popular" feature is off when the instance is built.
 */
package soldelia.forum.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import soldelia.forum.dto.TThread;
import soldelia.forum.ui.PostPopularView;

public class PostPopularManager {
    private static final String TAG = "PostPopularManager";
    Context mContext;
    /**
     * Deltas from the latest showPopularPush call, read by processToShowPopularPush; reset to zero
     * when no baseline exists.
     */
    protected int newNumOfReplies = 0;
    protected int newNumOfBookmarks = 0;
    protected int newNumOfShares = 0;
    /**
     * In-memory baseline used only while a non-empty filterAuthorId is passed; cleared by
     * saveThreadInfo when one is not.
     */
    protected TThread mFilterAuthorThreadInfo = null;
    boolean isFeatureOn = false;

    private PostPopularManager(Context context) {
        this.mContext = context;
        isFeatureOn = isFeatureOn(this.mContext);
    }

    public static boolean isFeatureOn(@NonNull Context context) {
        // A null context counts as on; otherwise the "post_popular" flag is decided by
        // FeatureManager.
        return (context == null) ? true : FeatureManager.shouldFeatureOn(context, "post_popular");
    }

    public static PostPopularManager newInstance(Context context) { return new PostPopularManager(context); }

    private void processToShowPopularPush(final PostPopularView postPopularView) {
        if ((postPopularView != null) && (postPopularView.getContext() != null)) {
            // Each scheduled push adds 500 ms, so the pushes appear one after another: with all
            // three counts positive they fire at 500, 1000 and 1500 ms, and with only shares
            // positive the share push fires at 500 ms.
            long startDelay = 500;
            StringBuilder buf = new StringBuilder();
            buf.append("processToShowPopularPush added: ");
            int cntTypeGotPush = 0;

            // push types: 1 = new reply, 3 = new subscribe, 2 = new share
            if (newNumOfReplies > 0) {
                postPopularView.postDelayed(new AddPushContentRunnable(postPopularView, 1, newNumOfReplies), startDelay);
                startDelay += 500;
                buf.append("TYPE_NEW_REPLY > ");
                cntTypeGotPush++;
            }

            if (newNumOfBookmarks > 0) {
                postPopularView.postDelayed(new AddPushContentRunnable(postPopularView, 3, newNumOfBookmarks), startDelay);
                startDelay += 500;
                buf.append("TYPE_NEW_SUBSCRIBE > ");
                cntTypeGotPush++;
            }

            if (newNumOfShares > 0) {
                postPopularView.postDelayed(new AddPushContentRunnable(postPopularView, 2, newNumOfShares), startDelay);
                buf.append("TYPE_NEW_SHARE > ");
                cntTypeGotPush++;
            }

            // The log line is written only when at least one push was scheduled.
            if (cntTypeGotPush > 0)
                TUtil.log(TAG, buf.toString());
        }
    }

    private void saveThreadInfo(TThread threadInfo, String filterAuthorId) {
        String tid = threadInfo.getTid();
        // Without an author filter the snapshot is persisted by thread id; with one it replaces
        // the in-memory baseline instead.
        if (!AppUtil.isValidStr(filterAuthorId))
            save(tid, threadInfo);
        mFilterAuthorThreadInfo = AppUtil.isValidStr(filterAuthorId) ? threadInfo : null;
    }

    /**
     * If threadInfo is the first request, just save it.
     *
     * If threadInfo is not the first request
     * and threadInfo had more bookmarks => show a push with that offset number
     * and threadInfo had more shares => show a push with that offset number
     * and threadInfo had more replies => show a push with that offset number
     */
    public synchronized void showPopularPush(final PostPopularView postPopularView,
                                               TThread threadInfo,
                                               String filterAuthorId,
                                               boolean isPostReplyDone) {
        // Read from the value cached in the constructor, so a flag change after construction does
        // not affect this instance.
        if (!isFeatureOn) {
            TUtil.logError(TAG, "showPopularPush feature OFF, ignore actions!");
            return;
        }

        if ((postPopularView != null) && (threadInfo != null) && (threadInfo.getTid() != null)) {
            String tid = threadInfo.getTid();
            TThread loadedTInfo = !AppUtil.isValidStr(filterAuthorId) ? load(tid) : mFilterAuthorThreadInfo;
            TUtil.logError(TAG, "showPopularPush filterAuthorId[" + (filterAuthorId) + "] ");
            // First sighting of this thread (or filter mode): the snapshot becomes the baseline
            // and no push is shown.
            if (loadedTInfo == null) {
                saveThreadInfo(threadInfo, filterAuthorId);
                newNumOfReplies = 0;
                newNumOfBookmarks = 0;
                newNumOfShares = 0;
                TUtil.logError(TAG, "showPopularPush init thread info, ignore actions!");
                return;
            }

            // Counts that are missing or unparseable become 0 through NumberUtil.parseInt's
            // default.
            int prevNumOfReplies = NumberUtil.parseInt(loadedTInfo.getReplies(), 0);
            int prevNumOfBookmarks = NumberUtil.parseInt(loadedTInfo.getNumOfBookmarks(), 0);
            int prevNumOfShares = NumberUtil.parseInt(loadedTInfo.getNumOfShares(), 0);

            int curNumOfReplies = NumberUtil.parseInt(threadInfo.getReplies(), 0);
            int curNumOfBookmarks = NumberUtil.parseInt(threadInfo.getNumOfBookmarks(), 0);
            int curNumOfShares = NumberUtil.parseInt(threadInfo.getNumOfShares(), 0);

            newNumOfReplies = curNumOfReplies - prevNumOfReplies;

            newNumOfBookmarks = curNumOfBookmarks - prevNumOfBookmarks;

            // Only bookmarks are clamped; a negative reply or share delta is left as is and
            // processToShowPopularPush skips it because it only posts values above zero.
            if (newNumOfBookmarks < 0)
                newNumOfBookmarks = 0;

            newNumOfShares = curNumOfShares - prevNumOfShares;

            // Discounts the user's own reply: previous 10, current 12 with isPostReplyDone gives 1
            // new reply.
            if (isPostReplyDone)
                newNumOfReplies = newNumOfReplies - 1;

            TUtil.log(TAG, "showPopularPush() [Author Mode: " + AppUtil.isValidStr(filterAuthorId) +
                    ", isPostReplyDone: " + isPostReplyDone + "] page #" + threadInfo.getPage() +
                    ", new Replies: " + newNumOfReplies + ", Bookmarks: " + newNumOfBookmarks + ", Shares: " + newNumOfShares);

            // Pushes are scheduled before the baseline is replaced, so the next call diffs against
            // this snapshot.
            processToShowPopularPush(postPopularView);
            saveThreadInfo(threadInfo, filterAuthorId);
        } else {
            TUtil.logError(TAG, "showPopularPush empty input, ignore actions!");
        }
    }

    /**
     * Save the TThread.
     */
    public void save(String threadId, TThread threadInfo) {

    }

    /**
     * Load the existing TThread.
     */
    public TThread load(String threadId) {
        return null;
    }

    /**
     * Delayed task that adds one push of the given type and count to the view when it runs.
     */
    public static class AddPushContentRunnable implements Runnable {
        PostPopularView view;
        int type;
        int value;

        public AddPushContentRunnable(PostPopularView view, int type, int value) {
            this.view = view;
            this.type = type;
            this.value = value;
        }

        @Override
        public void run() {
            // Rechecked at run time because the post delay can outlast the view's context.
            if ((view != null) && view.getContext() != null)
                view.addPush(type, value);
        }
    }
}
