/*
 * Observer that casts each changed value to Boolean and routes it to a static callback, together
 * with the target object. The action code given at construction picks the callback and the
 * expected target type.
 */
package unnamed;

import androidx.lifecycle.Observer;

import soldelia.forum.app.BaseFragmentActivity;
import soldelia.forum.app.LoReLoginFragment;
import soldelia.forum.app.UserInfoUpdateVerifyFragment;

public final class BooleanObserver implements Observer {
    public final int action;
    public final Object target;

    public BooleanObserver(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        // Action 0 expects a BaseFragmentActivity, 1 a LoReLoginFragment, and any other value a
        // UserInfoUpdateVerifyFragment. A mismatched target throws ClassCastException.
        switch (action) {
            case 0:
                BaseFragmentActivity.onOpeningFinished((BaseFragmentActivity) target, (Boolean) obj);
                return;
            case 1:
                LoReLoginFragment.onSecurityQuestionRequiredChanged((LoReLoginFragment) target, (Boolean) obj);
                return;
            default:
                UserInfoUpdateVerifyFragment.onSecurityQnaRequiredChanged((UserInfoUpdateVerifyFragment) target, (Boolean) obj);
                return;
        }
    }
}
