/*
 * Extends TStatusWrapper with a TMember that Gson reads from the "member" key; it is null when
 * absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMemberVerifyWrapper extends TStatusWrapper
{
    @SerializedName("member")
    private TMember member;

    public TMember getMember() {
        return member;
    }

    public void setMember(TMember member) {
        this.member = member;
    }
}
