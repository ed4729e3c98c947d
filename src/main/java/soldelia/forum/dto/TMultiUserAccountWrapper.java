/*
 * Carries a list of AutoLogin entries on top of the status fields inherited from TStatusWrapper.
 */
package soldelia.forum.dto;

import java.util.ArrayList;

public class TMultiUserAccountWrapper extends TStatusWrapper {

    private ArrayList<AutoLogin> userAccounts;

    public ArrayList<AutoLogin> getUserAccounts() {
        return userAccounts;
    }

    public void setUserAccounts(ArrayList<AutoLogin> userAccounts) {
        this.userAccounts = userAccounts;
    }
}
