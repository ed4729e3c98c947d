/*
 * Builds the video-slot ad for one TAd. The source string picks a splash-ad class and a matching
 * Video*Listener, which is given the fallback ad rather than the primary one. The source is then
 * appended to the param's history, and the ad object is handed to the NWVideoAd. A source outside
 * the six known ones matches no branch, and nothing is built or recorded.
 */
package soldelia.forum.ads;

import android.content.Context;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;
import unnamed.LogHelper;

public class VideoAdFactory {
    public static void getAd(Context context, TAd tAd, TAd tFallbackAd, TAdParam tAdParam, NWVideoAd nwVideoAd) {
        // tAd must be non-null, because its source is read before any null check.
        TUtil.log(NWAdManager.TAG, "VideoAdFactory :: " + tAd.getSource());
        // A null tAdParam passes this check, but every matched branch later calls
        // tAdParam.getAdSourceHistory() on it.
        if (tAdParam != null && tAdParam.isAllAdsDisabled()) {
            LogHelper.concatAndLog("  >> VideoAdFactory :: AD Disabled!!!! Ignore actions! [", tAdParam.toString(), "]", NWAdManager.TAG);
            return;
        }
        if ("nwfb_splash".equals(tAd.getSource())) {
            SplashAd_Fb ad = new SplashAd_Fb(context, tAd, tAdParam, false);
            ad.setAdListener(new VideoFbListener(context, tFallbackAd, tAdParam, nwVideoAd));
            // Recorded only after a listener is attached; repeated calls with the same source add
            // duplicate entries.
            tAdParam.getAdSourceHistory().add(tAd.getSource());
            nwVideoAd.setAdDisplayObj(ad);
        } else if ("admob_splash".equals(tAd.getSource())) {
            SplashAd_Admob ad = new SplashAd_Admob(context, tAd, tAdParam, false);
            ad.setAdListener(new VideoAdmobListener(context, tFallbackAd, tAdParam, nwVideoAd));
            tAdParam.getAdSourceHistory().add(tAd.getSource());
            nwVideoAd.setAdDisplayObj(ad);
        } else if ("dfp_splash".equals(tAd.getSource())) {
            SplashAd_Dfp ad = new SplashAd_Dfp(context, tAd, tAdParam, false);
            ad.setAdListener(new VideoDfpListener(context, tFallbackAd, tAdParam, nwVideoAd));
            tAdParam.getAdSourceHistory().add(tAd.getSource());
            nwVideoAd.setAdDisplayObj(ad);
        } else if ("lorvera_splash".equals(tAd.getSource())) {
            SplashAd_Lorvera ad = new SplashAd_Lorvera(context, tAd, tAdParam, false);
            ad.setAdListener(new VideoLorveraListener(context, tFallbackAd, tAdParam, nwVideoAd));
            tAdParam.getAdSourceHistory().add(tAd.getSource());
            nwVideoAd.setAdDisplayObj(ad);
        } else if ("vpon_splash".equals(tAd.getSource())) {
            SplashAd_Vpon ad = new SplashAd_Vpon(context, tAd, tAdParam, false);
            ad.setAdListener(new VideoVponListener(context, tFallbackAd, tAdParam, nwVideoAd));
            tAdParam.getAdSourceHistory().add(tAd.getSource());
            nwVideoAd.setAdDisplayObj(ad);
        } else if ("huawei_splash".equals(tAd.getSource())) {
            // The Huawei ad takes its listener in the constructor, so the listener is built first
            // instead of being set afterwards.
            VideoHuaweiListener listener = new VideoHuaweiListener(context, tFallbackAd, tAdParam, nwVideoAd);
            SplashAd_Huawei ad = new SplashAd_Huawei(context, tAd, tAdParam, false, listener);
            tAdParam.getAdSourceHistory().add(tAd.getSource());
            nwVideoAd.setAdDisplayObj(ad);
        }
    }
}
