/*
 * Two billing kinds, Iap and Sub; getEntries returns a Kotlin EnumEntries list built once from
 * values().
 */
package soldelia.forum.app.billing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BillingType {

    Iap,
    Sub;

    private static final EnumEntries<BillingType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BillingType> getEntries() {
        return $ENTRIES;
    }
}
