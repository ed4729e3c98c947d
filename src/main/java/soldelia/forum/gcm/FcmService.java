/*
 * Handles each incoming Firebase data message and turns it into a system notification or an in-app
 * event. The message's "data" entry is parsed as a PushPayload; messages with no server part,
 * blocked by type, or silent (no alert) stop early, the silent ones after asking
 * GcmNotificationUtil to update the app. In one app variant, a live push reaching a foreground app
 * becomes a sticky EventBus event instead of a notification. A process-wide list of type and
 * collapse-key pairs drops repeats, then user settings are checked and a notification is built,
 * given actions and posted.
 */
package soldelia.forum.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.R;
import soldelia.forum.dto.Alert;
import soldelia.forum.dto.PushPayload;
import soldelia.forum.dto.TPushServer;
import soldelia.forum.interfaces.EventBusMsg;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

public class FcmService extends FirebaseMessagingService {
    private static final String TAG = "FcmService";

    /**
     * Shared by every message handled in this process; entries are added and never removed in this
     * class, so a pair seen once is rejected for as long as the process lives.
     */
    private static List<String> collapseKeys = new ArrayList<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        // Without the data map there is nothing to parse, so the message is dropped.
        if (data == null) {
            return;
        }

        // Copies every data entry into a Bundle, which is only used later by getMsgIdByPayload to
        // choose the notification id.
        Bundle extras = new Bundle();
        for (String key : data.keySet()) {
            extras.putString(key, data.get(key));
        }

        // Parse the push payload from the "data" field
        String dataJson = data.get("data");
        PushPayload pushPayload = null;
        if (AppUtil.isValidStr(dataJson)) {
            // A blank or missing "data" entry leaves pushPayload null, which ends handling on the
            // next check.
            pushPayload = GsonHelper.getGson().fromJson(dataJson, PushPayload.class);
        }
        if (pushPayload == null) {
            return;
        }

        TPushServer pushServer = pushPayload.getServer();
        Alert alert = pushPayload.getAlert();
        if (pushServer == null) {
            return;
        }

        // Logged before any filtering, so blocked, silent and duplicate messages are counted as
        // reached too.
        GAHelper.log_push_reach(getApplicationContext(), pushServer.getType());

        if (!GcmNotificationUtil.checkIfPushNotificationIsAllowedByType(this, pushServer)) {
            TUtil.logError(TAG, "checkIfPushNotificationIsAllowedByType FAIL, not showing this notification");
            return;
        }

        // A payload with no alert shows nothing; it only triggers the app update for this server
        // part.
        if (alert == null) { // silent msg

            GcmNotificationUtil.notifyToUpdateApp(this, pushServer);
            return;
        }

        if(AppUtil.isUwantsApp() && "live".equalsIgnoreCase(pushServer.getType())){
            String url = pushServer.getUrl();
            String videoId = pushServer.getuTvId();

            // On Lollipop and later, a URL containing neither "youtube" nor "autoplay" gets
            // "&autoplay=1" appended, so "page.php?id=9" becomes "page.php?id=9&autoplay=1"; below
            // Lollipop an existing "&autoplay=1" is rewritten to "&autoplay=0".
            if(url != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !url.contains("youtube") && !url.contains("autoplay")){
                url = url + "&autoplay=1";
            } else if (url != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && url.contains("&autoplay=1")){
                url = url.replace("&autoplay=1", "&autoplay=0");
            }
            // In the foreground the live view is requested through a sticky event, so a subscriber
            // that registers later still receives it, and no notification is posted.
            if (!BaseApplication.isBackGround) {
                EventBus.getDefault().postSticky(new EventBusMsg.CreateLiveVideoView(url, videoId, BaseApplication.isBackGround));
                return;
            }else {
                // live app is in background, use PushPayload to build notification
                String url_uwants = "https://www.forum.example/";
                // With videoId "42" this yields "uwantstv.php?id=42&isLive=1", which replaces the
                // server URL so the notification's intent is built from it.
                String url_live_file_name = String.format("uwantstv.php?id=%1$s&isLive=1", videoId);
                String live_url = url_uwants + url_live_file_name;
                pushServer.setUrl(live_url);
            }
        }

        // Additional collapse_key checking if forced collapseKey is available in the data payload
        try {
            String type = TUtil.Null2Str(pushPayload.getServer().getType());
            String collapseKey = data.get("unique_dummy");
            // For type "reply" and key "abc" the stored entry is "reply-abc"; the type prefix
            // keeps equal keys of different types apart.
            String type_collapse_key = type + "-" + collapseKey;
            TUtil.log("GCM", String.format("received type_collapse_key: %s", type_collapse_key));

            if (collapseKeys != null) {
                // First step: make sure there is no two threads coming into this
                synchronized (collapseKeys) {

                    // Second step: check if any duplicated
                    if (!AppUtil.isValidStr(collapseKey) || "do_not_collapse".equalsIgnoreCase(collapseKey)
                            || "rank".equals(type) || "live".equals(type)) {

                        TUtil.log("GCM", String.format("ignore checking on collapse_key, collapse_key: %s", collapseKey));

                    } else {
                        if (collapseKeys.contains(type_collapse_key)) {

                            TUtil.logError("GCM", String.format("collapse_key duplicated: %s", type_collapse_key));
                            return;

                        } else {
                            collapseKeys.add(type_collapse_key);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A failure here is only logged, and handling continues as if the message were not a
            // duplicate.
            TUtil.printException(e);
        }

        // User Settings of switching settings
        if (!GcmNotificationUtil.checkIfShowingNotificationByUserSettings(this, pushPayload)) {
            TUtil.logError(TAG, "Not showing this notification against user settings");
            return;
        }

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Falls back to the app title string when the alert title is blank.
        String mTitle = AppUtil.isValidStr(alert.getTitle()) ? alert.getTitle() : this.getString(R.string.app_title);
        String mBody = alert.getBody();

        // Called for visible notifications as well, not only for silent messages.
        GcmNotificationUtil.notifyToUpdateApp(this, pushServer);

        Intent intent = GcmNotificationUtil.createIntentByPushPayload(this, pushPayload);

        // Using the current time as request code gives each notification its own PendingIntent
        // rather than updating one with a matching code; the int cast keeps only the low 32 bits.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, GcmNotificationUtil.getNotificationChannelId(this));

        // Only a rank push whose server part carries rank data gets the custom layout; every other
        // message uses the standard big-text style.
        if (!"rank".equalsIgnoreCase(pushServer.getType()) || pushPayload.getServer() == null ||
                pushPayload.getServer().getRank() == null ) {
            mBuilder.setLargeIcon(GcmNotificationUtil.getDefaultLargeIcon(this))
                    .setColor(ContextCompat.getColor(this, R.color.app_orange))
                    .setContentTitle(mTitle)
                    .setContentText(mBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mBody));
        } else {
            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.cell_rank_notification);
            rv.setTextViewText(R.id.tvTitle, mTitle);
            mBuilder.setContent(rv);
        }

        mBuilder.setSmallIcon(GcmNotificationUtil.getSmallIcon())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);



        // From Android O the channel prepared by initNotificationChannel applies; older versions
        // apply the user's notification settings directly on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            GcmNotificationUtil.initNotificationChannel(this, notificationManager);

        } else {
            mBuilder = AppUtil.setupNotificationBuilderWithUserSettings(this, mBuilder);
        }

        mBuilder.setContentIntent(pIntent);

        // Posting under msgId replaces any notification already shown with the same id.
        int msgId = GcmNotificationUtil.getMsgIdByPayload(this, extras, pushServer);
        NotificationCompat.Builder builderWithActions = GcmNotificationUtil.addActionsByPushType(this,
                mBuilder, msgId, pushPayload);
        notificationManager.notify(msgId, builderWithActions.build());
    }

}
