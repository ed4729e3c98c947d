/*
 * Builds a javascript: URL that posts an adDidAppear event tagged with source 'sdk' to
 * targetOrigin. postToWindow chooses the page window or the first iframe's window as the target.
 */
package com.evlerio.imadsdk.engage.view.script;

/**
 * The ad has appeared on the screen.
 */
public class AppearScript extends LogConfig {

    public AppearScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        if (postToWindow){
            return String.format("javascript:window.postMessage({'source':'sdk', 'event':'adDidAppear'}, '%s');", targetOrigin);
        } else {
            return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage({'source':'sdk', 'event':'adDidAppear'}, '%s');", targetOrigin);
        }
    }
}
