/*
 * Runs Lottie work on one untyped target, routed by variant: 0 treats the target as an
 * InputStream, 1 as a JsonReader, 2 as a LottieDrawable, and anything else as a LottieTask. Each
 * case casts first, so a target of the wrong type throws ClassCastException inside run, on
 * whichever thread executes it.
 */
package unnamed;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.InputStream;

public final class LottieRunnable implements Runnable {
    public final int variant;
    public final Object target;

    public LottieRunnable(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        Object target = this.target;
        switch (variant) {
            case 0:
                LottieCompositionFactory.i((InputStream) target);
                return;
            case 1:
                LottieCompositionFactory.j((JsonReader) target);
                return;
            case 2:
                LottieDrawable.o((LottieDrawable) target);
                return;
            default:
                LottieTask.a((LottieTask) target);
                return;
        }
    }
}
