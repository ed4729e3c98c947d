/*
 * Wraps an AdMob rewarded ad behind NWRewardedVideoAd. Building through Builder starts loading at
 * once; when the ad arrives, it is stored, given the full-screen callback, and the registered
 * Callback gets onLoaded. show() presents it on an Activity context and sends any reward to
 * Callback.onRewarded, while dismissal or a failure to show clears the stored ad. A show failure
 * also passes the Callback to the fallback handler, which may supply a replacement through onNext.
 * The context is held weakly, so nothing loads or shows once it has been collected.
 */
package soldelia.forum.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import soldelia.forum.dto.TAd;
import soldelia.forum.util.TUtil;

import unnamed.TextHelpers;

public class NWAdMobVideoAd implements NWRewardedVideoAd {

    private static final String TAG = NWAdMobVideoAd.class.getSimpleName();

    private final WeakReference<Context> contextWeakReference;
    private final String adUnitId;
    private final NWVideoListener fallbackHandler;

    /**
     * Set by setListener, normally after the constructor has already started loading; events that
     * arrive while it is null are dropped by the null checks.
     */
    private Callback callback;
    private RewardedAd ad;
    private FullScreenContentCallback fullScreenContentCallback;

    public NWAdMobVideoAd(@NonNull Builder builder) {
        this.contextWeakReference = builder.context;
        this.adUnitId = builder.adUnitId;
        this.fallbackHandler = builder.fallbackHandler;
        loadAd();
    }

    private void loadAd() {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            if (ad != null) {
                ad = null;
            }

            // The full-screen callback is created before the load request so that onAdLoaded can
            // attach it to the new ad.
            fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    TUtil.logError(TAG, "onAdDismissedFullScreenContent");
                    // With ad cleared, show() does nothing; loadAd runs only from the constructor,
                    // so this instance does not load again.
                    ad = null;
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                    super.onAdFailedToShowFullScreenContent(e);
                    TUtil.logError(TAG, String.format("onAdFailedToShowFullScreenContent ERROR: %s", e));
                    ad = null;
                    // A show failure goes to the fallback handler with the current callback, which
                    // may be null, and onClosed is not called in this case.
                    if (fallbackHandler != null) {
                        fallbackHandler.onError(callback);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    TUtil.log(TAG, "onAdShowedFullScreenContent");
                    if (callback != null) {
                        callback.onVideoStarted();
                    }
                }
            };

            // Only onAdLoaded is overridden, so a load failure leaves ad null and reaches neither
            // the callback nor the fallback handler.
            RewardedAd.load(contextWeakReference.get(), adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    ad = rewardedAd;
                    ad.setFullScreenContentCallback(fullScreenContentCallback);
                    TUtil.log(TAG, "RewardedAd loaded");
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            });

        }
    }

    @Override
    public void setListener(@NonNull Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // After this, later SDK events find a null callback and are dropped; an ad that loads
        // afterwards gets a null content callback.
        this.callback = null;
        this.fullScreenContentCallback = null;
    }

    /**
     * The reward is logged with its type and amount and passed on only when both the item and the
     * callback are non-null.
     */
    private void handleRewardItem(final RewardItem rewardItem) {
        if (rewardItem != null) {
            TUtil.log(TAG, TextHelpers.concatFive("show() rewardItem[type: ", rewardItem.getType(), ", amount: ", rewardItem.getAmount(), "]"));
            if (callback != null) {
                callback.onRewarded(rewardItem);
            }
        }
    }

    /**
     * The reward listener's entry when it is a separate object (CallbackAdapter): the reward goes
     * to this ad's callback as from show().
     */
    public static void dispatchRewardItem(NWAdMobVideoAd videoAd, RewardItem rewardItem) {
        if (videoAd != null) {
            videoAd.handleRewardItem(rewardItem);
        }
    }

    @Override
    public void show() {
        // show() does nothing unless the context is still alive, an ad has loaded and the context
        // is an Activity, and no callback reports the skip.
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            if (ad != null) {
                if (contextWeakReference.get() instanceof Activity) {
                    ad.show((Activity) contextWeakReference.get(), this::handleRewardItem);
                }
            }
        }
    }

    public static class Builder {
        private WeakReference<Context> context;
        private String adUnitId;
        private NWVideoListener fallbackHandler;

        public Builder setContext(@NonNull Context context) {
            this.context = new WeakReference<>(context);
            return this;
        }

        public Builder setAdUnitId(@NonNull final TAd tAd) {
            this.adUnitId = tAd.getKey();
            return this;
        }

        public Builder setFallbackHandler(@NonNull final NWVideoListener fallbackHandler) {
            this.fallbackHandler = fallbackHandler;
            return this;
        }

        public NWAdMobVideoAd build() {
            // All three parts are required: for example, a TAd with an empty key passed to
            // setAdUnitId makes build throw IllegalArgumentException.
            if (this.context != null && this.adUnitId != null && !this.adUnitId.isEmpty() && fallbackHandler != null) {
                return new NWAdMobVideoAd(this);
            } else {
                throw new IllegalArgumentException("Parameters should be set");
            }
        }
    }

    /**
     * Caller-side events: onNext receives the replacement ad that the fallback chose, or null when
     * there is none.
     */
    public interface Callback {
        void onLoaded();

        void onNext(@Nullable final NWRewardedVideoAd nwRewardedVideoAd);

        void onVideoStarted();

        void onRewarded(@NonNull final RewardItem rewardedItem);

        void onClosed();
    }
}
