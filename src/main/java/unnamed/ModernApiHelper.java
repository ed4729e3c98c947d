/*
 * Wraps single platform calls, all available from API 28, that configure image decoding, typeface
 * weight, display-cutout layout and media session identity. The hardware and software allocator
 * methods both set the decoder's allocator, and the two cutout methods both set
 * layoutInDisplayCutoutMode, so within each pair the last call made wins.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.media.session.MediaSessionManager;
import android.view.WindowManager;

/**
 * All of these calls exist only from API 28.
 */
public abstract class ModernApiHelper {
    public static void setDecoderMemoryPolicy(ImageDecoder imageDecoder) {
        // The low-RAM policy permits the decoder to choose a smaller, lower-quality pixel format
        // to save memory.
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static Typeface makeHeavyTypeface(Typeface typeface) {
        // 1000 is the top of the 1–1000 weight range that Typeface.create accepts, and false keeps
        // the face upright rather than italic.
        return Typeface.create(typeface, 1000, false);
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void setCutoutModeShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        // A software allocation keeps the pixels in ordinary memory, so the bitmap can be read or
        // drawn into on the CPU, which hardware bitmaps do not allow.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
