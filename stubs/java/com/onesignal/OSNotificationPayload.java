// Stand-in for OneSignal's OSNotificationPayload: the content of a push notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String smallIcon;
    public String largeIcon;
    public String bigPicture;
    public String groupKey;
    public String groupMessage;
}
