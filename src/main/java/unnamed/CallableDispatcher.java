package unnamed;

import android.app.Activity;

import java.util.concurrent.Callable;

import soldelia.forum.dto.TThread;
import soldelia.forum.navigation.NaviManager;

/**
 * One Callable type for deferred calls. The kind value picks the call and decides how first and
 * second are cast. (Kinds 0 to 4, library lambdas, are in CallableDispatcherInternal, out of the
 * build.)
 */
public final class CallableDispatcher implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallableDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        // Casts are unchecked until call() runs. A wrong pairing of kind and arguments throws
        // ClassCastException on whatever thread runs the Callable, not at construction.
        switch (i) {
            default:
                // Any kind above 4 or below 0 lands here and expects an Activity and a TThread.
                return NaviManager.viewThreadUnchecked((Activity) obj2, (TThread) obj);
        }
    }
}
