/*
 * Carries two ints and a target object into a Runnable that forwards them either to a Fresco
 * buffer frame loader or to a rear-display session consumer. The constructor that is used fixes
 * id, so the branch taken in run() always matches the type of the stored target.
 */
package unnamed;

import androidx.window.area.WindowAreaControllerImpl;

import com.facebook.fresco.animation.bitmap.preparation.ondemandanimation.BufferFrameLoader;

public final class FrameLoaderRunnable implements Runnable {
    public final int id;
    public final int firstValue;
    public final int secondValue;
    public final Object target;

    /**
     * The target-first parameter order selects this overload, which sets id 1 so that run() takes
     * the default branch and passes the loader ahead of the two ints.
     */
    public FrameLoaderRunnable(BufferFrameLoader bufferFrameLoader, int firstValue, int secondValue) {
        this.id = 1;
        this.target = bufferFrameLoader;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                WindowAreaControllerImpl.RearDisplayPresentationSessionConsumer.a(this.firstValue, this.secondValue, (WindowAreaControllerImpl.RearDisplayPresentationSessionConsumer) this.target);
                return;
            default:
                BufferFrameLoader.a((BufferFrameLoader) this.target, this.firstValue, this.secondValue);
                return;
        }
    }

    /**
     * The ints-first parameter order selects this overload, which sets id 0, and case 0 keeps that
     * order by passing the consumer last.
     */
    public FrameLoaderRunnable(int firstValue, int secondValue, WindowAreaControllerImpl.RearDisplayPresentationSessionConsumer rearDisplayPresentationSessionConsumer) {
        this.id = 0;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.target = rearDisplayPresentationSessionConsumer;
    }
}
