/*
 * Registers as a SavedStateRegistry provider for either a FragmentActivity (id 0) or a
 * FragmentManager (any other id), and returns the Bundle built by that owner's static helper
 * whenever the registry saves state.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int id;
    /**
     * Its runtime type must match the id, since saveState downcasts it.
     */
    public final Object owner;

    public SavedStateSaver(Object owner, int i) {
        this.id = i;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.id) {
            case 0:
                return FragmentActivity.i((FragmentActivity) this.owner);
            default:
                return FragmentManager.b((FragmentManager) this.owner);
        }
    }
}
