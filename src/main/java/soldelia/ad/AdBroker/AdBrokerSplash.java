/*
 * Loads a full-screen splash ad in two stages. loadAd fetches the ad unit URL and parses the
 * embedded JSON. When the first fodder entry has a resource URL, it builds a dialog holding a
 * WebViewAd and a close button. show then renders the stored response text and opens the dialog.
 * Web view clicks become onAdLeftApplication and web view errors become onAdFailedToLoad; no-fill
 * responses also send the shared tracking ping.
 */
package soldelia.ad.AdBroker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import soldelia.ad.AdBroker.dto.TFodder;
import soldelia.ad.AdBroker.dto.TResponse;
import soldelia.ad.R;
import soldelia.ad.ui.WebViewAd;
import soldelia.ad.util.TUtil;

public class AdBrokerSplash {
    private Context mContext;
    private WebViewAd mWebViewAd;
    /**
     * Set only after loadAdContent has built the dialog, and never reset, not even after closing.
     */
    private boolean isLoaded = false;
    private Dialog mDlgSplashAd;


    /**
     * Interface definition of a callback to be invoked when a splash ad event
     * occurs.
     */
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdOpened();

        void onAdLeftApplication();

        void onAdClosed();

        /**
         * Called when an ad request failed.
         *
         * @param reason Indicates the reason for the ad failure.
         */
        void onAdFailedToLoad(AdError reason);
    }

    private String mAdUnitId;
    private SplashAdListener mSplashAdListener;
    private TResponse mAdBrokerResponse;
    private String mAdBrokerResponseStr;
    private ViewGroup rootView;

    public AdBrokerSplash(Context context) {
        mContext = context;
    }

    /**
     * The listener is notified before dismiss. The dialog object is kept, so show can open it
     * again.
     */
    private void closeAd() {
        if(mSplashAdListener!=null) {
            mSplashAdListener.onAdClosed();
        }
        if(mDlgSplashAd!=null) {
            mDlgSplashAd.dismiss();
        }
    }

    /**
     * Builds the dialog but does not show it. The web view is inserted at index 0 so it is drawn
     * beneath the layout's other children, including the close button.
     */
    private void loadAdContent() {

        // Inflate root view from xml
        rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.splash_ad, null);

        // Add webview ad
        mWebViewAd = new WebViewAd(rootView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(mWebViewAd, 0, layoutParams);

        rootView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        mDlgSplashAd = new Dialog(mContext, R.style.FullScreenSplashAdDialog);
        mDlgSplashAd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Outside touches do not dismiss the dialog. btnClose goes through closeAd, which notifies
        // the listener before dismissing.
        mDlgSplashAd.setCanceledOnTouchOutside(false);
        mDlgSplashAd.setContentView(rootView);

        // Only clicks and errors are forwarded; the other banner events have no splash counterpart
        // and are dropped.
        mWebViewAd.setAdListener(new AdBroker.OnBannerAdListener() {
            @Override
            public void onAdRendered(AdBroker.AdType adType) {}

            @Override
            public void onNativeAdLoaded(AdBroker.AdType adType, AdBrokerNative adBrokerNativeAd) {}

            @Override
            public void onWebAdLoaded(AdBroker.AdType adType, ViewGroup adBrokerContainer) {}

            @Override
            public void onAdClicked() {
                if(mSplashAdListener!=null) {
                    mSplashAdListener.onAdLeftApplication();
                }
            }

            @Override
            public void onImpressionCounted() {}

            @Override
            public void onError(String adRequestUrl, AdError error) {
                if(mSplashAdListener!=null) {
                    mSplashAdListener.onAdFailedToLoad(error);
                }
            }
        });

        // Loaded means the dialog is built; the ad content itself is rendered only by show.
        isLoaded = true;
        if(mSplashAdListener!=null) {
            mSplashAdListener.onAdLoaded();
        }

    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Requires setAdUnitId first, because the ad unit id is used as the request URL. Follows the
     * first step of AdBroker.fetchAd, with every failure routed to onAdFailedToLoad.
     */
    public void loadAd() {
        if(mContext == null || TUtil.isNullOrEmpty(mAdUnitId)) {
            // Error
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdFailedToLoad(AdError.errorInvalidRequest());
            }
            return;
        }
        TUtil.log(AdBroker.TAG, "     mAdUnitId (SPLASH) >>>>>> " + mAdUnitId);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, mAdUnitId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            // Error
                            if (mSplashAdListener != null) {
                                mSplashAdListener.onAdFailedToLoad(AdError.errorInternalError());
                            }
                            return;
                        }
                        if (mContext == null) {
                            return;
                        }
                        // Saved for show, which passes this raw body to the web view.
                        mAdBrokerResponseStr = response;

                        TUtil.log(AdBroker.TAG, "     response (SPLASH) >>>>>> " + response);

                        String jsonStr = AdBroker.extractJsonStrFromResponse(response);

                        try {
                            Gson gson = new Gson();
                            mAdBrokerResponse = gson.fromJson(jsonStr, TResponse.class);

                            if (mAdBrokerResponse == null ||
                                    mAdBrokerResponse.getFodder() == null ||
                                    mAdBrokerResponse.getFodder().size() == 0) {

                                // Error
                                if (mSplashAdListener != null) {
                                    mSplashAdListener.onAdFailedToLoad(AdError.errorInternalError());
                                }
                                return;
                            }

                            // The resource URL is not downloaded here; it only decides between
                            // no-fill and building the dialog.
                            String resourceUrlStr = mAdBrokerResponse.getFodder().get(0).getResourceUrl();
                            TUtil.log(AdBroker.TAG, "resource_url (SPLASH) >>> " + resourceUrlStr);

                            // Empty resourceUrl means "No Fill" on backend side
                            if (TUtil.isNullOrEmpty(resourceUrlStr)) {
                                // Error
                                if (mSplashAdListener != null) {
                                    mSplashAdListener.onAdFailedToLoad(AdError.errorNoFill());
                                }
                                AdBroker.sendTrackikng_NoFill(mContext, mAdBrokerResponse);
                                return;
                            }

                            loadAdContent();

                        } catch (JsonSyntaxException e) {
                            // Error
                            if (mSplashAdListener != null) {
                                mSplashAdListener.onAdFailedToLoad(AdError.errorInternalError());
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdFailedToLoad(AdError.errorNetworkError());
                }
            }
        });
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * The key is the full request URL used by loadAd.
     */
    public void setAdUnitId(String adKey) {
        mAdUnitId = adKey;
    }

    public void setSplashAdListener(SplashAdListener splashAdListener) {
        mSplashAdListener = splashAdListener;
    }

    /**
     * Does nothing before a load has succeeded. The content is loaded into the web view here
     * rather than at load time, then the dialog opens and onAdOpened fires.
     */
    public void show() {
        if(mDlgSplashAd != null) {
            mWebViewAd.showAd(mAdBrokerResponseStr);
            mDlgSplashAd.show();
            if(mSplashAdListener!=null) {
                mSplashAdListener.onAdOpened();
            }
        }
    }
}
