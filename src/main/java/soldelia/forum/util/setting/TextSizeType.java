/*
 * Two plain constants, ThreadSubject and PostContent. getEntries returns both in declaration order
 * from one list fixed when the class loads.
 */
package soldelia.forum.util.setting;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TextSizeType {
    ThreadSubject,
    PostContent;

    private static final EnumEntries<TextSizeType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TextSizeType> getEntries() {
        return $ENTRIES;
    }
}
