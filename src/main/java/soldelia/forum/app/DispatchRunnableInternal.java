package soldelia.forum.app;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.user.AuthenticationFun;

/**
 * Runnable that calls a static (owner, payload) handler chosen by mode. Mode 12 and any unknown
 * value run the set-password server check, so the payload must then be a String.
 *
 * Left out of the build: modes 0, 3, 4, 5, 7, 8 and the default of DispatchRunnable. They call
 * static bridges (and ImageViewerFragment$5) that their screens no longer have: those screens now
 * post their own lambdas. No own code builds these modes.
 */
final class DispatchRunnableInternal implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DispatchRunnableInternal(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                ImageViewerFragment$5.onDownloadSaved((ImageViewerFragment$5) owner, (File) payload);
                return;
            case 3:
                ForgetPasswordStep3Fragment.runPasswordCheck((ForgetPasswordStep3Fragment) owner, (String) payload);
                return;
            case 4:
                ForumPickerFragment.startSuggestionQuery((ForumPickerFragment) owner, (String) payload);
                return;
            case 5:
                // Reversed from the other cases: the layout manager is the owner and the fragment
                // the payload.
                HomeExploreThreadsFragment.smoothScrollToTop((StaggeredGridLayoutManager) owner, (HomeExploreThreadsFragment) payload);
                return;
            case 7:
                LoReRegisterFragment.checkPasswordByApi((LoReRegisterFragment) owner, (String) payload);
                return;
            case 8:
                // Cases 8 and 9 share an owner type but differ in payload: an Activity here, a
                // View in case 9.
                PickPhotoAlbumListFragment.addVideoPickHeader((PickPhotoAlbumListFragment) owner, (Activity) payload);
                return;
            default:
                SetPasswordStep3Fragment.checkPasswordWithServer((SetPasswordStep3Fragment) owner, (String) payload);
                return;
        }
    }
}
