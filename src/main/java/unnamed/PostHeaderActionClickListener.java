/*
 * Handles the two subscribe choices in a thread's header dialog by passing the presenter,
 * activity, thread, dialog and clicked view to the interface's default implementations.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import soldelia.forum.dto.TThread;
import soldelia.forum.util.post.PostWebViewThreadHeaderActionInterface;

public final class PostHeaderActionClickListener implements View.OnClickListener {
    public final int index;
    public final PostWebViewThreadHeaderActionInterface presenter;
    public final Activity activity;
    public final TThread thread;
    public final Dialog dialog;

    /**
     * All four references are held until the click, so the dialog and activity stay reachable for
     * as long as the listener is attached.
     */
    public PostHeaderActionClickListener(PostWebViewThreadHeaderActionInterface presenter, Activity activity, TThread thread, Dialog dialog, int index) {
        this.index = index;
        this.presenter = presenter;
        this.activity = activity;
        this.thread = thread;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 subscribes to all posts; any other index subscribes to the author's posts only.
        switch (this.index) {
            case 0: {
                PostWebViewThreadHeaderActionInterface.DefaultImpls.onSubscribeAllClicked(this.presenter, this.activity, this.thread, this.dialog, view);
                break;
            }
            default: {
                PostWebViewThreadHeaderActionInterface.DefaultImpls.onSubscribeAuthorOnlyClicked(this.presenter, this.activity, this.thread, this.dialog, view);
            }
        }
    }
}
