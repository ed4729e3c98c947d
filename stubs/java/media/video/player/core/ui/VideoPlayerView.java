// Stand-in for the media.video.player library's VideoPlayerView (not served): a view that plays one video file
// with the platform VideoView, tracks its state and forwards player events to its listeners.
package media.video.player.core.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayerView extends FrameLayout implements VideoPlayer {
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private volatile PlayerState2 state = PlayerState2.IDLE;

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PlayerState2.PREPARED;
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer player, int percent) {
                        for (PlayerListener l : listeners) l.onBufferingUpdate(percent);
                    }
                });
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                        for (PlayerListener l : listeners) l.onVideoSizeChanged(width, height);
                    }
                });
                for (PlayerListener l : listeners) l.onPrepared();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = PlayerState2.PLAYBACK_COMPLETED;
                for (PlayerListener l : listeners) l.onCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = PlayerState2.ERROR;
                for (PlayerListener l : listeners) l.onError(what, extra);
                return true;
            }
        });
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /** Opens a video file (or URL) and prepares it; playback starts with startPlayback(). */
    public void openVideo(String path) {
        state = PlayerState2.PREPARING;
        videoView.setVideoPath(path);
    }

    @Override
    public void startPlayback() {
        videoView.start();
        state = PlayerState2.STARTED;
    }

    @Override
    public void pausePlayback() {
        videoView.pause();
        state = PlayerState2.PAUSED;
    }

    /** Safe to call from any thread. */
    @Override
    public void seekToPosition(final int positionMillis) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.seekTo(positionMillis);
            }
        });
    }

    public void stopPlayback() {
        if (state == PlayerState2.IDLE || state == PlayerState2.STOPPED || state == PlayerState2.END) return;
        videoView.stopPlayback();
        state = PlayerState2.STOPPED;
        for (PlayerListener l : listeners) l.onStopped();
    }

    public void release() {
        stopPlayback();
        listeners.clear();
        state = PlayerState2.END;
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public PlayerState2 getCurrentState() {
        return state;
    }
}
