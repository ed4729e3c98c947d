/*
 * Static one-line wrappers around platform calls for audio volume, job scheduling constraints,
 * display cutout insets and a window's cutout layout mode.
 */
package unnamed;

import android.app.job.JobInfo;
import android.media.AudioManager;
import android.net.NetworkRequest;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class SystemApiHelper {
    public static int getMinStreamVolume(AudioManager audioManager) {
        // The stream is fixed to STREAM_MUSIC, so callers cannot ask about any other stream.
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void getSafeInsetBottom(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int i) {
        // The mode is written straight to the field and takes effect only once these params are
        // applied to a window.
        layoutParams.layoutInDisplayCutoutMode = i;
    }
}
