package soldelia.forum.ads.rewarded;

import androidx.annotation.NonNull;

/**
 * A rewarded video ad of some network, driven by RewardedVideoFragment: it loads itself when
 * built, reports through the callback, and follows the host's lifecycle.
 */
public interface NWRewardedVideoAd {
    void setListener(@NonNull NWAdMobVideoAd.Callback callback);

    void show();

    void onResume();

    void onPause();

    void onDestroy();
}
