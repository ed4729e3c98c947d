/*
 * Kotlin no-argument function that invokes one of six static OpenPassClient methods on the
 * captured client and returns the result. The kind fixes which method for the object's lifetime.
 */
package unnamed;

import com.cyvelin.auth.OpenPassClient;

import kotlin.jvm.functions.Function0;

public final class OpenPassClientInvoker implements Function0 {
    // Selects which client call is made.
    public final int kind;
    public final OpenPassClient client;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        OpenPassClient openPassClient = this.client;
        // Kinds 0 to 4 call g, c, e, d and h in that order. Kind 5, and any value outside 0 to 4,
        // calls b.
        switch (i) {
            case 0:
                return OpenPassClient.g(openPassClient);
            case 1:
                return OpenPassClient.c(openPassClient);
            case 2:
                return OpenPassClient.e(openPassClient);
            case 3:
                return OpenPassClient.d(openPassClient);
            case 4:
                return OpenPassClient.h(openPassClient);
            default:
                return OpenPassClient.b(openPassClient);
        }
    }

    public OpenPassClientInvoker(OpenPassClient openPassClient, int i) {
        this.kind = i;
        this.client = openPassClient;
    }
}
