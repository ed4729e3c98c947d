// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.script.SwipeScript (outside code, not served):
// tells the ad page the vertical touch position of a pull gesture; DragScript's message as event 'adDidSwipe'.
package com.evlerio.imadsdk.engage.view.script;

public class SwipeScript extends DragScript {
    public SwipeScript(boolean enabled, int y) {
        super(enabled, y, "adDidSwipe");
    }
}
