/*
 * Runnable that acts on an AndroidX Toolbar when run. Code 0 collapses the toolbar's expanded
 * action view, and any other code invalidates its menu.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final Toolbar toolbar;
    public final int value;

    public ToolbarRunnable(Toolbar toolbar, int value) {
        this.value = value;
        this.toolbar = toolbar;
    }

    public final void run() {
        // The choice is fixed at construction, so posting the same runnable repeatedly always
        // repeats the same action.
        switch (this.value) {
            case 0:
                this.toolbar.collapseActionView();
                return;
            default:
                this.toolbar.invalidateMenu();
                return;
        }
    }
}
