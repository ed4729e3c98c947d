package com.lorvera.sdk.video.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvera.sdk.R;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.video.LorveraVideoView;

/**
 * This is containing control view.
 * 
 * This control view contains all the custom view for the video view.
 * 
 *
 */
public class LorveraVideoControlView extends RelativeLayout {
	
	/**
	 * Video view is loading
	 * 
	 */
	public static final int STATE_LOADING = 0;
	
	/**
	 * Video view is in default view state.
	 * 
	 */
	public static final int STATE_DEFAULT = 1;
	/**
	 * All pending hide timeouts share this handler and are cancelled together with
	 * removeCallbacksAndMessages(null).
	 */
	private Handler hideHandler;
	
	/**
	 * Video view is in expanded state.
	 * 
	 */
	public static final int STATE_EXPANDED = 2;
		
	/**
	 * This is the context of this mediaController view
	 * 
	 */
	protected Context context;
	
	/**
	 * This is the control view listener
	 * 
	 */
	protected LorveraVideoControlViewListener controlViewListener;
	/**
	 * Bottom Control View
	 * 
	 */
	protected LorveraVideoBottomControlView controlView;
	
	/**
	 * Overlay view
	 * 
	 */
	protected View overlayView;
	
	/**
	 * Handle the progress bar view while buffering/loading media
	 * 
	 */
	private ProgressBar bufferingProgressBar;
	
	/**
	 * This is the parent video view
	 * 
	 */
	protected LorveraVideoView videoView;
	
	/**
	 * Store the current state of the video view.
	 * Refer to STATE_LOADING / STATE_DEFAULT / STATE_EXPANDED.
	 * 
	 * By default it will be STATE_LOADING
	 * 
	 */
	private int videoViewState = STATE_LOADING;
	
	/**
	 * Handle the overlay button view
	 * 
	 */
	private ImageButton playButton, pauseButton;
	protected ImageButton overlayReplayButton;
	
	
	/**
	 * These flags hold the last state computed by updatePlayerStatus. They decide which buttons
	 * fade and which become visible.
	 */
	private boolean playButtonVisible = false, pauseButtonVisible = false, replayButtonVisible = false;
	
	/**
	 * Constructor
	 *  
	 */
	public LorveraVideoControlView(Context context, AttributeSet attribute) {
		// Leaves context, videoView, the child views and hideHandler unset; the other methods
		// depend on the videoView constructor.
		super(context, attribute);
	}
	
	/**
	 * Constructor
	 * 
	 * Added the control view to the specified video view
	 * 
	 * @param videoView
	 * 
	 */
	public LorveraVideoControlView(LorveraVideoView videoView)
	{
		super(videoView.getContext());
		
		this.context = videoView.getContext();
		this.videoView = videoView;
		
		/* Init views */
		initViews();
		
		// The no-argument Handler is bound to the Looper of the thread running this constructor,
		// and timeout runnables run on that thread.
		hideHandler = new Handler();
	}
	
	/**
	 * This is the function to set the view for the video view
	 * 
	 * @param viewState
	 * 
	 */
	public void setVideoViewState(int viewState)
	{
		this.videoViewState = viewState;
	}
	
	/**
	 * @return STATE_LOADING || STATE_DEFAULT || STATE_EXPANDED
	 * 
	 */
	public int getVideoViewState()
	{
		return this.videoViewState;
	}
	
	/**
	 * Control the overlay view show or hide
	 */
	protected boolean isOverlayShowing = false;
	
	/**
	 * 
	 * @return true:   showing overlay
	 *         false:  hiding overlay
	 */
	public boolean isOverlayShowing() {
		return this.isOverlayShowing;
	}
	
	/**
	 * Control the action button show or hide
	 */
	protected boolean isActionButtonShowing = true;
	
	/**
	 * Control the mute button show or hide
	 */
	protected boolean isMuteButtonShowing = true;
	/**
	 * Return whether mute button is clicked by user
	 */
	protected boolean isMuteButtonClickedByUser = false;
	
	/**
	 * @return
	 * 		true:  muteButton was clicked by user
	 * 		false: muteButton was not clicked by user
	 */
	public boolean isMuteButtonClickedByUser()
	{
		return this.isMuteButtonClickedByUser;
	}
	
	/**
	 * @param controlViewListener
	 */
	public void setControlViewListener(LorveraVideoControlViewListener controlViewListener){
		this.controlViewListener = controlViewListener;
	}
	
	/**
	 * Update control view ActionBtn's Text
	 */
	public void updateClickToActionText() {
		if (this.controlView.actionButton != null) {
			if (this.videoView.getModalUrl() != null
				&& !this.videoView.getModalUrl().isEmpty()) {
				// A null or empty title falls back to the default string resource.
				if(videoView.getClickToActionTitle() != null && !videoView.getClickToActionTitle().isEmpty()) {
					this.controlView.actionButton.setText(videoView.getClickToActionTitle());
				} else {
					this.controlView.actionButton.setText(context.getString(R.string.lorvera_video_action_btn_default_text));
				}
			} else
			{
				controlView.actionView.setVisibility(View.GONE);
				// Marks the action view as never shown, so showMuteBtnAndActionBtn will not fade
				// it back in.
				controlView.actionBtnNeverShow = true;
			}
		}
	}
	
	/**
	 * Update the play/pause/replay overlay button view according to the current video state
	 */
	public void updatePlayerStatus() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LorveraLog.debug("updateStatus : " + videoView.getVideoState(), LorveraVideoControlView.this);
				
				// Every branch posts through runOnUiThread, so context must be an Activity. States
				// 3 and 5 are logged as finished and show only replay. For any state not handled
				// below, the previous button flags are kept.
				if (videoView.getVideoState() == 3 || 
						videoView.getVideoState() == 5) {
					
					LorveraLog.debug("updateStatus : STATE_VIDEO_FINISH", LorveraVideoControlView.this);
					
					playButtonVisible = false;
					pauseButtonVisible = false;
					replayButtonVisible = true;
					
				} else if (videoView.getVideoState() == 2) {
					
					LorveraLog.debug("updateStatus : STATE_VIDEO_PAUSE", LorveraVideoControlView.this);
					
					LorveraLog.debug("getCurrentPosition() : " + videoView.getPlayerCurrentPosition(), LorveraVideoControlView.this);
					
					// A pause at position 0 offers play only; a pause after playback has started
					// offers both play and replay.
					if (videoView.getPlayerCurrentPosition() == 0) {
						
						playButtonVisible = true;
						pauseButtonVisible = false;
						replayButtonVisible = false;
					} else {
						
						playButtonVisible = true;
						pauseButtonVisible = false;
						replayButtonVisible = true;
					}
				} else if (videoView.getVideoState() == 1) {
					
					LorveraLog.debug("updateStatus : STATE_VIDEO_PLAY", LorveraVideoControlView.this);
					
					playButtonVisible = false;
					pauseButtonVisible = true;
					replayButtonVisible = true;
				}
				
				updateOverlayView();
				
				if (videoView.isBuffering()) {
					LorveraLog.debug("mIsBuffering: " + videoView.isBuffering(), LorveraVideoControlView.this);
					bufferingProgressBar.setVisibility(View.VISIBLE);
				} else {
					LorveraLog.debug("mIsBuffering: " + videoView.isBuffering(), LorveraVideoControlView.this);
					bufferingProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		});
		
	}
	
	/**
	 * Update the control view
	 * Sets the progress bar to the played percentage.
	 * 
	 * @param duration
	 * @param currentPosition
	 * 
	 */
	public void updateControlView(int duration, int currentPosition) {
		
		int progress = 0;
		
		if (duration != 0) {
			// Multiplies before dividing so integer division keeps the percentage; for example
			// 5000 of 20000 ms gives 500000 / 20000 = 25. A zero duration leaves progress at 0
			// instead of dividing by zero.
			progress = (int)(currentPosition*100/duration);
		}
		controlView.progressBar.setProgress(progress);
	}
	
	/**
	 * Set mute of the control view 
	 * 
	 * @param isMute
	 */
	public void setControlViewMute(boolean isMute) {
		this.controlView.setMute(isMute, isMuteButtonShowing);
	}
	
	/**
	 * Show the overlay view and overlay button
	 * 
	 */
	public void showOverlay() {
		
		if (isOverlayShowing == false) {
			
			LorveraLog.debug("showOverlay false -> true", LorveraVideoControlView.this);
			
			isOverlayShowing = true;
			
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f );
			alpha.setInterpolator(new DecelerateInterpolator());
			alpha.setDuration(500);
			
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(alpha);
			
			if (overlayView != null) {
				overlayView.startAnimation(animationSet);
			}
			
			if (playButton != null && playButtonVisible) {
				playButton.startAnimation(animationSet);
			}
			
			if (pauseButton != null && pauseButtonVisible) {
				pauseButton.startAnimation(animationSet);
			}
			
			if (overlayReplayButton != null && replayButtonVisible) {
				overlayReplayButton.startAnimation(animationSet);
			}
			
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Visibility comes from the play/pause/replay flags and is applied at the
					// start of the fade-in, so only the buttons for the current state appear.
					updateOverlayView();
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}
	
	/**
	 * Update the overlay view 
	 * 
	 */
	public void updateOverlayView() {
		
		LorveraLog.debug("updateOverlayView", LorveraVideoControlView.this);
		LorveraLog.debug("isOverlayShowing: " + isOverlayShowing, LorveraVideoControlView.this);
		
		if (isOverlayShowing) {
			
			overlayView.setVisibility(View.VISIBLE);
			
			if (playButton != null) {
				if (playButtonVisible) {
					playButton.setVisibility(View.VISIBLE);
				} else {
					playButton.setVisibility(View.GONE);
				}
			}
			
			if (pauseButton != null) {
				if (pauseButtonVisible) {
					pauseButton.setVisibility(View.VISIBLE);
				} else {
					pauseButton.setVisibility(View.GONE);
				}
			}
			
			if (overlayReplayButton != null) {
				if (replayButtonVisible) {
					overlayReplayButton.setVisibility(View.VISIBLE);	
				} else {
					overlayReplayButton.setVisibility(View.GONE);
				}
			}
			
		} else {
			
			overlayView.setVisibility(View.GONE);
			
			if (playButton != null) {
				playButton.setVisibility(View.GONE);
			}
			
			if (pauseButton != null) {
				pauseButton.setVisibility(View.GONE);
			}
			
			if (overlayReplayButton != null) {
				overlayReplayButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hide the overlay buttons
	 * 
	 */
	public void hideOverlay() {
		hideOverlay(false);
	}
	
	/**
	 * Hide the overlay view
	 * 
	 * @param force: hide the overlay view even when the video has completed
	 */
	public void hideOverlay(boolean force) {
		
		// A user-paused video keeps its overlay, and a video in state 3 keeps it too unless force
		// is true; both branches return without changing anything.
		if (videoView.getVideoState() == 2 && videoView.getIsUserPause()) {
			
		} else if (videoView.getVideoState() == 3 &&force == false) {
			
			
		} else {
			
			if (isOverlayShowing) {
				
				isOverlayShowing = false;

				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f );
				alpha.setInterpolator(new DecelerateInterpolator());
				alpha.setDuration(500);

				AnimationSet animationSet = new AnimationSet(false);
				animationSet.addAnimation(alpha);
				
				if (overlayView != null) {
					overlayView.startAnimation(animationSet);
				}

				if (playButton != null && playButtonVisible) {
					playButton.startAnimation(animationSet);
				}

				if (pauseButton != null && pauseButtonVisible){
					pauseButton.startAnimation(animationSet);
				}

				if (overlayReplayButton != null && replayButtonVisible) {
					overlayReplayButton.startAnimation(animationSet);
				}

				animationSet.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					// Views are set to GONE only when the fade-out ends, so the buttons stay
					// visible and tappable while fading. The click listeners guard against this
					// with isOverlayShowing, which is already false by then.
					@Override
					public void onAnimationEnd(Animation animation) {
						updateOverlayView();
						
					}
				});
				
				// Cancels any pending timeout from setHideOverlayTimeout, since the overlay is
				// already hiding.
				hideHandler.removeCallbacksAndMessages(null);
			}
		}
	}
	/**
	 * If Hide the overlay view timeout function is running, stop the hiding overlay view
	 */
	public void stopHidingOverlayView() {
		hideHandler.removeCallbacksAndMessages(null);
	}
	
	
	/**
	 * Hide the overlay view at the time you define 
	 * @param second
	 */
	public void setHideOverlayTimeout(int second) {
		
		// Clears the earlier timer first, so only the most recent timeout is pending. The delay is
		// in milliseconds; for example 3 seconds gives 3000. When it fires, it hides the overlay
		// and also the mute and action buttons.
		hideHandler.removeCallbacksAndMessages(null);
		hideHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				hideOverlay();
				hideMuteBtnAndActionBtn();
			}
		}, second*1000);
	}
	
	public void showControlViewForFirstTime() {
		controlView.firstShow();	
	}
	/**
	 * While true, the mute, unmute and action clicks are ignored when the matching display mode is
	 * 1.
	 */
	protected boolean isInAnimation = false;
	
	/**
	 * Show the Mute Button and ActionBtn animated
	 */
	public void showMuteBtnAndActionBtn() {
		
		LorveraLog.debug("controlView.isMute: " + controlView.isMute, LorveraVideoControlView.this);
		
		if (videoView.getClickToActionDisplay() == 1) {
    		
			if (isActionButtonShowing == false) {
				
				if (controlView.actionBtnNeverShow == false) {
					
					// The flag is set before posting to the UI thread, so repeated calls made
					// before the runnable runs start only one fade.
					isActionButtonShowing = true;

					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f );
							alpha.setDuration(500);
							
							alpha.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
									// The action view is GONE until now; it becomes visible only
									// as its fade-in begins.
									controlView.actionView.setVisibility(View.VISIBLE);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									
								}
							});
							
							controlView.actionView.startAnimation(alpha);

						}
					});
				}
			}
    	}
		
		if (videoView.getMuteButtonDisplay() == 1) {
			
			
			
			if (isMuteButtonShowing == false) {
				
				// The flag is set before posting, like the action button above, so only one
				// fade-in is started.
				isMuteButtonShowing = true;
				
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						AlphaAnimation alpha = new AlphaAnimation(0f, 1.0f );
						alpha.setDuration(500);
						
						alpha.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
								// Only the button for the current mute state is shown, so muteView
								// and unMuteView are never both made visible here.
								if (controlView.isMute == false) {
									
									controlView.muteView.setVisibility(View.VISIBLE);
									
								} else {
									
									controlView.unMuteView.setVisibility(View.VISIBLE);
								}
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								
								controlView.muteView.setClickable(true);
								controlView.unMuteView.setClickable(true);
								
								isInAnimation = false;
							}
						});
						
						if (controlView.isMute == false) {
							
							controlView.muteView.startAnimation(alpha);
							
						} else {
							
							controlView.unMuteView.startAnimation(alpha);
						}
						
						// The fade has already been started above, so a second call during a
						// running fade still animates, but returns before touching the clickable
						// state; onAnimationEnd re-enables clicks and clears the flag.
						if (isInAnimation) {
							return;
						}
						
						isInAnimation = true;
						
						controlView.muteView.setClickable(false);
						controlView.unMuteView.setClickable(false);
					}
				});	
			}
		}
	}
	
	/**
	 * Hide the Mute Button and ActionBtn animated
	 */
	public void hideMuteBtnAndActionBtn() {
		
		// While the user has paused the video, the mute and action buttons stay on screen.
		if (videoView.getVideoState() == 2 && videoView.getIsUserPause()) {
			
		} else {
			
			LorveraLog.debug("controlView.isMute: " + controlView.isMute, LorveraVideoControlView.this);
			
			if (videoView.getClickToActionDisplay() == 1) {
				
				if (isActionButtonShowing == true) {
					
					isActionButtonShowing = false;
					
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
							alpha.setDuration(500);
							
							alpha.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									
									controlView.actionView.setVisibility(View.GONE);
								}
							});
							
							controlView.actionView.startAnimation(alpha);
						}
					});
				}
			}

			if (videoView.getMuteButtonDisplay() == 1) {
				
				if (isMuteButtonShowing == true) {
					
					isMuteButtonShowing = false;
					
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f );
							alpha.setDuration(500);
							
							alpha.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									
									if (controlView.isMute == false) {
										
										controlView.muteView.setVisibility(View.GONE);
										
									} else {
										
										controlView.unMuteView.setVisibility(View.GONE);
									}
									
									controlView.muteView.setClickable(true);
									controlView.unMuteView.setClickable(true);
									
									isInAnimation = false;
								}
							});
							
							if (controlView.isMute == false) {
								
								controlView.muteView.startAnimation(alpha);
								
							} else {
								
								controlView.unMuteView.startAnimation(alpha);
							}
							
							// Same early return as in showMuteBtnAndActionBtn: the fade still
							// runs, but clickability and isInAnimation are left to the fade
							// already in progress.
							if (isInAnimation) {
								return;
							}
							
							isInAnimation = true;
							
							controlView.muteView.setClickable(false);
							controlView.unMuteView.setClickable(false);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Initialise all the views
	 * 
	 */
	private void initViews() {
		// Children are added in this order, so the bottom controls draw above the overlay, and the
		// overlay draws above the buffering spinner.
		initProgressBar();
		
		createOverlayButton();
		
		initBottomControlView();
	}
	
	protected void createOverlayButton() {
		LinearLayout linearLayout = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.view_video_player_overlaybuttons, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false means this listener does not consume the touch.
				return false;
			}
		});
		
		this.overlayView = linearLayout;
		
		playButton = (ImageButton) linearLayout.findViewById(R.id.lorvera_video_player_control_overlay_play_button);
		pauseButton = (ImageButton) linearLayout.findViewById(R.id.lorvera_video_player_control_overlay_pause_button);
		overlayReplayButton = (ImageButton) linearLayout.findViewById(R.id.lorvera_video_player_control_overlay_replay_button);
		
		// The overlay buttons start hidden until updateOverlayView applies the state flags.
		playButton.setVisibility(View.GONE);
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click counts only while the overlay is marked as showing, so taps during or
				// after a fade-out are dropped.
				if (isOverlayShowing) {
					handlePlayButtonClick();
				}
			}
		});
		
		pauseButton.setVisibility(View.GONE);
		pauseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOverlayShowing) {
					handlePauseButtonClick();
				}				
			}
		});
		
		overlayReplayButton.setVisibility(View.GONE);
		overlayReplayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOverlayShowing) {
					didClickOverlayReplayButton();
				}				
			}
		});
		
		addView(linearLayout);
	}
	
	/**
	 * Control View -> Bottom View
	 * 
	 */
	
	private void initBottomControlView() {
		
		controlView = new LorveraVideoBottomControlView(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    // -1 is RelativeLayout.TRUE, which pins the bar to the bottom edge.
	    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	    controlView.setLayoutParams(params);
	    
	    controlView.unMuteView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sound clicks are ignored in state 3 and in state 2 (logged as paused), and also
				// during a fade when the mute display mode is 1.
				if (videoView.getVideoState() == 3) {
					return;
				}
				
				if (videoView.getVideoState() == 2) {
					return;
				}
				
				if (videoView.getMuteButtonDisplay() == 1) {
					
					if (isInAnimation) {
						return;
					}
				}
				// The unmute view reports isMute false and the mute view reports true.
				handleSoundButtonClick(false);
			}
		});
	    
	    controlView.muteView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (videoView.getVideoState() == 3) {
					return;
				}
				
				if (videoView.getVideoState() == 2) {
					return;
				}
				
				if (videoView.getMuteButtonDisplay() == 1) {
					
					if (isInAnimation) {
						return;
					}
				}
				handleSoundButtonClick(true);
			}
		});
	    
	    // the action button only gets a click listener when a modal url is set
	    if (videoView.getModalUrl() != null && videoView.getModalUrl().length() > 0) {
	    	// Without a modal url, this listener is never set. updateClickToActionText also hides
	    	// the action view for good in that case.
	    	controlView.actionView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (videoView.getClickToActionDisplay() == 1) {
		        		
		        		if (isInAnimation) {
		        			
		        			return;
		        		}
		        	}
					didClickToAction();
				}
			});
	    }
	    
    	// With display mode 1, the action and mute buttons start hidden and their flags start
    	// false, so the first showMuteBtnAndActionBtn fades them in. Otherwise the flags stay true
    	// and the show and hide methods leave these views alone.
    	if (videoView.getClickToActionDisplay() == 1) {
    		
    		LorveraLog.debug("hide action first", this);
    		 isActionButtonShowing = false;
    		 controlView.actionView.setVisibility(View.GONE);
		}
		
		if (videoView.getMuteButtonDisplay() == 1) {
			
			LorveraLog.debug("hide mute first", this);
			
			isMuteButtonShowing =false;
			
			controlView.muteView.setVisibility(View.GONE);
			controlView.unMuteView.setVisibility(View.GONE);
		}
		
		addView(controlView);
	}
	
	/**
	 * Init Progress Bar
	 * A progress bar for loading video
	 * 
	 */
	private void initProgressBar() {
		
		bufferingProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		// INVISIBLE rather than GONE, so the centered spinner keeps its layout space.
		bufferingProgressBar.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bufferingProgressBar.setLayoutParams(params);
		addView(bufferingProgressBar);
		
	}
	

	/**
	 * This is the function to handle the event of the play button click
	 * 
	 */
	private void handlePlayButtonClick() {
		notifyPlayButtonClicked();
	}
	
	/**
	 * This is the function to handle the event of the pause button click
	 * 
	 */
	private void handlePauseButtonClick() {
		notifyPauseButtonClicked();
	}
	
	/**
	 * This is the function to handle the event of the replay button click
	 * 
	 */
	protected void didClickOverlayReplayButton()
	{
		notifyReplayButtonClicked();
	}
	
	/**
	 * This is the function to notify the parent view that play button has been clicked.
	 * 
	 */
	private void notifyPlayButtonClicked(){
		LorveraLog.debug("didClickPlayButton()", this);
		if (this.controlViewListener != null){
			this.controlViewListener.didClickPlayButton();
		}
	}
	
	/**
	 * This is the function to notify the parent view that pause button has been clicked.
	 * 
	 */
	private void notifyPauseButtonClicked(){
		LorveraLog.debug("didClickPauseButton()", this);
		if (this.controlViewListener != null){
			this.controlViewListener.didClickPauseButton();
		}
	}
	
	/**
	 * This is the function to notify the parent view that replay button has been clicked.
	 * 
	 */
	private void notifyReplayButtonClicked(){
		LorveraLog.debug("didClickReplayButton()", this);
		if (this.controlViewListener != null){
			this.controlViewListener.didClickReplayButton();
		}
	}
	
	/**
	 * This is the function to handle the event of the sound button click.
	 * true - sound off; false - sound on
	 * 
	 */
	private void handleSoundButtonClick(boolean isMute){
		LorveraLog.debug("didClickSoundButton(): " + (isMute==true?"Mute":"Un Mute"), this);
		
		// Recorded before the listener is notified, so isMuteButtonClickedByUser already returns
		// true inside the callback.
		isMuteButtonClickedByUser = true;
		
		if (this.controlViewListener != null){
			this.controlViewListener.didClickSoundButton(isMute);
		}
	}
	
	/**
	 * This will notify the parent view that the action button has been clicked.
	 * 
	 */
	protected void didClickToAction(){
		LorveraLog.debug("didClickToAction()", this);
		if (this.controlViewListener != null){
			this.controlViewListener.didClickToAction();
		}
	}

	
	/**
	 * Does nothing.
	 */
	public void updateFullScreenStatus(boolean isFullScreen){
	}
}
