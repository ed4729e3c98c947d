/*
 * Packages a Context and two strings into a Runnable. When run, it passes all three to
 * OnDeviceProcessingManager, FetchedAppGateKeepersManager or FetchedAppSettingsManager, picked by
 * kind.
 */
package unnamed;

import android.content.Context;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;

public final class AppEventsInitTask implements Runnable {
    // Selects which manager task is run.
    public final int kind;
    public final String first;
    public final String second;
    public final Context context;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        String second = this.second;
        Context context = this.context;
        String first = this.first;
        // Kind 0 picks on-device processing and kind 1 picks gate keepers. Any other value, for
        // example 2, falls through to the settings manager.
        switch (i) {
            case 0:
                OnDeviceProcessingManager.b(context, first, second);
                return;
            case 1:
                FetchedAppGateKeepersManager.b(context, first, second);
                return;
            default:
                FetchedAppSettingsManager.b(context, first, second);
                return;
        }
    }

    public AppEventsInitTask(Context context, String first, String second, int i) {
        this.kind = i;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    /**
     * The three-argument form fixes kind to 1, so running it always reaches
     * FetchedAppGateKeepersManager.b.
     */
    public AppEventsInitTask(Context context, String first, String second) {
        this.kind = 1;
        this.first = first;
        this.context = context;
        this.second = second;
    }
}
