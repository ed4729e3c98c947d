/*
 * Fixed set of notification-center action types for logging: the "more" menu choices and the
 * all/unread filters, each carrying the string returned by getType. getEntries exposes the
 * constants as a Kotlin EnumEntries list built once from values().
 */
package soldelia.forum.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NotificationCenterLogType {
    MORE_READ_ALL("readAll"),
    MORE_NOTI_SETTINGS("notiSettings"),
    FILTER_ALL("all"),
    FILTER_UNREAD("unread");

    @NotNull
    private final String type;


    NotificationCenterLogType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<NotificationCenterLogType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
