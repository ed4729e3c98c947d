/*
 * Defers one of two static WebViewYouTubePlayer calls as a Runnable, each given the captured
 * player, a video id and a float seconds value.
 */
package unnamed;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

public final class YouTubePlayerRunnable implements Runnable {
    public final int kind;
    public final WebViewYouTubePlayer player;
    public final float seconds;
    public final String videoId;

    public YouTubePlayerRunnable(WebViewYouTubePlayer webViewYouTubePlayer, String videoId, float seconds, int kind) {
        this.kind = kind;
        this.player = webViewYouTubePlayer;
        this.videoId = videoId;
        this.seconds = seconds;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        WebViewYouTubePlayer webViewYouTubePlayer = this.player;
        float seconds = this.seconds;
        String videoId = this.videoId;
        // Kind 0 calls WebViewYouTubePlayer.d and every other kind calls WebViewYouTubePlayer.b,
        // both with the same three captured arguments in the same order.
        switch (kind) {
            case 0:
                WebViewYouTubePlayer.d(webViewYouTubePlayer, videoId, seconds);
                return;
            default:
                WebViewYouTubePlayer.b(webViewYouTubePlayer, videoId, seconds);
                return;
        }
    }
}
