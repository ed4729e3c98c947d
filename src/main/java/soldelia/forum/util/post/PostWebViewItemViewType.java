/*
 * Gives each item kind a distinct int code: POST is 0 and AD is 1. These codes equal the
 * constants' ordinal positions only while the declaration order stays POST then AD.
 */
package soldelia.forum.util.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PostWebViewItemViewType {
    POST(0),
    AD(1);

    private static final EnumEntries<PostWebViewItemViewType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Set once by the constructor and never changed, so getValue returns the same code for a
     * constant throughout the run.
     */
    private final int value;

    PostWebViewItemViewType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<PostWebViewItemViewType> getEntries() {
        return $ENTRIES;
    }
}
