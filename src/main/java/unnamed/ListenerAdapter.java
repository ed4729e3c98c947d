/*
 * Adapts four unrelated callback interfaces that share one untyped target. Each callback casts the
 * target to the type it drives: it restarts an Animator, reports cache progress to a
 * ProgressiveDownloader, or passes requirement changes to a DownloadManager and touch-exploration
 * changes to a SearchBar. Only the callback matching the target's real type can run; any other
 * throws ClassCastException.
 */
package unnamed;

import android.animation.Animator;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;

public final class ListenerAdapter implements RequirementsWatcher.Listener, CacheWriter.ProgressListener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener {
    public final Object target;

    public ListenerAdapter(Object target) {
        this.target = target;
    }

    /**
     * Each time the watched view reports its animation ended, the held Animator is started again.
     */
    @Override
    public void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override
    public void onProgress(long total, long cached, long newlyCached) {
        // The three byte counts pass through unchanged and in the order received.
        ProgressiveDownloader.a((ProgressiveDownloader) this.target, total, cached, newlyCached);
    }

    @Override
    public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int requirements) {
        DownloadManager.b((DownloadManager) this.target, requirementsWatcher, requirements);
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        SearchBar.a((SearchBar) this.target, enabled);
    }
}
