/*
 * Defers one of two static calls on MagicItemActivity$getErrorListener$1 as a Function0, passing
 * the captured flag and MagicItemActivity when it is invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.MagicItemActivity;
import soldelia.forum.app.MagicItemActivity$getErrorListener$1;

public final class ErrorListenerInvoker implements Function0 {
    public final int kind;
    public final MagicItemActivity activity;
    public final boolean flag;

    public ErrorListenerInvoker(boolean flag, MagicItemActivity magicItemActivity, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.activity = magicItemActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MagicItemActivity magicItemActivity = this.activity;
        boolean flag = this.flag;
        // Kind 0 calls logSendGiftIfNeeded and any other kind calls logCheckBackpackIfNeeded; both
        // take the flag first and the activity second, and their return value becomes invoke's
        // result.
        switch (kind) {
            case 0:
                return MagicItemActivity$getErrorListener$1.logSendGiftIfNeeded(flag, magicItemActivity);
            default:
                return MagicItemActivity$getErrorListener$1.logCheckBackpackIfNeeded(flag, magicItemActivity);
        }
    }
}
