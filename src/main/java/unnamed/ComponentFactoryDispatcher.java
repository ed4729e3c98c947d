/*
 * Supplies Firebase component instances. When the component container asks for one, create passes
 * the stored argument and the container to a factory method chosen by kind and returns its result.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentFactoryDispatcher implements ComponentFactory {
    public final int kind;
    public final Object argument;

    public ComponentFactoryDispatcher(Object obj, int i) {
        this.kind = i;
        this.argument = obj;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        int i = this.kind;
        Object obj = this.argument;
        // The argument's type must match the kind: a Qualified for kinds 0 and 1, and a
        // CrashlyticsRegistrar for any other value, otherwise the cast throws.
        switch (i) {
            case 0:
                return DefaultHeartBeatController.c((Qualified) obj, componentContainer);
            case 1:
                return RemoteConfigRegistrar.a((Qualified) obj, componentContainer);
            default:
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) obj, componentContainer);
        }
    }
}
