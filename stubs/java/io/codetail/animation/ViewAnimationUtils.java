// Stand-in for CircularReveal's ViewAnimationUtils (io.codetail, not served): a circular reveal of a view,
// done with the platform's reveal animator (present on every Android version this app runs on).
package io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {
    private ViewAnimationUtils() { }

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(
                view, centerX, centerY, startRadius, endRadius));
    }
}
