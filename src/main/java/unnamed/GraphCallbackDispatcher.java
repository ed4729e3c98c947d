/*
 * Facebook GraphRequest callback that pairs one payload object with a kind. When the request
 * completes, it passes the payload and the response to either ExceptionAnalyzer.a or
 * ErrorReportHandler.a.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class GraphCallbackDispatcher implements GraphRequest.Callback {
    public final int kind;
    public final Object payload;

    public GraphCallbackDispatcher(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        int n = this.kind;
        Object object = this.payload;
        // Kind 0 treats the payload as InstrumentData for ExceptionAnalyzer.a, and any other kind
        // treats it as an ArrayList for ErrorReportHandler.a. A payload of the wrong type for its
        // kind throws ClassCastException at the cast.
        switch (n) {
            default: {
                ErrorReportHandler.a((ArrayList)object, graphResponse);
                break;
            }
            case 0: {
                ExceptionAnalyzer.a((InstrumentData)object, graphResponse);
            }
        }
    }
}
