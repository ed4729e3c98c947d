/*
 * Receives a Volley response for one row of the bookmarked-thread list. It passes the fragment,
 * that row's position and the response, cast to TStatusWrapper, to onStatusResponse for variant 0
 * or to onAlternateStatusResponse otherwise.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.app.MyBookmarkedThreadFragment;
import soldelia.forum.dto.TStatusWrapper;

public final class BookmarkedThreadResponseListener implements Response.Listener {
    public final int variant;
    public final MyBookmarkedThreadFragment fragment;
    /**
     * Fixed at construction: the handler gets the position given when the listener was built, not
     * a value read again when the response arrives.
     */
    public final int position;

    public BookmarkedThreadResponseListener(MyBookmarkedThreadFragment fragment, int position, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResponse(Object response) {
        switch (this.variant) {
            case 0:
                MyBookmarkedThreadFragment.onStatusResponse(this.fragment, this.position, (TStatusWrapper) response);
                return;
            default:
                MyBookmarkedThreadFragment.onAlternateStatusResponse(this.fragment, this.position, (TStatusWrapper) response);
                return;
        }
    }
}
