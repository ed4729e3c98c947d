/*
 * Kotlin Function0 that returns one of two swipe callbacks from the captured
 * PostWebViewSwipeThreadView. Even kinds 0, 2 and 4 return firstSwipeCallback. Odd kinds 1 and 3
 * return secondSwipeCallback, as does every unlisted kind, such as 5 or -1.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.post.PostWebViewSwipeThreadView;

public final class SwipeThreadViewGetter implements Function0 {
    public final int kind;
    public final PostWebViewSwipeThreadView view;

    public SwipeThreadViewGetter(PostWebViewSwipeThreadView postWebViewSwipeThreadView, int kind) {
        this.kind = kind;
        this.view = postWebViewSwipeThreadView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The result alternates with kind: kind 3 gives secondSwipeCallback and kind 4 gives
        // firstSwipeCallback, but kind 6 is not a case, so it falls to the default and returns the
        // second callback.
        int kind = this.kind;
        PostWebViewSwipeThreadView postWebViewSwipeThreadView = this.view;
        switch (kind) {
            case 0:
                return PostWebViewSwipeThreadView.firstSwipeCallback(postWebViewSwipeThreadView);
            case 1:
                return PostWebViewSwipeThreadView.secondSwipeCallback(postWebViewSwipeThreadView);
            case 2:
                return PostWebViewSwipeThreadView.firstSwipeCallback(postWebViewSwipeThreadView);
            case 3:
                return PostWebViewSwipeThreadView.secondSwipeCallback(postWebViewSwipeThreadView);
            case 4:
                return PostWebViewSwipeThreadView.firstSwipeCallback(postWebViewSwipeThreadView);
            default:
                return PostWebViewSwipeThreadView.secondSwipeCallback(postWebViewSwipeThreadView);
        }
    }
}
