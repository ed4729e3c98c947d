/*
 * Lifecycle observer that forwards each state change, with its owner and event, to
 * ComponentActivity.a along with the captured dispatcher and activity.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ComponentActivityLifecycleObserver2 implements LifecycleEventObserver {
    public final ComponentActivity activity;
    public final OnBackPressedDispatcher dispatcher;

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // The argument order differs from the constructor: the dispatcher goes first, then the
        // activity, then the lifecycle owner and event from the callback.
        ComponentActivity.a(this.dispatcher, this.activity, lifecycleOwner, event);
    }

    public ComponentActivityLifecycleObserver2(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
        this.activity = componentActivity;
    }
}
