/*
 * Receives lifecycle events from an owner and forwards the owner and event to either a navigation
 * controller or a saved-state registry, picked by kind; target must be of the matching type.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.savedstate.SavedStateRegistry;

// Forwards lifecycle events to the handler chosen by kind.
public final class LifecycleDispatcher implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public LifecycleDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        int kind = this.kind;
        Object target = this.target;
        // Only kind 0 reaches the navigation controller; any other value, such as 1, takes the
        // saved-state path.
        if (kind != 0) {
            SavedStateRegistry.a((SavedStateRegistry)target, lifecycleOwner, event);
            return;
        }
        NavController.a((NavController)target, lifecycleOwner, event);
    }
}
