/*
 * Runnable that holds a target object and an int argument and, on run, picks a call by selector: 0
 * passes both to SplashInnityListener.showErrorToast, and any other value treats the target as an
 * AudioManager for NWVideoAd.restoreVolume.
 */
package soldelia.forum.ads;

import android.media.AudioManager;

public final class ArgRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final int arg;

    public ArgRunnable(Object target, int arg, int selector) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        int arg = this.arg;
        Object target = this.target;

        // The target must be the type that the chosen case casts to, or run throws
        // ClassCastException.
        switch (selector) {
            case 0:
                SplashInnityListener.showErrorToast((SplashInnityListener) target, arg);
                return;
            default:
                NWVideoAd.restoreVolume((AudioManager) target, arg);
                return;
        }
    }
}
