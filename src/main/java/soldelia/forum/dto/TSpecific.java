/*
 * Holds priority, indexes and floors strings plus two ad lists read from the ad and child_ad keys.
 * The three strings start as empty strings and the lists as null, and they keep those values until
 * a setter or deserialized value replaces them.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TSpecific implements Serializable {
    private String priority = "";
    private String indexes = "";
    @SerializedName("ad")
    private ArrayList<TAd> tads = null;
    private String floors = "";
    @SerializedName("child_ad")
    private ArrayList<TAd> childAds = null;

    /**
     * Creates the ad list on first use, so adding works even when nothing was deserialized; child
     * ads have no such helper and stay null until set.
     */
    public void addAd(TAd ad) {
        if (this.tads == null) {
            this.tads = new ArrayList<>();
        }
        this.tads.add(ad);
    }

    public ArrayList<TAd> getChildAds() {
        return this.childAds;
    }

    public String getFloors() {
        return this.floors;
    }

    public String getIndexes() {
        return this.indexes;
    }

    public String getPriority() {
        return this.priority;
    }

    public ArrayList<TAd> getTads() {
        return this.tads;
    }

    public void setChildAds(ArrayList<TAd> childAds) {
        this.childAds = childAds;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public void setIndexes(String indexes) {
        this.indexes = indexes;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setTads(ArrayList<TAd> tads) {
        this.tads = tads;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Class: Specific \tpriority=");
        sb.append(this.priority);
        sb.append("\t");
        sb.append("indexes=");
        sb.append(this.indexes);
        sb.append("\t");
        sb.append("floors=");
        sb.append(this.floors);
        sb.append("\t");
        return sb.toString();
    }
}
