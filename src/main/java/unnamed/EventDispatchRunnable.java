/*
 * Wraps two deferred calls behind one Runnable, with the constructor used fixing classId. The
 * (time, activity name, Context) form later calls ActivityLifecycleTracker.a, and the
 * (EventDispatcher, output, time) form later calls EventDispatcher.d. target and argument are
 * typed Object and are cast back in run to what each constructor stored.
 */
package unnamed;

import android.content.Context;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class EventDispatchRunnable implements Runnable {
    public final int classId;
    /**
     * Holds the String activity name when classId is 0 and the EventDispatcher when it is 1;
     * argument holds the Context or the output object in the same way.
     */
    public final Object target;
    public final Object argument;
    public final long time;

    public EventDispatchRunnable(long time, String activityName, Context context) {
        this.classId = 0;
        this.time = time;
        this.target = activityName;
        this.argument = context;
    }

    public EventDispatchRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, Object output, long time) {
        this.classId = 1;
        this.target = eventDispatcher;
        this.argument = output;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int classId = this.classId;
        long time = this.time;
        Object argument = this.argument;
        Object target = this.target;
        switch (classId) {
            case 0:
                ActivityLifecycleTracker.a(time, (String) target, (Context) argument);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.d((VideoRendererEventListener.EventDispatcher) target, argument, time);
                return;
        }
    }
}
