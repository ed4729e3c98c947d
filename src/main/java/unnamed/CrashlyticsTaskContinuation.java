/*
 * Chains onto a Play services task. The finished task and a shared completion source are passed to
 * one of three Crashlytics utility methods, and that method's return value becomes the
 * continuation's result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

public final class CrashlyticsTaskContinuation implements Continuation {
    public final int index;
    public final TaskCompletionSource completionSource;

    public CrashlyticsTaskContinuation(int index, TaskCompletionSource completionSource) {
        this.index = index;
        this.completionSource = completionSource;
    }

    @Override
    public final Object then(Task task) {
        // 0 and 1 return immediately; every other index falls through to the final Utils.c call.
        switch (this.index) {
            case 0: {
                return Utils.d(this.completionSource, task);
            }
            case 1: {
                return Utils.a(this.completionSource, task);
            }
            default: 
        }
        return Utils.c(this.completionSource, task);
    }
}
