package unnamed;

import androidx.work.impl.Processor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Left out of the build (listed in the unnamed README list): id 0 of DeferredCall, an R8-merged
 * WorkManager lambda that calls the minified Processor.a. No own code builds this id.
 */
final class DeferredCallInternal implements Callable {
    public final int id;
    public final String label;
    public final Object target;
    public final Serializable payload;

    /**
     * Parameters arrive as target, payload, label, but the fields are declared label first.
     */
    public DeferredCallInternal(Object target, Serializable serializable, String str, int i) {
        this.id = i;
        this.target = target;
        this.payload = serializable;
        this.label = str;
    }

    @Override
    public final Object call() {
        switch (this.id) {
            case 0:
                return Processor.a((Processor) this.target, (ArrayList) this.payload, this.label);
            default:
                throw new IllegalStateException("Unknown id " + this.id);
        }
    }
}
