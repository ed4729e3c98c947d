/*
 * Holds one loaded native video ad and drives its tracking. click() and displayed() fire the click
 * and impression trackers through AdTracker, and displayed() also starts video loading in the
 * attached view. The nested listener turns that view's playback reports into start, quartile and
 * completion tracking. Attach a view before displayed() for the video to load; destroy() tears
 * down the view and drops all trackers.
 */
package com.evlerio.imadsdk.native_video.ad;

import android.app.Activity;

import com.evlerio.imadsdk.internal.tracking.AdTracker;
import com.evlerio.imadsdk.internal.tracking.TrackingUrl;
import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.core.browser.InAppBrowser;
import com.evlerio.imadsdk.native_video.view.IMAdNativeVideoView;

public class NativeVideoAd implements AdUnit {

	private String zoneId;
	private String title;
	private String description;
	private String advertiser;

	/**
	 * For ads built by NativeVideoAdExecution, this is the absolute path of the loaded video file.
	 */
	private String videoUrl;
	private String clickUrl;

	private TrackingUrl impressionTracker;
	private TrackingUrl clickTracker;

	private AdTracker adTracking;
	private PlaybackProgressListener progressListener;

	private IMAdNativeVideoView videoView = null;
	/**
	 * These two flags make displayed() repeatable: loading and the impression each happen at most
	 * once per instance.
	 */
	private boolean loadingStarted = false;
	private boolean impressionSent = false;
    private int clickTagMode;

	public NativeVideoAd(String zoneId, String title, String description, String advertiser, String videoUrl, String clickUrl,
						 TrackingUrl impressionTracker, TrackingUrl clickTracker,
						 TrackingUrl progress25, TrackingUrl progress50, TrackingUrl progress75,
						 TrackingUrl playbackStart, TrackingUrl playbackComplete,
						 AdTracker adTracking, int clickTagMode) {

		this.zoneId = zoneId;
		this.title = title;
		this.description = description;
		this.advertiser = advertiser;
		this.videoUrl = videoUrl;
		this.clickUrl = clickUrl;

		this.impressionTracker = impressionTracker;
		this.clickTracker = clickTracker;
		this.adTracking = adTracking;

        this.clickTagMode = clickTagMode;

		this.progressListener = new PlaybackProgressListener(adTracking,
				progress25,
				progress50,
				progress75,
				playbackStart,
				playbackComplete);
	}

	@Override
	public String getZoneId() {
		return zoneId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getAdvertiser() {
		return advertiser;
	}

	/**
	 * The view must be non-null. Attaching it routes its playback reports to this ad's progress
	 * listener.
	 */
	public void setVideoView(IMAdNativeVideoView view) {
		videoView = view;
		videoView.setCallback(progressListener);
	}

	@Override
	public void destroy() {
		if (videoView != null) {
			videoView.destroy();
		}

		impressionTracker = null;
		clickTracker = null;
		adTracking = null;
		progressListener = null;
		videoView = null;
	}

	/**
	 * Call only before destroy(), which clears adTracking. The click tracker fires before the
	 * browser opens.
	 */
	public void click(Activity activity) {
		adTracking.track(clickTracker);

        // click tag mode 1752 opens the click URL in the external browser
        if (clickTagMode == 1752) {
            InAppBrowser.startExternal(activity, clickUrl);
        } else {
            InAppBrowser.start(activity, clickUrl);
        }
	}

	public void displayed() {
		// If displayed() runs before a view is attached, the impression is still sent. Loading
		// then starts on a later call, once a view exists.
		if (!loadingStarted && videoView != null) {
			loadingStarted = true;
			videoView.startLoading(videoUrl);
		}

		if (!impressionSent) {
			adTracking.track(impressionTracker);
			impressionSent = true;
		}
	}

	public static class PlaybackProgressListener implements IMAdNativeVideoView.PlaybackCallback {

		private AdTracker adTracking;

		private TrackingUrl quartile25Tracker;
		private TrackingUrl quartile50Tracker;
		private TrackingUrl quartile75Tracker;

		private TrackingUrl playbackStartTracker;
		private TrackingUrl playbackCompleteTracker;

		/**
		 * Highest milestone already tracked: -1 none, 0 start, 25/50/75 quartiles, 100 complete.
		 * It only increases, so each tracker fires at most once.
		 */
		private int lastQuartile = -1;

		public PlaybackProgressListener(AdTracker adTracking,
										TrackingUrl quartile1Tracker, TrackingUrl quartile2Tracker, TrackingUrl quartile3Tracker,
										TrackingUrl startTracker, TrackingUrl completeTracker) {
			this.adTracking = adTracking;
			this.quartile25Tracker = quartile1Tracker;
			this.quartile50Tracker = quartile2Tracker;
			this.quartile75Tracker = quartile3Tracker;
			this.playbackStartTracker = startTracker;
			this.playbackCompleteTracker = completeTracker;
		}

		@Override
		public void onAdPlayback(int currentPos, int duration) {
			// Example: position 3000 of 10000 gives 0.3, which fires the 25% tracker if
			// lastQuartile is below 25. If the first report is 0.6, only the 50% tracker fires,
			// and the 25% tracker is then never sent.
			float percent = (float)currentPos / (float)duration;

			if (percent > 0 && percent < 0.25f) {
				if (lastQuartile < 0) {
					lastQuartile = 0;
					adTracking.track(playbackStartTracker);
				}
			} else if (percent > 0.25f && percent < 0.5f) {
				if (lastQuartile < 25) {
					lastQuartile = 25;
					adTracking.track(quartile25Tracker);
				}
			} else if (percent > 0.5f && percent < 0.75f) {
				if (lastQuartile < 50) {
					lastQuartile = 50;
					adTracking.track(quartile50Tracker);
				}
			} else if (percent > 0.75f && percent < 0.985f) {
				if (lastQuartile < 75) {
					lastQuartile = 75;
					adTracking.track(quartile75Tracker);
				}
			}

			// This is checked outside the bands, so a report at or past 0.985 (e.g. 9850 of 10000)
			// fires completion even when earlier milestones were skipped.
			if (percent >= 0.985) {
				if (lastQuartile < 100) {
					lastQuartile = 100;
					adTracking.track(playbackCompleteTracker);
				}
			}
		}

		@Override
		public void onAdStop() {

		}
	}
}
