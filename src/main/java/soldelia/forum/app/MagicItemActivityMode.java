/*
 * Lists nine modes for a magic-item screen, from buying through using and success states, and
 * exposes them as an EnumEntries list built once from values().
 */
package soldelia.forum.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MagicItemActivityMode {

    BUY,
    BUY_FOR_USER,
    BUY_SUCCESS,
    USE_COIN,
    DROP,
    BUY_AND_USE,
    HOW_TO_USE,
    USE,
    USE_SUCCESS;


    private static final EnumEntries<MagicItemActivityMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MagicItemActivityMode> getEntries() {
        return $ENTRIES;
    }


}
