/*
 * Delivers a float to a YouTube player object when the runnable runs. The target is either a
 * YouTubePlayerBridge, reached through one of three helpers, or a WebViewYouTubePlayer, chosen by
 * type.
 */
package unnamed;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

public final class YouTubePlayerRunnable2 implements Runnable {
    public final int type;
    /**
     * Must be a YouTubePlayerBridge for types 0 to 2 and a WebViewYouTubePlayer for any other
     * type, or run throws ClassCastException.
     */
    public final Object target;
    public final float value;

    public YouTubePlayerRunnable2(Object obj, float f, int i) {
        this.type = i;
        this.target = obj;
        this.value = f;
    }

    @Override
    public final void run() {
        // Types 0, 1 and 2 call a, g and f respectively.
        switch (this.type) {
            case 0:
                YouTubePlayerBridge.a((YouTubePlayerBridge) this.target, this.value);
                return;
            case 1:
                YouTubePlayerBridge.g((YouTubePlayerBridge) this.target, this.value);
                return;
            case 2:
                YouTubePlayerBridge.f((YouTubePlayerBridge) this.target, this.value);
                return;
            default:
                WebViewYouTubePlayer.a((WebViewYouTubePlayer) this.target, this.value);
                return;
        }
    }
}
