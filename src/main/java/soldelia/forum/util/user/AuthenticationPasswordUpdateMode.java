/*
 * Three plain constants with no attached code. getEntries returns RESET, SET and CHANGE in that
 * order from one list built when the class loads.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationPasswordUpdateMode {
    RESET,
    SET,
    CHANGE;

    private static final EnumEntries<AuthenticationPasswordUpdateMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationPasswordUpdateMode> getEntries() {
        return $ENTRIES;
    }
}
