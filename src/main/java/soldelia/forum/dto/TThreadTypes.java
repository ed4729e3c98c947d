package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Thread types of a forum: the types, whether one is required, and whether several may be picked
 * (at most maxMulti).
 */
public class TThreadTypes implements Serializable {

    private ArrayList<TTypes> types;
    private String required;
    @SerializedName("allow_multi")
    private String allowMulti;
    @SerializedName("max_multi")
    private String maxMulti;
    // How many types the forum filter may have checked at once; absent means no limit.
    @SerializedName("max_filter")
    private String maxFilter;

    public ArrayList<TTypes> getTypes() {
        return types;
    }

    public String getRequired() {
        return required;
    }

    public String getAllowMulti() {
        return allowMulti;
    }

    public String getMaxMulti() {
        return maxMulti;
    }

    public String getMaxFilter() {
        return maxFilter;
    }
}
