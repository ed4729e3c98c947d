/*
 * Supplies threads by delegating each newThread request to AnimationLoaderExecutor.a, so the
 * thread setup happens there, not here.
 */
package unnamed;

import com.facebook.fresco.animation.bitmap.preparation.loadframe.AnimationLoaderExecutor;

import java.util.concurrent.ThreadFactory;

public final class AnimationLoaderThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return AnimationLoaderExecutor.a(runnable);
    }
}
