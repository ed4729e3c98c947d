/*
 * Guava Supplier that calls a static DataSourceBitmapLoader method on every get and returns its
 * result.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSourceBitmapLoader;
import com.google.common.base.Supplier;

public final class DataSourceBitmapLoaderSupplier implements Supplier {
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
