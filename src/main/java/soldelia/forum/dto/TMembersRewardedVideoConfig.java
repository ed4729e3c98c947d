package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Locally stored rewarded video configs, one entry per member uuid.
 */
public class TMembersRewardedVideoConfig implements Serializable {

    private ArrayList<TRewardedVideoConfigWrapper> members;

    public TMembersRewardedVideoConfig() {
        members = new ArrayList<>();
    }

    public ArrayList<TRewardedVideoConfigWrapper> getMembers() {
        return members;
    }
}
