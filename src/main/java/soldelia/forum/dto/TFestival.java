package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A festival section of the home page: its name, icon, threads and a "more" link.
 */
public class TFestival implements Serializable {

    private String name;
    private String icon;
    @SerializedName("more_title")
    private String moreTitle;
    @SerializedName("more_url")
    private String moreUrl;
    private ArrayList<TThread> threads;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public ArrayList<TThread> getThreads() {
        return threads;
    }
}
