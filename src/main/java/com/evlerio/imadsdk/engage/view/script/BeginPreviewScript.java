package com.evlerio.imadsdk.engage.view.script;

/**
 * The ad is beginning to show a preview.
 */
public class BeginPreviewScript extends LogConfig {

    public BeginPreviewScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        // Plain string message sent to the first iframe, limited to targetOrigin.
        return String.format("javascript:document.getElementsByTagName('iframe')[0].contentWindow.postMessage('adDidBeginPreview', '%s');", targetOrigin);
    }
}
