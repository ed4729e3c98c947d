package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The <discuz> root of the device id XML; it holds one device.
 */
public class TDiscuz implements Serializable {

    private TDevice device;

    public TDevice getDevice() {
        return device;
    }

    public void setDevice(TDevice device) {
        this.device = device;
    }
}
