package soldelia.forum.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import soldelia.forum.app.ReminderAlarmBroadcastReceiver;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class ReminderAlarmManager {

    private static final String TAG = ReminderAlarmManager.class.getSimpleName();

    public static final String FEATURE_NAME = "scheduled_reminder";

    // The alarm time is today's 14:00 plus the delay. Only the hour and minute are set, so the
    // current seconds and milliseconds carry over. e.g. at 16:30:12 with 86,400,000 ms it fires
    // tomorrow at 14:00:12. Without a delay after 14:00, the time is already past, and
    // AlarmManager fires such an alarm at once.
    public static void addAlarm(@NonNull Context context, long delayInMillis) {

        if ( !FeatureManager.shouldFeatureOn(context, FEATURE_NAME) ) {
            TUtil.logError(TAG, "addAlarm shouldFeature OFF, ignore actions!");
            return;
        }

        Intent intent = new Intent(context, ReminderAlarmBroadcastReceiver.class);
        // cancelAlarm() must use the same request code and receiver intent to match this
        // PendingIntent. Matching also lets FLAG_UPDATE_CURRENT replace the earlier alarm instead
        // of adding a second one.
        int requestCode = 9528;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Set the alarm to start at approximately 02:00 PM
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 14);
                calendar.set(Calendar.MINUTE, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + delayInMillis), pendingIntent);

        TUtil.log(TAG, String.format("addAlarm() today[%s], start an alarm after %s ms",
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a", Locale.US).format(calendar.getTime()), delayInMillis));
    }

    public static void cancelAlarm(@NonNull Context context) {
        // cancel
        TUtil.logError(TAG, "cancelAlarm()");
        Intent intent = new Intent(context, ReminderAlarmBroadcastReceiver.class);
        int requestCode = 9528;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void resetActiveIndex(@NonNull Context context) {
        // This key literal is repeated in all three index methods and must stay spelled the same
        // in each.
        PrefUtil.consumeInt(context, "PREF_KEY_ALARM_DELEY_INDEX");
    }

    public static int getActiveIndex(@NonNull Context context) {
        return PrefUtil.getInt(context, "PREF_KEY_ALARM_DELEY_INDEX", 0);
    }

    public static void setActiveIndex(@NonNull Context context, int activeIndex) {
        PrefUtil.setInt(context, "PREF_KEY_ALARM_DELEY_INDEX", activeIndex);
    }
}
