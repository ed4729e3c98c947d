// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.task.AdExecutorManager (outside code, not served):
// the executor that runs ad loads. No ad is served here: every submitted load is answered at once
// with NoAdException, and nothing is fetched or sent.
package com.evlerio.imadsdk.core.task;

import android.os.Handler;
import android.os.Looper;

import com.evlerio.imadsdk.internal.exception.NoAdException;

public class AdExecutorManager implements AdExecutor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void submitAd(final AdExecution execution) {
        if (execution == null) return;
        final AdLoadCallback callback = execution.callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                execution.stop();
                if (callback != null) {
                    callback.adFailed("no_ad", new NoAdException());
                }
            }
        });
    }
}
