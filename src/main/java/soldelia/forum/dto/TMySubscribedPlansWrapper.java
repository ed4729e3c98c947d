/*
 * Holds a nullable list of TSubscribedPlan in subscribedPlans; with no @SerializedName, its JSON
 * key is matched by that field name.
 */
package soldelia.forum.dto;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class TMySubscribedPlansWrapper extends TStatusWrapper {
    @Nullable
    private ArrayList<TSubscribedPlan> subscribedPlans;

    @Nullable
    public final ArrayList<TSubscribedPlan> getSubscribedPlans() {
        return this.subscribedPlans;
    }
}
