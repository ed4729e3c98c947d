/*
 * Guava Function that carries a graph and an element, and on apply passes both along with the
 * input to a static helper on ImmutableNetwork or ImmutableValueGraph.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.ImmutableValueGraph;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;

public final class GraphFunction implements Function {
    public final int kind;
    public final Object graph;
    public final Object element;

    public GraphFunction(Object graph, Object element, int kind) {
        this.kind = kind;
        this.graph = graph;
        this.element = element;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object input) {
        // Kind 0 needs graph to be a Network and any other kind a ValueGraph; a mismatch throws
        // ClassCastException at apply time, and the helper's result is returned unchanged.
        switch (this.kind) {
            case 0:
                return ImmutableNetwork.c((Network) this.graph, this.element, input);
            default:
                return ImmutableValueGraph.a((ValueGraph) this.graph, this.element, input);
        }
    }
}
