/*
 * Click listener holding three objects. The switch has only a default branch, so every mode calls
 * the long-content expand handler with owner, payload and extra cast to PostListAdapter, TPost and
 * its ViewHolder, plus the clicked view.
 */
package soldelia.forum.app;

import android.view.View;

import soldelia.forum.dto.TNotification;
import soldelia.forum.dto.TPost;

public final class MultiArgClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * Mode is the second argument here, not the last as in the other dispatch classes.
     */
    public MultiArgClickListener(Object owner, int mode, Object payload, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object extra = this.extra;
        Object payload = this.payload;
        Object owner = this.owner;
        // Modes 0 and 1 are in MultiArgClickListenerInternal, out of the build.
        switch (mode) {
            default:
                PostListAdapter.onLongContentExpandClick((PostListAdapter) owner, (TPost) payload, (PostListAdapter.ViewHolder) extra, view);
                return;
        }
    }
}
