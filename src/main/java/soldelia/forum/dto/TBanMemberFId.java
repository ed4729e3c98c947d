/*
 * Serializable end date-time record read by Gson. It holds the end date as a string, two
 * ready-made messages (general and shortened) and the fid it belongs to.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TBanMemberFId implements Serializable {
    /**
     * endDate and fid are package-private, while the two message fields are private. All four are
     * also reachable through getters and setters.
     */
    @SerializedName("end_datetime_str")
    String endDate;
    @SerializedName("end_datetime_message_general")
    private String endDateGeneral;
    @SerializedName("end_datetime_message_shortened")
    private String endDateShortened;
    /**
     * This field has no annotation, so Gson reads it from the JSON key fid.
     */
    String fid;

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateGeneral() {
        return endDateGeneral;
    }

    public String getEndDateShortened() {
        return endDateShortened;
    }

    public String getFid() {
        return fid;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateGeneral(String endDateGeneral) {
        this.endDateGeneral = endDateGeneral;
    }

    public void setEndDateShortened(String endDateShortened) {
        this.endDateShortened = endDateShortened;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
