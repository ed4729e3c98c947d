/*
 * Predicate over an untyped target. Variant 0 tests a ComponentName for equality with the target,
 * and any other variant calls UriMatcherCompat.a with the target UriMatcher and the tested Uri.
 */
package unnamed;

import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class UriMatchPredicate implements Predicate {
    public final int variant;
    public final Object target;

    public UriMatchPredicate(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.variant) {
            case 0:
                // A null value yields false under the equals contract, while a null target throws
                // NullPointerException.
                return ((ComponentName) this.target).equals((ComponentName) value);
            default:
                return UriMatcherCompat.a((UriMatcher) this.target, (Uri) value);
        }
    }
}
