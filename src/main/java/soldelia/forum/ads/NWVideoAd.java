/*
 * Holds a video ad object and shows it by concrete type. show saves the current music stream
 * volume, sets the stream to 0 with no flags and dispatches to the ad. It then posts an
 * ArgRunnable, carrying the AudioManager, the saved volume and 1, to run after 1000 ms on the
 * handler.
 */
package soldelia.forum.ads;

import android.media.AudioManager;
import android.os.Handler;

// Mutes the music stream while the ad shows and restores the volume afterwards
public class NWVideoAd {
    private Object adDisplayObj = null;
    /**
     * Built with the no-argument Handler constructor, so this object must be created on a thread
     * that has a Looper. The delayed task then runs on that thread.
     */
    private final Handler handler = new Handler();

    private static void applyVolume(AudioManager aManager, int targetVolume) {
        // Flags 0 means the change shows no volume UI and plays no sound.
        aManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
    }

    public static void restoreVolume(AudioManager aManager, int targetVolume) {
        applyVolume(aManager, targetVolume);
    }

    public void setAdDisplayObj(Object adDisplayObj) {
        this.adDisplayObj = adDisplayObj;
    }

    public void show(AudioManager aManager) {
        int curVolume = 0;
        curVolume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        aManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // Null or an unmatched type shows nothing, but the volume is still set to 0 and the
        // delayed task is still posted.
        if (adDisplayObj instanceof SplashAd_Vpon) {
            ((SplashAd_Vpon) adDisplayObj).show();
        } else if (adDisplayObj instanceof SplashAd_Dfp) {
            ((SplashAd_Dfp)adDisplayObj).show();
        } else if(adDisplayObj instanceof NWSplashAd) {
            ((NWSplashAd)adDisplayObj).show();
        }

        handler.postDelayed(new ArgRunnable(aManager, curVolume, 1), 1000);
    }
}
