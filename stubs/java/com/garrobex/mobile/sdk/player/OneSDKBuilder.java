// Stand-in for the video SDK's builder (com.garrobex.mobile.sdk.player.OneSDKBuilder), which is
// not served. The SDK cannot start here, so create() always reports a failure.
package com.garrobex.mobile.sdk.player;

import android.content.Context;

import androidx.annotation.NonNull;

public class OneSDKBuilder {
    public interface Callback {
        void onSuccess(@NonNull OneSDK oneSDK);

        void onFailure(@NonNull Exception exception);
    }

    public OneSDKBuilder(@NonNull Context context) {
    }

    public void create(@NonNull Callback callback) {
        callback.onFailure(new UnsupportedOperationException("video player SDK is not available"));
    }
}
