/*
 * Builds a javascript: URL that posts the plain string 'adDidCloseExpanded' into the first
 * iframe's window, limited to targetOrigin.
 */
package com.evlerio.imadsdk.engage.view.script;

/**
 * The user has closed an expanded ad.
 */
public class CloseExpandedScript extends LogConfig {

    public CloseExpandedScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage('adDidCloseExpanded', '%s');", targetOrigin);
    }
}
