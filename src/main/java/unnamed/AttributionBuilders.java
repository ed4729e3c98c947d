/*
 * Static factories that create builders for request types from android.adservices.measurement: a
 * deletion request, web source and web trigger parameters, and web source and web trigger
 * registrations. Four further static methods have empty bodies.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class AttributionBuilders {
    public static void noOp() {
    }

    public static void doNothing() {
    }

    public static void skip() {
    }

    public static DeletionRequest.Builder newDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    public static WebSourceParams.Builder newWebSourceParamsBuilder(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * The list and the Uri go to the platform builder's constructor as given, with no check in
     * this method.
     */
    public static WebSourceRegistrationRequest.Builder newWebSourceRegistrationBuilder(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static WebTriggerParams.Builder newWebTriggerParamsBuilder(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    /**
     * Same shape as the web source registration factory, but for trigger registrations.
     */
    public static WebTriggerRegistrationRequest.Builder newWebTriggerRegistrationBuilder(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static void pass() {
    }
}
