/*
 * Produces a value for a lazy provider by handing the captured registrar to one of two component
 * runtime methods, picked by kind. Nothing is cached, so each get call runs the chosen method
 * again.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

// Provides components from the registrar in the way chosen by kind.
public final class ComponentProviderDispatcher implements Provider {
    public final int kind;
    public final ComponentRegistrar registrar;

    public ComponentProviderDispatcher(ComponentRegistrar componentRegistrar, int kind) {
        this.kind = kind;
        this.registrar = componentRegistrar;
    }

    @Override
    public Object get() {
        int kind = this.kind;
        ComponentRegistrar componentRegistrar = this.registrar;
        // Any nonzero kind, such as 1 or -1, takes the builder path; only 0 takes the runtime
        // path.
        if (kind != 0) {
            return ComponentRuntime.Builder.a(componentRegistrar);
        }
        return ComponentRuntime.c(componentRegistrar);
    }
}
