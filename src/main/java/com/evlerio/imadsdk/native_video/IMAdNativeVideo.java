/*
 * Entry point for native video ad loads, following the same steps as the native image path. Each
 * load checks the per-zone rate limit and records the request. It then builds a
 * NativeVideoAdExecution from the SDK's services and submits it to the SDK's executor.
 */
package com.evlerio.imadsdk.native_video;

import com.evlerio.imadsdk.internal.annotation.Keep;
import com.evlerio.imadsdk.internal.exception.NoAdException;
import com.evlerio.imadsdk.internal.util.ResultCallback;
import com.evlerio.imadsdk.core.ad.TargetProperties;
import com.evlerio.imadsdk.core.sdk.IMAdSdk;
import com.evlerio.imadsdk.core.task.AdExecutor;
import com.evlerio.imadsdk.native_video.ad.NativeVideoAdExecution;

@Keep
public class IMAdNativeVideo {

	private IMAdSdk sdk;
	private ResultCallback<String> jsonCallback;

	private IMAdNativeVideo(IMAdSdk sdk) {
		this.sdk = sdk;
	}

	public static IMAdNativeVideo with(IMAdSdk sdk) {
		return new IMAdNativeVideo(sdk);
	}

	/**
	 * When the zone is rate limited, nothing is submitted or recorded. The callback receives a
	 * NoAdException and null is returned.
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

		AdExecutor.AdExecution execution = new NativeVideoAdExecution(zoneId, targetProperties, sdk.getAssetManager(), sdk.getAdLoader(), sdk.getAdTracking(), sdk.getConfiguration(), jsonCallback);
		execution.setCallback(callback);

		sdk.getAdExecutor().submitAd(execution);

		return execution;
	}

	/**
	 * Only executions built by later load calls pick up the new callback.
	 */
	public void setOnJsonCallback(ResultCallback<String> onJsonCallback) {
		jsonCallback = onJsonCallback;
	}
}
