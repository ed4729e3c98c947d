/*
 * Adds or removes post bookmarks through TPhoneService. It shows a blocking wait dialog while a
 * request runs and reports the outcome to a Callbacks listener with the caller's list position. On
 * success it also logs an analytics event. That event carries forum and group names looked up from
 * the fid through ForumsManager. Adding acts on the first post id only, while removing sends the
 * whole list.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import soldelia.forum.app.R;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.forum.ForumsManager;

public class MyCollectionHelper {

    public static final String TYPE_THREAD = "TYPE_THREAD";
    public static final String TYPE_POST = "TYPE_POST";
    public static final String KEY_TYPE = "KEY_TYPE";

    // ~ Inner Classes ================================================================================================
    public static class ConfirmDeleteMsg {
        public int tab;

        public ConfirmDeleteMsg(int tab) {
            this.tab = tab;
        }
    }

    /**
     * Carries a view mode and a screen value together as one message object.
     */
    public static class ChangeModeMsg {

        public int viewMode;
        public int screen;

        public ChangeModeMsg(int viewMode, int screen) {
            this.viewMode = viewMode;
            this.screen = screen;
        }
    }

    // ~ Methods ======================================================================================================

    public static void handleBookmarkPost(final Activity activity, final ArrayList<String> pidList, final int position, boolean isBookMark, String fid, String ga_screen_view, final String ga_from, final String img_hosting_url, final MyCollectionHelper.Callbacks callback) {
        // isBookMark selects adding or removing; only adding uses img_hosting_url.
        if (isBookMark) {
            addBookmarkPost(activity, pidList, position, callback, fid, ga_screen_view, ga_from, img_hosting_url);
        } else {
            deleteBookmarkPost(activity, pidList, position, callback, fid, ga_screen_view, ga_from);
        }
    }

    /**
     * Only pidList.get(0) is bookmarked, so the list must hold at least one id; an empty list
     * throws before the request is sent.
     */
    private static void addBookmarkPost(final Activity activity, final ArrayList<String> pidList, final int position, final MyCollectionHelper.Callbacks callback, final String fid, final String ga_screen_view, final String ga_from, String img_hosting_url) {
        if (activity == null)
            return;

        // The dialog is shown before the request, and every success, failure and error path below
        // closes it.
        AppUtil.showWaitDialog(activity);
        // The request sends type "post", the image host passed through TUtil.Null2Str, an empty
        // string, the first post id and "0".
        TPhoneService.newInstance(activity).addMyBookmark(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper wrapper) {
                // A null wrapper or status closes the dialog and reports failure, skipping the
                // toast and analytics.
                if (activity == null || wrapper == null || wrapper.getStatus() == null) {
                    AppUtil.closeWaitDialog();
                    if (callback != null)
                        callback.onFinished(false, position, false, null);
                    return;
                }

                AppUtil.closeWaitDialog();
                // On success the callback gets isBookMark true and the server's status message; a
                // toast and an analytics event with flag "y" follow.
                if (callback != null)
                    callback.onFinished(true, position, true, wrapper.getStatus().getMessage());

                Toast.makeText(activity, R.string.xd_bookmark_addSuccess_post, Toast.LENGTH_LONG).show();

                GAHelper.log_click_on_add_remove_bookmark_post_event(activity, ga_screen_view, ga_from, MyCollectionHelper.getGid(fid), MyCollectionHelper.getGidName(fid), fid, MyCollectionHelper.getFidName(fid), pidList.get(0), "y");
            }
        }, new ToastErrorListener(activity) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                // Closes the dialog, shows an error dialog, reports failure for the position and
                // returns true as handled.
                AppUtil.closeWaitDialog();
                AppUtil.showSimpleErrorDialog(activity, volleyError);
                if (callback != null)
                    callback.onFinished(false, position, false, null);
                return true;
            }
        }, "post", TUtil.Null2Str(img_hosting_url), "", pidList.get(0), "0");
    }

    private static void deleteBookmarkPost(final Activity activity, final ArrayList<String> pidList, final int position, final MyCollectionHelper.Callbacks callback, final String fid, String ga_screen_view, final String ga_from) {
        if (activity == null)
            return;

        AppUtil.showWaitDialog(activity);
        // The whole pidList is sent, so one call can remove several bookmarks.
        TPhoneService.newInstance(activity).deleteMyBookmark(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper wrapper) {
                if (activity == null || wrapper == null || wrapper.getStatus() == null) {
                    AppUtil.closeWaitDialog();
                    if (callback != null)
                        callback.onFinished(false, position, false, null);
                    return;
                }

                AppUtil.closeWaitDialog();

                // On success isBookMark is false because the post is no longer bookmarked;
                // failures also pass false, so callers tell them apart by isSuccess.
                if (callback != null)
                    callback.onFinished(true, position, false, wrapper.getStatus().getMessage());

                String ga_pidList = "";

                // Example: ids "11" and "22" build "11 ,22 ,"; dropping the last two characters
                // and wrapping gives "{11 ,22}".
                if (pidList.size() > 1) {
                    for (int i = 0; i < pidList.size(); i++) {
                        ga_pidList = ga_pidList + pidList.get(i) + " ,";
                    }

                    // strip the trailing " ," separator
                    ga_pidList = "{" + ga_pidList.substring(0, ga_pidList.length() - 2) + "}";

                } else if (pidList.size() > 0) {
                    // A single id is logged unwrapped; an empty list logs "".
                    ga_pidList = pidList.get(0);
                }

                // Logged with flag "n" for a removal, using the joined id string.
                GAHelper.log_click_on_add_remove_bookmark_post_event(activity, ga_screen_view, ga_from, MyCollectionHelper.getGid(fid), MyCollectionHelper.getGidName(fid), fid, MyCollectionHelper.getFidName(fid), ga_pidList, "n");

            }
        }, new ToastErrorListener(activity) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                AppUtil.closeWaitDialog();
                AppUtil.showSimpleErrorDialog(activity, volleyError);
                if (callback != null)
                    callback.onFinished(false, position, false, null);
                return true;
            }
        }, "post", pidList);
    }

    /**
     * These three helpers only delegate fid lookups to ForumsManager for the analytics events.
     */
    public static String getGid(String fid) {
        return ForumsManager.getGidByFid(fid);
    }

    public static String getGidName(String fid) {
        return ForumsManager.getGidLongNameByFid(fid);
    }

    public static String getFidName(String fid) {
        return ForumsManager.getFidName(fid);
    }

    // ~ Inner Interfaces =============================================================================================
    public interface Callbacks {
        void onFinished(boolean isSuccess, int position, boolean isBookMark, String statusMsg);
    }
}
