/*
 * Holds the poll settings of an edited post as text, with no setters. max_choices needs
 * @SerializedName, and the others match their keys. Each is null when its key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Poll settings of a post being edited, as text.
 */
public class TPostEditOptions implements Serializable {

    private String expiration;
    private String visible;
    private String multiple;
    @SerializedName("max_choices")
    private String maxChoices;

    public String getExpiration() {
        return expiration;
    }

    public String getVisible() {
        return visible;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getMaxChoices() {
        return maxChoices;
    }
}
