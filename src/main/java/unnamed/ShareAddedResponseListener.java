/*
 * Receives the reply sent after a share is recorded and updates the given thread's share count
 * through either the post action utility or the thread-header interface.
 */
package unnamed;

import com.android.volley.Response;

import soldelia.forum.dto.TShareAddedWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface;

public final class ShareAddedResponseListener implements Response.Listener {
    public final int index;
    public final TThread thread;

    public ShareAddedResponseListener(TThread thread, int index) {
        this.index = index;
        this.thread = thread;
    }

    @Override
    public final void onResponse(Object object) {
        // Only 0 goes through PostActionUtil; any other index uses the header interface default.
        switch (this.index) {
            case 0: {
                PostActionUtil.updateShareCount(this.thread, (TShareAddedWrapper)object);
                break;
            }
            default: {
                PostWebViewThreadHeaderActionInterface.DefaultImpls.shareThreadCountUpdate(this.thread, (TShareAddedWrapper)object);
            }
        }
    }
}
