/*
 * Hosts the player view and its VideoPlayerController, and holds back a requested video until the
 * controller exists. The host activity must implement OnVideoFragmentViewCreatedListener.
 * onCreateView builds the controller, replays any pending item, then notifies the host. Pause and
 * resume are passed on to the controller along with the fragment's lifecycle.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.VideoPlayerController;

public class VideoPlaybackFragment extends Fragment {
    private NWVideoPlayerWithAdPlayback videoPlayerView;
    private View progressView;
    private VideoPlayerController playerController;
    private VideoItem pendingVideoItem;
    private OnVideoFragmentViewCreatedListener activityListener;

    /**
     * Casts before calling super, so a host that lacks the callback fails at attach with a message
     * naming the required interface.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            activityListener = (OnVideoFragmentViewCreatedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    VideoPlaybackFragment.OnVideoFragmentViewCreatedListener.class.getName());
        }
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_playback, container, false);

        videoPlayerView = (NWVideoPlayerWithAdPlayback) view.findViewById(R.id.videoPlayerWithAdPlayback);
        progressView = view.findViewById(R.id.progressView);

        View playButton = view.findViewById(R.id.playButton);
        View videoFrame = view.findViewById(R.id.videoLayout);
        // The controller wraps the player view, the play button and the frame, with the "zh-tw"
        // string passed as given.
        playerController = new VideoPlayerController(getContext(), videoPlayerView, playButton, videoFrame, "zh-tw");

        // An item sent before the view existed is played now. It stays pending afterwards, so a
        // recreated view replays it.
        if (pendingVideoItem != null) {
            loadVideo(pendingVideoItem);
        }
        // The host is told only after the controller is ready, so its system UI update finds the
        // attached fragment.
        if (activityListener != null) {
            activityListener.onVideoFragmentViewCreated();
        }

        return view;
    }

    public void loadVideo(VideoItem videoItem) {
        // A null controller means the view is not created yet, so the item is only stored.
        if (playerController == null) {
            this.pendingVideoItem = videoItem;
            return;
        }
        this.pendingVideoItem = videoItem;
        progressView.setVisibility(View.GONE);
        videoPlayerView.setVisibility(View.VISIBLE);
        // The content URL, the primary ad URL and the fallback ad URL are all set before play
        // starts.
        playerController.setContentVideo(videoItem.getVideoUrl());
        playerController.setAgTagUrl(videoItem.getAdUrl());
        playerController.setRetryAdTagUrl(videoItem.getFallbackAdUrl());
        playerController.play();
    }

    public VideoPlayerController getVideoPlayerController() {
        return playerController;
    }

    @Override
    public void onPause() {
        // The null checks cover a fragment whose view was never created.
        if (playerController != null) {
            playerController.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (playerController != null) {
            playerController.resume();
        }
        super.onResume();
    }

    public interface OnVideoFragmentViewCreatedListener {
        void onVideoFragmentViewCreated();
    }

    /**
     * Describes one video and its ads. When ad URLs are chosen, the ads array takes precedence
     * over adTagUrl.
     */
    public static class VideoItem {
        private String title;
        private String videoUrl, adTagUrl;
        private TAd[] ads;

        /**
         * Empty strings and no ads, so getAdUrl returns an empty string until ads or a tag are
         * set.
         */
        public VideoItem() {
            this("", "", "", null);
        }

        public VideoItem(String title, String videoUrl, String adTagUrl, TAd[] ads) {
            this.title = title;
            this.videoUrl = videoUrl;
            this.adTagUrl = adTagUrl;
            this.ads = ads;
        }

        /**
         * With ads [A, B] this returns A's key; with null or empty ads it returns adTagUrl.
         */
        public String getAdUrl() {
            if(ads == null || ads.length == 0) {
                return adTagUrl;
            }
            return ads[0].getKey();
        }

        /**
         * Returns the second ad's key only when there are at least two ads and the second is
         * non-null. One ad, or none, gives an empty string.
         */
        public String getFallbackAdUrl() {
            if(ads == null || ads.length == 0) {
                return "";
            }
            if(ads.length >= 2 && ads[1]!=null) {
                return ads[1].getKey();
            }
            return "";
        }

        public void setAds(TAd[] ads) {
            this.ads = ads;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getAdTagUrl() {
            return adTagUrl;
        }

        public void setAdTagUrl(String adTagUrl) {
            this.adTagUrl = adTagUrl;
        }
    }
}
