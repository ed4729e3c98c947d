/*
 * Volley response listener that hands a loaded result, together with the captured fragment and
 * thread, to one of two PostWebViewListFragment handlers. The kind decides both the handler and
 * the type the response is cast to.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.app.PostWebViewListFragment;
import soldelia.forum.dto.TExtendReadingWrapper;
import soldelia.forum.dto.TReadingProgressWrapper;
import soldelia.forum.dto.TThread;

public final class PostWebViewResponseListener implements Response.Listener {
    // Selects which response handler is called.
    public final int kind;
    public final PostWebViewListFragment fragment;
    public final TThread thread;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        int i = this.kind;
        TThread tThread = this.thread;
        PostWebViewListFragment postWebViewListFragment = this.fragment;
        // Kind 0 expects a TExtendReadingWrapper, and any other kind expects a
        // TReadingProgressWrapper. A response of the other type throws ClassCastException.
        switch (i) {
            case 0:
                PostWebViewListFragment.onExtendedReadingLoaded(postWebViewListFragment, tThread, (TExtendReadingWrapper) obj);
                return;
            default:
                PostWebViewListFragment.onReadingProgressLoaded(postWebViewListFragment, tThread, (TReadingProgressWrapper) obj);
                return;
        }
    }

    public PostWebViewResponseListener(PostWebViewListFragment postWebViewListFragment, TThread tThread, int i) {
        this.kind = i;
        this.fragment = postWebViewListFragment;
        this.thread = tThread;
    }
}
