/*
 * Gson wrapper whose member profile is read from the "member" key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TUserInfoWrapper extends TStatusWrapper {

    @SerializedName("member")
    private TUserInfo userInfo;

    public TUserInfo getUserInfo() {
        return userInfo;
    }
}
