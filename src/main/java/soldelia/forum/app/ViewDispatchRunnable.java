/*
 * Runnable holding an owner and two values. Mode 1 loads a large gallery image, and every other
 * mode goes to ThreadFragment.callShowSplashAdIfNeeded, which gets both values as Strings.
 */
package soldelia.forum.app;

import android.view.View;
import android.widget.ImageView;

import soldelia.forum.dto.TImage;

public final class ViewDispatchRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * The mode comes second, between the owner and the two values.
     */
    public ViewDispatchRunnable(Object owner, int mode, Object first, Object second) {
        this.mode = mode;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        Object owner = this.owner;
        // Modes 0 and 2 are in ViewDispatchRunnableInternal, out of the build.
        switch (mode) {
            case 1:
                // The ImageView held in first is passed before the owner, unlike the other call.
                ImageGalleryModeFragment.loadLargeImage((ImageView) first, (ImageGalleryModeFragment) owner, (TImage) second);
                return;
            default:
                ThreadFragment.callShowSplashAdIfNeeded((ThreadFragment) owner, (String) first, (String) second);
                return;
        }
    }
}
