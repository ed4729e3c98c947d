/*
 * Builds a rewarded video ad for a TAd unless TAdParam says all ads are disabled. Only the "admob"
 * source is handled: it builds an NWAdMobVideoAd, which starts loading, with a fallback listener
 * for fallbackTo, then records the source in the param's history so that the listener will not
 * fall back to it again. Any other source, or disabled ads, yields null.
 */
package soldelia.forum.ads.rewarded;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.CommonHelpers;

public final class RewardedVideoAdFactory {
    @Nullable
    public static NWRewardedVideoAd getVideoAd(@NonNull final Context context,
                                               @NonNull final TAd tAd,
                                               @Nullable final TAd fallbackTo, @NonNull final TAdParam adParam) {
        TUtil.log(NWAdManager.TAG, "RewardedVideoAdFactory :: " + tAd.getSource() + "    Key >>> " + tAd.getKey());
        if (adParam!=null && adParam.isAllAdsDisabled()) {
            CommonHelpers.logErrorConcat3("  >> RewardedVideoAdFactory :: AD Disabled!!!! Ignore actions! [", adParam.toString(), "]", NWAdManager.TAG);
            return null;
        }
        if ("admob".equals(tAd.getSource())) {
            final NWAdMobVideoAd nwAdMobVideoAd = new NWAdMobVideoAd.Builder()
                    .setContext(context)
                    .setAdUnitId(tAd)
                    .setFallbackHandler(new NWVideoListenerImpl(context, fallbackTo, adParam))
                    .build();
            // The source is recorded only after build succeeds, so a build that throws leaves the
            // history unchanged.
            adParam.getAdSourceHistory().add(tAd.getSource());
            return nwAdMobVideoAd;
        }
        return null;
    }
}
