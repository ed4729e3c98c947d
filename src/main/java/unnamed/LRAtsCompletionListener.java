/*
 * Completion callback that hands the success flag and the LRError straight to a static
 * LRAtsManagerHelper method.
 */
package unnamed;

import com.selmemex.ats.LRAtsManagerHelper;
import com.selmemex.ats.LRError;
import com.selmemex.ats.callbacks.LRCompletionHandlerCallback;

public final class LRAtsCompletionListener implements LRCompletionHandlerCallback {
    public final void invoke(boolean success, LRError error) {
        LRAtsManagerHelper.b(success, error);
    }
}
