/*
 * Static helpers that construct android.service.credentials request, response-builder, calling-app
 * and entry objects, and that add entries or actions to response builders. Each method makes a
 * single constructor or builder call and keeps no state.
 */
package unnamed;

import android.app.slice.Slice;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.CreateEntry;
import android.service.credentials.RemoteEntry;

/**
 * Declared abstract so it cannot be instantiated itself; every member is static.
 */
public abstract class CredentialRequestFactory {
    // Intentionally empty.
    public static void noOpFirst() {
    }

    // Intentionally empty.
    public static void noOpSecond() {
    }

    /**
     * The three arguments reach the framework constructor unchanged and in the same order.
     */
    public static BeginCreateCredentialRequest createBeginCreateCredentialRequest(String string, Bundle bundle, CallingAppInfo callingAppInfo) {
        return new BeginCreateCredentialRequest(string, bundle, callingAppInfo);
    }

    public static BeginCreateCredentialResponse.Builder newBeginCreateCredentialResponseBuilder() {
        return new BeginCreateCredentialResponse.Builder();
    }

    /**
     * The two strings are passed positionally to the framework constructor, so swapping them
     * compiles without error but builds a different CallingAppInfo.
     */
    public static CallingAppInfo newCallingAppInfo(String string, SigningInfo signingInfo, String string2) {
        return new CallingAppInfo(string, signingInfo, string2);
    }

    public static CreateEntry newCreateEntry(Slice slice) {
        return new CreateEntry(slice);
    }

    public static RemoteEntry newRemoteEntry(Slice slice) {
        return new RemoteEntry(slice);
    }

    // Intentionally empty.
    public static void noOpThird() {
    }

    /**
     * Mutates the given builder in place and drops the builder's return value, so callers keep
     * using their own reference; each call appends one more create entry.
     */
    public static void addCreateEntry(BeginCreateCredentialResponse.Builder builder, CreateEntry createEntry) {
        builder.addCreateEntry(createEntry);
    }

    /**
     * Unlike addCreateEntry, this fills a single remote-entry slot on the builder instead of
     * appending.
     */
    public static void setRemoteCreateEntry(BeginCreateCredentialResponse.Builder builder, RemoteEntry remoteEntry) {
        builder.setRemoteCreateEntry(remoteEntry);
    }

    /**
     * The only helper here that works on a get-credential response builder; the other builder
     * helpers serve the create flow.
     */
    public static void addAction(BeginGetCredentialResponse.Builder builder, Action action) {
        builder.addAction(action);
    }
}
