// Stand-in for the video SDK's entry object (com.garrobex.mobile.sdk.player.OneSDK), which is not
// served. OneSDKBuilder never creates one, so nothing reaches it in practice; its builder answers
// every request with an error.
package com.garrobex.mobile.sdk.player;

import androidx.annotation.NonNull;

public class OneSDK {
    OneSDK() {}

    @NonNull
    public PlayerBuilder createBuilder() {
        return new PlayerBuilder();
    }

    /** Builds players and requests video metadata; here every call fails at once. */
    public static class PlayerBuilder {
        private static Exception unavailable() {
            return new UnsupportedOperationException("video player SDK is not available");
        }

        public void buildForPlaylist(@NonNull String playlistId, @NonNull Player.Callback callback) {
            callback.error(unavailable());
        }

        public void buildForVideo(@NonNull String videoId, @NonNull Player.Callback callback) {
            callback.error(unavailable());
        }

        public void requestForPlaylist(@NonNull String playlistId, @NonNull VideoProvider.Callback callback) {
            callback.error(unavailable());
        }

        public void requestForVideo(@NonNull String videoId, @NonNull VideoProvider.Callback callback) {
            callback.error(unavailable());
        }
    }
}
