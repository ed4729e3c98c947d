/*
 * Guava Supplier that, on each get, passes the captured LoadControl to a static ExoPlayer.Builder
 * method and returns the result: u for kind 0, a for any other kind.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier implements Supplier {
    public final int kind;
    public final LoadControl loadControl;

    public PlayerBuilderSupplier(LoadControl loadControl, int kind) {
        this.kind = kind;
        this.loadControl = loadControl;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int kind = this.kind;
        // This class keeps no result, so each get makes a fresh call with the same LoadControl.
        LoadControl loadControl = this.loadControl;
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.u(loadControl);
            default:
                return ExoPlayer.Builder.a(loadControl);
        }
    }
}
