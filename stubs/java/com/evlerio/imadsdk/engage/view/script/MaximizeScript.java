// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.script.MaximizeScript (outside code, not served):
// tells the ad page it is about to fill the screen.
package com.evlerio.imadsdk.engage.view.script;

public class MaximizeScript extends LogConfig {
    public MaximizeScript(boolean enabled) {
        super(enabled);
    }

    @Override
    public String getScript() {
        String target = postToWindow ? "window" : "document.getElementsByTagName('iframe')[0].contentWindow";
        return String.format("javascript:%s.postMessage('adWillMaximize', '%s');", target, targetOrigin);
    }
}
