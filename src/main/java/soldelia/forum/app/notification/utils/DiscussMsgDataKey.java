/*
 * Names the two nested objects a discuss notification payload can carry; each value equals the
 * JSON name of the matching pm or rank field in DiscussMsgData.
 */
package soldelia.forum.app.notification.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DiscussMsgDataKey {
    PM("pm"),
    Rank("rank");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private DiscussMsgDataKey(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<DiscussMsgDataKey> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
