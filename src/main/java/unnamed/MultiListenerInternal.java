package unnamed;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

/**
 * Left out of the build (listed in the unnamed README list): MultiListener's interpolator, an
 * R8-merged constraintlayout-core lambda that calls the minified Transition.d. No own code uses
 * it.
 */
final class MultiListenerInternal implements Interpolator {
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
}
