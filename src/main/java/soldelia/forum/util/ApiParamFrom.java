/*
 * Lists the two string values, "appstart" and "auth", that an API parameter takes; each constant
 * carries its string in value.
 */
package soldelia.forum.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ApiParamFrom {
    AppStart("appstart"),
    Auth("auth");


    @NotNull
    private final String value;

    ApiParamFrom(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    /**
     * Built once from values() and returned as-is by getEntries.
     */
    private static final EnumEntries<ApiParamFrom> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ApiParamFrom> getEntries() {
        return $ENTRIES;
    }


}
