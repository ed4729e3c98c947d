/*
 * Holds the names of the preference keys used across the app, grouped by list text sizes, thread
 * display, device state, app-wide modes and notification settings; as interface fields they are
 * implicitly public, static and final.
 */
package soldelia.forum.util;

public interface PrefConstant {

    String PREF_TEXT_SIZE_THREAD_LIST_SUBJECT           = "TEXT_SIZE_THREAD_LIST_SUBJECT";
    String PREF_TEXT_SIZE_THREAD_LIST_CONTENT           = "TEXT_SIZE_THREAD_LIST_CONTENT";
    String PREF_TEXT_SIZE_POST_LIST_SUBJECT             = "TEXT_SIZE_POST_LIST_SUBJECT";
    String PREF_TEXT_SIZE_POST_LIST_CONTENT             = "TEXT_SIZE_POST_LIST_CONTENT";
    /**
     * The stored key string differs from the constant name; saved values are looked up by the
     * string, so changing it would orphan existing settings.
     */
    String PREF_TEXT_SIZE_LEVEL_THREAD_LIST_SUBJECT     = "PREF_TEXT_SIZE_LEVEL_LIST_SUBJECT";
    String PREF_TEXT_SIZE_LEVEL_POST_LIST_CONTENT       = "PREF_TEXT_SIZE_LEVEL_POST_LIST_CONTENT";
    String PREF_KEY_THREADEXPOSURE                      = "PREF_KEY_THREADEXPOSURE";
    String PREF_POST_PAGE_CONTROL_OPEN                  = "PREF_POST_PAGE_CONTROL_OPEN";
    String PREF_THREAD_LIST_VIEW_MODE                   = "PREF_THREAD_LIST_VIEW_MODE";
    String PREF_DEVICE_DENSITY_FIXED_BEFORE             = "PREF_DEVICE_DENSITY_FIXED_BEFORE";
    String KEY_FAKE_BUG_OPEN_ALL_NOTIFICATION_SETTING   = "KEY_FAKE_BUG_OPEN_ALL_NOTIFICATION_SETTING";
    String PREF_KEY_INSTALLED_APP                       = "PREF_KEY_INSTALLED_APP";
    String PREF_EMO_FREQ_USED                           = "PREF_EMO_FREQ_USED";

    /**
     * These keys, like the notification keys below, use a KEY_ prefix instead of PREF_.
     */
    String KEY_POWER_SAVE_MODE     = "KEY_POWER_SAVE_MODE";
    String KEY_LOW_DATA_MODE       = "KEY_LOW_DATA_MODE";
    String KEY_NIGHT_MODE          = "KEY_NIGHT_MODE";
    String KEY_WATERMARK           = "KEY_WATERMARK";
    String KEY_VIDEO_TUTOR         = "KEY_VIDEO_TUTOR";

    String KEY_NOTIFICATION_SOUND               = "KEY_NOTIFICATION_SOUND";
    String KEY_NOTIFICATION_VIBRATION           = "KEY_NOTIFICATION_VIBRATION";
    String KEY_NOTIFICATION_DND                 = "KEY_NOTIFICATION_DND";
    /**
     * Start and end of the do-not-disturb period, read together with the switch key above.
     */
    String KEY_NOTIFICATION_DND_START_TIME      = "KEY_NOTIFICATION_DND_START_TIME";
    String KEY_NOTIFICATION_DND_END_TIME        = "KEY_NOTIFICATION_DND_END_TIME";
}
