/*
 * Collects runnables with their delays and posts them to a Handler together. cancelAll removes
 * them from the Handler's queue and forgets them.
 */
package com.garrobex.mobile.sdk.controls;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RunnableScheduler {
    @NonNull
    private final Handler handler;
    @NonNull
    private final HashMap<Runnable, Long> pendingTasks = new HashMap<>();

    public RunnableScheduler(@NonNull Handler handler) {
        this.handler = handler;
    }

    /**
     * Does not clear pendingTasks, so a second call posts every task again. Posting order follows
     * HashMap iteration, which is unspecified.
     */
    public void postAll() {
        for (Map.Entry<Runnable, Long> task : pendingTasks.entrySet()) {
            handler.postDelayed(task.getKey(), task.getValue());
        }
    }

    public void schedule(long delay, @NonNull Runnable runnable) {
        pendingTasks.put(runnable, delay);
    }

    public void cancelAll() {
        if (pendingTasks.isEmpty()) {
            return;
        }

        for (Runnable runnable : pendingTasks.keySet()) {
            handler.removeCallbacks(runnable);
        }

        pendingTasks.clear();
    }
}
