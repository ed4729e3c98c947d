/*
 * Runnable that performs one of nine PostListFragment tasks on the held fragment, chosen by the
 * selector; the fragment methods are static and receive the fragment as their argument.
 */
package unnamed;

import soldelia.forum.app.PostListFragment;

public final class PostListPageTaskRunnable implements Runnable {
    public final int selector;
    public final PostListFragment fragment;

    public PostListPageTaskRunnable(PostListFragment postListFragment, int i) {
        this.selector = i;
        this.fragment = postListFragment;
    }

    @Override
    public final void run() {
        int i = this.selector;
        // run() uses the fragment reference stored at construction, so a runnable created before
        // the fragment is recreated still acts on the old instance.
        PostListFragment postListFragment = this.fragment;
        // Cases cover 0 to 7; 8 and every other value run
        // runSetupBottomSheetExtendedReadingSuggestion, which is a different method from case 6's
        // callSetupBottomSheetExtendedReadingSuggestion.
        switch (i) {
            case 0:
                PostListFragment.gotoPageTask(postListFragment);
                return;
            case 1:
                PostListFragment.invokeDismissFooterExtendedReadingSuggestion(postListFragment);
                return;
            case 2:
                PostListFragment.runShowPageControl(postListFragment);
                return;
            case 3:
                PostListFragment.scheduleDismissBottomSheetERS(postListFragment);
                return;
            case 4:
                PostListFragment.checkIfERSViewShouldShowTask(postListFragment);
                return;
            case 5:
                PostListFragment.hideBottomSheetExtendedReadingSuggestionNow(postListFragment);
                return;
            case 6:
                PostListFragment.callSetupBottomSheetExtendedReadingSuggestion(postListFragment);
                return;
            case 7:
                PostListFragment.runDeferredAction(postListFragment);
                return;
            default:
                PostListFragment.runSetupBottomSheetExtendedReadingSuggestion(postListFragment);
                return;
        }
    }
}
