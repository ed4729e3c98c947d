package soldelia.forum.app;

import android.os.Bundle;
import android.view.View;

import soldelia.forum.util.VideoHelper;

/**
 * Plays a post's video (KEY_URL) full screen in VideoHelper's video view. VideoHelper knows this
 * screen: it centres the video, leaves out the full-screen button and closes the activity with
 * its exit button. KEY_IS_FROM_POSTLIST says the video came from the post list.
 */
public class FullScreenVideoActivity extends BaseFragmentActivity
{
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_IS_FROM_POSTLIST = "KEY_IS_FROM_POSTLIST";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);

        String url = getIntent().getStringExtra(KEY_URL);
        View root = findViewById(R.id.rootView_);
        if (url == null || root == null)
        {
            finish();
            return;
        }
        VideoHelper.getInstance().setupVideoView(this, root, url);
    }

    @Override
    public void onBackPressed()
    {
        VideoHelper.getInstance().closeVideoView();
        supportFinishAfterTransition();
    }

    @Override
    public void onDestroy()
    {
        VideoHelper.getInstance().closeVideoView();
        super.onDestroy();
    }
}
