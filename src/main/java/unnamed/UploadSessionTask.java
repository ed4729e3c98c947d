/*
 * One object serves two unrelated library callbacks, keeping their arguments in shared untyped
 * fields. Built with the Uploader constructor, it serves execute, which passes uploader, events,
 * transport context and time to Uploader's static b as a synchronization guard's critical section.
 * Built with the string constructor, it serves handle, which forwards both strings, the time, the
 * session data and the given provider to a static a on the Crashlytics proxy.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class UploadSessionTask implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    /**
     * Holds an Uploader or a String, depending on the constructor used; second likewise holds the
     * events or a String, and third a TransportContext or a StaticSessionData.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final long time;

    public UploadSessionTask(Uploader uploader, Iterable events, TransportContext transportContext, long time) {
        this.first = uploader;
        this.second = events;
        this.third = transportContext;
        this.time = time;
    }

    /**
     * The time comes before the session data here but last in the other constructor; both store it
     * in time.
     */
    public UploadSessionTask(String first, String second, long time, StaticSessionData staticSessionData) {
        this.first = first;
        this.second = second;
        this.time = time;
        this.third = staticSessionData;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // On an object built with the string constructor, this throws ClassCastException, because
        // first is then a String.
        return Uploader.b((Uploader) this.first, (Iterable) this.second, (TransportContext) this.third, this.time);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // The same holds the other way: on an object built with the Uploader constructor, these
        // casts throw.
        String firstValue = (String) this.first;
        String secondValue = (String) this.second;
        CrashlyticsNativeComponentDeferredProxy.a(firstValue, secondValue, this.time, (StaticSessionData) this.third, provider);
    }
}
