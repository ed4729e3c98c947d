/*
 * Guava Supplier that defers a SimpleBasePlayer call until get is invoked. The call takes a player
 * State and one extra argument, and the code chooses which call it is. The extra argument is
 * stored as Object and cast to the type the code implies: SurfaceView for 0, Size for 1,
 * MediaMetadata for 2, SurfaceHolder for 3, PlaybackParameters for 4 and TrackSelectionParameters
 * otherwise.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Size;
import com.google.common.base.Supplier;

public final class SimpleBasePlayerStateSupplier implements Supplier {
    public final SimpleBasePlayer.State state;
    /**
     * Must match the code's expected type. A mismatch shows up as ClassCastException only when get
     * runs, not at construction.
     */
    public final Object argument;
    public final int value;

    public SimpleBasePlayerStateSupplier(SimpleBasePlayer.State state, Object argument, int value) {
        this.value = value;
        this.state = state;
        this.argument = argument;
    }

    public final Object get() {
        switch (this.value) {
            case 0:
                return SimpleBasePlayer.V(this.state, (SurfaceView) this.argument);
            case 1:
                return SimpleBasePlayer.H(this.state, (Size) this.argument);
            case 2:
                return SimpleBasePlayer.c0(this.state, (MediaMetadata) this.argument);
            case 3:
                return SimpleBasePlayer.B(this.state, (SurfaceHolder) this.argument);
            case 4:
                return SimpleBasePlayer.f0(this.state, (PlaybackParameters) this.argument);
            default:
                return SimpleBasePlayer.h0(this.state, (TrackSelectionParameters) this.argument);
        }
    }
}
