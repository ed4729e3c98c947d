/*
 * Three bind states held as plain constants without codes. getEntries returns BOUND, PENDING and
 * UNBOUNDED in that order as a single shared list.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationAccountBindStatus {
    BOUND,
    PENDING,
    UNBOUNDED;

    private static final EnumEntries<AuthenticationAccountBindStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationAccountBindStatus> getEntries() {
        return $ENTRIES;
    }
}
