/*
 * Runnable that holds a ZipInputStream and, when run, passes it to LottieCompositionFactory.n for
 * kind 0 or to LottieCompositionFactory.q for any other kind.
 */
package unnamed;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.zip.ZipInputStream;

public final class LottieZipRunnable implements Runnable {
    public final int kind;

    /**
     * Only the reference is held; the stream's position and open state are whatever they happen to
     * be when run executes.
     */
    public final ZipInputStream inputStream;

    public LottieZipRunnable(ZipInputStream zipInputStream, int kind) {
        this.kind = kind;
        this.inputStream = zipInputStream;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ZipInputStream zipInputStream = this.inputStream;
        switch (kind) {
            case 0:
                LottieCompositionFactory.n(zipInputStream);
                return;
            default:
                LottieCompositionFactory.q(zipInputStream);
                return;
        }
    }
}
