package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Log pixel urls of check_config, for the general log and the unified profile.
 */
public class TTrackingUrl implements Serializable {

    @SerializedName("general_log")
    private TTrackingUrlItem generalLog;
    @SerializedName("unified_profile")
    private TTrackingUrlItem unifiedProfile;

    public TTrackingUrlItem getGeneralLog() {
        return generalLog;
    }

    public TTrackingUrlItem getUnifiedProfile() {
        return unifiedProfile;
    }
}
