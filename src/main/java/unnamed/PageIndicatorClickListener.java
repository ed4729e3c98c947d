/*
 * Click listener for the post web view page indicator that passes the indicator's binding, the
 * indicator view and the clicked view to one of two static PostWebViewPageIndicatorView methods.
 * The constructor used, told apart only by argument order, fixes which method runs.
 */
package unnamed;

import android.view.View;

import soldelia.forum.app.databinding.ViewPostWebViewPageIndicatorBinding;
import soldelia.forum.app.post.PostWebViewPageIndicatorView;

public final class PageIndicatorClickListener
implements View.OnClickListener {
    public final int kind;
    public final PostWebViewPageIndicatorView view;
    public final ViewPostWebViewPageIndicatorBinding binding;

    @Override
    public final void onClick(View view) {
        int n = this.kind;
        // In this method the parameter named view is the clicked view and shadows the field, so
        // the field must be read through this.view.
        PostWebViewPageIndicatorView postWebViewPageIndicatorView = this.view;
        ViewPostWebViewPageIndicatorBinding viewPostWebViewPageIndicatorBinding = this.binding;
        // Kind 0 reaches e after the empty case, and kind 1 reaches i through default.
        switch (n) {
            default: {
                PostWebViewPageIndicatorView.i(viewPostWebViewPageIndicatorBinding, postWebViewPageIndicatorView, view);
                return;
            }
            case 0: 
        }
        PostWebViewPageIndicatorView.e(viewPostWebViewPageIndicatorBinding, postWebViewPageIndicatorView, view);
    }

    /**
     * Indicator-first argument order selects kind 0; the swapped order of the next constructor
     * selects kind 1.
     */
    public PageIndicatorClickListener(PostWebViewPageIndicatorView postWebViewPageIndicatorView, ViewPostWebViewPageIndicatorBinding viewPostWebViewPageIndicatorBinding) {
        this.kind = 0;
        this.view = postWebViewPageIndicatorView;
        this.binding = viewPostWebViewPageIndicatorBinding;
    }

    public PageIndicatorClickListener(ViewPostWebViewPageIndicatorBinding viewPostWebViewPageIndicatorBinding, PostWebViewPageIndicatorView postWebViewPageIndicatorView) {
        this.kind = 1;
        this.binding = viewPostWebViewPageIndicatorBinding;
        this.view = postWebViewPageIndicatorView;
    }
}
