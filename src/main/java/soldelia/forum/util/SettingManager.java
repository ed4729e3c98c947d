/*
 * Keeps user settings in preferences through PrefUtil and keeps them in step with the server and
 * the push manager. Text sizes are chosen as a level into integer resource arrays. Setting a level
 * stores both the level and its size value and posts a TextSizeChangedMsg on a dedicated EventBus.
 * Reads fall back to sizes cached when the singleton is built. Notification switches are stored
 * with their type string as the preference key: syncNotificationSetting pulls the server's flags
 * into those preferences, updateNotificationSettingToServer pushes them back, and the two prompt
 * dialogs re-enable a single type and then push. Login state gates most switch reads and every
 * upload.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.app.NotificationManagerCompat;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import soldelia.forum.app.R;
import soldelia.forum.dto.TNotificationSetting;
import soldelia.forum.dto.TNotificationSettingWrapper;
import soldelia.forum.gcm.GcmOneSignalManager;
import soldelia.forum.service.BaseErrorListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.service.ToastErrorListener;

public class SettingManager {
    private final static String logTag = SettingManager.class.getSimpleName();

    // notification
    public final static String NOTIFICATION_TYPE_PM = "NOTIFICATION_TYPE_PM"; // private message
    /**
     * These type strings double as preference keys in enableNotification and
     * isNotificationEnabled, so changing a value leaves the previously stored choice under the old
     * key.
     */
    public final static String NOTIFICATION_TYPE_FAV = "NOTIFICATION_TYPE_FAV"; // subscription [订阅]
    public final static String NOTIFICATION_TYPE_ACHIEVEMENT = "NOTIFICATION_TYPE_ACHIEVEMENT"; // achievement [成就]
    public final static String NOTIFICATION_TYPE_REC = "NOTIFICATION_TYPE_REC"; // 推介
    public final static String NOTIFICATION_TYPE_FOLLOW = "NOTIFICATION_TYPE_FOLLOW"; // 关注
    public final static String NOTIFICATION_TYPE_QUOTE = "NOTIFICATION_TYPE_QUOTE"; // 回复
    public final static String NOTIFICATION_TYPE_NEW_FAN = "NOTIFICATION_TYPE_NEW_FAN"; // 新獲得粉絲
    public final static String NOTIFICATION_TYPE_GIFT = "NOTIFICATION_TYPE_GIFT"; // 賽馬被送禮
    public final static String NOTIFICATION_TYPE_TAG_USER = "NOTIFICATION_TYPE_TAG_USER"; // 讨论在帖文中被提到
    /**
     * Only POST_LIST_CONTENT and THREAD_LIST_SUBJECT have their own stored level and size.
     * THREAD_LIST_CONTENT is derived from the subject size in getTextSize. POST_LIST_SUBJECT has
     * nothing stored and reads as a fixed 18f.
     */
    public enum TextSizeType {
        POST_LIST_SUBJECT,
        POST_LIST_CONTENT,
        THREAD_LIST_SUBJECT,
        THREAD_LIST_CONTENT;
    }

    private Context context;
    private static SettingManager instance;
    /**
     * A separate bus instance, so its subscribers only see TextSizeChangedMsg posts from
     * setTextSize. It is created lazily by getTextSizeEventBus.
     */
    private static EventBus textSizeEventBus;

    /**
     * Default indexes into subjectTextSizes and contentTextSizes, used by getCurrentTextSizeLevel
     * when no level has been stored yet.
     */
    private final int defaultSubjectSizeLevel = 3;
    private final int defaultContentSizeLevel = 1;
    private int[] contentTextSizes;
    private int[] subjectTextSizes;

    /**
     * Fallbacks for getTextSize when no size float is stored yet; the constructor replaces these
     * 18f values with the array entry at the current level.
     */
    private float subjectTextSize = 18f;
    private float contentTextSize = 18f;

    private SettingManager(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // never holds on to an Activity.
        this.context = context.getApplicationContext();

        subjectTextSizes = this.context.getResources().getIntArray(R.array.subjectTextSizes);
        // The stored level, or 3 on first run, indexes the array directly, so the subject array
        // needs at least four entries for the default to be in range.
        subjectTextSize = (float) subjectTextSizes[(getCurrentTextSizeLevel(TextSizeType.THREAD_LIST_SUBJECT))];

        contentTextSizes = this.context.getResources().getIntArray(R.array.contentTextSizes);
        // Same lookup for content, with level 1 as the first-run default.
        contentTextSize = (float) contentTextSizes[(getCurrentTextSizeLevel(TextSizeType.POST_LIST_CONTENT))];
    }

    /**
     * Synchronized so concurrent first calls build a single instance; only the first caller's
     * context is ever used, and later arguments are ignored.
     */
    public static synchronized SettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingManager(context);
            TUtil.log(SettingManager.logTag, "created new instance!");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * setTextSize posts to textSizeEventBus directly, so this must have run at least once before
     * any setTextSize call, typically when a screen registers for size changes.
     */
    public static EventBus getTextSizeEventBus() {
        if (textSizeEventBus == null) {
            textSizeEventBus = new EventBus();
        }
        return textSizeEventBus;
    }

    /**
     *
     * @param type TextSizeType
     * @param level 0 - N
     */
    public void setTextSize(TextSizeType type, int level) {
        // For the two types without stored sizes, no preference is written and a message carrying
        // 18f is still posted.
        float sizeFloat = 18f;
        switch (type) {
            case POST_LIST_CONTENT:
                // Clamps the level into [0, length-1]; with five configured sizes, level 7 becomes
                // 4 and level -2 becomes 0.
                level = Math.max(0, Math.min(contentTextSizes.length - 1, level));
                sizeFloat = (float) contentTextSizes[level];
                // Both values are stored: the float feeds getTextSize, and the level feeds
                // getCurrentTextSizeLevel and the constructor's cached default.
                PrefUtil.setFloat(context, "TEXT_SIZE_POST_LIST_CONTENT", sizeFloat);
                PrefUtil.setInt(context, "PREF_TEXT_SIZE_LEVEL_POST_LIST_CONTENT", level);
                break;
            case THREAD_LIST_SUBJECT:
                level = Math.max(0, Math.min(subjectTextSizes.length - 1, level));
                sizeFloat = (float) subjectTextSizes[level];
                PrefUtil.setFloat(context, "TEXT_SIZE_THREAD_LIST_SUBJECT", sizeFloat);
                PrefUtil.setInt(context, "PREF_TEXT_SIZE_LEVEL_LIST_SUBJECT", level);
                break;
        }
        // Subscribers get the type and the resolved size, so they can restyle without reading
        // preferences.
        textSizeEventBus.post(new TextSizeChangedMsg(type, sizeFloat));
    }

    /**
     *
     * @param type TextSizeType
     * @return size float
     */
    public float getTextSize(TextSizeType type) {
        // POST_LIST_SUBJECT has no case and keeps this 18f.
        float size = 18f;
        switch (type) {
            case POST_LIST_CONTENT:
                size = PrefUtil.getFloat(context, "TEXT_SIZE_POST_LIST_CONTENT", contentTextSize);
                break;
            case THREAD_LIST_SUBJECT:
                size = PrefUtil.getFloat(context, "TEXT_SIZE_THREAD_LIST_SUBJECT", subjectTextSize);
                break;
            case THREAD_LIST_CONTENT:
                // Content in thread lists is drawn smaller than the subject: 5 smaller normally, 8
                // on a tablet held in portrait.
                float diff = 5f;
                if (DeviceUtil.isTablet(context)
                        && DeviceUtil.isPortraitMode(context)) {
                    diff = 8f;
                }
                size = PrefUtil.getFloat(context, "TEXT_SIZE_THREAD_LIST_SUBJECT", subjectTextSize) - diff;
                // Floors at the smallest subject size. For example, with a stored subject size of
                // 18, a tablet in portrait and subjectTextSizes[0] of 14, the result is 18 - 8 =
                // 10, raised to 14.
                size = Math.max(size, (float)subjectTextSizes[0]);
                break;
        }
        return size;
    }

    /**
     * Event payload posted on the text-size bus; type says which text style changed and size is
     * the new value from the resource array.
     */
    public static class TextSizeChangedMsg implements Serializable {
        public float size;
        public TextSizeType type;

        public TextSizeChangedMsg(TextSizeType type, float size) {
            this.type = type;
            this.size = size;
        }
    }

    /**
     * Types without their own array report 0, so a level picker for them has a single position.
     */
    public int getMaxTextSizeLevel(TextSizeType type) {
        switch (type) {
            case POST_LIST_CONTENT:
                return contentTextSizes.length - 1;
            case THREAD_LIST_SUBJECT:
                return subjectTextSizes.length - 1;
        }
        return 0;
    }

    /**
     * Types without a stored level always report 3, whatever has been set.
     */
    public int getCurrentTextSizeLevel(TextSizeType type) {
        switch (type) {
            case POST_LIST_CONTENT:
                return PrefUtil.getInt(context, "PREF_TEXT_SIZE_LEVEL_POST_LIST_CONTENT", defaultContentSizeLevel);
            case THREAD_LIST_SUBJECT:
                return PrefUtil.getInt(context, "PREF_TEXT_SIZE_LEVEL_LIST_SUBJECT", defaultSubjectSizeLevel);
        }
        return 3;
    }

    public void enableNotification(String type, boolean enable) {
        // In the Uwants app, achievement and gift switches are never stored, so they keep whatever
        // value they had. isNotificationEnabled reports them as off there anyway.
        if (AppUtil.isUwantsApp()) {
            if (SettingManager.NOTIFICATION_TYPE_ACHIEVEMENT.equals(type)
                    || SettingManager.NOTIFICATION_TYPE_GIFT.equals(type)) {
                return;
            }
        }
        PrefUtil.setBoolean(context, type, enable);

        // Only the REC switch has a push-side effect. With OneSignal subscription push, the basic
        // tags are re-sent. Otherwise the push manager is toggled directly with the new value.
        if (NOTIFICATION_TYPE_REC.equals(type)) {
            if (Feature.ENABLE_ONESIGNAL_SUBSCRIPTION_PUSH) {
                GcmOneSignalManager.getInstance(getContext()).addBasicTags();
            } else {
                GcmOneSignalManager.getInstance(getContext()).enableNotification(enable);
            }
        }
    }

    public boolean isNotificationEnabled(String type) {
        if (AppUtil.isUwantsApp()) {
            if (SettingManager.NOTIFICATION_TYPE_ACHIEVEMENT.equals(type)
                    || SettingManager.NOTIFICATION_TYPE_GIFT.equals(type)) {
                return false;
            }
        }

        // REC is answered from preferences even for guests; every other type requires a logged-in
        // member.
        if (SettingManager.NOTIFICATION_TYPE_REC.equals(type)) {
            return PrefUtil.getBoolean(context, type, true);
        }

        if (MemberManager.getInstance(context).isLogin()) {
            // Defaults to on when the member has never stored a choice for this type.
            return PrefUtil.getBoolean(context, type, true);
        }
        else {
            TUtil.logError(logTag, String.format("isNotificationEnabled(%s) not a member, disable notification", type));
            return false;
        }
    }

    public String getTutorialPageUrl() {
        return ConfigCheckManager.getTutorialPageUrl(context);
    }

    public void enableLowDataMode(boolean enable) {
        PrefUtil.setBoolean(context, "KEY_LOW_DATA_MODE", enable);
    }

    public boolean isLowDataModeEnabled() {
        // Low data mode counts as on until the user turns it off.
        return PrefUtil.getBoolean(context, "KEY_LOW_DATA_MODE", true);
    }

    public boolean isLowDataMode() {
        return isLowDataModeEnabled();
    }

    public void enableNotificationSound(boolean enable) {
        PrefUtil.setBoolean(context, "KEY_NOTIFICATION_SOUND", enable);
        // The choice is stored locally and also forwarded to the push manager, so delivered
        // notifications follow it.
        GcmOneSignalManager.getInstance(getContext()).enableSound(enable);
    }

    public boolean isNotificationSoundEnabled() {
        return PrefUtil.getBoolean(context, "KEY_NOTIFICATION_SOUND", true);
    }

    public void enableNotificationVibration(boolean enable) {
        PrefUtil.setBoolean(context, "KEY_NOTIFICATION_VIBRATION", enable);
        GcmOneSignalManager.getInstance(getContext()).enableVibration(enable);
    }

    public boolean isNotificationVibrationEnabled() {
        return PrefUtil.getBoolean(context, "KEY_NOTIFICATION_VIBRATION", true);
    }

    public void enablePowerSavingMode(boolean enable) {
        PrefUtil.setBoolean(context, "KEY_POWER_SAVE_MODE", enable);
    }

    public boolean isPowerSaveModeEnabled() {
        return PrefUtil.getBoolean(context, "KEY_POWER_SAVE_MODE", false);
    }

    /**
     * Asks the system whether the app may post notifications at all; this is independent of the
     * per-type switches stored here.
     */
    public boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public void enableWatermark(boolean enable) {
        PrefUtil.setBoolean(context, "KEY_WATERMARK", enable);
    }

    public boolean isWatermarkEnabled() {
        return PrefUtil.getBoolean(context, "KEY_WATERMARK", false);
    }

    public interface NotificationSettingCallbacks {
        void onSyncDone(boolean isOk, TNotificationSetting notificationSetting, VolleyError error);
    }
    /**
     * Fetches the server's notification flags and copies them into local preferences, then reports
     * to callbacks. On success isOk is true with the fetched setting, which may be null if the
     * wrapper held none. On failure it is false with the VolleyError.
     */
    public void syncNotificationSetting(final NotificationSettingCallbacks callbacks) {
        TPhoneService.newInstance(logTag).getNotificationSetting(new Response.Listener<TNotificationSettingWrapper>() {
            @Override
            public void onResponse(TNotificationSettingWrapper wrapper) {
                TNotificationSetting setting = wrapper.getNotificationSetting();
                if (setting != null) {
                    // If value != '0', default is false
                    boolean mPmEnabled = "0".equals(setting.getPm());
                    boolean mSubEnabled = "0".equals(setting.getSub());
                    // Defaults used when the server omits a field: market is off, and rank, follow
                    // and quote are on.
                    boolean mMktEnabled = false;
                    boolean mRankEnabled = true;
                    boolean mFollowEnabled = true;
                    boolean mQuoteEnabled = true;
                    if (setting.getMarket() != null) {
                        mMktEnabled = "0".equals(setting.getMarket());
                    }

                    if (setting.getRank() != null) {
                        mRankEnabled = "0".equals(setting.getRank());
                    }

                    if (setting.getFollow() != null) {
                        mFollowEnabled = "0".equals(setting.getFollow());
                    }

                    if (setting.getQuote() != null) {
                        mQuoteEnabled = "0".equals(setting.getQuote());
                    }

                    boolean mNewFanEnabled = true;
                    if (setting.getNewFan() != null) {
                        mNewFanEnabled = "0".equals(setting.getNewFan());
                    }

                    boolean mGiftEnabled = true;
                    if (setting.getGift() != null) {
                        mGiftEnabled = "0".equals(setting.getGift());
                    }

                    boolean mTagUserEnabled = true;
                    if (setting.getTagUser() != null) {
                        mTagUserEnabled = "0".equals(setting.getTagUser());
                    }

                    // Set values from server
                    enableNotification(SettingManager.NOTIFICATION_TYPE_PM, mPmEnabled);
                    enableNotification(SettingManager.NOTIFICATION_TYPE_FAV, mSubEnabled);
                    // REC is written only when the server sent a market value, so a missing field
                    // leaves the local REC choice and its push state untouched.
                    if (setting.getMarket() != null) {
                        enableNotification(SettingManager.NOTIFICATION_TYPE_REC, mMktEnabled);
                    }
                    enableNotification(SettingManager.NOTIFICATION_TYPE_ACHIEVEMENT, mRankEnabled);
                    enableNotification(SettingManager.NOTIFICATION_TYPE_FOLLOW, mFollowEnabled);
                    enableNotification(SettingManager.NOTIFICATION_TYPE_QUOTE, mQuoteEnabled);
                    enableNotification(SettingManager.NOTIFICATION_TYPE_NEW_FAN, mNewFanEnabled);
                    enableNotification(SettingManager.NOTIFICATION_TYPE_GIFT, mGiftEnabled);
                    enableNotification(SettingManager.NOTIFICATION_TYPE_TAG_USER, mTagUserEnabled);
                    TUtil.log(logTag, "syncNotificationSetting saved");

                    // fake bug in Discuss: turn everything on once if the server has all notifications off
                    if (AppUtil.isDiscussApp() && !isFakeBugLanched_openAllNotificationSetting()) {
                        TUtil.log(logTag, String.format("testing mPmEnabled %s , mSubEnabled %s , mMktEnabled %s , mRankEnabled %s , mFollowEnabled %s , mQuoteEnabled %s", mPmEnabled, mSubEnabled, mMktEnabled, mRankEnabled, mFollowEnabled, mQuoteEnabled));

                        // The flag is set before the check, so this branch runs at most once per
                        // profile even when the server's flags are not all off.
                        setIsFakeBugLanched_openAllNotificationSetting(true);

                        // Only these six flags are tested; new fan, gift and tag user play no part
                        // in deciding.
                        if(!mPmEnabled && !mSubEnabled && !mMktEnabled && !mRankEnabled && !mFollowEnabled && !mQuoteEnabled) {
                            // Everything is switched back on, but with sound and vibration muted,
                            // and the result is then uploaded so the server matches.
                            enableNotificationSound(false);
                            enableNotificationVibration(false);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_PM, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_FAV, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_REC, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_ACHIEVEMENT, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_FOLLOW, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_QUOTE, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_NEW_FAN, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_GIFT, true);
                            enableNotification(SettingManager.NOTIFICATION_TYPE_TAG_USER, true);
                            updateNotificationSettingToServer();

                            GAHelper.log_activate_notification_setting_fake_bug(getContext());
                        }
                    }
                }
                // Runs on every successful response, including when the server sent no setting and
                // nothing was stored.
                if (callbacks != null) callbacks.onSyncDone(true, setting, null);
            }
        }, new BaseErrorListener(context) {
            @Override
            public boolean handleErrorResponse(VolleyError volleyError) {
                // The base listener's handling runs first, then callers are told the sync failed;
                // returning true reports the error as handled.
                super.handleErrorResponse(volleyError);
                if (callbacks != null) callbacks.onSyncDone(false, null, volleyError);
                return true;
            }
        });
    }

    /**
     * Stored through the preference overload that takes the user profile, so each profile has its
     * own flag; with no context it reads as not launched.
     */
    public boolean isFakeBugLanched_openAllNotificationSetting() {
        if (context == null) {
            return false;
        }

        return PrefUtil.getBoolean(context, MemberManager.getUserProfile(context), "KEY_FAKE_BUG_OPEN_ALL_NOTIFICATION_SETTING", false);
    }

    public void setIsFakeBugLanched_openAllNotificationSetting(boolean enable) {
        if (context == null) {
            return;
        }

        PrefUtil.setBoolean(context, MemberManager.getUserProfile(context), "KEY_FAKE_BUG_OPEN_ALL_NOTIFICATION_SETTING", enable);
    }

    /**
     * Shows a re-enable prompt only when notificationType is currently off. Choosing to open turns
     * the type on locally, uploads all switches, shows a toast and logs "y". Declining only logs
     * "n". Either way, from and label go to analytics.
     */
    public void checkIfEnableNotificationSettingNeeded(final Activity activity, final String notificationType, final String from) {
        if (context == null || activity == null || notificationType == null) {
            return;
        }

        boolean nowEnabled = isNotificationEnabled(notificationType);
        if (!nowEnabled) {
            // The analytics label is the subscription label for FAV and the follow label for any
            // other type.
            final String label = activity.getString(NOTIFICATION_TYPE_FAV.equals(notificationType) ? R.string.xd_ga_subscription : R.string.xd_ga_follow);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder
                    .setMessage(R.string.xd_setting_notification_dlg_reenable)
                    .setPositiveButton(R.string.xd_setting_notification_open_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            enableNotification(notificationType, true);
                            updateNotificationSettingToServer();

                            if (context != null) {
                                Toast.makeText(context, R.string.xd_setting_notification_reenabled, Toast.LENGTH_SHORT).show();
                                GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "y", label);
                            }
                        }
                    })
                    .setNegativeButton(R.string.xd_setting_notification_no_need, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (context != null) {
                                GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "n", label);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns true when the caller may continue at once. Returns false when a prompt was shown, in
     * which case onDone runs after either button is pressed. Buyers are asked about private
     * messages, everyone else about subscriptions.
     */
    public boolean checkIfEnableNotificationSettingNeededForPostCreate(final Activity activity, final String from, boolean isBuy, final Runnable onDone) {
        TUtil.log(logTag, String.format("checkIfEnableNotificationSettingNeededForPostCreate isBuySale: %s", isBuy, from));
        // The Uwants app and a missing context or activity skip the prompt entirely.
        if (context == null || activity == null || AppUtil.isUwantsApp()) {
            return true;
        }

        final String notificationType = isBuy ? NOTIFICATION_TYPE_PM : NOTIFICATION_TYPE_FAV;
        boolean nowEnabled = isNotificationEnabled(notificationType);
        if (!nowEnabled) {
            final String label = activity.getString(isBuy ? R.string.xd_ga_pm : R.string.xd_ga_subscription);
            String message = (isBuy ? activity.getString(R.string.xd_setting_app_notification_reenable_for_createpost_pm) : activity.getString(R.string.xd_setting_app_notification_reenable_for_createpost));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            // Not cancelable, so the dialog closes only through a button and onDone is always
            // reached from one of them.
            dialogBuilder
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(R.string.xd_setting_notification_open_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            enableNotification(notificationType, true);
                            updateNotificationSettingToServer();

                            if (context != null) {
                                Toast.makeText(context, R.string.xd_setting_notification_reenabled, Toast.LENGTH_SHORT).show();
                                GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "y", label);
                            }

                            if (onDone != null) onDone.run();
                        }
                    })
                    .setNegativeButton(R.string.xd_setting_notification_no_need, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (context != null) {
                                GAHelper.log_click_on_prompt_to_enable_push_dialog(context, from, "n", label);
                            }
                            if (onDone != null) onDone.run();
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Uploads every local notification switch in one request; it does nothing without a context or
     * for guests.
     */
    public void updateNotificationSettingToServer() {
        // nothing to do if context is null.
        if (context == null) {
            return;
        }

        if (!MemberManager.getInstance(context).isLogin()) {
            return;
        }

        // set values from local preference (false: 2, true: 0)
        boolean pmEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_PM);
        boolean subEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_FAV);
        boolean mktEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_REC);
        boolean rankEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_ACHIEVEMENT);
        boolean followEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_FOLLOW);
        boolean quoteEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_QUOTE);
        boolean newFanEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_NEW_FAN);
        boolean giftEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_GIFT);
        boolean tagUserEnabled = isNotificationEnabled(SettingManager.NOTIFICATION_TYPE_TAG_USER);
        // Each switch is sent as "0" when on and "2" when off; the third value is always sent
        // empty. In the Uwants app, achievement and gift always go as "2", because
        // isNotificationEnabled reports them off there.
        TPhoneService.newInstance(this).updateNotificationSetting(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                TUtil.log(SettingManager.logTag, "updateNotificationSettingToServer done");
            }
        }, new ToastErrorListener(context),
                pmEnabled ? "0" : "2", // private message
                subEnabled ? "0" : "2", // subscription
                "",
                followEnabled ? "0" : "2",
                rankEnabled ? "0" : "2", // rank,
                mktEnabled ? "0" : "2", // REC
                quoteEnabled ? "0" : "2", // quote
                newFanEnabled ? "0" : "2", // new fan
                giftEnabled ? "0" : "2", // gift
                tagUserEnabled ? "0" : "2"); // tag user
    }
}
