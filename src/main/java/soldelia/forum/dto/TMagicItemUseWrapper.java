/*
 * Status response for using a magic item. It adds the result and the remaining count, read from
 * the JSON keys result and remain, plus a tid.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMagicItemUseWrapper extends TStatusWrapper {
    /**
     * Both values stay strings exactly as they arrive in the JSON; nothing here parses them as
     * numbers.
     */
    @SerializedName("result") private String coinMagicItemResult;
    @SerializedName("remain") private String remainingCoinMagicItem;
    private String tid;

    public String getCoinMagicItemResult() {
        return coinMagicItemResult;
    }

    public String getRemainingCoinMagicItem() {
        return remainingCoinMagicItem;
    }

    public String getTid() {
        return tid;
    }

    public void setCoinMagicItemResult(String coinMagicItemResult) {
        this.coinMagicItemResult = coinMagicItemResult;
    }

    public void setRemainingCoinMagicItem(String remainingCoinMagicItem) {
        this.remainingCoinMagicItem = remainingCoinMagicItem;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
