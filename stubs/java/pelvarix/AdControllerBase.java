// Stand-in for part of the in-read/native ad SDK internals (package pelvarix), which are not
// served. No ad is ever fetched or shown here; these types only let the SDK files that are present
// compile and run as "no ad".
package pelvarix;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrerio.ads.VponAdRequest;

import java.util.List;

/**
 * The web-view based controller that the banner, interstitial and native controllers share. It
 * keeps the controller state they read and write; requesting an ad always ends in "no fill".
 */
public abstract class AdControllerBase extends AbsVponAdController<AdData2>
        implements AdController, AdView.Callback<AdData2>, AdRequestController {

    private AdController.AdEventListener eventListener;
    private AdEvent.Listener adEventListener;
    private AdWebView2 webView;
    private View bannerView;
    private boolean loadFailed;
    private boolean loadInProgress;
    private AdRequestTask requestTask;
    private AdRequestTask measureController;
    private AdData2 vponAdData;
    private AbsExposureListener trackingView;
    private AdController.AdViewabilityListener viewabilityListener;
    private AdController.AdDataListener dataListener;
    private DataHolder.ExpandProperties expandProperties = new DataHolder.ExpandProperties();
    private boolean ready;
    private boolean interactionEnabled = true;
    private double viewablePercent;
    private int refreshDelay = 30000;
    private String clickX = "-1";
    private String clickY = "-1";

    public AdControllerBase(Context context, String licenseKey) {
        super(context, licenseKey);
    }


    // --- request flow: no ad server is reached
    @Override
    public void requestAd(RequestParams2 params, AdDisplayController.AdResultCallback<?> callback) {
        super.requestAd(params, callback);
        onAdFailed(VponAdRequest.VponErrorCode.NO_FILL);
    }

    public void onAdLoaded(AdData2 data) { vponAdData = data; }

    public void onAdReceived(AdData2 data) { vponAdData = data; }

    public void onAdDataReceived(AdData2 data) { vponAdData = data; }

    public void onAdFailed(VponAdRequest.VponErrorCode error) {
        loadFailed = true;
        notifyAdFailedToLoad(error);
    }

    @Override public void displayAd(AdData2 data) { onAdReceived(data); }
    @Override public void notifyAdLoaded(AdData2 data) { onAdLoaded(data); }
    @Override public void notifyError(VponAdRequest.VponErrorCode error) { onAdFailed(error); }
    @Override public void loadWrapUrl(String wrapUrl, AdView.Callback<?> callback) {}

    @Override public boolean hasSession() { return false; }
    @Override public AdRequestTask getAdSession() { return measureController; }

    // --- lifecycle
    public void destroy() { stop(); invalidateAd(); webView = null; }
    public void stop() { setViewObserversEnabled(false); }
    public void close() { setReady(false); }
    public void reset() { resetVariables(); }
    public void onDetach() {}
    public void onRelease() {}
    public void handleClick() { onAdClicked(); }
    public void sendImpression() { onAdImpression(); }
    public void sendThirdPartyTracking() {}
    public void clearPreviousAd() { webView = null; }
    public void createWebView() {}
    public void addViewToGroup(View view) { setAdView(view); }
    public void addWebView(AdWebView2 webView, AdData2 data) { this.webView = webView; }
    public void loadContent(AdWebView2 webView, AdData2 data) { this.webView = webView; }
    public void setVisibilityMonitorEnabled(boolean enable) { setViewObserversEnabled(enable); }
    public AdController.WebViewCallback createCallback() { return new BaseWebViewClient(); }

    public void setExposureListener(AbsExposureListener listener) { setTrackingView(listener); }
    public void setTrackingView(AbsExposureListener listener) {
        trackingView = listener;
        setViewabilityCheckTask(listener);
    }

    // --- state
    public AdWebView2 getWebView() { return webView; }
    public void setWebView(AdWebView2 webView) { this.webView = webView; }
    public AdController.AdEventListener getEventListener() { return eventListener; }
    public void setEventListener(AdController.AdEventListener listener) { eventListener = listener; }
    public AdEvent.Listener getAdEventListener() { return adEventListener; }
    public View getBannerView() { return bannerView; }
    public void setBannerView(View view) { bannerView = view; }
    public boolean isLoadFailed() { return loadFailed; }
    public void setLoadFailed(boolean failed) { loadFailed = failed; }
    public boolean isLoadInProgress() { return loadInProgress; }
    public AdRequestTask getRequestTask() { return requestTask; }
    public void setRequestTask(AdRequestTask task) { requestTask = task; }
    public int getRefreshDelay() { return refreshDelay; }
    public AdRequestTask getMeasureController() { return measureController; }
    public void setMeasureController(AdRequestTask controller) { measureController = controller; }
    public AdRequestTask getOpenMeasure() { return measureController; }
    public AdData2 getVponAdData() { return vponAdData; }
    @Override public AdData2 getAdData() { return vponAdData; }
    @Override public void setAdData(AdData2 data) { vponAdData = data; }
    public AdController.AdViewabilityListener getViewabilityListener() { return viewabilityListener; }
    public void setViewabilityListener(AdController.AdViewabilityListener listener) { viewabilityListener = listener; }
    public double getViewablePercent() { return viewablePercent; }
    public void setViewablePercent(double percent) { viewablePercent = percent; setExposurePercent(percent); }
    public boolean isAdReady2() { return isAdReady(); }
    public String getAdName() { return getLicenseKey(); }
    public String getAdSizeText() { return ""; }
    public String getAdFormat() { return AdFormat.defaultFormat; }
    public String getAdType() { return AdEvent.bannerType(); }
    public List<com.evrerio.pojo.VponObstructView> getObstructViewsList() { return getObstructViewList(); }
    public void setClickPosition(String x, String y) { clickX = x; clickY = y; }

    // --- AdController
    @Override public void runScript(String x, String y) { setClickPosition(x, y); }
    @Override public void setDataListener(AdController.AdDataListener listener) { dataListener = listener; }
    @Override public void setReady(boolean ready) { this.ready = ready; }
    @Override public boolean isReady() { return ready; }
    @Override public void setInteractionEnabled(boolean enable) { interactionEnabled = enable; }
    @Override public Object getBridge() { return this; }
    @Override public String getMarkup() { return null; }
    @Override public double getAspectRatio() { return viewablePercent; }
    @Override public Rect getAdRect() { return getFullRect(); }
    @Override public AdController.WebViewCallback getWebViewCallback() { return createCallback(); }
    @Override public String getPlacementType() { return "inline"; }
    @Override public boolean isInterstitial() { return false; }
    @Override public DataHolder.ExpandProperties getExpandProperties() { return expandProperties; }
    @Override public void setExpandProperties(DataHolder.ExpandProperties properties) { expandProperties = properties; }
    @Override public void onAdClicked() {}
}
