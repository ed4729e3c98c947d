/*
 * Shows a full-screen splash ad whose content is a web page, loaded into a WebView inside a Dialog
 * that cannot be cancelled at first. The constructor checks whether the "webad" network is
 * stopped, then builds the dialog and starts loading the URL taken from the ad key. Errors
 * reported before setAdListener is called are dropped, because notifyAdError skips a null
 * listener. show() uses the page class name and the preload flag to decide whether to display now,
 * and the close button appears only after a delay. Page script can report failure through a
 * JavaScript bridge, and any dismissal notifies the listener and releases the WebView.
 */
package soldelia.forum.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.app.R;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.user.AuthenticationFun;

public class SplashAd_WebAd extends NWSplashAd{
    /**
     * Milliseconds before the close button fades in and the dialog becomes cancelable;
     * showBtnClose schedules this after each successful show.
     */
    protected static final int SHOW_BUTTON_CLOSE_DELAY = 3000;

    /**
     * Set true by handleOnAdError and set back to false when loadAd starts.
     */
    boolean isOnAdError = false;
    /**
     * Filled from the constructor's isPreload argument; show() checks it only for the POST_LIST
     * and AFTER_VIDEO page classes.
     */
    boolean isShowAdAfterLoaded = true; // Show the ad immediately after it is loaded
    Context context = null;

    private final TAdParam adParam;
    private final TAd targetAd;

    WebView wv = null;
    View btnClose = null;
    View adContainer = null;
    Dialog rootWebAd = null;
    NWSplashAdListener nwAdListener = null;

    public SplashAd_WebAd(Context context,TAd target_ad,TAdParam adParam, boolean isPreload){
        this.context = context;
        this.targetAd = target_ad;
        this.adParam = adParam;
        this.isShowAdAfterLoaded = isPreload;

        // When the network is stopped the constructor returns before building the dialog, so
        // rootWebAd stays null and show() and loadAd do nothing.
        isThisAdNetworkStopped = NWAdManager.getInstance(context).isAdNetworkStop("webad");
        if(isThisAdNetworkStopped)
            return;

        this.setAdUnitId(target_ad.getKey());
        // createSplash also assigns rootWebAd itself; assigning its return value here puts the
        // field back to null when inflation or the WebView lookup fails, which makes loadAd return
        // early.
        rootWebAd = this.createSplash();
        loadAd();
    }

    private Dialog createSplash(){
        if(context==null)
            return null;

        // setCancelable(false) stops Back from dismissing the dialog until revealCloseButton turns
        // cancelling back on.
        rootWebAd = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        rootWebAd.setCancelable(false);
        adContainer = LayoutInflater.from(context).inflate(R.layout.dfp_web_ad_splash, null);
        // The layout must contain a WebView with id wvSplashAd, otherwise the ad is left without a
        // dialog.
        if(adContainer==null || adContainer.findViewById(R.id.wvSplashAd)==null || !(adContainer.findViewById(R.id.wvSplashAd) instanceof WebView))
            return null;

        wv = adContainer.findViewById(R.id.wvSplashAd);
        wv.setFocusable(false);
        wv.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled so the page can run its script and reach the
        // onAdError bridge.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setPluginState(WebSettings.PluginState.OFF);
        wv.getSettings().setSupportZoom(false);
        wv.setScrollContainer(false);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        TUtil.disableWebViewHwAcc(wv);

        btnClose = adContainer.findViewById(R.id.btnClose);
        if(btnClose!=null) {
            // Hidden until revealCloseButton runs, SHOW_BUTTON_CLOSE_DELAY after the dialog is
            // shown.
            btnClose.setVisibility(View.GONE);
            btnClose.setOnClickListener(this::onCloseButtonClicked);
        }

        // Any dismissal reports onNWAdClosed and then releases resources through destroy; the
        // listener call must come first because destroy nulls nwAdListener.
        rootWebAd.setOnDismissListener(dialog -> {
            if(nwAdListener!=null)
                nwAdListener.onNWAdClosed();
            destroy();
        });

        return rootWebAd;
    }

    private void onCloseButtonClicked(View v){
        dismissDialog();
    }

    /**
     * Instance field initializers run before the constructor body, so this client already exists
     * when the constructor's call to loadAd attaches it.
     */
    private final WebViewClient webViewClient = new SplashAdWebViewClient(this);

    /**
     * Only logs when the dialog is null or not showing; exceptions from dismiss are printed rather
     * than thrown.
     */
    void dismissDialog(){
        try {
            if (rootWebAd != null && rootWebAd.isShowing()) {
                rootWebAd.dismiss();
            }
        }catch (Exception e){
            TUtil.printException(e);
        }
        TUtil.logError(NWAdManager.TAG,"Splash webad dismissDialog");
    }

    /**
     * JavaScript bridge methods run off the main thread, so the listener notification is posted to
     * the main looper. A null context returns right after the flag is set, without notifying or
     * dismissing.
     */
    void handleOnAdError(Context context, int errorcode, String errmsg, SplashAd_WebAd ad){
        TUtil.logError(NWAdManager.TAG,"SplashAd webad handleOnAdError [errorCode: "+errorcode+"][errorMsg: "+errmsg+"]");
        isOnAdError = true;
        if(context==null)
            return;

        //表示Webview出現錯誤
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyAdError(errorcode, errmsg, ad));

        dismissDialog();
    }

    void showAd(){

        // The context is cast to Activity outside the try block, so it must be an Activity here;
        // the dialog shows only while AuthenticationFun considers that activity valid.
        if(rootWebAd!=null && context != null && !AuthenticationFun.isActivityInvalid((Activity)context)) {
            try {
                rootWebAd.show();
                // The close-button countdown starts only if show() did not throw.
                showBtnClose();
            }catch (Exception e){
                TUtil.printException(e);
            }
        }
    }

    private void showBtnClose(){
        if(btnClose==null)
            return;

        // show btnClose with delay (3 seconds)
        btnClose.postDelayed(this::revealCloseButton, SHOW_BUTTON_CLOSE_DELAY);
    }

    /**
     * Fades the close button in from fully transparent and lets Back cancel the dialog from now
     * on, which also goes through the dismiss listener.
     */
    private void revealCloseButton() {
        if (btnClose != null){
            btnClose.setAlpha(0f);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.animate().alpha(1.0f).start();
        }
        if (rootWebAd != null)
            rootWebAd.setCancelable(true);
        TUtil.log(NWAdManager.TAG,"Splash webad showBtnClose() now");
    }

    private void notifyAdError(int errorcode, String errmsg, SplashAd_WebAd ad){
        if(nwAdListener!=null)
            nwAdListener.onNWAdError(errorcode,errmsg, ad);
    }

    private void loadAd(){
        // Nothing loads when the network is stopped, setup failed or the ad key is empty.
        if(isThisAdNetworkStopped||rootWebAd==null||wv==null||adContainer==null||TUtil.isEmpty(this.adUnitId))
            return;

        TUtil.log(NWAdManager.TAG, "Splash webad loadAd()");
        isOnAdError = false;

        String target_url = this.adUnitId;
        // Debug builds append debug=1 with the right separator: a key with no query gains
        // ?debug=1, and one already holding ?a=b gains &debug=1.
        if(TUtil.isDebugging()){
            StringBuilder newURL = new StringBuilder(target_url);
            char extParam = target_url.contains("?")?'&':'?';
            newURL.append(extParam + "debug=1");
            target_url = newURL.toString();
        }
        // The request is logged with the plain key, not the debug URL.
        ABTestManager.getInstance(context).generalLogAdSplashRequest(adParam,this.adUnitId);
        wv.loadUrl(target_url);
        // The client and the JavaScript bridge are attached in this same call right after loadUrl;
        // page script reaches the bridge under WebAppInterface.TAG.
        wv.setWebViewClient(webViewClient);
        wv.addJavascriptInterface(new WebAppInterface(adContainer.getContext()), WebAppInterface.TAG);

        // The inflated container becomes the dialog's full-size content; the dialog itself stays
        // hidden until showAd.
        rootWebAd.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //region >>>>>>>>>>>>>>>>>>>> Override Methods <<<<<<<<<<<<<<<<<<<<
    @Override
    public void setAdListener(NWSplashAdListener nwAdListener) {
        this.nwAdListener = nwAdListener;
    }

    @Override
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void show() {
        if(!isThisAdNetworkStopped&&rootWebAd!=null&&adParam!=null) {
            TUtil.log(NWAdManager.TAG, "Splash webad show() isShowAdAfterLoaded: " + isShowAdAfterLoaded);
            // POST_LIST and AFTER_VIDEO show only when isShowAdAfterLoaded is false, and every
            // other page class shows at once; for example, a POST_LIST ad built with isPreload
            // true is not shown here.
            if("POST_LIST".equals(adParam.getPageClassName())||"AFTER_VIDEO".equals(adParam.getPageClassName())) {
                if(!isShowAdAfterLoaded)
                    showAd();
            }else{
                showAd();
            }
        }
    }

    /**
     * Dismisses the dialog if it is showing, recycles the WebView, and in all cases nulls the
     * views and listener so later show() calls do nothing. The dismiss listener can reach this
     * method a second time, and the null checks turn that pass into only a log line.
     */
    public void destroy() {
        TUtil.logError(NWAdManager.TAG,"SplashAd webad destroy()");
        try {
            if(rootWebAd != null && rootWebAd.isShowing()){
                dismissDialog();
            }

            if (wv != null) {
                TUtil.recycleWebView(wv);
            }
        }catch (Exception e){
            TUtil.printException(e);
        }finally {
            wv = null;
            btnClose = null;
            rootWebAd = null;
            adContainer = null;
            nwAdListener = null;
        }
    }
    //endregion

    public class WebAppInterface {
        /**
         * Name under which loadAd exposes this object to the page's JavaScript.
         */
        public static final String TAG = "AndroidWebAppInterface";
        Context mContext;

        /** Instantiate the interface and set the context */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void onAdError(String errorMessage) {
            TUtil.logError(NWAdManager.TAG, "SplashAd webad JavascriptInterface::onAdError() errorMessage[" + errorMessage + "]");
            // The page's message goes through handleOnAdError with the fixed code 9527, which also
            // dismisses the splash.
            handleOnAdError(mContext, 9527, errorMessage, SplashAd_WebAd.this);
        }
    }

    /* ---- Entry points for the listener and runnable classes that act on this object. ---- */

    public static void callLambdaHandleOnAdError(SplashAd_WebAd self, int errorcode, String errmsg, SplashAd_WebAd ad) {
        // Calls the listener directly on the caller's thread, without handleOnAdError's logging,
        // error flag or dismissal.
        self.notifyAdError(errorcode, errmsg, ad);
    }
}
