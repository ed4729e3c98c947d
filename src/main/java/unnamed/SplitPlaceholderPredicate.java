/*
 * Window-embedding Predicate tied to one SplitPlaceholderRule. Index 0 tests an Activity and any
 * other index tests an Intent, each through an EmbeddingAdapter helper that also receives the
 * rule.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.extensions.core.util.function.Predicate;

public final class SplitPlaceholderPredicate implements Predicate {
    public final int index;
    public final SplitPlaceholderRule rule;

    public SplitPlaceholderPredicate(SplitPlaceholderRule splitPlaceholderRule, int index) {
        this.index = index;
        this.rule = splitPlaceholderRule;
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        // The argument type must match the index: an Intent given to an index-0 instance, or an
        // Activity given to any other, throws ClassCastException.
        switch (this.index) {
            case 0:
                return EmbeddingAdapter.d(this.rule, (Activity) obj);
            default:
                return EmbeddingAdapter.i(this.rule, (Intent) obj);
        }
    }
}
