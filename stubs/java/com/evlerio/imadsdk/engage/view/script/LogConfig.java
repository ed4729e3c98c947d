// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.script.LogConfig (outside code, not served):
// the base of the scripts an engage ad view runs in its page. enabled selects posting to the
// window itself instead of the first iframe.
package com.evlerio.imadsdk.engage.view.script;

public abstract class LogConfig {
    protected boolean postToWindow;
    protected String targetOrigin = "*";

    public LogConfig(boolean enabled) {
        this.postToWindow = enabled;
    }

    public abstract String getScript();
}
