/*
 * One Predicate class backs the intent sanitizer's filter rules. The selector chosen at
 * construction decides which static test the value goes through, across twelve routes: 0 to 10 and
 * a default. The value is cast to the type each rule expects, so a predicate built for strings
 * fails with ClassCastException when given a Uri.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate2 implements Predicate {
    public final int variant;

    public IntentSanitizerPredicate2(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.variant) {
            case 0:
                return IntentSanitizer.Builder.p((String) value);
            case 1:
                return IntentSanitizer.Builder.l((Uri) value);
            case 2:
                return IntentSanitizer.Builder.b((String) value);
            case 3:
                return IntentSanitizer.Builder.k((String) value);
            case 4:
                return IntentSanitizer.Builder.f((String) value);
            case 5:
                return IntentSanitizer.Builder.a((ComponentName) value);
            case 6:
                return IntentSanitizer.Builder.m((Uri) value);
            case 7:
                return IntentSanitizer.Builder.q((ClipData) value);
            case 8:
                // Variants 8 and 10 pass the value uncast, so these two accept an argument of any
                // type.
                return IntentSanitizer.Builder.o(value);
            case 9:
                return IntentSanitizer.Builder.j((ComponentName) value);
            case 10:
                return IntentSanitizer.Builder.i(value);
            // Only this route leaves IntentSanitizer.Builder; every variant above 10 or below 0
            // goes to Predicate.e.
            default:
                return Predicate.e(value);
        }
    }
}
