/*
 * Carries a tooltip's text and type plus a daily cap read from the dailycap key; all three are
 * unparsed strings, so the cap must be converted by callers before any numeric comparison.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TTooltip implements Serializable {

    @SerializedName("dailycap")
    private String dailyCap;
    private String text;
    private String type;


    public String getDailyCap() {
        return this.dailyCap;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public void setDailyCap(String dailyCap) {
        this.dailyCap = dailyCap;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
