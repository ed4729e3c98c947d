/*
 * Callbacks fired when the user taps a control of a video control view.
 */
package com.lorvera.sdk.video.control;

public interface LorveraVideoControlViewListener {

    void didClickPlayButton();

    void didClickPauseButton();

    void didClickSoundButton(boolean currentlyMuted);

    void didClickToAction();

    void didClickReplayButton();

    void didClickCloseButton();
}
