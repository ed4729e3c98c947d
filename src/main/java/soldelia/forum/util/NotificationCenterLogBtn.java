/*
 * Fixed set of button identifiers for notification-center logging, each carrying a lowercase
 * string returned by getBtn. getEntries exposes the constants as a Kotlin EnumEntries list built
 * once from values().
 */
package soldelia.forum.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NotificationCenterLogBtn {
    MORE("more"),
    FILTER("filter"),
    BANNER("banner");

    @NotNull
    private final String btn;


    NotificationCenterLogBtn(String btn) {
        this.btn = btn;
    }

    @NotNull
    public final String getBtn() {
        return this.btn;
    }

    @NotNull
    public static EnumEntries<NotificationCenterLogBtn> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
