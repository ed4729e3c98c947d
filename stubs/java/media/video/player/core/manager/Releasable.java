// Stand-in for the media.video.player library's Releasable (not served): plays content in a player view and
// stops and frees it again.
package media.video.player.core.manager;

import media.video.player.core.ui.VideoPlayerView;

public interface Releasable<T> {
    void playVideo(T content, VideoPlayerView view, String path);

    void stopPlayback();

    void release();
}
