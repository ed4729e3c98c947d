/*
 * Defines how ad loads are run: an AdExecution is a stoppable Runnable that reports through its
 * AdLoadCallback, either adReady with the loaded unit or adFailed with a type and exception, and
 * submitAd accepts one for running.
 */
package com.evlerio.imadsdk.core.task;

import com.evlerio.imadsdk.core.ad.AdUnit;
import com.evlerio.imadsdk.internal.annotation.Keep;

@Keep
public interface  AdExecutor {

    @Keep
    public interface AdLoadCallback {
        public void adReady(AdUnit unit);
        public void adFailed(String type, Exception ex);
    }

    @Keep
    public abstract static class AdExecution implements Runnable {
        protected AdLoadCallback callback;
        public abstract void stop();
        public void setCallback(AdLoadCallback callback) {
            this.callback = callback;
        }
    }

    public void submitAd(AdExecution execution);
}
