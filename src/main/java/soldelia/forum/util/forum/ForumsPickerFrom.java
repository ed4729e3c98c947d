/*
 * Tags each of six picker sources with a fixed string code that getValue returns. The four
 * CREATE_THREAD constants share one code prefix, and their suffixes need not repeat the constant
 * name: CREATE_THREAD maps to "fid_picker_list". So a lookup by code must compare with getValue,
 * because valueOf matches the constant names.
 */
package soldelia.forum.util.forum;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ForumsPickerFrom {
    MENU("menu"),
    CREATE_THREAD_SHOW("fid_picker_show"),
    CREATE_THREAD("fid_picker_list"),
    CREATE_THREAD_SEARCH("fid_picker_search"),
    CREATE_THREAD_HISTORY("fid_picker_history"),
    ADMIN_MOVE_THREAD("admin_move_thread");

    private static final EnumEntries<ForumsPickerFrom> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    ForumsPickerFrom(@NotNull final String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<ForumsPickerFrom> getEntries() {
        return $ENTRIES;
    }
}
