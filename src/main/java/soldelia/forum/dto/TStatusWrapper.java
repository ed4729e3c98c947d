/*
 * Base for response wrappers: carries a login status, which has no setter and so is filled only by
 * reflective reading, a status object and an integrity flag, all inherited by subclasses.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TStatusWrapper implements Serializable {

    @SerializedName("login_status")
    private TLoginStatus loginStatus;
    private Boolean isDataIntegrity;
    private TStatus status;


    public TLoginStatus getLoginStatus() {
        return this.loginStatus;
    }

    public TStatus getStatus() {
        return this.status;
    }

    /**
     * Null when unset; unboxing it straight to boolean would throw.
     */
    public Boolean isDataIntegrity() {
        return this.isDataIntegrity;
    }

    public void setDataIntegrity(Boolean isDataIntegrity) {
        this.isDataIntegrity = isDataIntegrity;
    }

    public void setStatus(TStatus status) {
        this.status = status;
    }

}
