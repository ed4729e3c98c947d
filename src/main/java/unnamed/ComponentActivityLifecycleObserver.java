/*
 * Observes lifecycle events and hands each owner and event, along with the captured
 * ComponentActivity, to one of two static ComponentActivity methods chosen by the code.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ComponentActivityLifecycleObserver implements LifecycleEventObserver {
    public final ComponentActivity activity;
    public final int value;

    public ComponentActivityLifecycleObserver(ComponentActivity componentActivity, int value) {
        this.value = value;
        this.activity = componentActivity;
    }

    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Code 0 selects the first method and every other value selects the second. The code is
        // fixed at construction, so an observer never switches methods.
        switch (this.value) {
            case 0:
                ComponentActivity.d(this.activity, lifecycleOwner, event);
                return;
            default:
                ComponentActivity.e(this.activity, lifecycleOwner, event);
                return;
        }
    }
}
