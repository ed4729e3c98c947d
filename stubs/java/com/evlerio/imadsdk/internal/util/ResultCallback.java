// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.util.ResultCallback (outside code, not served).
package com.evlerio.imadsdk.internal.util;

public interface ResultCallback<T> {
    void onResult(T result);
}
