/*
 * Entry point for loading engage ads: a fluent object holding the SDK, a publisher id, and an
 * optional premium zone and console-log callback, which load() and loadDebug() pass into a new
 * EngageAdExecution. Each load first asks the SDK's rate-limit controller about the zone. A
 * limited zone fails at once through the load callback with NoAdException and returns null.
 * Otherwise the request is registered, and the execution is submitted to the SDK's AdExecutor and
 * returned so the caller can stop it.
 */
package com.evlerio.imadsdk.engage;

import android.app.Activity;

import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.IMAdSdk;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.engage.ad.EngageAd;
import com.evlerio.imadsdk.engage.ad.EngageAdExecution;
import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.exception.NoAdException;

@Keep
public class IMAdEngage {
    public static final String SDK_VERSION = "2.2";

    private IMAdSdk sdk;
    private String publisherId;
    private String premiumZone;
    private ConsoleLogCallback consoleLogCallback;

    public IMAdEngage(IMAdSdk sdk, String publisherId) {
        this.sdk = sdk;
        this.publisherId = publisherId;
    }

    /**
     * Same as the constructor, but lets the setters chain from a single expression.
     */
    public static IMAdEngage with(IMAdSdk sdk, String publisherId) {
        return new IMAdEngage(sdk, publisherId);
    }

    /**
     * Read only when a load is made, so it affects later loads only; when set, each execution
     * first checks whether that zone has campaigns.
     */
    public IMAdEngage setPremiumZone(String premiumZone) {
        this.premiumZone = premiumZone;
        return this;
    }

    public IMAdEngage setConsoleLogCallback(ConsoleLogCallback callback) {
        this.consoleLogCallback = callback;
        return this;
    }

    /**
     * A null load callback is allowed, in which case a rate-limited load just returns null. The
     * request is registered before the execution runs, so it counts against the limit even if the
     * ad later fails. The format id is always 0 here.
     */
    public AdExecutor.AdExecution load(Activity activity, String zone, TargetProperties params, AdExecutor.AdLoadCallback callback, AdEventCallback eventCallback, EngageAdConfiguration configuration) {
        if (sdk.getRateLimitController().isRateLimited(zone)) {
            if (null != callback) {
                callback.adFailed(zone, new NoAdException());
            }

            return null;
        } else {
            sdk.getRateLimitController().registerRequest(zone);

            AdExecutor.AdExecution exec = new EngageAdExecution(activity, zone, publisherId, 0, params, sdk.getAdLoader(), eventCallback, consoleLogCallback, configuration, sdk.getConfiguration(), premiumZone);
            // The callback is set before submission so the execution already holds it when the
            // executor runs it.
            exec.setCallback(callback);

            sdk.getAdExecutor().submitAd(exec);

            return exec;
        }
    }

    /**
     * Same flow as load, but the ad id makes the execution build the pixel page, which requests
     * that ad from the pixel server.
     */
    public AdExecutor.AdExecution loadDebug(Activity activity, String zone, String adId, TargetProperties params, AdExecutor.AdLoadCallback callback, AdEventCallback eventCallback, EngageAdConfiguration configuration) {
        if (sdk.getRateLimitController().isRateLimited(zone)) {
            if (null != callback) {
                callback.adFailed(zone, new NoAdException());
            }

            return null;
        } else {
            sdk.getRateLimitController().registerRequest(zone);
            EngageAdExecution exec = new EngageAdExecution(activity, zone, publisherId, 0, params, sdk.getAdLoader(), eventCallback, consoleLogCallback, configuration, sdk.getConfiguration(), premiumZone);
            exec.setAdId(adId);
            exec.setCallback(callback);

            sdk.getAdExecutor().submitAd(exec);

            return exec;
        }
    }

    /**
     * Lifecycle events of a delivered ad; they reach the app through the AdCallback the execution
     * builds, and each receives the EngageAd that wraps the view.
     */
    @Keep
    public interface AdEventCallback {
        void adWasClicked(EngageAd ad);

        void adDidBeginPreview(EngageAd ad);

        void adDidEndPreview(EngageAd ad);

        void adDidUnload(EngageAd ad);

        void adDidExpand(EngageAd ad);

        void adDidCloseExpanded(EngageAd ad);

        void adDidCancelExpand(EngageAd ad);

        void adActionWillBegin(EngageAd ad);

        void adActionDidEnd(EngageAd ad);

        void adActionWillLeaveApplication(EngageAd ad);
    }

    /**
     * Receives console messages; it is handed to the execution inside the same AdCallback as the
     * event callback.
     */
    public interface ConsoleLogCallback {
        void onConsoleMessage(String message);
    }
}
