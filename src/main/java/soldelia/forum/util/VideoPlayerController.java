package soldelia.forum.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import soldelia.forum.app.NWVideoPlayerWithAdPlayback;

//This is the main class for managing IMA SDK for Android's video playback.
//It keeps track of your content video, ad container, etc. It also handles
//click-to-play and other elements of managing the workflow of displaying
//your video ads and content.
public class VideoPlayerController {
    /**
     * Ad tag sent with each request. Null or empty skips ads and goes straight to content.
     */
    private String agTagUrl;
    private String retryAdTagUrl;		// This is used in case an ad request fails.

    private NWVideoPlayerWithAdPlayback player;
    private String contentVideoUrl;
    private View posterView;
    private View touchView;
    /**
     * Flipped by PAUSED/RESUMED events and read by the tap handler to decide between pausing and
     * resuming the ad.
     */
    boolean adPlaying;

    AdsManager adsManager; // Used to receive messages from the ad player.

    /**
     * Only the constructor sets this to false, so each controller retries at most once over its
     * whole lifetime.
     */
    private boolean retried; // Signals that we have currently played the retry video attempt.

    private AdsLoader adsLoader;
    private ImaSdkFactory imaSdkFactory;
    private AdDisplayContainer adDisplayContainer;

    public void play() {
        requestAds();
    }

    /**
     * Only wires listeners. No ad request is made until play() is called or the poster is clicked.
     */
    public VideoPlayerController(Context context,
                                 NWVideoPlayerWithAdPlayback player,
                                 View posterView,
                                 View touchView,
                                 String language) {
        this.player = player;
        this.posterView = posterView;
        this.touchView = touchView;
        adPlaying = false;
        retried = false;

        // Use an ImaSdkFactory to create all SDK objects.
        ImaSdkSettings sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        sdkSettings.setLanguage(language);

        imaSdkFactory = ImaSdkFactory.getInstance();

        // Create an ads loader and add event listeners
        // IMA 3.x binds the display container to the loader when it is created, so it is made
        // here, bound to the player's ad player and UI container, and serves every request.
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(player.getAdUiContainer(), player.getVideoAdPlayer());
        adsLoader = imaSdkFactory.createAdsLoader(context, sdkSettings, adDisplayContainer);

        // Request-level failures, such as a bad tag or no fill, are handled the same way as
        // playback errors.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                resumeContent();
            }
        });

        adsLoader.addAdsLoadedListener(new AdsLoadedListener());

        // Add a content complete callback to mark the VMAP ads as played.
        player.setOnContentCompleteListener(new NWVideoPlayerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                adsLoader.contentComplete();
            }
        });

        // Add a completion callback to the poster to start playback when the user clicks play.
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAds();
            }
        });
    }

    private void resumeContent() {
        // If there's an error that prevents ads from playing, continue with the content.
        // Just try this once.
        if (!player.getIsAdIsDisplayed() && !retried) {
            retried = true;
            agTagUrl = retryAdTagUrl;
            requestAds();
        }
        // Runs even when a retry was just requested, so content resumes while the retry ad loads.
        player.resumeContentAfterAdPlayback();
        adPlaying = false;
        // Removes the tap-to-pause handler that was installed for ad playback.
        touchView.setOnTouchListener(null);
    }

    //Get this ad tag URL.
    public String getAgTagUrl() {
        return agTagUrl;
    }

    //Set the ad tag URL.
    public void setAgTagUrl(String agTagUrl) {
        this.agTagUrl = agTagUrl;
    }

    //Get the retry ad tag URL.
    public String getRetryAdTagUrl() {
        return retryAdTagUrl;
    }

    //Set the retry ad tag URL.
    public void setRetryAdTagUrl(String retryAdTagUrl) {
        this.retryAdTagUrl = retryAdTagUrl;
    }

    //Set the current content video.
    public void setContentVideo(String videoUrl) {
        player.setContentVideoUrl(videoUrl);
        contentVideoUrl = videoUrl;
    }

    //Get the current content video URL, or null if not set.
    public String getContentVideoUrl() {
        return contentVideoUrl;
    }

    //Pause the video while ads play or content is paused.
    public void pause() {
        // Saved here and restored in resume() so playback continues from the same point.
        player.savePosition();
        // Commands go to the ads manager only while an ad is on screen; otherwise the content
        // player handles them.
        if (adsManager != null  && player.getIsAdIsDisplayed()) {
            adsManager.pause();
        } else { // Either ads are complete or we're between ads.
            player.pause();
        }
    }

    //Resume the video after ads play or content is paused.
    public void resume() {
        player.restorePosition();
        if (adsManager != null  && player.getIsAdIsDisplayed()) {
            adsManager.resume();
        } else { // Either ads are complete or we're between ads.
            player.play();
        }
    }

    //Seek the content video to a position.
    //Param seconds - The position in content video seconds to seek to.
    public void seek(double seconds) {
        // Seconds to milliseconds, truncated: 2.5 becomes 2500, and 1.0005 becomes 1000.
        player.seek((int) (seconds * 1000));
    }

    //Get the current position of the content video in seconds.
    public double getCurrentContentTime() {
        // Milliseconds to seconds, for example 2500 becomes 2.5.
        return player.getCurrentContentTime() / (double) 1000;
    }

    // Private methods

    /**
     * Initiates ad playback.
     */
    private void requestAds() {
        // The poster is hidden even when there is no ad tag and content starts directly.
        posterView.setVisibility(View.GONE);

        // With no tag, resumeContent switches to the retry tag once and may call back into this
        // method.
        if (null== agTagUrl || agTagUrl.equals("")) {
            resumeContent();
            return;
        }

// Create and use a new ads manager for ad playback.
        if (adsManager != null) {
            // Only one ads manager is kept; the field is replaced when the new one loads.
            adsManager.destroy();
        }

        adsLoader.contentComplete();
        // Every request uses the display container the loader was created with (constructor),
        // bound to the player's ad player and UI container.

        // Create the ads request.
        AdsRequest adsRequest = imaSdkFactory.createAdsRequest();
        adsRequest.setAdTagUrl(agTagUrl);
        adsRequest.setContentProgressProvider(player.getContentProgressProvider());

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        adsLoader.requestAds(adsRequest);
    }

    /** Listener for receiving events fired by the AdsManager and events like ad clicked. */
    class AdListener implements AdEvent.AdEventListener {
        // Handle UI to respond to different ad event types.
        public void onAdEvent(AdEvent adEvent) {
            switch (adEvent.getType()) {
                case LOADED:
                    // init() in onAdsManagerLoaded leads to this event; playback starts only here.
                    adsManager.start();
                    break;

                case CONTENT_PAUSE_REQUESTED:
                    // AdsManager wants the video player to pause the content.
                    player.pauseContentForAdPlayback();
                    adPlaying = true;
                    touchView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_DOWN is consumed, so each tap toggles exactly once.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (adPlaying) {
                                    adsManager.pause();
                                } else {
                                    adsManager.resume();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    break;

                case CONTENT_RESUME_REQUESTED:
                    // AdsManager wants the video player to resume the content.
                    resumeContent();
                    break;

                case ALL_ADS_COMPLETED:
                    // Nulling the manager makes pause() and resume() fall back to the content
                    // player.
                    if (adsManager != null) {
                        adsManager.destroy();
                        adsManager = null;
                    }
                    break;

                case PAUSED:
                    // Keeps adPlaying in step with the SDK so the next tap does the opposite
                    // action.
                    adPlaying = false;
                    break;

                case RESUMED:
                    adPlaying = true;
                    break;

                default:
                    break;
            }
        }
    }

    /** An event listener to determine when an AdsManager is loaded by an AdsLoader. */
    class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
            // events for ad playback and errors.
            adsManager = event.getAdsManager();

            // Attach event and error event listeners.
            adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    resumeContent();
                }
            });

            adsManager.addAdEventListener(new AdListener());

            // Initialize the ads manager; playback starts once the ad is loaded.
            adsManager.init();
        }
    }
}
