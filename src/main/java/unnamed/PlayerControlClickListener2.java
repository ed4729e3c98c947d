/*
 * Forwards clicks on a player control to StyledPlayerControlView.b, passing the control view and
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PlayerControlClickListener2 implements View.OnClickListener {
    public final int type;
    public final StyledPlayerControlView controlView;

    public PlayerControlClickListener2(StyledPlayerControlView styledPlayerControlView, int i) {
        this.type = i;
        this.controlView = styledPlayerControlView;
    }

    @Override
    public final void onClick(View view) {
        // Every click takes this path, whatever type was stored.
        StyledPlayerControlView.b(this.controlView, view);
    }
}
