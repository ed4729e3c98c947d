/*
 * Produces one of two Firebase values on demand through the Provider interface. Each constructor
 * fixes kind itself, so get is chosen by which constructor built the instance, not by a number the
 * caller passes in.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

public final class FirebaseProvider implements Provider {
    public final int kind;
    public final Context context;
    /**
     * Holds a FirebaseApp when kind is 0 and a String name when kind is 1, and get casts it to
     * match.
     */
    public final Object instance;

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        int kind = this.kind;
        Context context = this.context;
        Object instance = this.instance;
        switch (kind) {
            case 0:
                return FirebaseApp.b((FirebaseApp) instance, context);
            default:
                return DefaultHeartBeatController.b(context, (String) instance);
        }
    }

    public FirebaseProvider(FirebaseApp firebaseApp, Context context) {
        this.kind = 0;
        this.instance = firebaseApp;
        this.context = context;
    }

    public FirebaseProvider(Context context, String name) {
        this.kind = 1;
        this.context = context;
        this.instance = name;
    }
}
