/*
 * Three login identifiers with lowercase codes: Username is "username", Uid is "uid" and Phone is
 * "phone". The constant names are mixed-case, so valueOf("uid") throws, and a lookup by code has
 * to go through getValue.
 */
package soldelia.forum.util.user;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EmailLoginType {
    Username("username"),
    Uid("uid"),
    Phone("phone");

    private static final EnumEntries<EmailLoginType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    EmailLoginType(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<EmailLoginType> getEntries() {
        return $ENTRIES;
    }
}
