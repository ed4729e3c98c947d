/*
 * Fallback handler given to each AdMob rewarded ad: when that ad fails to show, it chooses a
 * replacement through NWAdManager and passes it to the ad's Callback through onNext. Each instance
 * acts at most once, and only when it holds a fallback ad whose source has not yet been used in
 * this TAdParam.
 */
package soldelia.forum.ads.rewarded;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

class NWVideoListenerImpl implements NWVideoListener {

    private final WeakReference<Context> context;
    private final TAd fallbackAd;
    private final TAdParam adParam;
    /**
     * Set on the first onError, so any later error from the same ad is ignored.
     */
    private boolean isErrorHandled = false;

    public NWVideoListenerImpl(@NonNull final Context context, @Nullable final TAd fallbackAd, @NonNull TAdParam adParam) {
        this.context = new WeakReference<>(context);
        this.fallbackAd = fallbackAd;
        this.adParam = adParam;
    }

    private void handleFallback(final NWAdMobVideoAd.Callback callback) {
        // If the context has been collected, nothing is reported and the callback gets no onNext.
        if (context != null && context.get() != null) {
            if (fallbackAd == null) {
                TUtil.log("NWVideoListenerImpl", "handleFallback >>>> fallbackAd is null");
                callback.onNext(null);
                return;
            }

            TAd nextAd = null;
            // A second-level target is chosen by bidding only when the fallback ad has fb equal to
            // "1" and a non-empty fallbackTo list; otherwise nextAd stays null and NWAdManager
            // builds from the fallback ad alone.
            if ("1".equals(fallbackAd.getFb()) && fallbackAd.getFallbackTo() != null && fallbackAd.getFallbackTo().size() > 0) {
                final List<TAd> fallbackToAdList =
                        NWAdManager.getInstance(context.get()).extractAdList_fromFbTo(fallbackAd.getFallbackTo(), adParam);
                nextAd = NWAdManager.getInstance(context.get()).bidAd(fallbackToAdList);
            }
            final NWRewardedVideoAd nwRewardedVideoAd = NWAdManager.getInstance(context.get())
                    .generateNextRewardedVideoAd(fallbackAd, nextAd, adParam);

            if (callback != null) {
                callback.onNext(nwRewardedVideoAd);
            }
        }
    }

    @Override
    public void onError(final NWAdMobVideoAd.Callback callback) {
        if (isErrorHandled) {
            return;
        }
        isErrorHandled = true;
        // With no fallback ad, the error is dropped, and the flag is already set, so it stays
        // dropped.
        if (fallbackAd == null) {
            return;
        } else {
            // fallbackAd != null
            if (!adParam.isAdSourceUsed(fallbackAd.getSource())) {
                // Checking the source history stops the chain from going back to a source already
                // tried, e.g. an admob ad whose fallback is also admob.
                TUtil.log(NWAdManager.TAG, "HANDLE FB --- fallback Ad >>>  " + fallbackAd);
                handleFallback(callback);
            } else {
                TUtil.log(NWAdManager.TAG, "Stop fallback >>> fallback null obj or fallback to used ad source");
            }
        }
    }
}
