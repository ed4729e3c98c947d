/*
 * Groups thin static wrappers around Android platform calls for bitmaps, audio focus requests and
 * the configuration color mode, each passing its arguments straight through.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class PlatformHelper {
    public static Bitmap createBitmapWithColorSpace(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // Passing null as the first argument means no DisplayMetrics is supplied, so the bitmap's
        // density is not taken from a display.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder copyAudioFocusBuilder(AudioFocusRequest request) {
        return new AudioFocusRequest.Builder(request);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }

    public static void emptyPlatformCall() {
    }

    public static void setColorMode(Configuration config, int colorMode) {
        // The field is written directly on the given Configuration, so the caller's object changes
        // in place.
        config.colorMode = colorMode;
    }
}
