/*
 * Adapts an AppCompatDialog to KeyEventDispatcher.Component so the dispatcher can call the
 * dialog's superDispatchKeyEvent, returning its result unchanged.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.KeyEventDispatcher;

public final class DialogKeyEventForwarder implements KeyEventDispatcher.Component {
    public final int classId;
    public final AppCompatDialog dialog;

    public DialogKeyEventForwarder(AppCompatDialog dialog, int classId) {
        this.classId = classId;
        this.dialog = dialog;
    }

    @Override // androidx.core.view.KeyEventDispatcher.Component
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.superDispatchKeyEvent(keyEvent);
    }
}
