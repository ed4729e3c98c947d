/*
 * Combines predicates for the intent sanitizer. Variants 0 and 1 pass both stored predicates and
 * the tested value to Predicate.d or Predicate.b. Variant 2 passes a Class, the predicate and the
 * value to IntentSanitizer.Builder.e.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PredicateCombiner implements Predicate {
    public final int variant;
    public final Predicate predicate;
    /**
     * Holds the second predicate for variants 0 and 1, and a Class for variant 2.
     */
    public final Object argument;

    public PredicateCombiner(Predicate predicate, Predicate other, int variant) {
        this.variant = variant;
        this.predicate = predicate;
        this.argument = other;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.variant) {
            case 0:
                return Predicate.d(this.predicate, (Predicate) this.argument, value);
            case 1:
                return Predicate.b(this.predicate, (Predicate) this.argument, value);
            default:
                return IntentSanitizer.Builder.e((Class) this.argument, this.predicate, value);
        }
    }

    /**
     * Fixes variant 2, so callers pairing a class with a predicate always take the
     * IntentSanitizer.Builder.e route.
     */
    public PredicateCombiner(Class type, Predicate predicate) {
        this.variant = 2;
        this.argument = type;
        this.predicate = predicate;
    }
}
