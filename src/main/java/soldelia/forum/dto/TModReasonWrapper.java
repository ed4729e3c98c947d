/*
 * Reply carrying the moderator reason choices from the reasons key.
 */
package soldelia.forum.dto;

import java.util.ArrayList;

public class TModReasonWrapper extends TStatusWrapper {

    private ArrayList<TModReason> reasons;

    public ArrayList<TModReason> getReasons() {
        return reasons;
    }
}
