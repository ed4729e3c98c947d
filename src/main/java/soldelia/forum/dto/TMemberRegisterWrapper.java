/*
 * Gson-mapped registration response that adds the JSON "member" object, as memberRegister, to the
 * inherited status fields; it is null when the field is absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class TMemberRegisterWrapper extends TStatusWrapper {
    @SerializedName("member")
    @Nullable
    private TMember memberRegister;

    @Nullable
    public final TMember getMemberRegister() {
        return memberRegister;
    }
}
