// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.script.DragScript (outside code, not served):
// tells the ad page the vertical touch position of a pull gesture.
package com.evlerio.imadsdk.engage.view.script;

public class DragScript extends LogConfig {
    private final int y;
    private final String event;

    public DragScript(boolean enabled, int y) {
        this(enabled, y, "adDidDrag");
    }

    /** The same message under another event name (SwipeScript). */
    DragScript(boolean enabled, int y, String event) {
        super(enabled);
        this.y = y;
        this.event = event;
    }

    @Override
    public String getScript() {
        String target = postToWindow ? "window" : "document.getElementsByTagName('iframe')[0].contentWindow";
        return String.format("javascript:%s.postMessage({'source':'sdk', 'event':'%s', 'y':%d}, '%s');", target, event, y, targetOrigin);
    }
}
