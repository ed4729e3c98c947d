// Stand-in for the OneSignal push SDK, v3 API (3.x is served only on the old support library and 4.x+ dropped
// this API). A plain stand-in: nothing is registered or sent, the device never gets a OneSignal id or push
// token, and no notification is ever opened.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static boolean subscribed;
    private static boolean soundEnabled = true;
    private static boolean vibrateEnabled = true;

    private OneSignal() { }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) { }

    public static void setSubscription(boolean enable) { subscribed = enable; }

    public static void enableSound(boolean enable) { soundEnabled = enable; }

    public static void enableVibrate(boolean enable) { vibrateEnabled = enable; }

    /** Tags are not sent anywhere. */
    public static void sendTags(JSONObject keyValues) { }

    /** Answers once, on the main thread, that there is neither a OneSignal user id nor a push token. */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        if (handler == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(null, null);
            }
        });
    }

    public static final class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private NotificationOpenedHandler openedHandler;

        Builder() { }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            this.displayOption = option;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public void init() { }
    }
}
