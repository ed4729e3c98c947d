/*
 * Gson response model that pairs the reward list from "detail" with the total from "total", on top
 * of the inherited status fields.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TCandyRewardsWrapper extends TStatusWrapper {
    /**
     * 打賞列表
     */
    @SerializedName(value = "detail")
    @Nullable
    private List<TCandyReward> candyRewards;
    /**
     * 打賞總數量
     */
    @SerializedName(value = "total")
    @NotNull
    private final String candyTotalCount;

    /**
     * Sets the total to "0", which stays in place when the JSON has no total key. The list has no
     * default and stays null in that case.
     */
    public TCandyRewardsWrapper() {
        candyTotalCount = "0";
    }

    @Nullable
    public final List<TCandyReward> getCandyRewards() {
        return candyRewards;
    }

    @NotNull
    public final String getCandyTotalCount() {
        return candyTotalCount;
    }
}
