package soldelia.forum.app;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import soldelia.forum.util.TUtil;

/**
 * Base of the YouTube player screens. A failed player initialisation is either recovered through
 * the player service's own dialog (the player is set up again when the user comes back from it)
 * or reported with a toast. Subclasses say which player view to set up again.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	private static final int RECOVERY_DIALOG_REQUEST = 1;

	/**
	 * The key the subclasses initialise their player views with.
	 */
	protected static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		TUtil.printMessage("YouTubeFailureRecoveryActivity::onInitializationFailure(): " + errorReason);
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Back from the recovery dialog: the player is set up again.
			YouTubePlayer.Provider provider = getYouTubePlayerProvider();
			if (provider != null) {
				provider.initialize(DEVELOPER_KEY, this);
			}
		}
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
