/*
 * Four password states, each with a lowercase code equal to its constant name; for example, BCRYPT
 * gives "bcrypt". UNKNOWN is an ordinary constant with code "unknown". getEntries returns all four
 * in declaration order, UNSET first, from a list fixed when the class loads.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationPasswordStatus {
    UNSET("unset"),
    MD5("md5"),
    BCRYPT("bcrypt"),
    UNKNOWN("unknown");

    private static final EnumEntries<AuthenticationPasswordStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    AuthenticationPasswordStatus(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<AuthenticationPasswordStatus> getEntries() {
        return $ENTRIES;
    }
}
