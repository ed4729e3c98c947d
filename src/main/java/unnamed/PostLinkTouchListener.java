/*
 * Answers a touched link in post text by passing the url and label to one of two
 * PostReactBaseFragment handlers, chosen by kind, and returns that handler's boolean.
 */
package unnamed;

import soldelia.forum.app.PostReactBaseFragment;
import soldelia.forum.ui.simple_webview.CustomLinkMovementMethod;

public final class PostLinkTouchListener implements CustomLinkMovementMethod.OnLinkTouchedListener {
    public final int kind;
    public final PostReactBaseFragment fragment;

    public PostLinkTouchListener(final PostReactBaseFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLinkTouched(final String url, final String label) {
        // Kind 0 handles credits links, and every other kind handles rule links.
        switch (kind) {
            case 0:
                return PostReactBaseFragment.handleCreditsLinkClick(fragment, url, label);
            default:
                return PostReactBaseFragment.handleRuleLinkClick(fragment, url, label);
        }
    }
}
