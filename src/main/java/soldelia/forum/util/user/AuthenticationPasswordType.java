/*
 * Maps five sign-in sources to numeric codes held as strings: EMAIL is "1" and PHONE is "16".
 * Codes do not rise with declaration order, so ordinal order and numeric order differ. Comparing
 * the codes as text would also place "16" before "2".
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationPasswordType {
    EMAIL("1"),
    PHONE("16"),
    FACEBOOK("2"),
    GOOGLE("8"),
    APPLE("4");

    private static final EnumEntries<AuthenticationPasswordType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    AuthenticationPasswordType(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<AuthenticationPasswordType> getEntries() {
        return $ENTRIES;
    }
}
