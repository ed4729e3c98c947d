// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.script.SwipeScript (outside code, not served):
// tells the ad page the vertical touch position of a pull gesture.
package com.evlerio.imadsdk.engage.view.script;

public class SwipeScript extends LogConfig {
    private final int y;

    public SwipeScript(boolean enabled, int y) {
        super(enabled);
        this.y = y;
    }

    @Override
    public String getScript() {
        String target = postToWindow ? "window" : "document.getElementsByTagName('iframe')[0].contentWindow";
        return String.format("javascript:%s.postMessage({'source':'sdk', 'event':'adDidSwipe', 'y':%d}, '%s');", target, y, targetOrigin);
    }
}
