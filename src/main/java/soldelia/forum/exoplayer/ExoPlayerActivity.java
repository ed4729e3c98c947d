/*
 * Shows a single ExoPlayerFragment and switches the system bars with orientation: immersive full
 * screen in landscape, normal bars in portrait. The switch runs when the configuration changes and
 * when the fragment reports that its view exists. It takes effect only once the fragment can be
 * found by its tag.
 */
package soldelia.forum.exoplayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import soldelia.forum.app.R;

public class ExoPlayerActivity extends AppCompatActivity
        implements ExoPlayerFragment.OnExoPlayerFragmentViewCreatedListener {
    /**
     * The tag used when the fragment is added; orientAppUi looks the fragment up by this same tag.
     */
    private static final String EXO_PLAYER_FRAGMENT_TAG = ExoPlayerFragment.class.getName();

    public static final String KEY_EXTRA_GA_SCREEN = "extra-ga-screen";
    public static final String KEY_EXTRA_VIDEO_URI = "extra-exo-video-url";
    public static final String KEY_EXTRA_SKIP_AD = "extra-exo-skip-ad";
    public static final String KEY_EXTRA_TID = "extra-tid";
    public static final String KEY_EXTRA_FID = "extra-fid";
    public static final String KEY_EXTRA_GID = "extra-gid";

    private void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again, and the
        // LAYOUT flags keep the content laid out full screen so it does not resize when the bars
        // appear.
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void orientAppUi() {
        Configuration config = getResources().getConfiguration();
        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        FragmentManager fm = getSupportFragmentManager();
        // commit() is asynchronous, so the fragment may not be found yet just after onCreate; the
        // fragment's view-created callback then calls this method again.
        ExoPlayerFragment fragment = (ExoPlayerFragment) fm.findFragmentByTag(EXO_PLAYER_FRAGMENT_TAG);
        if (fragment != null) {
            if (isLandscape) {
                hideStatusBar();
            } else {
                showStatusBar();
            }
        }
    }

    private void showStatusBar() {
        View decorView = getWindow().getDecorView();
        // Show the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag set in hideStatusBar, including
        // the layout flags.
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientAppUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayer);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.container, ExoPlayerFragment.newInstance(), EXO_PLAYER_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onExoPlayerFragmentViewCreated() {
        orientAppUi();
    }
}
