/*
 * Shared-preferences change listener that forwards the preferences object and the changed key to a
 * static LRAtsManagerHelper method.
 */
package unnamed;

import android.content.SharedPreferences;

import com.selmemex.ats.LRAtsManagerHelper;

public final class LRAtsPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LRAtsManagerHelper.a(sharedPreferences, key);
    }
}
