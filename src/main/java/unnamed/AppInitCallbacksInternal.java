package unnamed;

import android.content.Context;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;
import com.airbnb.lottie.L;
import com.airbnb.lottie.network.LottieNetworkCacheProvider;
import java.io.File;
import soldelia.forum.bbcode.NoUnderLineCustomColor_URLSpan;
import soldelia.forum.ui.simple_webview.HtmlUtils;
import com.android.volley.Response;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import soldelia.forum.app.NWDialog;
import soldelia.forum.app.ad.AdsInit;
import soldelia.forum.app.ad.Uid2;
import soldelia.forum.dto.TUid2Wrapper;
import soldelia.forum.service.TPhoneServiceBase;

/**
 * Left out of the build (listed in the unnamed README list): the parts of AppInitCallbacks that
 * are R8-merged library lambdas (WorkManager's database factory, Lottie's network cache
 * directory). They call minified library members (WorkDatabase.Companion.a, L.a) that no
 * published artifact has, and no own code uses them; the libraries run their own copies.
 *
 * Also the link-click callback (HtmlUtils.openUrl(Context, String) does not exist). No own code
 * builds it: the screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes no longer have.
 *
 * Also AppInitCallbacks' consent-info callbacks and its UID2 token listener: AdsInit and Uid2 now
 * pass their own lambdas, and their companions have no finishInitAfterForm, runInitAds or
 * applyUid2Token. No own code uses these; TPhoneServiceBase uses an AppInitCallbacks as a dialog
 * button callback only.
 */
final class AppInitCallbacksInternal implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, Response.Listener, LottieNetworkCacheProvider, SupportSQLiteOpenHelper.Factory, NoUnderLineCustomColor_URLSpan.OnLinkClickListsner {
    public final Context context;

    public AppInitCallbacksInternal(Context context) {
        this.context = context;
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a(this.context, configuration);
    }

    @Override // com.airbnb.lottie.network.LottieNetworkCacheProvider
    public File getCacheDir() {
        return L.a(this.context);
    }

    @Override // soldelia.forum.bbcode.NoUnderLineCustomColor_URLSpan.OnLinkClickListsner
    public void clicked(String url) {
        // Link taps open the URL through HtmlUtils using the stored context.
        HtmlUtils.openUrl(this.context, url);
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
