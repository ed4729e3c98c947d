package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.io.Serializable;

import soldelia.forum.app.notification.Notification;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;
import soldelia.forum.util.post.PostActionUtil;

/**
 * Dialog click listener shared by post actions and notifications. The types of subject and detail
 * depend on kind.
 *
 * Kinds 0 and 1 (post actions) and the constructor that sets kind 1 are in
 * PostActionClickListenerInternal, out of the build.
 */
public final class PostActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final Context context;

    public final Serializable detail;

    public final Serializable subject;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Serializable subject = this.subject;
        Serializable detail = this.detail;
        Context context = this.context;
        switch (kind) {
            // For kind 2 and above, and negative kinds, subject and detail must be Strings, not
            // TThread and TPost.
            default:
                Notification.Companion.onDialogClick(context, (String) subject, (String) detail, dialog, which);
                return;
        }
    }

    /**
     * Kinds 0 and 1 need an Activity context, a TThread subject and a TPost detail.
     */
    public PostActionClickListener(Context context, Serializable subject, Serializable detail, int kind) {
        this.kind = kind;
        this.context = context;
        this.subject = subject;
        this.detail = detail;
    }
}
