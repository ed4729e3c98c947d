/*
 * Completion callback for a GraphRequest that carries a captured list of reports; with id 0,
 * completion hands the list and the GraphResponse to ANRHandler.b.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class GraphCallback implements GraphRequest.Callback {
    public final int id;
    /**
     * Passed unchanged to the handler together with the response; the callback itself neither
     * reads nor modifies it.
     */
    public final List reports;

    public GraphCallback(List list, int i) {
        this.id = i;
        this.reports = list;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.id) {
            case 0:
                ANRHandler.b(this.reports, graphResponse);
                return;
            default:
                ((CrashHandler.Companion) null).a(this.reports, graphResponse);
                return;
        }
    }
}
