/*
 * Shows a video ad in portrait or landscape, with a web view placed below the video frame and a
 * close button that appears after a configured timeout. onCreate gets the web view, its clients
 * and the controller from a maker object held in temporary storage under an Intent key, then
 * builds the video view, the web view layout, the close button and the countdown label, in that
 * order. A gravity or accelerometer listener turns device tilt into requested screen orientations,
 * but only while system auto-rotate is on. The countdown field is shared by the one-second Timer,
 * the delayed close-button Handler and the back-button check. Clicks, load failures and close
 * events go to the controller through popupCallback, and overlay, mute and fullscreen state go out
 * as local broadcasts.
 */
package com.lorvera.sdk.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvera.sdk.R;
import com.lorvera.sdk.core.activity.LorveraActivity;
import com.lorvera.sdk.core.controller.LorveraController;
import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraUtil;
import com.lorvera.sdk.popup.LorveraPopup;
import com.lorvera.sdk.popup.LorveraPopupActivityCallback;
import com.lorvera.sdk.popup.util.LorveraPopupWebViewMaker;
import com.lorvera.sdk.popup.webview.LorveraPopupWebChromeClient;
import com.lorvera.sdk.popup.webview.LorveraPopupWebView;
import com.lorvera.sdk.popup.webview.LorveraPopupWebViewClient;
import com.lorvera.sdk.popup.webview.LorveraPopupWebViewClientCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The web view client reports clicks and load failures back to this activity through the
 * LorveraPopupWebViewClientCallback methods at the end of the class.
 */
public class LorveraVideoPopupActivity extends LorveraActivity implements LorveraPopupWebViewClientCallback {

	/**
	 * Last tilt position seen by the sensor listener; NONE is the value before any reading matches
	 * a threshold.
	 */
	public enum DeviceOrientation {
		PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE, FACE_UP, NONE
	}

	/**
	 * Set only from the maker in onCreate; if it is still null there, the activity finishes before
	 * any view is built.
	 */
	protected LorveraPopup controller;

	private LorveraVideoView videoView;
	private LinearLayout rootLayout;
	private RelativeLayout videoFrameLayout;
	private ProgressBar progressBar;

	private LorveraPopupWebView popupWebView;
	private LorveraPopupWebViewClient popupWebViewClient;
	private LorveraPopupWebChromeClient popupWebChromeClient;
	private OnTouchListener touchListener;

	/**
	 * Comes from the same maker getController() call as controller, but is held as the callback
	 * type used for click, close and failure notices.
	 */
	private LorveraPopupActivityCallback popupCallback;

	private SensorManager sensorManager;
	private SensorEventListener sensorListener;
	/**
	 * These two flags stop the sensor listener from repeating a request. onCreate starts with
	 * landscapeRequested true, so the first landscape tilt makes no request. Nothing in this class
	 * sets either flag to true again.
	 */
	private boolean portraitRequested = false;
	private boolean landscapeRequested = false;
	/**
	 * Each sensor branch acts only when this value changes, so a steady stream of readings in one
	 * position makes a single request.
	 */
	private DeviceOrientation orientation = DeviceOrientation.NONE;

	private ImageButton closeButton;
	private Bitmap closeImage;

	/**
	 * Seconds left before closing is allowed. tickCountdown lowers it from the Timer thread, and
	 * onBackPressed reads it on the UI thread.
	 */
	private int countdown;
	/**
	 * A new Handler is created on every startCloseTimer call, so cancelCloseTimer can drop all
	 * pending work by clearing this one instance.
	 */
	private Handler handler;
	private Timer countdownTimer;
	private TimerTask countdownTask;
	private DisplayMetrics displayMetrics;
	private TextView countdownView;
	/**
	 * Top offset from the last height calculation, used when the visible frame reports a top of 0.
	 */
	private int savedTop = 0;

	/**
	 * Read from the Intent; true selects LorveraVideoViewJP instead of LorveraVideoView.
	 */
	private boolean isJpVideo;

	/**
	 * -1 means not yet computed; once set, adjustVideoFrameHeight reuses the stored value instead
	 * of measuring again.
	 */
	private int videoFrameHeight = -1;

	/**
	 * Posted with a delay by startCloseTimer, and removed again by cancelCloseTimer.
	 */
	private Runnable showCloseRunnable = new Runnable() {
		@Override
		public void run() {
			showCloseButton();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_ad);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		landscapeRequested = true;
		portraitRequested = false;

		// The maker is looked up by the string key passed in the Intent; if it is missing,
		// controller stays null and the check below ends the activity.
		LorveraPopupWebViewMaker popupWebViewMaker = LorveraUtil.getPopupWebViewMakerFromTempStorage(getIntent().getStringExtra("LORVERA_POPUP_WEBVIEW_MAKER_KEY"));

		if (popupWebViewMaker != null) {
			popupWebView = popupWebViewMaker.getLorveraPopupWebView();
			popupWebViewClient = popupWebViewMaker.getLorveraPopupWebViewClient();
			popupWebChromeClient = popupWebViewMaker.getLorveraPopupWebChromeClient();
			controller = popupWebViewMaker.getController();

			popupCallback = popupWebViewMaker.getController();

			popupWebViewClient.setPopupActivity(this);
			popupWebViewClient.setLorveraPopupWebViewClientCallback(this);
		}

		// Without a controller the modal config, ad code and callbacks used below are unavailable,
		// so nothing else is set up.
		if (controller == null) {
			finish();
			return;
		}

		isJpVideo = getIntent().getBooleanExtra("LORVERA_POPUP_JP_VIDEO", false);

		// Views must be bound first: setupVideoView, updatePopupWebViewLayout and the close and
		// countdown setup all add to or read videoFrameLayout and rootLayout.
		bindViews();

		sendShowOverlayBroadcast();
		setupVideoView();

		updatePopupWebViewLayout();

		registerOrientationSensor();

		// The close button must be set up first, because setupCountdownView applies its margins
		// only once closeImage has been loaded here.
		setupCloseButton();
		setupCountdownView();

		// Has an effect only when auto-rotate is on; see requestPortrait.
		requestPortrait();

		countdown = controller.getLorveraModal().getConfig().getClosetimeout();

		// A negative timeout is clamped to 0, so the close button is posted with no delay and the
		// countdown label is hidden at once.
		if (countdown < 0) {
			countdown = 0;
		}

		// With allowclose 0 nothing is scheduled here, nor in onResume.
		if (controller.getLorveraModal().getConfig().getAllowclose() != 0) {
			startCloseTimer(countdown);
			startCountdown(countdown);
		}
	}

	public LorveraController getController() {
		return controller;
	}

	@Override
	public synchronized void close() {
		if (videoView != null) {
			videoView.destroy();
		}

		popupCallback.popupWillClose();
		sendDismissOverlayBroadcast();

		super.close();
	}

	@Override
	public void onBackPressed() {

		// Back is ignored while seconds remain. When allowclose is 0 no timer runs, so countdown
		// keeps the configured timeout and back stays blocked whenever that timeout is above 0.
		if (countdown > 0) {
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Each resume restarts both timers from the full configured timeout, not from the remaining
	 * count, when the config allows closing.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			countdown = controller.getLorveraModal().getConfig().getClosetimeout();
		} catch (Exception e) {
			LorveraLog.info(e.getMessage(), this);
			countdown = 0;
		}

		if (countdown < 0) {
			countdown = 0;
		}

		if (controller.getLorveraModal().getConfig().getAllowclose() != 0) {
			startCloseTimer(countdown);
			startCountdown(countdown);
		}
	}

	@Override
	protected void onPause() {
		// Any pause, such as switching apps, closes the ad instead of keeping it open for
		// onResume.
		super.onPause();
		close();
	}

	@Override
	protected void onDestroy() {

		// The cleanup is wrapped in a try so that a failure in any step still lets super.onDestroy
		// run.
		try {

			if (popupWebViewClient != null) {
				popupWebViewClient = null;
			}

			if (sensorManager != null) {

				try {
					sensorManager.unregisterListener(sensorListener);
				} catch (Exception e) {
					LorveraLog.error("sensorManager.unregisterListener()", e, this);
				}

				sensorManager = null;
			}

			if (sensorListener != null) {
				sensorListener = null;
			}

			// Sent here, after the sensor is released, as opposed to popupWillClose, which close()
			// sends.
			popupCallback.popupDidClosed();

		} catch (Exception e) {
			LorveraLog.error("destroy", e, this);
		}

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		double screenWidth = LorveraUtil.getScreenWidth(this);
		double screenHeight = LorveraUtil.getScreenHeight(this);

		// Compares the screen's width and height instead of reading the orientation flag. A
		// wider-than-tall screen hides the web view and goes fullscreen; otherwise the web view
		// comes back.
		if (screenWidth > screenHeight) {
			LorveraLog.debug("Change to Landscape", this);
			setFullscreen(true);
		} else {
			LorveraLog.debug("Change to Portrait", this);
			setFullscreen(false);
		}
	}

	private OnTouchListener getTouchListener() {

		if (touchListener == null) {
			// Created once and reused. Touching the web view gives it focus first, so that it can
			// take keyboard input.
			touchListener = new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (!v.isFocused()) {
						v.requestFocus();
					}

					// Returning false leaves the event unconsumed, so the web view still handles
					// the touch itself.
					return false;
				}
			};
		}

		return touchListener;
	}

	/**
	 * Hiding the web view leaves the video frame as the only visible content in the root layout.
	 */
	private void enterFullscreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		popupWebView.setVisibility(View.GONE);
	}

	private void exitFullscreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		popupWebView.setVisibility(View.VISIBLE);
	}

	private void setFullscreen(boolean fullscreen) {

		if (fullscreen) {
			enterFullscreen();
		} else {
			exitFullscreen();
		}
	}

	private void logOrientation() {

		int orientation = getResources().getConfiguration().orientation;
	}

	private void adjustVideoFrameHeight() {
		
		// Measures only on the first call, because the web view height can differ once the layout
		// changes.
		if(videoFrameHeight < 0) {

			int popupWebViewHeight = popupWebView.getHeight();
			Point displayRealSize = new Point();
			DisplayMetrics displayMetrics = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			getWindowManager().getDefaultDisplay().getRealSize(displayRealSize);

			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

			int statusBarHeight = rectangle.top;
			int displayHeight = displayMetrics.heightPixels;
			int realDisplayHeight = displayRealSize.y;	// include navigation bar if there is
			int navigationBarHeight = LorveraUtil.getNavigationBarHeight(this);

			// fall back to the last known top offset
			if (statusBarHeight==0) statusBarHeight = savedTop;

			// The frame gets the screen height left over after the web view, navigation bar and
			// status bar. For example, 1920 - 1080 - 126 - 63 = 651 pixels.
			videoFrameHeight = realDisplayHeight - popupWebViewHeight - navigationBarHeight - statusBarHeight;

			savedTop = statusBarHeight;
		}

		// Applies the height to the frame's existing RelativeLayout params, whether it was just
		// computed or stored.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoFrameLayout.getLayoutParams();
		layoutParams.height = videoFrameHeight;
		videoFrameLayout.setLayoutParams(layoutParams);
	}

	private void registerOrientationSensor() {
		LorveraLog.debug("setOrientationSensor()", this);

		// The listener is built before registration so that the same instance can be registered
		// with either sensor and unregistered in onDestroy.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}

			@Override
			public void onSensorChanged(SensorEvent event) {

				// Both sensor types report a 3-axis vector in m/s², so the same thresholds serve
				// either one.
				if (event.sensor.getType() == Sensor.TYPE_GRAVITY || event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];

					// Upright with the top up gives about (0, 9.8, 0): y > 5, x < 5 and z < 8, so
					// the reading is treated as PORTRAIT.
					if (y > 5 && x < 5 && z < 8) {
						if (orientation != DeviceOrientation.PORTRAIT) {
							orientation = DeviceOrientation.PORTRAIT;

							LorveraLog.info("Phone top pointing up", LorveraVideoPopupActivity.this);

							if (!portraitRequested) {

								if (landscapeRequested) {
									landscapeRequested = false;
								}

								requestPortrait();
							}
						}
					}

					// Turned onto its side gives about (9.8, 0, 0). Right after onCreate,
					// landscapeRequested is still true, so no request is made until a portrait or
					// face-up reading clears it.
					if (x > 5 && y < 5 && z < 8) {
						if (orientation != DeviceOrientation.LANDSCAPE) {
							orientation = DeviceOrientation.LANDSCAPE;

							LorveraLog.info("Phone right pointing up", LorveraVideoPopupActivity.this);

							if (!landscapeRequested) {

								if (portraitRequested) {
									portraitRequested = false;
								}

								// At API 24 and above, a fixed landscape or reverse landscape is
								// requested. Below that, both tilts request sensor landscape and
								// let the system pick the side.
								if (Build.VERSION.SDK_INT >= 24) {
									requestLandscape();
								} else {
									requestSensorLandscape();
								}
							}
						}
					}

					if (x < -5 && y < 5 && z < 8) {
						if (orientation != DeviceOrientation.REVERSE_LANDSCAPE) {
							orientation = DeviceOrientation.REVERSE_LANDSCAPE;

							LorveraLog.info("Phone left pointing up", LorveraVideoPopupActivity.this);

							if (!landscapeRequested) {

								if (portraitRequested) {
									portraitRequested = false;
								}

								if (Build.VERSION.SDK_INT >= 24) {
									requestReverseLandscape();
								} else {
									requestSensorLandscape();
								}
							}
						}
					}

					// Lying flat gives about (0, 0, 9.8). This clears both flags without
					// requesting anything, so the next tilt in any direction makes a new request.
					if (z > 8 && y < 5 && x < 5) {
						if (orientation != DeviceOrientation.FACE_UP) {
							orientation = DeviceOrientation.FACE_UP;

							LorveraLog.info("Phone face is pointing up", LorveraVideoPopupActivity.this);

							landscapeRequested = false;
							portraitRequested = false;
						}
					}
				}
			}
		};

		// Get if there is gravity sensor
		Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		// registerListener returns false when the sensor is missing, which triggers the fallback
		// to the accelerometer. If neither exists, orientation never changes from NONE.
		boolean isGravitySensorAvailable = sensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);

		if (isGravitySensorAvailable) {
			LorveraLog.info("Phone has Gravity sensor", this);
		} else {
			LorveraLog.info("Phone does not have Gravity sensor", this);

			// Get accelerometer
			Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			boolean isAccelerometerSensorAvailable = sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

			if (isAccelerometerSensorAvailable) {
				LorveraLog.info("Phone has Accelerometer sensor", this);
			} else {
				LorveraLog.error("Phone does not have desirable sensor", this);
			}
		}
	}

	private void requestSensorLandscape() {

		try {
			// A value of 1 means system auto-rotate is on. When it is off, no orientation is
			// forced; if the setting is missing, the error is only logged.
			int orientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

			if (orientation == 1) {
				LorveraLog.debug("requestSensorLandScapeLayout()", this);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} catch (SettingNotFoundException e) {
			LorveraLog.error("requestSensorLandScapeLayout()", e, this);
		}
	}

	private void requestLandscape() {

		try {
			int orientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

			if (orientation == 1) {
				LorveraLog.debug("requestLandScapeLayout()", this);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (SettingNotFoundException e) {
			LorveraLog.error("requestLandScapeLayout()", e, this);
		}
	}

	private void requestReverseLandscape() {

		try {
			int orientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

			if (orientation == 1) {
				LorveraLog.debug("requestReverseLandScapeLayout()", this);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
		} catch (SettingNotFoundException e) {
			LorveraLog.error("requestReverseLandScapeLayout()", e, this);
		}
	}

	private void requestPortrait() {

		try {
			int orientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

			if (orientation == 1) {
				LorveraLog.debug("requestPortraitLayout()", this);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (SettingNotFoundException e) {
			LorveraLog.error("requestPortraitLayout()", e, this);
		}
	}

	private void bindViews() {
		rootLayout = (LinearLayout) findViewById(R.id.lorvera_video_activity_root_view);
		videoFrameLayout = (RelativeLayout) findViewById(R.id.lorvera_video_activity_video_frame_layout);
		progressBar = (ProgressBar) findViewById(R.id.lorvera_video_ad_progress_bar);
	}

	private void setupVideoView() {
		LorveraModal modal = controller.getLorveraModal();

		if (modal != null) {

			// Both variants take the same modal and ad code and are placed into the frame the same
			// way.
			if(isJpVideo) {
				videoView = new LorveraVideoViewJP(this, modal, controller.getAdCode());
			}
			else {
				videoView = new LorveraVideoView(this, modal, controller.getAdCode());
			}

			videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// Added at index 0, so the close button and countdown label, added to the same frame
			// later, are drawn on top of the video.
			videoFrameLayout.addView(videoView, 0);
			videoView.setListener(new LorveraVideoViewListener() {

				@Override
				public void onVideoViewCreate() {
					LorveraLog.debug("onVideoViewCreated()", LorveraVideoPopupActivity.this);
				}

				@Override
				public void onVideoPlay() {

				}

				@Override
				public void onVideoPause() {

				}

				// Shows a dialog whose OK button closes the ad. If building or showing the dialog
				// throws, the error is only logged and the activity stays open.
				@Override
				public void onVideoFail() {
					LorveraLog.debug("onVideoFail()", LorveraVideoPopupActivity.this);

					try {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(LorveraVideoPopupActivity.this);
						builder1.setMessage("Cannot play the video.");

						builder1.setPositiveButton("OK",  new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								LorveraVideoPopupActivity.this.close();
							}
						});

						AlertDialog alert11 = builder1.create();
						alert11.show();
					} catch (Exception e) {
						LorveraLog.debug("onVideoFail() " + e.getMessage());
					}
				}

				@Override
				public void onVideoFinish() {

				}

				@Override
				public void onVideoReady() {
					// The spinner stays until the video view reports that it is ready.
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onSurfaceTextureAvailable() {
					logOrientation();
				}

				@Override
				public void onSurfaceTextureSizeChanged() {
					logOrientation();
				}

				@Override
				public void didVideoBannerClick() {
					popupCallback.popupDidClick(LorveraVideoPopupActivity.this);
				}

				@Override
				public void requestLayoutChange(boolean isPortrait) {

				}

				@Override
				public void videoPlayerMuteStatusChanged(boolean mute) {
					LorveraLog.debug("videoPlayerMuteStatusChanged: " + mute, LorveraVideoPopupActivity.this);

					// The mute state goes out as a local broadcast, tagged with the notification
					// type extra so listeners can tell video popup events apart.
					Intent mIntent;
					if (mute) {
						mIntent = new Intent("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_MUTE");
					}
					else {
						mIntent = new Intent("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_UNMUTE");
					}

					mIntent.putExtra("LORVERA_NOTIFICATION_TYPE", "LORVERA_NOTIFICATION_TYPE_VIDEO_POPUP");
					LocalBroadcastManager.getInstance(LorveraVideoPopupActivity.this).sendBroadcast(mIntent);
				}

				@Override
				public void lorveraVideoBannerIsChangeToFullscreenMode(boolean onFullscreen) {
					LorveraLog.debug("lorveraVideoBannerIsChangeToFullscreenMode(" + onFullscreen + ")", LorveraVideoPopupActivity.this);

					Intent mIntent;
					if (onFullscreen) {
						mIntent = new Intent("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_EXPAND_FULLSCREEN");
					}
					else {
						mIntent = new Intent("LORVERA_NOTIFICATION_VIDEO_POPUP_PLAYER_COLLAPSE_FULLSCREEN");
					}

					mIntent.putExtra("LORVERA_NOTIFICATION_TYPE", "LORVERA_NOTIFICATION_TYPE_VIDEO_POPUP");
					LocalBroadcastManager.getInstance(LorveraVideoPopupActivity.this).sendBroadcast(mIntent);
				}
			});
		}
	}

	private void updatePopupWebViewLayout() {
		LinearLayout.LayoutParams popupWebViewLayoutParam = null;
		
		// The web view is square, with sides equal to the screen height in landscape or the width
		// in portrait; for a 1080-pixel-wide portrait screen that is 1080 by 1080. Any other
		// orientation value leaves the params null.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			popupWebViewLayoutParam = new LinearLayout.LayoutParams(LorveraUtil.getScreenHeight(this), LorveraUtil.getScreenHeight(this));
		} else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			popupWebViewLayoutParam = new LinearLayout.LayoutParams(LorveraUtil.getScreenWidth(this), LorveraUtil.getScreenWidth(this));
		}

		// Params, touch listener and activity link are applied only when all three web view parts
		// came from the maker.
		if (popupWebView != null && popupWebViewClient != null && popupWebChromeClient != null && popupWebViewLayoutParam != null) {
			popupWebView.setLayoutParams(popupWebViewLayoutParam);
			popupWebView.setOnTouchListener(getTouchListener());
			popupWebViewClient.setPopupActivity(this);
		}

		if (rootLayout != null) {

			int childCount = rootLayout.getChildCount();

			for (int i = 0; i < childCount; i++) {
				View childView = rootLayout.getChildAt(i);

				// Only an exact LorveraPopupWebView class matches. Subclass instances are not
				// removed.
				if (childView.getClass().equals(LorveraPopupWebView.class)) {
					rootLayout.removeView(childView);
				}
			}

			// The web view is inserted directly after the video frame, so it sits below the video
			// in the root layout.
			try {
				int index = rootLayout.indexOfChild(videoFrameLayout);
				rootLayout.addView(popupWebView, index + 1, popupWebViewLayoutParam);
			} catch (Exception e) {
				LorveraLog.error("setVideoContentView()", e, this);
			}
		}
	}

	private void setupCloseButton() {

		if (closeImage == null) {
			// The embedded string is decoded into the close button bitmap only once and kept in
			// closeImage for later calls; if decoding returns null, the button shows no image.
			final String base64ImageString = "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAACnVJREFUeNrsnAtQVOcVx/fJ8nKXl4K8FhB5hSDy8C0ClhSVyhQ1aZNRp6NNTSeZlki0pCRKtWFEiNXW0Zh2tKGZhmqcJjET4wN5ykOsb8UILg9BVFze72W397Qy4zjsvbuwj/vde/4zjuPuGfzuOT++e7/vO/cvFAgE0QIUbyVEABAABAABQCEAKAQAhQCgEAAUAoBCAFAIAAoBQCEAKAQAhQCgEAAUAoBCAFAIAAoBQCEAKAQAhQCgEAAUAoBCACbSd+tfSlrgM22dQiaJ7B7WXFV1DpVHHbr6GaadWf95K3KDv7PtkvHcVbX0Hl9RcOssMQBA8ZNnO+e8+Hlrz8i33nk1O7DE+vUgY162l9xm1Yufn77XmWlqCETmugjqN3/tRJ/DhbW9N283lnliQW4mKj5dTlkJADV1zdX33cxpNsnt2+bvkcvEIiz5/wW5gJxAbiaTU9YBQN23rtB97+4oXd6QHpMX4mYn43vxIQeQC8jJVHLKKgAutfadZIpxs5fGVfxyTv7yACc5X4sP1w45gFyYIqfGSkz98TTHhRVce9zwi7nurk62kjC6ODupyHt1iEtYY+dQ1a3HA4N8Kv5r4W6un60JynG2k8xnim3qGv4y+vDVY8QAAPpTZVv5El95c4CLbSJdnK1E5JU0y+ll9aCm5nJbXx8fiv9mjIfHgZUBOdQvCOMq7FxDV5Y5im92AJ7NBPUR7g53QqfbJzNA4JHgr4jqHNRU1nIcgi2xHjPzkv3z5DJJOFPsydtP01M+v11krrGYHQDQv252NPs5yWojZzr+hC7ORixyo+6Jiwc02otVLb09XCx++iIv79xX/P/sYCMOZIo9duXRm6+fuFttzvFYBADQV3Xqh9RSp2yBtzxVKNT/8CkVC53i/RTxYzpdRXlTTzeXip8Z563clag8ZEs999DF6XSCsX2VrRt/farhhrnHZDEAQGfquzp0AkFRnFK+UiQU2uiLk4iEjsv8FElCgbCipLG7kwvF/zDeN2Bngu8RapabThc3ptX1Zxe3rP/9uaZ7lhiXRQEAQUFHtboLcUpFglgkdNC7PhUK7SgIVtmIhWVFqm41ycXfvVwZmBXve5S6Xtrl7uiY7vGHF5o2/7GkpdFSY7M4ACCY2jU6XfkiH/lCaspX6IujbhXSOD/FWi+5TfU3d9WPSCz+kdTAOb9d6FUA10IXNziqbc4ubn4np/RBkyXHZxUAxiGgHvYqqGViNDUtutLFRns6plKriBsnbnU8IKn4X7wasnBD5IzDTHH9I2P3soqa391b3tpi6TFaDQAQPOl3DGgqqOVfJNO9MXyG/coYT8f6f954oiKh+N+8EZaYFua6jymub2Ts9tbTqoyD1Q/brDFOVjSEwI7YJ6sD9yhsJZFMsbAj5vfxpRw2F7/x3dhMpZNsDVNc95Dm6q++rt9eeLPjqbXGatUZYFywBXytvb9kRZBLiB3DEgm2ljdFubvtq2wrY2Pxm7fGvu9rQPHVg5rqN07c3f7vOrVVVzmsAABUrx4armntLUsJdgmwl4qVdLHUTBHKRgig+D4KWRpTXMfAaOnawrqscw1dVt/sYl1PIByNlmyK2DXDQZrIFNvSPfyVb/6lXSwp/gdU8VOZ4h73jxYt+9v1D+o6BofZMG7WNoVCcwTT+TiotWfklHdezU5rjvVBxryd1FI1hSnuUd/oeY/c6u1syjOru4KhPYquQ2ZcD3tHTnvurcnCMXIMALb/dpE0SxELABvvr6Q+pxALgLFP2OsK63YUq7p7zTGOeH/FtOOvhWQb0sJFFf8kVfyP2JxX1iwDmQRLPlj6wRKQLg6WkKtDXENvPOqvgKWlKcewYrazovDVkBxXe+liLhSfKADGITC0zzAl2GWOqnOowlR9hrBbeSwtaK+znSSGKRZ2K5Us360kEgAQ9BnCmUCQm10SXRy0mCXPdo5+OqCpnGqfIfTvHUyZlS+XSV5mij11V71t/pFrBaTkkzgAQHAgBKeDcEBEFwcHTIn+ithBja56si1m0MK1J8kv39FGHMIUW3iz4501X9wpIymXRAIAgqNh6BOAo2IGCFzjlIpFWoGuytgWM2jhyk5Q7re3EQcwxX56uX3TxpM/1JKWR2IBAEGTiFQkLFqiVKyka7iAphPoQIImFEMheFb8QzKJiDY/Wp1g4KPSlvXp36nukJhDogEAPWsXK1mqlC+HNjK9FyoSOsT7KVKolW8pU58h9O9lJ/j+XSIWOtPFabQ69R+KWzbvuNDcQGr+iAcABAWlilG6xFe+DBpK9cVBIyoFQZrcVlwBDaoTxeQn+4dmLvX5h0gkpH1ncVijbd95oXmLJfv3EAAawdTeP6otpaZ66DN00hcHLekLfeRp8J4CtKo//93Rn86OemvezKN0beugwVFt0/vnm962RgsXAkAjeNJ/OjhaFu+viIKXTOhi4SUVeGMJXlqBf3/5s9ClP4+YfpDp/+gbGavL+F6V/hcrtXCZWpz0CIJ1e+4rfrsNaTGD9+7g7x/NcmI0rYAWrm1nGrOO1La3cyVXnDWJgp27w6sDdzvZSmJN8fO6hjSXtnxdn2XN/j28BRgh2AKube2DFrNgpj5DJqkHNVXrCusyqWVnF9fyxHmbODi6LdsckWPI6d1EgtPFpX+9nsmWFi4EYBIC/50ffhOTY0jzxvOCJpOg/bWZPcNjWq7mhldGkYa2b4HY2sJlaqFLF8+FtwC8BeBDIJ8fAjm7DASBBdvpDeG5hrRw6RO0mL0eMeOly2195arOoWEEgBAZY8HGJC5b2XESAGMt2O53DhXx1cqOcwBMxoKNz1Z2nAJgKhZsfLWy4wwAprBg46OVHScAMKUFG9+s7IgHwBwWbHyysiMaAHNasPHFyo5YACxhwcYHKzsiAbCkBRuXrez+N4MJCDsLsJYFG9es7IicAaxpwcYlKzsiAWCDBRsXrOyIvAWgRQyPAUCTKB4DgDZxPAYAjSJ5CgBaxfIYANIt2NhiZUfkMpALFmxssLIjEgAuWbBZ08qOSAC4aMFmDSs7IgHgsgWbJa3siASADxZslrCyIxIAvliwgcxpZUckAHyyYBuXOazsiASAbxZsz8uUVnZEAsBHC7YXZQorOyIB4KsF20SaipUdkQCc3RievCrYJZcpDlq43vu+8XefcMiCTZ/gtTJq7X8xTikPg70Aulh4XY26bTTD62vmGItZzwIM7d/jqgUbk4yxsjNXn6HZZoAzG8N/HOXp+DZTHJct2JhkjJUdbC0v9pU3UTOBSVdFZvMIivVyNOhUbPGn17aev9/VI+Cp4NohB5ALU+SUNQAoZJK5dN9Dc8SsfbUZXLVeMUaQA8gF5GQqOWUVAN3Dmiv6voP2KOiM4bL5krGCXEBOIDeTySnrAKCWOycm+ry1Z+RbPvjvTVaQG8iRMTll5UPg59ef3F/gPU3l5iB1kYlF7kDvnScDx4MPXN6PZabXxxdbi1NDXIaoB0PpeO6KVd0HVhTcOkvUMhDFfiEACAACgACgEAAUAoBCAFAIAAoBQCEAKAQAhQCgEAAUAoBCAFAIAAoBQCEAKAQAhQCgEAAUN/RfAQYAqMFkdHrXCysAAAAASUVORK5CYII=";
			closeImage = LorveraUtil.getBitmapFromBase64String(base64ImageString, 960);
		}

		closeButton = new ImageButton(this);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setBackgroundResource(0);

		if (closeImage != null) {
			closeButton.setImageBitmap(closeImage);
		}

		RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		if (closeImage != null) {
			// The margins scale with the bitmap width: a 120-pixel-wide bitmap gives a top margin
			// of 30 and a right margin of 20.
			closeButtonLayoutParams.setMargins(0, closeImage.getWidth() / 4, closeImage.getWidth() / 6, 0);
		}

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setBackgroundResource(0);
		// The button ends up INVISIBLE, which keeps its space in the layout while hidden;
		// showCloseRunnable makes it visible.
		closeButton.setVisibility(View.GONE);

		if (videoFrameLayout != null) {
			videoFrameLayout.addView(closeButton, closeButtonLayoutParams);
		}

		closeButton.setVisibility(View.INVISIBLE);
	}

	private void setupCountdownView() {
		countdownView = new TextView(this);
		countdownView.setTextColor(Color.parseColor("#f88a4c"));
		countdownView.setBackgroundColor(Color.parseColor("#000000"));
		countdownView.getBackground().setAlpha(20);

		// Both the size and the margin are 20 dp in pixels. At density 3.0 this gives a 60 by 60
		// label with 60-pixel margins, placed in the same top-right corner as the close button.
		int heightDimensions = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);

		int margin20Pixel = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);

		RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(heightDimensions, heightDimensions);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		if (closeImage != null) {
			// The margin depends on closeImage, which setupCloseButton must have loaded first.
			closeButtonLayoutParams.setMargins(0, margin20Pixel, margin20Pixel, 0);
		}

		countdownView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		if (videoFrameLayout != null) {
			videoFrameLayout.addView(countdownView, closeButtonLayoutParams);
		}

		countdownView.setVisibility(View.INVISIBLE);
	}

	private void startCloseTimer(int countdown) {
		cancelCloseTimer();

		handler = new Handler();
		// The delay is in milliseconds, so a 5-second timeout posts the runnable 5000 ms later. A
		// timeout of 0 posts it with no delay.
		handler.postDelayed(showCloseRunnable, countdown * 1000);
	}

	private void cancelCloseTimer() {

		if (handler != null) {
			// Passing null removes every pending callback and message on this Handler, including
			// showCloseRunnable.
			handler.removeCallbacksAndMessages(null);
            handler = null;
		}
	}

	private void showCloseButton() {

        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
	}

	private void startCountdown(int countdown) {

		cancelCountdown();

		// With no time to count, the label is hidden and no Timer is started; the close button
		// still appears through startCloseTimer.
		if (countdown == 0) {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					countdownView.setVisibility(View.GONE);
				}
			});
			return;
		}

		// A new Timer and TimerTask are needed on each start, because a cancelled Timer cannot
		// schedule again and a TimerTask can be scheduled only once. cancelCountdown nulls both
		// for this reason.
		countdownTimer = new Timer();

		if (countdownTask == null) {
			countdownTask = new TimerTask() {

				@Override
				public void run() {
					tickCountdown();
				}
			};
		}

		// The first tick comes one second after the start and then once a second, so a 3-second
		// timeout shows 3, 2 and 1, then hides the label.
		countdownTimer.schedule(countdownTask, 1000, 1000);

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows the field value, which both callers have just set to the same number as
				// the argument.
				countdownView.setText(String.valueOf(LorveraVideoPopupActivity.this.countdown));
				countdownView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void cancelCountdown() {

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	private void tickCountdown() {
		// Runs on the Timer thread, so every view change below goes through runOnUiThread.
		countdown--;

		// On the tick that reaches 0, the timer is stopped and the label hidden, and from then on
		// onBackPressed allows going back.
		if (countdown <= 0) {
			cancelCountdown();

			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					countdownView.setVisibility(View.GONE);
				}
			});

			return;
		}

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				countdownView.setText(String.valueOf(countdown));
			}
		});
	}

	private void sendShowOverlayBroadcast() {
		// Sent in onCreate and paired with the dismiss broadcast sent from close().
		Intent intent = new Intent("mLorveraVideoShowOverlay");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	private void sendDismissOverlayBroadcast() {
		Intent intent = new Intent("mLorveraVideoDismissOverlay");
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void webViewDidClick() {
		LorveraLog.debug("webViewDidClick()", this);

		popupCallback.popupDidClick(this);
	}

	@Override
	public void webViewDidClick(String url) {
		LorveraLog.debug("webViewDidClick()", this);

		popupCallback.popupRequestUrl(url, this);
	}

	@Override
	public void webViewLoadFailed() {
		LorveraLog.debug("webViewLoadFailed()", this);

		popupCallback.popupLoadFail();
	}
}
