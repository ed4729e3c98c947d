/*
 * Static helpers for the push-notification path, with no fields shared between calls. The gate
 * methods decide whether a push is shown: one checks that the member is logged in or is the PM
 * recipient, and one checks the member's notification settings. createIntentByPushPayload turns a
 * payload into the tap Intent. addActionsByPushType attaches reply and reaction buttons, each
 * backed by a service PendingIntent built in getPendingIntentServiceByAction. The remaining
 * helpers derive a notification id, load icon bitmaps, set up the channel and permission, and tell
 * a running app to refresh its counts.
 */
package soldelia.forum.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.android.volley.VolleyError;
import com.soldelia.pns.PNS;
import com.soldelia.pns.utils.ChannelFun;
import com.soldelia.pns.utils.MsgDataKey;
import com.soldelia.pns.utils.NotificationFun;
import com.soldelia.pns.utils.PermissionFun;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.NotificationCenterFragment;
import soldelia.forum.app.OpeningActivity;
import soldelia.forum.app.R;
import soldelia.forum.app.notification.Notification;
import soldelia.forum.app.notification.utils.DiscussMsgData;
import soldelia.forum.app.notification.utils.DiscussMsgDataPm;
import soldelia.forum.app.notification.utils.NotificationIntentKey;
import soldelia.forum.app.notification.utils.NotificationType;
import soldelia.forum.app.setting.utils.SettingsNotificationStatus;
import soldelia.forum.comm.CookieManager;
import soldelia.forum.dto.TConfigSmiliesWrapper;
import soldelia.forum.ui.simple_webview.EmoticonManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.BadgeManager;
import soldelia.forum.util.ConfigSmiliesManager;
import soldelia.forum.util.IForumConstant;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;
import soldelia.forum.util.user.UserManager;

import unnamed.CommonHelpers;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class GcmNotificationUtil {
    private static final String TAG = "GcmNotificationUtil";
    /**
     * Set to true only in PM bundles, so the opened screen can tell that it was reached from a
     * push.
     */
    public static final String BUNDLE_KEY_FROMPUSH = "BUNDLE_KEY_FROMPUSH";

    /**
     * These three codes are offsets added to a random base in getPendingIntentServiceByAction;
     * none is used alone as a PendingIntent request code.
     */
    public static final int GCM_REQUEST_CODE_POST_QUOTE = 1001;
    public static final int GCM_REQUEST_CODE_POST_REACTION_PUSH = 1002;
    public static final int GCM_REQUEST_CODE_POST_REACTION_GG = 1003;

    /**
     * RemoteInput stores the typed reply text under this key, so whatever handles
     * INTENT_ACTION_POST_QUOTE must read it back with the same key.
     */
    public static final String KEY_REMOTE_REPLY = "KEY_REMOTE_REPLY";

    /**
     * Mutates and returns the same builder. Buttons are added only for the Discuss app, a
     * logged-in member and a subscription push. requestCode is not the PendingIntent code; it
     * travels as the notification message id extra. With a null context or payload the builder
     * comes back unchanged.
     */
    public static NotificationCompat.Builder addActionsByPushType(@NonNull Context ctx, @NonNull final NotificationCompat.Builder mBuilder, final int requestCode, DiscussMsgData payload) {
        if (ctx == null || payload == null) return mBuilder;

        final boolean isLoggedIn = UserManager.isLoggedIn();

        // Add Reply Action only when member has logged in
        if (AppUtil.isDiscussApp() && isLoggedIn && NotificationType.TYPE_SUB.getValue().equalsIgnoreCase(payload.getType())) {
            // The label becomes the hint shown in the inline reply field.
            String label = ctx.getString(R.string.xd_quickReply_pleaseEnterMessage);
            RemoteInput remoteInput = new RemoteInput.Builder(KEY_REMOTE_REPLY).setLabel(label).build();
            NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.icon_reply,
                    ctx.getString(R.string.xd_push_action_post_quote), getPendingIntentServiceByAction(ctx, requestCode, payload, "INTENT_ACTION_POST_QUOTE"))
                    .addRemoteInput(remoteInput)
                    .setAllowGeneratedReplies(true)
                    .build();
            // The order of addAction calls sets the button order: reply first, then the two
            // reactions.
            mBuilder.addAction(action);

            // Add Reaction Actions when the post allows reactions
            boolean isAllowReaction = payload.getAllowReaction();
            // Reaction buttons are reached only inside the subscription branch, so other push
            // types never get them even when reactions are allowed.
            if (isAllowReaction) {
                // Peach
                action = new NotificationCompat.Action.Builder(R.drawable.icon_peach,
                        ctx.getString(R.string.xd_push_action_forum_reaction_push), getPendingIntentServiceByAction(ctx, requestCode, payload, "INTENT_ACTION_POST_REACTION_PUSH"))
                        .build();
                mBuilder.addAction(action);

                // GG
                action = new NotificationCompat.Action.Builder(R.drawable.icon_pig,
                        ctx.getString(R.string.xd_push_action_forum_reaction_gg), getPendingIntentServiceByAction(ctx, requestCode, payload, "INTENT_ACTION_POST_REACTION_GG"))
                        .build();
                mBuilder.addAction(action);
            }
        }
        return mBuilder;
    }

    /**
     * A PM is allowed only when its recipient id equals the uid in the auth cookie. For example,
     * toId "42" against cookie uid "17" gives false. A PM payload without a pm block is allowed.
     * The member-only types listed below need a login, and every other type is allowed.
     */
    public static boolean checkIfPushNotificationIsAllowedByType(@NonNull Context ctx, @NonNull final DiscussMsgData payload) {
        final String LOG_TAG = "GCM";
        final String type = payload.getType();
        boolean isAllowed = false;

        if (NotificationType.TYPE_PM.getValue().equalsIgnoreCase(type)) {
            final DiscussMsgDataPm pm = payload.getPm();
            if (pm != null) {
                // A null cookie uid fails the equality check below, so a logged-out device drops
                // PMs that carry a pm block.
                final String currentLoginId = CookieManager.getInstance().getAuthCookieUid();
                final String toId = pm.getToId();

                if (currentLoginId != null && currentLoginId.equals(toId)) {
                    isAllowed = true;
                } else {
                    TUtil.logError(LOG_TAG, "This PM message is not for this member, ignore action!");
                }
            } else {
                isAllowed = true;
            }
        } else if (NotificationType.TYPE_SUB.getValue().equalsIgnoreCase(type)
                || NotificationType.TYPE_QUOTE.getValue().equalsIgnoreCase(type)
                || NotificationType.TYPE_RANK.getValue().equalsIgnoreCase(type)
                || NotificationType.TYPE_FOLLOW.getValue().equalsIgnoreCase(type)
                || NotificationType.TYPE_NEW_FAN.getValue().equalsIgnoreCase(type)
                || NotificationType.TYPE_GIFT.getValue().equalsIgnoreCase(type)
                || NotificationType.TYPE_TAG_USER.getValue().equalsIgnoreCase(type)) {
            // Blocks the listed member-related types when nobody is logged in, since they concern
            // a member's own account.
            if (!UserManager.isLoggedIn()) {
                CommonHelpers.logErrorConcat3("Push[", payload.getType(), "] Member is not logged in yet, ignore action!", LOG_TAG);
            } else {
                isAllowed = true;
            }
        } else {
            isAllowed = true;
        }
        TUtil.log(TAG, "checkIfPushNotificationIsAllowedByType(" + payload.getType() + ") isAllowed: " + isAllowed);
        return isAllowed;
    }

    /**
     * According to payload DiscussMsgData to create corresponding intent
     *
     * @param context Context
     * @param payload DiscussMsgData
     * @return Intent
     */
    public static Intent createIntentByPushPayload(@NonNull Context context, @NonNull DiscussMsgData payload) {
        // Determine Target Activity and Process Type
        Intent intent = new Intent(context, OpeningActivity.class);
        // Open a new task if the activity opened is a different task
        // Clear the top of activity stack if the same task
        intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

        // When context or payload is null, the intent keeps only the target and flags set above,
        // plus the default bundle added at the end.
        if (context != null && payload != null) {
            // What type of launching is this
            String launchType = getPushLaunchType(payload);
            // The launch type is an empty string for types getPushLaunchType does not map.
            intent.putExtra("ARGS_LAUNCH_TYPE", launchType);

            // Bundle stuffs
            Bundle bundle = new Bundle();
            bundle.putString(NotificationIntentKey.BUNDLE_KEY_TYPE.getValue(), payload.getType());
            String typeId = payload.getTypeId();
            // A missing type id or the literal "0" falls back to the push message id, so the
            // bundle always carries some identifier when the payload has one.
            if (!AppUtil.isValidStr(typeId) || typeId.equals("0")) {
                typeId = payload.getMsgId();
            }
            bundle.putString(NotificationIntentKey.BUNDLE_KEY_TYPE_ID.getValue(), typeId);

            final String url = payload.getUrl();
            String utmParam = "";
            if (payload.getUtm() != null && !payload.getUtm().isEmpty()) {
                // Drops the first character and appends an ampersand, e.g. "?utm_source=push"
                // becomes "utm_source=push&".
                utmParam = payload.getUtm().substring(1) + "&"; // e.g. ?xxx -> xxx&
            }
            // PM pushes open the internal PM view. pmid and announce are null when the payload has
            // no pm block, and the folder is fixed to inbox.
            if (NotificationType.TYPE_PM.getValue().equalsIgnoreCase(payload.getType())) {
                final DiscussMsgDataPm pm = payload.getPm();
                bundle.putString("pmid", pm != null ? pm.getPmId() : null);
                bundle.putString("folder", "inbox");
                bundle.putString("announce", pm != null ? pm.getAnnouncement() : null);
                bundle.putBoolean(BUNDLE_KEY_FROMPUSH, true);
                bundle.putString("BUNDLE_KEY_UTM_PARAM", utmParam);
                intent.putExtras(bundle);
                intent.setData(Uri.parse("internal:view_pm"));
            } else if (NotificationType.TYPE_RANK.getValue().equalsIgnoreCase(payload.getType())) {
                // Rank pushes ignore the payload URL and land on the rank page built from the API
                // base URL.
                final String rankUrl = IForumConstant.getApiBaseUrl() + "?landing=rank";
                bundle.putString("KEY_BUNDLE_GA_FROM", "push");
                intent.putExtras(bundle);
                intent.setData(Uri.parse(rankUrl));
            } else if (AppUtil.isValidStr(url)) {
                if (NotificationType.TYPE_BROWSER.getValue().equalsIgnoreCase(payload.getType())) {
                    // Browser pushes replace the whole intent with an external ACTION_VIEW,
                    // dropping the OpeningActivity target and the earlier flags. The bundle is
                    // still added below.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // Unlike the PM branch, the UTM string goes straight onto the intent rather
                    // than into the bundle.
                    intent.putExtra("BUNDLE_KEY_UTM_PARAM", utmParam);
                    intent.setData(Uri.parse(url));
                    // Payload URLs containing magic.php also carry the push body as the gift
                    // string.
                    if (url.contains("magic.php")) {
                        bundle.putString("ARGS_GIFT_STR", TUtil.Null2Str(payload.getBody()));
                    }
                }
                intent.putExtras(bundle);
            }

            // Extra: Push Message ID
            if (AppUtil.isValidStr(payload.getMsgId())) {
                intent.putExtra(NotificationIntentKey.BUNDLE_KEY_PUSH_MESSAGE_ID.getValue(), payload.getMsgId());
            }


            // This is a side effect of building the intent: a redeem link on my.php starts an
            // asynchronous sticker download.
            if (AppUtil.isDiscussApp()
                    && AppUtil.isValidStr(url)
                    && shouldDownloadSticker(payload)) {
                downloadRedeem(context);
            }
        }
        // The push library's default bundle, keyed with the notification id, is added after every
        // branch, so it is also on the browser intent.
        intent.putExtras(NotificationFun.constructDefaultIntentBundle(new HashMap<String, String>() {{
            put(MsgDataKey.NotificationID.getValue(), payload.getNotificationId());
        }}));
        return intent;
    }


    /**
     * The PendingIntent request code is random in [0, 543254) plus the action's offset. For
     * example, a base of 500 gives 1501 for a quote reply. Distinct codes stop FLAG_UPDATE_CURRENT
     * from overwriting the extras of another notification's matching PendingIntent. An unknown
     * action gets only the random base.
     */
    public static PendingIntent getPendingIntentServiceByAction(@NonNull Context ctx, int requestCode, DiscussMsgData payload, String action) {
        int pendingRequestCode = new Random().nextInt(543254); //avoid duplicate intent

        if ("INTENT_ACTION_POST_QUOTE".equals(action)) {
            pendingRequestCode += GCM_REQUEST_CODE_POST_QUOTE;
        } else if ("INTENT_ACTION_POST_REACTION_PUSH".equals(action)) {
            pendingRequestCode += GCM_REQUEST_CODE_POST_REACTION_PUSH;
        } else if ("INTENT_ACTION_POST_REACTION_GG".equals(action)) {
            pendingRequestCode += GCM_REQUEST_CODE_POST_REACTION_GG;
        }

        Intent intent = new Intent(ctx, NotificationIntentService.class);
        intent.setAction(action);
        // The caller's requestCode is delivered to the service under this key as the notification
        // message id.
        intent.putExtra("INTENT_KEY_NOTIFICATION_MSG_ID", requestCode);
        intent.putExtra("INTENT_KEY_NOTIFICATION_PAYLOAD", payload);
        // The application context is used, so the PendingIntent does not hold the caller's
        // context.
        return PendingIntent.getService(ctx.getApplicationContext(), pendingRequestCode, intent, AppUtil.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT, true));
    }

    /**
     * Get the type of push launch
     *
     * @param payload DiscussMsgData
     * @return String value of the type
     */
    public static String getPushLaunchType(DiscussMsgData payload) {
        // The result stays empty when the payload or its type is null, and for types not listed
        // below, such as browser or silent pushes.
        String launchType = "";
        if (payload != null && payload.getType() != null) {
            String type = TUtil.Null2Str(payload.getType());
            if (NotificationType.TYPE_SUB.getValue().equalsIgnoreCase(type)) {
                launchType = "subscription_push";
            } else if (NotificationType.TYPE_MARKETING.getValue().equalsIgnoreCase(type)) {
                launchType = "marketing_push";
            } else if (NotificationType.TYPE_VOTE.getValue().equalsIgnoreCase(type)) {
                launchType = "vote_push";
            } else if (NotificationType.TYPE_NEW_FAN.getValue().equalsIgnoreCase(type)) {
                launchType = "new_fan_push";
            } else if (NotificationType.TYPE_PM.getValue().equalsIgnoreCase(type)) {
                launchType = "pm_push";
            } else if (NotificationType.TYPE_RANK.getValue().equalsIgnoreCase(type)) {
                launchType = "rank_push";
            } else if (NotificationType.TYPE_QUOTE.getValue().equalsIgnoreCase(type)) {
                launchType = "quote_push";
            } else if (NotificationType.TYPE_FOLLOW.getValue().equalsIgnoreCase(type)) {
                launchType = "following_new_topic_push";
            } else if (NotificationType.TYPE_LIVE_VIDEO.getValue().equalsIgnoreCase(type)) {
                launchType = "live_video_push";
            } else if (NotificationType.TYPE_GIFT.getValue().equalsIgnoreCase(type)) {
                launchType = "gift_push";
            } else if (NotificationType.TYPE_TAG_USER.getValue().equalsIgnoreCase(type)) {
                launchType = "tag_user_push";
            }
        }
        TUtil.log(TAG, "getPushLaunchType: " + launchType);
        return launchType;
    }

    public static String getNotificationChannelId() {
        // The channel id comes from the push library, so notifications here share its default
        // channel.
        return PNS.getInstance().getDefaultNotificationChannelId();
    }

    /**
     * Same channel for every caller; the context is accepted for the older push services.
     */
    public static String getNotificationChannelId(Context context) {
        return getNotificationChannelId();
    }

    /**
     * Makes sure the app's notification channel exists (Android O and later) before a
     * notification is posted on it. The channel settings come from the push library defaults.
     */
    public static void initNotificationChannel(Context context, android.app.NotificationManager notificationManager) {
        if (context == null) {
            return;
        }
        // The null arguments leave the channel settings to the push library.
        ChannelFun.createNotificationChannel(context.getApplicationContext(), null, null, null);
    }

    /**
     * Push services of the older format: a push of a category that the member switched off in the
     * notification settings is not shown. Types without a setting are always shown.
     */
    public static boolean checkIfShowingNotificationByUserSettings(Context context, soldelia.forum.dto.PushPayload payload) {
        // If the type cannot be read, the push is shown rather than dropped.
        if (context == null || payload == null || payload.getServer() == null) {
            return true;
        }
        String type = payload.getServer().getType();
        SettingsNotificationStatus status = null;
        if (NotificationType.TYPE_PM.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.PM;
        } else if (NotificationType.TYPE_SUB.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.Subscription;
        } else if (NotificationType.TYPE_QUOTE.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.Quote;
        } else if (NotificationType.TYPE_FOLLOW.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.Follow;
        } else if (NotificationType.TYPE_NEW_FAN.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.NewFan;
        } else if (NotificationType.TYPE_RANK.getValue().equalsIgnoreCase(type)) {
            // Rank pushes are controlled by the Achievement setting.
            status = SettingsNotificationStatus.Achievement;
        } else if (NotificationType.TYPE_GIFT.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.Gift;
        } else if (NotificationType.TYPE_TAG_USER.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.Tag;
        } else if (NotificationType.TYPE_MARKETING.getValue().equalsIgnoreCase(type)) {
            status = SettingsNotificationStatus.Marketing;
        }
        // A type with no mapped setting gives a null status, which short-circuits to showing.
        boolean isShowing = status == null || SettingManager.isNotiEnabled(status);
        TUtil.log(TAG, "checkIfShowingNotificationByUserSettings(" + type + ") isShowing: " + isShowing);
        return isShowing;
    }

    /**
     * Derives the int id under which the notification is posted, so pushes about the same thread
     * or PM yield the same id. The default is the current time in milliseconds truncated to int.
     * It is used when the payload is null and as the fallback when parsing fails.
     */
    public static int getMsgIdByPayload(@NonNull Context ctx, @Nullable DiscussMsgData payload) {
        int iMsgId = (int) System.currentTimeMillis();

        if (payload == null) return iMsgId;

        if (NotificationType.TYPE_SUB.getValue().equalsIgnoreCase(payload.getType())) {
            String tid = null;
            try {
                String url = payload.getUrl();
                // Scans each key=value pair after ? or &. For example, "...?fid=3&tid=1234#pid5"
                // yields fid=3, then tid=1234#pid5.
                Matcher m = Pattern.compile("[\\?&]([^&=]+)=([^&=]+)").matcher(url);
                while (m.find()) {
                    if (m.groupCount() == 2) {
                        String key = m.group(1);
                        String value = m.group(2);
                        if ("tid".equalsIgnoreCase(key)) {
                            // Cuts the fragment, so "1234#pid5" becomes "1234". pos > 0 keeps a
                            // value that starts with "#" as it is. A later tid pair overwrites an
                            // earlier one.
                            int pos = value.indexOf("#");
                            if (pos > 0) {
                                value = value.substring(0, pos);
                            }
                            tid = value;
                        }
                    }
                }
            } catch (Exception e) {
                // A null URL makes the matcher call throw; it is caught here, tid stays null, and
                // the time-based default is kept.
                TUtil.printException(e);
            }
            iMsgId = NumberUtil.parseInt(tid, iMsgId);
        } else if (NotificationType.TYPE_PM.getValue().equalsIgnoreCase(payload.getType())) {
            // The collapse key is run through TUtil.NullEmpty2zero and parsed as an int. When that
            // is not positive, the PM id is tried next.
            iMsgId = Integer.parseInt(TUtil.NullEmpty2zero(payload.getCollapseKey()));
            if (iMsgId <= 0 && payload.getPm() != null) {
                iMsgId = Integer.parseInt(TUtil.NullEmpty2zero(payload.getPm().getPmId()));
            }
        } else if (NotificationType.TYPE_RANK.getValue().equalsIgnoreCase(payload.getType())) {
            if (payload.getRank() != null) {
                // Rank pushes use the ranked thread id; an unparseable tid keeps the time-based
                // default.
                iMsgId = NumberUtil.parseInt(payload.getRank().getTid(), iMsgId);
            }
        } else if (NotificationType.TYPE_NEW_FAN.getValue().equalsIgnoreCase(payload.getType())) {
            // A fixed constant, so every new-fan push gets the same id.
            iMsgId = 13610;
        } else {
            // Other types use the numeric type id. When that is 0 or unparseable, they use the
            // hash of the message id. Without either, the id ends up 0.
            iMsgId = NumberUtil.parseInt(payload.getTypeId(), 0);
            if (iMsgId == 0 && AppUtil.isValidStr(payload.getMsgId())) {
                iMsgId = payload.getMsgId().hashCode();
            }
        }
        return iMsgId;
    }

    @Nullable
    public static Bitmap getBitmapByUrl(@Nullable final String url) {
        Bitmap bmp = null;

        if (!AppUtil.isValidStr(url)) return bmp;

        try {
            URL notificationPicUrl = new URL(url);
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = notificationPicUrl.openConnection().getInputStream()) {
                bmp = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return bmp;
        }
        return bmp;
    }

    /**
     * Get Small Icon for Notification
     *
     * @return int - resource id corresponding to drawable
     */
    public static int getSmallIcon() {
        return R.drawable.logo_notification;
    }

    /**
     * Does nothing unless the app is running, and skips silent pushes. For a logged-in member it
     * refreshes counts: the Uwants app bumps the launcher badge, other apps reload member info.
     * The notification-center update event is posted whether or not anyone is logged in.
     * Exceptions are logged and swallowed.
     */
    public static void notifyToUpdateApp(Context context, DiscussMsgData payload) {

        if (!Notification.getInstance().getIsAppRunning())
            return;

        if (context == null || payload == null)
            return;

        try {
            // Silent pushes do not update the app
            String type = payload.getType();
            // Uses case-sensitive equals, unlike the equalsIgnoreCase checks elsewhere in this
            // class.
            if (NotificationType.TYPE_SILENT.getValue().equals(type)) {
                return;
            }

            if (UserManager.isLoggedIn()) {
                TUtil.log(TAG, ">>> getNotification() Push request to update my info...");
                final String LOG_TAG = TAG;
                if (AppUtil.isUwantsApp()) {
                    int badge = BadgeManager.getBadgeCount(context);
                    // The badge is never set below 1. A stored count of 0 becomes 1, while 5 stays
                    // 5.
                    BadgeManager.updateOutsideBadge(context, (badge > 0) ? badge : 1);
                } else {
                    MyInfoManager.getInstance(context).reload(null, LOG_TAG);
                }
            }
            EventBus.getDefault().post(new NotificationCenterFragment.UpdateNotificationCenterActionMsg(TAG));

        } catch (Exception e) {
            TUtil.printException(e);
        }
    }

    public static void requestNotificationPermission() {
        // The channel is created only when the permission request call returns true for the
        // current activity.
        if (UserManager.getInstance() != null
                && PermissionFun.requestNotificationPermission(UserManager.getInstance().getCurrentActivity(), null, null)) {

            ChannelFun.createNotificationChannel(BaseApplication.getAppContext(), null, null, null);
        }
    }

    public static Bitmap getScaledBitmap(@NonNull Bitmap bitmap, @NonNull int reqWidth, @NonNull int reqHeight) {
        // The true argument turns on bilinear filtering; the aspect ratio is not preserved unless
        // the caller passes matching sizes.
        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }

    public static Bitmap getDefaultLargeIcon(@NonNull Context ctx) {
        // Decodes the app's default icon resource on every call; no bitmap is cached.
        Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(),
                AppUtil.getDefaultAppIcon());
        return icon;
    }

    /**
     * True only when the URL path contains my.php and the item query value contains "redeem". For
     * example, "/my.php?item=redeem_sticker" gives true. It is called only after the URL has been
     * checked as valid.
     */
    private static boolean shouldDownloadSticker(DiscussMsgData payload) {
        Uri uri = Uri.parse(payload.getUrl());

        if (!uri.getPath().contains("my.php")) return false;

        BaseBundle bundle = getQueryParams(uri.getQuery());
        if (bundle == null || !bundle.containsKey("item")) {
            return false;
        } else {
            String item = bundle.getString("item");
            return item != null && item.contains("redeem");
        }
    }

    private static void downloadRedeem(@NonNull final Context ctx) {
        // The sync runs asynchronously. Its callback downloads emoticons from the stored smilies
        // list whether or not the sync succeeded.
        ConfigSmiliesManager.sync(ctx, new ConfigSmiliesManager.Callbacks() {
            @Override
            public void onConfigSmiliesFinished(boolean success, TConfigSmiliesWrapper configSmiliesWrapper, VolleyError error) {
                EmoticonManager.downloadEmoticon(ctx, ConfigSmiliesManager.getAllSmiliesList(ctx));
            }
        });
    }

    /**
     * Returns null for a null or empty query. Values are not URL-decoded, and a later duplicate
     * key overwrites an earlier one.
     */
    private static Bundle getQueryParams(String query) {
        if (query == null || query.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String pair : query.split("&")) {
            // A pair without "=" or with an empty value gives fewer than two parts and is skipped.
            // Extra "=" signs truncate the value, so "a=b=c" stores "b" under "a".
            String[] kv = pair.split("=");
            if (kv.length < 2) {
                continue;
            }
            String key = kv[0];
            String value = kv[1];
            bundle.putString(key, value);
        }
        return bundle;
    }
}
