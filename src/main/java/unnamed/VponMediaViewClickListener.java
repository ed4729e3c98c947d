/*
 * Click listener tied to a VponMediaView that forwards each click to a static VponMediaView
 * method: b for code 0, and a for any other code.
 */
package unnamed;

import android.view.View;

import com.evrerio.ads.VponMediaView;

public final class VponMediaViewClickListener implements View.OnClickListener {
    public final VponMediaView view;
    public final int value;

    public VponMediaViewClickListener(VponMediaView vponMediaView, int value) {
        this.value = value;
        this.view = vponMediaView;
    }

    /**
     * The clicked view is passed alongside the stored media view, so the two may be different
     * views.
     */
    public final void onClick(View clickedView) {
        switch (this.value) {
            case 0:
                VponMediaView.b(this.view, clickedView);
                return;
            default:
                VponMediaView.a(this.view, clickedView);
                return;
        }
    }
}
