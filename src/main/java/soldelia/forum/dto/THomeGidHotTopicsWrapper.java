/*
 * Parsed home page reply with these parts beside the inherited TStatusWrapper part, each read from
 * its own JSON key: per-group hot thread lists, focus threads, a promotion url, festival data, DFP
 * key values and a banner.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class THomeGidHotTopicsWrapper extends TStatusWrapper {

    /**
     * Gson leaves any of these fields null when its key is missing from the reply, so callers
     * should check each one before use.
     */
    @SerializedName("list_home_gid_hottopics")
    private ArrayList<THomeGidHotTopics> hotTopicsList;
    @SerializedName("list_focus_threads")
    private ArrayList<TFocusTopic> focusTopicsList;
    @SerializedName("promotion_url")
    private String promotionUrl;
    @SerializedName("festivals")
    private TFestival festival;
    @SerializedName("dfp_kv")
    private ArrayList<TDfpKv> dfpKv;
    @SerializedName("list_zhw_banner")
    private String zhwBanner;

    public ArrayList<THomeGidHotTopics> getHotTopicsList() {
        return hotTopicsList;
    }

    public ArrayList<TFocusTopic> getFocusTopicsList() {
        return focusTopicsList;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public TFestival getFestival() {
        return festival;
    }

    public ArrayList<TDfpKv> getDfpKv() {
        return dfpKv;
    }

    public String getZhwBanner() {
        return zhwBanner;
    }
}
