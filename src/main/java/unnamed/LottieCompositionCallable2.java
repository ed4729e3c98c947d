/*
 * Wraps a Lottie composition load as a Callable whose call() passes the captured context, cache
 * key and source to one of two static factory methods.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;

public final class LottieCompositionCallable2 implements Callable {
    public final int index;
    public final Context context;
    public final String cacheKey;
    public final String source;

    public LottieCompositionCallable2(Context context, String cacheKey, String source, int index) {
        this.index = index;
        this.context = context;
        this.cacheKey = cacheKey;
        this.source = source;
    }

    @Override
    public final Object call() {
        // The default label is listed first, but it only catches indices other than 0, which go to
        // k; 0 goes to b.
        switch (this.index) {
            default: {
                return LottieCompositionFactory.k(context, cacheKey, source);
            }
            case 0: {
                return LottieCompositionFactory.b(context, cacheKey, source);
            }
        }
    }
}
