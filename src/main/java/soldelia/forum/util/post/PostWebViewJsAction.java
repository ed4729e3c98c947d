/*
 * Two constants, Quote and Url, with no attached string. name() is the only text they carry, and
 * getEntries lists them in declaration order.
 */
package soldelia.forum.util.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PostWebViewJsAction {
    Quote,
    Url;

    private static final EnumEntries<PostWebViewJsAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PostWebViewJsAction> getEntries() {
        return $ENTRIES;
    }
}
