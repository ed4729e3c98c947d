/*
 * Dismiss listener whose kind says how to treat its untyped target. Kind 0 casts the target to a
 * WebView and calls AppUtil's handler. Any other kind casts it to
 * PostWebViewThreadHeaderActionInterface and calls that interface's default handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    /**
     * Typed as Object so one class fits both targets; a target of the wrong type for its kind
     * throws ClassCastException on dismiss, not at construction.
     */
    public final Object target;

    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AppUtil.onWebViewDialogDismissed((WebView) target, dialogInterface);
                return;
            default:
                PostWebViewThreadHeaderActionInterface.DefaultImpls.onHeaderDialogDismissed((PostWebViewThreadHeaderActionInterface) target, dialogInterface);
                return;
        }
    }
}
