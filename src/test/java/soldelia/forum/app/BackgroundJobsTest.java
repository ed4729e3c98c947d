/*
 * Drives the app through its foreground listener under Robolectric, against a local forum server.
 * The first test logs in and pauses the home screen so the reminder alarm is set. It then fires
 * that alarm, which posts a notification and leaves a next reminder scheduled. Last, it resumes
 * home and polls the server until the session's seconds show in the achievement list. The second
 * test calls the reminder receiver directly and measures the gap to the next alarm. Both tests
 * build the reminder feature from the same JSON shape; the first sets it only after the login's
 * feature sync, which would otherwise replace it.
 */
package soldelia.forum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import soldelia.forum.dto.TAchievement;
import soldelia.forum.dto.TAchievementWrapper;
import soldelia.forum.dto.TFeatureWrapper;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GsonHelper;
import soldelia.forum.util.user.EmailLoginType;
import soldelia.forum.util.user.UserManager;

/** What the app does when it goes to the background and comes back, as the app's foreground listener sees it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    @Test
    public void goingToTheBackgroundSetsTheFirstReminderAndRecordsTheSessionWhichIsSentOnReturn() throws Exception {
        // Set before launch so the app starts in that flavour; the finally block clears it so
        // later tests in the same JVM do not inherit it.
        System.setProperty("forum.app.flavour", "D"); // the usage time is the D flavour's
        try (LocalForumServer server = LocalForumServer.start()) {
            AppRunner app = new AppRunner().launch();
            Activity home = app.home();
            UserManager.getInstance().loginEmail(EmailLoginType.Username, "demo", "demo123", null, null, false);
            // waitUntil polls for up to 30 s; the assert after it fails if the login never
            // completed in that time.
            app.waitUntil(UserManager::isLoggedInNow, 30000);
            assertTrue(UserManager.isLoggedInNow());
            TFeatureWrapper beforeSync = FeatureManager.getWrapper(home);
            // Compares references, not contents: the sync installs a new wrapper object, so a
            // different instance means it has run.
            app.waitUntil(() -> FeatureManager.getWrapper(home) != beforeSync, 30000); // the login's own feature sync
            // A result handed back to home goes on to the Facebook callbacks that the app's start created.
            ((ContentActivity) home).onActivityResult(1, Activity.RESULT_CANCELED, null);
            // Lifecycle callbacks are driven by hand through instrumentation rather than by
            // opening another screen.
            Instrumentation device = InstrumentationRegistry.getInstrumentation();

            // The feature as feature/list serves it, switched on with the reminders in the order they fire (set
            // last: the login's own feature sync replaces the list).
            FeatureManager.setWrapper(GsonHelper.getGson().fromJson("{\"feature_list\":[{\"name\":\"scheduled_reminder\","
                    + "\"value\":\"1\",\"items\":[{\"timespan_in_days\":\"1\",\"messages\":[\"New threads are waiting.\"]},"
                    + "{\"timespan_in_days\":\"3\",\"messages\":[\"You missed hot threads.\"]}]}]}", TFeatureWrapper.class));
            device.callActivityOnPause(home); // the member leaves the app
            // The reminder is picked out by the receiver its PendingIntent targets, not by time,
            // since other alarms may be scheduled too.
            ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getApplicationContext().getSystemService(Context.ALARM_SERVICE));
            app.waitUntil(() -> reminder(alarms) != null, 30000);
            ShadowAlarmManager.ScheduledAlarm first = reminder(alarms);
            assertNotNull("no reminder alarm", first);
            // Firing runs the reminder receiver, which posts the first item's message.
            alarms.fireAlarm(first);
            NotificationManager notifications = (NotificationManager) home.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            app.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 30000);
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            // Exactly one notification: only the 1-day item has fired so far.
            assertEquals(1, shown.size());
            assertEquals("New threads are waiting.", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertNotNull("the chain goes on to the next reminder", reminder(alarms));

            device.callActivityOnResume(home); // and comes back: the session's seconds go to the server
            String usedSeconds = null;
            // The upload after resume is asynchronous, and the server may first report 0 or
            // nothing. The loop asks again until it gets a non-zero value or 30 s pass.
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && (usedSeconds == null || "0".equals(usedSeconds)); )
                usedSeconds = usedSeconds(app);
            // parseInt throws on a non-numeric count, which fails the test as well.
            assertTrue("seconds used: " + usedSeconds, usedSeconds != null && Integer.parseInt(usedSeconds) > 0);
        } finally {
            System.clearProperty("forum.app.flavour");
        }
    }

    @Test
    public void aReminderThirtyDaysAfterTheOneBeforeIsSetThirtyDaysOn() {
        Context context = RuntimeEnvironment.getApplication();
        FeatureManager.setWrapper(GsonHelper.getGson().fromJson("{\"feature_list\":[{\"name\":\"scheduled_reminder\","
                + "\"value\":\"1\",\"items\":[{\"timespan_in_days\":\"1\",\"messages\":[\"New threads are waiting.\"]},"
                + "{\"timespan_in_days\":\"31\",\"messages\":[\"We miss you.\"]}]}]}", TFeatureWrapper.class));
        // Calling onReceive directly plays the part of the 1-day alarm firing; the receiver must
        // then schedule the 31-day item.
        new ReminderAlarmBroadcastReceiver().onReceive(context, new Intent(context, ReminderAlarmBroadcastReceiver.class)); // day 1's fires
        ShadowAlarmManager.ScheduledAlarm next = reminder(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)));
        assertNotNull("no next reminder", next);
        Calendar today = Calendar.getInstance(); // the reminders fire at 14:00
        today.set(Calendar.HOUR_OF_DAY, 14);
        today.set(Calendar.MINUTE, 0);
        // The items are 1 and 31 days out, so the next alarm lies 31 − 1 = 30 days after today at
        // 14:00. The calendar keeps the current seconds and milliseconds, hence the 60 000 ms
        // tolerance.
        assertEquals(TimeUnit.DAYS.toMillis(30), next.getTriggerAtMs() - today.getTimeInMillis(), 60000);
    }

    /** The member's "use the app" count, as the server's achievement Regular has it. */
    private static String usedSeconds(AppRunner app) throws Exception {
        TAchievementWrapper[] reply = new TAchievementWrapper[1];
        // The call is asynchronous; the one-element array lets the callback hand its reply out.
        // Errors are ignored, so a failed call leaves the reply null once the wait ends.
        TPhoneService.newInstance("test").getListAchievements(r -> reply[0] = r, e -> { }, UserManager.getUid());
        app.waitUntil(() -> reply[0] != null, 30000);
        String usedSeconds = null;
        // If several achievements carry the name, the last one wins. If none is Regular the result
        // stays null, which the caller's loop treats as not yet sent.
        for (TAchievement a : reply[0].getListAchievements()) if ("Regular".equals(a.getName())) usedSeconds = a.getProgressCount();
        return usedSeconds;
    }

    /** The alarm that wakes the app's reminder receiver. */
    private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        // Returns the first alarm whose PendingIntent's saved intent names the receiver class.
        // Alarms without an operation are skipped before the shadow is asked for an intent.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && ReminderAlarmBroadcastReceiver.class.getName().equals(
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        // null when no reminder alarm is scheduled; callers poll until it is not.
        return null;
    }
}
