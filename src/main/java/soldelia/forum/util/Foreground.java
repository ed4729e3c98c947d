/*
 * Keeps one app-wide instance, registered once through init(), which receives every activity's
 * pause and resume on the main thread. Resume sets the foreground flag at once and tells listeners
 * if the app was in the background. Pause only marks the app paused and posts a delayed check, so
 * a resume arriving within the delay cancels that check. The two flags and the pending runnable
 * are shared between these callbacks, and get() throws until init() has run.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Tells listeners when the app as a whole goes to the foreground or the background. Moving
 * between two of the app's activities pauses one before the next resumes, so "background" is only
 * decided a moment after the last pause.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Foreground";
    /**
     * Window for the next activity to resume; after it, the app counts as background.
     */
    private static final long CHECK_DELAY_MS = 500L;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground sInstance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so the very first resume reports foreground.
     */
    private boolean foreground = false;
    private boolean paused = true;
    /**
     * The pending background check, kept so a later resume or pause can remove it from the
     * handler.
     */
    private Runnable check;

    /**
     * Repeat calls return the same instance and do not register the callbacks a second time.
     */
    public static Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static Foreground get() {
        if (sInstance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init() first");
        }
        return sInstance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs after the last pause: the app is in the background unless an activity resumed since.
     */
    public static void runDeferredCheck(Activity activity) {
        Foreground fg = sInstance;
        if (fg == null) return;
        // Needs both flags: a resume since the pause clears paused, and a false foreground means
        // background was already reported.
        if (fg.foreground && fg.paused) {
            fg.foreground = false;
            TUtil.log(TAG, "went background");
            for (Listener l : fg.listeners) {
                // Each listener runs in its own try, so one that throws does not keep the rest
                // from being told.
                try {
                    l.onBecameBackground();
                } catch (Exception e) {
                    TUtil.log(TAG, "listener threw " + e);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Drops the check a pause posted, so moving between two activities never reports
        // background.
        if (check != null) handler.removeCallbacks(check);
        if (wasBackground) {
            TUtil.log(TAG, "went foreground");
            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception e) {
                    TUtil.log(TAG, "listener threw " + e);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) handler.removeCallbacks(check);
        // Removing the old runnable first leaves only the latest pause's check pending.
        check = () -> runDeferredCheck(activity);
        handler.postDelayed(check, CHECK_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
