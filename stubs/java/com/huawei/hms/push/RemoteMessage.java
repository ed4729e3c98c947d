// Stand-in for Huawei Mobile Services' push message (com.huawei.hms.push.RemoteMessage), which is
// not served. It holds a JSON data string and an optional notification part.
package com.huawei.hms.push;

import android.net.Uri;

public class RemoteMessage {
    private final String data;
    private final String messageId;
    private final String collapseKey;
    private final Notification notification;

    /**
     * The public HMS RemoteMessage is built from a Bundle or its Builder. This stub takes its
     * fields directly and parses no payload.
     */
    public RemoteMessage(String data, String messageId, String collapseKey, Notification notification) {
        this.data = data;
        this.messageId = messageId;
        this.collapseKey = collapseKey;
        this.notification = notification;
    }

    /** The message's data as a JSON object string. */
    public String getData() {
        return data != null ? data : "{}";
    }

    public String getMessageId() {
        return messageId;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;
        private final String channelId;
        private final String clickAction;

        public Notification(String title, String body, Uri imageUrl, String channelId, String clickAction) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.channelId = channelId;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
