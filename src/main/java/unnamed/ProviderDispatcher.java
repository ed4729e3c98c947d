/*
 * Defers Firebase object creation behind a Provider: get calls the factory chosen by kind with the
 * stored argument and returns its result.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class ProviderDispatcher implements Provider {
    public final int kind;
    public final Object argument;

    public ProviderDispatcher(Object obj, int i) {
        this.kind = i;
        this.argument = obj;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        int i = this.kind;
        Object obj = this.argument;
        // Kind 0 needs a String argument and any other value a FirebaseApp; a mismatch throws
        // ClassCastException.
        switch (i) {
            case 0:
                return ComponentDiscovery.a((String) obj);
            default:
                return FirebaseInstallations.e((FirebaseApp) obj);
        }
    }
}
