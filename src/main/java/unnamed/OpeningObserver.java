/*
 * Observes a live boolean and hands each change, along with the captured activity, to one of two
 * opening screen handlers picked by kind.
 */
package unnamed;

import androidx.lifecycle.Observer;

import soldelia.forum.app.OpeningActivity;

// Passes boolean updates to the opening activity handler chosen by kind.
public final class OpeningObserver
implements Observer {
    public final int kind;
    public final OpeningActivity activity;

    public OpeningObserver(OpeningActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object object) {
        int kind = this.kind;
        OpeningActivity activity = this.activity;
        Boolean value = (Boolean)object;
        // Only kind 0 goes to the init handler; 1 or any other value goes to the config check.
        if (kind != 0) {
            OpeningActivity.onConfigChecked(activity, value);
            return;
        }
        OpeningActivity.onObservableInited(activity, value);
    }
}
