/*
 * Static wrappers over WindowInsets.Builder and a MediaCodec PerformancePoint constructor, holding
 * no state. A builder from either factory method can be passed to the three setters, which change
 * it in place and return nothing; building the final insets is left to the caller.
 */
package unnamed;

import android.graphics.Insets;
import android.media.MediaCodecInfo;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        // Starts from the given insets, so the setters override only the parts they touch.
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder windowInsetsBuilder, Insets insets) {
        windowInsetsBuilder.setMandatorySystemGestureInsets(insets);
    }

    public static void setDisplayCutout(WindowInsets.Builder windowInsetsBuilder, DisplayCutout displayCutout) {
        windowInsetsBuilder.setDisplayCutout(displayCutout);
    }

    public static void setTappableElementInsets(WindowInsets.Builder windowInsetsBuilder, Insets insets) {
        windowInsetsBuilder.setTappableElementInsets(insets);
    }

    /**
     * Always describes 1280 by 720 at 60 frames per second; no parameter changes it.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint() {
        int width = 1280;
        int height = 720;
        int frameRate = 60;
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
