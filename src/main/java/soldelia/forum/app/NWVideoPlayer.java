/*
 * Wraps VideoView with its own playback state and passes events on to a list of PlayerCallbacks.
 * The completion and error listeners are installed once through super in initPlayer, and the
 * public setters throw, so callbacks are the only way for other code to observe those events.
 * start compares against the previous state to report a first play or a resume. The view attaches
 * its own media controller and removes it when detached from the window.
 */
package soldelia.forum.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class NWVideoPlayer extends VideoView implements VideoPlayer {
    /**
     * STOPPED is both the start state and the state after an error or stopPlayback. Completion
     * leads to PAUSED, not STOPPED.
     */
    enum PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING,
    }

    /**
     * A plain list: adding the same callback twice makes it receive every event twice, and remove
     * drops one occurrence.
     */
    private final List<PlayerCallback> playerCallbacks = new ArrayList<>(1);

    private NWMediaController mediaController;
    private PlaybackState playbackState;


    public NWVideoPlayer(Context context) {
        super(context);
        initPlayer();
    }

    public NWVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public NWVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    private void initPlayer() {
        this.playbackState = PlaybackState.STOPPED;
        mediaController = new NWMediaController(getContext());
        mediaController.setAnchorView(this);
        enablePlaybackControls();

        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marking completion as PAUSED means the next start reports onResume rather than
                // onPlay, and getDuration keeps returning the real length.
                playbackState = PlaybackState.PAUSED;
                mp.pause();

                for (PlayerCallback callback : playerCallbacks) {
                    callback.onCompleted();
                }
            }
        });

        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playbackState = PlaybackState.STOPPED;

                for (PlayerCallback callback : playerCallbacks) {
                    callback.onError();
                }
                // Returning true tells VideoView the error is handled, so it skips its own error
                // dialog.
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the controller stays off until enablePlaybackControls is called again.
        this.disablePlaybackControls();
    }

    @Override
    public int getDuration() {
        // Reports 0 while stopped instead of asking the underlying player.
        if(playbackState==PlaybackState.STOPPED) return 0;
        else return super.getDuration();
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        throw new UnsupportedOperationException(); // Please register a listener using addPlayerCallback instead.
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        throw new UnsupportedOperationException(); // Please register a listener using addPlayerCallback instead.
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void start() {
        // The callbacks fire after super.start, based on the state before the call: STOPPED gives
        // onPlay, PAUSED gives onResume, and PLAYING gives nothing. The state then becomes
        // PLAYING.
        super.start();

        switch (playbackState) {
            case STOPPED:
                for(PlayerCallback callback : playerCallbacks) {
                    callback.onPlay();
                }
                break;
            case PAUSED:
                for(PlayerCallback callback : playerCallbacks) {
                    callback.onResume();
                }
                break;
        }
        playbackState = PlaybackState.PLAYING;
    }

    @Override
    public void pause() {
        super.pause();

        playbackState = PlaybackState.PAUSED;

        // onPause fires on every call, even when playback was already paused.
        for (PlayerCallback callback : playerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        // Does nothing when already stopped. No callback is told about a stop.
        if (playbackState == PlaybackState.STOPPED) return;

        super.stopPlayback();
        playbackState = PlaybackState.STOPPED;
    }

    public void disablePlaybackControls() {
        this.setMediaController(null);
    }

    public void enablePlaybackControls() {
        this.setMediaController(mediaController);
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        playerCallbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        playerCallbacks.remove(callback);
    }


}
