/*
 * Gathers, beside the TStatusWrapper fields, live and focus topic lists, a promotion link,
 * weights, festival data, key-value entries and a banner string. Each field is bound to a
 * snake_case key through @SerializedName and has no initializer, so any missing key leaves its
 * field null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class THomeTopicsWrapper extends TStatusWrapper {
    @SerializedName("list_hotlive_threads")
    private ArrayList<TLiveTopic> liveTopicsList;

    @SerializedName("list_focus_threads")
    private ArrayList<TFocusTopic> focusTopicsList;

    @SerializedName("promotion_url")
    private String promotionUrl;

    /**
     * The weights key fills one TOptimizeWeight object rather than a list.
     */
    @SerializedName("weights")
    private TOptimizeWeight optimizeWeight;

    /**
     * Both row and buffer sizes arrive as strings from client_max_row and client_buffer_size, so
     * they need parsing, which fails on null, before use as numbers.
     */
    @SerializedName("client_max_row")
    private String displayThreadTotal;
    @SerializedName("client_buffer_size")
    private String storeBufferSize;

    /**
     * A single TFestival even though the key is the plural festivals.
     */
    @SerializedName("festivals")
    private TFestival festival;

    @SerializedName("dfp_kv")
    private ArrayList<TDfpKv> dfpKv;

    /**
     * Has a getter but no setter, so only deserialization or reflection fills it.
     */
    @SerializedName("list_zhw_banner")
    private String zhwBanner;

    public ArrayList<TDfpKv> getDfpKv() {
        return dfpKv;
    }

    public String getDisplayThreadTotal() {
        return displayThreadTotal;
    }

    public TFestival getFestival() {
        return festival;
    }

    public ArrayList<TFocusTopic> getFocusTopicsList() {
        return focusTopicsList;
    }

    public ArrayList<TLiveTopic> getLiveTopicsList() {
        return liveTopicsList;
    }

    public TOptimizeWeight getOptimizeWeight() {
        return optimizeWeight;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getStoreBufferSize() {
        return storeBufferSize;
    }

    public String getZhwBanner() {
        return zhwBanner;
    }

    public void setDfpKv(ArrayList<TDfpKv> dfpKv) {
        this.dfpKv = dfpKv;
    }

    public void setDisplayThreadTotal(String displayThreadTotal) {
        this.displayThreadTotal = displayThreadTotal;
    }

    public void setFestival(TFestival festival) {
        this.festival = festival;
    }

    public void setFocusTopicsList(ArrayList<TFocusTopic> focusTopicsList) {
        this.focusTopicsList = focusTopicsList;
    }

    public void setLiveTopicsList(ArrayList<TLiveTopic> liveTopicsList) {
        this.liveTopicsList = liveTopicsList;
    }

    public void setOptimizeWeight(TOptimizeWeight optimizeWeight) {
        this.optimizeWeight = optimizeWeight;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public void setStoreBufferSize(String storeBufferSize) {
        this.storeBufferSize = storeBufferSize;
    }
}
