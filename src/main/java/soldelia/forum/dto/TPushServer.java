/*
 * Models one push message: a type string, ids, and optional nested parts, each bound to its JSON
 * key through Gson's SerializedName. The nested parts are a private message as TPushPm, a rank as
 * TPushRank and thread counts as TThreadFigures. Any part whose key is missing from the payload
 * stays null. Being Serializable, the whole message can be stored or passed with Java
 * serialization.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TPushServer implements Serializable {

    @SerializedName("type")
    private String type;

    /**
     * Starts as an empty string, so when the JSON has no url key, getUrl returns "" instead of
     * null.
     */
    @SerializedName("url")
    private String url = "";

    @SerializedName("pm")
    private TPushPm pm;

    @SerializedName("rank")
    private TPushRank rank;

    @SerializedName("message_id")
    private String messageId;

    @SerializedName("utm")
    private String utm;

    @SerializedName("utv_id")
    private String uTvId;

    /**
     * TThreadFigures.toThread can turn this nested counts object into a TThread.
     */
    @SerializedName("thread_figures")
    private TThreadFigures threadFigures;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TPushPm getPm() {
        return pm;
    }

    public void setPm(TPushPm pm) {
        this.pm = pm;
    }

    public TPushRank getRank() {
        return rank;
    }

    public void setRank(TPushRank rank) {
        this.rank = rank;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    public String getuTvId() {
        return uTvId;
    }

    public void setuTvId(String uTvId) {
        this.uTvId = uTvId;
    }

    public TThreadFigures getThreadFigures() {
        return threadFigures;
    }

    public void setThreadFigures(TThreadFigures threadFigures) {
        this.threadFigures = threadFigures;
    }
}
