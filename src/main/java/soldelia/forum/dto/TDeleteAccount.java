package soldelia.forum.dto;

import java.io.Serializable;

/**
 * State of the member's account deletion request: status says whether a request is pending,
 * message is shown to the member.
 */
public class TDeleteAccount implements Serializable {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
