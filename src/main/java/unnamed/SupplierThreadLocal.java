/*
 * ThreadLocal whose per-thread starting value comes from the given Utf8Supplier, called once per
 * thread on first get or after remove.
 */
package unnamed;

import java.util.function.Supplier;

public final class SupplierThreadLocal extends ThreadLocal {
    public final Supplier supplier;

    public SupplierThreadLocal(Utf8Supplier utf8Supplier) {
        this.supplier = utf8Supplier;
    }

    @Override
    public final Object initialValue() {
        return this.supplier.get();
    }
}
