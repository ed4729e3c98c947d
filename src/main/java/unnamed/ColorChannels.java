/*
 * Static helpers that read one channel of an android.graphics.Color by component index, and that
 * build a high-importance notification channel.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

public abstract class ColorChannels {
    public static float getAlpha(Color color) {
        float alpha;
        // Index 3 is alpha only when the color space has three components, as RGB spaces do; each
        // index follows the Color's own color model.
        alpha = color.getComponent(3);
        return alpha;
    }

    public static float getBlue(Color color) {
        float blue;
        blue = color.getComponent(2);
        return blue;
    }

    public static float getGreen(Color color) {
        float green;
        green = color.getComponent(1);
        return green;
    }

    public static float getRed(Color color) {
        float red;
        red = color.getComponent(0);
        return red;
    }

    public static NotificationChannel createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_HIGH lets notifications on this channel make sound and show as heads-up; the
        // channel has no effect until it is registered with NotificationManager.
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
    }
}
