/*
 * Adapts a FragmentManager to a Consumer so that one class can receive four kinds of window or
 * configuration change. accept casts the incoming value to the type the chosen kind expects, then
 * hands it, with the manager, to a static FragmentManager method.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerConsumer implements Consumer {
    // Selects which change is forwarded to the fragment manager.
    public final int kind;
    public final FragmentManager fragmentManager;

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        FragmentManager fragmentManager = this.fragmentManager;
        // Kind 0 expects a Configuration, 1 an Integer, 2 a MultiWindowModeChangedInfo, and any
        // other value a PictureInPictureModeChangedInfo. Passing the wrong type throws
        // ClassCastException.
        switch (i) {
            case 0:
                FragmentManager.f(fragmentManager, (Configuration) obj);
                return;
            case 1:
                FragmentManager.a(fragmentManager, (Integer) obj);
                return;
            case 2:
                FragmentManager.e(fragmentManager, (MultiWindowModeChangedInfo) obj);
                return;
            default:
                FragmentManager.d(fragmentManager, (PictureInPictureModeChangedInfo) obj);
                return;
        }
    }

    public FragmentManagerConsumer(FragmentManager fragmentManager, int i) {
        this.kind = i;
        this.fragmentManager = fragmentManager;
    }
}
