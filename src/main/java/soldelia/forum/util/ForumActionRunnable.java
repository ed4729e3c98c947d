/*
 * Defers one of two UI actions until run() is called, holding a target, a serializable payload and
 * an action code; run() casts the target and payload to whatever types the chosen action needs.
 */
package soldelia.forum.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.Serializable;

import soldelia.forum.dto.TForum;

public final class ForumActionRunnable implements Runnable {

    public final int action;

    public final KeyEvent.Callback target;

    public final Serializable data;

    public ForumActionRunnable(
            KeyEvent.Callback target,
            Serializable data,
            int action)
    {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        int action = this.action;

        Serializable data = this.data;

        KeyEvent.Callback target = this.target;

        // Code 0 needs a WebView target and TForum data, and every other code is taken as the chat
        // action, which needs an Activity and a String uid; a mismatched pair throws
        // ClassCastException at the cast.
        switch (action) {
            case 0:
                AppUtilWebViewLoader.loadRules((WebView) target, (TForum) data);
                return;
            default:
                NeardIMUtil.gotoChatroomByUidSafe((Activity) target, (String) data);
                return;
        }
    }
}
