/*
 * Supplies the match tests that IntentSanitizer.Builder filters with, each comparing a captured
 * string against one candidate taken from an intent. The index fixes both the test and the
 * candidate's type, which is a Uri, a String or a ComponentName.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
    public final int index;
    public final String value;

    public IntentSanitizerPredicate(String value, int index) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean test(Object object) {
        // Cases 1, 5, 6 and 7 are plain case-sensitive equality on a String candidate and throw if
        // the captured value is null. Cases 0, 3, 4 and the default take a Uri, and case 2 takes a
        // ComponentName.
        switch (this.index) {
            case 0: {
                return IntentSanitizer.Builder.g(this.value, (Uri)object);
            }
            case 1: {
                return this.value.equals((String)object);
            }
            case 2: {
                return IntentSanitizer.Builder.c(this.value, (ComponentName)object);
            }
            case 3: {
                return IntentSanitizer.Builder.n(this.value, (Uri)object);
            }
            case 4: {
                return IntentSanitizer.Builder.d(this.value, (Uri)object);
            }
            case 5: {
                return this.value.equals((String)object);
            }
            case 6: {
                return this.value.equals((String)object);
            }
            case 7: {
                return this.value.equals((String)object);
            }
        }
        return IntentSanitizer.Builder.h(this.value, (Uri)object);
    }
}
