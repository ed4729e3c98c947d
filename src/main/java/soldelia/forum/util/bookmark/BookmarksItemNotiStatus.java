/*
 * Lists the three bookmark notification levels, from DISABLED through AUTHOR_ONLY to ALL. Each
 * level carries a string code from "0" to "2", returned by getValue, and getEntries gives the
 * constants in declaration order.
 */
package soldelia.forum.util.bookmark;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BookmarksItemNotiStatus {
    DISABLED("0"),
    AUTHOR_ONLY("1"),
    ALL("2");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    BookmarksItemNotiStatus(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<BookmarksItemNotiStatus> getEntries() {
        return $ENTRIES;
    }
}
