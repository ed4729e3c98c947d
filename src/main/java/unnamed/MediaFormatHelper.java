/*
 * Reads optional MediaFormat keys with fallback values and applies a few RenderNode and
 * NotificationManager settings. Each getter uses the default-taking overload added in API 29, so a
 * missing key yields the default instead of an exception: -1 for sample rate and caption service,
 * 0 for rotation and encoder delay and padding, 1.0 for pixel aspect ratio, and Long.MAX_VALUE for
 * subsample offset.
 */
package unnamed;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.media.MediaFormat;

public abstract class MediaFormatHelper {
    public static int getCaptionServiceNumber(MediaFormat mediaFormat) {
        // -1 lies outside the valid service numbers, so callers can compare against it to detect a
        // missing key.
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static float getPixelAspectRatio(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int getRotationDegrees(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static long getSubsampleOffsetUs(MediaFormat mediaFormat) {
        // Long.MAX_VALUE marks an absent offset; adding it to a timestamp without checking for it
        // first would overflow.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static void setNotificationDelegatePlayServices(NotificationManager notificationManager) {
        // Names the Play services package as this app's notification delegate, which lets that
        // package post notifications on the app's behalf.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void setRenderNodeCameraDistance(RenderNode renderNode, float distance) {
        renderNode.setCameraDistance(distance);
    }

    public static void setRenderNodeClipToOutline(RenderNode renderNode, boolean clipToOutline) {
        renderNode.setClipToOutline(clipToOutline);
    }

    public static int getSampleRate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // Passing null removes any delegate previously set by setNotificationDelegatePlayServices.
        notificationManager.setNotificationDelegate(null);
    }

    public static void setRenderNodeRotationZ(RenderNode renderNode, float rotation) {
        renderNode.setRotationZ(rotation);
    }

    public static int getEncoderDelay(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static int getEncoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }
}
