/*
 * Builds the splash ad object for an ad config's source name. getAd checks its inputs and the
 * disabled flag. For each known source it records the source in the parameters' history and
 * creates the ad with its matching listener, giving that listener the fallback config and the
 * show-after-load flag. When a preload holder is passed, the new ad is stored in it and the holder
 * is returned instead; an unknown source is logged to splash inventory and yields null.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;

import soldelia.forum.ab_test.ABTestManager;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class SplashAdFactory {

	/**
	 * Maps a source name to its base family, or "" when it does not belong. A match is the exact
	 * base, its post-list variant from NWAdManager.getAdSourcePostList, or a name starting with
	 * base plus a hyphen. With base "webad": "webad" returns "webad"; "webad-x1" matches the
	 * prefix "webad-" and returns "webad"; "webadx" returns "". An empty argument returns "".
	 */
	private static String extractAdSrc(String adSrc_c, String adSrc) {
		if (TextUtils.isEmpty(adSrc_c) || TextUtils.isEmpty(adSrc)) {
			return "";
		}

		if (adSrc.equals(adSrc_c) || adSrc.equals(NWAdManager.getAdSourcePostList(adSrc_c))) {
			return adSrc_c;
		}

		// The hyphen stops names that merely begin with the base, such as "innityx", from
		// matching; substring then strips that one character again.
		adSrc_c += "-";
		if (adSrc.startsWith(adSrc_c)) {
			return adSrc_c.substring(0, adSrc_c.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * Returns null when context, dto or adParam is null, when all ads are disabled, or when the
	 * source is unknown. Otherwise it returns the new ad, or preloadSplashAd itself when one is
	 * given.
	 */
	public static NWSplashAd getAd(Context context, final TAd dto,
								   final TAd adFallback, final TAdParam adParam,
								   final boolean isShowAdAfterLoaded, final NWPreloadSplashAd preloadSplashAd) {
		if (context != null && dto != null && adParam != null) {
			TUtil.log(NWAdManager.TAG, "SplashAdFactory :: " + dto.getSource() + "    Key >>> " + dto.getKey() + ", isShowAdAfterLoaded: " + isShowAdAfterLoaded);

			// Checked before anything is recorded, so a disabled request leaves the source history
			// unchanged.
			if (adParam.isAllAdsDisabled()) {
				TUtil.log(NWAdManager.TAG, "  >> SplashAdFactory :: AD Disabled!!!! Ignore actions! [" + adParam.toString() + "]");
				return null;
			}

			// "admob" and "adx" share one ad class and one listener class.
			if ("admob".equals(dto.getSource()) || "adx".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_Admob adSplash = new SplashAd_Admob(context, dto, adParam, isShowAdAfterLoaded);
				// The listener gets the fallback config as its parent ad and the same
				// show-after-load flag that the ad received.
				NWSplashAdListener listener = new SplashAdmobListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				// With a preload holder, the ad is stored inside it and the holder is returned in
				// its place; every branch below repeats this step.
				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("dfp".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_Dfp adSplash = new SplashAd_Dfp(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashDfpListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("webad".equals(extractAdSrc("webad", dto.getSource()))) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_WebAd adSplash = new SplashAd_WebAd(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashWebAdListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("adbroker".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				// The AdBroker ad is built without the show-after-load flag; only its listener
				// carries that flag.
				SplashAd_AdBroker adSplash = new SplashAd_AdBroker(context, dto, adParam);
				NWSplashAdListener listener = new SplashAdBrokerListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("nwfb_splash".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_Fb adSplash = new SplashAd_Fb(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashFbListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("lorvera".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_Lorvera adSplash = new SplashAd_Lorvera(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashLorveraListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("vpon".equals(dto.getSource()) || "vpon_splash".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_Vpon adSplash = new SplashAd_Vpon(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashVponListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);
				adSplash.setAdListener(listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("vpon_static_splash".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_VponStatic adSplash = new SplashAd_VponStatic(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashVponStaticListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);

				// This listener is not attached with setAdListener. The ad and listener are kept
				// in static fields of SplashAd_VponStatic, and each call overwrites any earlier
				// pair.
				SplashAd_VponStatic.sAdObjRef = adSplash;
				SplashAd_VponStatic.sNWSplashAdListenerRef = listener;

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("innity".equals(extractAdSrc("innity", dto.getSource()))) {
				adParam.getAdSourceHistory().add(dto.getSource());

				SplashAd_Innity adSplash = new SplashAd_Innity(context, dto, adParam, isShowAdAfterLoaded);
				NWSplashAdListener listener = new SplashInnityListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);

				// The same static hand-off as the Vpon static branch; any "innity-" prefixed
				// source lands here as well.
				SplashAd_Innity.sAdObjRef = adSplash;
				SplashAd_Innity.sNWSplashAdListenerRef = listener;

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else if ("huawei".equals(dto.getSource())) {
				adParam.getAdSourceHistory().add(dto.getSource());

				// The listener is built first because SplashAd_Huawei takes it through its
				// constructor rather than through setAdListener.
				NWSplashAdListener listener = new SplashHuaweiListener(context, adFallback, adParam, preloadSplashAd);
				listener.setShowAdAfterLoaded(isShowAdAfterLoaded);

				SplashAd_Huawei adSplash = new SplashAd_Huawei(context, dto, adParam, isShowAdAfterLoaded, listener);

				if (preloadSplashAd != null) {
					preloadSplashAd.setAdDisplayObj(adSplash);

					return preloadSplashAd;
				}

				return adSplash;
			} else {
				// An unmatched source is logged to ABTestManager's splash inventory and then falls
				// through to return null.
				ABTestManager.getInstance(context).generalLogAdSplashInventory(adParam, "");
			}
		}

		return null;
	}
}
