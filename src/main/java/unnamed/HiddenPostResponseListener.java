/*
 * Volley success listener for post moderation requests. It hands the response to a static handler,
 * along with the activity, callbacks object, position and flag captured at construction. Kind 0
 * reaches ForumAdminUtil's hidden-reply handler, 1 reaches PostListUtil's hidden-post handler, and
 * any other kind reaches the pin-post handler.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.util.ForumAdminUtil;
import soldelia.forum.util.PostListUtil;

public final class HiddenPostResponseListener implements Response.Listener {
    public final int kind;

    public final Activity activity;

    /**
     * Typed as Object because each kind casts it to a different callbacks interface, so it must
     * match kind; for example, kind 1 needs PostListUtil.HiddenPostCallbacks.
     */
    public final Object callbacks;

    /**
     * Position and flag are passed through unchanged; their meaning lies with whichever handler
     * the kind selects.
     */
    public final int position;

    public final boolean flag;

    public HiddenPostResponseListener(Activity activity, Object callbacks, int position, boolean flag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callbacks = callbacks;
        this.position = position;
        this.flag = flag;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        int kind = this.kind;
        int position = this.position;
        Activity activity = this.activity;
        boolean flag = this.flag;
        Object callbacks = this.callbacks;
        // The response is cast to TStatusWrapper before the switch, so a response of another type
        // fails for every kind.
        TStatusWrapper tStatusWrapper = (TStatusWrapper) response;
        switch (kind) {
            case 0:
                ForumAdminUtil.onHiddenReplyResponse(activity, (ForumAdminUtil.HiddenReplyCallbacks) callbacks, position, flag, tStatusWrapper);
                return;
            case 1:
                PostListUtil.onHiddenPostResponse(activity, (PostListUtil.HiddenPostCallbacks) callbacks, position, flag, tStatusWrapper);
                return;
            default:
                PostListUtil.onPinPostResponse(activity, (PostListUtil.PinPostCallbacks) callbacks, position, flag, tStatusWrapper);
                return;
        }
    }
}
