package com.evlerio.imadsdk.engage.view.script;

/**
 * The ad has just stopped a preview of the ad.
 */
public class EndPreviewScript extends LogConfig {

    public EndPreviewScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        // Plain string message to the first iframe, limited to targetOrigin.
        return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage('adDidEndPreview', '%s');", targetOrigin);
    }
}
