/*
 * Plays one content item, given by an id and a type from the intent, inside a player fragment.
 * onCreate reads the extras, inflates the layout, finds the fragment and starts asynchronous SDK
 * creation. The success callback hands the SDK to playVideo, which builds a player for a playlist
 * or a single video and attaches it to the fragment. monitorPlayer then hides the loading
 * indicator once the stream plays, and the fragment's PlayerView is disposed in onDestroy.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrobex.mobile.sdk.player.OneSDK;
import com.garrobex.mobile.sdk.player.OneSDKBuilder;
import com.garrobex.mobile.sdk.player.Player;
import com.garrobex.mobile.sdk.player.PlayerStateObserver;
import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.model.properties.VideoProperties;
import com.garrobex.mobile.sdk.player.view.PlayerFragment;
import com.garrobex.mobile.sdk.player.view.PlayerView;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.ui.simple_webview.YahooContentManager;

public class YahooContentPlayerActivity extends AppFragmentActivity {
    /**
     * Intent keys for the content id and type; playVideo compares the type with its playlist and
     * video keys.
     */
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_CONTENT_TYPE = "content_type";

    /**
     * Filled once in onCreate and read later, from the SDK callback, through playVideo.
     */
    private String mContentId;
    private String mContentType;

    /**
     * Kept only so onDestroy can dispose of it.
     */
    private PlayerView mPlayerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            finish();
        }

        mContentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        mContentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        if (TextUtils.isEmpty(mContentId) || TextUtils.isEmpty(mContentType)) {
            finish();
        }
        setContentView(R.layout.activity_yahoo_player_fragment);
        // Runs after setContentView because the fragment id is resolved in the layout just
        // inflated. The lookup uses the platform fragment manager.
        final PlayerFragment playerFragment = (PlayerFragment) getFragmentManager().findFragmentById(R.id.player_fragment);
        // SDK creation is asynchronous, so playback starts only in onSuccess. On failure the
        // screen says the video could not be loaded and closes.
        new OneSDKBuilder(getApplicationContext()).create(new OneSDKBuilder.Callback() {
            @Override
            public void onSuccess(@NonNull OneSDK oneSDK) {
                playVideo(oneSDK, playerFragment);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                Toast.makeText(getApplicationContext(), R.string.xd_video_player_error_load_http_failure, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Taken from the fragment right away rather than in a callback, so it is set even if SDK
        // creation later fails.
        mPlayerView = playerFragment.getPlayerView();
    }

    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            // Disposed before super.onDestroy; the field is null when the fragment returned no
            // view.
            mPlayerView.dispose();
        }
        super.onDestroy();
    }

    private void monitorPlayer(final Player player) {
        player.addPlayerStateObserver(new PlayerStateObserver() {
            @Override
            public void onPlayerStateChanged(@NonNull Properties properties) {
                // A state update may arrive before the current item has video data or a time, so
                // both are checked before the playing flag is read.
                if (properties.playlistItem.video != null && properties.playlistItem.video.time != null) { // get video info from current playlistItem
                    VideoProperties videoProperties = properties.playlistItem.video;
                    // Processing playback status from VideoProperties
                    if (videoProperties.isVideoStreamPlaying) {
                        final View pbLoading = findViewById(R.id.pbLoading);
                        // The indicator is hidden once; after that the observer removes itself, so
                        // later state changes no longer reach this code.
                        if (pbLoading != null && pbLoading.getVisibility() == View.VISIBLE) {
                            pbLoading.setVisibility(View.GONE);
                            // Here this is the anonymous observer, so exactly this observer is
                            // removed and the activity is unaffected.
                            player.removePlayerStateObserver(this);
                        }
                    }
                }
            }
        });
    }

    /**
     * The type is matched case-insensitively against the playlist and video keys. Any other type
     * builds no player. A build error says the video could not be loaded and closes the screen.
     */
    private void playVideo(@NonNull OneSDK oneSDK, @NonNull final PlayerFragment playerFragment) {
        if (YahooContentManager.KEY_PLAYLIST_ID.equalsIgnoreCase(mContentType)) {
            // Each build call is asynchronous. On success the player is attached to the fragment
            // through its binder before monitoring starts, so the observer watches the player
            // already shown.
            oneSDK.createBuilder().buildForPlaylist(mContentId, new Player.Callback() {
                @Override
                public void success(@NonNull Player player) {
                    playerFragment.getBinder().setPlayer(player);
                    monitorPlayer(player);
                }

                @Override
                public void error(@NonNull Exception exception) {
                    Toast.makeText(getApplicationContext(), R.string.xd_video_player_error_load_http_failure, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else if (YahooContentManager.KEY_VIDEO_ID.equalsIgnoreCase(mContentType)){
            oneSDK.createBuilder().buildForVideo(mContentId, new Player.Callback() {
                @Override
                public void success(@NonNull Player player) {
                    playerFragment.getBinder().setPlayer(player);
                    monitorPlayer(player);
                }

                @Override
                public void error(@NonNull Exception exception) {
                    Toast.makeText(getApplicationContext(), R.string.xd_video_player_error_load_http_failure, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }
}
