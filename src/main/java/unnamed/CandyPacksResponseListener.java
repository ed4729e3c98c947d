/*
 * Turns a Volley response into a call on a static CandyPacksDialogFragment handler, using the
 * fragment stored at construction.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.app.donate.CandyPacksDialogFragment;
import soldelia.forum.dto.TMagicItemsWrapper;
import soldelia.forum.dto.TStatusWrapper;

public final class CandyPacksResponseListener implements Response.Listener {
    public final int kind;
    public final CandyPacksDialogFragment fragment;

    public CandyPacksResponseListener(CandyPacksDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        // Kind 0 expects a TStatusWrapper for the reward result; any other kind expects a
        // TMagicItemsWrapper, and a mismatched response throws ClassCastException.
        switch (kind) {
            case 0:
                CandyPacksDialogFragment.onRewardSuccess(fragment, (TStatusWrapper) response);
                break;
            default:
                CandyPacksDialogFragment.onCandyPacksLoaded(fragment, (TMagicItemsWrapper) response);
                break;
        }
    }
}
