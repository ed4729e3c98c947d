package soldelia.forum.ads.workers;

import android.util.Log;

public final class WorkerUtils
{
    private final static String TAG = WorkerUtils.class.getSimpleName();

    /**
     * Sleep the current thread for {@code duration} milliseconds.
     *
     * @param duration The time to sleep in milliseconds
     */
    public static void sleep(long duration)
    {
        try
        {
            // An interrupt is logged and swallowed. Catching it clears the thread's interrupt
            // flag, and the caller simply continues early.
            Thread.sleep(duration, 0);
        }
        catch (InterruptedException ex)
        {
            Log.w(
                TAG,
                ex.getMessage()
            );
        }
    }

    /**
     * Sleep the current thread for three seconds.
     */
    public static void sleep3sec()
    {
        sleep(3000L);
    }

}
