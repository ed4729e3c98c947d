/*
 * Holds the ranking weights as Strings, so Gson accepts both JSON strings and numbers for them.
 * All numeric parsing and range checks fall to the code that reads these values.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "weights" of the home hot list ranking (one weight per factor, and the exponents of the seen
 * and click counts), as text; parsed by TuneHomeHotliveManager.
 */
public class TOptimizeWeight implements Serializable {

    @SerializedName("thread_order")
    private String threadOrder;
    private String priority;
    @SerializedName("seen_click")
    private String seenClick;
    private String age;
    private String random;
    private String seen;
    private String click;
    @SerializedName("seen_exponent")
    private String seenExponent;
    @SerializedName("click_exponent")
    private String clickExponent;
    /**
     * insert_chance is text as well and must be parsed before use. A missing key leaves it null.
     */
    @SerializedName("insert_chance")
    private String insertChance;

    public String getThreadOrder() {
        return threadOrder;
    }

    public String getPriority() {
        return priority;
    }

    public String getSeenClick() {
        return seenClick;
    }

    public String getAge() {
        return age;
    }

    public String getRandom() {
        return random;
    }

    public String getSeen() {
        return seen;
    }

    public String getClick() {
        return click;
    }

    public String getSeenExponent() {
        return seenExponent;
    }

    public String getClickExponent() {
        return clickExponent;
    }

    public String getInsertChance() {
        return insertChance;
    }
}
