/*
 * Three modes, each carrying its own name in lowercase as its code, so REGISTER gives "register".
 * getValue returns that code, and getEntries lists LOGIN, REGISTER and BIND in that order.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationMode {
    LOGIN("login"),
    REGISTER("register"),
    BIND("bind");

    private static final EnumEntries<AuthenticationMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    AuthenticationMode(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<AuthenticationMode> getEntries() {
        return $ENTRIES;
    }
}
