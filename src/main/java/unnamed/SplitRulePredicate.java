/*
 * Predicate over WindowMetrics that tests whether a captured split rule applies by passing the
 * rule, a Context and the metrics to EmbeddingAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.WindowMetrics;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.embedding.SplitRule;
import androidx.window.extensions.core.util.function.Predicate;

public final class SplitRulePredicate implements Predicate {
    // 0 tests a placeholder rule, otherwise a pair rule.
    public final int kind;
    public final SplitRule rule;
    /**
     * Passed through to the adapter on every test and kept for the object's lifetime.
     */
    public final Context context;

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Context context = this.context;
        SplitRule splitRule = this.rule;
        switch (i) {
            case 0:
                // The rule is cast to the subtype the kind names. A SplitPairRule with kind 0, or
                // a placeholder rule with any other kind, therefore throws ClassCastException.
                return EmbeddingAdapter.b((SplitPlaceholderRule) splitRule, context, (WindowMetrics) obj);
            default:
                return EmbeddingAdapter.g((SplitPairRule) splitRule, context, (WindowMetrics) obj);
        }
    }

    public SplitRulePredicate(SplitRule splitRule, Context context, int i) {
        this.kind = i;
        this.rule = splitRule;
        this.context = context;
    }
}
