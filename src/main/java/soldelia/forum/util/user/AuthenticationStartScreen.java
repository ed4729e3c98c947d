/*
 * Five starting screens as plain constants with no code. getEntries lists them in declaration
 * order, AUTHENTICATION first and BIND_PHONE last, from one shared list.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationStartScreen {
    AUTHENTICATION,
    STATUS,
    STATUS_BIND_EMAIL,
    RESET_PASSWORD,
    BIND_PHONE;

    private static final EnumEntries<AuthenticationStartScreen> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AuthenticationStartScreen> getEntries() {
        return $ENTRIES;
    }
}
