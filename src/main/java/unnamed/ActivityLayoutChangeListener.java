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
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The activity is cast to match the type, so a mismatched pair throws ClassCastException
        // on the first layout pass.
        switch (this.type) {
            case 0:
                ContentActivity.handleLayoutChange((ContentActivity) this.activity, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                // MainActivity's entry point takes an extra connection value before the bounds; a
                // layout change has none, and the edge sizes use none of these values.
                MainActivity.setDragEdgeSizes((MainActivity) this.activity, view, 0, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
        }
    }
}
