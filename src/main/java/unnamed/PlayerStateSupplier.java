/*
 * Guava Supplier that reads from one captured SimpleBasePlayer.State through a static
 * SimpleBasePlayer helper picked by id, so a single class serves nine different queries on that
 * state, each evaluated only when get is called.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier implements Supplier {
    public final int id;
    public final SimpleBasePlayer.State state;

    @Override
    public final Object get() {
        // Ids 0 to 7 each call a different helper, and every other id calls the last one; nothing
        // is cached, so each get evaluates again against the captured state.
        switch (this.id) {
            case 0:
                return SimpleBasePlayer.M(this.state);
            case 1:
                return SimpleBasePlayer.c(this.state);
            case 2:
                return SimpleBasePlayer.i0(this.state);
            case 3:
                return SimpleBasePlayer.i(this.state);
            case 4:
                return SimpleBasePlayer.t(this.state);
            case 5:
                return SimpleBasePlayer.L(this.state);
            case 6:
                return SimpleBasePlayer.X(this.state);
            case 7:
                return SimpleBasePlayer.x(this.state);
            default:
                return SimpleBasePlayer.z(this.state);
        }
    }

    public PlayerStateSupplier(SimpleBasePlayer.State state, int i) {
        this.id = i;
        this.state = state;
    }
}
