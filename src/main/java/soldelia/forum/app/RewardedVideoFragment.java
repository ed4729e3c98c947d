/*
 * Plays a rewarded video ad above RewardedVideoActivity and reports a completed reward. When the
 * activity is created it reads the config from its arguments, dims the window behind, asks
 * NWAdManager for an ad for the rewarded-video slot and listens to it. The ad callbacks drive the
 * flow: onLoaded shows the ad, onNext swaps to a fallback ad or pops the back stack, onRewarded
 * records the reward, and onClosed posts a sticky RewardedVideoCompleted event when a reward was
 * recorded, then finishes the host activity. Pause, resume and destroy are passed on to the
 * current ad.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardItem;

import de.greenrobot.event.EventBus;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.ads.rewarded.NWAdMobVideoAd;
import soldelia.forum.ads.rewarded.NWRewardedVideoAd;
import soldelia.forum.dto.TRewardedVideoConfigWrapper;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.TUtil;

public class RewardedVideoFragment extends BaseFragment
        implements NWAdMobVideoAd.Callback {
    private TRewardedVideoConfigWrapper config;
    private NWRewardedVideoAd rewardedVideoAd;
    /**
     * Set only by onRewarded when a config exists; while it is null, onClosed posts no completion
     * event.
     */
    RewardItem rewardItem;


    /**
     * Guards ad callbacks that arrive after the fragment is detached.
     */
    private boolean isActive() {
        return isAdded();
    }

    public static RewardedVideoFragment newInstance(TRewardedVideoConfigWrapper config) {
        Bundle args = new Bundle();
        RewardedVideoFragment fragment = new RewardedVideoFragment();
        // Read back under the same key in onActivityCreated.
        args.putParcelable("key_config", config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "rewarded_Video";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) config = args.getParcelable("key_config");

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // With FLAG_DIM_BEHIND, whatever lies behind the window is darkened to 80%.
        params.dimAmount = 0.8f;
        getActivity().getWindow().setAttributes(params);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TAdParam adParam = new TAdParam();
        adParam.setPageClassName("REWARDED_VIDEO");
        adParam.setAdSlot(TAdParam.SLOT_REWARDED_VIDEO);

        rewardedVideoAd = NWAdManager.getInstance(getActivity()).generateRewardedVideoAd(adParam);
        // With no ad the fragment removes itself and returns before setting a listener, so
        // rewardedVideoAd stays null; this is why onPause, onResume and onDestroy check it for
        // null.
        if (rewardedVideoAd == null) {
            TUtil.log("RewardedVideoFragment", "no rewarded video to display");
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        rewardedVideoAd.setListener(this);
    }

    @Override
    public void onClosed() {
        GAHelper.log_rewarded_video_closed(getContext());
        if(rewardItem != null){
            // The hash is built from the reward type and travels with the config in a sticky
            // event, so a subscriber that registers later still receives it.
            String hash = AppUtil.generateRewardedVideoHash(getContext(), rewardItem.getType());
            EventBus.getDefault().postSticky(new MagicItemStoreFragment.Companion.RewardedVideoCompleted(hash, config));
        }
        // The host activity is finished whether or not a reward was earned.
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewarded_video, container, false);
    }

    @Override
    public void onDestroy() {
        if(rewardedVideoAd != null) rewardedVideoAd.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLoaded() {

        if (!isActive()) return;

        rewardedVideoAd.show();

    }

    @Override
    public void onNext(@Nullable NWRewardedVideoAd nextVideoAd) {
        // The current ad is released before it is replaced; with no fallback, popping the back
        // stack returns to the activity, whose listener shows its container again.
        rewardedVideoAd.onDestroy();

        if (nextVideoAd == null) {
            TUtil.log("RewardedVideoFragment", "no fallback");
            getActivity().getSupportFragmentManager().popBackStack();

            return;
        }

        rewardedVideoAd = nextVideoAd;
        rewardedVideoAd.setListener(this);
    }

    @Override
    public void onPause() {
        if(rewardedVideoAd != null) rewardedVideoAd.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isActive()) return;
        if(rewardedVideoAd != null) rewardedVideoAd.onResume();
    }

    @Override
    public void onRewarded(RewardItem item) {
        GAHelper.log_rewarded_video_completed(getContext());
        // Completion is logged even without a config, but the reward is then dropped, so no event
        // is posted when the ad closes.
        if (config == null) return;
        rewardItem = item;
    }

    @Override
    public void onVideoStarted() {

    }
}
