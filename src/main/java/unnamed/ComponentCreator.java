/*
 * Supplies a ComponentFactory whose create call hands the captured source and the requesting
 * ComponentContainer to one of five static Component methods, selected by the id fixed at
 * construction.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentCreator implements ComponentFactory {
    public final int id;
    public final Object source;

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Ids 0 through 3 each have their own case; every other id, negative ones included,
        // reaches the last case.
        switch (this.id) {
            case 0:
                return Component.c(this.source, componentContainer);
            case 1:
                return Component.e(this.source, componentContainer);
            case 2:
                return Component.d(this.source, componentContainer);
            case 3:
                return Component.b(this.source, componentContainer);
            default:
                return Component.a(this.source, componentContainer);
        }
    }

    public ComponentCreator(Object source, int i) {
        this.id = i;
        this.source = source;
    }
}
