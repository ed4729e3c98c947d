/*
 * Handles taps on forum push-notification buttons on the IntentService worker thread: quoting a
 * post with an inline reply, sending a push or GG reaction, and sharing an image. onHandleIntent
 * checks the network, rejects repeat taps within one second using static timestamps, and
 * dispatches by intent action. The quote and reaction paths read the DiscussMsgData payload,
 * require a logged-in user, take gid, fid and tid from the payload URL's query and pid from a
 * fragment starting with "pid", log analytics, then call the forum API through Volley listeners.
 * The quote path first fetches a quote template and prefixes it to the reply before posting. Each
 * result re-posts the same notification id with a status line appended, and error toasts go
 * through a main-looper Handler.
 */
package soldelia.forum.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldelia.pns.utils.NotificationFun;

import java.io.FileNotFoundException;

import soldelia.forum.app.PostReplyActivity;
import soldelia.forum.app.R;
import soldelia.forum.app.notification.utils.DiscussMsgData;
import soldelia.forum.dto.TQuoteWrapper;
import soldelia.forum.dto.TReplyPostWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.CrashlyticsHelper;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;
import soldelia.forum.util.forum.ForumsManager;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;
import unnamed.MixedValueHelpers;
import unnamed.TextHelpers;

/**
 * As an IntentService, queued intents are handled one at a time on a single background thread, and
 * the service stops itself once the queue is empty.
 */
public class NotificationIntentService extends IntentService {
    private static final String TAG = "NotificationIntentService";

    public NotificationIntentService() {
        // The TAG is passed to IntentService as the name of its worker thread.
        super(NotificationIntentService.TAG);
    }

    /**
     * Extra keys read from incoming intents: an int notification id (defaults to 0 when absent),
     * the Serializable DiscussMsgData payload, and a Parcelable file Uri for sharing.
     */
    public static final String INTENT_KEY_NOTIFICATION_MSG_ID = "INTENT_KEY_NOTIFICATION_MSG_ID";
    public static final String INTENT_KEY_NOTIFICATION_PAYLOAD = "INTENT_KEY_NOTIFICATION_PAYLOAD";
    public static final String INTENT_KEY_FILE_URI = "INTENT_KEY_FILE_URI";

    /**
     * Bound to the main looper so Runnables posted from the worker thread in onHandleIntent run on
     * the UI thread, where the toast is shown.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static so the debounce window survives across service instances, since a new instance may be
     * created for each batch of intents. Starting at 0 means the first tap always passes, because
     * now minus 0 is far above 1000 ms.
     */
    private static long sLastClickActionPush = 0;
    private static long sLastClickActionGG = 0;
    private static long sLastClickActionPostQuote = 0;

    /**
     * Action strings compared in onHandleIntent; GG maps to the "dislike" reaction type and PUSH
     * to "like".
     */
    public static final String INTENT_ACTION_POST_QUOTE = "INTENT_ACTION_POST_QUOTE";
    public static final String INTENT_ACTION_POST_REACTION_PUSH = "INTENT_ACTION_POST_REACTION_PUSH";
    public static final String INTENT_ACTION_POST_REACTION_GG = "INTENT_ACTION_POST_REACTION_GG";
    public static final String INTENT_ACTION_SHARE_INTENT_IMAGE = "INTENT_ACTION_SHARE_INTENT_IMAGE";

    /**
     * Logs nothing if any id or the title is null; pid is null whenever the payload URL's fragment
     * does not begin with "pid", so such taps go unlogged here while the request itself still
     * proceeds.
     */
    private void ga_log_push_post_quote (Context context, String title, String gid, String fid, String tid, String pid, String ga_from) {
        if (context == null || gid == null || fid == null || tid == null || pid == null || title == null)
            return;

        String tid_subject = trim_push_tid_subject(title);
        String gid_long_name = ForumsManager.getGidLongName(gid);
        String fid_name = ForumsManager.getFidName(fid);

        GAHelper.log_click_on_push_action_post_quote(context.getApplicationContext(), gid, gid_long_name, fid, fid_name, tid, tid_subject, pid, ga_from);
    }

    /**
     * Strips at most one leading 【 and one trailing 】, e.g. "【Hello】" becomes "Hello" and "【】"
     * becomes "" because the trailing check runs on the already shortened "】". A null title is
     * returned as null; on any exception the partly trimmed value is returned.
     */
    private String trim_push_tid_subject (String title) {
        try {
            if (title != null) {
                // Trim leading 【
                if (title.length() > 0 && title.startsWith("【")) {
                    title = title.substring(1);
                }

                // Trim trailing 】
                if (title.length() > 0 && title.endsWith("】")) {
                    title = title.substring(0, title.length() - 1);
                }
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }
        return title;
    }

    /**
     * Same null guard as the quote logging plus the action, then reports the click to two helpers,
     * mapping GG to "dislike" and anything else to "like".
     */
    private void ga_log_push_post_reaction (Context context, String action, String title, String gid, String fid, String tid, String pid, String ga_from) {
        if (context == null || action == null || gid == null || fid == null || tid == null || pid == null || title == null)
            return;

        String tid_subject = trim_push_tid_subject(title);
        String gid_long_name = ForumsManager.getGidLongName(gid);
        String fid_name = ForumsManager.getFidName(fid);
        String type;
        if (INTENT_ACTION_POST_REACTION_GG.equals(action))
            type = "dislike";
        else
            type = "like";

        GAHelper.log_click_on_push_action_post_reaction(context.getApplicationContext(), gid, gid_long_name, fid, fid_name, tid, tid_subject, type, pid, ga_from);

        // This helper receives gid joined with its long name and fid directly concatenated with
        // its name, under the fixed label "push" for both reaction types.
        FaLegacyHelper.logPushGG(context.getApplicationContext()
                , CommonHelpers.concat2(gid, gid_long_name)
                , fid + fid_name
                , "push");
    }

    /**
     * Removes the notification posted under the given id; a null context is ignored.
     */
    public void cancelNotification (Context context, int notificationMsg_id) {
        if (context == null)
            return;

        NotificationManagerCompat.from(context).cancel(notificationMsg_id);
        TUtil.logError(TAG, "cancelNotification #" + notificationMsg_id + " DONE");
    }

    /**
     * Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so a following
     * toast is visible. The platform may reject this broadcast with an exception; the catch
     * records it with the caller tag so the action carries on.
     */
    @SuppressLint("MissingPermission")
    public void dismissSystemNotificationPanel (Context context, String caller) {
        try {
            Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeDialogs);
        } catch (Exception e) {
            CrashlyticsHelper.logError("NotificationIntentServiceFail", LogStringHelpers.concatFiveStrings("dismissSystemNotificationPanel(", caller, ") Exception:[", e.getMessage(), "]"));
        }
    }

    /**
     * Collapses the shade on the calling thread, then posts the toast to the main-looper Handler,
     * since this is called from the worker thread and from Volley callbacks.
     */
    private void showErrorToast (Context context, String errMsg) {
        dismissSystemNotificationPanel(context, "showErrorToast");

        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showToastStatusMsg(context, errMsg, null);
                }
            });
        }
    }

    /**
     * All inputs are logged before validation. gid is not checked because it is not put into the
     * extras. The activity receives fid, tid, pid, a post-action value of 2 and ga_from;
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
     * such as this service.
     */
    public void startActivityForPostQuote(Context context, String gid, String fid, String tid, String pid,  String ga_from) {
        StringBuilder logBuilder = TextHelpers.newBuilderConcat5("startActivityForPostQuote gid: ", gid, ", fid: ", fid, ", tid: ");
        LogStringHelpers.appendFour(logBuilder, tid, ", pid: ", pid, ", ga_from: ");
        LogStringHelpers.appendAndLog(logBuilder, ga_from, TAG);
        if (context == null || fid == null || tid == null || pid == null || ga_from == null) {
            TUtil.logError(TAG, "startActivityForPostQuote invalid input, cancel action!");
            return;
        }

        Bundle extras = MixedValueHelpers.newBundleWithPairs("fid", fid, "tid", tid);
        extras.putString("pid", pid);
        extras.putInt("BUNDLE_KEY_POST_ACTION", 2);
        extras.putString("BUNDLE_KEY_GA_FROM", ga_from);

        Intent startIntent = new Intent(context, PostReplyActivity.class);
        startIntent.putExtras(extras);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    /**
     * Posts the final message with replyPost. On success the notification is re-posted with the
     * server's status message appended. On failure it is re-posted without extra text and an error
     * toast is shown. replyPost declares FileNotFoundException, which is reported as a generic
     * data-loading failure toast.
     */
    private void fireApiPostQuote(final Context context, final int notificationMsg_id, final DiscussMsgData notificationPayload, final String gid, final String fid, final String tid, final String pid, final String ga_from, final String replyMessage, final String message) {
        try {
            TPhoneService.newInstance(this).replyPost(new Response.Listener<TReplyPostWrapper>() {
                @Override
                public void onResponse(TReplyPostWrapper wrapper) {
                    // The status message from the response becomes the bracketed line added under
                    // the notification body.
                    updateNotificationAfterPostQuoteAction(context, wrapper.getStatus().getMessage(), notificationMsg_id, notificationPayload);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errMsg = VolleyErrorHelper.getMessage(error, context);
                    TUtil.logError(TAG, String.format(">>> fireApiPostQuote [message: %s][tid: %s][pid: %s] FAILED !!! error: %s", context, pid, tid, VolleyErrorHelper.getMessage(error, context)));
                    updateNotificationAfterPostQuoteAction(context, null, notificationMsg_id, notificationPayload);
                    showErrorToast(context, errMsg);
                }
            }, null, tid, "", message, false, fid, pid);

        } catch (FileNotFoundException e) {
            TUtil.printException(e);

            showErrorToast(context, context.getString(R.string.xd_general_dataLoadingFail));
        }

    }

    /**
     * Second step of the quote flow: quotePost fetches a template for tid and pid, and on success
     * the actual post is sent. For template "Q" and reply "hi", the message becomes "Q\n\nhi"; an
     * empty or null template sends "hi" alone. A null wrapper ends the flow without touching the
     * notification.
     */
    private void fireApiQuoteTemplateForPostQuoteSubmission(final Context context, final int notificationMsg_id, final DiscussMsgData notificationPayload, final String gid, final String fid, final String tid, final String pid, final String ga_from, final String replyMessage) {
        TPhoneService.newInstance(this).quotePost(new Response.Listener<TQuoteWrapper>() {
            @Override
            public void onResponse(TQuoteWrapper wrapper) {
                if (wrapper != null) {
                    String newMsg = replyMessage;
                    String prefixMsg = TUtil.Null2Str(wrapper.getMessage());
                    if (prefixMsg.length() > 0)
                        newMsg = CommonHelpers.concat3(prefixMsg, "\n\n", replyMessage);
                    // NotificationIntentService.this is needed because inside the anonymous
                    // listener a plain this refers to the listener, not the service.
                    firePostQuoteFor(NotificationIntentService.this, context, notificationMsg_id, notificationPayload, gid, fid, tid, pid, ga_from, replyMessage, newMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errMsg = VolleyErrorHelper.getMessage(error, context);
                TUtil.logError(TAG, ">>> fireApiQuoteTemplateForPostQuoteSubmission [message: " + replyMessage + "][tid: " + pid + "][pid: " + tid + "] FAILED !!! error: " + VolleyErrorHelper.getMessage(error, context));
                updateNotificationAfterPostQuoteAction(context, null, notificationMsg_id, notificationPayload);
                showErrorToast(context, errMsg);
            }
        }, tid, pid);
    }

    /**
     * Maps the action to "like" or "dislike" and sends it for pid and tid. Success and error both
     * call the same notification update, so only the log line differs between the two outcomes.
     */
    private void fireApiUpdatePostReaction(final Context context, final String action, final int notificationMsg_id, final DiscussMsgData notificationPayload, final String pid, final String tid) {
        String type;
        if (INTENT_ACTION_POST_REACTION_GG.equals(action))
            type = "dislike";
        else
            type = "like";

        TPhoneService.newInstance(TAG).updatePostReaction(new Response.Listener<TStatusWrapper>() {
            @Override
            public void onResponse(TStatusWrapper wrapper) {
                TUtil.log(TAG, "fireApiUpdatePostReaction [" + type + "][tid: " + tid + "][pid: " + pid + "] DONE");
                updateNotificationAfterPostReacionAction(context, action, notificationMsg_id, notificationPayload);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TUtil.logError(TAG, "fireApiUpdatePostReaction [" + type + "][tid: " + pid + "][pid: " + tid + "] FAILED !!! error: " + VolleyErrorHelper.getMessage(error, context));
                updateNotificationAfterPostReacionAction(context, action, notificationMsg_id, notificationPayload);
            }
        }, pid, type, tid);
    }

    /**
     * Reads the inline reply typed into the notification; the key must match the result key of the
     * RemoteInput attached to that action. Returns null when the intent carries no remote-input
     * results.
     */
    private CharSequence getReplyMessage(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence("KEY_REMOTE_REPLY");
        }
        return null;
    }

    /**
     * Order matters: the payload check, then the login check with a toast, then URL parsing and
     * analytics, and only then the reply check. This way a logged-out user is told to log in
     * before any request is made.
     */
    public void handlePostQuoteAction(@NonNull Context context, Intent intent) {
        if (context == null || intent == null)
            return;

        int msgId = intent.getIntExtra(INTENT_KEY_NOTIFICATION_MSG_ID, 0);
        DiscussMsgData payload = (DiscussMsgData) intent.getSerializableExtra(INTENT_KEY_NOTIFICATION_PAYLOAD);
        if (payload == null)
            return;
        if (!UserManager.isLoggedIn()) {
            TUtil.logError(TAG, "This user is not a member. Cancel action!");
            showErrorToast(context, context.getString(R.string.xd_login_pleaseLoginBeforeAction));
            return;
        }

        Uri uri = Uri.parse(payload.getUrl());
        if (uri == null)
            return;

        String encodedQuery = uri.getEncodedQuery();
        String encodedFragment = uri.getEncodedFragment();

        BaseBundle paramsBundleWithUrlParams = AppUtil.getQueryParams(encodedQuery);

        String gid = paramsBundleWithUrlParams.getString("gid");
        String fid = paramsBundleWithUrlParams.getString("fid");
        String tid = paramsBundleWithUrlParams.getString("tid");
        String pid = null;
        // The check is case-insensitive and drops the first three characters, e.g. fragment
        // "pid12345" gives "12345" and "PID7" gives "7". A missing or different fragment leaves
        // pid null.
        if (AppUtil.isValidStr(encodedFragment) && encodedFragment.toLowerCase().startsWith("pid"))
            pid = encodedFragment.substring(3);


        String ga_from = GcmNotificationUtil.getPushLaunchType(payload);
        ga_log_push_post_quote(context, TUtil.Null2Str(payload.getTitle()), gid, fid, tid, pid, ga_from);

        CharSequence replyMessage = getReplyMessage(intent);
        // A blank or whitespace-only reply sends nothing, but the notification is still re-posted
        // under the same id. Re-posting is what ends the inline reply's pending state on Android.
        if (replyMessage == null || replyMessage.toString().trim().isEmpty()) {
            TUtil.logError(TAG, "handlePostQuoteAction remote input message is empty!");
            updateNotificationAfterPostQuoteAction(context, null, msgId, payload);
            return;
        }

        // The reply text is handed to the template step, which later prefixes it and posts it.
        fireApiQuoteTemplateForPostQuoteSubmission(context, msgId, payload, gid, fid, tid, pid, ga_from, replyMessage.toString());
    }

    /**
     * Follows the same payload, login and URL parsing steps as the quote handler, then logs and
     * sends the reaction. There is no text input, so no reply check is made.
     */
    public void handlePostReactionAction(@NonNull Context context, Intent intent, String action) {
        if (context == null || intent == null)
            return;

        int msgId = intent.getIntExtra(INTENT_KEY_NOTIFICATION_MSG_ID, 0);
        DiscussMsgData payload = (DiscussMsgData) intent.getSerializableExtra(INTENT_KEY_NOTIFICATION_PAYLOAD);
        if (payload == null)
            return;
        if (!UserManager.isLoggedIn()) {
            TUtil.logError(TAG, "This user is not a member. Cancel action!");
            showErrorToast(context, context.getString(R.string.xd_login_pleaseLoginBeforeAction));
            return;
        }

        Uri uri = Uri.parse(payload.getUrl());
        if (uri == null)
            return;

        String encodedQuery = uri.getEncodedQuery();
        String encodedFragment = uri.getEncodedFragment();

        BaseBundle paramsBundleWithUrlParams = AppUtil.getQueryParams(encodedQuery);

        String gid = paramsBundleWithUrlParams.getString("gid");
        String fid = paramsBundleWithUrlParams.getString("fid");
        String tid = paramsBundleWithUrlParams.getString("tid");
        String pid = null;
        if (AppUtil.isValidStr(encodedFragment) && encodedFragment.toLowerCase().startsWith("pid"))
            pid = encodedFragment.substring(3);


        String ga_from = GcmNotificationUtil.getPushLaunchType(payload);
        ga_log_push_post_reaction(context, action, TUtil.Null2Str(payload.getTitle()), gid, fid, tid, pid, ga_from);

        fireApiUpdatePostReaction(context, action, msgId, payload, pid, tid);
    }

    /**
     * Does nothing when no file Uri is attached. Otherwise it collapses the shade so the share
     * chooser is not hidden behind it, then shares the image.
     */
    public void handleShareImageAction(@NonNull Context context, Intent intent) {
        if (context == null || intent == null)
            return;

        intent.getIntExtra(INTENT_KEY_NOTIFICATION_MSG_ID, 0);
        Uri fileUri = intent.getParcelableExtra(INTENT_KEY_FILE_URI);
        if (fileUri == null)
            return;

        dismissSystemNotificationPanel(context, "handleShareImageAction");
        TUtil.shareIntentWithImage(context, fileUri);
    }

    /**
     * Runs on the worker thread. The network check comes first, so offline taps only show a toast.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;

        final Context context = getApplicationContext();
        String action = intent.getAction();
        // hashCode tells apart service instances in the log when several are created over time.
        TUtil.log(TAG, TextHelpers.concatFive("onHandleIntent(", action, ") [@", hashCode(), "]"));
        if (!AppUtil.isNetworkAvailable(context)) {
            showErrorToast(context, context.getString(R.string.xd_general_appLaunchNetworkError));
            return;
        }

        // Each timestamp is stored before its handler runs, so a tap later rejected, e.g. for a
        // logged-out user, still opens a one-second window.
        long now = System.currentTimeMillis();
        if (INTENT_ACTION_POST_QUOTE.equals(action)) {
            if ((now - sLastClickActionPostQuote) < 1000) {
                CommonHelpers.logErrorConcat3("onReceive(", action, ") onClick blocked!", TAG);
                return;
            }

            sLastClickActionPostQuote = now;
            handlePostQuoteAction(context, intent);
        } else if (INTENT_ACTION_POST_REACTION_PUSH.equals(action) || INTENT_ACTION_POST_REACTION_GG.equals(action)) {
            // Either reaction timestamp blocks both reaction types. With a push at 5000 ms and a
            // GG at 5600 ms, 600 < 1000 blocks the GG and its timestamp is not updated. Share taps
            // are never debounced.
            if ((now - sLastClickActionPush) < 1000 || (now - sLastClickActionGG) < 1000) {
                CommonHelpers.logErrorConcat3("onReceive(", action, ") onClick blocked!", TAG);
                return;
            }

            if (INTENT_ACTION_POST_REACTION_PUSH.equals(action))
                sLastClickActionPush = now;
            else if (INTENT_ACTION_POST_REACTION_GG.equals(action))
                sLastClickActionGG = now;
            handlePostReactionAction(context, intent, action);
        } else if (INTENT_ACTION_SHARE_INTENT_IMAGE.equals(action)) {
            handleShareImageAction(context, intent);
        }
    }

    /**
     * Static bridges take the service explicitly and forward to its instance methods, letting
     * anonymous listeners reach private methods through the outer instance.
     */
    public static void firePostQuoteFor (NotificationIntentService s, Context context, int notificationMsg_id, DiscussMsgData notificationPayload, String gid, String fid, String tid, String pid, String ga_from, String replyMessage, String message) {
        s.fireApiPostQuote(context, notificationMsg_id, notificationPayload, gid, fid, tid, pid, ga_from, replyMessage, message);
    }
    public static void showErrorToastFor (NotificationIntentService s, Context context, String errMsg) {
        s.showErrorToast(context, errMsg);
    }
    public static void updateNotificationAfterPostQuoteFor (NotificationIntentService s, Context context, String message, int notificationMsg_id, DiscussMsgData notificationPayload) {
        s.updateNotificationAfterPostQuoteAction(context, message, notificationMsg_id, notificationPayload);
    }
    /**
     * Rebuilds the notification from the payload and posts it under the same id, which replaces
     * the shown one. The title falls back to app_title when invalid. With additionalMsg "OK" and
     * body "New reply", the text becomes "New reply\n\n[OK]"; a null additionalMsg leaves the body
     * unchanged.
     */
    public void updateNotification(Context context, final int notificationMsg_id, final DiscussMsgData notificationPayload, String additionalMsg) {
        if (context == null || notificationPayload == null)
            return;

        String title = (AppUtil.isValidStr(notificationPayload.getTitle()) ? notificationPayload.getTitle() : context.getString(R.string.app_title));
        String body = notificationPayload.getBody();
        if (additionalMsg != null) {
            body = TextHelpers.newBuilderConcat(body, "\n\n").append("[" + additionalMsg + "]").toString();
        }

        Intent resultIntent = GcmNotificationUtil.createIntentByPushPayload(context, notificationPayload);
        // The current time, cast to int, serves as the request code, so each update gets its own
        // PendingIntent rather than updating a shared one under FLAG_UPDATE_CURRENT.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), resultIntent, AppUtil.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT, false));

        NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(context, GcmNotificationUtil.getNotificationChannelId());
        notification_builder
                .setLargeIcon(GcmNotificationUtil.getDefaultLargeIcon(context))
                .setColor(ContextCompat.getColor(context, R.color.app_orange))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                ;
        notification_builder
                .setSmallIcon(GcmNotificationUtil.getSmallIcon())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
        ;
        // Tapping the notification body opens the intent built from the payload, and setAutoCancel
        // removes the notification on that tap.
        notification_builder.setContentIntent(resultPendingIntent);

        // The action buttons are added from the current payload, so any flag a caller changed on
        // the payload beforehand shapes the buttons shown.
        NotificationFun.displayNotification(context, notificationMsg_id,GcmNotificationUtil.addActionsByPushType(context, notification_builder, notificationMsg_id, notificationPayload));
        CommonHelpers.appendThree(new StringBuilder("updateNotification() Notification msgId = ")
                .append(notificationMsg_id), ", [additionalMsg: ", additionalMsg, "] ");
    }

    /**
     * A null msg posts the notification without a bracketed status line.
     */
    private void updateNotificationAfterPostQuoteAction(Context context, String msg, final int notificationMsg_id, final DiscussMsgData notificationPayload) {
        updateNotification(context, notificationMsg_id, notificationPayload, msg == null ? msg : msg);
    }

    /**
     * Chooses the done text for push or GG; any other action gets no status line.
     */
    public void updateNotificationAfterPostReacionAction(Context context, String action, final int notificationMsg_id, final DiscussMsgData notificationPayload) {
        if (context == null || notificationPayload == null)
            return;

        String reactionStatus;
        if (INTENT_ACTION_POST_REACTION_PUSH.equals(action))
            reactionStatus = context.getString(R.string.xd_push_action_forum_reaction_push_done);
        else if (INTENT_ACTION_POST_REACTION_GG.equals(action))
            reactionStatus = context.getString(R.string.xd_push_action_forum_reaction_gg_done);
        else
            reactionStatus = null;

        // Clearing allowReaction on the shared payload before rebuilding is what the button step
        // reads, and the same object is changed for any later use in this call chain.
        notificationPayload.setAllowReaction(false);
        updateNotification(context, notificationMsg_id, notificationPayload, reactionStatus);
    }
}
