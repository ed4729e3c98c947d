/*
 * Three avatar sizes, S, M and L, carry the values 25, 40 and 48, read through getSize; getEntries
 * returns a Kotlin EnumEntries view built once from values().
 */
package soldelia.forum.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AvatarSize {
    S(25),
    M(40),
    L(48);
    
    private static final EnumEntries<AvatarSize> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int size;

    AvatarSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return this.size;
    }

    @NotNull
    public static EnumEntries<AvatarSize> getEntries() {
        return $ENTRIES;
    }
}
