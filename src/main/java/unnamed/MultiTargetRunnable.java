/*
 * Runs one of four actions that each take one object and one boolean, chosen by kind: a Lottie
 * stream step, an audio dispatcher event, a Material view utility and completion of a login flow.
 * The object is cast to the type the chosen action expects only when run.
 */
package unnamed;

import android.view.View;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.material.internal.ViewUtils;
import com.cyvelin.auth.OpenPassManager;

import java.io.InputStream;

import soldelia.forum.util.user.AuthenticationFun$handleOpenPassLogin$1$1;

public final class MultiTargetRunnable implements Runnable {
    public final int kind;
    /**
     * Must be an InputStream for 0, an audio event dispatcher for 1, a View for 2 and an
     * OpenPassManager for any other value.
     */
    public final Object target;
    public final boolean flag;

    public MultiTargetRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LottieCompositionFactory.g(flag, (InputStream) target);
                return;
            case 1:
                AudioRendererEventListener.EventDispatcher.g((AudioRendererEventListener.EventDispatcher) target, flag);
                return;
            case 2:
                ViewUtils.a((View) target, flag);
                return;
            default:
                AuthenticationFun$handleOpenPassLogin$1$1.handleOpenPassComplete(flag, (OpenPassManager) target);
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor with object and flag swapped in the parameter
     * list; both build identical instances.
     */
    public MultiTargetRunnable(boolean flag, Object target, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }
}
