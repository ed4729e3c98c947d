/*
 * Runnable that calls one of three static YouTubePlayerBridge methods on the held bridge, chosen
 * by the selector set at construction.
 */
package unnamed;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

public final class YouTubePlayerBridgeRunnable implements Runnable {
    public final int selector;
    public final YouTubePlayerBridge bridge;

    public YouTubePlayerBridgeRunnable(YouTubePlayerBridge youTubePlayerBridge, int i) {
        this.selector = i;
        this.bridge = youTubePlayerBridge;
    }

    @Override
    public final void run() {
        int i = this.selector;
        YouTubePlayerBridge youTubePlayerBridge = this.bridge;
        // 0 selects c and 1 selects k, while 2 and every other value fall through to e.
        switch (i) {
            case 0:
                YouTubePlayerBridge.c(youTubePlayerBridge);
                return;
            case 1:
                YouTubePlayerBridge.k(youTubePlayerBridge);
                return;
            default:
                YouTubePlayerBridge.e(youTubePlayerBridge);
                return;
        }
    }
}
