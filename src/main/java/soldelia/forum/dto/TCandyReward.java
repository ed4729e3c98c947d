package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable, Serializable entry of a candy reward list, one per user, filled by Gson. The
 * no-argument constructor sets every field to an empty string, so a key missing from the JSON
 * leaves "" in place, which matches the NotNull annotations. Gson writes the final fields by
 * reflection, and the class offers no other way to set them.
 */
public final class TCandyReward implements Serializable {

    // 用戶 UID
    @NotNull
    private final String uid;
    // 用戶顯示名稱 (並不一定會與 {@code username} 一樣)
    @SerializedName(value = "displayname")
    @NotNull
    private final String displayName;
    // 頭像網址
    @NotNull
    private final String avatar;
    // 用戶群組標題 (可能是使用者真實等級、VIP 群組、板主群組或小編群組)
    @SerializedName(value = "grouptitle")
    @NotNull
    private final String groupTitle;
    // 用戶徽章 (可能是使用者打賞等級、VIP 群組、板主群組或小編群組)
    @NotNull
    private final String badge;
    // 用戶徽章圖案網址 (可能是使用者打賞等級、VIP 群組、板主群組或小編群組)
    @SerializedName(value = "badge_url")
    @NotNull
    private final String badgeUrl;
    // 用戶糖果 (打賞)數量。。
    @SerializedName(value = "candy")
    @NotNull
    private final String candyCount;

    /**
     * Gson builds objects through this constructor, so these empty strings are the defaults for
     * any key the JSON leaves out.
     */
    public TCandyReward() {
        uid = "";
        displayName = "";
        avatar = "";
        groupTitle = "";
        badge = "";
        badgeUrl = "";
        candyCount = "";
    }

    @NotNull
    public final String getAvatar() {
        return avatar;
    }

    @NotNull
    public final String getBadge() {
        return badge;
    }

    @NotNull
    public final String getBadgeUrl() {
        return badgeUrl;
    }

    /**
     * The count arrives as a string, not a number, so callers must parse it before doing
     * arithmetic.
     */
    @NotNull
    public final String getCandyCount() {
        return candyCount;
    }

    @NotNull
    public final String getDisplayName() {
        return displayName;
    }

    @NotNull
    public final String getGroupTitle() {
        return groupTitle;
    }

    @NotNull
    public final String getUid() {
        return uid;
    }
}
