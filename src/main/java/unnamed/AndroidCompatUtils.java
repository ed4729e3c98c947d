/*
 * Thin static wrappers around platform calls for StrictMode, autofill and notification channels;
 * the two channel methods share one channel id, so the channel one builds is the one the other
 * looks up.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;

// Utility class for dispatching to platform calls.
public abstract class AndroidCompatUtils {

    private static final String CHANNEL_ID = "com.google.android.gms.availability";

    public static void applyUnbufferedIoPolicy(StrictMode.ThreadPolicy.Builder builder) {
        // Only adds the check to the builder; nothing takes effect until the caller builds the
        // policy and sets it on StrictMode.
        builder.detectUnbufferedIo();
    }

    public static void disableAutofill(EditText view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // Builds the channel object only; it is not registered until passed to
        // NotificationManager.createNotificationChannel.
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // Returns null while no channel with this id has been registered.
        return notificationManager.getNotificationChannel(CHANNEL_ID);
    }
}
