/*
 * Adapts a stored value into an AndroidX Predicate, testing each object through one of two static
 * Predicate methods chosen by kind.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class PredicateWrapper implements Predicate {
    public final int kind;
    public final Object value;

    public PredicateWrapper(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public boolean test(Object object) {
        switch (kind) {
            case 0:
                return Predicate.c(value, object);
            default:
                // For any non-zero kind the value must itself be a Predicate.
                return Predicate.a((Predicate) value, object);
        }
    }
}
