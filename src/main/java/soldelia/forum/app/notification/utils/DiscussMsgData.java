/*
 * Holds the payload of a forum push notification as Gson reads it from JSON, extending the push
 * library's MsgData. SerializedName annotations map the snake-case JSON keys onto the Java fields,
 * and unannotated fields such as type, url and utm use their own names. The nested pm and rank
 * objects carry the private-message and ranking details. After parsing, only allowReaction,
 * imageUrl and url can be changed through setters; the other fields are filled by Gson reflection.
 */
package soldelia.forum.app.notification.utils;

import com.google.gson.annotations.SerializedName;
import com.soldelia.pns.utils.MsgData;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class DiscussMsgData extends MsgData implements Serializable {
    @SerializedName("icon_url")
    @Nullable
    private String iconUrl;

    @SerializedName("image_url")
    @Nullable
    private String imageUrl;

    @SerializedName("message_id")
    @Nullable
    private String msgId;

    @Nullable
    private DiscussMsgDataPm pm;

    @Nullable
    private DiscussMsgDataRank rank;

    @Nullable
    private String type;

    @SerializedName("type_id")
    @Nullable
    private String typeId;

    @SerializedName("utv_id")
    @Nullable
    private String uTvId;

    @Nullable
    private String url;

    @Nullable
    private String utm;

    /**
     * Starts true. Gson builds the object through the implicit no-argument constructor, so the
     * value stays true when the JSON has no allowReaction key.
     */
    private boolean allowReaction = true;

    public final boolean getAllowReaction() {
        return this.allowReaction;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Overrides the MsgData accessor so the inherited contract returns the value read from the
     * image_url key.
     */
    @Override
    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public final String getMsgId() {
        return this.msgId;
    }

    @Nullable
    public final DiscussMsgDataPm getPm() {
        return this.pm;
    }

    @Nullable
    public final DiscussMsgDataRank getRank() {
        return this.rank;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    @Nullable
    public final String getTypeId() {
        return this.typeId;
    }

    @Nullable
    public final String getUTvId() {
        return this.uTvId;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final String getUtm() {
        return this.utm;
    }

    public final void setAllowReaction(boolean allowReaction) {
        this.allowReaction = allowReaction;
    }

    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}
