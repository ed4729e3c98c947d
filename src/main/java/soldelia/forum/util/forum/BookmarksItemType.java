/*
 * Three constants with no attached code. getEntries returns FORUM, THREAD and POST in that order
 * from one list created when the class loads.
 */
package soldelia.forum.util.forum;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BookmarksItemType {
    FORUM,
    THREAD,
    POST;

    private static final EnumEntries<BookmarksItemType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BookmarksItemType> getEntries() {
        return $ENTRIES;
    }
}
