/*
 * Plays one video, passed in by intent extras, inside a VideoPlaybackFragment, optionally with
 * ads. onCreate reads the extras and shows a blocking dialog when no URI is given. Otherwise it
 * attaches the fragment and either loads a non-remote URI at once or passes a remote one to
 * TPhoneService.checkVideoUrl with Volley listeners. The error listener built here can call
 * loadVideoListener, which gathers ads from NWAdManager unless skipping was asked for and hands a
 * VideoItem to the fragment. Once its views exist, the fragment calls onVideoFragmentViewCreated,
 * and the activity then sets the system UI flags for the current orientation.
 */
package soldelia.forum.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import soldelia.forum.ads.NWAdManager;
import soldelia.forum.ads.TAdParam;
import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TVideoStatusWrapper;
import soldelia.forum.service.BaseErrorListener;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.TUtil;

public class VideoPlaybackActivity extends AppCompatActivity implements VideoPlaybackFragment.OnVideoFragmentViewCreatedListener
{
    /**
     * Intent extra keys; the intent also supplies "GID" and "GA_SCREEN" strings, read in onCreate.
     */
    public static final String KEY_EXTRA_VIDEO_URI = "key_extra_video_uri";
    public static final String KEY_SKIP_AD = "key_SKIP_AD";

    private String videoUri;
    private String gid;
    private boolean skipAd;
    /**
     * The digits of gid as an int, sent as the ad gid when ads are requested.
     */
    private int gidNumber;
    private String gaScreen;
    /**
     * The same instance is reused across recreation through the "video_fragment" tag.
     */
    private VideoPlaybackFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            videoUri = getIntent().getStringExtra(KEY_EXTRA_VIDEO_URI);
            skipAd = getIntent().getBooleanExtra(KEY_SKIP_AD, false);
            gid = getIntent().getStringExtra("GID");
            gaScreen = getIntent().getStringExtra("GA_SCREEN");
            // Strips every non-digit and parses the rest, so "g42" gives 42. Whenever extras
            // exist, gid must be present and hold digits that fit in an int.
            gidNumber = Integer.parseInt(gid.replaceAll("[\\D]", ""));
        }

        // Also reached when there are no extras at all. The dialog cannot be cancelled, so its
        // confirm button is the only way out, and it finishes the activity. The return below skips
        // all fragment setup.
        if (videoUri == null)
        {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(getString(R.string.xd_youtube_invalidUrl));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            // The animation is set on the window attributes before show, so it applies when the
            // dialog opens.
            dialog.getWindow().getAttributes().windowAnimations = R.style.GrowFromMiddleDialogAnimation;
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        videoFragment = (VideoPlaybackFragment) getSupportFragmentManager().findFragmentByTag("video_fragment");
        if (videoFragment == null)
        {
            videoFragment = new VideoPlaybackFragment();
        }

        // On recreation the FragmentManager restores the tagged fragment found above, so adding it
        // only on a first launch avoids a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, videoFragment, "video_fragment").commit();
        }

        // URIs containing "http" or the named host go through the server check. Anything else
        // plays at once with no title, no ad tag and no ads.
        boolean isVideoExist = videoUri.contains("http") || videoUri.contains("vod2.myqcloud.com");
        if (isVideoExist)
        {
            // On this path, playback starts from the error listener, which loads the video when
            // the check fails without a network response.
            TPhoneService.newInstance(getApplication()).checkVideoUrl(videoUri, getSuccessListener(), getErrorListener());
        } else
        {
            videoFragment.loadVideo(new VideoPlaybackFragment.VideoItem("", videoUri, "", null));
        }
    }

    /**
     * Runs for configuration changes delivered to this activity rather than recreating it, such as
     * rotation, so the fullscreen state follows the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateSystemUi();
    }

    private void updateSystemUi()
    {
        // Reads the orientation from resources rather than from a passed config, so the same
        // method also serves the fragment callback.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        VideoPlaybackFragment fragment = (VideoPlaybackFragment) getSupportFragmentManager().findFragmentByTag("video_fragment");
        // Nothing changes until the tagged fragment is attached, which is why
        // onVideoFragmentViewCreated calls this again.
        if (fragment != null)
        {
            if (isLandscape)
            {
                int uiOptions = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    // Landscape hides the status and navigation bars and lays the content out
                    // under them.
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    // Sticky immersive mode keeps the bars hidden after a swipe briefly reveals
                    // them.
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }

                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                // Portrait clears all flags, which brings the bars back.
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    @Override
    public void onVideoFragmentViewCreated()
    {
        // Fires from the fragment's onCreateView. By then the tagged fragment can be found,
        // because the commit made in onCreate runs asynchronously.
        updateSystemUi();
    }

    public Response.Listener<TVideoStatusWrapper> getSuccessListener()
    {
        return new Response.Listener<TVideoStatusWrapper>()
        {
            @Override
            public void onResponse(TVideoStatusWrapper response)
            {
            }
        };
    }

    interface LoadVideoListener
    {
        void loadVideo();
    }

    /**
     * Builds the item to play; the fragment keeps it as pending if its view is not created yet.
     */
    private LoadVideoListener loadVideoListener = new LoadVideoListener()
    {
        @Override
        public void loadVideo()
        {
            VideoPlaybackFragment.VideoItem item = new VideoPlaybackFragment.VideoItem();
            // The ad request names the video channel page, the numeric gid and the regular slot. A
            // null or empty result leaves the item without ads, so it plays with empty ad URLs.
            if (!skipAd)
            {
                TAdParam adParam = new TAdParam();
                adParam.setPageClassName("VIDEO_CHANNEL");
                adParam.setGid(String.valueOf(gidNumber));
                adParam.setAdSlot(TAdParam.SLOT_REGULAR);
                TAd[] ads = NWAdManager.getInstance(getApplication()).extractVideoAd(adParam);
                if(ads!=null && ads.length > 0) {
                    item.setAds(ads);
                    // The first ad's key also becomes the tag URL, which matches what
                    // VideoItem.getAdUrl returns once ads are set.
                    item.setAdTagUrl(ads[0].getKey());
                }
            }
            item.setVideoUrl(VideoPlaybackActivity.this.videoUri);
            videoFragment.loadVideo(item);
        }
    };

    public Response.ErrorListener getErrorListener()
    {
        // Each call makes a new listener bound to this activity and to the shared
        // loadVideoListener.
        return new VideoErrorListener(this, loadVideoListener);
    }

    /**
     * Static, so it holds no implicit activity reference. The activity is reached only through a
     * weak reference, which lets a finished activity be collected while a request is pending.
     */
    static class VideoErrorListener extends BaseErrorListener
    {
        WeakReference<VideoPlaybackActivity> activityRef;
        LoadVideoListener listener;

        public VideoErrorListener(VideoPlaybackActivity activity, LoadVideoListener listener)
        {
            super(activity.getBaseContext());
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
            super.onErrorResponse(volleyError);
            // A null networkResponse means no HTTP response arrived, as with a timeout or a lost
            // connection. The video is then played anyway, and each such error repeats this while
            // listener is set.
            if(volleyError.networkResponse == null) {
                if(listener != null) {
                    TUtil.log("VideoPlaybackActivity", " listener.loadVideo(): ");
                    listener.loadVideo();
                }
                return;
            }
            // Once a real HTTP error arrives, the listener is dropped, so later errors on this
            // instance never start playback.
            listener = null;

            String data = null;
            if (volleyError.networkResponse.data != null)
            {
                TUtil.log("VideoPlaybackActivity", "networkResponse.data != null: ");
                try
                {
                    // Every Java platform must support UTF-8, so in practice data is set here.
                    data = new String(volleyError.networkResponse.data, "UTF-8");
                } catch (UnsupportedEncodingException e)
                {
                    TUtil.log("VideoPlaybackActivity", "onErrorResponse: " + e);
                }

                // Only a response with a body leads to the toast and the delayed finish. The weak
                // reference may already be empty if the activity was collected.
                if (activityRef != null && activityRef.get() != null)
                {
                    if (data != null)
                    {
                        Toast.makeText(activityRef.get(), activityRef.get().getString(R.string.xd_youtube_invalidUrl),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The 400 ms delay on the current thread's looper lets the toast appear before
                    // the screen closes. The reference is cleared afterwards.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            VideoPlaybackActivity activity = activityRef.get();
                            if (activity != null)
                            {
                                activity.finish();
                            }
                            activityRef.clear();
                        }
                    }, 400);
                }
            }
        }
    }
}
