package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson wrapper for a "Profile" object. profile stays null when that key is absent.
 */
public class LotameAudienceWrapper implements Serializable {
    @SerializedName("Profile")
    private LotameProfile profile;

    public LotameProfile getProfile() {
        return profile;
    }

    public void setProfile(LotameProfile profile) {
        this.profile = profile;
    }
}
