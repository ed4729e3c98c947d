/*
 * Thin static wrappers over the android.service.credentials types used to answer a
 * begin-get-credential call. A caller creates a response builder and adds credential entries, each
 * built from a BeginGetCredentialOption and a Slice, and authentication actions, each an Action
 * wrapping a Slice. A remote entry can also be set. The request side is put together with a
 * request builder and the calling app's info.
 */
package unnamed;

import android.app.slice.Slice;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.CredentialEntry;
import android.service.credentials.RemoteEntry;

public abstract class CredentialsBuilders {
    public static void setRemoteCredentialEntry(BeginGetCredentialResponse.Builder builder, RemoteEntry remoteEntry) {
        // This is a setter, so a later call replaces any remote entry set earlier.
        builder.setRemoteCredentialEntry(remoteEntry);
    }

    public static void noOpCredentialStub() {
    }

    public static void noOpActionStub() {
    }

    public static Action newAction(Slice slice) {
        return new Action(slice);
    }

    public static BeginGetCredentialOption newGetCredentialOption(String id, String type, Bundle bundle) {
        // The id, type and bundle are passed by position, so swapping the two strings still
        // compiles but yields the wrong option.
        return new BeginGetCredentialOption(id, type, bundle);
    }

    public static BeginGetCredentialRequest.Builder newGetRequestBuilder() {
        return new BeginGetCredentialRequest.Builder();
    }

    public static BeginGetCredentialResponse.Builder newGetResponseBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }

    public static CredentialEntry newCredentialEntry(BeginGetCredentialOption beginGetCredentialOption, Slice slice) {
        return new CredentialEntry(beginGetCredentialOption, slice);
    }

    public static void noOpRequestStub() {
    }

    public static void setCallingAppInfo(BeginGetCredentialRequest.Builder builder, CallingAppInfo callingAppInfo) {
        builder.setCallingAppInfo(callingAppInfo);
    }

    public static void addAuthenticationAction(BeginGetCredentialResponse.Builder builder, Action action) {
        // This adds rather than replaces, so repeated calls leave several authentication actions
        // on the response.
        builder.addAuthenticationAction(action);
    }

    public static void addCredentialEntry(BeginGetCredentialResponse.Builder builder, CredentialEntry credentialEntry) {
        // Entries build up one per call, in the order they are added.
        builder.addCredentialEntry(credentialEntry);
    }
}
