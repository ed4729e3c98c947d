package soldelia.forum.app;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import soldelia.forum.navigation.NaviManager;
import soldelia.forum.util.IForumConstant;

/**
 * Link span in the moderation dialog. It opens the contact page in the in-app browser, and does
 * nothing once the fragment has no activity.
 */
class PostCreateContactUsSpan extends ClickableSpan {

    final PostCreateSubmitResponseListener listener;

    public PostCreateContactUsSpan(PostCreateSubmitResponseListener listener) {
        this.listener = listener;
    }

    public void onClick(@NonNull View view) {
        if (this.listener.task.fragment.getActivity() != null) {
            NaviManager.viewInAppBrowser(this.listener.task.fragment.getActivity(), IForumConstant.getContactUsUrl());
        }
    }
}
