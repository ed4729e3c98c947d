package soldelia.forum.ui.video;

import android.net.Uri;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Base of the video cut screen: the fragment that holds a NeoK4LVideoTrimmer and hears its
 * results. The host activity passes key presses on through onKeyDown.
 */
public abstract class NeoK4LVideoTrimmerFragment extends Fragment
        implements NeoK4LVideoTrimmer.OnTrimVideoListener, NeoK4LVideoTrimmer.OnK4LVideoListener {

    @Override
    public abstract void onTrimStarted();

    @Override
    public abstract void getResult(Uri outputFileUri);

    @Override
    public abstract void cancelAction();

    @Override
    public abstract void onError(String message);

    @Override
    public abstract void onVideoPrepared();

    @Override
    public abstract void onVideoCompleted();

    /** True when the key was handled here. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
