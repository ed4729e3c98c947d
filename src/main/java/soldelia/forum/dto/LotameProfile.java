/*
 * Holds a profile made of three string ids and an audiences object, with plain getters and
 * setters. Only audiences has @SerializedName, which maps the capitalized JSON key Audiences. pid,
 * panoramaId and tpid have no annotation, so under Gson's defaults they map by their Java names.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotameProfile implements Serializable {

    private String pid;

    private String panoramaId;

    private String tpid;

    @SerializedName("Audiences")
    private LotameAudiences audiences;

    public LotameAudiences getAudiences() {
        return audiences;
    }

    public String getPanoramaId() {
        return panoramaId;
    }

    public String getPid() {
        return pid;
    }

    public String getTpid() {
        return tpid;
    }

    public void setAudiences(LotameAudiences audiences) {
        this.audiences = audiences;
    }

    public void setPanoramaId(String panoramaId) {
        this.panoramaId = panoramaId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }
}
