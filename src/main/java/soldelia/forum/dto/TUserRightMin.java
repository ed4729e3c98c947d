package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The lowest user right needed for each action in a forum.
 */
public class TUserRightMin implements Serializable {

    @SerializedName("view_perm")
    private String viewPerm;
    @SerializedName("post_perm")
    private String postPerm;
    @SerializedName("reply_perm")
    private String replyPerm;
    @SerializedName("post_attach_perm")
    private String postAttachPerm;
    @SerializedName("allow_post_poll")
    private String allowPostPoll;
    @SerializedName("send_pm")
    private String sendPM;

    public String getViewPerm() {
        return viewPerm;
    }

    public String getPostPerm() {
        return postPerm;
    }

    public String getReplyPerm() {
        return replyPerm;
    }

    public String getPostAttachPerm() {
        return postAttachPerm;
    }

    public String getAllowPostPoll() {
        return allowPostPoll;
    }

    public String getSendPM() {
        return sendPM;
    }
}
