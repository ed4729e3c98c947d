/*
 * Creates threads for an executor by passing the captured name and the runnable to one of two
 * ExoPlayer Util helpers.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int index;
    public final String threadName;

    public NamedThreadFactory(String threadName, int index) {
        this.index = index;
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // 0 uses Util.b and any other index uses Util.d.
        switch (this.index) {
            case 0: {
                return Util.b(this.threadName, runnable);
            }
            default: {
                return Util.d(this.threadName, runnable);
            }
        }
    }
}
