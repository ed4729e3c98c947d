/*
 * Builds a component from the container on request, through one of two static factories picked by
 * kind, passing the captured name, the captured argument and the container. The argument's
 * required type depends on kind, so a mismatch fails only when create is called, not at
 * construction.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

// Creates a component through the factory chosen by kind.
public final class ComponentFactoryDispatcher2 implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object argument;

    public ComponentFactoryDispatcher2(String name, Object argument, int kind) {
        this.kind = kind;
        this.name = name;
        this.argument = argument;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        int kind = this.kind;
        String name = this.name;
        Object argument = this.argument;
        switch (kind) {
            // Every kind except 0 lands here and needs argument to be a Component.
            default: {
                return ComponentMonitor.a(name, (Component)argument, componentContainer);
            }
            case 0: {
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor)argument, componentContainer);
            }
        }
    }
}
