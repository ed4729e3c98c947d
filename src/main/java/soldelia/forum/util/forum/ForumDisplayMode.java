/*
 * Pairs two display choices with lowercase string codes that getValue returns, for example GALLERY
 * gives "gallery". getEntries returns TEXT then GALLERY from a list built once at class load.
 */
package soldelia.forum.util.forum;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ForumDisplayMode {
    TEXT("text"),
    GALLERY("gallery");

    private static final EnumEntries<ForumDisplayMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    ForumDisplayMode(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<ForumDisplayMode> getEntries() {
        return $ENTRIES;
    }
}
