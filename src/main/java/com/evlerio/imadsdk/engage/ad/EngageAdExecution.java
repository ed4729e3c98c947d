/*
 * Runs one ad load on a worker thread. It may switch to a premium zone when that zone's fetched
 * JSON reports campaigns, then picks either a fixed container page or generated HTML. It posts
 * creation of an EngageAdView to the main thread and blocks on a lock condition until the view
 * reports the load through onAdLoaded, or until stop() ends the run. On load it posts a second
 * task that wraps the view in an EngageAd, hands it to the load callback, and releases the
 * execution's references while keeping the view. The lock guards loaded, stopped and loadCondition
 * between the two threads.
 */
package com.evlerio.imadsdk.engage.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;

import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.SdkConfiguration;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.core.task.AdFetcher;
import com.evlerio.imadsdk.engage.EngageAdConfiguration;
import com.evlerio.imadsdk.engage.IMAdEngage;
import com.evlerio.imadsdk.engage.constants.AdUrls;
import com.evlerio.imadsdk.engage.util.RequestUtils;
import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.AdWebViewClient;
import com.evlerio.imadsdk.engage.view.EngageAdView;
import com.evlerio.imadsdk.engage.view.handler.AdListener2;
import com.evlerio.imadsdk.engage.view.handler.ClickTagTask;
import com.evlerio.imadsdk.engage.view.handler.CloseTask;
import com.evlerio.imadsdk.engage.view.handler.ExpandTask;
import com.evlerio.imadsdk.engage.view.handler.LoadTask;
import com.evlerio.imadsdk.engage.view.handler.PreviewTask;
import com.evlerio.imadsdk.engage.view.handler.ProgressTask;
import com.evlerio.imadsdk.engage.view.handler.ReplayTask;
import com.evlerio.imadsdk.engage.view.handler.ResizeTask;
import com.evlerio.imadsdk.engage.view.handler.ShowTask;
import com.evlerio.imadsdk.engage.view.handler.TrackingTask;
import com.evlerio.imadsdk.engage.view.handler.ViewabilityTask;
import com.evlerio.imadsdk.engage.view.handler.VisibilityTask;
import com.evlerio.imadsdk.engage.view.handler.ZoneTask;
import com.evlerio.imadsdk.internal.util.JsonParser;
import com.evlerio.imadsdk.internal.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the view's AdListener2, so the view drives the waiting worker through onAdLoaded and
 * onAdUnloaded.
 */
public class EngageAdExecution extends AdExecutor.AdExecution implements AdListener2 {
    /**
     * run() may replace this with premiumZone, so the container lookup, the HTML and the delivered
     * EngageAd all use the premium zone in that case.
     */
    private String zoneId = null;
    private Activity activity;
    private EngageAdView adView;
    private EngageAdConfiguration configuration;
    private Lock lock = new ReentrantLock();
    /**
     * Non-null from when run() posts view creation until the load, which tells stop() whether
     * there is a waiter to wake.
     */
    private Condition loadCondition;
    /**
     * Set once the view reports a load and read by the wait loop, so a signal that arrives before
     * the worker starts waiting is not lost.
     */
    private boolean loaded = false;
    private String publisherId;
    /**
     * Only forwarded to ZoneTask.
     */
    private int formatId;
    private AdFetcher adLoader;
    private AdCallback callbacks;
    private TargetProperties targetProperties;
    /**
     * When non-null, run() builds the pixel page carrying this id instead of the zone page.
     */
    private String adId = null;
    private String premiumZone;
    /**
     * True only after the premium zone's fetch reports a campaign count above zero; it makes
     * buildHtml load the ad script from the zone server instead of the syndication server.
     */
    private boolean premiumCampaign = false;
    private SdkConfiguration sdkConfiguration;
    /**
     * Set by stop(); checked before any work and inside the wait loop, so a stopped run returns
     * without posting the ready task.
     */
    private boolean stopped = false;

    public EngageAdExecution(Activity activity, String zoneId, String publisherId, int formatId, TargetProperties targetProperties,
                             AdFetcher adLoader, IMAdEngage.AdEventCallback callback, IMAdEngage.ConsoleLogCallback consoleLogCallback, EngageAdConfiguration configuration,
                             SdkConfiguration sdkConfiguration, String premiumZone) {
        this.activity = activity;
        this.zoneId = zoneId;
        this.formatId = formatId;
        this.targetProperties = targetProperties;
        this.configuration = configuration;
        this.adLoader = adLoader;
        this.publisherId = publisherId;
        this.sdkConfiguration = sdkConfiguration;
        this.premiumZone = premiumZone;

        // The event and console callbacks are combined into one AdCallback, which is shared by the
        // view and the handler tasks.
        this.callbacks = new AdCallback(callback, consoleLogCallback);
    }

    /**
     * These static accessors read private state for the anonymous runnables in run();
     * getLoadCallback and getAdLoadCallback both return the inherited callback.
     */
    public static EngageAdView getAdView(EngageAdExecution e) {
        return e.adView;
    }

    public static Activity getActivity(EngageAdExecution e) {
        return e.activity;
    }

    public static AdCallback getCallbacks(EngageAdExecution e) {
        return e.callbacks;
    }

    public static EngageAdConfiguration getConfiguration(EngageAdExecution e) {
        return e.configuration;
    }

    public static AdExecutor.AdLoadCallback getLoadCallback(EngageAdExecution e) {
        return e.callback;
    }

    public static String getZoneId(EngageAdExecution e) {
        return e.zoneId;
    }

    public static AdExecutor.AdLoadCallback getAdLoadCallback(EngageAdExecution e) {
        return e.callback;
    }

    /**
     * Marks the load and wakes the worker waiting in run(). Clearing loadCondition afterwards
     * leaves a later stop() with nothing to signal.
     */
    @Override
    public void onAdLoaded() {
        // Callback
        Logger2.log("EngageAd", "adloaded called");

        lock.lock();
        try {
            loaded = true;
            if (loadCondition != null) {
                loadCondition.signalAll();
            }
            loadCondition = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * An unloaded view ends the execution the same way an external stop does, including destroying
     * the view.
     */
    @Override
    public void onAdUnloaded() {
        stop();
    }

    @Override
    public void run() {
        try {
            // A stop that happens before the worker starts skips everything, including the premium
            // fetch.
            if (stopped) {
                return;
            }

            // Synchronous fetch on this worker thread. Any failure, a missing key, or a count of
            // zero leaves the original zone in place. Example: a response with campaign_count 2
            // sets premiumCampaign and switches zoneId to premiumZone.
            if (premiumZone != null) {
                try {
                    if (JsonParser.parse(adLoader.fetch(premiumZone)).getInt("campaign_count") > 0) {
                        premiumCampaign = true;
                        this.zoneId = premiumZone;
                    }
                } catch (Exception e) {
                    // nothing
                }
            }

            String url = null;
            // A zone name that matches a known format, such as "spin", yields a container page,
            // which then takes precedence over the HTML built below. Any other zone yields null,
            // and the HTML is used.
            url = containerUrl(zoneId);

            final String url1 = url;
            final String url2;

            // Debug loads that carry an ad id use the pixel page; normal loads use the zone page.
            if (adId == null) {
                url2 = buildHtml(activity, zoneId);
            } else {
                url2 = buildPixelHtml(activity, zoneId, adId);
            }

            // The window is read here on the worker and captured for the view that is built on the
            // main thread.
            final Window w = activity.getWindow();

            Logger2.log("Engage", "url1: " + url1);
            Logger2.log("Engage", "html: " + url2);

            if ((null == url1) && (null == url2)) {
                if (null != callback) {
                    callback.adFailed(zoneId, new Exception("Invalid Ads URL"));
                }

                cleanup(true);
            } else {
                // The view has to be created on the activity's main looper, so its creation is
                // posted rather than run here.
                Handler mainHandler = new Handler(activity.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (url1 != null) {
                            Logger2.log("Engage", "url: " + url1);
                            // URL mode: the view loads the container page, and its handlers are
                            // built with isUrl true.
                            adView = new EngageAdView(getActivity(EngageAdExecution.this), w, true, EngageAdExecution.this, getCallbacks(EngageAdExecution.this), getConfiguration(EngageAdExecution.this));
                            adView.setUriHandler(createTasksFor(EngageAdExecution.this, true));
                            adView.loadUrl(url1);
                        } else {
                            Logger2.log("Engage", "html: " + url2);
                            // HTML mode: the generated page is loaded as data with the syndication
                            // address as its base, and the handlers get isUrl false.
                            adView = new EngageAdView(getActivity(EngageAdExecution.this), w, false, EngageAdExecution.this, getCallbacks(EngageAdExecution.this), getConfiguration(EngageAdExecution.this));
                            adView.setUriHandler(createTasksFor(EngageAdExecution.this, false));
                            adView.loadDataWithBaseUrl(url2, AdUrls.SYND_URL);
                        }
                    }
                };
                // Created before the post so the condition already exists by the time the view can
                // report a load.
                loadCondition = lock.newCondition();
                mainHandler.post(myRunnable);

                // Block until the view reports the ad as loaded or the execution is stopped
                try {
                    lock.lock();
                    // The loop handles spurious wakeups; if onAdLoaded has already run, loaded is
                    // true and no wait happens.
                    while (!loaded && !stopped) {
                        loadCondition.await();
                    }
                    // Stopped wins even when loaded is also set: no ad is delivered, and stop()
                    // has already released the references.
                    if (stopped) {
                        return;
                    }

                    myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Without a load callback no EngageAd is created, but cleanup still
                            // runs.
                            if (getLoadCallback(EngageAdExecution.this) != null) {
                                EngageAd ad = new EngageAd(getZoneId(EngageAdExecution.this), getAdView(EngageAdExecution.this));
                                getAdLoadCallback(EngageAdExecution.this).adReady(ad);
                                // Registers the same EngageAd with the shared AdCallback used by
                                // the view and the handlers.
                                getCallbacks(EngageAdExecution.this).setAd(ad);
                            }

                            // Passing false keeps the view alive because the EngageAd now owns it;
                            // only the activity, callback and loader are released.
                            cleanupExecution(EngageAdExecution.this, false);
                        }
                    };
                    mainHandler.post(myRunnable);
                } catch (InterruptedException e) {
                    // Interruption, or any other failure while waiting, is only logged; the load
                    // callback is not told.
                    Logger2.logException("EngageAd", "interrupted", e);
                } catch (Exception e) {
                    Logger2.logException("EngageAd", "common exception", e);
                } finally {
                    lock.unlock();
                }

            }
        } catch (Exception e) {
            // Any other exception in run, for example while building the page, is logged and ends
            // the run without a failure callback.
            Logger2.logException("EngageAd", "Exception", e);
        }
    }

    /**
     * Must be set before the executor runs this execution, because run() reads it only once.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Sets stopped and wakes a waiting worker under the lock, then releases the references and
     * destroys the view outside the lock. It may run more than once; a repeat finds the references
     * already null.
     */
    @Override
    public void stop() {
        lock.lock();
        try {
            stopped = true;
            if (loadCondition != null) {
                loadCondition.signalAll();
            }
        } finally {
            lock.unlock();
        }
        cleanup(true);
    }

    /**
     * Replaces the view reference and returns the same view so the call can be chained.
     */
    public static EngageAdView setAdView(EngageAdExecution e, EngageAdView adView) {
        e.adView = adView;

        return adView;
    }

    public static void cleanupExecution(EngageAdExecution e, boolean destroyView) {
        e.cleanup(destroyView);
    }

    /**
     * Static entry point used by the main-thread runnable in run().
     */
    public static ArrayList<AdWebViewClient.UriHandler> createTasksFor(EngageAdExecution e, boolean isUrl) {
        return e.createTasks(isUrl);
    }

    /**
     * Builds the ordered list of URI handlers given to the view. The first eight receive this
     * execution and the isUrl mode; the last five receive neither. ClickTagTask reads the
     * click-tag mode from the SDK configuration, and LoadTask receives the callback and zone as
     * they stand when the view is created.
     */
    private ArrayList<AdWebViewClient.UriHandler> createTasks(boolean isUrl) {
        ArrayList<AdWebViewClient.UriHandler> tasks = new ArrayList<AdWebViewClient.UriHandler>();

        tasks.add(new ViewabilityTask(this, activity, isUrl, callbacks));
        tasks.add(new PreviewTask(this, activity, isUrl));
        tasks.add(new VisibilityTask(this, activity, isUrl));
        tasks.add(new ReplayTask(this, activity, isUrl, callbacks));
        tasks.add(new ProgressTask(this, activity, isUrl, callbacks));
        tasks.add(new ResizeTask(this, activity, isUrl, callbacks));
        tasks.add(new TrackingTask(this, activity, isUrl, callbacks));
        tasks.add(new ZoneTask(this, activity, formatId, isUrl, callbacks));
        tasks.add(new ExpandTask(activity, callbacks));
        tasks.add(new CloseTask(activity, callbacks));
        tasks.add(new ClickTagTask(activity, callbacks, sdkConfiguration.getClickTagMode()));
        tasks.add(new ShowTask(activity));
        tasks.add(new LoadTask(callback, zoneId));

        return tasks;
    }

    /**
     * Drops the activity, load callback and loader. The view is destroyed only when destroyView is
     * true; otherwise the field still points to it.
     */
    private void cleanup(boolean destroyView) {
        activity = null;

        if (null != adView && destroyView) {
            adView.destroy();
            adView = null;
        }

        callback = null;
        adLoader = null;
    }

    /**
     * Maps a zone name to a fixed container page with a cache-buster query. For example, "reco"
     * gives its index page followed by "?_t=" and the buster, and unknown names give null. The
     * parameter receives the zone id.
     */
    private String containerUrl(String format) {
        String cacheBuster = "?_t=" + RequestUtils.getCacheBuster();

        if ("pull".equals(format)) {
            return "https://i.adsdk.example/apps/imadsdkdemos/pull/container.html" + cacheBuster;
        } else if ("interstitial".equals(format)) {
            return "https://i.adsdk.example/apps/imadsdkdemos/interstitial/container.html" + cacheBuster;
        } else if ("mobile_leaderboard".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mobileLeaderboard/test_container.html" + cacheBuster;
        } else if ("medium_rectangle".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mrec/test_container.html" + cacheBuster;
        } else if ("spin".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mobileSpin/test_container.html" + cacheBuster;
        } else if ("spin_plus".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mobileSpinPlus/test_container.html" + cacheBuster;
        } else if ("spin_lite".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mobileSpinLite/test_container.html" + cacheBuster;
        } else if ("revolver".equals(format)) {
            return "https://i.adsdk.example/demo/imad/revolver/test_container.html" + cacheBuster;
        } else if ("revolver_no_wait".equals(format)) {
            return "https://i.adsdk.example/demo/imad/revolver/test_container_no_wait.html" + cacheBuster;
        } else if ("splash_spin_lite".equals(format)) {
            return "https://i.adsdk.example/demo/imad/splash_spin/test_container.html" + cacheBuster;
        } else if ("splash_cards".equals(format)) {
            return "https://i.adsdk.example/demo/imad/splash_card/test_container.html" + cacheBuster;
        } else if ("mobile_cards".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mobile_cards/test_container.html" + cacheBuster;
        } else if ("medium_rectangle_cube".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mrec_cube/test_container.html" + cacheBuster;
        } else if ("medium_rectangle_slider".equals(format)) {
            return "https://i.adsdk.example/demo/imad/mrec_slider/test_container.html" + cacheBuster;
        } else if ("reco".equals(format)) {
            return "https://i.adsdk.example/demo/imad/reco/index.html" + cacheBuster;
        } else {
            return null;
        }
    }


    /**
     * Builds the zone page. An inline script starts a 30 second timeout; when the ad script loads,
     * it checks after 200 ms and then once a second, up to 20 checks, for a known analytics script
     * tag. A timeout, a script error, or that tag reports no fill by briefly attaching an iframe
     * that navigates to a custom no-fill URI. The page also exposes the package name and
     * advertising id as globals.
     */
    private String buildHtml(Activity activity, String zoneId) {
        String appId = activity.getPackageName();
        String appIdfa = RequestUtils.getAdvertisingId(activity);
        String cb = RequestUtils.getCacheBuster();

        String targetParams = "";
        // Without targeting properties, the sub0 parameter is sent empty.
        if (null != targetProperties) {
            targetParams = targetProperties.getTargetingString();
        }

        // The ad script comes from the zone server for a premium campaign and from the syndication
        // server otherwise. Its query carries the zone, cache buster, publisher, targeting, SDK
        // version, output type and advertising id.
        String url = "<html>\n" +
                "\t<head>\n" +
                "\t\t<meta name='viewport' content='initial-scale=1.0,maximum-scale=1.0' />\n" +
                "\t\t<script>var scriptTimeoutId = null; var checkIntervalId = null; var checkingCalled = 0; var timeoutFired = false; scriptTimeoutId = setTimeout(onScriptTimeout, 30000); function reportNoFill() { var iframe = document.createElement('IFRAME'); iframe.setAttribute('src', 'evlerio://noAdFill'); document.documentElement.appendChild(iframe); iframe.parentNode.removeChild(iframe); iframe = null; } function checkOnLoad() { console.log('script tag on load'); checkingCalled ++; if (timeoutFired) { return; } clearTimeout(scriptTimeoutId); var scriptList = document.getElementsByTagName('script'); for (var index = 0; index < scriptList.length; index++) { var scriptTag = scriptList[index]; if (scriptTag['src'] == 'http://cdn.adcdn.example/analytics.js' || scriptTag['src'] == 'https://cdn.adcdn.example/analytics.js') { console.log('no ads'); reportNoFill(); return; } } if (checkingCalled < 20) { setTimeout(checkOnLoad, 1000); } } function onScriptError() { console.log('script error'); if (timeoutFired) { return; } clearTimeout(scriptTimeoutId); reportNoFill(); } function onScriptTimeout() { console.log('script tag timeout'); timeoutFired = true; reportNoFill(); }</script>" +
                "\t\t<script>\n" +
                "\t\t\tvar innityapps_appID = '" + appId + "';\n" +
                "\t\t\tvar innityapps_appIDFA = '" + appIdfa + "';\n" +
                "\t\t</script>\n" +
                "\t</head>\n" +
                "\t<body style='margin:0; padding:0;overflow:hidden;'>\n" +
                "\t\t<script src='" + (premiumCampaign ? AdUrls.ZONE_URL : AdUrls.SYND_URL) + "?zone=" + zoneId + "&cb=" + cb + "&pub=" + publisherId + "&sub0=" + targetParams + "&ver=" + IMAdEngage.SDK_VERSION + "&output=js&idfa=" + appIdfa + "' onload='javascript:setTimeout(checkOnLoad, 200);' onerror='javascript:onScriptError()'></script>\n" +
                "\t</body>\n" +
                "</html>";

        return url;
    }

    /**
     * Same page as buildHtml, except the ad script always comes from the pixel server and carries
     * the ad id as its first parameter; the premium flag plays no part.
     */
    private String buildPixelHtml(Activity activity, String zoneId, String adId) {
        String appId = activity.getPackageName();
        String appIdfa = RequestUtils.getAdvertisingId(activity);
        String cb = RequestUtils.getCacheBuster();

        String targetParams = "";
        if (null != targetProperties) {
            targetParams = targetProperties.getTargetingString();
        }

        String url = "<html>\n" +
                "\t<head>\n" +
                "\t\t<meta name='viewport' content='initial-scale=1.0,maximum-scale=1.0' />\n" +
                "\t\t<script>var scriptTimeoutId = null; var checkIntervalId = null; var checkingCalled = 0; var timeoutFired = false; scriptTimeoutId = setTimeout(onScriptTimeout, 30000); function reportNoFill() { var iframe = document.createElement('IFRAME'); iframe.setAttribute('src', 'evlerio://noAdFill'); document.documentElement.appendChild(iframe); iframe.parentNode.removeChild(iframe); iframe = null; } function checkOnLoad() { console.log('script tag on load'); checkingCalled ++; if (timeoutFired) { return; } clearTimeout(scriptTimeoutId); var scriptList = document.getElementsByTagName('script'); for (var index = 0; index < scriptList.length; index++) { var scriptTag = scriptList[index]; if (scriptTag['src'] == 'http://cdn.adcdn.example/analytics.js' || scriptTag['src'] == 'https://cdn.adcdn.example/analytics.js') { console.log('no ads'); reportNoFill(); return; } } if (checkingCalled < 20) { setTimeout(checkOnLoad, 1000); } } function onScriptError() { console.log('script error'); if (timeoutFired) { return; } clearTimeout(scriptTimeoutId); reportNoFill(); } function onScriptTimeout() { console.log('script tag timeout'); timeoutFired = true; reportNoFill(); }</script>" +
                "\t\t<script>\n" +
                "\t\t\tvar innityapps_appID = '" + appId + "';\n" +
                "\t\t\tvar innityapps_appIDFA = '" + appIdfa + "';\n" +
                "\t\t</script>\n" +
                "\t</head>\n" +
                "\t<body style='margin:0; padding:0;overflow:hidden;'>\n" +
                "\t\t<script src='" + AdUrls.PIXEL_URL + "?ad=" + adId + "&zone=" + zoneId + "&cb=" + cb + "&pub=" + publisherId + "&sub0=" + targetParams + "&ver=" + IMAdEngage.SDK_VERSION + "&output=js&idfa=" + appIdfa + "' onload='javascript:setTimeout(checkOnLoad, 200);' onerror='javascript:onScriptError()'></script>\n" +
                "\t</body>\n" +
                "</html>";

        return url;
    }
}
