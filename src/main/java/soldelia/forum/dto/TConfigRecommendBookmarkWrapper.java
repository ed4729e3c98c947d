/*
 * Extends TStatusWrapper with the "setting_list" key, which Gson fills as one
 * TConfigRecommendBookmark object rather than an array. It stays null when absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TConfigRecommendBookmarkWrapper extends TStatusWrapper
{
    @SerializedName("setting_list")
    private TConfigRecommendBookmark settingList;

    public TConfigRecommendBookmark getSettingList() {
        return settingList;
    }

    public void setSettingList(TConfigRecommendBookmark settingList) {
        this.settingList = settingList;
    }
}
