/*
 * Gives each of three bookmarked-thread filter constants a string code that getValue returns.
 * ALL's code is the empty string, while the two NOTI_ constants carry their name without the
 * prefix, in lowercase.
 */
package soldelia.forum.util.forum;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BookmarkedThreadFilter {
    ALL(""),
    NOTI_SUBSCRIBED("subscribed"),
    NOTI_NOT_SUBSCRIBED("not_subscribed");

    /**
     * Built once from values() when the class loads, so every getEntries call returns this same
     * list rather than the fresh array copy that values() makes.
     */
    private static final EnumEntries<BookmarkedThreadFilter> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    BookmarkedThreadFilter(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<BookmarkedThreadFilter> getEntries() {
        return $ENTRIES;
    }
}
