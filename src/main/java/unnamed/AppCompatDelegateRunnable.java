/*
 * Defers one of two static AppCompatDelegate calls on a stored Context until the Runnable fires,
 * with the id given at construction choosing which call runs.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public final class AppCompatDelegateRunnable implements Runnable {
    public final int id;
    public final Context context;

    public AppCompatDelegateRunnable(Context context, int id) {
        this.id = id;
        this.context = context;
    }

    @Override
    public final void run() {
        int id = this.id;
        Context context = this.context;
        // Id 0 calls a and every other id calls b, with the same context in both cases.
        switch (id) {
            case 0:
                AppCompatDelegate.a(context);
                return;
            default:
                AppCompatDelegate.b(context);
                return;
        }
    }
}
