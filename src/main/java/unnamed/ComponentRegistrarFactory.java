/*
 * Firebase component factory whose single create method serves ten components. The index fixed at
 * construction picks which registrar's static builder receives the ComponentContainer, and that
 * builder's result is returned unchanged. Indices 0 to 8 each have their own case, while 9 and any
 * other value reach the DefaultUserAgentPublisher branch.
 */
package unnamed;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class ComponentRegistrarFactory implements ComponentFactory {

    /**
     * Final and set once, so a given factory object always takes the same branch.
     */
    public final int index;

    public ComponentRegistrarFactory(int index) {
        this.index = index;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.index) {
            case 0:
                // This class reads nothing from the container itself; it only passes it on.
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.g(componentContainer);
            case 2:
                return ExecutorsRegistrar.e(componentContainer);
            case 3:
                return ExecutorsRegistrar.a(componentContainer);
            case 4:
                return ExecutorsRegistrar.d(componentContainer);
            case 5:
                return TransportRegistrar.c(componentContainer);
            case 6:
                return TransportRegistrar.b(componentContainer);
            case 7:
                return TransportRegistrar.a(componentContainer);
            case 8:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
