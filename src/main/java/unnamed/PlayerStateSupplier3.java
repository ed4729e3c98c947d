/*
 * Guava Supplier that defers a lookup on a SimpleBasePlayer.State. get passes the captured state
 * and index to one of three static SimpleBasePlayer methods and returns the result.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier3 implements Supplier {
    // Selects which state lookup is performed.
    public final int kind;
    public final SimpleBasePlayer.State state;
    public final int index;

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        int index = this.index;
        SimpleBasePlayer.State state = this.state;
        switch (i) {
            case 0:
                return SimpleBasePlayer.m(state, index);
            case 1:
                return SimpleBasePlayer.u(state, index);
            default:
                return SimpleBasePlayer.J(state, index);
        }
    }

    /**
     * Unlike the other classes here, the kind comes last, after the state and the index. Kind 0
     * picks m, 1 picks u, and anything else picks J.
     */
    public PlayerStateSupplier3(SimpleBasePlayer.State state, int index, int kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
    }
}
