/*
 * Builds a javascript: URL that posts the plain string 'adDidDisappear' into the first iframe's
 * window, limited to targetOrigin.
 */
package com.evlerio.imadsdk.engage.view.script;

/**
 * The ad has disappeared.
 */
public class DisappearScript extends LogConfig {

    public DisappearScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage('adDidDisappear', '%s');", targetOrigin);
    }
}
