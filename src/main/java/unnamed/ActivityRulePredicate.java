/*
 * Adapts one ActivityRule to the window-extensions Predicate interface, so the rule can be tested
 * against either an Activity or an Intent depending on kind.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.window.embedding.ActivityRule;
import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.extensions.core.util.function.Predicate;

public final class ActivityRulePredicate implements Predicate {
    public final int kind;
    public final ActivityRule rule;

    public ActivityRulePredicate(ActivityRule activityRule, int kind) {
        this.kind = kind;
        this.rule = activityRule;
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object value) {
        int kind = this.kind;
        ActivityRule activityRule = this.rule;
        // Kind 0 casts the tested value to Activity and any other kind casts it to Intent, so a
        // value of the other type throws ClassCastException.
        switch (kind) {
            case 0:
                return EmbeddingAdapter.f(activityRule, (Activity) value);
            default:
                return EmbeddingAdapter.c(activityRule, (Intent) value);
        }
    }
}
