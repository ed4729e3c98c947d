/*
 * Supplies one of two lazily created forum-manager values and captures no state: variant 0 yields
 * ForumsManager.lazyValue() and any other variant secondLazyValue().
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.util.forum.ForumsManager;

public final class ForumsManagerSupplier implements Function0 {
    public final int variant;

    public ForumsManagerSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ForumsManager.lazyValue();
            default:
                return ForumsManager.secondLazyValue();
        }
    }
}
