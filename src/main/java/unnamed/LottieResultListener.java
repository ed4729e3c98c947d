/*
 * Serves as a Lottie result listener for either outcome of a composition load. With id 0 it
 * receives a LottieComposition and forwards it to LottieCompositionFactory.l; with any other id it
 * receives a Throwable and forwards it to LottieCompositionFactory.c, in both cases together with
 * the captured key and AtomicBoolean.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LottieResultListener implements LottieListener {
    public final int id;
    public final String key;
    public final AtomicBoolean flag;

    public LottieResultListener(String str, AtomicBoolean atomicBoolean, int i) {
        this.id = i;
        this.key = str;
        this.flag = atomicBoolean;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.id) {
            case 0:
                LottieCompositionFactory.l(this.key, this.flag, (LottieComposition) obj);
                return;
            default:
                LottieCompositionFactory.c(this.key, this.flag, (Throwable) obj);
                return;
        }
    }
}
