package unnamed;

import android.view.View;

import soldelia.forum.app.BaseFragmentActivity;
import soldelia.forum.app.ContentActivity;
import soldelia.forum.app.MainActivity;

/**
 * Forwards layout changes to the activity's own handler. Type 0 sends them to ContentActivity and
 * every other value to MainActivity.
 */
public final class ActivityLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final BaseFragmentActivity activity;

    public ActivityLayoutChangeListener(BaseFragmentActivity baseFragmentActivity, int i) {
        this.type = i;
        this.activity = baseFragmentActivity;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // The activity is cast to match the type, so a mismatched pair throws ClassCastException
        // on the first layout pass.
        switch (this.type) {
            case 0:
                ContentActivity.handleLayoutChange((ContentActivity) this.activity, view, i, i2, i3, i4, i5, i6, i7, i8);
                return;
            default:
                // MainActivity's entry point takes an extra connection value before the bounds; a
                // layout change has none, and the edge sizes use none of these values.
                MainActivity.setDragEdgeSizes((MainActivity) this.activity, view, 0, i, i2, i3, i4, i5, i6, i7, i8);
                return;
        }
    }
}
