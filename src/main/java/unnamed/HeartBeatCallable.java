/*
 * Callable that runs one of two DefaultHeartBeatController static calls on the captured controller
 * and returns the result, so that work can be submitted wherever a Callable is accepted.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    // Selects which controller call is made.
    public final int kind;
    public final DefaultHeartBeatController controller;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        DefaultHeartBeatController defaultHeartBeatController = this.controller;
        // Only kind 0 selects a; every other value, including 1 or a negative number, calls d.
        switch (i) {
            case 0:
                return DefaultHeartBeatController.a(defaultHeartBeatController);
            default:
                return DefaultHeartBeatController.d(defaultHeartBeatController);
        }
    }

    public HeartBeatCallable(DefaultHeartBeatController defaultHeartBeatController, int i) {
        this.kind = i;
        this.controller = defaultHeartBeatController;
    }
}
