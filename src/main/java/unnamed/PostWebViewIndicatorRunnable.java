/*
 * Runnable that runs one of two tooltip actions on a held PostWebViewPageIndicatorView, selected
 * once at construction.
 */
package unnamed;

import soldelia.forum.app.post.PostWebViewPageIndicatorView;

public final class PostWebViewIndicatorRunnable implements Runnable {
    public final int selector;
    public final PostWebViewPageIndicatorView indicatorView;

    public PostWebViewIndicatorRunnable(PostWebViewPageIndicatorView postWebViewPageIndicatorView, int i) {
        this.selector = i;
        this.indicatorView = postWebViewPageIndicatorView;
    }

    @Override
    public final void run() {
        int i = this.selector;
        PostWebViewPageIndicatorView indicatorView = this.indicatorView;
        // 0 calls runHideTooltip, and any other value calls confirmTooltipReadOnEnd, so a mistyped
        // selector gets the confirm action rather than the hide action.
        switch (i) {
            case 0:
                PostWebViewPageIndicatorView.runHideTooltip(indicatorView);
                return;
            default:
                PostWebViewPageIndicatorView.confirmTooltipReadOnEnd(indicatorView);
                return;
        }
    }
}
