/*
 * Handles the local reminder alarm. It reads the active reminder index, picks a message for that
 * index, posts a notification that opens ContentActivity, and then schedules the next alarm and
 * advances the index. The active index kept by ReminderAlarmManager is the state shared between
 * broadcasts. Each broadcast sets up the next one, so the chain stops when a step does not
 * schedule.
 */
package soldelia.forum.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import soldelia.forum.gcm.GcmNotificationUtil;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FeatureManager;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.ReminderAlarmManager;
import soldelia.forum.util.TUtil;

public class ReminderAlarmBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Used as the request code of the PendingIntent and as the base of the notification ids.
     */
    public static final int REQUEST_CODE_REMINDER_ALARM = 9528;

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if( context == null )
            return;
        final int size = FeatureManager.getReminderList( context ).size();
        final int index = ReminderAlarmManager.getActiveIndex( context );
        final String bodyText = FeatureManager.getReminderRandomMessageByIndex( context, index );
        // Returning here posts nothing and schedules no next alarm, so the reminder chain ends.
        if( bodyText == null )
        {
            TUtil.logError( "ReminderAlarm", "onReceive(): no message provided for local reminder alarm use" );
            return;
        }

        final Intent launchIntent = new Intent( context, ContentActivity.class );
        // CLEAR_TOP and SINGLE_TOP reuse an existing ContentActivity instead of stacking a new
        // one. NEW_TASK is required because the launch comes from a receiver context, not from an
        // activity.
        launchIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
        final String ARGS_LAUNCH_TYPE = "ARGS_LAUNCH_TYPE";
        final String ARG_RETURN_NOTIFICATION = "return_notification";
        launchIntent.putExtra( ARGS_LAUNCH_TYPE, ARG_RETURN_NOTIFICATION );
        // The request code is fixed, so the same PendingIntent is reused each time, and
        // FLAG_UPDATE_CURRENT replaces its extras with the new ones.
        final PendingIntent resultPendingIntent =
                PendingIntent.getActivity( context, REQUEST_CODE_REMINDER_ALARM, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT );

        NotificationCompat.Builder builder = new NotificationCompat.Builder( context )
                .setContentTitle( context.getResources().getString( R.string.app_name ) )
                .setContentText( bodyText )
                .setStyle( new NotificationCompat.BigTextStyle().bigText( bodyText ) )
                .setLargeIcon( GcmNotificationUtil.getDefaultLargeIcon( context ) )
                .setSmallIcon( GcmNotificationUtil.getSmallIcon() )
                .setColor(ContextCompat.getColor( context, R.color.app_orange ))
                .setPriority( NotificationCompat.PRIORITY_MAX )
                .setContentIntent( resultPendingIntent )
                .setAutoCancel( true );
        // The user's notification settings are applied to the builder before it is built.
        Notification notification = AppUtil.setupNotificationBuilderWithUserSettings( context, builder ).build();
        GAHelper.log_display_prompt_user_return_notification( context, FeatureManager.getReminderItem( context, index ).getTimespanInDays() );

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        // The id is the index plus 9528, so index 2 gets id 9530. Each index has its own
        // notification, and firing the same index again replaces it.
        notificationManager.notify( index + REQUEST_CODE_REMINDER_ALARM, notification );

        // Scheduling only continues while the index is below the list size. With 3 reminders and
        // index 2, the next index becomes 3.
        if(index < size )
        {
            int nextIndex = index+1;
            // The offset is the delay in milliseconds before the next alarm. If it is zero or
            // negative, no alarm is added and the active index stays the same.
            final long offset = FeatureManager.getNextReminderScheduleTimeMillisByIndex( context, index );
            if( offset > 0 )
            {
                ReminderAlarmManager.addAlarm( context, offset );
                ReminderAlarmManager.setActiveIndex( context, nextIndex );
                TUtil.log( "ReminderAlarm", String.format(
                        "onReceive() consumed day #%s, next local reminder alarm has been scheduled for day #%s (after: %s ms)",
                        FeatureManager.getReminderTimespanInDaysByIndex( context, index ),
                        FeatureManager.getReminderTimespanInDaysByIndex( context, nextIndex ),
                        offset ) );
            }
        }
    }
}
