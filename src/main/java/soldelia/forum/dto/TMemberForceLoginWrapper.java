/*
 * Extends TStatusWrapper with four Gson-mapped strings from "force_login", "allowquickgen",
 * "quickgen_username" and "quickgen_avatar". Each stays null when its key is missing.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TMemberForceLoginWrapper extends TStatusWrapper
{
    /**
     * The flags are kept as text, not booleans, so their values come back exactly as the JSON held
     * them.
     */
    @SerializedName("force_login")
    private String forceLogin;

    @SerializedName("allowquickgen")
    private String allowQuickGen;

    /**
     * The name and avatar are returned exactly as received, with no defaults applied.
     */
    @SerializedName("quickgen_username")
    private String quickGenUsername;

    @SerializedName("quickgen_avatar")
    private String quickGenAvatar;

    public String getForceLogin()
    {
        return forceLogin;
    }

    public void setForceLogin(String forceLogin)
    {
        this.forceLogin = forceLogin;
    }

    public String getAllowQuickGen()
    {
        return allowQuickGen;
    }

    public void setAllowQuickGen(String allowQuickGen)
    {
        this.allowQuickGen = allowQuickGen;
    }

    public String getQuickGenUsername()
    {
        return quickGenUsername;
    }

    public void setQuickGenUsername(String quickGenUsername)
    {
        this.quickGenUsername = quickGenUsername;
    }

    public String getQuickGenAvatar()
    {
        return quickGenAvatar;
    }

    public void setQuickGenAvatar(String quickGenAvatar)
    {
        this.quickGenAvatar = quickGenAvatar;
    }
}
