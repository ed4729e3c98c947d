/*
 * Guava Supplier that holds back one of four SimpleBasePlayer static computations on a captured
 * player state and playWhenReady flag until get is called. The index picks the computation: 0, 1
 * and 2 each have a case, and every other value takes G.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier2 implements Supplier {

    public final int index;
    public final SimpleBasePlayer.State state;
    /**
     * A primitive copied at construction, so get never sees later changes to the caller's flag.
     */
    public final boolean playWhenReady;

    public PlayerStateSupplier2(SimpleBasePlayer.State state, boolean playWhenReady, int index) {
        this.index = index;
        this.state = state;
        this.playWhenReady = playWhenReady;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.index) {
            case 0:
                return SimpleBasePlayer.A(this.state, this.playWhenReady);
            case 1:
                return SimpleBasePlayer.O(this.state, this.playWhenReady);
            case 2:
                return SimpleBasePlayer.e(this.state, this.playWhenReady);
            default:
                return SimpleBasePlayer.G(this.state, this.playWhenReady);
        }
    }
}
