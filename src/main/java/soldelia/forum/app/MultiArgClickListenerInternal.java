package soldelia.forum.app;

import android.view.View;

import soldelia.forum.dto.TNotification;
import soldelia.forum.dto.TPost;

/**
 * Click listener that forwards three stored objects plus the clicked view. The constructor takes
 * mode second, unlike the two-object listeners, which take it last. Any mode other than 0 or 1
 * runs the long-content expand.
 *
 * Left out of the build: modes 0 and 1 of MultiArgClickListener. HomePersonalizeFragment and
 * NotificationCenterListRecyclerViewAdapter now set their own click lambdas on private handlers,
 * and the static bridges these cases call no longer exist. No own code builds a
 * MultiArgClickListener.
 */
final class MultiArgClickListenerInternal implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public MultiArgClickListenerInternal(Object owner, int mode, Object payload, Object extra) {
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
        switch (mode) {
            case 0:
                HomePersonalizeFragment.HotForumsListAdapter.ItemViewHolder.handleForumClick((HomePersonalizeFragment.HotForumsListAdapter.ItemViewHolder) owner, (String) payload, (String) extra, view);
                return;
            case 1:
                // The notification is the owner here and the adapter the payload.
                NotificationCenterListRecyclerViewAdapter.handleItemClick((TNotification) owner, (NotificationCenterListRecyclerViewAdapter) payload, (NotificationCenterListRecyclerViewAdapter.ViewHolder) extra, view);
                return;
        }
    }
}
