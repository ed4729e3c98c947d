/*
 * Holds one achievement as Gson reads it from JSON, with read-only getters; nothing is set after
 * parsing, so each value stays exactly the text the server sent, or null when its key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One achievement. Counts and flags are text ("1"/"0"), parsed by the callers.
 */
public class TAchievement implements Serializable {

    /**
     * These fields have no annotation and take their JSON key from the field name, so renaming id,
     * name, aim, achieved or active changes which key is parsed.
     */
    private String id;
    private String name;
    private String aim;
    private String achieved;
    private String active;
    @SerializedName("achieve_count")
    private String achieveCount;
    @SerializedName("progress_count")
    private String progressCount;
    @SerializedName("achieve_datetime")
    private String achieveDatetime;
    @SerializedName("achieved_user_count")
    private String achievedUserCount;
    @SerializedName("on_icon")
    private String onIcon;
    @SerializedName("off_icon")
    private String offIcon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAim() {
        return aim;
    }

    public String getAchieved() {
        return achieved;
    }

    public String getActive() {
        return active;
    }

    public String getAchieveCount() {
        return achieveCount;
    }

    public String getProgressCount() {
        return progressCount;
    }

    public String getAchieveDatetime() {
        return achieveDatetime;
    }

    public String getAchievedUserCount() {
        return achievedUserCount;
    }

    public String getOnIcon() {
        return onIcon;
    }

    public String getOffIcon() {
        return offIcon;
    }
}
