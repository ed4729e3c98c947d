// Stand-in for the video SDK's player (com.garrobex.mobile.sdk.player.Player), which is not
// served. It plays nothing; observers are only kept.
package com.garrobex.mobile.sdk.player;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public class Player {
    public interface Callback {
        void success(@NonNull Player player);

        void error(@NonNull Exception exception);
    }

    private final CopyOnWriteArrayList<PlayerStateObserver> observers = new CopyOnWriteArrayList<>();

    public void addPlayerStateObserver(@NonNull PlayerStateObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void removePlayerStateObserver(@NonNull PlayerStateObserver observer) {
        observers.remove(observer);
    }
}
