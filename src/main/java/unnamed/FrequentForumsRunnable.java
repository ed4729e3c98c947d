/*
 * Packages one of two icon updates on a captured PostCreateFrequentForumsView as a Runnable.
 */
package unnamed;

import soldelia.forum.ui.PostCreateFrequentForumsView;

public final class FrequentForumsRunnable implements Runnable {
    public final int kind;
    public final PostCreateFrequentForumsView view;

    public FrequentForumsRunnable(PostCreateFrequentForumsView postCreateFrequentForumsView, int kind) {
        this.kind = kind;
        this.view = postCreateFrequentForumsView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        PostCreateFrequentForumsView postCreateFrequentForumsView = this.view;
        // Kind 0 runs setExpandIcon and any other kind runs setCollapseIcon; both are static and
        // take the view as their only argument.
        switch (kind) {
            case 0:
                PostCreateFrequentForumsView.setExpandIcon(postCreateFrequentForumsView);
                return;
            default:
                PostCreateFrequentForumsView.setCollapseIcon(postCreateFrequentForumsView);
                return;
        }
    }
}
