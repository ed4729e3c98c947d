/*
 * Holds one lazily created, shared controller with a media player field and a streaming flag, and
 * rebinds it to the caller's activity on every lookup.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.media.MediaPlayer;

class AudioStreamingController {
    MediaPlayer mediaPlayer;
    private boolean streaming = false;
    private Activity activity;

    private static AudioStreamingController instance;
    static public AudioStreamingController getInstance(Activity activity) {
        if(instance == null) {
            instance = new AudioStreamingController();
        }

        // Overwritten on each call, so the shared controller refers to the activity passed most
        // recently, not to the first one.
        instance.activity = activity;
        return instance;
    }

    private AudioStreamingController() {
    }
}
