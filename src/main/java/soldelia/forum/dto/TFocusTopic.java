package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A thread of the home focus slide; action is the link opened on click and messageType says how
 * message is shown ("web" = HTML).
 */
public class TFocusTopic extends TThread {

    private String action;
    @SerializedName("message_type")
    private String messageType;

    public String getAction() {
        return action;
    }

    public String getMessageType() {
        return messageType;
    }
}
