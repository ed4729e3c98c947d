/*
 * Stateless object implementing two unrelated callbacks: a finished Google task goes to
 * GoogleSignInHelper.onSignOutComplete, and a track-selection invalidation calls the static
 * DownloadHelper.d.
 */
package unnamed;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import soldelia.forum.util.GoogleSignInHelper;

public final class TrackInvalidationCallbacks implements TrackSelector.InvalidationListener, OnCompleteListener {
    @Override
    public void onComplete(Task task) {
        GoogleSignInHelper.onSignOutComplete(task);
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        DownloadHelper.d();
    }
}
