/*
 * Guava Supplier that builds a fresh DefaultLoadControl with default settings on every get call,
 * so no two calls return the same instance.
 */
package unnamed;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.common.base.Supplier;

public final class LoadControlSupplier implements Supplier {
    @Override
    public final Object get() {
        return new DefaultLoadControl();
    }
}
