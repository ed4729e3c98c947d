/*
 * Captures one int and, when the Supplier is queried, passes it to one of four static factories:
 * two on the asynchronous MediaCodec adapter factory and two on Guava's Striped.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.AsynchronousMediaCodecAdapter;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

public final class IntArgSupplier implements Supplier {
    public final int index;
    public final int count;

    public IntArgSupplier(int count, int index) {
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object get() {
        // Any index outside 0 to 2 calls Striped.c.
        switch (this.index) {
            case 0: {
                return AsynchronousMediaCodecAdapter.Factory.a(this.count);
            }
            case 1: {
                return AsynchronousMediaCodecAdapter.Factory.b(this.count);
            }
            case 2: {
                return Striped.a(this.count);
            }
        }
        return Striped.c(this.count);
    }
}
