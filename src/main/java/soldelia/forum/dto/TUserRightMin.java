/*
 * Gson maps each snake_case permission key to its own TUserRight.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The lowest user right needed for each action in a forum.
 */
public class TUserRightMin implements Serializable {

    /**
     * Each permission field is null when its key is absent, so callers check before reading a name
     * or credit.
     */
    @SerializedName("view_perm")
    private TUserRight viewPerm;
    @SerializedName("post_perm")
    private TUserRight postPerm;
    @SerializedName("reply_perm")
    private TUserRight replyPerm;
    @SerializedName("post_attach_perm")
    private TUserRight postAttachPerm;
    @SerializedName("allow_post_poll")
    private TUserRight allowPostPoll;
    @SerializedName("send_pm")
    private TUserRight sendPM;

    public TUserRight getViewPerm() {
        return viewPerm;
    }

    public TUserRight getPostPerm() {
        return postPerm;
    }

    public TUserRight getReplyPerm() {
        return replyPerm;
    }

    public TUserRight getPostAttachPerm() {
        return postAttachPerm;
    }

    public TUserRight getAllowPostPoll() {
        return allowPostPoll;
    }

    public TUserRight getSendPM() {
        return sendPM;
    }
}
