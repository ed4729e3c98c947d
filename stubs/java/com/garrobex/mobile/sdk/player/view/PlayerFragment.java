// Stand-in for the video SDK's player fragment (com.garrobex.mobile.sdk.player.view), which is not
// served. A framework fragment (the activity looks it up with getFragmentManager()) holding an
// empty PlayerView.
package com.garrobex.mobile.sdk.player.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garrobex.mobile.sdk.player.Player;

public class PlayerFragment extends Fragment {
    @Nullable
    private PlayerView playerView;
    private final Binder binder = new Binder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new PlayerView(inflater.getContext());
        playerView.setPlayer(binder.player);
        return playerView;
    }

    @Nullable
    public PlayerView getPlayerView() {
        return playerView;
    }

    public Binder getBinder() {
        return binder;
    }

    /** Connects a player to the fragment's view. */
    public class Binder {
        @Nullable
        private Player player;

        public void setPlayer(@Nullable Player player) {
            this.player = player;
            if (playerView != null) {
                playerView.setPlayer(player);
            }
        }
    }
}
