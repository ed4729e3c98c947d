/*
 * Holds one mission entry as Gson reads it from JSON: identifier, title, counters, reward, icon
 * and repeat values, all kept as strings with no parsing or checks. Callers match getId() against
 * the ID_ constants, and each field carries whatever text was sent, or null when its key is
 * absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TMission implements Serializable {
    /**
     * Ids are strings, so compare them with equals against getId(), not with == or as numbers;
     * getId() may return null.
     */
    public static final String ID_LOGIN = "1";
    public static final String ID_NEW_THREAD = "2";
    public static final String ID_POST_REPLY = "3";
    public static final String ID_REWARDED_AD = "4";
    public static final String ID_BOOKMARK_THREAD = "5";
    public static final String ID_FOLLOW_USER = "6";

    /**
     * The field named updatedAt is filled from the "created_at" key, and updateAt below from
     * "updated_at"; getUpdatedAt and getUpdateAt follow the fields, not the keys.
     */
    @SerializedName("created_at")
    private String updatedAt;
    private String id;

    @SerializedName("updated_at")
    private String updateAt;
    private String title;

    private String currentCount;

    private String targetCount;

    private String rewardCoins;
    private String progress;

    private String iconUrl;

    private String repeatable;

    private String maxCountPerDay;

    /**
     * Counts come back as text, so parse both before comparing with getTargetCount; as strings
     * "10" sorts before "9".
     */
    public String getCurrentCount() {
        return currentCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getMaxCountPerDay() {
        return maxCountPerDay;
    }

    public String getProgress() {
        return progress;
    }

    public String getRepeatable() {
        return repeatable;
    }

    public String getRewardCoins() {
        return rewardCoins;
    }

    public String getTargetCount() {
        return targetCount;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxCountPerDay(String maxCountPerDay) {
        this.maxCountPerDay = maxCountPerDay;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRepeatable(String repeatable) {
        this.repeatable = repeatable;
    }

    public void setRewardCoins(String rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public void setTargetCount(String targetCount) {
        this.targetCount = targetCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
