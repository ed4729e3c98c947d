/*
 * Adds to TStatusWrapper one optional TPhoneRegions under the field name data, null when not set.
 */
package soldelia.forum.dto;

import org.jetbrains.annotations.Nullable;

public final class TPhoneRegionsWrapper extends TStatusWrapper {
    @Nullable
    private TPhoneRegions data;

    @Nullable
    public final TPhoneRegions getData() {
        return this.data;
    }
}
