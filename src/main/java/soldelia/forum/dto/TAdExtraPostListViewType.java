/*
 * Three float values keyed by post list view type, read from the JSON keys "title_only",
 * "title_summary" and "title_quote". They are primitives, so a key missing from the JSON leaves
 * its value at 0.0f, never null. The class does not check their range or that they add up to
 * anything.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAdExtraPostListViewType implements Serializable {
    @SerializedName("title_only")
    private float titleOnly;

    @SerializedName("title_summary")
    private float titleSummary;

    @SerializedName("title_quote")
    private float titleQuote;

    public float getTitleOnly() {
        return titleOnly;
    }

    public void setTitleOnly(float titleOnly) {
        this.titleOnly = titleOnly;
    }

    public float getTitleSummary() {
        return titleSummary;
    }

    public void setTitleSummary(float titleSummary) {
        this.titleSummary = titleSummary;
    }

    public float getTitleQuote() {
        return titleQuote;
    }

    public void setTitleQuote(float titleQuote) {
        this.titleQuote = titleQuote;
    }

    @Override
    public String toString() {
        return "TAdExtraPostListViewType{" +
                "titleOnly=" + titleOnly +
                ", titleSummary=" + titleSummary +
                ", titleQuote=" + titleQuote +
                '}';
    }
}
