/*
 * Builds a javascript: URL that posts the plain string 'adDidExpand' into the first iframe's
 * window, limited to targetOrigin.
 */
package com.evlerio.imadsdk.engage.view.script;

/**
 * The user has expanded an expandable ad.
 */
public class ExpandScript extends LogConfig {

    public ExpandScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage('adDidExpand', '%s');", targetOrigin);
    }
}
