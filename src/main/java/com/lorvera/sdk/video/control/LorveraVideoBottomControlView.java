/*
 * A bottom control bar for the video player. It inflates its layout into itself and exposes the
 * progress bar and the sound and action widgets as public fields. The bar starts invisible and
 * flagged as muted, and firstShow reveals it. setMute always records the mute flag and can
 * optionally swap which of the two sound views is shown.
 */
package com.lorvera.sdk.video.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvera.sdk.R;
import com.lorvera.sdk.core.util.LorveraLog;

public class LorveraVideoBottomControlView extends LinearLayout {

    public LinearLayout controlView;
    public TextView actionButton;
    public ImageButton unmuteButton;
    public ImageButton muteButton;
    public ProgressBar progressBar;

    public RelativeLayout unMuteView;
    public RelativeLayout muteView;
    public RelativeLayout actionView;

    public boolean actionBtnNeverShow = false;
    public boolean isMute;

    public LorveraVideoBottomControlView(Context context) {
        super(context);
        init();
    }

    public LorveraVideoBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LorveraVideoBottomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below search them.
        inflate(getContext(), R.layout.view_lorvera_video_bottom_control, this);
        controlView = (LinearLayout) findViewById(R.id.lorvera_video_control_view);

        progressBar = (ProgressBar) findViewById(R.id.lorvera_video_progress);
        unmuteButton = (ImageButton) findViewById(R.id.lorvera_video_sound_on_button);
        muteButton = (ImageButton) findViewById(R.id.lorvera_video_sound_off_button);
        actionButton = (TextView) findViewById(R.id.lorvera_video_action_btn);

        unMuteView = (RelativeLayout) findViewById(R.id.lorvera_video_sound_on_view);
        muteView = (RelativeLayout) findViewById(R.id.lorvera_video_sound_off_view);
        actionView = (RelativeLayout) findViewById(R.id.lorvera_video_action_view);

        // The bar starts in the muted state; no sound view visibility is set here, so the layout's
        // defaults apply until setMute is called.
        isMute = true;

        // The inner bar is hidden until firstShow makes it visible.
        controlView.setVisibility(INVISIBLE);
    }

    public void firstShow() {
        controlView.setVisibility(LorveraVideoBottomControlView.VISIBLE);
    }

    public void setMute(boolean isMute) {
        // A shortcut that always updates the views as well as the flag.
        setMute(isMute, true);
    }

    public void setMute(boolean isMute, boolean updateView) {
        // Exactly one of the two sound views is visible afterwards: the sound-on view while muted
        // and the sound-off view otherwise, with the other set to GONE so it takes no space.
        if(updateView) {
            if(isMute) {
                LorveraLog.debug("[LorveraVideoBottomControlView] mute");
                unMuteView.setVisibility(VISIBLE);
                muteView.setVisibility(GONE);
            } else {
                LorveraLog.debug("[LorveraVideoBottomControlView] unmute");
                unMuteView.setVisibility(GONE);
                muteView.setVisibility(VISIBLE);
            }
        }
        // The flag is stored even when updateView is false, so the field can differ from what the
        // views show.
        this.isMute = isMute;
    }
}
