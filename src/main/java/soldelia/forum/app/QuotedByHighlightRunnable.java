/*
 * Runnable that, while the fragment still has an activity and a view, shows the fragment's
 * highlight view with its transition drawable as background and animates the transition over 300
 * ms.
 */
package soldelia.forum.app;

class QuotedByHighlightRunnable implements Runnable {
    final QuotedByListFragment fragment;

    QuotedByHighlightRunnable(QuotedByListFragment quotedByListFragment) {
        this.fragment = quotedByListFragment;
    }

    @Override
    public void run() {
        if (!(this.fragment.getActivity() == null || this.fragment.getView() == null)) {
            if (this.fragment.highlightView != null) {
                this.fragment.highlightView.setVisibility(android.view.View.VISIBLE);
                this.fragment.highlightView.setBackgroundDrawable(this.fragment.highlightDrawable);
                // startTransition fades from the drawable's first layer to its second.
                this.fragment.highlightDrawable.startTransition(300);
            }
        }
    }
}
