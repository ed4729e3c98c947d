/*
 * Wraps the platform credential manager request types in static helpers. Create and get request
 * builders come from the new...Builder methods, are adjusted by the setters here and are then
 * built by the caller; clear-state requests and credential options are made from bundles directly.
 * The helpers keep no state.
 */
package unnamed;

import android.credentials.ClearCredentialStateRequest;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialApiShims {
    public static void noOpOne() {
    }

    public static void noOpTwo() {
    }

    public static void noOpThree() {
    }

    public static ClearCredentialStateRequest newClearCredentialStateRequest(Bundle data) {
        return new ClearCredentialStateRequest(data);
    }

    public static CreateCredentialRequest.Builder enableAlwaysSendAppInfo(CreateCredentialRequest.Builder builder) {
        // Returns the same builder, so the call can be chained before build.
        return builder.setAlwaysSendAppInfoToProvider(true);
    }

    public static CreateCredentialRequest.Builder newCreateCredentialRequestBuilder(String type, Bundle data, Bundle candidateQueryData) {
        // Arguments reach the platform constructor in the order given: type, then data, then
        // candidate query data.
        return new CreateCredentialRequest.Builder(type, data, candidateQueryData);
    }

    public static CredentialOption.Builder newCredentialOptionBuilder(String type, Bundle candidateQueryData, Bundle data) {
        // Bundles are passed positionally, the second parameter into the constructor's second slot
        // and the third into its third, so swapping them at a call site changes which bundle plays
        // which role.
        return new CredentialOption.Builder(type, candidateQueryData, data);
    }

    public static GetCredentialRequest.Builder newGetCredentialRequestBuilder(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }

    public static void noOpFour() {
    }

    public static void setCreateRequestOrigin(CreateCredentialRequest.Builder builder, String origin) {
        // Mutates the builder in place; the builder setOrigin returns is not passed back.
        builder.setOrigin(origin);
    }

    public static void addGetCredentialOption(GetCredentialRequest.Builder builder, CredentialOption option) {
        // Options accumulate on the builder, so calling this twice adds two options.
        builder.addCredentialOption(option);
    }

    public static void setGetRequestOrigin(GetCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }
}
