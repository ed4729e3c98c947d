/*
 * Wraps one TMyIdentity under the field name data; getData returns null when none was set.
 */
package soldelia.forum.dto;

import org.jetbrains.annotations.Nullable;

public final class TMyIdentityWrapper extends TStatusWrapper {
    @Nullable
    private TMyIdentity data;

    @Nullable
    public final TMyIdentity getData() {
        return this.data;
    }
}
