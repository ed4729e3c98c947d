/*
 * Guava Function that applies one of two ImmutableNetwork static helpers to the stored Network and
 * each input element.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.Network;

public final class NetworkNodeMapper
implements Function {
    public final int kind;
    public final Network network;

    @Override
    public final Object apply(Object object) {
        int n = this.kind;
        Network network = this.network;
        // Kind 0 calls ImmutableNetwork.b and any other kind calls ImmutableNetwork.a; the network
        // goes first and the input second.
        switch (n) {
            default: {
                return ImmutableNetwork.a(network, object);
            }
            case 0: 
        }
        return ImmutableNetwork.b(network, object);
    }

    public NetworkNodeMapper(Network network, int n) {
        this.kind = n;
        this.network = network;
    }
}
