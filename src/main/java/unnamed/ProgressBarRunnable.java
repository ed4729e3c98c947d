/*
 * Runnable that carries one of four deferred actions on a ContentLoadingProgressBar, each a static
 * method taking the bar. Kind 0 runs d, 1 runs c, 2 runs a, and any other kind runs b.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final int kind;

    public final ContentLoadingProgressBar progressBar;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int kind) {
        this.kind = kind;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // The bar is captured at construction, so a run posted later still reaches that same bar.
        ContentLoadingProgressBar contentLoadingProgressBar = this.progressBar;
        switch (kind) {
            case 0:
                ContentLoadingProgressBar.d(contentLoadingProgressBar);
                return;
            case 1:
                ContentLoadingProgressBar.c(contentLoadingProgressBar);
                return;
            case 2:
                ContentLoadingProgressBar.a(contentLoadingProgressBar);
                return;
            default:
                ContentLoadingProgressBar.b(contentLoadingProgressBar);
                return;
        }
    }
}
