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
 * Left out of the build: kinds 0 and 1 of PostActionClickListener and the constructor that sets
 * kind 1. PostActionUtil now sets its own dialog lambdas and has no onConfirmDialogClick or
 * onOptionDialogClick. No own code builds these; Notification builds kind 2.
 */
final class PostActionClickListenerInternal implements DialogInterface.OnClickListener {
    public final int kind;

    public final Context context;

    public final Serializable detail;

    public final Serializable subject;

    /**
     * This constructor always sets kind 1, so clicks go to onOptionDialogClick with the post and
     * the thread.
     */
    public PostActionClickListenerInternal(Activity activity, TThread tThread, TPost tPost) {
        this.kind = 1;
        this.context = activity;
        this.detail = tPost;
        this.subject = tThread;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Serializable subject = this.subject;
        Serializable detail = this.detail;
        Context context = this.context;
        switch (kind) {
            case 0:
                PostActionUtil.onConfirmDialogClick((Activity) context, (TPost) detail, (TThread) subject, dialog, which);
                return;
            case 1:
                PostActionUtil.onOptionDialogClick((Activity) context, (TPost) detail, (TThread) subject, dialog, which);
                return;
        }
    }

    /**
     * Kinds 0 and 1 need an Activity context, a TThread subject and a TPost detail.
     */
    public PostActionClickListenerInternal(Context context, Serializable subject, Serializable detail, int kind) {
        this.kind = kind;
        this.context = context;
        this.subject = subject;
        this.detail = detail;
    }
}
