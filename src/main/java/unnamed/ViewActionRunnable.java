/*
 * Runs a static action on the held view, chosen by kind, from the bottom app bar, the date
 * selector or the ad activity class.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.datepicker.DateSelector;
import com.evrerio.ads.VponAdActivity;

public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewActionRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // 0 and 1 pick the two Material classes; any other value, such as 2 or 5, picks the ad
        // activity.
        switch (kind) {
            case 0:
                BottomAppBar.a(view);
                return;
            case 1:
                DateSelector.b(view);
                return;
            default:
                VponAdActivity.a(view);
                return;
        }
    }
}
