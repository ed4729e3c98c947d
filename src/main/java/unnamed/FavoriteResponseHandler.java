/*
 * Handles the Volley status response of a subscribe or unsubscribe request from the favorites
 * fragment, passing fragment, item id and the cast response to the matching result handler.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.app.MyFavoriteFragment;
import soldelia.forum.dto.TStatusWrapper;

public final class FavoriteResponseHandler implements Response.Listener {
    public final int kind;
    public final MyFavoriteFragment fragment;
    /**
     * Captured at construction so the handler knows which item the response belongs to, since
     * Volley passes only the response.
     */
    public final int itemId;

    public FavoriteResponseHandler(MyFavoriteFragment fragment, int itemId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void onResponse(Object response) {
        // 0 handles an unsubscribe result, any other value a subscribe result.
        switch (kind) {
            case 0:
                MyFavoriteFragment.handleUnsubscribeResult(fragment, itemId, (TStatusWrapper) response);
                return;
            default:
                MyFavoriteFragment.handleSubscribeResult(fragment, itemId, (TStatusWrapper) response);
                return;
        }
    }
}
