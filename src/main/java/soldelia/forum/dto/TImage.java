/*
 * Describes one image by its paths, ids and place, read from JSON with snake_case keys for the
 * path and thumb fields; all values are strings held as received.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TImage implements Serializable {
    /**
     * location and latlng have no annotation, so their keys are the field names; latlng stays one
     * unparsed string.
     */
    private String location, latlng;
    /**
     * full_path maps to fullpath, whose accessors are getFullpath and setFullpath.
     */
    @SerializedName("full_path")
    private String fullpath;
    @SerializedName("thumb_path")
    private String thumbPath;
    @SerializedName("zoom_thumb_path")
    private String zoomThumbPath;
    /**
     * thumb_pid and pid are stored independently; nothing here checks that they agree.
     */
    @SerializedName("thumb_pid")
    private String thumbPid;
    private String pid;

    public String getFullpath() {
        return fullpath;
    }

    public String getLatlng() {
        return latlng;
    }

    public String getLocation() {
        return location;
    }

    public String getPid() {
        return pid;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbPid() {
        return thumbPid;
    }

    public String getZoomThumbPath() {
        return zoomThumbPath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbPid(String thumbPid) {
        this.thumbPid = thumbPid;
    }

    public void setZoomThumbPath(String zoomThumbPath) {
        this.zoomThumbPath = zoomThumbPath;
    }
}
