/*
 * Creates the app open ad for a scheduled ad source, wires it to a listener and stores it on the
 * preload holder. Only the google_app_open source, matched exactly, as its post-list variant or
 * with a "google_app_open-" prefix, produces an ad; any other source is ignored, and nothing
 * happens when the parameters say all ads are disabled.
 */
package soldelia.forum.ads;

import android.content.Context;
import android.text.TextUtils;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

public class AppOpenAdFactory {

    public static void getAd(Context context, TAd adSrcSchd, TAd adfirstSrc, TAdParam adParam, NWPreloadAppOpenAd adObjRef, NWAdListener adListener) {
        TUtil.log(NWAdManager.TAG, "AppOpenAdFactory :: " + adSrcSchd.getSource());

        if (adParam != null){ if (adParam.isAllAdsDisabled()) {
            // If all AD disabled => early return
            TUtil.logError(NWAdManager.TAG, "  >> AppOpenAdFactory :: AD Disabled!!!! Ignore actions! [" + adParam.toString() + "]");
            return;
        }
		}

        if ("google_app_open".equals(extractAdSrc("google_app_open", adSrcSchd.getSource()))) {
            // Loading starts inside the constructor; the listener attached afterwards is read only
            // when the asynchronous load callbacks fire.
            AppOpenAd_Google appOpenAd = new AppOpenAd_Google(context, adSrcSchd, adParam, adObjRef.currentActivity);
            AppOpenGoogleListener appOpenNWAdListener = new AppOpenGoogleListener(context, adfirstSrc, adParam, adObjRef);
            appOpenNWAdListener.setCallbacks(adListener);
            appOpenAd.setAdListener(appOpenNWAdListener);
			if (adParam != null) {
				// The source is recorded in the param's history only once an ad object has been
				// built.
				adParam.getAdSourceHistory().add(adSrcSchd.getSource());
			}
            adObjRef.setAdDisplayObj(appOpenAd);
        }
    }

	/**
	 * Returns adSrc if adSrcSchd equals it, equals its post-list source or starts with adSrc + "-";
	 * otherwise an empty string.
	 */
	private static String extractAdSrc(String adSrc, String adSrcSchd) {
		if (TextUtils.isEmpty(adSrc) || TextUtils.isEmpty(adSrcSchd)) {
			return "";
		}

		if (adSrcSchd.equals(adSrc) || adSrcSchd.equals(NWAdManager.getAdSourcePostList(adSrc))) {
			return adSrc;
		}

		if (adSrcSchd.startsWith((adSrc + "-"))) {
			return adSrc;
		}

		return "";
	}
}
