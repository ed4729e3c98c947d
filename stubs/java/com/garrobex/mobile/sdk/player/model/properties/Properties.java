// Stand-in for the video SDK's player properties (com.garrobex.mobile.sdk.player.model.properties),
// which is not served: the state of the current playlist item.
package com.garrobex.mobile.sdk.player.model.properties;

import androidx.annotation.NonNull;

public class Properties {
    @NonNull
    public final PlaylistItem playlistItem;

    public Properties(@NonNull PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }

    public static class PlaylistItem {
        public final VideoProperties video;

        public PlaylistItem(VideoProperties video) {
            this.video = video;
        }
    }
}
