/*
 * Adds the limit_reach value to TStatusWrapper, kept as a raw string, so it must be read as text
 * rather than as a boolean.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class THiddenPostByTACheckWrapper extends TStatusWrapper {
    @SerializedName("limit_reach")
    private String limitReach;

    public String getLimitReach() {
        return limitReach;
    }

    public void setLimitReach(String limitReach) {
        this.limitReach = limitReach;
    }
}
