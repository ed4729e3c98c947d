/*
 * Callable bound to one FirebaseRemoteConfig; when called, it returns either the result of the
 * static i on that instance or the instance's getInfo().
 */
package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable {
    public final int kind;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCallable(FirebaseRemoteConfig remoteConfig, int kind) {
        this.kind = kind;
        this.remoteConfig = remoteConfig;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kind 0 selects i and every other kind returns getInfo().
        switch (this.kind) {
            case 0:
                return FirebaseRemoteConfig.i(this.remoteConfig);
            default:
                return this.remoteConfig.getInfo();
        }
    }
}
