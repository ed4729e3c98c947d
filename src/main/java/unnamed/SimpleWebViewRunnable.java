/*
 * Runs a deferred update on a NeoEditText_SimpleWebView with a stored int, choosing the primary or
 * secondary update by type.
 */
package unnamed;

import soldelia.forum.ui.NeoEditText_SimpleWebView;

public final class SimpleWebViewRunnable implements Runnable {
    public final int type;
    public final NeoEditText_SimpleWebView webView;
    public final int value;

    /**
     * The int value comes second and the type last.
     */
    public SimpleWebViewRunnable(NeoEditText_SimpleWebView neoEditText_SimpleWebView, int i, int i2) {
        this.type = i2;
        this.webView = neoEditText_SimpleWebView;
        this.value = i;
    }

    @Override
    public final void run() {
        // Only 0 runs the primary update. Every other value runs runSecondaryUpdate.
        switch (this.type) {
            case 0:
                NeoEditText_SimpleWebView.runPrimaryUpdate(this.webView, this.value);
                return;
            default:
                NeoEditText_SimpleWebView.runSecondaryUpdate(this.webView, this.value);
                return;
        }
    }
}
