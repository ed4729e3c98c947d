package soldelia.forum.ads.rewarded;

/**
 * Told when a rewarded video ad fails, so the next ad of the fallback chain can be offered to the
 * callback (NWVideoListenerImpl).
 */
public interface NWVideoListener {
    void onError(NWAdMobVideoAd.Callback callback);
}
