/*
 * Touch listener whose id decides the target type. With id 0 the target is treated as a
 * GestureDetector and events go through PostWebView$displayContent$1.forwardTouchToDetector; with
 * any other id it is treated as an AuthenticationBaseFragment and its handleTouch is called.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import soldelia.forum.app.post.PostWebView$displayContent$1;
import soldelia.forum.app.user.AuthenticationBaseFragment;

public final class TouchListenerDispatcher implements View.OnTouchListener {
    public final int id;
    public final Object target;

    public TouchListenerDispatcher(Object target, int i) {
        this.id = i;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The handler's boolean is returned unchanged, so a true result marks the event as
        // consumed and the view's own touch handling does not receive it.
        switch (this.id) {
            case 0:
                return PostWebView$displayContent$1.forwardTouchToDetector((GestureDetector) this.target, view, motionEvent);
            default:
                return AuthenticationBaseFragment.handleTouch((AuthenticationBaseFragment) this.target, view, motionEvent);
        }
    }
}
