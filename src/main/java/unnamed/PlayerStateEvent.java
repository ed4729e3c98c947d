/*
 * Delivers a SimpleBasePlayer state to each Player listener in a ListenerSet. The kind field picks
 * which of SimpleBasePlayer's static methods is called with the stored state and the listener. One
 * class covers twenty-five kinds, so each kind value used to build an instance must match its case
 * in the switch below.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {
    public final int kind;
    /**
     * The state is held exactly as given and passed unchanged to whichever method the kind
     * selects.
     */
    public final SimpleBasePlayer.State state;

    public PlayerStateEvent(SimpleBasePlayer.State state, int i) {
        this.kind = i;
        this.state = state;
    }

    /**
     * ListenerSet calls invoke once for each registered listener, so the same stored state reaches
     * every listener in turn.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        SimpleBasePlayer.State target = this.state;
        // A listener that is not a Player.Listener throws ClassCastException here, before any
        // method is chosen.
        Player.Listener listener = (Player.Listener) obj;
        // Kinds 0 to 23 each name one method. Kind 24 and every other value, including negative
        // ones, fall to Z, so a wrong kind still notifies the listener, but through Z.
        switch (i) {
            case 0:
                SimpleBasePlayer.N(target, listener);
                return;
            case 1:
                SimpleBasePlayer.K(target, listener);
                return;
            case 2:
                SimpleBasePlayer.p(target, listener);
                return;
            case 3:
                SimpleBasePlayer.v(target, listener);
                return;
            case 4:
                SimpleBasePlayer.F(target, listener);
                return;
            case 5:
                SimpleBasePlayer.Y(target, listener);
                return;
            case 6:
                SimpleBasePlayer.w(target, listener);
                return;
            case 7:
                SimpleBasePlayer.I(target, listener);
                return;
            case 8:
                SimpleBasePlayer.Q(target, listener);
                return;
            case 9:
                SimpleBasePlayer.k0(target, listener);
                return;
            case 10:
                SimpleBasePlayer.D(target, listener);
                return;
            case 11:
                SimpleBasePlayer.T(target, listener);
                return;
            case 12:
                SimpleBasePlayer.r(target, listener);
                return;
            case 13:
                SimpleBasePlayer.k(target, listener);
                return;
            case 14:
                SimpleBasePlayer.a(target, listener);
                return;
            case 15:
                SimpleBasePlayer.U(target, listener);
                return;
            case 16:
                SimpleBasePlayer.s(target, listener);
                return;
            case 17:
                SimpleBasePlayer.d0(target, listener);
                return;
            case 18:
                SimpleBasePlayer.y(target, listener);
                return;
            case 19:
                SimpleBasePlayer.g(target, listener);
                return;
            case 20:
                SimpleBasePlayer.E(target, listener);
                return;
            case 21:
                SimpleBasePlayer.o(target, listener);
                return;
            case 22:
                SimpleBasePlayer.e0(target, listener);
                return;
            case 23:
                SimpleBasePlayer.l(target, listener);
                return;
            default:
                SimpleBasePlayer.Z(target, listener);
                return;
        }
    }
}
