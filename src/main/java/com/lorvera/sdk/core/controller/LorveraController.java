/*
 * Drives one ad slot through its load states and turns clicks into actions. loadAd moves from INIT
 * or HIDDEN to LOADING and asks the advertising-id getter for an id. Its callback,
 * didAdvertisingIdReceived, requests the modal, and the reply ends in LOADED via
 * didLorveraModalReceived or NOAD via noAdCallback. Clicks and browser URLs go through
 * handleUrlAction, which classifies each URL and dispatches it to a browser, the host app, a
 * system intent, a video player or a server action whose result is routed again. Most click
 * helpers read the loaded modal, so they need a successful load.
 */
package com.lorvera.sdk.core.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvera.sdk.core.browser.LorveraBrowserActivity;
import com.lorvera.sdk.core.browser.LorveraBrowserActivityCallback;
import com.lorvera.sdk.core.modal.ad.LorveraModal;
import com.lorvera.sdk.core.util.LorveraClickHandler;
import com.lorvera.sdk.core.util.LorveraConstant;
import com.lorvera.sdk.core.util.LorveraLog;
import com.lorvera.sdk.core.util.LorveraUtil;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetter;
import com.lorvera.sdk.core.util.advertisingid.LorveraAdvertisingIdGetterCallback;
import com.lorvera.sdk.manager.LorveraManagerListener;
import com.lorvera.sdk.network.LorveraNetworkManager;
import com.lorvera.sdk.network.LorveraNetworkManagerListener;
import com.lorvera.sdk.popup.LorveraPopupActivity;
import com.lorvera.sdk.video.LorveraVideoPopupActivity;

import java.util.Locale;

public abstract class LorveraController implements
        LorveraBrowserActivityCallback,
        LorveraAdvertisingIdGetterCallback {

    /**
     * Non-null only while a video player launched from here may still send mute, unmute or close
     * broadcasts.
     */
    private BroadcastReceiver videoPlayerReceiver;

    protected LorveraManagerListener managerListener;
    protected int displayWidth;
    protected int displayHeight;

    protected Activity activity;
    /**
     * Kept as a plain Object and only returned by getRootElement here; its meaning is up to
     * subclasses.
     */
    protected Object rootElement;
    protected String identifier;

    protected LorveraConstant.LorveraBannerType bannerType;
    protected String adCode;
    protected LorveraModal lorveraModal;

    /**
     * Every notification to it is guarded by a null check, so a controller without a listener
     * still loads and routes clicks silently.
     */
    protected LorveraControllerListener listener;

    protected LorveraConstant.LorveraBannerCampaignType campaignType;
    protected LorveraConstant.LorveraBannerStatus bannerStatus;


    public LorveraController(LorveraConstant.LorveraBannerType bannerType,
                            Activity activity,
                            Object rootElement,
                            String adCode,
                            String identifier,
                            float width,
                            float height,
                            LorveraControllerListener listener) {

        this.bannerType = bannerType;
        this.activity = activity;
        this.rootElement = rootElement;
        this.adCode = adCode;
        this.listener = listener;
        this.identifier = identifier;
        // The float sizes are truncated, not rounded: 320.9 becomes 320. Only the width is sent
        // with the modal request.
        this.displayWidth = (int)width;
        this.displayHeight = (int)height;

        LorveraLog.debug("STATE: LORVERA_STATUS_INIT", this);
        this.bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_INIT;
    }

    public LorveraConstant.LorveraBannerType getBannerType() {
        return bannerType;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getIdentifier() {
        return identifier;
    }

    public LorveraConstant.LorveraBannerStatus getBannerStatus() {
        return bannerStatus;
    }

    public LorveraManagerListener getLorveraManagerListener() {
        return managerListener;
    }

    public LorveraConstant.LorveraBannerCampaignType getCampaignType() {
        LorveraConstant.LorveraBannerCampaignType campaignType = LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_UNKNOWN;

        // Same 1-based mapping as didLorveraModalReceived. With no modal, or a type of 0, this
        // returns UNKNOWN.
        if (lorveraModal != null) {
            // Checking the range first keeps an out-of-range type from throwing: with 3 campaign
            // types, a type of 4 gives UNKNOWN instead of an index error.
            if (lorveraModal.getType() > 0 && lorveraModal.getType() <= LorveraConstant.LorveraBannerCampaignType.values().length) {
                campaignType = LorveraConstant.LorveraBannerCampaignType.values()[lorveraModal.getType() - 1];
            }
        }

        return campaignType;
    }

    public Context getContext() {
        // The application context, not the activity, so holders of it do not keep the activity
        // alive.
        return this.activity.getApplicationContext();
    }

    public LorveraModal getLorveraModal() {
        return this.lorveraModal;
    }

    public Object getRootElement() {
        return this.rootElement;
    }

    public void setAdCode(String adCode){
        this.adCode = adCode;
    }


    public void setLorveraManagerListener(LorveraManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    public void loadAd() {
        LorveraLog.debug(String.format(Locale.ENGLISH, "%s loadAd() bannerStatus: %s", identifier, this.bannerStatus), this);

        // Only a fresh or hidden slot starts a load; LOADING, LOADED, NOAD and DESTROY are
        // refused, so repeated calls during a load send only one request.
        if(this.bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_HIDDEN
                || this.bannerStatus == LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_INIT) {
            LorveraLog.debug("loadAd() starts now!", this);

            LorveraLog.debug("STATE: LORVERA_STATUS_LOADING", this);
            // Set before the advertising-id request, so a second loadAd arriving before the id
            // returns is already blocked.
            this.bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_LOADING;

            try {
                LorveraAdvertisingIdGetter adIdGetter = LorveraAdvertisingIdGetter.getInstance(activity);
                // Asynchronous: the result comes back through didAdvertisingIdReceived.
                adIdGetter.getAdvertisingId(this);
            } catch (Exception e) {
                // If the getter throws, the status stays LOADING and no callback fires, so loadAd
                // stays refused for this controller.
                LorveraLog.error("loadAd()", e, this);
            }
        } else {
            LorveraLog.reloadDebug("loadAd() blocked, bannerStatus: " + this.bannerStatus, this);
        }
    }

    /**
     * Changes the status and releases the video receiver; after it loadAd is always refused.
     */
    public void destroy() {
        LorveraLog.debug("STATE: LORVERA_STATUS_DESTROY", this);
        LorveraLog.reloadDebug("destory()", this);

        if (videoPlayerReceiver != null) {
            destroyVideoPlayerBroadcastReceiver();
        }

        // Set last, after the video receiver is released; no shown state leads back out of
        // DESTROY.
        bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_DESTROY;
    }


    protected void createVideoPlayerBroadcastReceiver() {
        LorveraLog.debug("createVideoPlayerBroadcastReceiver()", this);


        // The three actions match the strings the receiver's switch tests; the filter guarantees
        // getAction is one of them.
        IntentFilter filter = new IntentFilter("mLorveraVideoPlayerMute");
        filter.addAction("mLorveraVideoPlayerUnmute");
        filter.addAction("mLorveraVideoPlayerClose");

        // The receiver instance is created and registered once, and kept until a close broadcast
        // clears it.
        if (videoPlayerReceiver == null) {
            // One receiver serves all videos opened from this controller; opening another video
            // while it exists reuses it.
            videoPlayerReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts with the same actions but another notification type are ignored.
                    if (intent.getStringExtra("LORVERA_NOTIFICATION_TYPE") != null
                            && intent.getStringExtra("LORVERA_NOTIFICATION_TYPE").equals("LORVERA_NOTIFICATION_TYPE_VIDEO_POPUP")) {

                        String action = intent.getAction();
                        switch (action) {
                            case "mLorveraVideoPlayerMute":
                                LorveraLog.debug("received mute", LorveraController.this);
                                if (listener != null) {
                                    listener.didVideoPlayerMuteStatusChanged(LorveraController.this, true);
                                }
                                break;

                            case "mLorveraVideoPlayerUnmute":
                                LorveraLog.debug("received unmute", LorveraController.this);
                                if (listener != null) {
                                    listener.didVideoPlayerMuteStatusChanged(LorveraController.this, false);
                                }
                                break;

                            case "mLorveraVideoPlayerClose":
                                // Unregisters itself, so later mute or unmute broadcasts no longer
                                // reach the listener.
                                destroyVideoPlayerBroadcastReceiver();
                                break;
                        }
                    }
                }
            };
            // LocalBroadcastManager only delivers broadcasts sent inside this process.
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(videoPlayerReceiver, filter);
        }

    }

    protected void destroyVideoPlayerBroadcastReceiver() {
        LorveraLog.debug("destroyVideoPlayerBroadcastReceiver()", this);

        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(videoPlayerReceiver);
        // Cleared so createVideoPlayerBroadcastReceiver builds and registers a new receiver next
        // time.
        videoPlayerReceiver = null;
    }


    //////////////////////////////////////////////////////////////////////////////
    ///  Actions
    //////////////////////////////////////////////////////////////////////////////

    protected void handleClickAction() {
        // Needs a loaded lorveraModal; its URL is routed like any other click.
        handleUrlAction(lorveraModal.getUrl(), activity);
    }

    /**
     * Routes the modal's URL with the given activity instead of the stored one, for clicks from a
     * popup activity.
     */
    protected void handleClickAction(Activity activity) {
        handleUrlAction(lorveraModal.getUrl(), activity);
    }


    protected void handleUrlAction(String urlStr) {
        handleUrlAction(urlStr, activity);
    }

    protected void handleUrlAction(String urlStr, Activity activity) {
        LorveraLog.debug("handleUrlAction() " + urlStr, this);

        try {
            LorveraConstant.LorveraWebRequestActionType requestActionType = LorveraClickHandler.getLorveraWebRequestActionType(urlStr);

            // Each case hands the URL to one handler. An MRAID action is only logged as an error
            // here, and an error link does nothing.
            switch (requestActionType) {
                case LORVERA_WEB_REQUEST_ACTION_TYPE_INAPP_BROWSER_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_INAPP_BROWSER_LINK", this);
                    openInappBrowser(urlStr);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_INTERNAL_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_INTERNAL_LINK", this);
                    requestInternalLink(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_MRAID_ACCTION", this);
                    LorveraLog.error("Mraid action should not be passed to here", this);
                    break;
                // Both LORVERA_ACTION and BANNER_ACTION_LINK go to the server; the URL it returns
                // is classified again, so it may lead to any other action.
                case LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_LORVERA_ACTION", this);
                    handleLorveraAction(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_NORMAL_HTTP_LINK", this);
                    openExternalBrowser(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_EXTERNAL_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_EXTERNAL_LINK", this);
                    openExternalBrowser(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_BANNER_ACTION_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_BANNER_ACTION_LINK", this);
                    handleLorveraAction(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_MARKET_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_MARKET_LINK", this);
                    // Market, SMS, dial and email handlers read lorveraModal; without a loaded
                    // modal they throw and the catch below only logs it.
                    openGooglePlay(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_SMS_LINK", this);
                    openSMS(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_TELL_LINK", this);
                    openDial(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_VIDEO_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_VIDEO_LINK", this);
                    openVideoPlayer(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_YOUTUBE_LINK", this);
                    openExternalBrowser(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_EMAIL_LINK:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_EMAIL_LINK", this);
                    openEmail(urlStr, activity);
                    break;
                case LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR:
                    LorveraLog.debug("LORVERA_WEB_REQUEST_ACTION_TYPE_ERROR", this);
                    break;

            }


        } catch(Exception e) {
            LorveraLog.error("handleUrlAction()", e, this);
        }

    }

    /**
     * Strips the first matching in-app prefix only, and only from the start of the URL.
     */
    public void openInappBrowser(String _url) {
        String resultUrl = _url;

        // The first matching prefix is removed and the rest are not tried; a URL matching none is
        // opened unchanged.
        for (String prefix : LorveraConstant.INAPP_BROWSER_PREFIX_LIST) {
            if (resultUrl.startsWith(prefix)) {
                resultUrl = resultUrl.substring(prefix.length());
                LorveraLog.debug("match inapp postfix, resultUrl = [" + resultUrl + "]", this);
                break;
            }
        }

        LorveraLog.debug("Start Create LorveraBrowser. URL = " + resultUrl, this);

        if (listener != null) {
            LorveraLog.debug("call willShowInAppBrowser", this);
            // Receives the URL after the prefix is removed, the same URL the browser will load.
            listener.willShowInAppBrowser(this, resultUrl);
        }

        String identifier = this.identifier;


        // Registered under identifier, the same value sent as LORVERA_BROWSER_CALLBACK_KEY, before
        // the browser activity is started.
        LorveraUtil.registerTempStoreBrowserActivityCallbacks(this, identifier);

        Intent browserRedirectIntent = new Intent(activity, LorveraBrowserActivity.class);
        browserRedirectIntent.putExtra("LORVERA_BROWSER_CALLBACK_KEY", identifier);
        browserRedirectIntent.putExtra("LORVERA_BROWSER_LOAD_URL", resultUrl);
        // NEW_TASK allows the start from any context; SINGLE_TOP reuses a browser already on top
        // instead of stacking another.
        browserRedirectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivity(browserRedirectIntent);

        // startActivity only queues the launch, so this runs before the browser is actually on
        // screen.
        if (listener != null) {
            LorveraLog.debug("call didShowInAppBrowser", this);
            listener.didShowInAppBrowser(this, resultUrl);
        }
    }


    protected void openExternalBrowser(String urlStr, Activity activity) {
        LorveraClickHandler.openExternalBrowser(urlStr, activity);
    }

    /**
     * These helpers read lorveraModal.getMessage(), so they need a loaded modal.
     */
    protected void openGooglePlay(String urlStr, Activity activity) {
        LorveraClickHandler.openGooglePlay(urlStr, activity, lorveraModal.getMessage());
    }

    protected void openSMS(String urlStr, Activity activity) {
        LorveraClickHandler.openSMSRequest(urlStr, activity, lorveraModal.getMessage());
    }

    protected void openDial(String urlStr, Activity activity) {
        LorveraClickHandler.openDialRequest(urlStr, activity, lorveraModal.getMessage());
    }

    protected void openEmail(String urlStr, Activity activity) {
        LorveraClickHandler.openEmailRequest(urlStr, activity, lorveraModal.getMessage());
    }

    protected void openVideoPlayer(String urlStr, Activity activity) {
        LorveraClickHandler.openVideoPlayer(urlStr, activity);
        // Registered after the player is launched, so the player's mute, unmute and close
        // broadcasts reach the listener.
        createVideoPlayerBroadcastReceiver();
    }

    public void requestInternalLink(String urlStr, Activity activity) {
        // With no listener, nothing happens at all: popups stay open and the link is dropped.
        if (listener != null) {

            // The popup showing the ad is closed first, so the host app handles the link without
            // the popup on top.
            if (activity instanceof LorveraPopupActivity) {
                ((LorveraPopupActivity) activity).close();
            }

            if (activity instanceof LorveraVideoPopupActivity) {
                ((LorveraVideoPopupActivity) activity).close();
            }

            // The listener receives the URL with its internal prefix removed.
            String urlInOpenApp = LorveraClickHandler.cropInternalPrefix(urlStr);
            LorveraLog.debug("requestInternalLink url : " + urlInOpenApp, this);

            listener.openInAppCallback(this, urlInOpenApp);
        }
    }

    protected void handleLorveraAction (String urlStr, final Activity activity) {
        LorveraNetworkManager networkManager = LorveraNetworkManager.getInstance(activity);
        networkManager.lorveraAction(urlStr, new LorveraNetworkManagerListener() {
            @Override
            public void onSuccess(String urlStr) {
                LorveraLog.debug("handleLorveraAction() onSuccess() " + urlStr, LorveraController.this);
                // The resolved URL goes back through handleUrlAction with the same activity, so
                // its action runs where the click happened.
                handleUrlAction(urlStr, activity);
            }

            @Override
            public void onError(Exception e) {
                LorveraLog.error("handleLorveraAction()", e, LorveraController.this);
            }
        });
    }


    public void loadFail() {
        LorveraLog.error(" Load Fail - type: " + bannerType, this);
        LorveraLog.debug("STATE: LORVERA_STATUS_NOAD", this);
        // Unlike noAdCallback, this sends didLoadFailed rather than openNoAdCallback, though both
        // end in NOAD.
        bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_NOAD;

        if (listener != null) {
            LorveraLog.reloadDebug("loadFail " + this.adCode, this);
            listener.didLoadFailed(this);
        }
    }

    public void noAdCallback() {
        LorveraLog.debug("noAdCallback()", this);

        LorveraLog.debug("STATE: LORVERA_STATUS_NOAD", this);
        this.bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_NOAD;

        if (listener != null) {
            LorveraLog.reloadDebug("openNoAdCallback " + this.adCode, this);
            listener.openNoAdCallback(this);
        }
    }

    private void requestLorveraModal(String advertisingId, boolean advertisingIdStatus) {
        LorveraLog.debug(String.format(Locale.ENGLISH, "%s getLorveraModal(%s %s) start request adcode: %s", identifier, advertisingId, String.valueOf(advertisingIdStatus), adCode), this);

        LorveraNetworkManagerListener networkManagerListener = new LorveraNetworkManagerListener() {
            @Override
            public void onSuccess(LorveraModal lorveraModal) {
                // A null modal, a null id or an id of "0" is a no-ad reply, not an error; only
                // other ids are stored and marked loaded.
                if(lorveraModal!=null && lorveraModal.getId() != null && !lorveraModal.getId().equals("0") ){
                    LorveraController.this.lorveraModal = lorveraModal;
                    didLorveraModalReceived();
                }else{
                    noAdCallback();
                }
            }

            @Override
            public void onError(Exception e) {
                LorveraLog.error("getLorveraModal()", e, LorveraController.this);
                // A network error is reported to the listener as no ad, not as a load failure.
                noAdCallback();
            }
        };

        LorveraNetworkManager networkManager = LorveraNetworkManager.getInstance(getContext());
        // Only the width is sent; displayHeight is not part of the request.
        networkManager.getLorveraModal(
                this.identifier,
                this.adCode,
                this.displayWidth,
                advertisingId, advertisingIdStatus,
                networkManagerListener);
    }

    public void didLorveraModalReceived() {
        LorveraLog.debug("didLorveraModalReceived() creative id: " + this.lorveraModal.getId(), this);

        LorveraLog.debug("STATE: LORVERA_STATUS_LOADED", this);
        this.bannerStatus = LorveraConstant.LorveraBannerStatus.LORVERA_STATUS_LOADED;

        try {
            // 1-based: type 1 maps to the first value. A type of 0 or beyond the last value
            // throws, is caught, and gives UNKNOWN.
            this.campaignType = LorveraConstant.LorveraBannerCampaignType.values()[this.lorveraModal.getType() - 1];
        } catch (Exception e) {
            this.campaignType = LorveraConstant.LorveraBannerCampaignType.LORVERA_CAMPAIGN_TYPE_UNKNOWN;
            LorveraLog.debug("campaignType", e, this);
        }
    }





    @Override
    public void didAdvertisingIdReceived(LorveraAdvertisingIdGetter lorveraAdvertisingIdGetter) {
        LorveraLog.debug("didAdvertisingIdReceived", LorveraController.this);

        try {
            // A getter result for the settings API type is ignored, so no modal request follows it
            // and the status stays LOADING.
            if(lorveraAdvertisingIdGetter.apiType!=LorveraConstant.LorveraBannerAPIType.LORVERA_BANNER_API_SETTINGS){
                requestLorveraModal(lorveraAdvertisingIdGetter.getAdvertisingId(),  lorveraAdvertisingIdGetter.getAdvertisingIdStatus());
            }
        } catch(Exception e) {
            LorveraLog.error("didAdvertisingIdReceived()", e, this);
        }
    }

    @Override
    public void browserUrlRequest(String url, Activity activity) {
        LorveraLog.debug("browserUrlRequest()", this);

        // URLs the browser passes back are routed like banner clicks, but run in the browser's
        // activity.
        handleUrlAction(url, activity);
    }

    @Override
    public void browserWillClose() {
        LorveraLog.debug("browserWillClose()", this);

        if (listener != null) {
            // Passes adCode rather than a URL, so the listener can tell which ad slot's browser is
            // closing.
            listener.willCloseInAppBrowser(this, this.adCode);
        }
    }

    @Override
    public void browserDidClose() {
        LorveraLog.debug("browserDidClose()", this);

        if (listener != null) {
            listener.didCloseInAppBrowser(this, this.adCode);
        }
    }

}
