/*
 * Lists the extra keys under which a notification's push message id, type and type id are put into
 * or read from an Intent bundle.
 */
package soldelia.forum.app.notification.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NotificationIntentKey {
    BUNDLE_KEY_PUSH_MESSAGE_ID("push_message_id"),
    /**
     * The bundle key is camel-case typeId, unlike the type_id key of the JSON payload.
     */
    BUNDLE_KEY_TYPE("type"),
    BUNDLE_KEY_TYPE_ID("typeId");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    private NotificationIntentKey(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<NotificationIntentKey> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
