package com.evlerio.imadsdk.engage.view.script;

/**
 * The user has cancelled an expand ad from being expanded.
 */
public class CancelExpandScript extends LogConfig {

    public CancelExpandScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        // Plain string message, not the object form; receivers must match this exact text.
        return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage('adDidCancelExpand', '%s');", targetOrigin);
    }
}
