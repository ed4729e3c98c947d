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
 */
public final class AppInitCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, Response.Listener, NWDialog.OnButtonClicked {
    public final Context context;

    public AppInitCallbacks(Context context) {
        this.context = context;
    }

    @Override // soldelia.forum.app.NWDialog.OnButtonClicked
    public void onButtonClicked() {
        TPhoneServiceBase.checkValidUserForAction(this.context);
    }

    /**
     * A failed consent info update still finishes ad initialisation and passes the form error
     * along.
     */
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public void onConsentInfoUpdateFailure(FormError formError) {
        ((AdsInit.Companion) null).finishInitAfterForm(this.context, formError);
    }

    /**
     * After a successful consent info update, ad initialisation runs with the stored context.
     */
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        ((AdsInit.Companion) null).runInitAds(this.context);
    }

    /**
     * The response must be a TUid2Wrapper, or the cast throws.
     */
    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        ((Uid2.Companion) null).applyUid2Token(this.context, (TUid2Wrapper) response);
    }
}
