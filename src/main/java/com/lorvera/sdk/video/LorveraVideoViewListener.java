/*
 * Callbacks a video view sends its host: mute changes, layout and fullscreen requests, banner
 * clicks, playback lifecycle events and surface texture availability or resizing.
 */
package com.lorvera.sdk.video;

public interface LorveraVideoViewListener {

    public void videoPlayerMuteStatusChanged(boolean isMute);

    public void requestLayoutChange(boolean isLarge);

    public void lorveraVideoBannerIsChangeToFullscreenMode(boolean isFull);

    public void onVideoViewCreate();

    public void didVideoBannerClick();

    public void onVideoReady();

    public void onVideoPlay();

    public void onVideoFail();

    public void onVideoFinish();

    public void onVideoPause();

    public void onSurfaceTextureAvailable();

    public void onSurfaceTextureSizeChanged();
}
