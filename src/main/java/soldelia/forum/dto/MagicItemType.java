/*
 * Lists three item kinds, each paired with the lowercase string that getType() returns.
 * getEntries() returns a Kotlin EnumEntries list built once from values() after the constants
 * exist, so it holds THREAD, SELF and USER in declaration order.
 */
package soldelia.forum.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MagicItemType {
    THREAD("thread"),
    SELF("self"),
    USER("user");

    @NotNull
    private final String type;

    MagicItemType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<MagicItemType> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
