// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.script.BannerSizeScript (outside code, not served):
// tells the ad page the banner size (-1 = not set).
package com.evlerio.imadsdk.engage.view.script;

public class BannerSizeScript extends LogConfig {
    private final int width;
    private final int height;

    public BannerSizeScript(boolean enabled, int width, int height) {
        super(enabled);
        this.width = width;
        this.height = height;
    }

    @Override
    public String getScript() {
        String target = postToWindow ? "window" : "document.getElementsByTagName('iframe')[0].contentWindow";
        return String.format("javascript:%s.postMessage({'source':'sdk', 'event':'bannerSize', 'width':%d, 'height':%d}, '%s');",
                target, width, height, targetOrigin);
    }
}
