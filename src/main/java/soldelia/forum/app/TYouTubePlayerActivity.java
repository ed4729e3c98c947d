/*
 * Plays one YouTube video in an embedded player and shows an after-video ad when playback ends or
 * on the first Back press. onCreate reads the URL, GID, screen name and DFP key-values from the
 * intent, extracts the video id, starts asynchronous player initialization and prepares the ad.
 * onInitializationSuccess keeps the player and attaches state, playback and fullscreen listeners.
 * The adShown and exitRequested flags form a two-step exit: the first Back shows the ad, and the
 * next Back or the return to this activity finishes it. Orientation changes drive fullscreen and
 * system-UI visibility, and the player is parked in stoppedPlayer between onStop and onStart so
 * callbacks skip it while stopped.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.NWVideoAd;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TDfpKv;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

public class TYouTubePlayerActivity extends YouTubeFailureRecoveryActivity {

	private YouTubePlayerView playerView;
	private YouTubePlayer player;
	private YouTubePlayer stoppedPlayer;
	
	private String videoUrl;
	private String gaScreenName, gid;
	private String videoId = null;

	private boolean isLandscape = false;
	private boolean isFullscreen = false;

	private NWVideoAd afterVideoAd;

	private boolean adShown = false, exitRequested = false;

	private List<TDfpKv> dfpKeyValues = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playerview_youtube);

		// The key resolves to "URL", the same upper-case style as the other two extras.
		videoUrl = getIntent().getStringExtra("url".toUpperCase());
		gid = getIntent().getStringExtra("GID");
		gaScreenName = getIntent().getStringExtra("GA_SCREEN");

		// Stays null when the extra is absent, in which case no DFP targeting is added to the ad
		// parameters below.
		dfpKeyValues = (List<TDfpKv>) getIntent().getSerializableExtra("dfp_kv");

		TUtil.printMessage("TYouTubePlayerActivity::onCreate(): YouTube's URL=>" + videoUrl);

		if(videoUrl != null) {
			// Returns "" rather than null on a failed parse, which sends onInitializationSuccess
			// into its fallback branch instead of loading a video.
			videoId = getYoutubeVideoIdByURL(videoUrl);

			playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
			// Initialization is asynchronous; the result arrives in onInitializationSuccess
			// because this activity is the listener.
			playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

		} else {
			// Without a URL the player is never initialized, so player stays null; the dialog is
			// non-cancelable and only its confirm button closes the activity.
			TUtil.printMessage(">>> Invalid YouTube URL!!!");
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(getString(R.string.xd_youtube_invalidUrl));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.GrowFromMiddleDialogAnimation;
			alertDialog.setCancelable(false);
			alertDialog.show();

		}

		// The after-video ad is prepared even when the URL is missing.
		TAdParam param = new TAdParam();
		param.setPageClassName("AFTER_VIDEO");
		param.setAdSlot(TAdParam.SLOT_AFTER_VIDEO);

		if(dfpKeyValues != null) {
			param.setDfpKvTargeting(dfpKeyValues);
		}

		// Setup after video play action
		afterVideoAd = NWAdManager.getInstance(this).prepareAfterVideoAd(param);

		// Works with hideSystemUi: a touch brings the bars back, the FULLSCREEN bit clears, and a
		// landscape fullscreen player drops out of fullscreen.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// Detect when the system UI is showing while in landscape fullscreen,
				// then leave fullscreen
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
						&& isLandscape
						&& isFullscreen) {
					if(player != null)
						player.setFullscreen(false);
				}
			}
		});
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player gets no listeners here and is not stored in this.player.
		if(!wasRestored) {
			// Set video id
			if(videoId != null && videoId.length() > 0) {
				this.player = player;
				// Makes the player switch to fullscreen by itself whenever the device is in
				// landscape.
				player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
				player.setPlayerStateChangeListener(playerStateListener);
				player.setPlaybackEventListener(playbackListener);
				player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
					@Override
					public void onFullscreen(boolean fullscreen) {
						TUtil.log(NWAdManager.TAG, "onFullscreen --> " + fullscreen);

						// isFullscreen is read by the system UI listener and by the buffering and
						// seek callbacks.
						isFullscreen = fullscreen;
					}
				});

				// Load video
				player.loadVideo(videoId);

				TUtil.printMessage("TYouTubePlayerActivity::onInitializationSuccess(): player loaded -->" + videoId);
			} else {
				TUtil.logError(">>> Invalid YouTube Video ID!!! ");
				// Try to request to show the video by default YouTube app
				try {
					// The original URL is handed to any app handling ACTION_VIEW; finish runs even
					// when none exists, but is skipped if startActivity throws.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(videoUrl));
					if(TUtil.isActivityExistWhenStartActivity(this, intent))
						startActivity(intent);
					finish();
				} catch (ActivityNotFoundException e) {
					TUtil.printException(e);
				}
			}
		}
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			hideSystemUi();
		} else {
			isLandscape = false;
			// Hide the status bar
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}

		// Before initialization succeeds, or while stopped, only the system UI flags change.
		if(player != null && playerView != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();

			if(isLandscape) {
				layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}

			// Fullscreen follows orientation: landscape on, portrait off.
			player.setFullscreen(isLandscape);
		}
	}

	/**
	 * Parse the video id from YouTube's url
	 *
	 * @param url YouTube url
	 * @return the video id of YouTube
	 */
	public static String getYoutubeVideoIdByURL(String url) {
		// Only non-blank strings starting with a lower-case "http" are parsed, although the
		// pattern itself ignores case.
		if(url != null && url.trim().length() > 0 && url.startsWith("http")) {
			String expression = "^.*((youtu.be" + "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*"; 
			CharSequence input = url;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(input);
			if (matcher.matches()){
				String groupIndex1 = matcher.group(7);
				// A candidate is accepted only at exactly 11 characters, so the example above (11
				// letters) is returned.
				if(groupIndex1 != null && groupIndex1.length()==11)
					return groupIndex1;
			}
		}
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: first press shows the ad if one exists and sets both flags, a
		// later press finishes; with no ad the first press does nothing visible.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(adShown) {
				finish();
			} else {
				if(afterVideoAd != null)
					afterVideoAd.show((AudioManager) getSystemService(AUDIO_SERVICE));

				adShown = true;

				exitRequested = true;
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes the activity when it comes back to the front after Back launched the ad.
		if(exitRequested && adShown)
			finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The parked player is restored only if nothing set player in the meantime.
		if(player == null && stoppedPlayer != null)
			player = stoppedPlayer;
		stoppedPlayer = null;
	}

	@Override
	protected void onStop() {
		// Cleared so later callbacks (visibility, seek, rotation) skip the player. It is kept
		// aside and put back in onStart.
		if(player != null)
			stoppedPlayer = player;
		player = null;
		super.onStop();
	}

	/**
	 * Without an immersive flag, any touch clears these flags again, which triggers the visibility
	 * listener in onCreate.
	 */
	private void hideSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
		);
	}

	private YouTubePlayer.PlayerStateChangeListener playerStateListener = new YouTubePlayer.PlayerStateChangeListener() {
		@Override
		public void onAdStarted() {}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {}

		@Override
		public void onLoaded(String videoId) {}

		@Override
		public void onLoading() {}

		@Override
		public void onVideoEnded() {
			// Only the end and start callbacks do any work.
			logVideoEvent("KEY_VIDEO_END");

			if(afterVideoAd != null) {
				TUtil.log(NWAdManager.TAG, "Video Play END ---> Play Video Ad !!!!!!!!");

				afterVideoAd.show((AudioManager) getSystemService(AUDIO_SERVICE));
			} else {
				TUtil.logError(NWAdManager.TAG, "Video Play END ---> EMPTY Video Ad !!!!!!!!");
			}

			// Set even when no ad existed, so the next Back finishes at once.
			adShown = true;
		}

		@Override
		public void onVideoStarted() {
			logVideoEvent("KEY_VIDEO_START");
		}
	};

	private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
		@Override
		public void onBuffering(boolean isBuffering) {
			// Re-hides the system bars that buffering or interaction may have revealed.
			if(isFullscreen)
				hideSystemUi();
		}

		@Override
		public void onPaused() {}

		@Override
		public void onPlaying() {}

		@Override
		public void onSeekTo(int newPositionMillis) {
			if(isFullscreen) {
				hideSystemUi();
				// After a seek in fullscreen, a paused player is resumed.
				if(player != null && !player.isPlaying()) {
					player.play();
				}
			}
		}

		@Override
		public void onStopped() {}
	};

	private void logVideoEvent(String key) {
		// The host of the intent URL is the domain passed to the analytics calls; other keys fall
		// through the switch and log nothing.
		Uri videoUri = Uri.parse(this.videoUrl);
		String domain = videoUri.getHost();
		switch (key) {
			case "KEY_VIDEO_START":
				GAHelper.log_video_started(this, this.gaScreenName, gid, domain);
				break;
			case "KEY_VIDEO_END":
				GAHelper.log_video_ended(this, this.gaScreenName, gid, domain);
				break;
		}
	}
}
