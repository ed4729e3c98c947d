/*
 * Entry point for native image ad loads. Each load checks the SDK's per-zone rate limit and
 * records the request. It then builds a NativeAdExecution from the SDK's asset manager, loader,
 * tracking and configuration, and submits it to the SDK's executor. The JSON callback held at that
 * moment is passed into the execution.
 */
package com.evlerio.imadsdk.native_ad;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.exception.NoAdException;
import com.evlerio.imadsdk.internal.util.ResultCallback;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.IMAdSdk;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.native_ad.ad.NativeAdExecution;

@Keep
public class IMAdNative {

	private IMAdSdk sdk;
	private ResultCallback<String> jsonCallback;

	private IMAdNative(IMAdSdk sdk) {
		this.sdk = sdk;
	}

	public static IMAdNative with(IMAdSdk sdk) {
		return new IMAdNative(sdk);
	}

	/**
	 * Returns null when the zone is rate limited. In that case the callback gets a NoAdException
	 * and no request is recorded.
	 */
	public AdExecutor.AdExecution load(String zoneId, TargetProperties targetProperties, AdExecutor.AdLoadCallback callback) {
		//Check for rate limit
		if (sdk.getRateLimitController().isRateLimited(zoneId)) {
			if (callback != null) {
				callback.adFailed(zoneId, new NoAdException());
			}

			return null;
		}

		sdk.getRateLimitController().recordRequest(zoneId);

		AdExecutor.AdExecution execution = new NativeAdExecution(zoneId, targetProperties, sdk.getAssetManager(), sdk.getAdLoader(), sdk.getAdTracking(), sdk.getConfiguration(), jsonCallback);
		execution.setCallback(callback);

		sdk.getAdExecutor().submitAd(execution);

		return execution;
	}

	public void setOnJsonCallback(ResultCallback<String> onJsonCallback) {
		jsonCallback = onJsonCallback;
	}
}
