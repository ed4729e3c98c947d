// Stand-in for OneSignal's OSNotification: a received notification and whether the app was in front.
package com.onesignal;

public class OSNotification {
    public boolean isAppInFocus;
    public boolean shown;
    public int androidNotificationId;
    public OSNotificationPayload payload;
}
