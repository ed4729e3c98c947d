/*
 * Sets up OneSignal push for the app and reports the device's push identifiers to the forum
 * server. The singleton's constructor initialises OneSignal with an opened-notification handler
 * and applies the saved sound, vibration and subscription settings. registerToken() schedules a
 * lookup of the OneSignal player id and device token; each result refreshes the user tags and,
 * once a token arrives, fireLogToken() sends it with the advertising id and player id. If
 * OneSignal keeps returning no token or throws, registerGCMInBackground() asks Firebase for a
 * token on its own thread. The retry counter, handler and player id are instance state shared by
 * these paths.
 */
package soldelia.forum.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.IOException;

import soldelia.forum.app.App;
import soldelia.forum.app.notification.utils.DiscussMsgData;
import soldelia.forum.dto.PushPayload;
import soldelia.forum.dto.TMember;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.Feature;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.IConstant;
import soldelia.forum.util.MemberManager;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NWUuidManager;
import soldelia.forum.util.PrefUtil;
import soldelia.forum.util.SettingManager;
import soldelia.forum.util.TUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmOneSignalManager {
    static final String TAG = "GcmOneSignalManager";

    public static final String PREF_KEY_PUSH_RANDOM_GROUP_ID = "PREF_KEY_PUSH_RANDOM_GROUP_ID";

    /**
     * Number of empty-token OneSignal lookups allowed before falling back to a direct Firebase
     * registration.
     */
    private final int retryLimit = 5;
    /**
     * Number of attempts the background Firebase loop makes, including attempts spent waiting for
     * a network.
     */
    private final int registerRetryLimit = 5;

    private static GcmOneSignalManager instance;
    private Context context;
    /**
     * Bound to the Looper of the thread that builds the instance; tokenRunnable and its retries
     * are posted here.
     */
    private Handler handler = new Handler();
    /**
     * Counts consecutive OneSignal lookups that returned no device token; reset by registerToken()
     * and whenever a token is found.
     */
    private int retryCount = 0;

    /**
     * Last player id reported by OneSignal; null until idsAvailable runs, and also sent from the
     * Firebase path.
     */
    private String playerId = null;

    public GcmOneSignalManager(@NonNull Context context) {
        super();
        if (context == null) {
            throw new IllegalStateException("GcmOneSignalManager init data cannot be empty");
        }
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();

        if (TUtil.isDebugging()) {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.WARN);
        }
        // Any failure during OneSignal setup is only logged, so construction still returns an
        // instance.
        try {
            OneSignal.startInit(this.context)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new CustomNotificationOpenedHandler())
                    .init();
            enableSound(SettingManager.getInstance(this.context).isNotificationSoundEnabled());
            enableVibration(SettingManager.getInstance(this.context).isNotificationVibrationEnabled());

            // With this feature on, the subscription stays on and the "market" tag from
            // addBasicTags() carries the user's choice; otherwise the subscription follows that
            // setting directly.
            if (Feature.ENABLE_ONESIGNAL_SUBSCRIPTION_PUSH) {
                enableNotification(true); // always enable, use tag to control
            } else {
                enableNotification(SettingManager.getInstance(this.context).
                        isNotificationEnabled("NOTIFICATION_TYPE_REC"));
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

    }

    /**
     * Synchronized so concurrent first calls build a single instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized GcmOneSignalManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmOneSignalManager(context);
        }
        return instance;
    }

    public void enableNotification(boolean enable) {
        OneSignal.setSubscription(enable);
        TUtil.log(TAG, String.format("enableNotification(%s)", enable));
    }

    public void enableSound(boolean enable) {
        OneSignal.enableSound(enable);
        TUtil.log(TAG, String.format("enableSound(%s)", enable));
    }

    public void enableVibration(boolean enable) {
        OneSignal.enableVibrate(enable);
        TUtil.log(TAG, String.format("enableVibrate(%s)", enable));
    }

    class CustomNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Opens the screen described by the push payload in the notification's additional data.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotification notification = result.notification;
            JSONObject data = notification.payload.additionalData;
            boolean isActive = notification.isAppInFocus;
            String message = notification.payload.groupMessage;


            String additionalData = "";
            String dataStr = null;
            try {
                if (data != null) {
                    additionalData = data.toString();
                    // getString throws when "data" is absent; the Throwable catch below logs it
                    // and nothing is opened.
                    dataStr = data.getString("data");
                }

                String logMsg = String.format("notificationOpened() message: %s\nadditionalData: %s\nisActive: %s",
                        message, additionalData, isActive);
                if (dataStr != null) {
                    PushPayload payload = GsonHelper.getGson().fromJson(dataStr, PushPayload.class);
                    TUtil.log(TAG, "notificationOpened() payload = " + GsonHelper.getGson().toJson(payload));
                    // The shared field is reassigned from App.getAppContext() when it is null,
                    // which affects the manager's other methods too.
                    if (context == null) {
                        context = App.getAppContext();
                        TUtil.log(TAG, "startActivityByPayload() get application context");
                    }
                    if (context != null && payload != null) {
                        // The notification code reads the newer message data; the payload's server part
                        // carries the same keys (type, url, message_id, pm, rank, utm, utv_id).
                        DiscussMsgData msgData = GsonHelper.getGson().fromJson(GsonHelper.getGson().toJsonTree(payload.getServer()), DiscussMsgData.class);
                        Intent intent = GcmNotificationUtil.createIntentByPushPayload(context, msgData);
                        context.startActivity(intent);
                    }
                }

            } catch (Throwable t) {
                TUtil.printThrowable(t);
            }
        }
    }


    /**
     * OneSignal Custom User Tags
     */
    public void addBasicTags() {
        // Builds one JSONObject from stored ids, member state and settings and sends it in a
        // single sendTags call.
        TUtil.log(TAG, "addBasicTags()");
        if (context == null) {
            return;
        }
        String uuid = NWUuidManager.getUUID(context);
        TMember tMember = MemberManager.getInstance(context).getMember();
        TMember myInfo = MyInfoManager.getInstance(context).getMemberInfo();

        JSONObject tags = new JSONObject();
        try {
            if (uuid != null) {
                tags.put("uuid", uuid);
            }

            if (tMember != null && tMember.getUid() != null) {
                tags.put("uid", tMember.getUid());
            } else {
                // A member with no uid still sends the uid key, as an empty string.
                tags.put("uid", "");
            }

            if (IConstant.APP_VERSION != null) {
                tags.put("app_version", IConstant.APP_VERSION);
            }

            tags.put("random_group", getTagRandomGroupId());

            if (myInfo != null) {
                // The do-not-disturb values come from MyInfoManager's member info, separate from
                // the MemberManager member used for the uid.
                tags.put("dnd_status", myInfo.getDndStatus());
                tags.put("dnd_starttime", myInfo.getDndStartTime());
                tags.put("dnd_endtime", myInfo.getDndEndTime());
            }

            if (Feature.ENABLE_ONESIGNAL_SUBSCRIPTION_PUSH) {
                // Stays "0" unless the recommended-threads notification type is switched off.
                String market = "0";
                if (!SettingManager.getInstance(context).
                        isNotificationEnabled("NOTIFICATION_TYPE_REC")) {
                    market = "2"; // 2 : 用戶關閉 RecommendThreads 推送
                }
                tags.put("market", market);
            }
        } catch (JSONException e) {
            // A JSONException stops adding further tags, but the tags already put are still sent
            // below.
            TUtil.printException(e);
        }
        OneSignal.sendTags(tags);
    }

    /**
     * Picks a group from 0 to 5 once and stores it; a clock of 1234567 ms gives 1234567 % 6 = 1,
     * and later calls return the saved 1 because it is no longer negative.
     */
    public int getTagRandomGroupId() {
        int groupId = PrefUtil.getInt(context, PREF_KEY_PUSH_RANDOM_GROUP_ID, -1);
        if (groupId < 0) {
            groupId = (int) (System.currentTimeMillis() % 6); // 0~5

            PrefUtil.setInt(context, PREF_KEY_PUSH_RANDOM_GROUP_ID, groupId);
            TUtil.log(TAG, String.format("genTagRandomGroupId saved: %d", groupId));
        }
        TUtil.log(TAG, String.format("getTagRandomGroupId: %d", groupId));
        return groupId;
    }

    /**
     * Asks OneSignal for its ids and, while the token is empty, reposts itself every 2 seconds;
     * the fifth empty result starts the Firebase fallback, and any later empty result schedules
     * nothing.
     */
    private final Runnable tokenRunnable = new Runnable() {

        @Override
        public void run() {

            try {
                OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                    @Override
                    public void idsAvailable(String playerId, String deviceToken) {
                        String adId = NWUuidManager.getAdId();


                        // Stored before addBasicTags() and fireLogToken() so both the tags and the
                        // Firebase path see the latest player id.
                        GcmOneSignalManager.this.playerId = playerId;
                        addBasicTags();

                        if (!TextUtils.isEmpty(deviceToken)) {
                            fireLogToken(deviceToken, adId, GcmOneSignalManager.this.playerId);
                            // Resetting here gives a later empty result the full retry budget
                            // again.
                            retryCount = 0;
                        } else {
                            retryCount++;
                            if (retryCount < retryLimit) {
                                handler.postDelayed(tokenRunnable, 2000);
                            } else if (retryCount == retryLimit) {
                                // onesignal cannot get device token, register with FCM directly
                                registerGCMInBackground();
                            }
                        }


                        String logMsg = String.format("mGetToken deviceToken = %s, advertisingId: %s, OneSignal PlayerID: %s, retry: %s",
                                deviceToken, adId, GcmOneSignalManager.this.playerId, retryCount);
                    }
                });
            } catch (Exception e ) {
                // onesignal invocation occurs Exception
                TUtil.printException(e);
                // Any exception from the OneSignal call goes straight to the Firebase path,
                // without the delayed retries.
                registerGCMInBackground();
            }
        }
    };

    /**
     * Resets the retry budget and removes any pending lookup, so repeated calls leave a single
     * lookup scheduled 3 seconds later.
     */
    public void registerToken() {
        retryCount = 0;
        if (context != null) {
            // Runs before the delayed lookup, whose callback reads NWUuidManager.getAdId().
            NWUuidManager.getAdTrackingId(context);
        }

        handler.removeCallbacks(tokenRunnable);
        handler.postDelayed(tokenRunnable, 3000);
    }

    public void registerGCMInBackground() {
        // Runs on a new thread because the Firebase getToken call and the sleeps below block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Context context = App.getAppContext();

                if (context == null) {
                    return;
                }

                String projectNumber =  null;

                try {
                    Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
                    // Reads the sender id from manifest metadata; a value longer than four
                    // characters loses its first four, so "abcd123" becomes "123".
                    projectNumber = bundle.getString("onesignal_google_project_number");

                    if (projectNumber != null && projectNumber.length() > 4)
                        projectNumber = projectNumber.substring(4);

                } catch (Throwable t) {
                    TUtil.printThrowable(t);
                }

                // Missing metadata, a value of four characters or fewer, or a lookup error leaves
                // this empty, and the built-in default is used.
                if (TextUtils.isEmpty(projectNumber)) {
                    projectNumber = "YOUR_GOOGLE_SENDER_ID"; // default google sender id
                    TUtil.log(TAG, "No Google Sender ID was found from the ApplicationInfo, use default sender id.");
                }

                TUtil.log(TAG, ">>> Google sender_id: " + projectNumber);


                // Each pass is one attempt: no network costs the attempt plus a 10-second sleep,
                // an IOException or a null token moves straight to the next attempt, a token is
                // reported and ends the loop, and any other Throwable ends it without retrying.
                for (int retry = 0; retry < registerRetryLimit; retry++) {
                    if (context != null && !AppUtil.isNetworkAvailable(context)) {
                        String msg = ">>> registerGCMInBackground() no network is detected! Trying again in 10 seconds...";
                        TUtil.logError(TAG, msg);

                        // sleep 10 sec
                        try {Thread.sleep(10 * 1000);} catch (InterruptedException e) {}
                    } else {
                        try {
                            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
                            String token = instanceID.getToken(projectNumber, "FCM");
                            String logMsg = String.format(">>> Device FCM registered, Registration ID = %s, OneSignal PlayerID: %s",
                                    token, playerId);
                            TUtil.log(TAG, logMsg);
                            if (token != null) {
                                String adId = NWUuidManager.getAdId();
                                fireLogToken(token, adId, playerId);
                                return;
                            }
                        } catch (IOException e) {
                            TUtil.printException(e);
                        } catch (Throwable t) {
                            String errMsg = String.format("Error Getting Google Registration ID, errMsg[%s]", t.getMessage());
                            TUtil.logError(TAG, errMsg);
                            TUtil.printThrowable(t);
                            return;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends nothing unless at least one of token, ad id or player id is non-empty.
     */
    private void fireLogToken(String token, String adId, String playerId) {
        if (context != null && (
                !TextUtils.isEmpty(token) ||
                        !TextUtils.isEmpty(adId) ||
                        !TextUtils.isEmpty(playerId)
                ) ) {

            // The response body is ignored; errors go to ToastErrorListener.
            // member/log_token takes the token and ad id; the OneSignal player id goes to
            // member/log_player_id.
            TPhoneService.newInstance(this).logToken(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // the server response is not used
                }
            }, new ToastErrorListener(context),
                    TUtil.Null2Str(token),
                    TUtil.Null2Str(adId)
            );
            // The player id call is skipped when there is no player id, even if a token was sent
            // above.
            if (!TextUtils.isEmpty(playerId)) {
                TPhoneService.newInstance(this).logPlayerId(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // the server response is not used
                    }
                }, new ToastErrorListener(context), playerId);
            }
        } else {
            TUtil.logError(TAG, "fireLogToken empty input, ignore further actions!");
        }
    }


}
