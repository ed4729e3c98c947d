/*
 * Defers delivery of a ConfigUpdate to a coroutine ProducerScope until run is called, going
 * through one of two same-named static helpers.
 */
package unnamed;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;

import kotlinx.coroutines.channels.ProducerScope;

public final class ConfigUpdateRunnable implements Runnable {
    public final int kind;
    public final ProducerScope scope;
    public final ConfigUpdate update;

    public ConfigUpdateRunnable(ProducerScope producerScope, ConfigUpdate configUpdate, int kind) {
        this.kind = kind;
        this.scope = producerScope;
        this.update = configUpdate;
    }

    @Override
    public final void run() {
        // Kind 0 uses the helper in the remoteconfig package and any other kind uses the one in
        // its ktx subpackage; both receive the same scope and update.
        switch (kind) {
            case 0:
                RemoteConfigKt$configUpdates$1$registration$1.a(scope, update);
                break;
            default:
                com.google.firebase.remoteconfig.ktx.RemoteConfigKt$configUpdates$1$registration$1.a(scope, update);
                break;
        }
    }
}
