/*
 * Reply of the setting config: three lists of name/value pairs (general, reward and video
 * settings) read from their snake_case keys, plus the search setting and localization objects;
 * each field stays null when its key is missing from the reply.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TConfigSettingWrapper extends TStatusWrapper {

    @SerializedName("setting_list")
    private ArrayList<TConfigSetting> settingList;
    @SerializedName("reward_setting_list")
    private ArrayList<TConfigSetting> rewardSettingList;
    @SerializedName("video_setting_list")
    private ArrayList<TConfigSetting> videoSettingList;
    @SerializedName("search_setting")
    private TSearchSetting searchSetting;
    /**
     * No annotation, so it is read from the key localization.
     */
    private TLocalization localization;

    public ArrayList<TConfigSetting> getSettingList() {
        return settingList;
    }

    public ArrayList<TConfigSetting> getRewardSettingList() {
        return rewardSettingList;
    }

    public ArrayList<TConfigSetting> getVideoSettingList() {
        return videoSettingList;
    }

    public TSearchSetting getSearchSetting() {
        return searchSetting;
    }

    public TLocalization getLocalization() {
        return localization;
    }
}
