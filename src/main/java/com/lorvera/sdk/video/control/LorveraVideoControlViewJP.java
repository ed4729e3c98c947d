/*
 * A video control view variant that swaps the base overlay for an inflated layout holding a replay
 * button and a second call-to-action view, and fades the overlay and the mute/action buttons
 * against each other over 500 ms. showOverlay fades the overlay in and then hides the mute and
 * action buttons. hideOverlay fades the overlay out and brings those buttons back, so the two
 * groups take turns on screen. Each show or hide checks an inherited flag before acting, so a
 * repeated call does nothing. The two update methods read the modal URL and titles from the video
 * view to fill in or hide the action buttons.
 */
package com.lorvera.sdk.video.control;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvera.sdk.R;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.video.LorveraVideoView;

public class LorveraVideoControlViewJP extends LorveraVideoControlView {

    /**
     * Second call-to-action area from the overlay layout; it starts GONE and only
     * updateClickToActionText2 makes it visible.
     */
    private View action2View;
    /**
     * Label inside action2View; its text comes from the video view's second call-to-action title.
     */
    private TextView action2Button;

    public LorveraVideoControlViewJP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LorveraVideoControlViewJP(LorveraVideoView videoView) {
        super(videoView);
    }

    /**
     * Only ever sets the inherited flag to true; nothing in this class resets it.
     */
    public void setIsMuteButtonClickedByUser() {
        this.isMuteButtonClickedByUser = true;
    }

    /**
     * Use view_video_player_overlaybuttons_jp
     */
    @Override
    protected void createOverlayButton() {

        // The context must be an Activity; any other context throws ClassCastException here and in
        // every runOnUiThread call below.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated with a null parent, so the layout gets no params from a parent; match-parent
        // params are set on the next line instead.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_video_player_overlaybuttons_jp, null);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Returning false leaves the event unconsumed by this listener, so the layout's normal
        // touch handling still runs.
        layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        this.overlayView = layout;
        this.overlayReplayButton = (ImageButton) layout.findViewById(R.id.lorvera_video_player_control_overlay_replay_button);
        this.action2View = layout.findViewById(R.id.lorvera_video_action_2_view);
        this.action2Button = (TextView) layout.findViewById(R.id.lorvera_video_action_2_btn);

        overlayReplayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while the overlay flag is set; hideOverlay clears it at the
                // start of the fade-out, so taps during the fade are ignored.
                if (isOverlayShowing) {
                    // The replay callback runs first; hideOverlay then fades the overlay out and
                    // shows the mute and action buttons again.
                    didClickOverlayReplayButton();
                    hideOverlay();
                }
            }
        });

        this.action2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as replay, but the overlay is left showing after the action fires.
                if (isOverlayShowing) {
                    didClickToAction();
                    return;
                }
            }
        });

        // Both start hidden: the overlay appears through showOverlay, the second action only
        // through updateClickToActionText2.
        overlayView.setVisibility(View.GONE);
        action2View.setVisibility(GONE);

        this.addView(layout);
    }

    @Override
    public void showOverlay() {
        if (!isOverlayShowing) {
            LorveraLog.debug("showOverlay false -> true",this);
            isOverlayShowing = true;

            Animation animation = new AlphaAnimation(0, 1);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(500);

            // false means each child keeps its own interpolator, so the decelerate curve set on
            // the alpha fade is used.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animation);

            if (overlayView != null) {
                // Made visible before the fade starts, otherwise the 0-to-1 alpha animation would
                // run on a GONE view and draw nothing.
                overlayView.setVisibility(View.VISIBLE);
                overlayView.startAnimation(animationSet);

            }

            // The buttons give way to the overlay; this may return early and leave them up when
            // the user paused the video.
            hideMuteBtnAndActionBtn();
        }
    }

    @Override
    public void hideOverlay() {
        if (isOverlayShowing) {
            // Cleared at once rather than at the end of the fade, so a showOverlay during the
            // fade-out runs right away.
            isOverlayShowing = false;
            Animation animation = new AlphaAnimation(1, 0);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(500);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animation);

            if (overlayView != null) {
                overlayView.startAnimation(animationSet);
            }

            // Setting GONE at the end is what actually hides the overlay, since an AlphaAnimation
            // does not keep its final alpha once it finishes.
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overlayView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The buttons fade in while the overlay fades out.
            showMuteBtnAndActionBtn();
        }
    }

    @Override
    public void showMuteBtnAndActionBtn() {
        LorveraLog.debug("showMuteBtnAndActionBtn() controlView.isMute: " + controlView.isMute,this);

        // The action button is shown only when it is not already marked shown and
        // updateClickToActionText has not set actionBtnNeverShow for a missing URL or title.
        if (!this.isActionButtonShowing && !controlView.actionBtnNeverShow) {
            this.isActionButtonShowing = true;

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(500);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Made visible when the fade starts so the 0-to-1 alpha is drawn; it
                            // stays visible after the animation.
                            controlView.actionView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    controlView.actionView.startAnimation(animation);

                }
            });

        }

        // The mute button is handled apart from the action button, so it still appears when the
        // action button is never shown.
        if (!this.isMuteButtonShowing) {
            this.isMuteButtonShowing = true;

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Only one of the pair is shown: muteView when not muted, unMuteView
                            // when muted, read when the fade starts.
                            if (!controlView.isMute) {
                                controlView.muteView.setVisibility(VISIBLE);
                            } else {
                                controlView.unMuteView.setVisibility(VISIBLE);
                            }
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Both views become clickable again once the fade ends, undoing the
                            // block set below.
                            controlView.muteView.setClickable(true);
                            controlView.unMuteView.setClickable(true);
                            isInAnimation = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    if (!controlView.isMute) {
                        controlView.muteView.startAnimation(animation);
                    } else {
                        controlView.unMuteView.startAnimation(animation);
                    }

                    // The fade has already started; this flag only decides whether clicks are
                    // turned off here. If another mute fade is running, its own end handler
                    // restores clickability.
                    if (isInAnimation) {
                        return;
                    }
                    isInAnimation = true;

                    // Both mute views ignore taps during the fade, so the mute state cannot flip
                    // mid-animation.
                    controlView.muteView.setClickable(false);
                    controlView.unMuteView.setClickable(false);
                }
            });



        }

    }

    @Override
    public void hideMuteBtnAndActionBtn() {
        // Keep the buttons while the video was paused by the user
        if (videoView.getVideoState() == 2 && videoView.getIsUserPause()) {
            // Returns before clearing any flag, so the buttons stay visible and marked shown while
            // the overlay appears over them.
            return;
        }

        LorveraLog.debug("hideMuteBtnAndActionBtn() controlView.isMute: " + controlView.isMute,this);

        // Mirrors the show path: the flag is cleared before the work is posted, so a second hide
        // call posts nothing.
        if (this.isActionButtonShowing) {
            this.isActionButtonShowing = false;

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // GONE at the end for the same reason as the overlay: without it the
                            // view would return to full opacity after the fade.
                            controlView.actionView.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    controlView.actionView.startAnimation(animation);
                }
            });
        }

        if (this.isMuteButtonShowing) {
            this.isMuteButtonShowing = false;

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Which view to hide is picked by isMute when the fade ends, not when
                            // it starts.
                            if (!controlView.isMute) {
                                controlView.muteView.setVisibility(GONE);
                            } else {
                                controlView.unMuteView.setVisibility(GONE);
                            }
                            controlView.muteView.setClickable(true);
                            controlView.unMuteView.setClickable(true);
                            isInAnimation = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    if (!controlView.isMute) {
                        controlView.muteView.startAnimation(animation);
                    } else {
                        controlView.unMuteView.startAnimation(animation);
                    }

                    // As in the show path, the fade runs either way; the flag only guards turning
                    // clicks off.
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

    @Override
    public void updateClickToActionText() {
        // With no primary action button there is nothing to update, and actionBtnNeverShow is left
        // unchanged.
        if (controlView.actionButton != null) {
            // Both the modal URL and the title must be non-null and non-empty. Otherwise the
            // action view is hidden and flagged never-show, which stops showMuteBtnAndActionBtn
            // from showing it later; nothing in this class clears that flag.
            if (videoView.getModalUrl() != null && !videoView.getModalUrl().isEmpty() && videoView.getClickToActionTitle() != null && !videoView.getClickToActionTitle().isEmpty()) {
                controlView.actionButton.setText(videoView.getClickToActionTitle());
            } else {
                controlView.actionView.setVisibility(View.GONE);
                controlView.actionBtnNeverShow = true;
            }
        }
    }

    public void updateClickToActionText2() {
        if (this.action2View != null && this.action2Button != null) {
            // Unlike the primary button, no never-show flag is set, so each call decides
            // visibility again and a later call with both values present shows it.
            if (videoView.getModalUrl() != null && !videoView.getModalUrl().isEmpty() && videoView.getClickToActionTitle2() != null && !videoView.getClickToActionTitle2().isEmpty()) {
                this.action2Button.setText(videoView.getClickToActionTitle2());
                this.action2View.setVisibility(VISIBLE);
            } else {
                this.action2View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Left empty, so the overlay content stays as the inflated layout defines it.
     */
    @Override
    public void updateOverlayView() {

    }
}
