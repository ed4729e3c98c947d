/*
 * Declares a video player contract: set a path, play, pause, seek in milliseconds, stop, query
 * duration and position, and register state callbacks.
 */
package soldelia.forum.app;

public interface VideoPlayer
{
    void setVideoPath(String path);
    void play();
    int getDuration();
    int getCurrentPosition();
    void seekTo(int msec);
    void pause();
    void stopPlayback();
    void addPlayerCallback(PlayerCallback callback);
    void removePlayerCallback(PlayerCallback callback);

    interface PlayerCallback
    {
        void onPlay();
        void onResume();
        void onPause();
        void onCompleted();
        void onError();
    }
}
