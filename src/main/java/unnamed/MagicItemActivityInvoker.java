/*
 * Kotlin no-argument function that, when invoked, runs one of nine static MagicItemActivity
 * actions on the captured activity and returns whatever that action returns. The kind set in the
 * constructor fixes the action for the object's lifetime.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.MagicItemActivity;

public final class MagicItemActivityInvoker implements Function0 {
    // Selects which activity action is invoked.
    public final int kind;
    /**
     * Held for as long as this function object is referenced.
     */
    public final MagicItemActivity activity;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        MagicItemActivity magicItemActivity = this.activity;
        // Kinds 0 through 7 map one to one onto the listed actions. Kind 8, and every value
        // outside 0 to 7, falls to openCoinTransactions.
        switch (i) {
            case 0:
                return MagicItemActivity.confirmGiftOrPurchase(magicItemActivity);
            case 1:
                return MagicItemActivity.useAgainOrBuy(magicItemActivity);
            case 2:
                return MagicItemActivity.dropAndLog(magicItemActivity);
            case 3:
                return MagicItemActivity.buyOrPurchaseIap(magicItemActivity);
            case 4:
                return MagicItemActivity.finishAndLogConfirm(magicItemActivity);
            case 5:
                return MagicItemActivity.useItem(magicItemActivity);
            case 6:
                return MagicItemActivity.cancelFromSecondary(magicItemActivity);
            case 7:
                return MagicItemActivity.openBackpack(magicItemActivity);
            default:
                return MagicItemActivity.openCoinTransactions(magicItemActivity);
        }
    }

    public MagicItemActivityInvoker(MagicItemActivity magicItemActivity, int i) {
        this.kind = i;
        this.activity = magicItemActivity;
    }
}
