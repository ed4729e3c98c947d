/*
 * Lets a saved state registry ask the held handle for its Bundle when state is saved.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateHandleProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final SavedStateHandle handle;

    public SavedStateHandleProvider(SavedStateHandle handle, int kind) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public Bundle saveState() {
        // Both branches make the same call with the same handle, so kind does not change the
        // Bundle returned.
        switch (kind) {
            case 0:
                return SavedStateHandle.a(handle);
            default:
                return SavedStateHandle.a(handle);
        }
    }
}
