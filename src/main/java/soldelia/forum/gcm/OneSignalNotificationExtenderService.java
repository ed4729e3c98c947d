/*
 * Intercepts each incoming OneSignal push before it is shown and decides how it is displayed. The
 * JSON string under "data" in the push's additional data is parsed with Gson into a PushPayload.
 * Thread-update pushes and pushes the user's settings reject are shown without overrides, and
 * thread updates also broadcast their figures on EventBus. Every other push, including one whose
 * data is missing or unparsable, is shown with OverrideSettings. These carry an id from
 * GcmNotificationUtil and an extender that styles the builder, adds type-specific actions and sets
 * the channel on Android O and later. Every path returns true.
 */
package soldelia.forum.gcm;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import de.greenrobot.event.EventBus;

import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.R;
import soldelia.forum.dto.PushPayload;
import soldelia.forum.dto.TPushServer;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.TUtil;

import org.json.JSONException;

import com.google.gson.JsonParseException;

/**
 * OneSignal Customization of Notification
 */
public class OneSignalNotificationExtenderService extends NotificationExtenderService {

    /**
     * Stays null unless the "data" string parses, so any failure below falls through to the styled
     * display at the end.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult received) {
        PushPayload payload = null;

        if(received != null && received.payload != null && received.payload.additionalData != null) {
            String payloadStr;
            try {
                // getString throws JSONException when the key is absent; the catch below leaves
                // payload null.
                payloadStr = received.payload.additionalData.getString("data");

                String.format("onNotificationProcessing() payloadStr: %s", payloadStr);
                String.format("onNotificationProcessing() bigPicture: %s", received.payload.bigPicture);
                String.format("onNotificationProcessing() largeIcon: %s", received.payload.largeIcon);
                String.format("onNotificationProcessing() smallIcon: %s", received.payload.smallIcon);

                if(payloadStr != null) {
                    // A malformed JSON string raises JsonParseException, which the second catch
                    // turns into a null payload.
                    payload = GsonHelper.getGson().fromJson(payloadStr, PushPayload.class);

                    if(payload != null && payload.getServer() != null && payload.getServer().getType().equals("thread_update")) {
                        if(payload.getServer().getThreadFigures() != null) {
                            // Posted sticky, so a PostListFragment that registers after this push
                            // still receives the latest thread figures.
                            EventBus.getDefault().postSticky(new PostListFragment.ThreadUpdateEvent(payload.getServer().getThreadFigures()));
                        }
                        displayNotification(null);      // do not overwrite onesignal notification
                        return true;
                    }

                    // Only reached for parsed payloads; a null payload skips the settings check
                    // and is displayed.
                    boolean isShowing = GcmNotificationUtil.checkIfShowingNotificationByUserSettings(OneSignalNotificationExtenderService.this, payload);
                    if(isShowing == false) {
                        TUtil.logError("GcmOneSignal", "Not showing this notification against user settings");
                        displayNotification(null);      // do not overwrite onesignal notification
                        return true;
                    }
                }
            } catch (JSONException je) {
                TUtil.printException(je);
            } catch (JsonParseException jpe) {
                Log.w("GcmOneSignal", "onNotificationProcessing() unparsable payload", jpe);
                payload = null;
            }
        }

        OverrideSettings overrideSettings = new OverrideSettings();
        // An empty TPushServer stands in when nothing parsed, so getMsgIdByPayload always receives
        // a non-null server.
        TPushServer pushServer = payload == null ? null : payload.getServer();
        if(pushServer == null) {
            pushServer = new TPushServer();
        }
        final int msgId = GcmNotificationUtil.getMsgIdByPayload(OneSignalNotificationExtenderService.this, new Bundle(), pushServer);
        // The same msgId is captured by the extender, so the action buttons it adds refer to this
        // notification's id.
        overrideSettings.androidNotificationId = msgId;
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(OneSignalNotificationExtenderService.this, R.color.app_orange));

                // The default small icon is applied only when the push itself did not supply one;
                // the large icon below follows the same rule.
                if(received == null || received.payload == null || received.payload.smallIcon == null) {
                    builder.setSmallIcon(GcmNotificationUtil.getSmallIcon());
                }

                if(received == null || received.payload == null || received.payload.largeIcon == null) {
                    builder.setLargeIcon(GcmNotificationUtil.getDefaultLargeIcon(OneSignalNotificationExtenderService.this));
                }


                // Parses "data" again because payload is reassigned above and so cannot be
                // captured by this anonymous class.
                if(received != null && received.payload != null && received.payload.additionalData != null) {
                    String payloadStr;
                    PushPayload pushPayload = null;
                    try {
                        payloadStr = received.payload.additionalData.getString("data");
                        if(payloadStr != null) {
                            pushPayload = GsonHelper.getGson().fromJson(payloadStr, PushPayload.class);
                            // The builder returned by addActionsByPushType replaces the local one,
                            // so any actions it adds reach the returned builder.
                            builder = GcmNotificationUtil.addActionsByPushType(OneSignalNotificationExtenderService.this, builder, msgId, pushPayload);
                        }
                    } catch (JSONException je) {
                        TUtil.printException(je);
                    } catch (JsonParseException jpe) {
                        Log.w("GcmOneSignal", "extend() unparsable payload", jpe);
                    }
                }

                // On Android O and later a notification needs a channel; initNotificationChannel
                // runs first so that the id set next exists.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) OneSignalNotificationExtenderService.this.getSystemService(NOTIFICATION_SERVICE);
                    GcmNotificationUtil.initNotificationChannel(OneSignalNotificationExtenderService.this, notificationManager);
                    String channelId = GcmNotificationUtil.getNotificationChannelId(OneSignalNotificationExtenderService.this);
                    builder.setChannelId(channelId);
                    Log.w("GcmOneSignal", String.format("onNotificationProcessing() override notification channel -> %s", channelId));
                }

                return builder;
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        new StringBuilder()
                .append("Notification displayed with id: ")
                .append(displayedResult.androidNotificationId)
        ;

        return true;
    }
}
