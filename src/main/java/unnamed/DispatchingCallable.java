/*
 * Runs one of two unrelated jobs as a Callable, so either can be submitted to an executor and its
 * result read from the future: a Lottie composition load from a stream or a forum update on a
 * navigation fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieCompositionFactory;

import java.io.InputStream;
import java.util.concurrent.Callable;

import soldelia.forum.app.NavigationFragment;

public final class DispatchingCallable implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    /**
     * Parameters come as kind, target, flag, argument, not in field order; target and argument are
     * cast per kind only when call runs.
     */
    public DispatchingCallable(int kind, Object target, boolean flag, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public Object call() {
        // 0 casts target to InputStream and argument to String; any other value casts target to
        // NavigationFragment and argument to Fragment.
        switch (kind) {
            case 0:
                return LottieCompositionFactory.m((InputStream) target, (String) argument, flag);
            default:
                return NavigationFragment.runUpdateForum((NavigationFragment) target, (Fragment) argument, flag);
        }
    }
}
