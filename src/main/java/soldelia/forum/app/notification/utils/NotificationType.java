/*
 * Maps each notification kind to the string that a payload's type field carries. Code that
 * dispatches on a notification must compare against getValue, because the enum names and the
 * strings differ.
 */
package soldelia.forum.app.notification.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NotificationType {
    TYPE_PM("pm"),
    TYPE_SUB("subscription"),
    TYPE_MARKETING("marketing"),
    TYPE_BROWSER("browser"),
    TYPE_VOTE("vote"),
    TYPE_SILENT("silent"),
    /**
     * The wire string is hotrank, not rank, so matching on the enum name would miss it.
     */
    TYPE_RANK("hotrank"),
    TYPE_FOLLOW("follow"),
    TYPE_QUOTE("quote"),
    TYPE_NEW_FAN("new_fan"),
    TYPE_LIVE_VIDEO("live"),
    TYPE_GIFT("gift"),
    TYPE_TAG_USER("tag_user");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private NotificationType(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<NotificationType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
