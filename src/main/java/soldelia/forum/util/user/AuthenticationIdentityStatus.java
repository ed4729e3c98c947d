/*
 * Pairs three identity states with string codes: UNVERIFIED is "0", VERIFIED is "1" and UNSET is
 * the empty string. A lookup by code must compare with getValue, because valueOf expects the
 * constant names.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AuthenticationIdentityStatus {
    UNVERIFIED("0"),
    VERIFIED("1"),
    UNSET("");

    private static final EnumEntries<AuthenticationIdentityStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    AuthenticationIdentityStatus(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<AuthenticationIdentityStatus> getEntries() {
        return $ENTRIES;
    }
}
