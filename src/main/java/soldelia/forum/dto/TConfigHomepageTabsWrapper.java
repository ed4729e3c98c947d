/*
 * Reply holding the homepage_tabs list, parsed into THomepageTab entries; the list is null when
 * the key is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TConfigHomepageTabsWrapper extends TStatusWrapper {

    @SerializedName("homepage_tabs")
    private ArrayList<THomepageTab> homepageTabs;

    public ArrayList<THomepageTab> getHomepageTabs() {
        return homepageTabs;
    }
}
