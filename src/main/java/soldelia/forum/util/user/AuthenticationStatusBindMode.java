/*
 * Two bind modes, EMAIL and PHONE, with no attached code. getEntries returns them in that order
 * from a list made when the class loads.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationStatusBindMode {
    EMAIL,
    PHONE;

    private static final EnumEntries<AuthenticationStatusBindMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationStatusBindMode> getEntries() {
        return $ENTRIES;
    }
}
