/*
 * Keeps the signed-in user's notification state in step with the server through TPhoneService
 * calls, and keeps per-thread reply counts in DataStoreManager. Server calls are asynchronous
 * Volley requests. Their success listeners only log, except in syncNotificationCount, which hands
 * the count to a NotificationCountCallbacks. pendingUpdateNotificationCount debounces count
 * refreshes: it posts pendingRunnable on the Handler, that runnable runs syncNotificationCount,
 * and both reply paths call resetPending to clear isPending. newInstance builds a fresh manager on
 * every call, but isPending is static and so is shared by all of them.
 */
package soldelia.forum.util;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import soldelia.forum.dto.TNotificationWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.datastore.DataStoreManager;
import soldelia.forum.util.user.UserManager;

public class NotificationCenterManager {
    private static final String TAG = "NotificationCenterManager";
    private              Context mContext;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the manager, and pendingRunnable runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Static while the Handler belongs to each instance, so one instance's resetPending also
     * clears the flag seen by the others.
     */
    private static boolean isPending;
    private NotificationCountCallbacks notiCallback;
    /**
     * Reads notiCallback only when it fires, so it uses the callback from the latest
     * pendingUpdateNotificationCount call.
     */
    Runnable pendingRunnable = new Runnable() {
        public void run() {
            syncNotificationCount(notiCallback);
        }
    };

    private NotificationCenterManager(@NonNull Context context) {
        // Runtime check for callers that pass null despite @NonNull.
        if (context == null)
            throw new IllegalStateException(TAG + " init data cannot be null.");
        // Holds the application context rather than the caller's, so the manager does not keep an
        // Activity alive.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized NotificationCenterManager newInstance(@NonNull Context context) {
        return new NotificationCenterManager(context);
    }

    public void clearNotificationCount() {
        // Logged-out users get no request at all.
        if (!UserManager.isLoggedIn())
            return;

        TPhoneService.newInstance(TAG).resetNotificationCount(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        TUtil.log(TAG, "clearNotificationCount success");
                    }
                },
                new ToastErrorListener(mContext));
    }

    public void clearPersonalNotificationCount() {
        // Unlike clearNotificationCount, this sends the reset whatever the login state.
        TPhoneService.newInstance(TAG).resetPersonalNotificationCount(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        TUtil.log(TAG, "clearPersonalNotificationCount success");
                    }
                },
                new ToastErrorListener(mContext));
    }

    public int getNewRepliesByTid(@NonNull String tid) {
        int               newReplies = 0;
        // A null tid skips the lookup and yields 0.
        if (tid != null)
            newReplies = DataStoreManager.getTidNotiNewReplies(tid);

        TUtil.log(TAG, "getNewRepliesByTid("+tid+") new: " + newReplies);
        return newReplies;
    }

    public int getTotalRepliesByTid(@NonNull String tid) {
        // A null tid yields -1 rather than 0.
        int               totalReplies = -1;
        if (tid != null)
            totalReplies = DataStoreManager.getTidNotiTotalReplies(tid);

        TUtil.log(TAG, "getTotalRepliesByTid("+tid+") total: " + totalReplies);
        return totalReplies;
    }

    /**
     * Restarts a 2000 ms timer on each call, so calls at 0 ms and 1500 ms give one sync at about
     * 3500 ms.
     */
    public void pendingUpdateNotificationCount(NotificationCountCallbacks callback) {
        this.notiCallback = callback;
        // A null callback is stored but schedules nothing, and a run already posted still fires
        // with that null.
        if (callback != null) {
            if (!isPending) {
                isPending = true;
                handler.postDelayed(pendingRunnable, 2000L);
            } else {
                handler.removeCallbacks(pendingRunnable);
                handler.postDelayed(pendingRunnable, 2000L);
            }
        }
    }

    public void resetPending() {
        isPending = false;
        handler.removeCallbacks(pendingRunnable);
    }

    public static void resetTidNotiNewReplies(String tid) {
        DataStoreManager.resetTidNotiNewReplies(tid);
    }

    public void syncMessageRead(@Nullable String tids) {
        // tids is passed through unchanged and may be null.
        TPhoneService.newInstance(TAG).setNotificationReadStatus(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        if (response != null) {
                            TUtil.log(TAG, "syncMessageRead() update successfully.");
                        }
                    }
                },
                new ToastErrorListener(mContext) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        // Keeps the default toast handling and its result, adding only a log line.
                        boolean handled = super.handleErrorResponse(error);
                        TUtil.logError(TAG, "syncMessageRead() error: " + VolleyErrorHelper.getMessage(error, mContext));
                        return handled;
                    }
                },
                tids
        );
    }

    public void syncMessageReadByPushMessageId(String pmid) {
        // Nothing is sent for an invalid message id or a logged-out user.
        if (!AppUtil.isValidStr(pmid))
            return;
        if (!UserManager.isLoggedIn())
            return;
        TPhoneService.newInstance(TAG).setNotificationReadStatusFromMessageId(
                new Response.Listener<TStatusWrapper>() {
                    @Override
                    public void onResponse(TStatusWrapper response) {
                        if (mContext == null)
                            return;
                        if (response != null) {
                            TUtil.log(TAG, "syncMessageReadByPushMessageId() update successfully.");
                        }
                    }
                },
                new ToastErrorListener(mContext) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        boolean handled = super.handleErrorResponse(error);
                        TUtil.logError(TAG, "syncMessageReadByPushMessageId() error: " + VolleyErrorHelper.getMessage(error, mContext));
                        return handled;
                    }
                },
                pmid
        );
    }

    public interface NotificationCountCallbacks {
        void onSyncDone(boolean success, String loyalty_point, VolleyError error);
    }

    public void syncNotificationCount(NotificationCountCallbacks callbacks) {
        if (mContext == null)
            return;
        if (!UserManager.isLoggedIn())
            return;

        TPhoneService.newInstance(TAG).getNotificationCount(
                new Response.Listener<TNotificationWrapper>() {
                    @Override
                    public void onResponse(TNotificationWrapper response) {
                        // Cleared before notifying, so a callback that calls
                        // pendingUpdateNotificationCount again starts a fresh timer.
                        resetPending();
                        // A null response or a missing count means the callback is not called at
                        // all.
                        if (response != null && response.getGetNotificationCount() != null && callbacks != null) {
                            callbacks.onSyncDone(true, response.getGetNotificationCount().getCount(), null);
                        }
                    }
                },
                new ToastErrorListener(mContext) {
                    @Override
                    public boolean handleErrorResponse(VolleyError error) {
                        resetPending();
                        super.handleErrorResponse(error);
                        if (callbacks != null) {
                            callbacks.onSyncDone(false, null, error);
                        }
                        // Reports the error as handled whatever the default handler returned.
                        return true;
                    }
                }
        );
    }

    public void updateNewRepliesByTid(String tid, int new_replies)
    {
        if (tid != null) {
            // Read-modify-write of the whole stored map. The cast fails if the store returns
            // another Map type, and a repeated tid overwrites its earlier count.
            HashMap<String, Number> items = (HashMap) DataStoreManager.getNotiNewReplies();
            items.put(tid, Integer.valueOf(new_replies));
            DataStoreManager.setNotiNewReplies(items);
            TUtil.log(TAG, "updateNewRepliesByTid("+tid+") new replies: " + new_replies);
        }
    }

    public void updateTotalRepliesByTid(String tid, int total_replies)
    {
        // isFeatureOn returns true for any context, so this never returns early.
        if (!NotificationCenterManager.isFeatureOn(mContext))
            return;

        if (tid != null) {
            HashMap<String, Number> items = (HashMap) DataStoreManager.getNotiTotalReplies();
            items.put(tid, Integer.valueOf(total_replies));
            DataStoreManager.setNotiTotalReplies(items);
            TUtil.log(TAG, "updateTotalRepliesByTid("+tid+") total: " + total_replies);
        }
    }

    public static boolean isFeatureOn(@NonNull Context context) {
        return true;
    }

    /**
     * Reply of the notification count: clears the pending flag and tells the caller.
     */
    public static void dispatchNotificationCountSync(NotificationCenterManager manager, NotificationCountCallbacks callbacks,
                                                     TNotificationWrapper response) {
        // Same steps as the success listener in syncNotificationCount: clear the pending state,
        // then report only when the response, its count and the callbacks are all present.
        if (manager != null) manager.resetPending();
        if (response != null && response.getGetNotificationCount() != null && callbacks != null) {
            callbacks.onSyncDone(true, response.getGetNotificationCount().getCount(), null);
        }
    }

    public static void handleMessageReadResponse(TStatusWrapper response) {
        TUtil.log(TAG, "syncMessageRead success");
    }

    public static void handleClearCountResponse(TStatusWrapper response) {
        TUtil.log(TAG, "clearNotificationCount success");
    }
}
