/*
 * Static wrappers around platform credential-response constructors and handwriting APIs, plus
 * three empty methods; the class holds no state and these platform APIs are absent on older
 * Android releases, so calls need an SDK level guard.
 */
package unnamed;

import android.credentials.CreateCredentialResponse;
import android.credentials.Credential;
import android.credentials.GetCredentialResponse;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.search.SearchBar;

public abstract class CredentialHelper {

    /** Intentionally empty. */
    public static void noOp() {}

    /** Intentionally empty. */
    public static void emptyHook() {}

    public static CreateCredentialResponse newCreateCredentialResponse(Bundle data) {
        return new CreateCredentialResponse(data);
    }

    public static Credential newCredential(String type, Bundle data) {
        return new Credential(type, data);
    }

    /**
     * Pairs with newCredential: a Credential built there can be wrapped here into a get response.
     */
    public static GetCredentialResponse newGetCredentialResponse(Credential credential) {
        return new GetCredentialResponse(credential);
    }

    /** Intentionally empty. */
    public static void doNothing() {}

    public static void enableHandwritingDelegate(EditText editText) {
        // Passes true only; this helper offers no way to turn the delegate flag back off.
        editText.setIsHandwritingDelegate(true);
    }

    public static void setHandwritingHorizontalOffsets(SearchBar searchBar, float startHorizontalOffset, float endHorizontalOffset) {
        // Only horizontal offsets are applied and top and bottom are fixed at 0, so a call with 8
        // and 12 yields bounds offsets of (8, 0, 12, 0).
        searchBar.setHandwritingBoundsOffsets(startHorizontalOffset, 0, endHorizontalOffset, 0);
    }
}
