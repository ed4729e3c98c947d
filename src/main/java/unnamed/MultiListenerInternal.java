package unnamed;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import java.io.File;

import soldelia.forum.util.CreateScreenShotTask;
import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface;

/**
 * Left out of the build (listed in the unnamed README list): MultiListener's interpolator, an
 * R8-merged constraintlayout-core lambda that calls the minified Transition.d. No own code uses
 * it.
 *
 * Also MultiListener's screen-shot listener (onFileCreated): PostActionUtil and
 * PostWebViewThreadHeaderActionInterface now set their own screen-shot lambdas, and the static
 * bridges it calls no longer exist. No own code uses it.
 */
final class MultiListenerInternal implements Interpolator, CreateScreenShotTask.ScreenShotListener {
    public final int kind;
    public final String text;

    public MultiListenerInternal(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float fraction) {
        return Transition.d(this.text, fraction);
    }

    @Override // soldelia.forum.util.CreateScreenShotTask.ScreenShotListener
    public final void onFileCreated(File file) {
        int kind = this.kind;
        String text = this.text;
        // Kind 2 routes to PostActionUtil and every other kind to the thread-header default
        // implementation. Both receive the file before the text.
        switch (kind) {
            case 2:
                PostActionUtil.onScreenShotFileCreated(file, text);
                return;
            default:
                PostWebViewThreadHeaderActionInterface.DefaultImpls.onScreenShotFileCreated(file, text);
                return;
        }
    }
}
