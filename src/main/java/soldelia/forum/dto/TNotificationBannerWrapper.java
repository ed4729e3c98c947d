package soldelia.forum.dto;

import org.jetbrains.annotations.Nullable;

/**
 * Adds to TStatusWrapper one optional TNotificationBanner, returned by getBanner and null when
 * none was set.
 */
public final class TNotificationBannerWrapper extends TStatusWrapper {
    @Nullable
    private TNotificationBanner banner;

    @Nullable
    public final TNotificationBanner getBanner() {
        return this.banner;
    }
}
