/*
 * Builds a javascript: URL that posts an adDidExitScreen event tagged with source 'sdk' to
 * targetOrigin. postToWindow chooses the page window or the first iframe's window as the target.
 */
package com.evlerio.imadsdk.engage.view.script;

/**
 * The ad has exited the screen.
 */
public class ExitScreenScript extends LogConfig {

    public ExitScreenScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        if (postToWindow){
            return String.format("javascript:window.postMessage({'source':'sdk', 'event':'adDidExitScreen'}, '%s');", targetOrigin);
        } else {
            return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage({'source':'sdk', 'event':'adDidExitScreen'}, '%s');", targetOrigin);
        }
    }
}
