/*
 * Reply that reads the pm_prepare object into a TPm, which is null if absent.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TPmPrepareWrapper extends TStatusWrapper {

    @SerializedName("pm_prepare")
    private TPm pmPrepare;

    public TPm getPmPrepare() {
        return pmPrepare;
    }
}
