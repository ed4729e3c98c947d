// Stand-in for the elmefen ad SDK's com.elmefen.CustomBuilder (outside code, not served):
// the SDK's alert-dialog builder; AdControl only resets its shown flag.
package com.elmefen;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CustomBuilder {
    public static AtomicBoolean isShown = new AtomicBoolean(false);

    private CustomBuilder() {}
}
