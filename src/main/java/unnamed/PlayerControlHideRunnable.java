/*
 * A Runnable for a PlayerControlView. Type 0 runs PlayerControlView.a on it, and any other type
 * hides the controls.
 */
package unnamed;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlHideRunnable implements Runnable {
    public final int type;
    public final PlayerControlView controlView;

    public PlayerControlHideRunnable(PlayerControlView playerControlView, int i) {
        this.type = i;
        this.controlView = playerControlView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PlayerControlView.a(this.controlView);
                return;
            default:
                // Calls the public hide directly, so this must be posted to the thread that owns
                // the view.
                this.controlView.hide();
                return;
        }
    }
}
