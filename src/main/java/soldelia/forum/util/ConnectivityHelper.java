/*
 * Reports connectivity changes to one listener at a time through a receiver registered on the
 * given context. setNetworkStateListener unregisters any earlier receiver, then registers a new
 * one for connectivity-change broadcasts. Each broadcast makes the receiver check the active
 * network and pass AVAILABLE or UNAVALABLE to the listener. reset must be called to unregister the
 * receiver when the context goes away.
 */
package soldelia.forum.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Helper class for checking network connection
 */
public class ConnectivityHelper {

    private ConnectivityBroadcastReceiver connectivityBroadcastReceiver;
    private Context context;
    private NetworkStateListener networkStateListener;

    public ConnectivityHelper(Context context) {
        this.context = context;
    }

    /**
     * Unregisters only if a receiver is registered, and clears the field so that a second call
     * does nothing.
     */
    public void reset() {
        if (context != null && connectivityBroadcastReceiver != null) {
            context.unregisterReceiver(connectivityBroadcastReceiver);
            connectivityBroadcastReceiver = null;
        }
    }

    /**
     * Calls reset first so that swapping listeners never leaves two receivers registered. Passing
     * null just unregisters and stores null.
     */
    public void setNetworkStateListener(NetworkStateListener listener) {
        reset();
        networkStateListener = listener;
        if (context != null && listener != null) {
            connectivityBroadcastReceiver = new ConnectivityBroadcastReceiver(networkStateListener);
            context.registerReceiver(connectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(NetworkState state);
    }

    public enum NetworkState {
        AVAILABLE,
        UNAVALABLE
    }

    /**
     * Keeps its own copy of the listener, so later changes to the outer field do not reach a
     * receiver that is already registered.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        private NetworkStateListener networkStateListener;

        public ConnectivityBroadcastReceiver(NetworkStateListener listener){
            networkStateListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) return;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counts as available only when an active network exists and reports itself connected.
            // A missing manager or no active network gives UNAVALABLE.
            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                if (networkStateListener != null) {
                    networkStateListener.onNetworkStateChanged(NetworkState.AVAILABLE);
                }
            } else {
                if (networkStateListener != null) {
                    networkStateListener.onNetworkStateChanged(NetworkState.UNAVALABLE);
                }
            }
        }
    }
}
