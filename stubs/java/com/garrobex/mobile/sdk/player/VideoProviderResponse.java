// Stand-in for the video SDK's metadata response (com.garrobex.mobile.sdk.player), which is not
// served: the playlist items with each video's thumbnails keyed by (width, height).
package com.garrobex.mobile.sdk.player;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public class VideoProviderResponse {
    @NonNull
    public final PlaylistItem[] playlistItems;

    public VideoProviderResponse(@NonNull PlaylistItem[] playlistItems) {
        this.playlistItems = playlistItems;
    }

    public static class PlaylistItem {
        public final Video video;

        public PlaylistItem(Video video) {
            this.video = video;
        }
    }

    public static class Video {
        @NonNull
        public final Map<Pair<Integer, Integer>, String> thumbnails;

        public Video(Map<Pair<Integer, Integer>, String> thumbnails) {
            this.thumbnails = thumbnails != null ? thumbnails : Collections.<Pair<Integer, Integer>, String>emptyMap();
        }
    }
}
