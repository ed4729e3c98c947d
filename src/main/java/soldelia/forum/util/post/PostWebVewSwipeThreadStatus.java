/*
 * Three constants with no attached code. getEntries returns LTR, RTL and UNKNOWN in that order
 * from a list made once when the class loads, so callers share one instance.
 */
package soldelia.forum.util.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PostWebVewSwipeThreadStatus {
    LTR,
    RTL,
    UNKNOWN;

    private static final EnumEntries<PostWebVewSwipeThreadStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PostWebVewSwipeThreadStatus> getEntries() {
        return $ENTRIES;
    }
}
