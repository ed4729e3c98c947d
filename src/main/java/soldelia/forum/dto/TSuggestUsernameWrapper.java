package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TSuggestUsernameWrapper extends TStatusWrapper {
    /**
     * Despite the "_list" key, this holds a single TSuggestUsername object, not a collection.
     */
    @SerializedName("suggest_username_list")
    private TSuggestUsername suggestUsernameList;


    public TSuggestUsername getSuggestUsernameList() {
        return this.suggestUsernameList;
    }
}
