/*
 * Holds one highlight entry: pid, to, a private_ string and a message read from the message key,
 * plus an optional from. The constructor seeds the four final fields with empty strings, and with
 * no setters only reflective reading, such as JSON mapping, can replace them.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TThreadCandyHighlight implements Serializable {
    @NotNull
    private final String pid;
    @NotNull
    private final String to;
    @NotNull
    private final String private_;
    @SerializedName("message")
    @NotNull
    private final String msg;
    @Nullable
    private String from;

    public TThreadCandyHighlight() {
        this.pid = "";
        this.to = "";
        this.private_ = "";
        this.msg = "";
    }

    @Nullable
    public final String getFrom() {
        return this.from;
    }

    @NotNull
    public final String getMsg() {
        return this.msg;
    }

    @NotNull
    public final String getPid() {
        return this.pid;
    }

    @NotNull
    public final String getPrivate() {
        return this.private_;
    }

    @NotNull
    public final String getTo() {
        return this.to;
    }

}
