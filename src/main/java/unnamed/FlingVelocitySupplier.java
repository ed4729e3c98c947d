/*
 * Exposes one ViewConfiguration's scaled fling velocity as an androidx Supplier: id 0 yields the
 * maximum, and any other id yields the minimum.
 */
package unnamed;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class FlingVelocitySupplier implements Supplier {
    public final int id;
    public final ViewConfiguration viewConfiguration;

    @Override
    public final Object get() {
        // The int from ViewConfiguration is autoboxed to Integer because get returns Object.
        switch (this.id) {
            case 0:
                return this.viewConfiguration.getScaledMaximumFlingVelocity();
            default:
                return this.viewConfiguration.getScaledMinimumFlingVelocity();
        }
    }

    public FlingVelocitySupplier(ViewConfiguration viewConfiguration, int i) {
        this.id = i;
        this.viewConfiguration = viewConfiguration;
    }
}
