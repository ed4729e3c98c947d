/*
 * Lets a static DelayMetCommandHandler step be posted as a Runnable, holding only the handler and
 * a selector.
 */
package unnamed;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

/** Runs a DelayMetCommandHandler step, selected by kind. */
public final class DelayMetRunnable implements Runnable {
    public final int kind;
    public final DelayMetCommandHandler handler;

    public DelayMetRunnable(DelayMetCommandHandler delayMetCommandHandler, int kind) {
        this.kind = kind;
        this.handler = delayMetCommandHandler;
    }

    @Override
    public final void run() {
        // Only kinds 1 and 3 call b; kinds 0 and 2 and every other value, negatives included, call
        // a, so kind 5 and kind -1 both run a.
        switch (kind) {
            case 0:
                DelayMetCommandHandler.a(handler);
                return;
            case 1:
                DelayMetCommandHandler.b(handler);
                return;
            case 2:
                DelayMetCommandHandler.a(handler);
                return;
            case 3:
                DelayMetCommandHandler.b(handler);
                return;
            default:
                DelayMetCommandHandler.a(handler);
                return;
        }
    }
}
