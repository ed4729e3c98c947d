// Stand-in for the video SDK's metadata provider (com.garrobex.mobile.sdk.player.VideoProvider),
// which is not served. Only its callback type is used.
package com.garrobex.mobile.sdk.player;

import androidx.annotation.NonNull;

public class VideoProvider {
    public interface Callback {
        void success(@NonNull VideoProviderResponse response);

        void error(@NonNull Exception exception);
    }
}
