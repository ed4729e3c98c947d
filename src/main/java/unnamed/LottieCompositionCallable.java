/*
 * Callable that defers loading a Lottie composition from a zip stream until call() runs, passing
 * the context, stream and cache key to one of two LottieCompositionFactory methods.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public final class LottieCompositionCallable implements Callable {
    public final int selector;
    public final Context context;
    public final ZipInputStream zipStream;
    public final String cacheKey;

    public LottieCompositionCallable(Context context, ZipInputStream zipInputStream, String str, int i) {
        this.selector = i;
        this.context = context;
        this.zipStream = zipInputStream;
        this.cacheKey = str;
    }

    @Override
    public final Object call() {
        int i = this.selector;
        Context context = this.context;
        String str = this.cacheKey;
        ZipInputStream zipInputStream = this.zipStream;
        // 0 selects r and any other value selects d; the stored stream is read only at call time,
        // so it must still be open then.
        switch (i) {
            case 0:
                return LottieCompositionFactory.r(context, zipInputStream, str);
            default:
                return LottieCompositionFactory.d(context, zipInputStream, str);
        }
    }
}
