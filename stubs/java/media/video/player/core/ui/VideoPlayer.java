// Stand-in for the media.video.player library's VideoPlayer (not served): player states and the events a player
// reports.
package media.video.player.core.ui;

public interface VideoPlayer {
    enum PlayerState2 {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, ERROR, END
    }

    interface PlayerListener {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onVideoSizeChanged(int width, int height);

        void onError(int what, int extra);

        void onStopped();
    }

    void startPlayback();

    void pausePlayback();

    void seekToPosition(int positionMillis);

    int getCurrentPosition();

    int getDuration();

    PlayerState2 getCurrentState();
}
