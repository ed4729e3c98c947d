// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.core.task.MismatchedAdFormatException (outside code, not served):
// thrown when an ad response does not have the expected JSON shape.
package com.evlerio.imadsdk.core.task;

public class MismatchedAdFormatException extends RuntimeException {
    public MismatchedAdFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
