/*
 * Builds the three Android credential exception types, passing the type string and the message
 * unchanged to each constructor. The three no-op methods have empty bodies, read no state and do
 * nothing when called.
 */
package unnamed;

import android.credentials.ClearCredentialStateException;
import android.credentials.CreateCredentialException;
import android.credentials.GetCredentialException;

public abstract class CredentialExceptionFactory {
    public static ClearCredentialStateException newClearCredentialStateException(String type, String message) {
        return new ClearCredentialStateException(type, message);
    }

    public static CreateCredentialException newCreateCredentialException(String type, String message) {
        return new CreateCredentialException(type, message);
    }

    public static GetCredentialException newGetCredentialException(String type, String message) {
        return new GetCredentialException(type, message);
    }

    public static void noOpReset() {
    }

    public static void noOpStart() {
    }

    public static void noOpFinish() {
    }
}
