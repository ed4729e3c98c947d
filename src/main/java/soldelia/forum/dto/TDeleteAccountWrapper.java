/*
 * Gson response model that wraps one TDeleteAccount object from the delete_account key beside the
 * inherited status fields; the field is null when the key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TDeleteAccountWrapper extends TStatusWrapper {
    @SerializedName(value = "delete_account")
    private
    TDeleteAccount deleteAccount;

    public TDeleteAccount getDeleteAccount() {
        return deleteAccount;
    }

    public void setDeleteAccount(TDeleteAccount deleteAccount) {
        this.deleteAccount = deleteAccount;
    }
}
