// Stand-in for CircularReveal's SupportAnimator (io.codetail, JitPack only, not served): a reveal animation
// with its own listener type. Here it wraps a platform Animator.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

public class SupportAnimator {
    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    /**
     * Always true here, because every instance wraps a platform Animator. In CircularReveal it is
     * true only for the native Lollipop implementation, and the pre-Lollipop one returns false.
     */
    public boolean isNativeAnimator() { return true; }

    public Object get() { return animator; }

    public void start() { animator.start(); }

    public void cancel() { animator.cancel(); }

    public void end() { animator.end(); }

    public boolean isRunning() { return animator.isRunning(); }

    public void setDuration(int duration) { animator.setDuration(duration); }

    public void setStartDelay(long delay) { animator.setStartDelay(delay); }

    public void setInterpolator(Interpolator interpolator) { animator.setInterpolator(interpolator); }

    public void addListener(final AnimatorListener listener) {
        if (listener == null) return;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) { listener.onAnimationStart(); }

            @Override
            public void onAnimationEnd(Animator animation) { listener.onAnimationEnd(); }

            @Override
            public void onAnimationCancel(Animator animation) { listener.onAnimationCancel(); }

            @Override
            public void onAnimationRepeat(Animator animation) { listener.onAnimationRepeat(); }
        });
    }

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    public abstract static class SimpleAnimatorListener implements AnimatorListener {
        @Override
        public void onAnimationStart() { }

        @Override
        public void onAnimationEnd() { }

        @Override
        public void onAnimationCancel() { }

        @Override
        public void onAnimationRepeat() { }
    }
}
