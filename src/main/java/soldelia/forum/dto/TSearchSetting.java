package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search settings of get_config field=setting; srchtimeOptions are the search time choices.
 */
public class TSearchSetting implements Serializable {

    @SerializedName("srchtime_options")
    private ArrayList<TConfigSetting> srchtimeOptions;

    public TSearchSetting() {
        srchtimeOptions = new ArrayList<>();
    }

    public ArrayList<TConfigSetting> getSrchtimeOptions() {
        return srchtimeOptions;
    }
}
