// Stand-in for OneSignal's NotificationExtenderService: lets an app change or suppress a OneSignal notification
// before it is shown. With the stand-in SDK no OneSignal push ever arrives, so this service is never handed
// a notification and displayNotification shows nothing.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }

    /** Return true to keep OneSignal from showing its own notification. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = overrideSettings != null && overrideSettings.androidNotificationId != null
                ? overrideSettings.androidNotificationId : -1;
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
