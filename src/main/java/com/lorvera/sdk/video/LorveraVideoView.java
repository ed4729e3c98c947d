/*
 * Hosts a video ad in a RelativeLayout that stacks a player child and a full-size control overlay
 * child, and acts as the listener of both. The constructor reads the modal's options first, then
 * builds both children, decides whether instant play is allowed (sometimes by checking Wi-Fi),
 * records the activity's requested orientation and registers a local broadcast receiver. destroy()
 * undoes the receiver and the orientation change. Player callbacks drive readiness, sizing,
 * progress and finish handling, and control callbacks drive play, pause, mute, replay and
 * click-through. Analytics go through trackAction, and boolean flags keep play, pause, unmute,
 * click, orientation, replay and quartile reports to one each.
 */
package com.lorvera.sdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.modal.ad.LorveraModalOption;
import com.lorvera.sdk.core.util.LorveraImageButton;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraUtil;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetter;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetterCallback;
import com.lorvera.sdk.manager.LorveraManager;
import com.lorvera.sdk.network.LorveraNetworkManager;
import com.lorvera.sdk.video.control.LorveraVideoControlView;
import com.lorvera.sdk.video.control.LorveraVideoControlViewListener;
import com.lorvera.sdk.video.player.LorveraVideoPlayerView;
import com.lorvera.sdk.video.player.LorveraVideoPlayerViewListener;

/**
 * Receives control events such as button clicks, and player events such as ready, size, progress,
 * buffering and finish, and turns them into player calls, overlay updates, tracking and listener
 * notifications.
 */
public class LorveraVideoView extends RelativeLayout implements
		LorveraVideoControlViewListener , LorveraVideoPlayerViewListener {

	protected LorveraVideoViewListener listener;

	private Activity activity;
	private LorveraModal modal;
	private String trackingId;
	private boolean isBanner;
	private BroadcastReceiver overlayReceiver;
	/**
	 * Native video size reported by the player; it starts at 1x1 so the first layout params are
	 * non-zero until onReceiveVideoSize supplies real values.
	 */
	private Size videoSize;
	/**
	 * Scaled size last applied to the player; calculateVideoBannerOnScreen adds its height to the
	 * view's top to find the bottom edge on screen.
	 */
	protected Size videoSizeOnWindow;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Captured in the constructor so restoreOriginalOrientation can put the activity back after
	 * full-screen rotation.
	 */
	private int originalOrientation;
	private boolean buffering = false;
	/**
	 * Set by onVideoPlay; it lets a banner resume on scroll-back even when instant play is off.
	 */
	protected boolean isFirstPlayed = false;
	protected boolean isUserPause = false;
	protected boolean muted = true;

	/**
	 * Quartile flags are set strictly in order: 50 needs 25, 75 needs 25 and 50, and the end
	 * report needs all three.
	 */
	protected boolean track25 = false;
	protected boolean track50 = false;
	protected boolean track75 = false;
	protected boolean trackEnd = false;
	protected boolean isReplay = false;
	/**
	 * Set on the first tap of the view, the sound button or the action button, and never reset
	 * here.
	 */
	protected boolean firstTouch = false;

	private boolean hasTrackedPlay = false;
	private boolean hasTrackedPause = false;
	private boolean hasTrackedMute = false;
	private boolean hasTrackedUnmute = false;
	private boolean hasTrackedToLandscape = false;
	private boolean hasTrackedToPortrait = false;
	protected boolean isActionBtnClick = false;

	protected int overlayDismissTime = 2;
	protected String clickToActionTitle = "More";
	protected String clickToActionTitle2 = "More";
	protected String promotionText = "";
	protected boolean allowInstantPlay;
	/**
	 * Default 2 allows instant play when the modal has no option; 0 disables it and 1 allows it
	 * only on Wi-Fi.
	 */
	private int instantPlayOption = 2;
	private int clickToActionDisplay = 0;
	private int muteButtonDisplay = 0;

	protected LorveraVideoPlayerView	playerView;
	protected LorveraVideoControlView	controlView;
	/**
	 * Vertical screen bounds that a banner must stay strictly inside to resume; the top comes from
	 * the content view, and the bottom is the display height.
	 */
	protected int	contentViewTop;
	protected int	contentViewBottom;

	/**
	 * Inflation constructor: it sets up no activity, modal or child views, only the base layout.
	 */
	public LorveraVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LorveraVideoView(Activity activity, LorveraModal modal,
			String trackingId) {
		this(activity, modal, trackingId, false);
	}

	/**
	 * Order matters here: options must load before createControlView reads the action title and
	 * before updatePlayerSetting reads instantPlayOption, and the control view must exist before
	 * handleMuteSetting queries its view state.
	 */
	public LorveraVideoView(Activity activity, LorveraModal modal,
			String trackingId, boolean isBanner) {
		super(activity);

		LorveraLog.debug("create", this);

		this.modal = modal;
		this.activity = activity;
		this.trackingId = trackingId;
		this.isBanner = isBanner;

		setBackgroundColor(Color.BLACK);

		videoSize = new Size();
		videoSize.height = 1;
		videoSize.width = 1;

		videoSizeOnWindow = new Size();
		videoSizeOnWindow.height = 1;
		videoSizeOnWindow.width = 1;

		loadModalOption();
		createPlayerView();
		createControlView();
		updatePlayerSetting();

		// disable click sound
		setSoundEffectsEnabled(false);

		// tapping the video view shows the player controls
		setClickVideoViewAction();

		// Read before any rotation this view requests, so it holds the activity's own setting.
		originalOrientation = this.activity.getRequestedOrientation();
		LorveraLog.debug("originalRequestedOrientation " + originalOrientation, this);

		calculateContentViewBounds();
		registerBroadcastReceiver();
	}

	public void setListener(LorveraVideoViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns 0 while there is no control view.
	 */
	public int getViewState() {
		if (controlView != null)
			return controlView.getVideoViewState();
		else
			return 0;
	}

	/**
	 * Returns 5 when the player has been released, for example after destroy().
	 */
	public int getVideoState() {
		if (playerView != null) {
			return playerView.getVideoPlayerState();
		}
		return 5;
	}

	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm;
	}

	public int getClickToActionDisplay(){
		return clickToActionDisplay;
	}

	public int getMuteButtonDisplay(){
		return muteButtonDisplay;
	}

	public String getModalUrl() {
		return modal.getUrl();
	}

	public boolean getIsUserPause() {
		return this.isUserPause;
	}

	public String getClickToActionTitle() {
		return this.clickToActionTitle;
	}

	public String getClickToActionTitle2() {
		return this.clickToActionTitle2;
	}

	public String getPromotionText() {
		return this.promotionText;
	}

	public int getPlayerCurrentPosition() {
		return playerView.getCurrentPosition();
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void bannerPositionUpdate() {
		if (isBanner) {
			calculateVideoBannerOnScreen();
		}
	}

	/**
	 * Pauses a playing banner (player state 1) that crosses the content bounds, and resumes a
	 * paused one (state 2) that is strictly inside them. Example: top 75, bottom 1920, view at
	 * y=100 with height 540 spans 100 to 640, so a paused banner resumes if the user has not
	 * paused it and instant play is allowed or it has played once. A banner exactly on an edge
	 * neither pauses nor resumes.
	 */
	public void calculateVideoBannerOnScreen() {
		// user has set mode to full screen, no need to do play pause control
		if (getViewState() == 2)
			return;

		int[] windowCoordinates = new int[2];
		// Index 1 of the result is the on-screen y coordinate of this view's top.
		getLocationOnScreen(windowCoordinates);
		int windowHeight = this.videoSizeOnWindow.height;
		int windowVertTop = windowCoordinates[1];
		int windowVertBottom = windowCoordinates[1] + windowHeight;

		if (playerView.getVideoPlayerState() == 1) {
			if (windowVertTop < this.contentViewTop) {
				LorveraLog.videoDebug(
						"Video Banner out of screen, pause", this);
				// Passes false so scrolling out of view pauses without forcing the control overlay
				// up.
				pause(false);
			} else if (windowVertBottom > this.contentViewBottom) {
				LorveraLog.videoDebug(
						"Video Banner out of screen, pause", this);
				pause(false);
			}
		} else if (playerView.getVideoPlayerState() == 2) {
			if (windowVertTop > this.contentViewTop) {
				if (windowVertBottom < this.contentViewBottom) {
					if (!isUserPause) {
						LorveraLog.videoDebug(
								"Video Banner is on screen, play",
								this);
						LorveraLog.debug("allowInstantPlay "
										+ allowInstantPlay + " isFirstPlayed "
										+ isFirstPlayed, this);
						if (allowInstantPlay || isFirstPlayed) {
							play();
							// Re-arms auto-hide so an overlay left up from before fades after
							// resuming.
							if (controlView.isOverlayShowing()) {
								controlView
										.setHideOverlayTimeout(overlayDismissTime);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Buttons go into the control view so they draw above the player.
	 */
	public void addCloseButtonToControlView(LorveraImageButton view) {
		controlView.addView(view);
	}

	public void addCloseButtonLabelToControlView(TextView view) {
		controlView.addView(view);
	}

	/**
	 * The receiver is removed first so broadcasts can no longer reach a dying view, and the player
	 * is muted before its removal and release. Fields are nulled so the null checks in play, pause
	 * and mute skip the player afterwards.
	 */
	public void destroy() {
		LorveraLog.debug("destroy", this);
		unregisterBroadcastReceiver();
		restoreOriginalOrientation();

		if (playerView != null) {
			playerView.setMute(true);
			muted = true;
			removeView(playerView);
			playerView.destroy();
			playerView = null;
		}
		this.removeAllViews();

		if (listener != null) {
			listener = null;
		}
	}

	protected void setClickVideoViewAction() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// this determines whether the mute button should be shown or hidden

				if (!firstTouch)
					firstTouch = true;

				// Player state 2 at position 0 means paused before ever starting, which is how
				// onVideoViewReady leaves it without instant play; taps are ignored then.
				if (playerView.getVideoPlayerState() == 2
						&& playerView.getCurrentPosition() == 0){
					// do nothing if it never played
				}
				// if finished or paused, do nothing
				else if (getVideoState() == 3
						|| getVideoState() == 2) {

				} else {
					// Only a playing or buffering video gets the overlay and buttons, with
					// auto-hide armed.
					LorveraLog.debug("showOverlay()", LorveraVideoView.this);
					controlView.showOverlay();
					controlView.showMuteBtnAndActionBtn();
					controlView.setHideOverlayTimeout(overlayDismissTime);
				}
			}
		});
	}

	/**
	 * No-op until the control view exists.
	 */
	private void setViewState(int state) {
		if (controlView != null) {
			controlView.setVideoViewState(state);
		}
	}

	/**
	 * Registers once, guarded by the null check, on the application-wide LocalBroadcastManager, so
	 * only in-process broadcasts arrive. The three actions are show overlay (pause with controls),
	 * dismiss overlay (play and hide controls) and mute.
	 */
	private void registerBroadcastReceiver() {
		if (overlayReceiver == null) {
			overlayReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if (action.equals("mLorveraVideoShowOverlay")) {
						LorveraLog.debug("received LORVERA_NOTIFICATION_VIDEO_SHOW_OVERLAY", this);
						pause();
					} else if (action.equals("mLorveraVideoDismissOverlay")) {
						LorveraLog.debug("received LORVERA_NOTIFICATION_VIDEO_DISMISS_OVERLAY", this);
						play();
						controlView.hideOverlay();
					} else if (action
							.equals("kLorveraVideoAdsBannerShouldMuteNotification")) {
						mute();
					}
				}
			};

			IntentFilter filter = new IntentFilter(
					"mLorveraVideoShowOverlay");
			filter.addAction("mLorveraVideoDismissOverlay");
			filter.addAction("kLorveraVideoAdsBannerShouldMuteNotification");
			localBroadcastManager = LocalBroadcastManager
					.getInstance(activity.getApplicationContext());
			localBroadcastManager.registerReceiver(overlayReceiver, filter);
		}
	}

	/**
	 * The manager is cleared too, so a later registerBroadcastReceiver call re-registers from
	 * scratch.
	 */
	private void unregisterBroadcastReceiver() {
		if (overlayReceiver != null) {
			localBroadcastManager.unregisterReceiver(overlayReceiver);
			overlayReceiver = null;
			localBroadcastManager = null;
		}
	}

	protected void play() {
		if (playerView != null) {
			LorveraLog.debug("play", this);

			// The first real play is reported once; plays during replay never report.
			if (!hasTrackedPlay && !isReplay) {
				this.trackAction("play");
				hasTrackedPlay = true;
			}

			playerView.play();
			controlView.updatePlayerStatus();
		}
	}

	protected void pause() {
		pause(true);
	}

	/**
	 * With showControl true, the overlay is shown and its auto-hide stopped, so it stays until the
	 * user acts; with false, only the player and status change.
	 */
	protected void pause(boolean showControl) {
		if (playerView != null) {
			LorveraLog.debug("pause", this);

			playerView.pause();
			controlView.updatePlayerStatus();

			if (!controlView.isOverlayShowing() && showControl) {
				controlView.showOverlay();
				controlView.stopHidingOverlayView();
			}
		}
	}

	protected void mute() {
		// Skipped in player state 3, which the tap handler treats as finished.
		if (playerView != null && getVideoState() != 3) {
			LorveraLog.debug("mute", this);

			playerView.setMute(true);
			controlView.setControlViewMute(true);
			muted = true;
		}
	}

	protected void unmute() {
		if (playerView != null && getVideoState() != 3) {
			LorveraLog.debug("unmute", this);

			playerView.setMute(false);
			controlView.setControlViewMute(false);
			muted = false;
		}
	}

	/**
	 * A null option keeps the field defaults: "More" titles, empty promotion text, instant play
	 * option 2 and display flags 0. Option values may be null, which is why createControlView
	 * checks the title.
	 */
	private void loadModalOption() {

		LorveraModalOption option = modal.getOption();

		if (option != null) {
			clickToActionTitle = option.getClicktoaction();
			clickToActionTitle2 = option.getClicktoaction2();
			promotionText = option.getPromotiontext();
			instantPlayOption = option.getInstantplay();
			clickToActionDisplay = option.getClicktoactiondisplay();
			muteButtonDisplay = option.getMutebuttondisplay();
		}
	}

	// remain private to avoid overwrite problem
	private void createPlayerView() {
		playerView = new LorveraVideoPlayerView(activity, modal.getVideoUrl(), isBanner);

		// Starts at 1x1 from videoSize; updateVideoSize2 replaces this once the player reports the
		// real size.
		LayoutParams params = new LayoutParams(videoSize.width,
				videoSize.height);
		playerView.setLayoutParams(params);

		playerView.setLorveraVideoPlayerViewListener(this);

		addView(playerView);

	}

	protected void createControlView() {

		// Added after the player, so it fills the parent on top of it.
		controlView = new LorveraVideoControlView(this);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		controlView.setLayoutParams(params);

		controlView.setControlViewListener(this);

		// setup clickToAction text if have. Do it in here to assure widget is
		// inflated.
		if (clickToActionTitle != null) {
			controlView.updateClickToActionText();
		}

		addView(controlView);
	}

	/**
	 * Any option other than 0, 1 or 2 leaves allowInstantPlay at its Java default, false. In
	 * option 1, any exception while querying Wi-Fi, such as a null service or null NetworkInfo,
	 * falls back to allowing instant play.
	 */
	protected void updatePlayerSetting() {
		if (instantPlayOption == 0) {
			allowInstantPlay = false;
		} else if (instantPlayOption == 1) {

			try {
				ConnectivityManager connManager = (ConnectivityManager) activity
						.getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mWifi.isConnected()) {
					allowInstantPlay = true;
				} else
					allowInstantPlay = false;

			} catch (Exception e) {
				e.printStackTrace();
				allowInstantPlay = true;
			}
		} else if (instantPlayOption == 2) {
			allowInstantPlay = true;
		}

		handleMuteSetting();
	}

	/**
	 * View state 1 mutes and view state 2 (full screen, per the banner check) unmutes; other
	 * states leave sound unchanged.
	 */
	protected void handleMuteSetting() {

		LorveraLog.debug("handleMuteSetting()", this);

		if (getViewState() == 1)
			mute();
		else if (getViewState() == 2)
			unmute();
	}

	private void calculateContentViewBounds() {
		Rect rect = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);

		// getTop is relative to the content view's parent, not to the screen.
		this.contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		this.contentViewBottom = getDisplayMetrics().heightPixels;
	}

	// remain private to avoid overwrite problem, and child should not need to
	// use it
	private void updateVideoSize2() {
		// Writes the same scaled size to the player's layout params and to videoSizeOnWindow,
		// keeping the on-screen check in step with what is drawn.
		LorveraLog.debug("updateVideoSize() " + videoSize.width + "x"
						+ videoSize.height, this);

		if (playerView != null) {
			LayoutParams params = (LayoutParams) playerView.getLayoutParams();

			Size scaledSize = calculateScaledSize(videoSize.width,
					videoSize.height);
			params.height = scaledSize.height;
			params.width = scaledSize.width;

			videoSizeOnWindow.height = scaledSize.height;
			videoSizeOnWindow.width = scaledSize.width;

			playerView.setLayoutParams(params);
		}
	}

	private void notifyVideoViewCreate() {
		trackAction("init");

		if (listener != null) {
			listener.onVideoViewCreate();
		}
	}

	/**
	 * Only with a listener set does readiness also reapply mute and show the controls for the
	 * first time.
	 */
	private void notifyVideoReady() {

		if (listener != null) {
			handleMuteSetting();
			controlView.showControlViewForFirstTime();
			listener.onVideoReady();
		}
	}

	private void notifyVideoFail() {
		trackAction("error");

		mute();
		controlView.updatePlayerStatus();
		controlView.showOverlay();
		controlView.showMuteBtnAndActionBtn();

		if (listener != null) {
			listener.onVideoFail();
		}
	}

	/**
	 * Returns to view state 1 unconditionally; mute handling and orientation restore run only
	 * while a listener is set.
	 */
	private void handleBannerClose() {
		setViewState(1);

		if (listener != null) {
			LorveraLog.debug("requestBannerLayout", this);

			handleMuteSetting();
			restoreOriginalOrientation();
		}
	}

	private void restoreOriginalOrientation() {
		LorveraLog.debug("restoreOriginalOrientation", this);

		if (activity.getRequestedOrientation() != originalOrientation)
			activity.setRequestedOrientation(originalOrientation);
	}

	/**
	 * Portrait scales by screenWidth / width and other orientations by screenWidth / height, with
	 * truncation to int. Portrait example: screen 1080, video 1280x720 gives scale 0.84375 and
	 * 1080x607. Landscape example: screen 2160, video 1280x720 gives scale 3 and 3840x2160.
	 */
	private Size calculateScaledSize(int width, int height) {
		int screenWidth = LorveraManager.getScreenWidth(activity);

		int orientation = getResources().getConfiguration().orientation;
		boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT) ? true
				: false;
		double scaleL;
		if (isPortrait)
			scaleL = (double) screenWidth / (double) width;
		else
			scaleL = (double) screenWidth / (double) height;

		Size size = new Size();
		size.width = (int) (width * scaleL);
		size.height = (int) (height * scaleL);

		LorveraLog.debug("calculateVideoSize screenWidth - "
						+ screenWidth, this);
		LorveraLog.debug("calculateVideoSize width - " + width,
				this);
		LorveraLog.debug("calculateVideoSize height - " + height,
				this);
		LorveraLog.debug("calculateVideoSize isPortrait - "
						+ isPortrait, this);
		LorveraLog.debug("calculateVideoSize scaleL - " + scaleL, this);
		LorveraLog.debug("calculateVideoSize - " + size.width + "x"
						+ size.height, this);

		return size;
	}

	/**
	 * Asynchronous: the report is sent only after the advertising id callback fires, with the id
	 * and its status attached.
	 */
	protected void trackAction(final String action) {
		LorveraAdvertisingIdGetter
				.getInstance(activity)
				.getAdvertisingId(new LorveraAdvertisingIdGetterCallback() {
					@Override
					public void didAdvertisingIdReceived(LorveraAdvertisingIdGetter getter) {
						LorveraLog.debug("didAdvertisingIdReceived", LorveraVideoView.this);

						LorveraNetworkManager
								.getInstance(activity)
								.trackVideoAction(modal, trackingId, action,
										getter.getAdvertisingId(),
										getter.getAdvertisingIdStatus());
					}
				});

	}

	@Override
	public void onVideoPlay() {
		LorveraLog.debug("onVideoPlay()", this);
		isFirstPlayed = true;
	}

	@Override
	public void onSurfaceTextureAvailable() {
		LorveraLog.debug("onSurfaceTextureAvailable()", this);

		if (listener != null) {
			listener.onSurfaceTextureAvailable();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged() {
		LorveraLog.debug("onSurfaceTextureSizeChanged()", this);

		if (listener != null) {
			listener.onSurfaceTextureSizeChanged();
		}
	}

	@Override
	public void onVideoViewCreated(LorveraVideoPlayerView playerVIew) {
		notifyVideoViewCreate();
	}

	@Override
	public void onVideoFail(LorveraVideoPlayerView playerVIew) {
		notifyVideoFail();
	}

	@Override
	public void onVideoLayoutChange(LorveraVideoPlayerView playerVIew) {
	}

	/**
	 * Without instant play, the video is rewound to 0 and paused with controls shown; that state
	 * is what the tap handler ignores.
	 */
	@Override
	public void onVideoViewReady(LorveraVideoPlayerView playerVIew) {
		buffering = false;
		setViewState(1);
		notifyVideoReady();

		if (allowInstantPlay) {
			play();
		} else {
			playerView.setCurrentPosition(0);
			playerView.pause();
			LorveraLog.debug("no instant play", this);
			controlView.updatePlayerStatus();
			controlView.showOverlay();
			controlView.showMuteBtnAndActionBtn();
		}
	}

	@Override
	public void onVideoFinish(LorveraVideoPlayerView playerVIew) {
		LorveraLog.debug("onVideoFinish", this);

		if (getVideoState() == 3) {
			// "end" is sent only once, only outside replay, and only after all three quartiles
			// were reported.
			if (!trackEnd && !isReplay && track25 && track50 && track75) {
				trackEnd = true;
				trackAction("end");
			}

			mute();
			controlView.updatePlayerStatus();
			controlView.showOverlay();
			controlView.showMuteBtnAndActionBtn();
		}
	}

	@Override
	public void onVideoBufferingStateUpdate(LorveraVideoPlayerView playerVIew,
			Boolean isBuffering) {
		LorveraLog.debug("onVideoBufferingStateUpdate: isBuffering "
						+ isBuffering, this);

		buffering = isBuffering;
		controlView.updatePlayerStatus();
	}

	/**
	 * For a banner in view state 1, the on-screen check is rerun now that the scaled height, and
	 * so the bottom edge, is known.
	 */
	@Override
	public void onReceiveVideoSize(LorveraVideoPlayerView playerVIew, int width,
			int height) {
			videoSize.height = height;
			videoSize.width = width;

		updateVideoSize2();

		if (controlView.getVideoViewState() == 1 && isBanner)
			calculateVideoBannerOnScreen();
	}

	@Override
	public void updateVideoControlView(final int duration, final int currentPos) {
		// The overlay update is posted to the UI thread, so this callback may arrive on another
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				controlView.updateControlView(duration, currentPos);
			}
		});

		// Integer math: position 15500 of 60000 gives 1550000 / 60000 = 25, so play25 is sent.
		int percent = currentPos * 100 / duration;

			if (!isReplay) {
				// Each branch needs the earlier quartiles, so a jump from 20% straight to 80%
				// matches no branch and reports nothing.
				if (percent >= 75 && !track75 && track50 && track25) {
					track75 = true;
					trackAction("play75");
				} else if (percent >= 50 && percent < 75 && !track50 && track25) {
					track50 = true;
					trackAction("play50");
				} else if (percent >= 25 && percent < 50 && !track25) {
					track25 = true;
					trackAction("play25");
				}
			}
	}

	@Override
	public void videoPlayerMuteStatusChange(boolean isMute) {
		LorveraLog.debug("videoPlayerMuteStatusChange: " + isMute, this);
		controlView.setControlViewMute(isMute);

		if (listener != null)
			listener.videoPlayerMuteStatusChanged(isMute);
	}

	/**
	 * The listener and the button icon are told muted before handleBannerClose reapplies the mute
	 * setting for view state 1.
	 */
	@Override
	public void didClickCloseButton() {
		LorveraLog.debug("didClickCloseButton()", this);

		if (listener != null)
			listener.videoPlayerMuteStatusChanged(true);

		controlView.setControlViewMute(true);

		handleBannerClose();
	}

	@Override
	public void didClickPlayButton() {
		LorveraLog.debug("didClickPlayButton()", this);

		// Only a paused video (state 2) resumes; this clears the user-pause flag so scroll checks
		// may resume it again.
		if (getVideoState() == 2) {
			isUserPause = false;
			play();
			controlView.setHideOverlayTimeout(overlayDismissTime);
		}
	}

	@Override
	public void didClickPauseButton() {
		LorveraLog.debug("didClickPauseButton()", this);

		// Pause is reported on the first press even if the video was not playing.
		if (!hasTrackedPause) {
			this.trackAction("pause");
			hasTrackedPause = true;
		}

		if (getVideoState() == 1) {
			isUserPause = true;
			pause();
		}
	}

	@Override
	public void didClickReplayButton() {
		LorveraLog.debug("didClickReplayButton()", this);

		// Replay is reported once; isReplay then stays true, which stops play, quartile and end
		// reports for good.
		if (!isReplay)
			this.trackAction("replay");

		isReplay = true;

		isUserPause = false;
		playerView.replay();
		controlView.updatePlayerStatus();
		controlView.setHideOverlayTimeout(overlayDismissTime);
	}

	@Override
	public void didClickSoundButton(boolean isMute) {
		LorveraLog.debug("didClickSoundButton()", this);

		if (!firstTouch)
			firstTouch = true;

		if (isMute) {
			// Muting only sets its flag and sends no report; unmute is reported once below.
			if (!hasTrackedMute) {
				// mute is not tracked
				hasTrackedMute = true;
			}

			mute();

		} else {
			if (!hasTrackedUnmute) {
				this.trackAction("unmute");
				hasTrackedUnmute = true;
			}

			unmute();
		}
	}

	@Override
	public void didClickToAction() {
		LorveraLog.debug("didClickToAction()", this);

		if (!firstTouch)
			firstTouch = true;

		// Without a listener the whole click is ignored; otherwise it is reported once, the video
		// pauses unless finished, and isUserPause keeps scroll checks from resuming it.
		if (listener != null) {
			if (!isActionBtnClick) {
				isActionBtnClick = true;
				this.trackAction("click");
			}

			isUserPause = true;
			if (playerView!= null && getVideoState() != 3) {
				pause();
			}

			listener.didVideoBannerClick();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		LorveraLog.debug("onSizeChanged()", this);
		super.onSizeChanged(w, h, oldw, oldh);

		// Rules are re-added on each size change, keeping the player centred both ways and the
		// overlay centred vertically.
		if (playerView != null) {
			LayoutParams params = (LayoutParams) playerView.getLayoutParams();
			params.addRule(CENTER_VERTICAL);
			params.addRule(CENTER_HORIZONTAL);
			playerView.setLayoutParams(params);
		}

		if (controlView != null) {
			LayoutParams params = (LayoutParams) controlView.getLayoutParams();
			params.addRule(CENTER_VERTICAL);
			controlView.setLayoutParams(params);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		String orientationStr = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)? "portrait": "landscape";
		LorveraLog.debug("onConfigurationChanged " + orientationStr, this);

		// Banners ignore rotation; other views treat portrait as leaving full screen and landscape
		// as entering it, then rescale the player.
		if (!isBanner) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (controlView != null)
					controlView.updateFullScreenStatus(false);
				if (playerView != null)
					playerView.updateFullScreenStatus(false,
							LorveraUtil.getScreenWidth(activity),
							LorveraUtil.getScreenHeight(activity));

				if (!hasTrackedToPortrait) {
					hasTrackedToPortrait = true;
					this.trackAction("l2p");
				}

				// Auto-mute applies only when the user has not paused, the video is neither paused
				// (2) nor finished (3), and the user has not used the mute button.
				if ((!isUserPause)
						&& (getVideoState() != 3)
						&& (getVideoState() != 2)
						&& (!controlView.isMuteButtonClickedByUser())) {
					if (playerView != null){
						playerView.setMute(true);
						muted = true;
					}
					if (controlView != null)
						controlView.setControlViewMute(true);
				}
				if (listener != null)
					listener.lorveraVideoBannerIsChangeToFullscreenMode(false);

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (controlView != null)
					controlView.updateFullScreenStatus(true);
				if (playerView != null)
					playerView.updateFullScreenStatus(true,
							LorveraUtil.getScreenWidth(activity),
							LorveraUtil.getScreenHeight(activity));

				if (!hasTrackedToLandscape) {
					hasTrackedToLandscape = true;
					this.trackAction("p2l");
				}

				// The same conditions gate auto-unmute when entering landscape.
				if ((!isUserPause)
						&& getVideoState() != 3
						&& getVideoState() != 2
						&& (!controlView.isMuteButtonClickedByUser())) {
					if (playerView != null) {
						playerView.setMute(false);
						muted = false;
					}
					if (controlView != null)
						controlView.setControlViewMute(false);
				}
				if (listener != null)
					listener.lorveraVideoBannerIsChangeToFullscreenMode(true);
			}

			updateVideoSize2();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Mutable width and height holder; its protected constructor means only this class and
	 * subclasses or package code create instances.
	 */
	public final class Size {
		public int height;
		public int width;

		protected Size() {
		}
	}

}
