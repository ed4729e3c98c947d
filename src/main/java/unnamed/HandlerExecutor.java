/*
 * Adapts an Android Handler to the Executor interface by posting each submitted Runnable to the
 * handler's message queue, so tasks run on the thread that owns that handler's looper.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int id;
    public final Handler handler;

    @Override
    public final void execute(Runnable runnable) {
        switch (this.id) {
            case 0:
                this.handler.post(runnable);
                return;
            default:
                this.handler.post(runnable);
                return;
        }
    }

    public HandlerExecutor(int i, Handler handler) {
        this.id = i;
        this.handler = handler;
    }
}
