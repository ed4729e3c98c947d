package soldelia.forum.dto;

import java.io.Serializable;

/**
 * A quick reply that was typed but not sent, kept per thread (tid).
 */
public class QuickReplyPostDraft implements Serializable {

    private String tid;
    private String message;

    public String getTid() {
        return tid;
    }

    public String getMessage() {
        return message;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
