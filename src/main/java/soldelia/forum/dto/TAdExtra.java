/*
 * One extra setting attached to an ad, read from the JSON keys "extra_key" and "extra_str"; both
 * are plain strings that this class does not parse, and toString prints the key before the string.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAdExtra implements Serializable {
    @SerializedName("extra_str")
    private String extraStr;
    @SerializedName("extra_key")
    private String extraKey;

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    @Override
    public String toString() {
        return "TAdExtra{" +
                "extraKey='" + extraKey + '\'' +
                ", extraStr='" + extraStr + '\'' +
                '}';
    }
}
