/*
 * Runs one deferred call to a static handler picked by the stored mode, with owner and payload
 * cast to that handler's parameter types. The fields are final, so repeated runs repeat the same
 * call. A mode without a case, including any out-of-range value, leaves run without effect.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.user.AuthenticationFun;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DispatchRunnable(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        // Modes 0, 3, 4, 5, 7, 8 and the former default are in DispatchRunnableInternal, out of the
        // build, so any other mode does nothing.
        switch (mode) {
            // Modes 1, 2 and 11 all expect a String payload, but their owners differ:
            // BaseFragmentActivity, ChangePasswordFragment and SearchFragment.
            case 1:
                BaseFragmentActivity.openUrl((BaseFragmentActivity) owner, (String) payload);
                return;
            case 2:
                ChangePasswordFragment.runPasswordCheck((ChangePasswordFragment) owner, (String) payload);
                return;
            case 6:
                HomeFocusFragment.onLoginDoneMsg((HomeFocusFragment) owner, (AuthenticationFun.LoginDoneMsg) payload);
                return;
            case 9:
                // Mode 9 takes a View payload and passes it on as the header view to add.
                PickPhotoAlbumListFragment.addHeaderView((PickPhotoAlbumListFragment) owner, (View) payload);
                return;
            case 10:
                PostListFragment.invokeUpdatePopularPushView((PostListFragment) owner, (TThread) payload);
                return;
            case 11:
                SearchFragment.onSuggestionQueryChanged((SearchFragment) owner, (String) payload);
                return;
        }
    }
}
