// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.engage.view.EngageAdJsInterface (outside code, not served):
// the JavaScript bridge ("innity_ad_sdk") an engage ad page calls; it forwards to the ad view.
package com.evlerio.imadsdk.engage.view;

import android.webkit.JavascriptInterface;

import com.evlerio.imadsdk.engage.EngageAdConfiguration;

public class EngageAdJsInterface {

    public interface Callback {
        void adLoaded();

        void adUnloaded();

        void expandWithTransition(double width, double height);

        void expand(double width, double height);

        void resize(double width, double height, double x, double y);

        void close(double width, double height, double x, double y);

        int getTitleBarHeight();

        int getStatusBarHeight();

        int getScreenHeight();

        void fireTouchConsumed();
    }

    private final String deviceInfo;
    private final EngageAdConfiguration configuration;
    private Callback callback;

    public EngageAdJsInterface(String deviceInfo, EngageAdConfiguration configuration) {
        this.deviceInfo = deviceInfo;
        this.configuration = configuration;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return deviceInfo;
    }

    @JavascriptInterface
    public void adLoaded() {
        if (callback != null) callback.adLoaded();
    }

    @JavascriptInterface
    public void adUnloaded() {
        if (callback != null) callback.adUnloaded();
    }

    @JavascriptInterface
    public void touchConsumed() {
        if (callback != null) callback.fireTouchConsumed();
    }
}
