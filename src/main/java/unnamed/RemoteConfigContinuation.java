/*
 * Lets one FirebaseRemoteConfig serve as both a SuccessContinuation and a Continuation for Play
 * services tasks. Each then overload forwards the config and its input to a FirebaseRemoteConfig
 * static method.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigContinuation
implements Continuation,
SuccessContinuation {
    public final FirebaseRemoteConfig config;

    public RemoteConfigContinuation(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public final Task then(Object object) {
        // The success value is cast to Void, so it must be null; the config and that value go to
        // g.
        return FirebaseRemoteConfig.g(this.config, (Void)object);
    }

    @Override
    public final Object then(Task task) {
        // Receives the finished Task itself, whether or not it succeeded, and forwards it with the
        // config to b.
        return FirebaseRemoteConfig.b(this.config, task);
    }
}
