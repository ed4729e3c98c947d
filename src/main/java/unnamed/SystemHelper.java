/*
 * Static wrappers for three platform calls: creating named anonymous shared memory, letting an
 * activity show over the lock screen, and creating a delegate-last class loader.
 */
package unnamed;

import android.app.Activity;
import android.os.SharedMemory;
import android.system.ErrnoException;

import dalvik.system.DelegateLastClassLoader;

public abstract class SystemHelper {
    public static SharedMemory createSharedMemory(int size) throws ErrnoException {
        // Size is in bytes; create throws ErrnoException if the region cannot be allocated, and
        // the caller must handle it.
        return SharedMemory.create("AshmemMemoryChunk", size);
    }

    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void emptySystemHook() {
    }

    public static DelegateLastClassLoader createDelegateClassLoader(String dexPath, ClassLoader classLoader) {
        return new DelegateLastClassLoader(dexPath, classLoader);
    }
}
