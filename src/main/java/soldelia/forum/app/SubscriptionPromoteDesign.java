/*
 * Lists the subscription promote designs, each tied to a lowercase string returned by getDesign().
 * getEntries() exposes an EnumEntries list built once from values().
 */
package soldelia.forum.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SubscriptionPromoteDesign {
    A("a"),
    B("b"),
    C("c"),
    REGISTER("register");

    private SubscriptionPromoteDesign(String design) {
        this.design = design;
    }

    @NotNull
    private final String design;

    @NotNull
    public final String getDesign() {
        return design;
    }

    @NotNull
    public static EnumEntries<SubscriptionPromoteDesign> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
