/*
 * Lets one click-listener class drive six controls of a player UI controller, with the control
 * chosen by the kind given at construction. Each click forwards the controller and the clicked
 * view to a static handler on DefaultPlayerUiController. Kinds 0 through 4 each have their own
 * handler, and every other value goes to a sixth.
 */
package unnamed;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

public final class PlayerControlClickListener implements View.OnClickListener {
    // selects which controller handler onClick dispatches to
    public final int kind;
    public final DefaultPlayerUiController controller;

    public PlayerControlClickListener(DefaultPlayerUiController defaultPlayerUiController, int kind) {
        this.kind = kind;
        this.controller = defaultPlayerUiController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        DefaultPlayerUiController defaultPlayerUiController = this.controller;
        // The order does not follow the handler names: kind 2 calls d and kind 3 calls c. Read the
        // mapping from this switch, not from the letters.
        switch (kind) {
            case 0:
                DefaultPlayerUiController.a(defaultPlayerUiController, view);
                return;
            case 1:
                DefaultPlayerUiController.b(defaultPlayerUiController, view);
                return;
            case 2:
                DefaultPlayerUiController.d(defaultPlayerUiController, view);
                return;
            case 3:
                DefaultPlayerUiController.c(defaultPlayerUiController, view);
                return;
            case 4:
                DefaultPlayerUiController.e(defaultPlayerUiController, view);
                return;
            default:
                DefaultPlayerUiController.f(defaultPlayerUiController, view);
                return;
        }
    }
}
