/*
 * Reply that reads the pm_view object into a TPm.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TPmViewWrapper extends TStatusWrapper {

    @SerializedName("pm_view")
    private TPm pmView;

    public TPm getPmView() {
        return pmView;
    }
}
