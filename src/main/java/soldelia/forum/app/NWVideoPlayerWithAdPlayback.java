/*
 * Plays both the content and the IMA ads in one VideoView, with a FrameLayout on top of it for the
 * ad UI. The IMA SDK drives the ads through the VideoAdPlayer built in init and reads content time
 * through the ContentProgressProvider. Those two, and the view's completion and error listeners,
 * all branch on the isAdDisplayed flag. The host calls pauseContentForAdPlayback when ads start,
 * which keeps the content position and stops the view. It calls resumeContentAfterAdPlayback when
 * they end, which reloads the content URL and seeks back. When a video ends, the registered ad
 * callbacks hear of it as an ad's end or as content complete, and in the second case the
 * OnContentCompleteListener is told too.
 */
package soldelia.forum.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * One video view that plays both the content and the IMA ads, with the ads' UI container on top.
 * While an ad is displayed the content position is kept and the view plays the ad; when the ad
 * ends the content is restored at that position. The content's end is reported to the
 * OnContentCompleteListener (VMAP post-rolls) and, as content complete, to the ad callbacks.
 */
public class NWVideoPlayerWithAdPlayback extends RelativeLayout {

    /**
     * Told when the content video has played to its end.
     */
    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    private VideoView videoPlayer;
    private FrameLayout adUiContainer;

    /**
     * Tells whether the single VideoView holds an ad or the content. Every listener and progress
     * report branches on it.
     */
    private boolean isAdDisplayed = false;
    /**
     * Set by setContentVideoUrl, and put into the view only by resumeContentAfterAdPlayback.
     */
    private String contentVideoUrl;
    /** Content position in ms, kept while an ad plays or the player is paused. */
    private int savedContentVideoPosition = 0;
    /** Position saved by savePosition for restorePosition. */
    private int savedVideoPosition = 0;
    /**
     * The ad currently loaded, passed back in onEnded and onError.
     */
    private AdMediaInfo currentAdMediaInfo;

    private OnContentCompleteListener onContentCompleteListener;
    private VideoAdPlayer videoAdPlayer;
    private ContentProgressProvider contentProgressProvider;
    /**
     * Callbacks the IMA SDK registers through addCallback. Each ad event goes to all of them, in
     * the order they were added.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>();

    public NWVideoPlayerWithAdPlayback(Context context) {
        super(context);
        init(context);
    }

    public NWVideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NWVideoPlayerWithAdPlayback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        videoPlayer = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoPlayer, videoParams);

        // Added after the video view, so it is drawn on top of it and fills the whole layout.
        adUiContainer = new FrameLayout(context);
        addView(adUiContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoAdPlayer = new VideoAdPlayer() {
            @Override
            public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                // Loading an ad replaces whatever path the view held. The content comes back later
                // from contentVideoUrl.
                currentAdMediaInfo = adMediaInfo;
                isAdDisplayed = true;
                videoPlayer.setVideoPath(adMediaInfo.getUrl());
                for (VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onLoaded(adMediaInfo);
                }
            }

            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                currentAdMediaInfo = adMediaInfo;
                isAdDisplayed = true;
                videoPlayer.start();
                for (VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onPlay(adMediaInfo);
                }
            }

            @Override
            public void pauseAd(AdMediaInfo adMediaInfo) {
                videoPlayer.pause();
                for (VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onPause(adMediaInfo);
                }
            }

            @Override
            public void stopAd(AdMediaInfo adMediaInfo) {
                // Stops the view without telling the callbacks.
                videoPlayer.stopPlayback();
            }

            @Override
            public void release() {
                // The view owns the player; nothing else to free here.
            }

            @Override
            public void addCallback(VideoAdPlayerCallback callback) {
                adCallbacks.add(callback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback callback) {
                adCallbacks.remove(callback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // getDuration is not positive until the view has a prepared video, so progress
                // counts as not ready until then.
                if (!isAdDisplayed || videoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
            }

            @Override
            public int getVolume() {
                // Always reports full volume.
                return 100;
            }
        };

        contentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // While an ad is shown the view's position belongs to the ad, so content progress
                // is reported as not ready.
                if (isAdDisplayed || videoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
            }
        };

        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // One completion listener serves both cases, and the flag tells an ad's end from
                // the content's end.
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onEnded(currentAdMediaInfo);
                    }
                } else {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onContentComplete();
                    }
                    if (onContentCompleteListener != null) {
                        onContentCompleteListener.onContentComplete();
                    }
                }
            }
        });

        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only ad errors are passed on. Content errors are consumed without a report.
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onError(currentAdMediaInfo);
                    }
                }
                // Handled here, so the video view shows no dialog of its own.
                return true;
            }
        });
    }

    public boolean getIsAdIsDisplayed() {
        return isAdDisplayed;
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        this.onContentCompleteListener = listener;
    }

    public void setContentVideoUrl(String url) {
        this.contentVideoUrl = url;
        // A new URL starts from the beginning. The path is not put into the view here.
        this.savedContentVideoPosition = 0;
    }

    /**
     * Keeps the content position and leaves the view to the ads.
     */
    public void pauseContentForAdPlayback() {
        // stopPlayback drops the loaded video, so the position is read first, and
        // resumeContentAfterAdPlayback must set the path again.
        savedContentVideoPosition = videoPlayer.getCurrentPosition();
        videoPlayer.stopPlayback();
        isAdDisplayed = true;
    }

    /**
     * Back to the content at the position kept when the ads began.
     */
    public void resumeContentAfterAdPlayback() {
        isAdDisplayed = false;
        currentAdMediaInfo = null;
        // Without a content URL the flags are still cleared, but the view is left empty.
        if (contentVideoUrl == null || contentVideoUrl.isEmpty()) {
            return;
        }
        videoPlayer.setVideoPath(contentVideoUrl);
        // Seeks to the position kept when the ads began, or to one set by seek while they played,
        // for example 42000 ms.
        videoPlayer.seekTo(savedContentVideoPosition);
        videoPlayer.start();
    }

    public void savePosition() {
        // Reads whatever the view is playing, ad or content, and is kept apart from
        // savedContentVideoPosition.
        savedVideoPosition = videoPlayer.getCurrentPosition();
    }

    public void restorePosition() {
        videoPlayer.seekTo(savedVideoPosition);
    }

    public void play() {
        videoPlayer.start();
    }

    public void pause() {
        videoPlayer.pause();
    }

    /**
     * @param videoPosition content position in ms
     */
    public void seek(int videoPosition) {
        if (isAdDisplayed) {
            // Kept for when the content comes back after the ads.
            savedContentVideoPosition = videoPosition;
        } else {
            videoPlayer.seekTo(videoPosition);
        }
    }

    /**
     * @return content position in ms
     */
    public int getCurrentContentTime() {
        // During ads the view's position belongs to the ad, so the kept content position is
        // returned instead.
        return isAdDisplayed ? savedContentVideoPosition : videoPlayer.getCurrentPosition();
    }
}
