/*
 * Supplies one of two objects from AnimatedFactoryV2Impl, with the int given at construction
 * choosing which static call get makes.
 */
package unnamed;

import com.facebook.common.internal.Supplier;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

public final class AnimatedFactorySupplier implements Supplier {
    public final int value;

    public AnimatedFactorySupplier(int value) {
        this.value = value;
    }

    public final Object get() {
        // Only 0 picks the first call; every other value, negatives included, falls to the second.
        switch (this.value) {
            case 0:
                return AnimatedFactoryV2Impl.b();
            default:
                return AnimatedFactoryV2Impl.c();
        }
    }
}
