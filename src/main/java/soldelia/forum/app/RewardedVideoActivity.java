/*
 * Shows a small screen that asks the server when the next rewarded video may be watched, then
 * enables the watch button, shows a daily-limit label, or counts down until play is allowed.
 * onCreate wires the views, reads an optional mission message from the intent, loads the shared
 * video config and starts the request. The server reply updates both the button and the timestamps
 * stored in that config. Tapping watch hides the container and pushes RewardedVideoFragment onto
 * the back stack; the container is shown again when the back stack empties or on resume.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

import soldelia.forum.ads.rewarded.NWRewardedVideoConfigManager;
import soldelia.forum.dto.TNextRewardTime;
import soldelia.forum.dto.TNextRewardTimeWrapper;
import soldelia.forum.dto.TRewardedVideoConfigWrapper;
import soldelia.forum.exception.NWServiceStatusError;
import soldelia.forum.navigation.NaviManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.GAHelper;

public class RewardedVideoActivity extends BaseFragmentActivity {
    public static final String KEY_MESSAGE = "message";
    private View progressContainer;
    private View watchVideoContainer;
    private View missionContainer;
    private ProgressBar progressView;
    private View rlContainer;
    private TextView tvResponse;
    private TextView tvWatchVideo;
    /**
     * Assigned in onCreate before fetchNextRewardTime runs, because the response path reads,
     * changes and saves this config.
     */
    private TRewardedVideoConfigWrapper adConfig;
    private ImageView imgPlayIcon;
    private CountDownTimer countDownTimer;

    /**
     * Adds the fragment to the back stack so the back key pops it; an empty back stack then makes
     * the listener registered in onCreate show the container again.
     */
    private void addRewardedVideoFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right
                        , R.anim.slide_out_left_partial
                        , R.anim.slide_in_left_partial
                        , R.anim.slide_out_right)
                .replace(R.id.root, RewardedVideoFragment.newInstance(adConfig), RewardedVideoFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Used both when the server reports the video available and when the countdown finishes; it is
     * the only place that enables the watch button again.
     */
    private void enableVideoPlay() {
        tvWatchVideo.setText(getString(R.string.xd_redeem_store_buttontitle_videoearn));
        imgPlayIcon.setImageResource(R.drawable.rewarded_video_ad_icon_playad);
        watchVideoContainer.setEnabled(true);
    }

    /**
     * The progress bar is hidden on every outcome, but only a reply with a non-null next reward
     * time swaps the progress container for the main content; any other result keeps the progress
     * container and shows text in tvResponse.
     */
    private void fetchNextRewardTime() {
        TPhoneService.newInstance(getApplicationContext()).nextRewardTime(new Response.Listener<TNextRewardTimeWrapper>() {
            @Override
            public void onResponse(TNextRewardTimeWrapper response) {
                progressView.setVisibility(View.GONE);
                if (response != null && response.getNextRewardTime() != null) {
                    progressContainer.setVisibility(View.GONE);
                    rlContainer.setVisibility(View.VISIBLE);
                    setWatchVideoButtonText(response.getNextRewardTime());
                }else{
                    tvResponse.setVisibility(View.VISIBLE);
                    tvResponse.setText(getString(R.string.xd_general_unknown));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressView.setVisibility(View.GONE);
                // An error with a message shows the generic unknown-status text, unless it is an
                // NWServiceStatusError, whose status message is shown instead; an error with no
                // message shows the generic unknown text.
                if (error != null && error.getMessage() != null) {
                    String message = getString(R.string.xd_general_unknownStatus);
                    if (error instanceof NWServiceStatusError) {
                        message = ((NWServiceStatusError) error).getTstatus().getMessage();
                    }
                    tvResponse.setVisibility(View.VISIBLE);
                    tvResponse.setText(message);
                } else {
                    tvResponse.setVisibility(View.VISIBLE);
                    tvResponse.setText(getString(R.string.xd_general_unknown));
                }
            }
        }, "videoad");

    }

    /**
     * Runs only when the intent has extras: an empty message shows the watch-video block, and a
     * non-empty one shows the message with the mission block.
     */
    private void handleIntent(){
        if (getIntent().getExtras() != null) {
            String mission = getIntent().getExtras().getString(KEY_MESSAGE);
            TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
            View divider = findViewById(R.id.divider);
            if(mission.isEmpty()){
                divider.setVisibility(View.INVISIBLE);
                tvMessage.setVisibility(View.GONE);
                watchVideoContainer.setVisibility(View.VISIBLE);
            }else{
                divider.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(mission);
                missionContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        progressContainer = findViewById(R.id.progressContainer);
        watchVideoContainer = findViewById(R.id.rlWatchVideoContainer);
        missionContainer = findViewById(R.id.rlMissionContainer);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        rlContainer = findViewById(R.id.rlContainer);
        tvResponse = (TextView) findViewById(R.id.tvResponse);
        tvWatchVideo = (TextView) findViewById(R.id.tvWatchVideo);
        imgPlayIcon = (ImageView) findViewById(R.id.imgPlayIcon);
        // Tapping the root view closes the activity.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveServerAvailableTimestamp(long newAvailableTimeSecond) {
        // The server sends seconds and the config stores milliseconds, e.g. 90 becomes 90000.
        adConfig.getVideoConfig().setNext(newAvailableTimeSecond * 1000L);
        adConfig.saveTimestamp();
    }

    private void setWatchVideoButtonText(TNextRewardTime time) {
        // Disabled first so that only enableVideoPlay, now or at the end of the countdown, can
        // turn it back on.
        watchVideoContainer.setEnabled(false);
        if (time.isAvailable()) {
            enableVideoPlay();
        } else {
            // isNextDay takes milliseconds while setNextDay is given the raw seconds value.
            if (adConfig.getVideoConfig().isNextDay(time.getAvailableTime() * 1000L)) {
                adConfig.getVideoConfig().setNextDay(time.getAvailableTime());
                adConfig.saveTimestamp();
            }
            // When the daily limit is reached the button stays disabled with no countdown;
            // otherwise the server time is stored and the countdown starts from it.
            if (adConfig.getVideoConfig().isReachedDailyLimit(getApplicationContext())) {
                tvWatchVideo.setText(getString(R.string.xd_redeem_store_buttontitle_videoearn_reached_daily_max));
                imgPlayIcon.setImageResource(R.drawable.rewarded_video_ad_icon_disable);
            } else {
                saveServerAvailableTimestamp(time.getAvailableTime());
                updateCountDown();
            }
        }
    }

    private void updateCountDown() {
        imgPlayIcon.setImageResource(R.drawable.rewarded_video_ad_icon_disable);
        // Set once right away so the label is correct before the first tick.
        tvWatchVideo.setText(String.format(Locale.getDefault(), getString(R.string.xd_redeem_store_buttontitle_videoearn_count_down)
                , adConfig.getVideoConfig().getCountDownFormattedString()));
        // Each tick re-reads the formatted remaining time from the config instead of using
        // millisUntilFinished, so the label follows the stored timestamp; kept in a field so
        // onDestroy can cancel it.
        countDownTimer = new CountDownTimer(adConfig.getVideoConfig().getCountDown(), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvWatchVideo.setText(String.format(Locale.getDefault(), getString(R.string.xd_redeem_store_buttontitle_videoearn_count_down)
                        , adConfig.getVideoConfig().getCountDownFormattedString()));
            }

            @Override
            public void onFinish() {
                enableVideoPlay();
            }
        }.start();
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_video);
        // Popping the video fragment (back key or the fragment itself) does not resume this
        // activity, so the container is shown here.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // A count of zero means the video fragment has been popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                findViewById(R.id.container).setVisibility(View.VISIBLE);
            }
        });
        // Views must be looked up before handleIntent uses the containers, and adConfig must be
        // set before the request whose reply uses it.
        initView();
        handleIntent();
        adConfig = NWRewardedVideoConfigManager.getMyVideoConfig();
        fetchNextRewardTime();
        GAHelper.log_rewarded_video_screen_view(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        View container = findViewById(R.id.container);
        if(container != null){
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The container is hidden while the fragment plays; the back-stack listener or onResume shows
     * it again.
     */
    public void onWatchVideo(View view) {
        GAHelper.log_click_on_watch_rewarded_video(this);
        findViewById(R.id.container).setVisibility(View.GONE);
        addRewardedVideoFragment();
    }

    public void toDailyMission(View view) {
        // Finishing here removes this screen from the stack, so backing out of the mission screen
        // does not return to it.
        NaviManager.viewDailyMission(this, "magic_shop");
        finish();
    }
}
