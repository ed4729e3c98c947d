package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import soldelia.forum.app.NWDialog;
import soldelia.forum.app.ad.AdsInit;
import soldelia.forum.app.ad.Uid2;
import soldelia.forum.dto.TUid2Wrapper;
import soldelia.forum.service.TPhoneServiceBase;

/**
 * Shared callback bundle that holds a single Context. It has no kind, so each interface method
 * always performs its own one action with that context.
 *
 * The consent-info and UID2 token callbacks are in AppInitCallbacksInternal, out of the build.
 */
public final class AppInitCallbacks implements NWDialog.OnButtonClicked {
    public final Context context;

    public AppInitCallbacks(Context context) {
        this.context = context;
    }

    @Override // soldelia.forum.app.NWDialog.OnButtonClicked
    public void onButtonClicked() {
        TPhoneServiceBase.checkValidUserForAction(this.context);
    }
}
