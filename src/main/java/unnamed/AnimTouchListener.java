/*
 * Touch listener that hands every touch event to AnimUtil.scaleOnTouch and returns that method's
 * result as the consumed flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import soldelia.forum.util.common.AnimUtil;

public final class AnimTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return AnimUtil.scaleOnTouch(view, motionEvent);
    }
}
