/*
 * Holds a target, a payload and a long, and serves three unrelated callback interfaces: a
 * synchronization critical section, a ListenerSet event and a Task continuation. Each interface
 * method casts the two objects to the types it needs. An instance therefore only works for the
 * interface that matches what it was built with.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.Map;

public final class MultiTaskCallback implements SynchronizationGuard.CriticalSection, ListenerSet.Event, Continuation {
    /**
     * This is an Uploader for execute, an EventTime for invoke and a ConfigFetchHandler for then.
     */
    public final Object target;
    /**
     * This is a TransportContext for execute and a Map for then. invoke passes it on uncast.
     */
    public final Object payload;
    public final long value;

    /**
     * Takes the long before the map, the reverse of the general constructor's order. The pairing
     * it stores suits then.
     */
    public MultiTaskCallback(ConfigFetchHandler configFetchHandler, long j, HashMap hashMap) {
        this.target = configFetchHandler;
        this.value = j;
        this.payload = hashMap;
    }

    @Override
    public final Object execute() {
        // Runs inside the guard's critical section, and its result is whatever Uploader.g returns.
        return Uploader.g((Uploader) this.target, (TransportContext) this.payload, this.value);
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
        long j = this.value;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        DefaultAnalyticsCollector.N(eventTime, this.payload, j, analyticsListener);
    }

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.target;
        Map map = (Map) this.payload;
        return ConfigFetchHandler.e(configFetchHandler, this.value, map, task);
    }

    /**
     * A mismatched pairing is not checked here. It surfaces as ClassCastException when the
     * interface method runs.
     */
    public MultiTaskCallback(Object obj, Object obj2, long j) {
        this.target = obj;
        this.payload = obj2;
        this.value = j;
    }
}
