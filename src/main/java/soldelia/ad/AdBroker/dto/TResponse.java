package soldelia.ad.AdBroker.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad broker's reply, read with Gson from the JSON that sits inside the response text. The five
 * ids are sent back in the tracking ping; fodder holds the ad entries, of which only the first is
 * shown.
 */
public class TResponse {
    @SerializedName("oid")
    private String oid;

    @SerializedName("cid")
    private String cid;

    @SerializedName("soid")
    private String soid;

    @SerializedName("aver")
    private String aver;

    @SerializedName("loc")
    private String loc;

    @SerializedName("fodder")
    private List<TFodder> fodder;

    public String getOid() {
        return oid;
    }

    public String getCid() {
        return cid;
    }

    public String getSoid() {
        return soid;
    }

    public String getAver() {
        return aver;
    }

    public String getLoc() {
        return loc;
    }

    public List<TFodder> getFodder() {
        return fodder;
    }
}
