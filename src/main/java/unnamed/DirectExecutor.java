/*
 * Executor that runs each task synchronously on the calling thread, so execute returns only after
 * the task finishes, and the task's exceptions reach the caller.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public final int value;

    public DirectExecutor(int value) {
        this.value = value;
    }

    public final void execute(Runnable runnable) {
        int value = this.value;
        runnable.run();
    }
}
