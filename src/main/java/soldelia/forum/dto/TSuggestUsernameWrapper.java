package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TSuggestUsernameWrapper extends TStatusWrapper {
    /**
     * Despite the "_list" key, this holds a single TSuggestUsername object, not a collection.
     */
    @SerializedName("suggest_username_list")
    private TSuggestUsername suggestUsernameList;
    /**
     * Avatar url picked for a quick-generated account; null when "quickgen_avatar" is absent.
     */
    @SerializedName("quickgen_avatar")
    private String quickgenAvatar;


    public String getQuickgenAvatar() {
        return this.quickgenAvatar;
    }

    public TSuggestUsername getSuggestUsernameList() {
        return this.suggestUsernameList;
    }
}
