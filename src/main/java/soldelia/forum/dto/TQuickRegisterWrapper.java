/*
 * Wraps a status response whose quickgen_member_login JSON object Gson reads into a TMember,
 * exposed as the quick member login.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TQuickRegisterWrapper extends TStatusWrapper {

    @SerializedName("quickgen_member_login")
    private TMember quickMemberLogin;

    public TMember getQuickMemberLogin() {
        return quickMemberLogin;
    }

    public void setQuickMemberLogin(TMember quickMemberLogin) {
        this.quickMemberLogin = quickMemberLogin;
    }
}
