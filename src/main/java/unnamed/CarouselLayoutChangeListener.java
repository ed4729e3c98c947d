/*
 * Forwards each layout change of a view to CarouselLayoutManager's static b, with the manager, the
 * view and its new and old bounds.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.layoutManager = layoutManager;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both branches make the same call with the same arguments, so kind does not change what
        // runs and any int gives the same result; bounds are passed as new left, top, right,
        // bottom, then the old four, in the order the platform supplies them.
        switch (this.kind) {
            case 0:
                CarouselLayoutManager.b(this.layoutManager, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                CarouselLayoutManager.b(this.layoutManager, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
        }
    }
}
