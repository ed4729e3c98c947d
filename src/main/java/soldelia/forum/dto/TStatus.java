package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The "status" object of every API reply. type is "success" or "error"; code names the outcome
 * (e.g. "maintenance", "not_loggedin", "post_reply_mod_succeed") and message is the text shown to
 * the user. All three are null when absent.
 */
public class TStatus implements Serializable {

    private String type;
    private String code;
    private String message;


    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True when type is "success", in any case; the same test the service layer applies.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(type);
    }
}
