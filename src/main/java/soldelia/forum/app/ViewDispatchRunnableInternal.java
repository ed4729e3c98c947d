package soldelia.forum.app;

import android.view.View;
import android.widget.ImageView;

import soldelia.forum.dto.TImage;

/**
 * Runnable carrying two objects besides the owner. Mode 3 and any unknown value call the thread
 * fragment with two Strings.
 *
 * Left out of the build: modes 0 and 2 of ViewDispatchRunnable. ImageViewerFragment's pager
 * adapter and PostListAdapter now post their own lambdas, and the static bridges these cases call
 * no longer exist. No own code builds these modes.
 */
final class ViewDispatchRunnableInternal implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object first;
    public final Object second;

    public ViewDispatchRunnableInternal(Object owner, int mode, Object first, Object second) {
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
        switch (mode) {
            case 0:
                ImageViewerFragment.ViewPagerAdapter.loadThumbImage((ImageViewerFragment.ViewPagerAdapter) owner, (ImageView) first, (TImage) second);
                return;
            case 2:
                PostListAdapter.onFooterUiUpdate((PostListAdapter) owner, (View) first, (PostListAdapter.ViewHolder) second);
                return;
        }
    }
}
