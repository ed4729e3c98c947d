package com.lorvera.sdk.video.player;

/**
 * Callbacks from LorveraVideoPlayerView. updateVideoControlView arrives on the progress Timer
 * thread, and the other callbacks arrive from player or view callbacks.
 */
public interface LorveraVideoPlayerViewListener {
    void videoPlayerMuteStatusChange(boolean isMuted);

    void onSurfaceTextureAvailable();

    void onSurfaceTextureSizeChanged();

    void onVideoViewReady(LorveraVideoPlayerView view);

    void onVideoPlay();

    void onVideoFail(LorveraVideoPlayerView view);

    void onVideoLayoutChange(LorveraVideoPlayerView view);

    void onVideoViewCreated(LorveraVideoPlayerView view);

    void onVideoFinish(LorveraVideoPlayerView view);

    void updateVideoControlView(int length, int pos);

    void onReceiveVideoSize(LorveraVideoPlayerView view, int width, int height);

    void onVideoBufferingStateUpdate(LorveraVideoPlayerView view, Boolean isBuffering);
}
