package unnamed;

import android.content.IntentSender;
import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;
import java.util.concurrent.CopyOnWriteArraySet;
import soldelia.forum.app.PostListAdapter;
import soldelia.forum.dto.TPost;
import soldelia.forum.app.PostListFragment;
import soldelia.forum.app.post.PostWebViewJsInterface;

/**
 * Left out of the build (listed in the unnamed README list): kinds 0 to 4 of RunnableDispatcher,
 * R8-merged library lambdas (androidx.activity's result registry, profileinstaller, ExoPlayer)
 * that call minified library members no published artifact has. No own code builds these kinds.
 *
 * Also kind 5 (PostListAdapter has no onTooltipDismissAction bridge). No own code builds it: the
 * screens these lambdas came from now use their own, and call members
 * (static bridges) that their classes no longer have.
 *
 * Also the default (kind 7): PostWebViewJsInterface now runs its own lambdas on the UI thread and
 * has no runPostedAction. No own code builds it; PostListFragment builds kind 6 only.
 */
final class RunnableDispatcherInternal implements Runnable {
    public final Object target;
    public final Object argument;
    public final int index;
    // selects which call run() makes
    public final int kind;

    /**
     * Parameter order here is target, index, argument, kind.
     */
    public RunnableDispatcherInternal(Object obj, int i, Object obj2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.index;
        Object obj = this.argument;
        Object obj2 = this.target;
        // Index is passed before the argument for kinds 0, 1, 2, 4 and 7, and after it for 3, 5
        // and 6. Keep that in mind when adding a case.
        switch (i) {
            case 0:
                ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1) obj2, i2, (ActivityResultContract.SynchronousResult) obj);
                return;
            case 1:
                ComponentActivity$activityResultRegistry$1.b((ComponentActivity$activityResultRegistry$1) obj2, i2, (IntentSender.SendIntentException) obj);
                return;
            case 2:
                // The argument goes through uncast, so any object is accepted here.
                DeviceProfileWriter.a((DeviceProfileWriter) obj2, i2, obj);
                return;
            case 3:
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) obj2, (DrmSessionEventListener) obj, i2);
                return;
            case 4:
                // Here the target is the listener set's backing CopyOnWriteArraySet, not a
                // ListenerSet.
                ListenerSet.a((CopyOnWriteArraySet) obj2, i2, (ListenerSet.Event) obj);
                return;
            case 5:
                PostListAdapter.onTooltipDismissAction((PostListAdapter) obj2, (TPost) obj, i2);
                return;
            default:
                PostWebViewJsInterface.runPostedAction((PostWebViewJsInterface) obj2, i2, (String) obj);
                return;
        }
    }

}
