/*
 * Click listener that picks an action by selector: 0 finishes the VponSplashActivity given as
 * target, and any other value passes the target and the clicked view to
 * SplashAd_WebAd.callLambdaCreateSplash.
 */
package soldelia.forum.ads;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public SwitchClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        Object target = this.target;

        switch (selector) {
            case 0:
                ((VponSplashActivity) target).finish();
                return;
            default:
                SplashAd_WebAd.callLambdaCreateSplash((SplashAd_WebAd) target, view);
                return;
        }
    }
}
