package unnamed;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

/**
 * Left out of the build (listed in the unnamed README list): VolleyCallbackAdapter's OkHttp event
 * listener factory, an R8-merged OkHttp lambda that calls the internal okhttp3.internal.Util.a.
 * No own code uses it.
 */
final class VolleyCallbackAdapterInternal implements EventListener.Factory {
    public final int kind;
    public final Object target;

    public VolleyCallbackAdapterInternal(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This ignores kind, so target must be an EventListener whenever the object is used as a
     * factory.
     */
    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }
}
