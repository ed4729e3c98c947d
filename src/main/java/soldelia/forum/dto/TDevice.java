package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The <device> element of the device id XML: device id, push token and app name.
 */
public class TDevice implements Serializable {

    private String deviceId;
    private String token;
    private String app;

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getApp() {
        return app;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
