/*
 * Extends LorveraVideoView with a different control view, an optional promotion label,
 * tap-to-toggle sound and visibility-driven pause and resume. createControlView builds a
 * LorveraVideoControlViewJP, registers this view as its listener and stacks the promotion label on
 * top of it. calculateVideoBannerOnScreen compares the view's screen position with the content
 * area bounds and pauses or plays to match. The replay, call-to-action and finish callbacks use
 * inherited flags so that each of the "replay", "click" and "end" events is tracked only while its
 * flag is still unset.
 */
package com.lorvera.sdk.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvera.sdk.R;
import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.video.control.LorveraVideoControlViewJP;
import com.lorvera.sdk.video.player.LorveraVideoPlayerView;

public class LorveraVideoViewJP extends LorveraVideoView {

    public LorveraVideoViewJP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LorveraVideoViewJP(Activity context, LorveraModal modal, String slotTypeCode) {
        this(context, modal, slotTypeCode, false);
    }

    public LorveraVideoViewJP(Activity context, LorveraModal modal, String slotTypeCode, boolean showActionBtn) {
        super(context, modal, slotTypeCode, showActionBtn);
    }

    @Override
    protected void createControlView() {
        controlView = new LorveraVideoControlViewJP(this);
        controlView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        controlView.setControlViewListener(this);
        if(clickToActionTitle != null) {
            controlView.updateClickToActionText();
        }

        // The cast is needed because updateClickToActionText2 exists only on the JP control view,
        // not on the base type of controlView.
        if(controlView instanceof LorveraVideoControlViewJP) {
            LorveraVideoControlViewJP controlViewJP = (LorveraVideoControlViewJP) controlView;
            if(clickToActionTitle2 != null) {
                controlViewJP.updateClickToActionText2();
            }
        }

        // The control view is added first, so the promotion label added below is drawn over it.
        addView(controlView);
        if(promotionText != null && !promotionText.isEmpty()) {

            // Inflating with a null parent means the XML root's layout params are dropped, so they
            // are set explicitly below; the cast requires the view's context to be an Activity.
            View promotionView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.view_video_player_promotion_text, null);
            ((TextView)promotionView.findViewById(R.id.lorvera_video_ad_promotion_text)).setText(promotionText);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A rule value of -1 equals RelativeLayout.TRUE, which pins the label to the top-left
            // corner.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            addView(promotionView, layoutParams);
        }
    }

    @Override
    protected void setClickVideoViewAction() {
        // A tap anywhere on the view toggles sound, marks the first touch and tells the JP control
        // view that the change came from the user.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(firstTouch == false) {
                    firstTouch = true;
                }

                if(controlView instanceof LorveraVideoControlViewJP) {
                    ((LorveraVideoControlViewJP)controlView).setIsMuteButtonClickedByUser();
                }

                if(muted) {
                    unmute();
                } else {
                    mute();
                }
            }
        });
    }

    @Override
    public void calculateVideoBannerOnScreen() {
        if(getViewState() == 2) {
            return;
        }
        int[] locations = new int[2];
        getLocationOnScreen(locations);

        // The view counts as on screen when its span [topY, bottomY] overlaps [contentViewTop,
        // contentViewBottom]; e.g. with bounds 100 and 1900, topY 1950 and height 400, topY is
        // past the bottom, so in player state 1 it pauses.
        int height = videoSizeOnWindow.height;
        int topY = locations[1];
        int bottomY = locations[1] + height;

        if(playerView.getVideoPlayerState() == 1) {
            if(bottomY < contentViewTop) {
                LorveraLog.videoDebug("Video Banner out of screen, pause", this);
                pause(false);
            } else if(topY > contentViewBottom) {
                LorveraLog.videoDebug("Video Banner out of screen, pause", this);
                pause(false);
            }
        } else if (playerView.getVideoPlayerState() == 2) {
            // Playback resumes only if the user did not pause it and instant play is allowed or
            // the video has played before.
            if (bottomY > contentViewTop && topY < contentViewBottom && !isUserPause) {
                LorveraLog.videoDebug("Video Banner is on screen, play", this);
                LorveraLog.debug("allowInstantPlay " + allowInstantPlay + " isFirstPlayed " + isFirstPlayed, this);
                if(allowInstantPlay || isFirstPlayed) {
                    play();
                }
            }
        }
    }

    @Override
    protected void updatePlayerSetting() {
        // Because this sets allowInstantPlay to true, the instant-play check in
        // calculateVideoBannerOnScreen passes once this has run, unless the flag is cleared
        // elsewhere.
        allowInstantPlay = true;
        handleMuteSetting();
    }

    @Override
    public void didClickReplayButton() {
        LorveraLog.debug("didClickReplayButton()", this);
        // Only the first replay is tracked, and setting isReplay also stops onVideoFinish from
        // tracking "end" for later plays.
        if(!isReplay) {
            trackAction("replay");
        }
        isReplay = true;
        // Clearing the user-pause flag lets calculateVideoBannerOnScreen resume playback on its
        // own again.
        isUserPause = false;
        playerView.replay();

        controlView.updatePlayerStatus();
    }

    @Override
    public void didClickToAction() {
        LorveraLog.debug("didClickToAction()", this);
        if(firstTouch == false) {
            firstTouch = true;
        }
        // With no listener, the click is neither tracked nor forwarded, though firstTouch is still
        // set.
        if(listener != null) {
            if(!isActionBtnClick) {
                isActionBtnClick = true;
                trackAction("click");
            }
            listener.didVideoBannerClick();
        }
    }

    @Override
    public void onVideoFinish(LorveraVideoPlayerView videoPlayerView) {
        LorveraLog.debug("onVideoFinish", this);
        if(getVideoState() == 3) {
            // "end" is tracked once, only for a first play that reached all three quartile marks.
            if(!trackEnd && !isReplay && track25 && track50 && track75 ) {
                // track end
                trackEnd = true;
                trackAction("end");
            }
            mute();
            controlView.showOverlay();
        }
    }
}
