/*
 * Carries the ranking part of a discuss notification, read by Gson: the JSON key rank fills
 * ranking, and tid keeps its own name; both may be null.
 */
package soldelia.forum.app.notification.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class DiscussMsgDataRank implements Serializable {
    @SerializedName("rank")
    @Nullable
    private String ranking;

    @Nullable
    private String tid;

    @Nullable
    public final String getRanking() {
        return this.ranking;
    }

    @Nullable
    public final String getTid() {
        return this.tid;
    }
}
