/*
 * Serves as a disposal handle that, when disposed, passes its stored target and listener to a
 * static cleanup call for either a multicast file observer or an Android handler context.
 */
package unnamed;

import androidx.datastore.core.MulticastFileObserver;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class ObserverDisposableHandle implements DisposableHandle {
    public final int index;
    public final Object target;
    public final Object listener;

    public ObserverDisposableHandle(Object target, Object listener, int index) {
        this.index = index;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        // 0 casts target to a String and listener to a Function1; any other index casts them to a
        // HandlerContext and a Runnable.
        switch (this.index) {
            case 0: {
                MulticastFileObserver.Companion.a((String)this.target, (Function1)this.listener);
                break;
            }
            default: {
                HandlerContext.a((HandlerContext)this.target, (Runnable)this.listener);
            }
        }
    }
}
