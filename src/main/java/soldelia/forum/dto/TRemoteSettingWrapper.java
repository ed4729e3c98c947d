package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TRemoteSettingWrapper extends TStatusWrapper {

    @SerializedName("remote_settings")
    private TRemoteSetting remoteSetting;

    public TRemoteSetting getRemoteSetting() {
        return remoteSetting;
    }

    /**
     * Settings of the member kept on the server; watermark "1" puts a watermark on uploaded images.
     */
    public static class TRemoteSetting implements Serializable {

        private String watermark;

        public String getWatermark() {
            return watermark;
        }
    }
}
