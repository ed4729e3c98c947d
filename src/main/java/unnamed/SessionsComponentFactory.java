/*
 * A Firebase component factory whose create call builds an object from the container. The type
 * picks which of six FirebaseSessionsRegistrar helpers does the building.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class SessionsComponentFactory implements ComponentFactory {
    public final int type;

    public SessionsComponentFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Types 0 to 4 map to f, e, d, c and a, and 5 or any other value uses b. The container
        // supplies the dependencies the chosen helper asks for.
        switch (this.type) {
            case 0:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 1:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 2:
                return FirebaseSessionsRegistrar.d(componentContainer);
            case 3:
                return FirebaseSessionsRegistrar.c(componentContainer);
            case 4:
                return FirebaseSessionsRegistrar.a(componentContainer);
            default:
                return FirebaseSessionsRegistrar.b(componentContainer);
        }
    }
}
