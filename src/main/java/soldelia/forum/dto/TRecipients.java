package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "list_redeem_recipients" object: users a redeem gift can be sent to.
 */
public class TRecipients implements Serializable {

    private ArrayList<TBuddy> recipients;

    public ArrayList<TBuddy> getRecipients() {
        return recipients;
    }
}
