/*
 * Gson-mapped set of four settings whose JSON keys differ from the field names. Every value is
 * kept as the String received, with no parsing or defaults, so a missing key reads back as null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TConfigRecommendBookmark implements Serializable
{
    /**
     * The key "immunity_timeinterval" maps to immunityTimeInterval; the other keys map the same
     * way, from snake case to camel case.
     */
    @SerializedName("immunity_timeinterval")
    private String immunityTimeInterval;
    @SerializedName("max_suggestion_times")
    private String maxSuggestionTimes;
    @SerializedName("entered_threadlist")
    private String enteredThreadlist;
    @SerializedName("entered_viewthread")
    private String enteredViewthread;

    /**
     * Accessors pass the strings through unchanged.
     */
    public String getEnteredThreadlist() {
        return enteredThreadlist;
    }

    public void setEnteredThreadlist(String enteredThreadlist) {
        this.enteredThreadlist = enteredThreadlist;
    }

    public String getEnteredViewthread() {
        return enteredViewthread;
    }

    public void setEnteredViewthread(String enteredViewthread) {
        this.enteredViewthread = enteredViewthread;
    }

    public String getImmunityTimeInterval() {
        return immunityTimeInterval;
    }

    public void setImmunityTimeInterval(String immunityTimeInterval) {
        this.immunityTimeInterval = immunityTimeInterval;
    }

    public String getMaxSuggestionTimes() {
        return maxSuggestionTimes;
    }

    public void setMaxSuggestionTimes(String maxSuggestionTimes) {
        this.maxSuggestionTimes = maxSuggestionTimes;
    }
}
