/*
 * Carries the private-message part of a discuss notification, read by Gson from the payload's pm
 * object. SerializedName maps from_id, from, pmid and to_id onto the fields, while announcement
 * and pmUnRead use their own names. Every field is read-only here and is null when its key is
 * missing from the JSON.
 */
package soldelia.forum.app.notification.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class DiscussMsgDataPm implements Serializable {
    @Nullable
    private String announcement;

    @SerializedName("from_id")
    @Nullable
    private String fromId;

    @SerializedName("from")
    @Nullable
    private String fromName;

    @SerializedName("pmid")
    @Nullable
    private String pmId;

    @Nullable
    private String pmUnRead;

    @SerializedName("to_id")
    @Nullable
    private String toId;

    @Nullable
    public final String getAnnouncement() {
        return this.announcement;
    }

    @Nullable
    public final String getFromId() {
        return this.fromId;
    }

    @Nullable
    public final String getFromName() {
        return this.fromName;
    }

    @Nullable
    public final String getPmId() {
        return this.pmId;
    }

    @Nullable
    public final String getPmUnRead() {
        return this.pmUnRead;
    }

    @Nullable
    public final String getToId() {
        return this.toId;
    }
}
