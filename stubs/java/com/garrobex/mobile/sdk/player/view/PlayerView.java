// Stand-in for the video SDK's player view (com.garrobex.mobile.sdk.player.view), which is not
// served. It shows nothing.
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.garrobex.mobile.sdk.player.Player;

public class PlayerView extends FrameLayout {
    @Nullable
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void dispose() {
        player = null;
        removeAllViews();
    }
}
