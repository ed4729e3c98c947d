// Stand-in for the video SDK's player state observer (com.garrobex.mobile.sdk.player), which is
// not served.
package com.garrobex.mobile.sdk.player;

import androidx.annotation.NonNull;

import com.garrobex.mobile.sdk.player.model.properties.Properties;

public interface PlayerStateObserver {
    void onPlayerStateChanged(@NonNull Properties properties);
}
