/*
 * Holds the private-message part of a push payload. Gson's SerializedName maps the JSON keys
 * from_id, from, pmid, to_id and announcement onto these fields. Because the class is
 * Serializable, it can be written with Java serialization along with any object that holds it.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TPushPm implements Serializable {

    @SerializedName("from_id")
    private String fromId;

    @SerializedName("from")
    private String fromName;

    @SerializedName("pmid")
    private String pmId;

    @SerializedName("to_id")
    private String toId;

    @SerializedName("announcement")
    private String announcement;

    /**
     * Without a SerializedName, Gson by default matches this field to a JSON key spelled exactly
     * pmUnRead. Like the other fields, the value is kept as an unparsed string.
     */
    private String pmUnRead;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getPmId() {
        return pmId;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getPmUnRead() {
        return pmUnRead;
    }

    public void setPmUnRead(String pmUnRead) {
        this.pmUnRead = pmUnRead;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
