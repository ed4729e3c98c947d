/*
 * Defers one of three PMContentFragment actions until the runnable runs. classId 0 calls
 * replyToPm, 1 calls forwardPm, and any other value calls showForwardDisabledDialog, each with the
 * stored fragment.
 */
package unnamed;

import soldelia.forum.app.PMContentFragment;

public final class PMContentRunnable implements Runnable {
    public final int classId;
    public final PMContentFragment fragment;

    public PMContentRunnable(PMContentFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int classId = this.classId;
        PMContentFragment fragment = this.fragment;
        // An unexpected id reaches showForwardDisabledDialog rather than doing nothing.
        switch (classId) {
            case 0:
                PMContentFragment.replyToPm(fragment);
                return;
            case 1:
                PMContentFragment.forwardPm(fragment);
                return;
            default:
                PMContentFragment.showForwardDisabledDialog(fragment);
                return;
        }
    }
}
