package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Adds to TStatusWrapper a TNextRewardTime parsed from the "next_reward_time" key; the getter
 * returns null when that key was absent.
 */
public class TNextRewardTimeWrapper extends TStatusWrapper {
    @SerializedName("next_reward_time")
    TNextRewardTime nextRewardTime;

    public TNextRewardTime getNextRewardTime() {
        return nextRewardTime;
    }

    public void setNextRewardTime(TNextRewardTime nextRewardTime) {
        this.nextRewardTime = nextRewardTime;
    }
}
