/*
 * Critical section for the datatransport SynchronizationGuard. It runs one of two Uploader static
 * methods with the stored uploader and TransportContext and returns that method's result as the
 * section's result.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection
implements SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Uploader uploader;
    public final TransportContext context;

    @Override
    public final Object execute() {
        int n = this.kind;
        TransportContext transportContext = this.context;
        Uploader uploader = this.uploader;
        // Kind 0 reaches Uploader.d after the empty case and all other kinds call Uploader.a; both
        // get the uploader first and the context second.
        switch (n) {
            default: {
                return Uploader.a(uploader, transportContext);
            }
            case 0: 
        }
        return Uploader.d(uploader, transportContext);
    }

    /**
     * Kind comes last here, after the two values it routes.
     */
    public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int n) {
        this.kind = n;
        this.uploader = uploader;
        this.context = transportContext;
    }
}
