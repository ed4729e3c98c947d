package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of my/my_info: the member, and the fids of the member's quick links.
 */
public class TMemberWrapper extends TStatusWrapper {

    private TMember member;
    @SerializedName("quicklink")
    private ArrayList<String> quickLink;

    public TMember getMember() {
        return member;
    }

    public ArrayList<String> getQuickLink() {
        return quickLink;
    }

    public void setQuickLink(ArrayList<String> quickLink) {
        this.quickLink = quickLink;
    }
}
