/*
 * Matches an android.util.Pair against a split pair rule for window embedding, using one of two
 * adapter checks picked by kind.
 */
package unnamed;

import android.util.Pair;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.extensions.core.util.function.Predicate;

// Tests a pair against the split pair rule; kind selects which matcher is used.
public final class SplitPairPredicate implements Predicate {
    public final int kind;
    public final SplitPairRule rule;

    public SplitPairPredicate(SplitPairRule splitPairRule, int kind) {
        this.kind = kind;
        this.rule = splitPairRule;
    }

    @Override
    public boolean test(Object object) {
        int kind = this.kind;
        SplitPairRule splitPairRule = this.rule;
        // Anything other than a Pair throws ClassCastException; the pair's contents are not
        // inspected here.
        Pair pair = (Pair)object;
        // Kind 0 uses the first check; any nonzero value uses the other.
        if (kind != 0) {
            return EmbeddingAdapter.h(splitPairRule, pair);
        }
        return EmbeddingAdapter.a(splitPairRule, pair);
    }
}
