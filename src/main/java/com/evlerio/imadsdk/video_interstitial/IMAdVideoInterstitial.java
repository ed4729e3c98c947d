package com.evlerio.imadsdk.video_interstitial;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.exception.NoAdException;
import com.evlerio.imadsdk.internal.util.ResultCallback;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.IMAdSdk;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.video_interstitial.ad.VideoInterstitialAdExecution;

/**
 * Each instance binds one IMAdSdk. The JSON callback it holds is passed to every execution it
 * creates.
 */
@Keep
public class IMAdVideoInterstitial {

  /**
   * Request code for startActivityForResult in VideoInterstitialAd.show(). Match it in
   * onActivityResult.
   */
  public static final int REQUEST_VIDEO_INTERSTITIAL_PLAYBACK = 0x3D50;

  private IMAdSdk sdk;
  private ResultCallback<String> jsonCallback;

  private IMAdVideoInterstitial(IMAdSdk sdk) {
    this.sdk = sdk;
  }

  /**
   * Creates a video interstitial loader with the IMAds SDK object
   *
   * @param sdk sdk object
   * @return video interstitial loader
   */
  public static IMAdVideoInterstitial with(IMAdSdk sdk) {
    return new IMAdVideoInterstitial(sdk);
  }

  /**
   * Requests Ad from server, a callback {@link AdExecutor.AdLoadCallback} must be
   * presented to
   * handle the data.
   *
   * @param zoneId     zone id string
   * @param callback   load callback
   * @param properties target properties
   */
  public AdExecutor.AdExecution load(String zoneId,
                                     TargetProperties properties,
                                     AdExecutor.AdLoadCallback callback) {

    // A rate-limited zone fails at once with NoAdException and load() returns null. Otherwise the
    // request is recorded before the execution is built.
    if (sdk.getRateLimitController().isLimited(zoneId)) {
      if (callback != null) {
        callback.adFailed(zoneId, new NoAdException());
      }
      return null;
    } else {
      sdk.getRateLimitController().recordRequest(zoneId);
    }

    // create execution
    AdExecutor.AdExecution execution = new VideoInterstitialAdExecution(
        zoneId, properties,
        sdk.getAssetManager(),
        sdk.getAdLoader(),
        sdk.getAdTracking(),
        sdk.getConfiguration(),
        jsonCallback);

    // set listener
    execution.setCallback(callback);

    // execute
    sdk.getAdExecutor().submitAd(execution);

    return execution;
  }

  /**
   * Callback to receive JSON payload of downloaded Interstitial Ad
   */
  public void setOnJsonCallback(ResultCallback<String> callback) {
    // Only executions created by later load() calls receive this callback, because it is captured
    // at construction.
    this.jsonCallback = callback;
  }

}
