/*
 * Click listener for a page indicator's navigation controls; kind selects first, previous, next or
 * last page, and the clicked view is passed along with the indicator.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.post.PostWebViewPageIndicatorView;

public final class PageIndicatorClickListener2 implements View.OnClickListener {
    public final int kind;
    public final PostWebViewPageIndicatorView indicatorView;

    public PageIndicatorClickListener2(PostWebViewPageIndicatorView indicatorView, int kind) {
        this.kind = kind;
        this.indicatorView = indicatorView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 is first, 1 previous and 2 next; any other value, not only 3, jumps to the last page,
        // so a wrong kind goes to the end rather than failing.
        switch (this.kind) {
            case 0:
                PostWebViewPageIndicatorView.goToFirstPage(this.indicatorView, view);
                return;
            case 1:
                PostWebViewPageIndicatorView.goToPreviousPage(this.indicatorView, view);
                return;
            case 2:
                PostWebViewPageIndicatorView.goToNextPage(this.indicatorView, view);
                return;
            default:
                PostWebViewPageIndicatorView.goToLastPage(this.indicatorView, view);
                return;
        }
    }
}
