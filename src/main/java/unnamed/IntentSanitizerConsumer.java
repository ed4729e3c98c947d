/*
 * Consumer that casts each accepted value to String and passes it to one of two static
 * IntentSanitizer methods: a for kind 0, b for any other kind. The instance holds only kind and no
 * target.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class IntentSanitizerConsumer implements Consumer {
    public final int kind;

    public IntentSanitizerConsumer(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        // A value that is not a String throws ClassCastException here.
        String str = (String) value;
        switch (kind) {
            case 0:
                IntentSanitizer.a(str);
                return;
            default:
                IntentSanitizer.b(str);
                return;
        }
    }
}
