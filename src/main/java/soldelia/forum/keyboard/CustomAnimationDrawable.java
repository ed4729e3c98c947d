/*
 * AnimationDrawable whose start runs the frames only while the anim flag is set. A positive
 * duration schedules a stop that rewinds to frame 0, detaches the callback and clears the flag, so
 * the next start needs setAnim(true) first.
 */
package soldelia.forum.keyboard;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class CustomAnimationDrawable extends AnimationDrawable {

    private boolean isAnim;
    /**
     * Milliseconds before the automatic stop; 0 (NO_ANIM) turns animation off and -1 (LOOP_ANIM)
     * sets no timer.
     */
    private int duration;
    private Callback savedCallback;

    public static final int NO_ANIM = 0;
    public static final int LOOP_ANIM = -1;

    public CustomAnimationDrawable(boolean isAnim, int duration) {
        this.isAnim = isAnim;
        this.duration = duration;
    }

    public static void resetAnim(CustomAnimationDrawable customAnimationDrawable) {
        customAnimationDrawable.isAnim = false;
    }

    public int calTotalDuration() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        return total;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAnim() {
        return isAnim;
    }

    public void setAnim(boolean anim) {
        isAnim = anim;
    }

    @Override
    public void start() {
        // Restores the callback detached by the timed stop so frame changes reach the view again.
        if (getCallback() == null && savedCallback != null) {
            setCallback(savedCallback);
        }
        savedCallback = null;
        super.start();

        if (isAnim) {
            if (this.duration < LOOP_ANIM) {
                isAnim = true;
            } else if (this.duration == NO_ANIM) {
                isAnim = false;
            }
        }

        if (isAnim == false) {
            stop();
            return;
        }

        // The parameterless Handler binds to the calling thread's Looper, so start must be called
        // on a thread that has one.
        if (this.duration > 0) {
            int total = calTotalDuration();
            // The stop never comes before one full pass: 3 frames of 100 ms with duration 200 give
            // total 300, and duration is overwritten to 300.
            this.duration = total > this.duration ? total : this.duration;

            // stop and reset to the first frame once the duration has elapsed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                    selectDrawable(0);
                    savedCallback = getCallback();
                    setCallback(null);

                    CustomAnimationDrawable.resetAnim(CustomAnimationDrawable.this);
                }
            }, this.duration);
        }
    }
}
