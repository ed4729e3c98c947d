/*
 * Shows AdSense for Search native ads for a search query inside a RelativeLayout. The query is
 * read once from the TAdParam at construction, and the inflated layout starts out GONE. Callers
 * set the ad unit, style id and row count, then call loadAd, which builds a SearchAdController and
 * requests ads. A later call to show creates an ad view on the UI thread, puts it into
 * ad_container and makes the layout visible. Controller callbacks pass through cusAdListener to
 * the listener given with setAfsAdListener, and destroy empties ad_container.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.afsn.AdListener;
import com.google.android.gms.ads.afsn.SearchAdController;
import com.google.android.gms.ads.afsn.search.SearchAdOptions;
import com.google.android.gms.ads.afsn.search.SearchAdRequest;

import soldelia.forum.app.R;
import soldelia.forum.util.InnityHelper;
import soldelia.forum.util.TUtil;

public class NWAfsNativeAdView extends RelativeLayout {
    /** Members **************************************************************/
    SearchAdController adController;
    private NWAdListener nwAdListener;                // Our custom ad listener
    protected TAdParam mAdParam;

    String searchQuery;
    /**
     * Number of ads requested per load. It is 1 unless setRows changes it before loadAd.
     */
    int rows = 1;
    Handler handler;
    private String adUnit;

    String styleId;
    private View adLayout;
    public NWAfsNativeAdView(Context context, TAdParam adParam) {
        super(context);
        mAdParam = adParam;

        setGravity(Gravity.CENTER);
        // onCreateAdView already adds the layout as a child. It stays GONE until createAndShowAd
        // populates an ad.
        adLayout= onCreateAdView();
        // Error handling.
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }

        handler = new Handler();
        // The query is captured here only, so a later setAdParam does not change what loadAd
        // searches for.
        searchQuery = adParam.getSearchQuery();
        TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView::init() searchQuery:[" + searchQuery + "]");
    }
    public View onCreateAdView() {
        // Inflate the view from xml.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.cell_afs_native_adview, null);

        // Add the xml inflated view.
        addView(layout);

        return layout;
    }

    public boolean isAdReady() {
        // Becomes true as soon as loadAd builds a controller, before onAdLoaded has fired.
        return (adController != null);
    }

    public void destroy() {
        TUtil.logError(NWAdManager.TAG, "NWAfsNativeAdView::destroy()");
        if (getAdView() != null) {
            // Removing the children drops the search ad views added by createAndShowAd; the
            // controller and layout are kept.
            ViewGroup adContainer = (ViewGroup)getAdView().findViewById(R.id.ad_container);
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
    }

    public View getAdView() {
        return adLayout;
    }


    public void show() {
        if (!isAdReady()) {
            return;
        }

        TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView::show()");

        if (nwAdListener != null) {
            // The ad unit is handed to the NW listener at show time, so it reflects the last value
            // accepted by setAdUnitId.
            nwAdListener.setAdUnit(adUnit);
        }

        createAndShowAd();
    }
    private void createAndShowAd() {
        // Safty checking.
        if ((getContext() == null) || (adController == null)) {
            return;
        }

        TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView >> createAndShowAd() start...");

        // Returns when no layout was inflated. The Activity cast below is reached only with a
        // controller, and loadAd creates one only for an Activity context.
        if (getAdView() == null) {
            return;
        }

        // Run on UI thread.
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Safty checking.
                if ((adController == null) || (getAdView() == null)) {
                    return;
                }

                ViewGroup adContainer = (ViewGroup)getAdView().findViewById(R.id.ad_container);
                if (adContainer == null) {
                    return;
                }

                // Create a new search ad view to display on top of the layout.
                View searchAdView = adController.createAdView();

                // Add the ad view to the layout.
                adContainer.addView(searchAdView);

                // Each call adds another child to ad_container, and destroy is what clears them.
                // The view is filled under the key "searchAd", then the layout becomes visible.
                adController.populateAdView(searchAdView, "searchAd");
                getAdView().setVisibility(VISIBLE);

                TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView >> createAndShowAd() populateAdView!");
            }
        });
    }
    public void setAdUnitId(String adUnitId) {
        // Null or empty ids are ignored, and any earlier ad unit is kept.
        if (TUtil.Null2Str(adUnitId).length() == 0) {
            return;
        }
        this.adUnit = adUnitId;

    }
    public void loadAd() {
        // Safty Checking.
        if ((getContext() == null || !(getContext() instanceof Activity)) || (adUnit == null) || (InnityHelper.getInstance(getContext()) == null)) {
            return;
        }


        String adUnit = this.adUnit;
        String styleId = this.styleId;
        SearchAdOptions.Builder sao = new SearchAdOptions.Builder();

        sao.setAdType(0);
        // Pre-fetch the requested number of ads with the current request.
        sao.setPrefetch(true);
        sao.setNumAdsRequested(rows);

        // Reset before each request, so failure callbacks are forwarded until this load succeeds.
        isAdLoadedSuccess = false;
        // Each loadAd replaces the controller, and cusAdListener receives its callbacks.
        adController = new SearchAdController(getContext(), adUnit, styleId, sao.build(), cusAdListener);

        SearchAdRequest.Builder searchRequestBuilder = new SearchAdRequest.Builder();
        searchRequestBuilder.setQuery(searchQuery);
        adController.loadAds(searchRequestBuilder.build());
        TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView loadAd() >> adController load ad.... client_id[] rows[" + rows + "], style_id[" + styleId + "]");

    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    boolean isAdLoadedSuccess = false;

    /**
     * Wraps the caller's listener. Each callback is forwarded when one is set, and a successful
     * load is recorded so that later failures are dropped.
     */
    private AdListener cusAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            TUtil.logError(NWAdManager.TAG, "NWAfsNativeAdView >> onAdFailedToLoad: "+ errorCode + ", isAdLoadedSuccess: "+isAdLoadedSuccess);
            // Ignore failures once an ad has loaded.
            if (isAdLoadedSuccess) {
                return;
            }
            if (afsAdListener != null) {
                afsAdListener.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdLeftApplication() {
            TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView >> onAdLeftApplication");
            if (afsAdListener != null) {
                afsAdListener.onAdLeftApplication();
            }
        }

        @Override
        public void onAdLoaded() {
            TUtil.log(NWAdManager.TAG, "NWAfsNativeAdView >> onAdLoaded, isAdLoadedSuccess: "+isAdLoadedSuccess);
            // Set before forwarding, so any failure reported after this point is swallowed.
            isAdLoadedSuccess = true;
            if (afsAdListener != null) {
                afsAdListener.onAdLoaded();
            }
        }
    };

    /**
     * Optional; every forward in cusAdListener checks it for null.
     */
    AdListener afsAdListener;
    public void setAfsAdListener(AdListener listener) {
        this.afsAdListener = listener;
    }

    // Listener that receives the ad unit when the ad is shown.
    public void setNwAdListener(NWAdListener listener) {
        nwAdListener = listener;
    }

    /** Other Methods ********************************************************/
    public void setAdParam(TAdParam adParam) {
        // Replaces the stored parameters only; searchQuery keeps the value read in the
        // constructor.
        this.mAdParam = adParam;
    }
}
