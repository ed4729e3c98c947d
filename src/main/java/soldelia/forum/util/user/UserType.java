/*
 * Six account kinds, each tagged with a one-letter code that getValue returns. No two of the six
 * letters are the same, so matching a code against getValue finds at most one constant.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UserType {
    Email("D"),
    Phone("P"),
    Google("G"),
    Facebook("F"),
    Apple("A"),
    OpenPass("O");

    private static final EnumEntries<UserType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    UserType(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<UserType> getEntries() {
        return $ENTRIES;
    }
}
