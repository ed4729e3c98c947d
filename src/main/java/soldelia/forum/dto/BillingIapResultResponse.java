package soldelia.forum.dto;

import java.io.Serializable;

/**
 * The "response" of an iap_result: whether the store receipt was accepted ("1"), and the server's
 * message when it was not.
 */
public class BillingIapResultResponse implements Serializable {

    private String valid;
    private String message;

    public boolean isValid() {
        return "1".equals(valid) || "true".equalsIgnoreCase(valid);
    }

    public String getMessage() {
        return message;
    }
}
