/*
 * Pairs each user-facing notification setting with its status string. Lookups must go through
 * getStatus, because the enum names do not match the strings.
 */
package soldelia.forum.app.setting.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SettingsNotificationStatus {
    /**
     * Marketing and Subscription use the REC and FAV suffixes, so their strings cannot be derived
     * from the constant names.
     */
    Marketing("NOTIFICATION_TYPE_REC"),
    Subscription("NOTIFICATION_TYPE_FAV"),
    Quote("NOTIFICATION_TYPE_QUOTE"),
    PM("NOTIFICATION_TYPE_PM"),
    Follow("NOTIFICATION_TYPE_FOLLOW"),
    NewFan("NOTIFICATION_TYPE_NEW_FAN"),
    Achievement("NOTIFICATION_TYPE_ACHIEVEMENT"),
    Gift("NOTIFICATION_TYPE_GIFT"),
    Tag("NOTIFICATION_TYPE_TAG_USER");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String status;

    private SettingsNotificationStatus(String status) {
        this.status = status;
    }

    @NotNull
    public static EnumEntries<SettingsNotificationStatus> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getStatus() {
        return this.status;
    }
}
