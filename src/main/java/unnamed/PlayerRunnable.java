/*
 * Packages one of four actions on a WebView-based player as a Runnable, so it can be handed to
 * anything that accepts one. The action is fixed by kind at construction: 0, 1 and 2 each select
 * their own static routine, and any other value selects the fourth. Each routine receives the
 * captured player as its only argument.
 */
package unnamed;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

public final class PlayerRunnable implements Runnable {
    // selects which player action run() performs
    public final int kind;
    public final WebViewYouTubePlayer player;

    public PlayerRunnable(WebViewYouTubePlayer webViewYouTubePlayer, int kind) {
        this.kind = kind;
        this.player = webViewYouTubePlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        WebViewYouTubePlayer webViewYouTubePlayer = this.player;
        switch (kind) {
            case 0:
                WebViewYouTubePlayer.c(webViewYouTubePlayer);
                return;
            case 1:
                WebViewYouTubePlayer.h(webViewYouTubePlayer);
                return;
            case 2:
                WebViewYouTubePlayer.f(webViewYouTubePlayer);
                return;
            default:
                WebViewYouTubePlayer.g(webViewYouTubePlayer);
                return;
        }
    }
}
