/*
 * Serves as a single click handler for two debug actions on the settings screen, chosen by which
 * constructor built it.
 */
package soldelia.forum.app.settings;

import android.view.View;
import android.widget.TextView;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the String constructor and to 1 by the TextView constructor. onClick casts value
     * according to this mode, so the two must stay paired or a ClassCastException follows.
     */
    public final int mode;
    public final Object value;
    public final SettingsFragment fragment;

    public SettingsClickListener(String value, SettingsFragment settingsFragment) {
        this.mode = 0;
        this.value = value;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int currentMode = this.mode;
        SettingsFragment settingsFragment = this.fragment;
        Object target = this.value;
        switch (currentMode) {
            case 0:
                SettingsFragment$updateAppDebug$1$1.switchApiServer((String) target, settingsFragment, view);
                return;
            // Every mode other than 0 lands here, so a new mode needs its own case.
            default:
                SettingsFragment$updateAppDebug$1$1.copyDebugInfo(settingsFragment, (TextView) target, view);
                return;
        }
    }

    public SettingsClickListener(SettingsFragment settingsFragment, TextView textView) {
        this.mode = 1;
        this.fragment = settingsFragment;
        this.value = textView;
    }
}
