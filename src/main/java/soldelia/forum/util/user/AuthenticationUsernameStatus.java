/*
 * Four username states, each with a lowercase code equal to its constant name; for example,
 * GENERATED gives "generated". UNKNOWN is a regular constant with code "unknown". getEntries
 * returns LOCKED, UPDATED, GENERATED and UNKNOWN in that order.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationUsernameStatus {
    LOCKED("locked"),
    UPDATED("updated"),
    GENERATED("generated"),
    UNKNOWN("unknown");

    private static final EnumEntries<AuthenticationUsernameStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    AuthenticationUsernameStatus(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<AuthenticationUsernameStatus> getEntries() {
        return $ENTRIES;
    }
}
