// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.internal.exception.NoAdException (outside code, not served):
// the failure reported when no ad is available.
package com.evlerio.imadsdk.internal.exception;

public class NoAdException extends Exception {
    public NoAdException() {
        super("No ad available");
    }

    public NoAdException(String message) {
        super(message);
    }
}
