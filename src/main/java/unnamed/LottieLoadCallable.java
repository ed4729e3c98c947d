/*
 * Callable that wraps one Lottie load call, where kind decides which method runs and what type
 * source must be.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.InputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class LottieLoadCallable implements Callable {
    public final int kind;
    public final String name;
    public final Object source;

    /**
     * Shorthand for kind 3, where source is a String.
     */
    public LottieLoadCallable(String name, String source) {
        this.kind = 3;
        this.name = name;
        this.source = source;
    }

    public LottieLoadCallable(int kind, String name, Object source) {
        this.kind = kind;
        this.source = source;
        this.name = name;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Source must be a LottieAnimationView for 0, an InputStream for 1, a JSONObject for 2, a
        // String for 3 and a JsonReader for any other kind. Only kind 3 passes name first; the
        // others pass source first and name second.
        switch (this.kind) {
            case 0:
                return LottieAnimationView.a((LottieAnimationView) this.source, this.name);
            case 1:
                return LottieCompositionFactory.e((InputStream) this.source, this.name);
            case 2:
                return LottieCompositionFactory.h((JSONObject) this.source, this.name);
            case 3:
                return LottieCompositionFactory.o(this.name, (String) this.source);
            default:
                return LottieCompositionFactory.p((JsonReader) this.source, this.name);
        }
    }
}
