package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a redeem store category: its id, name, cover, price in credits and status ("OPEN"
 * when on offer).
 */
public class TRedeemStoreTypeItem implements Serializable {

    @SerializedName("redeemid")
    private String redeemId;
    private String name;
    @SerializedName("cover_image")
    private String coverImage;
    private String credit;
    private String status;
    private String redeemed;

    public boolean isRedeemed() {
        return "1".equals(redeemed);
    }

    public String getRedeemId() {
        return redeemId;
    }

    public String getName() {
        return name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCredit() {
        return credit;
    }

    public String getStatus() {
        return status;
    }
}
