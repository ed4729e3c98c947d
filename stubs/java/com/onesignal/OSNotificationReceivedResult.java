// Stand-in for OneSignal's OSNotificationReceivedResult: what a NotificationExtenderService is given.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
    public boolean restoring;
}
